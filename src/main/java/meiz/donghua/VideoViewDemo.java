/*
 * Plays the video whose URL arrives in the "urlString" intent extra in a full-screen VideoView
 * with a media controller, and closes the activity when playback ends. onCreate sets the layout,
 * hands the URL to setupPlayer, then requests transient audio focus, which onDestroy gives back.
 * setupPlayer finds the view and reads the screen size, then calls playVideo. playVideo sets the
 * path at once unless the active network is mobile and the stored preference flag is false; in
 * that case a dialog asks first. Controller, size and listeners are attached only after playVideo
 * returns.
 */
package meiz.donghua;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.RequiresPermission;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

/**
 * The VideoViewDemo activity uses {@link io.vov.vitamio.widget.VideoView} to play the video
 * whose URL is passed in the {@code urlString} extra.
 *
 * @see io.vov.vitamio.widget.VideoView
 */

public class VideoViewDemo extends Activity {
    /**
     * Assigned in setupPlayer from the layout; playVideo and both dialog callbacks read it, so it
     * must be set before playVideo runs.
     */
    public VideoView videoView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Vitamio.isInitialized(getApplicationContext());
        // Must come before setupPlayer, which looks up surface_view in this layout.
        setContentView(R.layout.videoview);
        String url = getIntent().getStringExtra("urlString");
        setupPlayer(url);
        AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
        am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        super.addContentView(view, params);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /** Gives back the focus taken in onCreate. */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ((AudioManager) getSystemService(AUDIO_SERVICE)).abandonAudioFocus(null);
    }

    @RequiresPermission(Manifest.permission.ACCESS_NETWORK_STATE)
    public final NetworkInfo getNetworkInfo() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns null when the connectivity service is unavailable; getActiveNetworkInfo can also
        // return null when no network is connected.
        if (cm == null) {
            return null;
        } else {
            return cm.getActiveNetworkInfo();
        }
    }

    @RequiresPermission(Manifest.permission.ACCESS_NETWORK_STATE)
    public boolean isMobileNetwork() {
        final NetworkInfo info = getNetworkInfo();
        // True only for an available active connection of mobile type; no connection or Wi-Fi
        // gives false, so playVideo then plays without asking.
        return info != null && info.isAvailable() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }



    public final void playVideo(final String url){
        // Example: with the flag false on a mobile connection, both conditions fail and the dialog
        // is shown; with the flag true, the path is set with no prompt.
        if (ApplicationController.getPrefs().getBoolean("sp_key_no_wifi_play_video_switch", false)
                || !isMobileNetwork()) {
            videoView.setVideoPath(url);
        } else {
            // On a mobile network, ask before playing
            AlertDialog.Builder inputDialog = new AlertDialog.Builder(this);
            // The dialog cannot be dismissed by back or outside touch, so one of the two buttons
            // decides what happens.
            inputDialog.setCancelable(false);
            inputDialog.setTitle(R.string.play_video_not_wifi).setMessage(getString(R.string.play_video_not_wifi))
                    .setPositiveButton(getString(R.string.play_video_continue), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            videoView.setVideoPath(url);
                            // Stores false for the same flag, and commit writes it synchronously.
                            ApplicationController.getPrefs().edit()
                                    .putBoolean("sp_key_no_wifi_play_video_switch", false)
                                    .commit();
                        }
                    }).setNegativeButton(getString(R.string.play_video_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            videoView.setVideoPath("0");
                            dialog.dismiss();
                        }
                    }).show();
        }
    }
    public void setupPlayer(String url) {
        videoView = findViewById(R.id.surface_view);
        // An empty URL shows a toast and returns before the controller, surface size or listeners
        // are set.
        if ("".equals(url)) {
            // Tell the user to provide a media file URL.
            Toast.makeText(
                    VideoViewDemo.this,
                    "Please edit VideoViewDemo Activity, and set path"
                            + " variable to your media file URL/path",
                    Toast.LENGTH_LONG).show();
            return;
        }
        // These screen metrics size the surface holder below to the full display in pixels.
        final DisplayMetrics localDisplayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(
                localDisplayMetrics);

        // When the dialog is shown, this returns at once and the path is only set later by a
        // button click.
        playVideo(url);

        final MediaController controller = new MediaController(this);
        videoView.setMediaController(controller);
        videoView.setVideoLayout(2, 0.0F);

        videoView.getHolder().setFixedSize(localDisplayMetrics.widthPixels,
                localDisplayMetrics.heightPixels);
        videoView.requestFocus();
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.setPlaybackSpeed(1.0f);
            }
        });

        // Finishing here leads to onDestroy, which abandons the audio focus taken in onCreate.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Finish the activity
                finish();
            }
        });
    }
}
