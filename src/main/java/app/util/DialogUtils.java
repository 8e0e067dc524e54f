/*
 * Builds alert dialogs for a context. The message variant fills in the text and one positive
 * button wired to the caller's listener. It returns the builder without showing it, so the caller
 * can add more and then call show().
 */
package app.util;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

public class DialogUtils {

	public static AlertDialog.Builder createBuilder(Context context) {
		return new AlertDialog.Builder(context);
	}
	
	public static AlertDialog.Builder createMessageDialog(Context context, String message,
														  DialogInterface.OnClickListener onClickListener){
		AlertDialog.Builder builder=createBuilder(context);
		builder.setMessage(message);
		builder.setPositiveButton("\u0237\ufffd\ufffd", onClickListener);
		return builder;
	}

}
