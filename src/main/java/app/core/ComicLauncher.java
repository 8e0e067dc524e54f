/*
 * Starts one of three screens from the given context with an explicit intent. The EXTRA_ keys are
 * the contract: sublistActivity reads cover, title and playlist back with them, and
 * AudioPlayService reads playlist and index from the launching intent a screen hands it.
 */
package app.core;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import app.core.model.AudioTrackInfo;
import kaixin1.omanhua.sublistActivity;
import meiz.donghua.AudioPlayerActivity;
import meiz.donghua.VideoViewDemo;

/**
 * Opens the screen that plays a tapped cell or row: the video player, the album screen or the
 * audio player.
 */
public class ComicLauncher {

    public static final String EXTRA_PLAYLIST = "playlist";
    public static final String EXTRA_INDEX = "index";
    public static final String EXTRA_COVER = "cover";
    public static final String EXTRA_TITLE = "title";

    /** The video player plays the first track's address. */
    public static void launchVideo(Context context, String link, String title, ArrayList<AudioTrackInfo> playlist) {
        Intent intent = new Intent(context, VideoViewDemo.class);
        // Only the first track's address reaches the player, under "urlString", so playlist needs
        // at least one entry or get(0) throws.
        intent.putExtra("urlString", playlist.get(0).getUrl());
        context.startActivity(intent);
    }

    public static void launchSeries(Context context, String cover, String title, ArrayList<AudioTrackInfo> playlist) {
        Intent intent = new Intent(context, sublistActivity.class);
        intent.putExtra(EXTRA_COVER, cover);
        intent.putExtra(EXTRA_TITLE, title);
        // The list travels as a Serializable ArrayList, which works because AudioTrackInfo
        // implements Serializable.
        intent.putExtra(EXTRA_PLAYLIST, playlist);
        context.startActivity(intent);
    }

    public static void launchList(Context context, int index, ArrayList<AudioTrackInfo> playlist) {
        Intent intent = new Intent(context, AudioPlayerActivity.class);
        // The position to start at; AudioPlayService reads it back with a default of 0.
        intent.putExtra(EXTRA_INDEX, index);
        intent.putExtra(EXTRA_PLAYLIST, playlist);
        context.startActivity(intent);
    }
}
