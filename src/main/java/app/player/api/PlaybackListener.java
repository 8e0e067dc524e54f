/*
 * Callbacks a player uses to tell a screen that playback ended or that the current track changed.
 */
package app.player.api;

import app.core.model.AudioTrackInfo;

public interface PlaybackListener {

	void onPlaybackEnded();
	void onTrackChanged(AudioTrackInfo audioItem);

}
