/*
 * Entry menu with two buttons, each opening one of the two implementation screens.
 */
package meiz.donghua;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class MainActivity extends AppCompatActivity {

    @BindView(R.id.btn_first)
    public Button btnFirst;
    @BindView(R.id.btn_second)
    public Button btnSecond;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Binds btnFirst, btnSecond and the @OnClick handler below to the inflated layout, so it
        // must follow setContentView.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.btn_first, R.id.btn_second})
    public void onViewClicked(View view) {
        // Both ids reach this method through @OnClick. Each case starts its activity from the
        // application context.
        switch (view.getId()) {
            case R.id.btn_first:
                startActivity(new Intent(getApplicationContext(), FirstImplementionsActivity.class));
                break;
            case R.id.btn_second:
                startActivity(new Intent(getApplicationContext(), SecondImplementionsActivity.class));
                break;
        }
    }
}
