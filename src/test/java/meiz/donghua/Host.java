package meiz.donghua;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import meiz.donghua.services.AudioPlayService;

/**
 * Plays the host's part for tests and the start command: binds and starts the play service as
 * Android would, starts activities and lets the main looper settle.
 */
public class Host {

    public static ServiceController<AudioPlayService> service;

    /** Makes the play service available to bindService and returns it. */
    public static AudioPlayService bindableService() {
        Application app = RuntimeEnvironment.getApplication();
        service = Robolectric.buildService(AudioPlayService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, AudioPlayService.class), service.get().onBind(null));
        return service.get();
    }

    /**
     * Hands the intents passed to startService on to the service, as Android does: before the
     * connections bound after them, so nothing else runs first.
     */
    public static void deliverStarts() {
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            service.get().onStartCommand(started, 0, 1);
        }
    }

    public static <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        if (service == null) {
            bindableService();
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).create();
        deliverStarts();
        controller.start().postCreate(null).resume().visible();
        settle();
        return controller;
    }

    /** Runs what is due now, giving background threads a moment to post their answers. */
    public static void settle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Starts the activity of the intent, waits 3 s, and follows each screen it opens in the app. */
    public static Activity launch(Intent intent) throws ClassNotFoundException {
        Activity activity = start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            return launch(next);
        }
        return activity;
    }
}
