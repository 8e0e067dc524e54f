/*
 * Robolectric tests that drive the tab screens of both app packages and check what they show and
 * which screen each tap opens. They assert which tabs exist for each stored status, how many pages
 * and grid cells appear, which activity each tap starts with which extras, and how repeated back
 * presses end the screen. The helpers share the main looper. `tabs` stores the status and then
 * builds the screen. `idle` runs the tasks that tab and pager changes post. `page` and `started`
 * read back the fragment shown and the intent launched.
 */
package meiz.donghua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

import app.core.ComicLauncher;
import app.core.model.AudioTrackInfo;
import app.home.CategoryTabFragment;
import app.home.HomeGridFragment;
import app.home.NumberedListAdapter;
import app.home.ShowTabFragment;
import app.util.PrefUtils;

/**
 * The Robolectric runner gives each test a simulated Android environment, so activities can be
 * built, clicked and inspected without a device.
 */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {

    /**
     * Both activity classes take their back-press state through static setters; clearing it before
     * every test makes the first press in each test count as a first press.
     */
    @Before
    public void resetExitFlags() {
        FirstImplementionsActivity.setBackPressed(false);
        kaixin1.omanhua.FirstImplementionsActivity.setExitPending(false);
    }

    /**
     * Tab switches and pager pages attach their fragments through tasks posted to the main looper;
     * running them here lets later fragment and view lookups find what was added.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The tab tag is also the fragment's tag, so switching tab and idling makes the fragment
     * findable; the result is cast to whatever the caller assigns it to, and is null when no
     * fragment carries that tag.
     */
    private static <T> T page(FragmentActivity activity, TabHost tabHost, String tag) {
        tabHost.setCurrentTabByTag(tag);
        idle();
        return (T) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call consumes one launch; with
     * nothing started it returns null and this line throws.
     */
    private static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * The status is stored before setup so that the screen built afterwards reads it when it
     * creates its tabs.
     */
    private static FirstImplementionsActivity tabs(String status) {
        PrefUtils.setStatus(status);
        FirstImplementionsActivity activity = Robolectric.buildActivity(FirstImplementionsActivity.class).setup().get();
        idle();
        return activity;
    }

    @Test
    public void menusOpenTheirTabScreens() {
        MainActivity meiz = Robolectric.buildActivity(MainActivity.class).setup().get();
        meiz.btnFirst.performClick();
        assertEquals(FirstImplementionsActivity.class.getName(), started(meiz));
        // Without this idle, the second click could arrive before clicks are enabled again after
        // the first and start nothing.
        idle();
        meiz.btnSecond.performClick();
        assertEquals(SecondImplementionsActivity.class.getName(), started(meiz));

        // The second package's menu has its own first screen, but its second button opens this
        // package's SecondImplementionsActivity.
        kaixin1.omanhua.MainActivity kaixin = Robolectric.buildActivity(kaixin1.omanhua.MainActivity.class).setup().get();
        kaixin.btnFirst.performClick();
        assertEquals(kaixin1.omanhua.FirstImplementionsActivity.class.getName(), started(kaixin));
        idle();
        kaixin.btnSecond.performClick();
        assertEquals(SecondImplementionsActivity.class.getName(), started(kaixin));
        // Lets ButterKnife re-enable clicks, a flag that outlives the test.
        idle();
    }

    @Test
    public void statusZeroLeavesOutWatchTab() {
        // With status "0" the watch tab is never added, the listen tab is selected first and the
        // banner area is hidden.
        FirstImplementionsActivity meiz = tabs("0");
        ShadowTabHost tabs = Shadow.extract(meiz.tabHost);
        assertNull(tabs.getSpecByTag("宝贝看"));
        assertNotNull(tabs.getSpecByTag("我的"));
        assertEquals("宝贝听", meiz.tabHost.getCurrentTabTag());
        assertEquals(View.GONE, meiz.bannerContainer.getVisibility());

        // Built without tabs(), this screen relies on the status "0" stored by tabs("0") just
        // above.
        kaixin1.omanhua.FirstImplementionsActivity kaixin =
                Robolectric.buildActivity(kaixin1.omanhua.FirstImplementionsActivity.class).setup().get();
        assertNull(((ShadowTabHost) Shadow.extract(kaixin.tabHost)).getSpecByTag("宝贝看"));
        assertEquals("宝贝听", kaixin.tabHost.getCurrentTabTag());
        assertEquals(View.GONE, kaixin.adContainer.getVisibility());
    }

    @Test
    public void statusOneShowsWatchTabWithOnePage() {
        // With status "1" the watch tab exists and is selected, holding one page whose only
        // visible label is the fourth.
        FirstImplementionsActivity activity = tabs("1");
        assertEquals("宝贝看", activity.tabHost.getCurrentTabTag());
        CategoryTabFragment watch = (CategoryTabFragment) activity.getSupportFragmentManager().findFragmentByTag("宝贝看");
        assertEquals(1, watch.viewPager.getAdapter().getCount());
        assertEquals(View.VISIBLE, watch.tabFourth.getVisibility());
        assertEquals(View.GONE, watch.tabFirst.getVisibility());
        // The pager's child fragment is attached by a posted task, so the list is only there after
        // idling.
        idle();
        ListView comics = (ListView) watch.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.list_view);
        comics.performItemClick(null, 0, 0);
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoViewDemo.class.getName(), video.getComponent().getClassName());
        // The row at position 0 yields a video intent whose URL carries that index.
        assertEquals("http://localhost:8080/media/comic_0.mp4", video.getStringExtra("urlString"));
    }

    @Test
    public void secondScreenLeavesOutTabWithoutClass() {
        PrefUtils.setStatus("0");
        SecondImplementionsActivity activity = Robolectric.buildActivity(SecondImplementionsActivity.class).setup().get();
        ShadowTabHost tabs = Shadow.extract(activity.tabHost);
        assertNotNull(tabs.getSpecByTag("首页"));
        assertNotNull(tabs.getSpecByTag("统计"));
        // A tab spec with an empty tag is absent, while the other two tabs are present.
        assertNull(tabs.getSpecByTag(""));
        // The statistics page under status "0" has no pages, and its fourth label is hidden to
        // match.
        CategoryTabFragment watch = page(activity, activity.tabHost, "统计");
        assertEquals(0, watch.viewPager.getAdapter().getCount());
        assertEquals(View.GONE, watch.tabFourth.getVisibility());
    }

    @Test
    public void twoBackPressesWithinTwoSecondsExit() {
        FirstImplementionsActivity activity = tabs("0");
        // The first press returns true and shows the toast but leaves the screen open; the second,
        // sent at once, finishes it.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, null));
        assertEquals("再按一次后退键退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertTrue(activity.isFinishing());

        kaixin1.omanhua.FirstImplementionsActivity kaixin =
                Robolectric.buildActivity(kaixin1.omanhua.FirstImplementionsActivity.class).setup().get();
        kaixin.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        // Advancing the clock 2100 ms moves past the two-second window, so the next press counts
        // as a first press again and only the press after it finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        kaixin.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertFalse(kaixin.isFinishing());
        kaixin.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertTrue(kaixin.isFinishing());
    }

    @Test
    public void homeGridsShowCellsAndRouteTaps() {
        FirstImplementionsActivity activity = tabs("0");
        HomeGridFragment home = page(activity, activity.tabHost, "首页");
        assertEquals(3, home.gridFirst.getAdapter().getCount());
        assertEquals(2, home.gridFourth.getAdapter().getCount());
        View cell = home.gridFirst.getAdapter().getView(0, null, home.gridFirst);
        assertEquals("动画精选", ((TextView) cell.findViewById(R.id.grid_title)).getText().toString());

        // Position 0 of the first grid plays a video, while position 1 opens an album screen with
        // its title and a three-item playlist.
        home.gridFirst.performItemClick(null, 0, 0);
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoViewDemo.class.getName(), video.getComponent().getClassName());
        assertEquals("http://localhost:8080/media/fist_0_0.mp4", video.getStringExtra("urlString"));

        home.gridFirst.performItemClick(null, 1, 1);
        Intent album = shadowOf(activity).getNextStartedActivity();
        assertEquals(kaixin1.omanhua.sublistActivity.class.getName(), album.getComponent().getClassName());
        assertEquals("小兔乖乖", album.getStringExtra(ComicLauncher.EXTRA_TITLE));
        assertEquals(3, ((ArrayList<?>) album.getSerializableExtra(ComicLauncher.EXTRA_PLAYLIST)).size());

        // Row 1 of the second grid opens the audio player at index 0 of its track list, whose
        // first entry is the checked title.
        home.gridSecond.performItemClick(null, 1, 1);
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(AudioPlayerActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(0, list.getIntExtra(ComicLauncher.EXTRA_INDEX, -1));
        ArrayList<AudioTrackInfo> tracks = (ArrayList<AudioTrackInfo>) list.getSerializableExtra(ComicLauncher.EXTRA_PLAYLIST);
        assertEquals("两只老虎", tracks.get(0).getTitle());

        home.gridThird.performItemClick(null, 1, 1);
        assertEquals(VideoViewDemo.class.getName(), started(activity));
        home.gridFourth.performItemClick(null, 0, 0);
        assertEquals(AudioPlayerActivity.class.getName(), started(activity));
    }

    @Test
    public void homeMenuSelectsEnlightenmentInBothModes() {
        // Both statuses are run because status "1" adds the watch tab, and the menu must still
        // land on the enlightenment tab.
        for (String status : new String[]{"0", "1"}) {
            FirstImplementionsActivity activity = tabs(status);
            HomeGridFragment home = page(activity, activity.tabHost, "首页");
            home.menuButton.performClick();
            assertEquals("启蒙", activity.tabHost.getCurrentTabTag());
        }
    }

    @Test
    public void listenTabsKeepColoursInStep() {
        // Five pages each have a label; clicking the third label moves the pager to item 2 and
        // recolours the labels. Setting item 4 straight on the pager moves the highlight too, so
        // the colours follow the pager, not only the clicks.
        FirstImplementionsActivity activity = tabs("0");
        ShowTabFragment listen = (ShowTabFragment) activity.getSupportFragmentManager().findFragmentByTag("宝贝听");
        assertEquals(5, listen.viewPager.getAdapter().getCount());
        listen.tabThird.performClick();
        assertEquals(2, listen.viewPager.getCurrentItem());
        assertEquals(Color.rgb(87, 153, 8), listen.tabThird.getCurrentTextColor());
        assertEquals(Color.rgb(56, 56, 56), listen.tabFirst.getCurrentTextColor());
        listen.viewPager.setCurrentItem(4);
        assertEquals(Color.rgb(87, 153, 8), listen.tabFifth.getCurrentTextColor());
        assertEquals(Color.rgb(56, 56, 56), listen.tabThird.getCurrentTextColor());
    }

    @Test
    public void listRowsAreNumberedAndPlay() {
        PrefUtils.setStatus("0");
        // The controller is kept so that the same screen can be recreated at the end.
        ActivityController<FirstImplementionsActivity> screen = Robolectric.buildActivity(FirstImplementionsActivity.class).setup();
        FirstImplementionsActivity activity = screen.get();
        ShowTabFragment listen = (ShowTabFragment) activity.getSupportFragmentManager().findFragmentByTag("宝贝听");
        idle();
        ListView rows = (ListView) listen.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.list_view);
        NumberedListAdapter adapter = (NumberedListAdapter) rows.getAdapter();
        // The number column shows position plus one, so position 2 reads "3", and rows in this
        // list hide their logo and VIP marks.
        View row = adapter.getView(2, null, rows);
        assertEquals("3", ((TextView) row.findViewById(R.id.app_bb)).getText().toString());
        assertEquals("拔萝卜", ((TextView) row.findViewById(R.id.list_title)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.list_logo).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.list_vip).getVisibility());
        // The badge counter is a public field, set here so that the count below starts from a
        // known entry whatever rows were drawn before.
        adapter.badgeIndex = 1;
        for (int i = 0; i < 5; i++) {
            adapter.getView(0, null, rows);
        }
        // Badges cycle through entries 1 to 4: the fifth row takes entry 1 again.
        assertEquals(2, adapter.badgeIndex);

        // Tapping row 1 starts the audio player at index 1 of the three-track list.
        rows.performItemClick(null, 1, 1);
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(AudioPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(1, play.getIntExtra(ComicLauncher.EXTRA_INDEX, -1));
        assertEquals(3, ((ArrayList<?>) play.getSerializableExtra(ComicLauncher.EXTRA_PLAYLIST)).size());

        // Re-created, the listen tab brings its pages back with their rows.
        screen.recreate();
        // Recreation builds a new activity whose restored fragments attach their pages through
        // posted tasks, so idling is needed before the rows can be compared with the old adapter.
        idle();
        listen = (ShowTabFragment) screen.get().getSupportFragmentManager().findFragmentByTag("宝贝听");
        rows = (ListView) listen.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.list_view);
        assertEquals(adapter.getCount(), rows.getAdapter().getCount());
    }

    @Test
    public void enlightenmentListsAndMineOpensFeedback() {
        FirstImplementionsActivity activity = tabs("0");
        androidx.fragment.app.Fragment enlightenment = page(activity, activity.tabHost, "启蒙");
        // The enlightenment tab lists three rows, and the feedback entry on the mine tab opens the
        // FeedBack screen.
        assertEquals(3, ((ListView) enlightenment.getView().findViewById(R.id.list_view)).getAdapter().getCount());
        androidx.fragment.app.Fragment mine = page(activity, activity.tabHost, "我的");
        mine.getView().findViewById(R.id.tv_feedback).performClick();
        assertEquals(FeedBack.class.getName(), started(activity));
    }
}
