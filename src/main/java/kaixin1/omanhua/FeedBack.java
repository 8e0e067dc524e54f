package kaixin1.omanhua;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import meiz.donghua.R;

/**
 * Feedback screen. Pressing the button shows a thank-you toast and closes the activity.
 */
public class FeedBack extends Activity {
	public EditText input=null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feed_back);
		Button button1 = (Button) this.findViewById(R.id.button1);
		input = (EditText) findViewById(R.id.editText1);
		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				input.getText().toString();
				try {
					// A duration of 0 is the value of Toast.LENGTH_SHORT.
					Toast.makeText(FeedBack.this, "感谢您的反馈。", 0).show();
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

	}
}
