/*
 * Stand-in for the Vitamio player library: playback is handed on to android.media.MediaPlayer,
 * which needs no native libraries to unpack, so there is nothing to initialise.
 */
package io.vov.vitamio;

import android.content.Context;

public class Vitamio {
    public static boolean isInitialized(Context context) {
        return true;
    }
}
