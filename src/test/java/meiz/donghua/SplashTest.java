/*
 * Tests the application class and the splash and consent screens under Robolectric. Consent is
 * stored as name "0" in a per-screen preferences file, SamSarah or SplashPrefs, and writing it
 * beforehand skips the dialog; granting READ_PHONE_STATE beforehand skips the permission request.
 * RSplashActivity fetches a page from the config_url preference in the background, and
 * nextAfterSplash waits for configPending to clear and then for the 2 s minimum before reading the
 * next started activity. Config pages come from a local HttpServer; the third comma field between
 * the markers picks the first or second screen and is stored through PrefUtils.
 */
package meiz.donghua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.util.PrefUtils;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Runs before each test, so no test reaches a real address; tests that want a page replace the
     * setting through splashFrom.
     */
    @Before
    public void closedConfigAddress() {
        // Nothing listens on port 1: the config fetch fails at once.
        ApplicationController.getPrefs().edit().putString("config_url", "http://127.0.0.1:1/").commit();
    }

    /**
     * Writes the value the splash screens store on accept, so they behave as on a later launch.
     */
    private void consentGiven(String prefs) {
        app.getSharedPreferences(prefs, Context.MODE_PRIVATE).edit().putString("name", "0").commit();
    }

    private void grantPhoneState() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /** Waits for the config answer, then for the splash's 2 s minimum. */
    private static Intent nextAfterSplash(RSplashActivity splash) throws InterruptedException {
        // Up to 200 rounds 20 ms apart, about 4 s, for the background fetch to post its result to
        // the main looper; the loop ends early once configPending clears.
        for (int i = 0; i < 200 && splash.configPending; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return nextAfterDelay(splash);
    }

    private static Intent nextAfterDelay(Activity splash) {
        // 2100 ms of looper time covers the 2 s minimum with a small margin; the splash must have
        // finished by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void appTracksActivitiesAndHandsCrashesOn() {
        ApplicationController application = (ApplicationController) app;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The application records the resumed activity in currentActivity.
        assertSame(activity, application.currentActivity);
        // The default handler is process-wide, so the one in place is kept and restored in
        // finally.
        Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
        final Throwable[] handedOn = {null};
        try {
            // The recording handler is installed before onCreate runs again, so the handler
            // onCreate sets up must hand crashes on to it; the eye-shield preference is written
            // first so onCreate reads it.
            Thread.setDefaultUncaughtExceptionHandler((thread, error) -> handedOn[0] = error);
            ApplicationController.getPrefs().edit().putBoolean("sp_key_eye_shield_switch", true).commit();
            application.onCreate();
            assertTrue(application.eyeShieldOn);
            RuntimeException crash = new RuntimeException("crash");
            // A crash given to the new default handler must arrive at the handler that was in
            // place before onCreate.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
            assertSame(crash, handedOn[0]);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(original);
        }
    }

    @Test
    public void acceptStoresConsentAndGoesOnToTabs() throws Exception {
        grantPhoneState();
        RSplashActivity splash = Robolectric.buildActivity(RSplashActivity.class).setup().get();
        // The window is dimmed to 0.6 while the dialog shows and returns to 1.0 after accepting.
        assertEquals(0.6f, splash.getWindow().getAttributes().alpha, 0.001f);
        splash.dialog.findViewById(R.id.textview_ok).performClick();
        assertFalse(splash.dialog.isShowing());
        assertEquals(1.0f, splash.getWindow().getAttributes().alpha, 0.001f);
        assertEquals("0", app.getSharedPreferences("SamSarah", Context.MODE_PRIVATE).getString("name", null));
        // Accepting with the permission already granted creates the splash ad at once.
        assertNotNull(splash.splashAd);
        // The config fetch fails against port 1, so the splash falls back and opens
        // FirstImplementionsActivity here.
        assertEquals(FirstImplementionsActivity.class.getName(), nextAfterSplash(splash).getComponent().getClassName());
    }

    @Test
    public void secondLaunchSkipsDialog() {
        consentGiven("SamSarah");
        grantPhoneState();
        RSplashActivity splash = Robolectric.buildActivity(RSplashActivity.class).setup().get();
        // With consent stored no dialog is created at all, and the ad still loads.
        assertNull(ShadowDialog.getLatestDialog());
        assertNotNull(splash.splashAd);
    }

    @Test
    public void dialogLinksOpenAgreementPages() {
        RSplashActivity splash = Robolectric.buildActivity(RSplashActivity.class).setup().get();
        TextView text = (TextView) splash.dialog.findViewById(R.id.mtextview);
        // The dialog text carries two URLSpans: the first covers 《用户协议》 and opens XieyiActivity,
        // the second opens YYinshiActivity.
        URLSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), URLSpan.class);
        assertEquals("《用户协议》", text.getText().subSequence(
                ((Spanned) text.getText()).getSpanStart(links[0]), ((Spanned) text.getText()).getSpanEnd(links[0])).toString());
        links[0].onClick(text);
        assertEquals(XieyiActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        links[1].onClick(text);
        assertEquals(YYinshiActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        // The policy page has a ScrollView as its content root, holding one TextView with the
        // yinshi_text string.
        Activity policy = Robolectric.buildActivity(YYinshiActivity.class).setup().get();
        ScrollView content = (ScrollView) ((ViewGroup) policy.findViewById(android.R.id.content)).getChildAt(0);
        TextView page = (TextView) content.getChildAt(0);
        assertEquals(app.getString(R.string.yinshi_text), page.getText().toString());
    }

    @Test
    public void secSplashDeclineCloses() {
        // Cancel in either screen's dialog finishes that screen.
        RSecplashActivity splash = Robolectric.buildActivity(RSecplashActivity.class).setup().get();
        splash.dialog.findViewById(R.id.textView_canel).performClick();
        assertTrue(splash.isFinishing());

        kaixin1.omanhua.RSecplashActivity other = Robolectric.buildActivity(kaixin1.omanhua.RSecplashActivity.class).setup().get();
        other.privacyDialog.findViewById(R.id.yonghu_xinxi_quxiao).performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void secSplashAcceptOpensWeb() {
        grantPhoneState();
        RSecplashActivity splash = Robolectric.buildActivity(RSecplashActivity.class).setup().get();
        // Accepting leads to WebActivity after the delay instead of the first or second screen.
        splash.dialog.findViewById(R.id.textview_ok).performClick();
        assertEquals(WebActivity.class.getName(), nextAfterDelay(splash).getComponent().getClassName());

        kaixin1.omanhua.RSecplashActivity other = Robolectric.buildActivity(kaixin1.omanhua.RSecplashActivity.class).setup().get();
        // The first link in this screen's dialog text also opens XieyiActivity.
        TextView text = (TextView) other.privacyDialog.findViewById(R.id.yonghu_xinxi_quxiaoydyonghu5);
        ((Spanned) text.getText()).getSpans(0, text.length(), URLSpan.class)[0].onClick(text);
        assertEquals(XieyiActivity.class.getName(), shadowOf(other).getNextStartedActivity().getComponent().getClassName());
        other.privacyDialog.findViewById(R.id.yonghu_xinxi_bchushui_queding).performClick();
        // This screen stores its consent in SplashPrefs rather than SamSarah.
        assertEquals("0", app.getSharedPreferences("SplashPrefs", Context.MODE_PRIVATE).getString("name", null));
        assertEquals(WebActivity.class.getName(), nextAfterDelay(other).getComponent().getClassName());
    }

    @Test
    public void secSplashPermissionDeniedOpensSettings() {
        consentGiven("SamSarah");
        RSecplashActivity splash = Robolectric.buildActivity(RSecplashActivity.class).setup().get();
        // With consent stored but the permission not granted, the screen requests READ_PHONE_STATE
        // and holds the ad back; a denial with code 1024 opens the app's details settings and
        // finishes.
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(splash).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(splash.splashAd);
        splash.onRequestPermissionsResult(1024, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(splash).getNextStartedActivity().getAction());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void secSplashPermissionGrantedOnRequestLoadsAd() {
        // The kaixin1 screen reads consent from SplashPrefs; a grant in the result leads on to
        // WebActivity.
        consentGiven("SplashPrefs");
        kaixin1.omanhua.RSecplashActivity splash = Robolectric.buildActivity(kaixin1.omanhua.RSecplashActivity.class).setup().get();
        splash.onRequestPermissionsResult(1024, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(WebActivity.class.getName(), nextAfterDelay(splash).getComponent().getClassName());
    }

    @Test
    public void splashPermissionDeniedLoadsAdAnyway() throws Exception {
        consentGiven("SamSarah");
        // Unlike RSecplashActivity, this screen creates its ad even when the permission is denied
        // and goes on to the first screen.
        RSplashActivity splash = Robolectric.buildActivity(RSplashActivity.class).setup().get();
        assertNull(splash.splashAd);
        splash.onRequestPermissionsResult(1024, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertNotNull(splash.splashAd);
        assertEquals(FirstImplementionsActivity.class.getName(), nextAfterSplash(splash).getComponent().getClassName());
    }

    /** Serves page at /config.html on 127.0.0.1 once answer has been counted down. */
    private static HttpServer configServer(String page, CountDownLatch answer) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/config.html", exchange -> {
            try {
                // Waiting on the latch inside the handler holds the answer back on the server's
                // thread until the test releases it; a latch of 0 answers at once.
                answer.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            // The length sent is of the UTF-8 bytes, not of the String, since the markers are not
            // ASCII.
            byte[] body = page.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    /** Starts the splash after consent, with its config address at path on server. */
    private RSplashActivity splashFrom(HttpServer server, String path) {
        // The port is read from the running server, which was bound to port 0.
        ApplicationController.getPrefs().edit()
                .putString("config_url", "http://127.0.0.1:" + server.getAddress().getPort() + path).commit();
        consentGiven("SamSarah");
        grantPhoneState();
        return Robolectric.buildActivity(RSplashActivity.class).setup().get();
    }

    /** Runs the splash against a config page served on 127.0.0.1 (null: no page at all). */
    private String splashWithConfig(String page) throws Exception {
        HttpServer server = configServer(page, new CountDownLatch(0));
        try {
            // A null page asks for a path with no context, so the server answers 404 and the fetch
            // fails.
            RSplashActivity splash = splashFrom(server, page == null ? "/missing.html" : "/config.html");
            return nextAfterSplash(splash).getComponent().getClassName();
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void configTypeTwoOpensSecondScreen() throws Exception {
        // Third field 2 opens SecondImplementionsActivity and stores "2"; the <p> tags around the
        // markers show that text outside them is ignored.
        assertEquals(SecondImplementionsActivity.class.getName(),
                splashWithConfig("<p>动画4软件开始a,b,2,d,e,f,g,h动画4软件结束</p>"));
        assertEquals("2", PrefUtils.getStatus());
    }

    @Test
    public void configOtherTypeOpensFirstScreen() throws Exception {
        // Status starts at 2, so opening the first screen shows the fetched 1 replaces it.
        PrefUtils.setStatus("2");
        assertEquals(FirstImplementionsActivity.class.getName(),
                splashWithConfig("动画4软件开始a,b,1,d,e,f,g,h动画4软件结束"));
        assertEquals("1", PrefUtils.getStatus());
    }

    @Test
    public void configWithFewFieldsKeepsStatus() throws Exception {
        PrefUtils.setStatus("2");
        // A page with only three fields leaves status at 2, and the stored status then picks the
        // second screen.
        assertEquals(SecondImplementionsActivity.class.getName(), splashWithConfig("动画4软件开始a,b,1动画4软件结束"));
        assertEquals("2", PrefUtils.getStatus());
    }

    @Test
    public void failedFetchKeepsStatus() throws Exception {
        PrefUtils.setStatus("2");
        // A failed fetch also leaves the stored status to decide.
        assertEquals(SecondImplementionsActivity.class.getName(), splashWithConfig(null));
        assertEquals("2", PrefUtils.getStatus());
    }

    @Test
    public void lateConfigKeepsSplashResponsiveUntilItArrives() throws Exception {
        // The latch keeps the config answer back until the 2 s minimum has passed.
        CountDownLatch answer = new CountDownLatch(1);
        HttpServer server = configServer("动画4软件开始a,b,2,d,e,f,g,h动画4软件结束", answer);
        // A main thread that waits on itself never returns: end the run then, so that it fails.
        Thread watchdog = new Thread(() -> {
            try {
                // 30 s is the limit; an interrupt from finally ends the watchdog without halting.
                Thread.sleep(30000);
            } catch (InterruptedException e) {
                return;
            }
            System.err.println("The splash blocks the main thread while the config is on its way.");
            // halt ends the JVM with status 1 at once, so a blocked run fails instead of hanging.
            Runtime.getRuntime().halt(1);
        });
        // As a daemon the watchdog never keeps the JVM alive by itself.
        watchdog.setDaemon(true);
        watchdog.start();
        try {
            RSplashActivity splash = splashFrom(server, "/config.html");
            // The ad is dismissed and the 2 s minimum passes while the config is still on its way.
            splash.onADDismissed();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
            // The splash must keep waiting for the config rather than leave at the 2 s mark.
            assertFalse(splash.isFinishing());
            // Releasing the answer lets the fetch complete; nextAfterSplash then polls
            // configPending and waits the minimum again.
            answer.countDown();
            assertEquals(SecondImplementionsActivity.class.getName(), nextAfterSplash(splash).getComponent().getClassName());
        } finally {
            watchdog.interrupt();
            // Counting down again frees the server thread if an assertion failed before the first
            // countDown.
            answer.countDown();
            server.stop(0);
        }
    }

    @Test
    public void webShowsPageAtSetting() {
        WebActivity web = Robolectric.buildActivity(WebActivity.class).setup().get();
        // Without web_url the bundled asset page loads; once it is set, that address is loaded
        // instead.
        assertEquals("file:///android_asset/web.html", shadowOf(web.webView).getLastLoadedUrl());
        ApplicationController.getPrefs().edit().putString("web_url", "http://127.0.0.1:8080/").commit();
        web = Robolectric.buildActivity(WebActivity.class).setup().get();
        assertEquals("http://127.0.0.1:8080/", shadowOf(web.webView).getLastLoadedUrl());
    }
}
