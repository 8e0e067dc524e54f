/*
 * Shows a consent dialog and passes clicks on its two buttons to a ClickListener supplied by the
 * caller. The message text holds two clickable spans, and each one opens an agreement screen. The
 * constructor installs the caller's inflated layout and centers the window. When the dialog is
 * first shown, onCreate looks up the three views by id, builds the styled message and routes both
 * buttons through this dialog's onClick.
 */
package meiz.donghua;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

public class  MyDialog extends Dialog implements View.OnClickListener {
    public Context context;
    public ClickListener listener;
    /**
     * The layout must contain views with ids textView_canel, textview_ok and mtextview, because
     * onCreate uses all three without null checks. The listener must be non-null for onClick.
     */
    public MyDialog(Context context, int width, int height, View layout, int style, final ClickListener listener) {
        super(context, style);
        setContentView(layout);
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Only the gravity changes, and the other window attributes are written back as read.
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        this.listener = listener;
        this.context=context;
    }

    @Override
    public void onClick(View view) {
        listener.onClick(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView cancelButton=this.findViewById(R.id.textView_canel);
        TextView okButton=this.findViewById(R.id.textview_ok);
        TextView messageView = this.findViewById(R.id.mtextview);

        String indent = "\u0020\u0020\u0020\u0020";
        String intro = "欢迎使用本应用，我们非常重视您的个人信息和隐私保护。在使用此应用程序之前，请仔细阅读,《用户协议》和《隐私政策》。我们将严格按照您同意的条款使用您的个人信息，以便为您提供更好的服务。";
        String newline = "\n";
        String consent = "如果您同意本政策，请点击同意并开始使用此应用程序";
        // The span offsets below are fixed character indices into this joined string (indent,
        // intro, newline, indent, consent). Any change to the text or the indent width needs new
        // offsets.
        SpannableStringBuilder spannableString = new SpannableStringBuilder(indent+intro+newline+indent+consent);
        // The empty URL is never opened, because onClick is overridden to start XieyiActivity from
        // the context given to the constructor.
        URLSpan click1 = new URLSpan("") {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(context, XieyiActivity.class);
                context.startActivity(intent);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.BLUE);//设置文字颜色
                ds.setUnderlineText(false);
            }
        };
        //定义点击跳转2
        URLSpan click2 = new URLSpan("") {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(context, YYinshiActivity.class);
                context.startActivity(intent);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.BLUE);//设置文字颜色
                ds.setUnderlineText(false);
            }
        };
        //前景色1
        ForegroundColorSpan color1 = new ForegroundColorSpan(Color.GRAY);
        ForegroundColorSpan color2 = new ForegroundColorSpan(Color.GRAY);

        // 《用户协议》位于47..53，《隐私政策》位于54..60，全文共124个字符
        spannableString.setSpan(click1,47,53,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//点击字体所在位置
        spannableString.setSpan(click2,54,60,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//点击字体所在位置
        // The gray spans cover the text before the first link and after the second. The one
        // character between offsets 53 and 54 gets no color span, so it keeps the TextView's
        // default color.
        spannableString.setSpan(color1,0,47,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//指定需要改变颜色字体的位置
        spannableString.setSpan(color2,60,124,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//指定需要改变颜色字体的位置
        messageView.setMovementMethod(LinkMovementMethod.getInstance());//使字体可被点击
        messageView.setTextSize(14);
        messageView.setText(spannableString);
        // Both buttons go through onClick, so the listener tells them apart by view id.
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);

    }

    public interface ClickListener {
        void onClick(View view);
    }


}
