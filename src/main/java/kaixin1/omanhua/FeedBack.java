/*
 * Shows the feedback layout and stores its text field; pressing the first button shows a short
 * thank-you toast and then finishes the activity.
 */
package kaixin1.omanhua;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import meiz.donghua.R;

public class FeedBack extends Activity {
	/**
	 * Holds the feedback text field; null until onCreate assigns it from the layout.
	 */
	public EditText input=null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feed_back);
		Button sendButton = this.findViewById(R.id.button1);
		input = findViewById(R.id.editText1);
		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					// The toast is queued before finish, so it stays on screen as the activity
					// closes.
					Toast.makeText(FeedBack.this, "感谢您的反馈。", Toast.LENGTH_SHORT).show();
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

	}
}
