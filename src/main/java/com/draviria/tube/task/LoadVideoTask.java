/*
 * Checks off the main thread that a current video with a non-empty id is set. It reports the start
 * and the result to the callback on the main thread, before and after the check.
 */
package com.draviria.tube.task;

import android.os.AsyncTask;

import com.draviria.tube.fragment.NowPlayingFragment;
import com.draviria.tube.model.VideoItem;

/**
 * Succeeds when NowPlayingFragment.currentVideo has an id.
 */
public class LoadVideoTask extends AsyncTask<Void, Void, Boolean> {

	private LoadVideoCallback callback;

	public LoadVideoTask(LoadVideoCallback callback) {

		this.callback = callback;
	}

	@Override
	protected void onPreExecute() {

		callback.onStarted();
	}

	@Override
	protected Boolean doInBackground(Void... params) {

		VideoItem video = NowPlayingFragment.currentVideo;
		// Reads the static field when the task runs, not when it was created.
		return video != null && video.getVideoId().length() > 0;
	}

	@Override
	protected void onPostExecute(Boolean success) {

		if (success)
			callback.onSuccess();
		else
			callback.onFailed();
	}
}
