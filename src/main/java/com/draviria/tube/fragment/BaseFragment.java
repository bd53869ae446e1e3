/*
 * Base for the app's fragments: it stores the host activity, turns on the options menu and sends
 * app-wide broadcasts whose action names a kind of command and whose EXTRA_DATA extra carries a
 * text value. Search input from the SearchView listener goes out as ACTION_SEARCH, which
 * NowPlayingFragment receives to filter its list. Every send helper goes through the activity
 * stored in onAttach, so they work only while the fragment is attached.
 */
package com.draviria.tube.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.widget.SearchView;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.draviria.tube.log.Logger;
import com.draviria.tube.receiver.CommandReceiver;

public class BaseFragment extends SherlockFragment {

	public static final String ACTION_PLAY_BUTTON_STATE = "com.draviria.tube.broadcast.ACTION_PLAY_BUTTON_STATE";
	public static final String ACTION_PLAYER_EVENT = "com.draviria.tube.broadcast.ACTION_PLAYER_EVENT";
	public static final String ACTION_SCREEN_MODE = "com.draviria.tube.broadcast.ACTION_SCREEN_MODE";
	public static final String ACTION_REFRESH_HISTORY = "com.draviria.tube.broadcast.ACTION_REFRESH_HISTORY";
	public static final String ACTION_SEARCH = "com.draviria.tube.broadcast.ACTION_SEARCH";

	/**
	 * Set in onAttach and used by sendCommand for every broadcast.
	 */
	protected Activity activity;
	protected LayoutInflater layoutInflater;
	protected ViewGroup parentContainer;
	protected UiLifecycleHelper uiHelper;
	protected SearchView searchView;

	/**
	 * Only logs each session state change.
	 */
	protected Session.StatusCallback sessionCallback = new Session.StatusCallback() {

		@Override
		public void call(Session session, SessionState state, Exception exception) {

			Logger.info("session " + state);
		}
	};

	protected SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {

		@Override
		public boolean onQueryTextSubmit(String query) {

			sendCommand(ACTION_SEARCH, query);
			return true;
		}

		@Override
		public boolean onQueryTextChange(String newText) {

			// Each edit is broadcast, so the list refilters per keystroke; clearing the field
			// sends an empty string, which matches all titles.
			sendCommand(ACTION_SEARCH, newText);
			return true;
		}
	};

	protected SearchView.OnSuggestionListener suggestionListener = new SearchView.OnSuggestionListener() {

		@Override
		public boolean onSuggestionSelect(int position) {

			// Returning false leaves suggestion handling to the SearchView's default behavior.
			return false;
		}

		@Override
		public boolean onSuggestionClick(int position) {

			return false;
		}
	};

	@Override
	public void onAttach(Activity activity) {

		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	protected void sendPlayButtonState(String data) {

		sendCommand(ACTION_PLAY_BUTTON_STATE, data);
	}

	protected void sendPlayerEvent(String data) {

		sendCommand(ACTION_PLAYER_EVENT, data);
	}

	protected void sendScreenMode(String data) {

		sendCommand(ACTION_SCREEN_MODE, data);
	}

	protected void refreshHistory() {

		// The data is a fixed marker; NowPlayingFragment's refresh receiver ignores it and reloads
		// either way.
		sendCommand(ACTION_REFRESH_HISTORY, "com.draviria.tube.broadcast.DATA_UPDATE_HISTORY");
	}

	protected void sendCommand(String action, String data) {

		// Delivery is asynchronous: receivers run later on the main thread, which is why the tests
		// idle the looper after sending.
		activity.sendBroadcast(new Intent(action).putExtra(CommandReceiver.EXTRA_DATA, data));
	}
}
