/*
 * Broadcast receiver that checks mobile and Wi-Fi state on each broadcast. When neither is
 * connected, it shows a non-cancelable dialog that offers to open the wireless settings. onReceive
 * casts its context to Activity and stores it, so the receiver must be registered on an Activity
 * context. Both dialog buttons finish that activity after their own action.
 */
package kaixin1.omanhua;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import meiz.donghua.R;

public class NetworkChange extends BroadcastReceiver {
    /**
     * Set on every onReceive from the receiving context; the dialog buttons use it to finish the
     * screen.
     */
    public Activity activity;

    public void showNetworkDialog(final Context context) {
        AlertDialog.Builder alertDialog;
        alertDialog = new AlertDialog.Builder(context);
        // Not cancelable, so the dialog closes only through one of its two buttons.
        alertDialog.setCancelable(false);
        alertDialog.setTitle(R.string.Net).setMessage(R.string.yiWuWangLuo).setPositiveButton("设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent mIntent = null;
                // 判断手机系统的版本 如果API大于10 就是3.0+
                // 因为3.0以上的版本的设置和3.0以下的设置不一样，调用的方法不同
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                    mIntent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
                } else {
                    mIntent = new Intent();
                    // Before API 11, the wireless settings screen is started through its explicit
                    // component name.
                    ComponentName comp = new ComponentName("com.android.settings", "com.android.settings.WirelessSettings");
                    mIntent.setComponent(comp);
                    mIntent.setAction("android.intent.action.VIEW");
                }
                // Settings are started first, then the activity finishes, so leaving settings does
                // not return to that screen.
                context.startActivity(mIntent);
                NetworkChange.this.activity.finish();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                NetworkChange.this.activity.finish();
            }
        }).show();
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo gprs = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Throws ClassCastException if the receiver was registered on a context that is not an
        // Activity, such as the application context.
        activity = (Activity) context;
        // The dialog appears only when both connections are down. Either one connected is enough
        // to skip it. A device without a mobile radio has no mobile info.
        if ((gprs == null || !gprs.isConnected()) && !wifi.isConnected()) {
            showNetworkDialog(context);

        } else {
            wifi.isConnected();
            if (gprs != null) {
                gprs.isConnected();
            }
        }
    }
}
