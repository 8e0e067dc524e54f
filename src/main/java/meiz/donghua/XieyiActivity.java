/*
 * Shows one string resource as padded, scrollable text. Subclasses choose the string by setting
 * pageText in their constructor, which runs before onCreate reads it.
 */
package meiz.donghua;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * The user agreement page, opened from the consent dialog.
 */
public class XieyiActivity extends Activity {

    public int pageText = R.string.xieyi_text;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        // Padding values are raw pixels, not dp.
        text.setPadding(32, 32, 32, 32);
        text.setText(pageText);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(text);
        setContentView(scrollView);
    }
}
