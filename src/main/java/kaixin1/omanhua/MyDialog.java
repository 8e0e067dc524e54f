/*
 * Centered dialog that shows a consent message with one clickable phrase and passes its two
 * buttons' clicks to a listener supplied by the caller. The constructor sets the given layout and
 * style and centers the window. onCreate then styles the message, making the policy phrase a blue
 * link that opens XieyiActivity and greying the text on either side. Clicks on the cancel and
 * confirm views reach onClick, which hands the view to the listener so the caller can tell the
 * buttons apart by id.
 */
package kaixin1.omanhua;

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

import meiz.donghua.R;
import meiz.donghua.XieyiActivity;

public class MyDialog extends Dialog implements View.OnClickListener {
	public OnDialogClickListener listener;
	public Context context;

	/**
	 * layout must contain the three ids looked up in onCreate, since findViewById searches this
	 * content view.
	 */
	public MyDialog(Context context, int width, int height, View layout, int style, OnDialogClickListener listener) {
		super(context, style);
		setContentView(layout);
		Window window = getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		layoutParams.gravity = Gravity.CENTER;
		window.setAttributes(layoutParams);
		this.listener = listener;
		this.context = context;

	}

	@Override
	public void onClick(View view) {
		// listener is called without a null check, so the caller must always pass one.
		listener.onClick(view);

	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		TextView cancelButton = findViewById(R.id.yonghu_xinxi_quxiao);
		TextView okButton = findViewById(R.id.yonghu_xinxi_bchushui_queding);
		TextView messageView = findViewById(R.id.yonghu_xinxi_quxiaoydyonghu5);
		final SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("    欢迎使用本应用，我们非常重视您的个人信息和隐私保护。在使用此应用程序之前，请仔细阅读,本应用隐私政策。我们将严格按照您同意的条款使用您的个人信息，以便为您提供更好的服务。\n"
		        + "    如果您同意本政策，请点击同意并开始使用此应用程序");
		// The phrase is part of the fixed text, so linkStart is never -1 here.
		int linkStart = spannableStringBuilder.toString().indexOf("本应用隐私政策");
		// 点击“本应用隐私政策”打开协议页面
		spannableStringBuilder.setSpan(new URLSpan("http://www.baidu.com") {
			@Override
			public void onClick(View view) {
				// Overrides URLSpan's default click, so the phrase starts XieyiActivity through
				// the constructor's context instead of opening the span's URL.
				Intent intent = new Intent(context, XieyiActivity.class);
				intent.setAction(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_HOME);
				context.startActivity(intent);

			}

			@Override
			public void updateDrawState(TextPaint textPaint) {
				super.updateDrawState(textPaint);
				textPaint.setColor(Color.BLUE);
				// Removes URLSpan's default underline while keeping the blue link colour.
				textPaint.setUnderlineText(false);
			}
		}, linkStart, linkStart + "本应用隐私政策".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Grey covers 0 up to the link start and the link end up to the text end, so only the
		// phrase keeps the link colour.
		spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.GRAY), 0, linkStart, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.GRAY), linkStart + "本应用隐私政策".length(), spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Without LinkMovementMethod the TextView does not pass clicks to the URLSpan.
		messageView.setMovementMethod(LinkMovementMethod.getInstance());
		messageView.setTextSize(14);
		messageView.setText(spannableStringBuilder);
		cancelButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
	}

	public interface OnDialogClickListener {
		void onClick(View view);
	}

}
