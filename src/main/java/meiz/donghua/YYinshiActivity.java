package meiz.donghua;

/**
 * The privacy policy page, opened from the consent dialog.
 */
public class YYinshiActivity extends XieyiActivity {

    public YYinshiActivity() {
        pageText = R.string.yinshi_text;
    }
}
