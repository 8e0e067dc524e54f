/*
 * Stand-in for Vitamio's VideoView: the platform VideoView, which plays through
 * android.media.MediaPlayer, with Vitamio's listener types and layout call.
 */
package io.vov.vitamio.widget;

import android.content.Context;
import android.util.AttributeSet;

import io.vov.vitamio.MediaPlayer;

public class VideoView extends android.widget.VideoView {

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The platform view always scales the video to fit, whatever layout is asked for. */
    public void setVideoLayout(int layout, float aspectRatio) {
        requestLayout();
    }

    public void setOnPreparedListener(final MediaPlayer.OnPreparedListener listener) {
        super.setOnPreparedListener(player -> listener.onPrepared(new MediaPlayer(player)));
    }

    public void setOnCompletionListener(final MediaPlayer.OnCompletionListener listener) {
        super.setOnCompletionListener(player -> listener.onCompletion(new MediaPlayer(player)));
    }
}
