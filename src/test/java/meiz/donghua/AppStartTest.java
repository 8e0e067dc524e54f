/*
 * Checks under Robolectric that the running application is ApplicationController and is the same
 * object its getInstance returns, and that a freshly set-up RSplashActivity shows the dialog it
 * holds in its dialog field.
 */
package meiz.donghua;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherStartsWithConsentDialog() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof ApplicationController);
        assertSame(RuntimeEnvironment.getApplication(), ApplicationController.getInstance());
        // setup runs create, start and resume, so the dialog must already be on screen once setup
        // returns, with no looper idling in between.
        RSplashActivity splash = Robolectric.buildActivity(RSplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertSame(splash.dialog, dialog);
        assertTrue(dialog.isShowing());
    }
}
