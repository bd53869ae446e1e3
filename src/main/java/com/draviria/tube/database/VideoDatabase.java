/*
 * Keeps watched videos in one SQLite table keyed by video id, through a single process-wide helper
 * obtained with getInstance. saveVideo inserts or overwrites a row, and getVideos returns the rows
 * whose title contains a text as VideoItem objects, newest last_watched first.
 */
package com.draviria.tube.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.draviria.tube.model.VideoItem;

import java.util.ArrayList;
import java.util.List;

public class VideoDatabase extends SQLiteOpenHelper {

	private static VideoDatabase instance;

	private VideoDatabase(Context context) {

		super(context, "videos.db", null, 1);
	}

	public static synchronized VideoDatabase getInstance(Context context) {

		if (instance == null)
			instance = new VideoDatabase(context.getApplicationContext());
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		// Column order matters: getVideos queries all columns and reads them by index 0 to 4.
		db.execSQL("CREATE TABLE videos (video_id TEXT PRIMARY KEY, title TEXT, position INTEGER, progress INTEGER, last_watched TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	// Returns the row id, or -1 on failure.
	public long saveVideo(VideoItem video) {

		ContentValues values = new ContentValues();
		values.put("video_id", video.getVideoId());
		values.put("title", video.getTitle());
		values.put("position", video.getPosition());
		values.put("progress", video.getProgress());
		values.put("last_watched", video.getLastWatched());
		// replace is an insert-or-replace, so saving the same video_id again overwrites the old
		// row.
		return getWritableDatabase().replace("videos", null, values);
	}

	public List<VideoItem> getVideos(String text) {

		List<VideoItem> videos = new ArrayList<VideoItem>();
		// SQLite LIKE ignores ASCII case, and an empty text gives "%%", which matches every title.
		// The cast makes the sort numeric: "1000" comes before "999", which text order would
		// reverse.
		Cursor cursor = getReadableDatabase().query("videos", null, "title LIKE ?", new String[] { "%" + text + "%" }, null, null, "CAST(last_watched AS INTEGER) DESC");
		while (cursor.moveToNext()) {
			VideoItem video = new VideoItem(cursor.getString(0), cursor.getString(1));
			video.setPosition(cursor.getInt(2));
			video.setProgress(cursor.getInt(3));
			video.setLastWatched(cursor.getString(4));
			videos.add(video);
		}
		cursor.close();
		return videos;
	}
}
