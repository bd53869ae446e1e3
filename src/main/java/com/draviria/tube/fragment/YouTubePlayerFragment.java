/*
 * Hosts a YouTube Player API fragment and drives it from app-wide broadcasts. onCreateView adds a
 * YouTubePlayerSupportFragment and starts initialization, which runs asynchronously. The player
 * reference is set only in onInitializationSuccess, so a load request that arrives earlier sets
 * pendingLoad and is replayed there. onViewCreated registers two receivers and onDestroyView
 * unregisters them; one maps playback commands onto the player and the other switches the player
 * style. The listener classes turn player events into state changes on the static playbackState
 * and MainPlaybackState.playing, and into sendPlayButtonState or sendPlayerEvent calls. When a
 * video stops, a LoadVideoTask runs, and on success the current video is saved as fully watched.
 */
package com.draviria.tube.fragment;

import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.draviria.tube.R;
import com.draviria.tube.log.Logger;
import com.draviria.tube.receiver.CommandCallback;
import com.draviria.tube.receiver.CommandReceiver;
import com.draviria.tube.receiver.DragPlayReceiver;
import com.draviria.tube.config.ApiConfig;
import com.draviria.tube.config.PlayerState;
import com.draviria.tube.database.VideoDatabase;
import com.draviria.tube.util.ToastUtil;
import com.draviria.tube.task.LoadVideoCallback;
import com.draviria.tube.task.LoadVideoTask;
import com.draviria.tube.mainactivity.MainPlaybackState;

public class YouTubePlayerFragment extends BaseFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, YouTubePlayer.OnFullscreenListener, YouTubePlayer.OnInitializedListener {

	private YouTubePlayer youTubePlayer;
	private YouTubePlayerSupportFragment playerFragment;
	private PlayerStateListener stateListener;
	private PlaybackListener playbackListener;
	private LinearLayout playerContainer;
	private View rootView;
	private CommandReceiver playReceiver;
	private DragPlayReceiver dragReceiver;
	/**
	 * Static, so the playback state outlives this instance and other classes can read it; the
	 * listeners and loadCurrentVideo update it.
	 */
	public static int playbackState = PlayerState.STATE_STOPPED;
	public static int previousState = PlayerState.STATE_STOPPED;
	private LoadVideoTask loadTask;

	private boolean autoPlayEnabled = false;
	/**
	 * Set when a load is requested before the player exists. Several early requests collapse into
	 * one replay.
	 */
	private boolean pendingLoad = false;

