/*
 * Drives AudioPlayService and the screens that use it under Robolectric, with ShadowMediaPlayer
 * reporting every source as 125000 ms long. Tests either build the service through
 * Host.bindableService and serviceWith, giving it a playlist the way a start intent would, or
 * start a real screen through Host.start, which binds to that same service instance and delivers
 * start intents before resuming. Screen stands in for a client: it sends the handshake and records
 * the replies, the track changes and the end-of-list calls. The last tests check whether
 * VideoViewDemo plays its address at once or asks first on a mobile network.
 */
package meiz.donghua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import app.core.ComicLauncher;
import app.core.model.AudioTrackInfo;
import app.home.HomeItem;
import app.player.api.PlaybackListener;
import kaixin1.omanhua.sublistActivity;
import meiz.donghua.services.AudioPlayService;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    /**
     * Application context of the current test; each test runs with its own application instance.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void everyTrackLastsTwoMinutes() {
        // MediaInfo(125000, 0) gives every source 125 s of duration and no preparation delay,
        // which is why the time labels read 02:05.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(125000, 0));
        // Host keeps the service controller in a static field; clearing it here makes Host.start
        // bind a new service instead of one from an earlier test.
        Host.service = null;
    }

    /**
     * Three tracks t0, t1 and t2 with fixed audio addresses and images under imageBase, so a test
     * can point the covers at a live server; the other HomeItem fields stay zero.
     */
    private static ArrayList<AudioTrackInfo> tracks(String imageBase) {
        ArrayList<AudioTrackInfo> list = new ArrayList<AudioTrackInfo>();
        for (int i = 0; i < 3; i++) {
            list.add(AudioTrackInfo.fromItem(new HomeItem(0, 0, 0, "http://localhost:8080/media/t" + i + ".mp3",
                    imageBase + "/t" + i + ".png", "t" + i, 0)));
        }
        return list;
    }

    /**
     * Runs only the tasks already due on the main looper, without moving the clock forward.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Records what the service tells a screen. */
    static class Screen implements PlaybackListener {
        /**
         * Message.obtain(msg) copies each reply, since the original is recycled once handleMessage
         * returns.
         */
        final List<Message> replies = new ArrayList<Message>();
        final List<AudioTrackInfo> changes = new ArrayList<AudioTrackInfo>();
        /**
         * Number of onPlaybackEnded calls, checked after the last track completes in order mode.
         */
        int ended;
        /**
         * The handler lives on the main looper, so replies are recorded only when the test idles
         * it.
         */
        final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                replies.add(Message.obtain(msg));
            }
        });

        public void onPlaybackEnded() {
            ended++;
        }

        public void onTrackChanged(AudioTrackInfo item) {
            changes.add(item);
        }

        /**
         * Sends a what 0 message carrying this listener and the reply messenger through the
         * service's own binder, idles so the reply is handled, and returns the newest reply; the
         * tests read obj as the service and arg1 as 0 or -1.
         */
        Message handshake(AudioPlayService service) throws Exception {
            Message msg = Message.obtain(null, 0);
            msg.obj = this;
            msg.replyTo = messenger;
            new Messenger(service.onBind(null)).send(msg);
            idle();
            return replies.get(replies.size() - 1);
        }
    }

    /**
     * Binds a fresh service and starts it with an intent whose ui_intent extra carries the
     * playlist and start index, as a screen's start would.
     */
    private AudioPlayService serviceWith(ArrayList<AudioTrackInfo> playlist, int index) {
        AudioPlayService service = Host.bindableService();
        Intent ui = new Intent().putExtra(ComicLauncher.EXTRA_PLAYLIST, playlist).putExtra(ComicLauncher.EXTRA_INDEX, index);
        service.onStartCommand(new Intent(app, AudioPlayService.class).putExtra("ui_intent", ui), 0, 1);
        return service;
    }

    @Test
    public void handshakeAnswersAndNewPlaylistIsPrepared() throws Exception {
        AudioPlayService service = Host.bindableService();
        Screen screen = new Screen();
        Message first = screen.handshake(service);
        // With no playlist yet, the handshake answers with the service itself and arg1 0, and
        // prepare creates no media player.
        assertSame(service, first.obj);
        assertEquals(0, first.arg1);
        service.prepare();
        assertNull(service.mediaPlayer);

        // After a start with a playlist the handshake answers -1, meaning the list is not yet
        // prepared.
        service = serviceWith(tracks("http://localhost:8080/img"), 1);
        assertEquals(-1, screen.handshake(service).arg1);
        // prepare starts track index 1: the listener hears t1, a what 1 message follows, and a new
        // handshake answers 0 again.
        service.prepare();
        idle();
        assertTrue(service.isPlaying());
        assertEquals("t1", screen.changes.get(0).getTitle());
        assertEquals(1, screen.replies.get(screen.replies.size() - 1).what);
        assertEquals(0, screen.handshake(service).arg1);
    }

    @Test
    public void playModesOnNextPreviousAndCompletion() throws Exception {
        AudioPlayService service = serviceWith(tracks("http://localhost:8080/img"), 0);
        Screen screen = new Screen();
        screen.handshake(service);
        service.prepare();
        idle();
        // With three tracks the index wraps both ways: next from 0 gives 1, then previous twice
        // goes 1 to 0 to 2.
        service.next();
        assertEquals(1, service.index);
        service.previous();
        service.previous();
        assertEquals(2, service.index);

        // switchPlayMode returns the new mode, cycling 0, 1, 2 and back to 0; in mode 1 a
        // completion repeats the same index.
        assertEquals(1, service.switchPlayMode());
        service.onCompletion(service.mediaPlayer);
        assertEquals(2, service.index);

        // In mode 2 each completion and each next must land on a different index; ten moves are
        // checked so that a pick of the same index would show.
        assertEquals(2, service.switchPlayMode());
        for (int i = 0; i < 5; i++) {
            int before = service.index;
            service.onCompletion(service.mediaPlayer);
            assertNotEquals(before, service.index);
            before = service.index;
            service.next();
            assertNotEquals(before, service.index);
        }

        // Mode 0: completion from index 1 moves on to 2, and nothing has ended yet.
        assertEquals(0, service.switchPlayMode());
        service.play(1);
        service.onCompletion(service.mediaPlayer);
        assertEquals(2, service.index);
        assertEquals(0, screen.ended);
        // Completion on the last track does not wrap; it calls onPlaybackEnded once, delivered
        // only after the main looper is idled.
        service.onCompletion(service.mediaPlayer);
        idle();
        assertEquals(1, screen.ended);
    }

    /** Serves one PNG for every image address. */
    private static HttpServer imageServer() throws Exception {
        // An 8 by 8 bitmap compressed to PNG gives a real image body for the loader to decode.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Port 0 lets the system pick a free port, read back later through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path gets the same bytes, with the body length sent in the headers before the
        // body.
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();
        return server;
    }

    @Test
    public void audioPlayerDrivesTheService() throws Exception {
        // The server is stopped in finally, so its thread does not outlive the test when an
        // assertion fails.
        HttpServer images = imageServer();
        try {
            Host.bindableService();
            ArrayList<AudioTrackInfo> playlist = tracks("http://127.0.0.1:" + images.getAddress().getPort());
            Intent intent = new Intent(app, AudioPlayerActivity.class)
                    .putExtra(ComicLauncher.EXTRA_INDEX, 1).putExtra(ComicLauncher.EXTRA_PLAYLIST, playlist);
            // Host.start creates the screen, delivers its start intents to the service, runs it to
            // visible and settles, so the binding and the first track are done on return.
            ActivityController<AudioPlayerActivity> controller = Host.start(AudioPlayerActivity.class, intent);
            AudioPlayerActivity player = controller.get();
            AudioPlayService service = Host.service.get();
            assertTrue(service.isPlaying());
            assertEquals("t1", player.mArtist.getText().toString());
            // Position 0 out of 125000 ms: 125 s is 2 min 5 s, shown as 02:05.
            assertEquals("00:00/02:05", player.mPlayTime.getText().toString());
            assertEquals(View.GONE, player.bannerContainer.getVisibility());

            // The first click pauses and the background switches to the play selector; a second
            // click resumes.
            player.mPlay.performClick();
            assertFalse(service.isPlaying());
            assertEquals(R.drawable.selector_audio_btn_play, shadowOf(player.mPlay.getBackground()).getCreatedFromResId());
            player.mPlay.performClick();
            assertTrue(service.isPlaying());

            // One click sets mode 1 with the single-repeat icon; two more clicks go through 2 and
            // back to 0.
            player.mPlayMode.performClick();
            assertEquals(1, service.getPlayMode());
            assertEquals(R.drawable.selector_playmode_single, shadowOf(player.mPlayMode.getBackground()).getCreatedFromResId());
            player.mPlayMode.performClick();
            player.mPlayMode.performClick();
            assertEquals(0, service.getPlayMode());

            // The current cover is kept so a new bitmap after next can be told apart by identity.
            Bitmap cover = player.mrotateImageView.sourceBitmap;
            player.mNext.performClick();
            assertEquals(2, service.index);
            // Up to 100 rounds of a 20 ms real sleep for the loader's fetch plus 100 ms of looper
            // time for its delivery; the loop stops as soon as the bitmap changes.
            for (int i = 0; i < 100 && player.mrotateImageView.sourceBitmap == cover; i++) {
                Thread.sleep(20);
                // The ImageLoader hands its responses out in batches every 100 ms.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            assertNotSame(cover, player.mrotateImageView.sourceBitmap);
            player.mPre.performClick();
            assertEquals(1, service.index);
            idle();

            // Calls the seek listener as a user drag to 60000 ms; the service's position must then
            // be at least that.
            shadowOf(player.mAudio).getOnSeekBarChangeListener().onProgressChanged(player.mAudio, 60000, true);
            idle();
            assertTrue(service.getCurrentPosition() >= 60000);

            // The end of the list in order mode stops the ticks.
            service.play(2);
            // Idling lets track index 2 start and reach the screen before its completion is fired.
            idle();
            service.onCompletion(service.mediaPlayer);
            idle();
            assertFalse(player.handler.hasMessages(1));
            assertFalse(player.handler.hasMessages(2));

            // Tearing down the screen must stop the service and unbind the very connection object
            // it bound with.
            controller.pause().stop().destroy();
            assertEquals(AudioPlayService.class.getName(),
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
            assertSame(player.serviceConnection, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().get(0));
        } finally {
            images.stop(0);
        }
    }

    @Test
    public void playerControlsWaitForTheServiceAndCommandReachesIt() {
        AudioPlayService service = serviceWith(tracks("http://localhost:8080/img"), 0);
        ActivityController<AudioPlayerActivity> controller = Robolectric.buildActivity(AudioPlayerActivity.class,
                new Intent(app, AudioPlayerActivity.class).putExtra("what", 1)).create();
        // The screen is only created, so this is its own start request: it carries the what extra
        // from the screen's intent and no ui_intent, since no playlist was given.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(1, started.getIntExtra("what", -1));
        assertFalse(started.hasExtra("ui_intent"));
        // Taps and drags before the service has answered change nothing.
        AudioPlayerActivity player = controller.get();
        player.mPlay.performClick();
        player.mNext.performClick();
        shadowOf(player.mAudio).getOnSeekBarChangeListener().onProgressChanged(player.mAudio, 1000, true);
        // player is still null here, so the taps and the drag above had no service to reach and
        // must have thrown nothing.
        assertNull(player.player);
        // Start, resume and idling deliver the binding; the screen then shows t0 from the playlist
        // the service already holds.
        controller.start().resume();
        idle();
        assertSame(service, player.player);
        assertEquals("t0", player.mArtist.getText().toString());
    }

    @Test
    public void otherPlayerSwitchesModesAndTracks() {
        Host.bindableService();
        Intent intent = new Intent(app, kaixin1.omanhua.AudioPlayerActivity.class)
                .putExtra(ComicLauncher.EXTRA_PLAYLIST, tracks("http://localhost:8080/img"));
        // No index extra is given, so the screen starts at t0.
        kaixin1.omanhua.AudioPlayerActivity player = Host.start(kaixin1.omanhua.AudioPlayerActivity.class, intent).get();
        AudioPlayService service = Host.service.get();
        assertEquals("t0", player.mArtist.getText().toString());
        player.mPlayMode.performClick();
        assertEquals(1, service.getPlayMode());
        assertEquals(R.drawable.selector_playmode_single, shadowOf(player.mPlayMode.getBackground()).getCreatedFromResId());
        // Even in mode 1, previous from 0 wraps to 2 and next from 2 wraps to 0, so single repeat
        // does not lock manual moves.
        player.mPre.performClick();
        assertEquals(2, service.index);
        player.mNext.performClick();
        assertEquals(0, service.index);
        idle();
        // Idling before and after the click lets the track start, then lets the pause reach the
        // service.
        player.mPlay.performClick();
        idle();
        assertFalse(service.isPlaying());
        assertEquals(View.GONE, player.adContainer.getVisibility());
    }

    @Test
    public void albumShowsTracksAndMiniPlayerDrivesService() {
        ArrayList<AudioTrackInfo> playlist = tracks("http://localhost:8080/img");
        // The service already holds this playlist at index 0 when the album screen binds to it.
        AudioPlayService service = serviceWith(playlist, 0);
        Intent intent = new Intent(app, sublistActivity.class).putExtra(ComicLauncher.EXTRA_TITLE, "album")
                .putExtra(ComicLauncher.EXTRA_COVER, "http://localhost:8080/img/album.png")
                .putExtra(ComicLauncher.EXTRA_PLAYLIST, playlist);
        ActivityController<sublistActivity> albumScreen = Host.start(sublistActivity.class, intent);
        sublistActivity album = albumScreen.get();
        assertEquals("album", album.tvAlbumTitle.getText().toString());
        // The count label is built from the playlist size, three tracks.
        assertEquals("共3首", album.tvAlbumCount.getText().toString());
        assertEquals(3, album.subListView1.getAdapter().getCount());
        assertEquals("t0", album.tvPlayTitle.getText().toString());
        assertEquals("00:00/02:05", album.subtvPlayTime.getText().toString());
        // While a track plays, the mini player's time and bar move on; paused, they stay put.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Three seconds of looper time while playing move the label and put the bar at 2000 ms or
        // more.
        assertNotEquals("00:00/02:05", album.subtvPlayTime.getText().toString());
        assertTrue(album.playProgress.getProgress() >= 2000);

        album.ivNext.performClick();
        idle();
        assertEquals("t1", album.tvPlayTitle.getText().toString());
        // Two seconds of play on t1 before pausing leave the paused time and bar away from zero.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        album.ivPlay.performClick();
        idle();
        assertFalse(service.isPlaying());
        // The paused values must stay the same after three more seconds, and no message 1 may be
        // queued while paused.
        String paused = album.subtvPlayTime.getText().toString();
        int pausedProgress = album.playProgress.getProgress();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(paused, album.subtvPlayTime.getText().toString());
        assertEquals(pausedProgress, album.playProgress.getProgress());
        assertFalse(album.handler.hasMessages(1));
        album.ivPre.performClick();
        idle();
        assertEquals("t0", album.tvPlayTitle.getText().toString());

        // Each click toggles the selected state, so two clicks return it to unselected.
        album.btnFavoriteAlbum.performClick();
        assertTrue(album.btnFavoriteAlbum.isSelected());
        idle();
        album.btnFavoriteAlbum.performClick();
        assertFalse(album.btnFavoriteAlbum.isSelected());

        // Row position 2 opens AudioPlayerActivity with index 2 in its intent.
        album.subListView1.performItemClick(null, 2, 2);
        Intent row = shadowOf(album).getNextStartedActivity();
        assertEquals(AudioPlayerActivity.class.getName(), row.getComponent().getClassName());
        assertEquals(2, row.getIntExtra(ComicLauncher.EXTRA_INDEX, -1));
        // Back from the player, the mini player shows the track it plays.
        albumScreen.pause();
        // The lifecycle steps interleave as Android runs them: album paused, player started, album
        // stopped, player paused, album restarted and resumed, player stopped and destroyed;
        // settling then lets the album pick up the current track.
        ActivityController<AudioPlayerActivity> player = Host.start(AudioPlayerActivity.class, row);
        albumScreen.stop();
        player.pause();
        albumScreen.restart().resume();
        player.stop().destroy();
        Host.settle();
        assertEquals("t2", album.tvPlayTitle.getText().toString());
        // The controller bar opens the player on that track, which plays on.
        album.rlController.performClick();
        Intent bar = shadowOf(album).getNextStartedActivity();
        assertEquals(AudioPlayerActivity.class.getName(), bar.getComponent().getClassName());
        assertEquals("t2", Host.start(AudioPlayerActivity.class, bar).get().mArtist.getText().toString());
        assertEquals(2, service.index);
        assertTrue(service.isPlaying());
        // Stopped, the album runs no tick behind the player.
        albumScreen.pause().stop();
        assertFalse(album.handler.hasMessages(1));
        album.ivBack.performClick();
        assertTrue(album.isFinishing());
        // Lets ButterKnife re-enable clicks, a flag that outlives the test.
        idle();
    }

    /**
     * Sets the network ConnectivityManager reports as active, which VideoViewDemo uses to decide
     * whether to ask before playing.
     */
    private static void activeNetwork(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Builds and fully sets up VideoViewDemo with the address in its urlString extra.
     */
    private static VideoViewDemo video(String url) {
        return Robolectric.buildActivity(VideoViewDemo.class, new Intent().putExtra("urlString", url)).setup().get();
    }

    @Test
    public void videoPlaysItsAddressAndClosesOnCompletion() {
        activeNetwork(ConnectivityManager.TYPE_WIFI);
        VideoViewDemo demo = video("http://localhost:8080/media/v.mp4");
        // On wifi the address goes straight to the VideoView, and completion finishes the screen.
        assertEquals("http://localhost:8080/media/v.mp4", shadowOf(demo.videoView).getVideoPath());
        shadowOf(demo.videoView).getOnCompletionListener().onCompletion(null);
        assertTrue(demo.isFinishing());

        // An empty address plays nothing and shows a toast beginning with that text.
        video("");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Please edit VideoViewDemo"));
    }

    @Test
    public void videoOnMobileNetworkAsksFirst() {
        activeNetwork(ConnectivityManager.TYPE_MOBILE);
        VideoViewDemo demo = video("http://localhost:8080/media/v.mp4");
        // On a mobile network nothing is loaded before the user answers the dialog.
        assertNull(shadowOf(demo.videoView).getVideoPath());
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("http://localhost:8080/media/v.mp4", shadowOf(demo.videoView).getVideoPath());

        demo = video("http://localhost:8080/media/v.mp4");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("0", shadowOf(demo.videoView).getVideoPath());

        // With this preference true, a mobile network plays at once; resetting ShadowAlertDialog
        // first makes the null check see only dialogs created after it.
        ApplicationController.getPrefs().edit().putBoolean("sp_key_no_wifi_play_video_switch", true).commit();
        ShadowAlertDialog.reset();
        demo = video("http://localhost:8080/media/v.mp4");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("http://localhost:8080/media/v.mp4", shadowOf(demo.videoView).getVideoPath());
    }
}
