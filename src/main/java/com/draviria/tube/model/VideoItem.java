/*
 * Holds one video's id and title plus its saved position, progress and last-watched value, as
 * stored by VideoDatabase; toString gives the title, which list adapters display.
 */
package com.draviria.tube.model;

public class VideoItem {

	private String videoId;
	private String title;
	private int position;
	private int progress;
	/**
	 * Starts empty rather than null, so an item saved before being watched stores an empty string.
	 */
	private String lastWatched = "";

	public VideoItem(String videoId, String title) {

		this.videoId = videoId;
		this.title = title;
	}

	public String getVideoId() {

		return videoId;
	}

	public String getTitle() {

		return title;
	}

	public int getPosition() {

		return position;
	}

	public void setPosition(int position) {

		this.position = position;
	}

	public int getProgress() {

		return progress;
	}

	public void setProgress(int progress) {

		this.progress = progress;
	}

	public String getLastWatched() {

		return lastWatched;
	}

	public void setLastWatched(String lastWatched) {

		this.lastWatched = lastWatched;
	}

	@Override
	public String toString() {

		return title;
	}
}