	/**
	 * Holds the video id last passed to loadVideo, compared case-insensitively; starting empty
	 * makes the first non-empty id count as new.
	 */
	private String currentVideoUrl = "";
	/**
	 * Holds the video id for which the load task last ran in onStopped.
	 */
	private String lastStoppedUrl = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);
		layoutInflater = inflater;
		rootView = inflater.inflate(R.layout.gvcbyzscw8l21fwb53oth3scfxyphnfhhpjweqtq9, container, false);

		playerContainer = rootView.findViewById(R.id.j2zdcwuudxvan9qnz1lmhz3_wg5d4695luc81h9nv);

		playerFragment = new YouTubePlayerSupportFragment();

		// Uses this fragment's own fragment manager rather than the child manager. The commit is
		// asynchronous, so the player fragment may not be attached yet when initialize is called
		// below.
		FragmentTransaction trans = getFragmentManager().beginTransaction();
		trans.replace(R.id.j2zdcwuudxvan9qnz1lmhz3_wg5d4695luc81h9nv, playerFragment);
		trans.commit();

		// The result comes back later through onInitializationSuccess or onInitializationFailure,
		// with this class as the listener.
		playerFragment.initialize(ApiConfig.YOUTUBE_API_KEY, this);

		stateListener = new PlayerStateListener();
		playbackListener = new PlaybackListener();

		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		super.onViewCreated(view, savedInstanceState);

		playReceiver = new CommandReceiver(new CommandCallback() {

			@Override
			public void onCommand(String res) {

				// Null commands are dropped here, while the style receiver lets handleStyleCommand
				// do its own null check.
				if (res != null)
					handlePlayCommand(res);

			}
		});

		dragReceiver = new DragPlayReceiver(new CommandCallback() {

			@Override
			public void onCommand(String res) {

				handleStyleCommand(res);

			}
		});

		// With no activity at this point, neither receiver is registered, and onDestroyView then
		// skips unregistering on the same activity check.
		if (activity != null) {
			try {

				activity.registerReceiver(playReceiver, new IntentFilter("com.draviria.tube.broadcast.ACTION_STATUS_YOUTUBE_PLAYING"));
				activity.registerReceiver(dragReceiver, new IntentFilter("com.draviria.tube.broadcast.ACTION_VIEW_DRAG_PLAY_TUBE"));
			} catch (Exception e) {
				// Registration failed: drop both receivers and register them again.
				try {
					activity.unregisterReceiver(playReceiver);
					activity.unregisterReceiver(dragReceiver);

					activity.registerReceiver(playReceiver, new IntentFilter("com.draviria.tube.broadcast.ACTION_STATUS_YOUTUBE_PLAYING"));
					activity.registerReceiver(dragReceiver, new IntentFilter("com.draviria.tube.broadcast.ACTION_VIEW_DRAG_PLAY_TUBE"));
				} catch (Exception e2) {
					ToastUtil.showText(activity, "UnregisterReceiver fail");
				}
			}
		}
	}

	@Override
	public void onPause() {

		super.onPause();

		MainPlaybackState.playing = false;
	}

	@Override
	public void onResume() {

		super.onResume();

	}

	@Override
	public void onDestroyView() {

		// Both receivers are unregistered before super.onDestroyView so that no command reaches a
		// fragment whose view is gone.
		if (activity != null && playReceiver != null)
			activity.unregisterReceiver(playReceiver);

		if (activity != null && dragReceiver != null)
			activity.unregisterReceiver(dragReceiver);

		MainPlaybackState.playing = false;

		super.onDestroyView();
	}

	private void handlePlayCommand(String res) {

		// PLAY, COMPLETE, NEXT and PREV carry no video id, so each one loads whatever
		// NowPlayingFragment.currentVideo holds when the command arrives.
		if (res.equals("com.draviria.tube.broadcast.DATA_YOUTUBE_PLAY")) {
			loadCurrentVideo();
		} else if (res.equals("com.draviria.tube.broadcast.DATA_YOUTUBE_RESUME")) {
			if (youTubePlayer != null)
				youTubePlayer.play();
		} else if (res.equals("com.draviria.tube.broadcast.DATA_YOUTUBE_PAUSE")) {
			if (youTubePlayer != null)
				youTubePlayer.pause();
		} else if (res.equals("com.draviria.tube.broadcast.DATA_YOUTUBE_COMPLETE")) {

			loadCurrentVideo();

		} else if (res.equals("com.draviria.tube.broadcast.DATA_YOUTUBE_NEXT")) {

			loadCurrentVideo();

		} else if (res.equals("com.draviria.tube.broadcast.DATA_YOUTUBE_PREV")) {

			loadCurrentVideo();

		} else if (res.equals("com.draviria.tube.broadcast.DATA_YOUTUBE_STOP")) {

			// STOP only pauses, so the loaded video stays in place and a later RESUME can continue
			// it; the playing flag is cleared only when a player exists.
			if (youTubePlayer != null) {
				if (youTubePlayer.isPlaying()) {
					youTubePlayer.pause();
				}
				MainPlaybackState.playing = false;
			}

		} else if (res.equals("com.draviria.tube.broadcast.DATA_DATA_YOUTUBE_STOP_QUIT")) {

			if (youTubePlayer != null) {
				if (youTubePlayer.isPlaying()) {
					youTubePlayer.pause();
				}

			}
			// The activity is finished even when the player never initialized.
			activity.finish();

		} else if (res.equals("com.draviria.tube.broadcast.DATA_UPDATE_QUEUE")) {

		}
	}

	private void handleStyleCommand(String res) {

		// Style commands that arrive before initialization are dropped, not queued as loads are.
		if (res == null || youTubePlayer == null)
			return;

		if (res.equals("com.draviria.tube.broadcast.DATA_VIEW_MAXIMIZE")) {

			// DEFAULT shows the full player controls, while CHROMELESS below hides all of them.
			youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);

		} else if (res.equals("com.draviria.tube.broadcast.DATA_VIEW_MINIMIZE")) {

			youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.CHROMELESS);
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onClick(View view) {

	}

	@Override
	public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {

	}

	@Override
	public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {

		youTubePlayer = player;

		youTubePlayer.setOnFullscreenListener(this);
		youTubePlayer.setPlayerStateChangeListener(stateListener);
		youTubePlayer.setPlaybackEventListener(playbackListener);

		// Replays at most one deferred load, now that the player reference and listeners are set.
		if (pendingLoad) {
			pendingLoad = false;
			loadCurrentVideo();
		}

		Logger.info("youtube init");
	}

	private final class PlaybackListener implements YouTubePlayer.PlaybackEventListener {

		@Override
		public void onBuffering(boolean buffering) {

			// Marks playback active both when buffering starts and when it ends.
			MainPlaybackState.playing = true;

		}

		@Override
		public void onPaused() {

			playbackState = PlayerState.STATE_PAUSED;
			// The button state names the action the button should offer next: PLAY while paused,
			// PAUSE while playing.
			sendPlayButtonState("com.draviria.tube.broadcast.DATA_YOUTUBE_PLAY");

		}

		@Override
		public void onPlaying() {

			playbackState = PlayerState.STATE_PLAYING;
			MainPlaybackState.playing = true;
			sendPlayButtonState("com.draviria.tube.broadcast.DATA_YOUTUBE_PAUSE");

		}

		@Override
		public void onSeekTo(int positionMillis) {

		}

		@Override
		public void onStopped() {

			playbackState = PlayerState.STATE_STOPPED;

			// Run the load task once per stopped video.
			if (NowPlayingFragment.currentVideo != null && NowPlayingFragment.currentVideo.getTitle().length() > 0) {

				// For example, if the player stops twice on the same video id, the task runs once;
				// a stop on a different id runs it again.
				String url = NowPlayingFragment.currentVideo.getVideoId();

				if (!lastStoppedUrl.equalsIgnoreCase(url)) {

					lastStoppedUrl = NowPlayingFragment.currentVideo.getVideoId();
					loadTask = new LoadVideoTask(loadCallback);
					loadTask.execute();
				}
			}

			MainPlaybackState.playing = false;
			// The playing flag and the STOP button state are set on every stop, whether or not the
			// task ran.
			sendPlayButtonState("com.draviria.tube.broadcast.DATA_YOUTUBE_STOP");

		}

	};

	private final class PlayerStateListener implements YouTubePlayer.PlayerStateChangeListener {

		@Override
		public void onAdStarted() {

		}

		@Override
		public void onError(YouTubePlayer.ErrorReason reason) {

			// The error text is always shown, but UNAUTHORIZED_OVERLAY is not passed on as an
			// error event.
			ToastUtil.showText(activity, reason.toString());

			if (!reason.equals(YouTubePlayer.ErrorReason.UNAUTHORIZED_OVERLAY)) {
				sendPlayerEvent("com.draviria.tube.broadcast.DATA_YOUTUBE_ERROR");
			}
		}

		@Override
		public void onLoaded(String videoId) {

		}

		@Override
		public void onLoading() {

		}

		@Override
		public void onVideoEnded() {

			// Sends the same COMPLETE string that handlePlayCommand handles by reloading the
			// current video.
			sendPlayerEvent("com.draviria.tube.broadcast.DATA_YOUTUBE_COMPLETE");

		}

		@Override
		public void onVideoStarted() {

			// NowPlayingFragment.retryCount is reset only once playback has actually started.
			NowPlayingFragment.retryCount = 0;
		}

	};

	private void loadCurrentVideo() {

		try {

			if (youTubePlayer != null) {

				// An empty id does nothing. A null currentVideo throws NullPointerException, which
				// the catch below turns into a toast.
				if (NowPlayingFragment.currentVideo.getVideoId().length() > 0) {

					String url = NowPlayingFragment.currentVideo.getVideoId();

					// Example: if currentVideoUrl is "abc" and the current id is "ABC", play()
					// resumes the loaded video; if the id is "xyz", loadVideo("xyz") runs and
					// "xyz" is remembered.
					if (!currentVideoUrl.equalsIgnoreCase(url)) {

						youTubePlayer.loadVideo(url);
						currentVideoUrl = url;

					} else {
						if (youTubePlayer != null)
							youTubePlayer.play();
					}

					// Set to PLAYING as soon as the request is made, before any player callback
					// confirms it.
					playbackState = PlayerState.STATE_PLAYING;
				}

			} else {
				pendingLoad = true;
			}

		} catch (Exception e) {

			ToastUtil.showResource(activity, R.string.uvymryfjsbai0p2k0ynx1kcqozpuz7wypne1ln5dz);

		}
	}

	private void requestFullscreen() {

		sendScreenMode("com.draviria.tube.broadcast.DATA_FULL_SCREEN");

	}

	private void requestMinimize() {

		sendScreenMode("com.draviria.tube.broadcast.DATA_MINIMIZE_SCREEN");
	}

	@Override
	public void onFullscreen(boolean fullscreen) {

		if (fullscreen) {

			requestFullscreen();

		} else {

			requestMinimize();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);
		// Landscape asks for full screen and portrait asks for the minimized view; any other
		// orientation changes nothing.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

			requestFullscreen();
		}

		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

			requestMinimize();
		}
	}

	private LoadVideoCallback loadCallback = new LoadVideoCallback() {

		@Override
		public void onStarted() {

		}

		@Override
		public void onSuccess() {

			// Marks the video as fully watched: position 0, progress 100, and the current time in
			// milliseconds as a string.
			NowPlayingFragment.currentVideo.setPosition(0);
			NowPlayingFragment.currentVideo.setLastWatched(String.valueOf(System.currentTimeMillis()));
			NowPlayingFragment.currentVideo.setProgress(100);

			// History is refreshed only when saveVideo returns a value above 0; 0 or a negative
			// result skips it.
			if (VideoDatabase.getInstance(activity).saveVideo(NowPlayingFragment.currentVideo) > 0L) {
				refreshHistory();
			}

		}

		@Override
		public void onFailed() {

		}
	};

}
