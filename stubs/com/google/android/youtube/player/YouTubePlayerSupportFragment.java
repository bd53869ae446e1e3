/*
 * Stand-in for the YouTube player API's fragment and player: it plays nothing, but keeps and reports
 * a player's state, shown as text. A tap toggles fullscreen.
 */
package com.google.android.youtube.player;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider, YouTubePlayer, View.OnClickListener, Runnable {

	/**
	 * Each video here ends after this fixed 30 s, not at its real length.
	 */
	public static final long VIDEO_LENGTH_MILLIS = 30000;
	private final Handler handler = new Handler();
	private String apiKey;
	private OnInitializedListener initializedListener;
	private OnFullscreenListener fullscreenListener;
	private PlayerStateChangeListener stateListener;
	private PlaybackEventListener playbackListener;
	private TextView view;
	private String videoId = "";
	private String state = "stopped";
	private PlayerStyle style = PlayerStyle.DEFAULT;
	private boolean playing = false;
	private boolean fullscreen = false;

	public void initialize(String key, OnInitializedListener listener) {

		apiKey = key;
		initializedListener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		view = new TextView(getActivity());
		view.setOnClickListener(this);
		show(state);
		return view;
	}

	@Override
	public void onStart() {

		super.onStart();
		// Connecting to the player service completes later.
		handler.postDelayed(() -> {
			OnInitializedListener listener = initializedListener;
			initializedListener = null;
			if (listener != null && apiKey.length() == 0)
				listener.onInitializationFailure(this, YouTubeInitializationResult.DEVELOPER_KEY_INVALID);
			else if (listener != null)
				listener.onInitializationSuccess(this, this, false);
		}, 1000);
	}

	@Override
	public void loadVideo(String id) {

		if (playing)
			stop();
		// Here loading, start and play are reported at once, not later over the network as in the
		// real player.
		if (!id.matches("[\\w-]{11}")) {
			stateListener.onError(ErrorReason.NOT_PLAYABLE);
			return;
		}
		videoId = id;
		stateListener.onLoading();
		stateListener.onLoaded(id);
		stateListener.onVideoStarted();
		play();
	}

	@Override
	public void play() {

		if (videoId.length() == 0)
			return;
		playing = true;
		handler.removeCallbacks(this);
		handler.postDelayed(this, VIDEO_LENGTH_MILLIS);
		show("playing");
		playbackListener.onPlaying();
	}

	@Override
	public void pause() {

		if (!playing)
			return;
		playing = false;
		handler.removeCallbacks(this);
		show("paused");
		playbackListener.onPaused();
	}

	// The video has played to its end.
	@Override
	public void run() {

		playing = false;
		stateListener.onVideoEnded();
		stop();
	}

	private void stop() {

		playing = false;
		handler.removeCallbacks(this);
		show("stopped");
		playbackListener.onStopped();
	}

	@Override
	public boolean isPlaying() {

		return playing;
	}

	@Override
	public void setPlayerStyle(PlayerStyle style) {

		this.style = style;
		show(state);
	}

	@Override
	public void onClick(View v) {

		fullscreen = !fullscreen;
		fullscreenListener.onFullscreen(fullscreen);
	}

	private void show(String newState) {

		state = newState;
		view.setText(videoId + " " + state + " " + style);
	}

	@Override
	public void setOnFullscreenListener(OnFullscreenListener listener) {

		fullscreenListener = listener;
	}

	@Override
	public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {

		stateListener = listener;
	}

	@Override
	public void setPlaybackEventListener(PlaybackEventListener listener) {

		playbackListener = listener;
	}
}
