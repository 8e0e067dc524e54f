/*
 * Start screen with two buttons that open the first and second implementation screens.
 * ButterKnife.bind runs after setContentView, so the button views exist when it wires their fields
 * and click handler.
 */
package kaixin1.omanhua;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import meiz.donghua.R;
import meiz.donghua.SecondImplementionsActivity;

public class MainActivity extends AppCompatActivity {

    @BindView(R.id.btn_first)
    public Button btnFirst;
    @BindView(R.id.btn_second)
    public Button btnSecond;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
    }

    /**
     * Both button ids route here. The switch picks the screen to start from the clicked view's id,
     * and any other id does nothing.
     */
    @OnClick({R.id.btn_first, R.id.btn_second})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_first:
                startActivity(new Intent(getApplicationContext(),FirstImplementionsActivity.class));
                break;
            case R.id.btn_second:
                startActivity(new Intent(getApplicationContext(),SecondImplementionsActivity.class));
                break;
            default:
                break;
        }
    }
}
