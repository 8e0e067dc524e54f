/*
 * Forwards an info-level message with its tag to the Android log.
 */
package app.util;

import android.util.Log;

public class LogUtils {

	public static void logInfo(String tag, String info) {
		Log.i(tag, info);

	}

}
