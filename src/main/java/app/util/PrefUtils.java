/*
 * Saves and reads one string under the key "status" in the app's shared preferences. Saves commit
 * synchronously; reads default to "0" when nothing is stored.
 */
package app.util;

import meiz.donghua.ApplicationController;

public class PrefUtils {

    public static void setStatus(String status) {
        ApplicationController.getPrefs().edit().putString("status", status).commit();
    }

    public static String getStatus() {
        return ApplicationController.getPrefs().getString("status", "0");
    }

}
