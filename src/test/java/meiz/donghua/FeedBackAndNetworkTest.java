/*
 * Tests two feedback screens and the NetworkChange receiver. The feedback checks type text, click
 * the send button and expect the activity to finish; the first screen must also show a thank-you
 * toast. The network checks set per-type info on the shadow ConnectivityManager through network,
 * hand a connectivity broadcast to a plain Activity, and read back the latest AlertDialog. While
 * wifi is connected no dialog appears. With neither mobile nor wifi connected, the dialog's
 * positive button opens wireless settings and finishes the activity, and its negative button only
 * finishes it.
 */
package meiz.donghua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import kaixin1.omanhua.NetworkChange;

@RunWith(RobolectricTestRunner.class)
public class FeedBackAndNetworkTest {

    @Test
    public void feedbackThanksAndCloses() {
        FeedBack meiz = Robolectric.buildActivity(FeedBack.class).setup().get();
        // Any non-empty text serves here; the test checks only the toast text and that the screen
        // finishes.
        meiz.inputField.setText("好");
        meiz.findViewById(R.id.but_help_feedback).performClick();
        assertEquals("感谢您的反馈。", ShadowToast.getTextOfLatestToast());
        assertTrue(meiz.isFinishing());

        // The second feedback screen exposes no field, so its input and button are reached through
        // findViewById with their layout ids.
        kaixin1.omanhua.FeedBack kaixin = Robolectric.buildActivity(kaixin1.omanhua.FeedBack.class).setup().get();
        ((EditText) kaixin.findViewById(R.id.editText1)).setText("好");
        kaixin.findViewById(R.id.button1).performClick();
        assertTrue(kaixin.isFinishing());
    }

    /**
     * ShadowNetworkInfo.newInstance takes detailed state, type, subtype, availability and state;
     * both states are derived from the same flag so they never disagree, and availability is
     * always true.
     */
    private static void network(int type, boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.State state = connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
        NetworkInfo.DetailedState detail = connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED;
        shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(detail, type, 0, true, state));
    }

    /**
     * Mobile and wifi are both set down before the broadcast, so the receiver finds no connection;
     * the activity is passed as its context, so the dialog and the later finish belong to that
     * activity.
     */
    private static AlertDialog receiveWithoutNetwork(Activity activity) {
        network(ConnectivityManager.TYPE_MOBILE, false);
        network(ConnectivityManager.TYPE_WIFI, false);
        new NetworkChange().onReceive(activity, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void noNetworkOffersSettings() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AlertDialog dialog = receiveWithoutNetwork(activity);
        assertTrue(dialog.isShowing());
        // The click handler may post its work, so the main looper is idled before the started
        // intent and the finishing state are read.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noNetworkCancelFinishes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        receiveWithoutNetwork(activity).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancel must start no activity at all, only finish the screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wifiShowsNoDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        network(ConnectivityManager.TYPE_MOBILE, false);
        // Mobile down but wifi up counts as connected: no dialog and the activity keeps running.
        network(ConnectivityManager.TYPE_WIFI, true);
        new NetworkChange().onReceive(activity, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(activity.isFinishing());

        // A device without a mobile radio has no mobile network info at all.
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With the mobile entry null, the receiver must still return without a dialog while wifi
        // is connected.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        new NetworkChange().onReceive(activity, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Wifi now goes down as well, and the dialog appears, so a missing mobile entry still lets
        // the receiver detect that there is no network.
        network(ConnectivityManager.TYPE_WIFI, false);
        new NetworkChange().onReceive(activity, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
