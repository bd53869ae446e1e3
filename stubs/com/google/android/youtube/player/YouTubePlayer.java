/*
 * Stand-in for the YouTube Android Player API, which no registry serves: only what the app calls.
 */
package com.google.android.youtube.player;

public interface YouTubePlayer {

	void play();

	void pause();

	boolean isPlaying();

	void loadVideo(String videoId);

	void setPlayerStyle(PlayerStyle style);

	void setOnFullscreenListener(OnFullscreenListener listener);

	void setPlayerStateChangeListener(PlayerStateChangeListener listener);

	void setPlaybackEventListener(PlaybackEventListener listener);

	interface Provider {
	}

	interface OnInitializedListener {

		void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

		void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
	}

	interface OnFullscreenListener {

		void onFullscreen(boolean fullscreen);
	}

	interface PlaybackEventListener {

		void onPlaying();

		void onPaused();

		void onStopped();

		void onBuffering(boolean buffering);

		void onSeekTo(int positionMillis);
	}

	interface PlayerStateChangeListener {

		void onLoading();

		void onLoaded(String videoId);

		void onAdStarted();

		void onVideoStarted();

		void onVideoEnded();

		void onError(ErrorReason reason);
	}

	/**
	 * Only two styles; the real API also has MINIMAL.
	 */
	enum PlayerStyle {
		DEFAULT, CHROMELESS
	}

	/**
	 * Only two reasons; the real API has more, such as NETWORK_ERROR.
	 */
	enum ErrorReason {
		UNAUTHORIZED_OVERLAY, NOT_PLAYABLE
	}
}
