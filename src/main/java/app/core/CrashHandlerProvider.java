package app.core;

import android.content.Context;
import android.util.Log;

/**
 * The application's uncaught-exception handler: it logs the crash, then hands it on to the
 * handler that was the default before, which decides what happens to the process.
 */
public class CrashHandlerProvider {

    public static Thread.UncaughtExceptionHandler getAppExceptionHandler(Context context) {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        final String app = context.getPackageName();
        return new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable error) {
                Log.e("CrashHandler", app + " crashed in thread " + thread.getName(), error);
                if (previous != null) {
                    previous.uncaughtException(thread, error);
                }
            }
        };
    }
}
