/*
 * Keeps one MediaPlayer and a position in the current playlist. play resets and prepares the
 * player asynchronously, and onPrepared starts it, tells the listener and sends message 1. When a
 * track completes, playMode picks the next index; in order mode the last track ends playback with
 * message 1 followed by onPlaybackEnded. Transport and query calls do nothing, or return 0, until
 * a track is prepared. A list stored by onStartCommand plays only after the screen calls
 * prepare().
 */
package meiz.donghua.services;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import app.core.ComicLauncher;
import app.core.model.AudioTrackInfo;
import app.player.api.PlaybackControl;
import app.player.api.PlaybackListener;

/**
 * Plays a playlist with android.media.MediaPlayer for the player screens. A screen starts it with
 * its own launching intent under "ui_intent" (playlist and index), binds it and sends message 0
 * with itself as obj (the PlaybackListener) and its Messenger as replyTo. The answer is message 0
 * with this service as obj and arg1 -1 when a new playlist waits for prepare(), else 0. Message 1
 * tells the screen that playback started, paused or ended.
 */
public class AudioPlayService extends Service implements PlaybackControl,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

    /**
     * switchPlayMode cycles through these values, and onCompletion, next and previous read them.
     */
    public static final int MODE_ORDER = 0;
    public static final int MODE_SINGLE = 1;
    public static final int MODE_RANDOM = 2;

    public ArrayList<AudioTrackInfo> playlist;
    public int index;
    /**
     * Set when onStartCommand stores a list and cleared by prepare. The handshake reply's arg1
     * therefore tells the screen whether to call prepare.
     */
    public boolean newPlaylist;
    public int playMode = MODE_ORDER;
    public MediaPlayer mediaPlayer;
    /**
     * False from each play() until onPrepared runs. It guards start, pause, seekTo and the
     * getters, so they touch mediaPlayer only when it is prepared.
     */
    public boolean prepared;
    public PlaybackListener listener;
    public Messenger client;
    public Random random = new Random();

    /**
     * Bound to the main looper, so handshakes and the listener calls made from them run on the UI
     * thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                listener = (PlaybackListener) msg.obj;
                client = msg.replyTo;
                // what is 0, arg1 is -1 for a waiting new list or 0 otherwise, and obj is the
                // service itself, which a screen in the same process can call directly.
                Message reply = Message.obtain(null, 0, newPlaylist ? -1 : 0, 0, AudioPlayService.this);
                send(reply);
            }
        }
    };

    public Messenger messenger = new Messenger(handler);

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, or one without "ui_intent", leaves the current list untouched.
        Intent ui = intent == null ? null : (Intent) intent.getParcelableExtra("ui_intent");
        // Only an intent that carries a playlist replaces the list; index then defaults to 0.
        if (ui != null && ui.hasExtra(ComicLauncher.EXTRA_PLAYLIST)) {
            playlist = (ArrayList<AudioTrackInfo>) ui.getSerializableExtra(ComicLauncher.EXTRA_PLAYLIST);
            index = ui.getIntExtra(ComicLauncher.EXTRA_INDEX, 0);
            newPlaylist = true;
        }
        // The system does not re-create the service after killing the process; it runs again only
        // when next started.
        return START_NOT_STICKY;
    }

    public void send(Message msg) {
        // Before the handshake there is no client, so messages are dropped.
        if (client == null) {
            return;
        }
        try {
            client.send(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /** Loads the current track; it starts playing as soon as it is ready. */
    public void play(int position) {
        index = position;
        prepared = false;
        // Created on the first play and reused afterwards. reset returns it to idle so that a new
        // data source can be set.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
        }
        mediaPlayer.reset();
        try {
            mediaPlayer.setDataSource(playlist.get(index).getUrl());
            // Playback begins in onPrepared, so loading a stream does not block the main thread.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void prepare() {
        if (playlist == null || playlist.isEmpty()) {
            return;
        }
        // Clearing the flag makes a later handshake answer arg1 0, so a returning screen does not
        // restart the list.
        newPlaylist = false;
        play(index);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        mp.start();
        if (listener != null) {
            listener.onTrackChanged(getCurrentItem());
        }
        send(Message.obtain(null, 1));
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Single repeats the same index, random picks a different one, and order moves on until
        // the last track.
        if (playMode == MODE_SINGLE) {
            play(index);
        } else if (playMode == MODE_RANDOM) {
            play(randomIndex());
        } else if (index + 1 < playlist.size()) {
            play(index + 1);
        } else {
            // Message 1 goes first so that the screen redraws its stopped state.
            send(Message.obtain(null, 1));
            // Queued after message 1, so the screen's refresh for it cannot restart its ticks.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onPlaybackEnded();
                    }
                }
            });
        }
    }

    /** Another track than the current one, when the list has more than one. */
    public int randomIndex() {
        if (playlist.size() < 2) {
            return index;
        }
        // Draws from size-1 slots and shifts those at or above index up by one, which skips the
        // current track. With size 4 and index 1, a draw of 1 gives 2 and a draw of 0 gives 0.
        int next = random.nextInt(playlist.size() - 1);
        return next >= index ? next + 1 : next;
    }

    @Override
    public void start() {
        if (prepared) {
            mediaPlayer.start();
            send(Message.obtain(null, 1));
        }
    }

    @Override
    public void pause() {
        if (prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            send(Message.obtain(null, 1));
        }
    }

    @Override
    public void previous() {
        if (playlist == null || playlist.isEmpty()) {
            return;
        }
        // Wraps backwards, and adding size keeps the value non-negative: index 0 of 5 gives
        // (0+5-1)%5 = 4.
        play(playMode == MODE_RANDOM ? randomIndex() : (index + playlist.size() - 1) % playlist.size());
    }

    @Override
    public void next() {
        if (playlist == null || playlist.isEmpty()) {
            return;
        }
        // Wraps forward: index 4 of 5 gives 0.
        play(playMode == MODE_RANDOM ? randomIndex() : (index + 1) % playlist.size());
    }

    @Override
    public void seekTo(int ms) {
        if (prepared) {
            mediaPlayer.seekTo(ms);
        }
    }

    @Override
    public int getPlayMode() {
        return playMode;
    }

    /** Order, single, random, and round again. */
    @Override
    public int switchPlayMode() {
        // Steps 0 to 1 to 2 and back to 0.
        playMode = (playMode + 1) % 3;
        return playMode;
    }

    @Override
    public AudioTrackInfo getCurrentItem() {
        // Returns null when there is no list or it is empty, so screens can show a blank title.
        return playlist == null || playlist.isEmpty() ? null : playlist.get(index);
    }

    @Override
    public boolean isPlaying() {
        return prepared && mediaPlayer.isPlaying();
    }

    @Override
    public int getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public int getDuration() {
        return prepared ? mediaPlayer.getDuration() : 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending handshakes so that no reply is sent after the player is gone.
        handler.removeCallbacksAndMessages(null);
        if (mediaPlayer != null) {
            // Frees the native player. With prepared false and mediaPlayer null, the getters
            // return 0 afterwards.
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
    }
}
