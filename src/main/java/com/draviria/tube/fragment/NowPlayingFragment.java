/*
 * Lists saved videos from VideoDatabase, filtered by the current search text, and reloads whenever
 * ACTION_REFRESH_HISTORY or ACTION_SEARCH is broadcast. Its two receivers are registered in
 * onViewCreated and unregistered in onDestroyView, so they live exactly as long as the list view.
 * A tap stores the chosen video in the static currentVideo and broadcasts a play command with no
 * video in it, so the receiver of that command reads the video from this field.
 */
package com.draviria.tube.fragment;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.draviria.tube.database.VideoDatabase;
import com.draviria.tube.model.VideoItem;
import com.draviria.tube.receiver.CommandCallback;
import com.draviria.tube.receiver.CommandReceiver;

/**
 * The saved videos, latest watched first. A tap plays the video.
 */
public class NowPlayingFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	/**
	 * Static, so it outlives this fragment; LoadVideoTask reads it when it runs.
	 */
	public static VideoItem currentVideo = null;
	public static int retryCount = 0;
	private ArrayAdapter<VideoItem> listAdapter;
	private CommandReceiver historyReceiver;
	private CommandReceiver searchReceiver;
	/**
	 * Empty matches every title, so the list starts unfiltered.
	 */
	private String searchText = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		ListView listView = new ListView(activity);
		listAdapter = new ArrayAdapter<VideoItem>(activity, android.R.layout.simple_list_item_1);
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(this);
		// The adapter must exist before loading; the receivers registered later rely on it as
		// well.
		loadVideos();
		return listView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		super.onViewCreated(view, savedInstanceState);

		historyReceiver = new CommandReceiver(new CommandCallback() {

			@Override
			public void onCommand(String res) {

				// Ignores the data; any refresh reloads with the current search text.
				loadVideos();
			}
		});

		searchReceiver = new CommandReceiver(new CommandCallback() {

			@Override
			public void onCommand(String res) {

				searchText = res;
				loadVideos();
			}
		});

		activity.registerReceiver(historyReceiver, new IntentFilter(ACTION_REFRESH_HISTORY));
		activity.registerReceiver(searchReceiver, new IntentFilter(ACTION_SEARCH));
	}

	@Override
	public void onDestroyView() {

		activity.unregisterReceiver(historyReceiver);
		activity.unregisterReceiver(searchReceiver);
		super.onDestroyView();
	}

	private void loadVideos() {

		listAdapter.clear();
		listAdapter.addAll(VideoDatabase.getInstance(activity).getVideos(searchText));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// Set before broadcasting, because the play command carries no video and the receiver
		// reads this field.
		currentVideo = listAdapter.getItem(position);
		sendCommand("com.draviria.tube.broadcast.ACTION_STATUS_YOUTUBE_PLAYING", "com.draviria.tube.broadcast.DATA_YOUTUBE_PLAY");
	}
}
