/*
 * Feedback screen with a text field and a send button. Pressing the button shows a thank-you toast
 * and closes the activity.
 */
package meiz.donghua;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class FeedBack extends Activity {


    public EditText inputField = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jianyiactivity);
        final Button sendButton = findViewById(R.id.but_help_feedback);

        inputField = findViewById(R.id.help_feedback);

        sendButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // The inner block catches and logs exceptions from showing the toast or
                    // finishing. The outer catch rethrows anything else unchanged.
                    try {
                        Toast.makeText(FeedBack.this,"感谢您的反馈。",Toast.LENGTH_SHORT).show();
                        finish();
                    } catch(Exception ex) {
                        ex.printStackTrace();
                    }
                } catch (Throwable e) {

                    throw e;
                }
            }
        });
    }




}
