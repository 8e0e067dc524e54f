/*
 * Robolectric tests for the app's helpers: the message dialog's positive button, info logging, the
 * default stored status, duration formatting, the JSON asset loader's filtering and its stop at a
 * bad entry, and the view models' fixed texts. Android classes run on Robolectric's shadows, so
 * the logs, preferences, main looper and assets the tests check are Robolectric's.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import app.home.HomeItem;
import app.ui.dashboard.DashboardViewModel;
import app.ui.home.HomeViewModel;
import app.ui.notifications.NotificationsViewModel;
import app.util.DialogUtils;
import app.util.JsonAssetLoader;
import app.util.LogUtils;
import app.util.PrefUtils;
import app.util.TimeFormatUtils;

/**
 * The runner supplies the Android environment, with state reset for each test.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    public void messageDialogButtonCallsListener() {
        // setup() moves the activity through create, start and resume, so it can show a dialog.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // A one-element array lets the anonymous listener count into a final local.
        final int[] clicks = {0};
        AlertDialog dialog = DialogUtils.createMessageDialog(activity, "msg", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                clicks[0]++;
            }
        }).show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The button click is delivered through the main looper, and idling it runs the listener
        // before the assert.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, clicks[0]);
    }

    @Test
    public void logInfoLogsAtInfo() {
        LogUtils.logInfo("HelpersTest", "hello");
        // ShadowLog records each call by tag, so the first entry is the one just logged.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("HelpersTest");
        assertEquals(Log.INFO, logs.get(0).type);
        assertEquals("hello", logs.get(0).msg);
    }

    @Test
    public void statusIsZeroUntilStored() {
        // Nothing is stored yet in a fresh test, so the default 0 shows; the value set next then
        // reads back.
        assertEquals("0", PrefUtils.getStatus());
        PrefUtils.setStatus("2");
        assertEquals("2", PrefUtils.getStatus());
    }

    @Test
    public void durationsUnderAndOverAnHour() {
        // 125000 ms is 2 min 5 s and shows as mm:ss. 3725000 ms is 1 h 2 min 5 s, which adds the
        // hour field.
        assertEquals("02:05", TimeFormatUtils.formatDuration(125000).toString());
        assertEquals("01:02:05", TimeFormatUtils.formatDuration(3725000).toString());
    }

    @Test
    public void loaderFiltersAndStops() {
        JsonAssetLoader loader = new JsonAssetLoader();
        // fenlei 1 selects three entries of home_fist.json, the first named 动画精选.
        List<HomeItem> cells = loader.loadByFenlei("home_fist.json", 1);
        assertEquals(3, cells.size());
        assertEquals("动画精选", cells.get(0).getName());
        // Filtering the same file by wcategory 1 also yields three entries, the first named 小兔乖乖.
        List<HomeItem> secondCell = loader.loadByWcategory("home_fist.json", 1);
        assertEquals(3, secondCell.size());
        assertEquals("小兔乖乖", secondCell.get(0).getName());
        // A missing asset yields an empty list rather than an exception.
        assertTrue(loader.loadByFenlei("missing.json", 0).isEmpty());
        // The second entry has no name: only the first one is returned.
        assertEquals(1, loader.loadByFenlei("bad_entry.json", 0).size());
        assertEquals(1, loader.loadByWcategory("bad_entry.json", 0).size());
    }

    @Test
    public void viewModelsHoldTheirTexts() {
        // Each view model holds its fixed text right after construction.
        assertEquals("This is home fragment", new HomeViewModel().getText().getValue());
        assertEquals("This is dashboard fragment", new DashboardViewModel().getText().getValue());
        assertEquals("This is notifications fragment", new NotificationsViewModel().getText().getValue());
    }
}
