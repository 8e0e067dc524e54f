/*
 * Commands and queries a player offers to screens: transport controls, seeking in milliseconds,
 * cycling the play mode, and the current track, position and duration.
 */
package app.player.api;

import app.core.model.AudioTrackInfo;

public interface PlaybackControl {
	void prepare();
	void start();
	void pause();
	void previous();
	void seekTo(int ms);
	
	void next();

	int getPlayMode();
	int switchPlayMode();
	AudioTrackInfo getCurrentItem();
	boolean isPlaying();

	int getCurrentPosition();
	int getDuration();

}
