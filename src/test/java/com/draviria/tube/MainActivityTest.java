/*
 * Robolectric tests that drive MainActivity through the same broadcasts the app uses and check the
 * stub player's text, which reads as video id, state and style. Each test builds a fresh activity
 * after clearing the database singleton. Time moves only when the main looper is idled, which runs
 * pending broadcasts, the stub's one-second initialization and its 30-second video end.
 */
package com.draviria.tube;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.draviria.tube.database.VideoDatabase;
import com.draviria.tube.fragment.BaseFragment;
import com.draviria.tube.fragment.NowPlayingFragment;
import com.draviria.tube.mainactivity.MainActivity;
import com.draviria.tube.mainactivity.MainPlaybackState;
import com.draviria.tube.model.VideoItem;
import com.draviria.tube.receiver.CommandReceiver;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private static final String PLAYING = "com.draviria.tube.broadcast.ACTION_STATUS_YOUTUBE_PLAYING";
	private static final String DRAG = "com.draviria.tube.broadcast.ACTION_VIEW_DRAG_PLAY_TUBE";
	/**
	 * Prefix of the data values; each test appends a command name.
	 */
	private static final String DATA = "com.draviria.tube.broadcast.DATA_";
	private MainActivity activity;

	@Before
	public void setUp() throws Exception {

		// A new database for each test: the singleton outlives the application.
		java.lang.reflect.Field database = VideoDatabase.class.getDeclaredField("instance");
		database.setAccessible(true);
		// With the field null, getInstance builds a helper on the new test application's context.
		database.set(null, null);
		// setup() runs create, start and resume, so fragments and their views exist before each
		// test.
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void starts() {

		assertNotNull(activity.findViewById(R.id.xxqh0pwalzk9tq7m_n1vz0i1i18eglwd2cuijaz0v));
		// The stub shows id, state and style separated by spaces; with no video the id is empty,
		// hence the leading space.
		assertEquals(" stopped DEFAULT", player().getText());
		TextView text = searchText();
		assertTrue(text.getHint().toString().endsWith(activity.getString(R.string.v9x732llo9zb4_73bhfiztra0on7sjg5njn32kkzm)));
		assertEquals(activity.getResources().getColor(R.color.bg_white_light), text.getCurrentTextColor());
	}

	@Test
	public void playCommands() {

		// Before the player has initialized, a pause is dropped and a play waits for it.
		NowPlayingFragment.currentVideo = new VideoItem("dQw4w9WgXcQ", "Song");
		send(PLAYING, DATA + "YOUTUBE_PAUSE");
		send(PLAYING, DATA + "YOUTUBE_PLAY");
		// One second reaches the stub's delayed initialization, after which the waiting play
		// starts.
		idle(1);
		assertEquals("dQw4w9WgXcQ playing DEFAULT", player().getText());
		NowPlayingFragment.currentVideo = null;
		send(PLAYING, DATA + "YOUTUBE_PLAY");
		// With no current video, a play shows this toast and the player keeps its last text.
		assertEquals(activity.getString(R.string.uvymryfjsbai0p2k0ynx1kcqozpuz7wypne1ln5dz), ShadowToast.getTextOfLatestToast());
		NowPlayingFragment.currentVideo = new VideoItem("dQw4w9WgXcQ", "Song");
		send(PLAYING, DATA + "YOUTUBE_PLAY");
		assertEquals("dQw4w9WgXcQ playing DEFAULT", player().getText());
		// The play button state broadcast carries the opposite command while playing.
		assertEquals(DATA + "YOUTUBE_PAUSE", last(BaseFragment.ACTION_PLAY_BUTTON_STATE));
		assertTrue(MainPlaybackState.playing);
		send(PLAYING, DATA + "YOUTUBE_PAUSE");
		assertEquals(DATA + "YOUTUBE_PLAY", last(BaseFragment.ACTION_PLAY_BUTTON_STATE));
		send(PLAYING, DATA + "YOUTUBE_RESUME");
		assertEquals("dQw4w9WgXcQ playing DEFAULT", player().getText());
		// The same id resumes: the player does not start the video again.
		NowPlayingFragment.retryCount = 3;
		send(PLAYING, DATA + "YOUTUBE_PLAY");
		assertEquals(3, NowPlayingFragment.retryCount);
		send(PLAYING, DATA + "YOUTUBE_STOP");
		// After a stop the stub shows paused, not stopped.
		assertEquals("dQw4w9WgXcQ paused DEFAULT", player().getText());
		assertFalse(MainPlaybackState.playing);
		send(PLAYING, DATA + "DATA_YOUTUBE_STOP_QUIT");
		assertTrue(activity.isFinishing());
	}

	@Test
	public void dragCommands() {

		// Before the player has initialized, and as a null command, a style is dropped.
		send(DRAG, DATA + "VIEW_MINIMIZE");
		idle(1);
		// A null extra reaches the callback as null and changes nothing.
		send(DRAG, null);
		assertEquals(" stopped DEFAULT", player().getText());
		send(DRAG, DATA + "VIEW_MINIMIZE");
		assertEquals(" stopped CHROMELESS", player().getText());
		send(DRAG, DATA + "VIEW_MAXIMIZE");
		assertEquals(" stopped DEFAULT", player().getText());
	}

	@Test
	public void reports() {

		NowPlayingFragment.currentVideo = new VideoItem("9bZkp7q19f0", "");
		send(PLAYING, DATA + "YOUTUBE_PLAY");
		// 31 seconds passes the stub's 30-second video length, so the video ends.
		idle(31);
		assertEquals(DATA + "YOUTUBE_COMPLETE", last(BaseFragment.ACTION_PLAYER_EVENT));
		// "no video" fails the stub's eleven-character id check, which reports NOT_PLAYABLE.
		NowPlayingFragment.currentVideo = new VideoItem("no video", "");
		send(PLAYING, DATA + "YOUTUBE_PLAY");
		assertEquals("NOT_PLAYABLE", ShadowToast.getTextOfLatestToast());
		assertEquals(DATA + "YOUTUBE_ERROR", last(BaseFragment.ACTION_PLAYER_EVENT));
		// A tap on the stub's view toggles fullscreen on.
		player().performClick();
		assertEquals(DATA + "FULL_SCREEN", last(BaseFragment.ACTION_SCREEN_MODE));
		turn(Configuration.ORIENTATION_PORTRAIT);
		// Portrait leaves full screen; landscape below goes back to it.
		assertEquals(DATA + "MINIMIZE_SCREEN", last(BaseFragment.ACTION_SCREEN_MODE));
		turn(Configuration.ORIENTATION_LANDSCAPE);
		assertEquals(DATA + "FULL_SCREEN", last(BaseFragment.ACTION_SCREEN_MODE));
	}

	@Test
	public void savesWatchedVideoOnce() {

		// AsyncTask work then runs directly on the calling thread, so the save is done before the
		// assertions.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		NowPlayingFragment.currentVideo = new VideoItem("kJQP7kiw5Fk", "Watched clip");
		send(PLAYING, DATA + "YOUTUBE_PLAY");
		idle(31);
		VideoItem saved = VideoDatabase.getInstance(activity).getVideos("Watched clip").get(0);
		assertEquals(0, saved.getPosition());
		assertEquals(100, saved.getProgress());
		// last_watched holds epoch milliseconds as text, and the save must be less than a second
		// old.
		assertTrue(System.currentTimeMillis() - Long.parseLong(saved.getLastWatched()) < 1000);
		assertEquals("Watched clip", list().getItemAtPosition(0).toString());
		// The same video stopping again is not saved again.
		VideoDatabase.getInstance(activity).saveVideo(NowPlayingFragment.currentVideo = new VideoItem("kJQP7kiw5Fk", "Watched clip"));
		send(PLAYING, DATA + "YOUTUBE_PLAY");
		idle(30);
		assertEquals(0, VideoDatabase.getInstance(activity).getVideos("").get(0).getProgress());
	}

	@Test
	public void tabs() {

		TextView tab = find(activity.findViewById(R.id.xxqh0pwalzk9tq7m_n1vz0i1i18eglwd2cuijaz0v), TextView.class);
		assertEquals(activity.getString(R.string.tab_history), tab.getText());
		// performClick returns true only when a click listener is attached.
		assertTrue(tab.performClick());
	}

	@Test
	public void searchNarrowsList() {

		VideoDatabase.getInstance(activity).saveVideo(new VideoItem("aaaaaaaaaaa", "Cat tricks"));
		VideoDatabase.getInstance(activity).saveVideo(new VideoItem("bbbbbbbbbbb", "Dog tricks"));
		// A null extra suffices here, since the refresh receiver ignores the data.
		send(BaseFragment.ACTION_REFRESH_HISTORY, null);
		TextView text = searchText();
		// "cat" finds "Cat tricks" because LIKE ignores ASCII case.
		text.setText("cat");
		// Idling delivers the search broadcast sent by the text listener.
		idle(0);
		assertEquals(1, list().getCount());
		text.setText("");
		idle(0);
		assertEquals(2, list().getCount());
	}

	@Test
	public void historyTapPlays() {

		VideoDatabase.getInstance(activity).saveVideo(new VideoItem("ccccccccccc", "Saved clip"));
		send(BaseFragment.ACTION_REFRESH_HISTORY, null);
		ListView list = list();
		assertEquals("Saved clip", list.getItemAtPosition(0).toString());
		// A null view works, since the fragment's item click uses only the position.
		list.performItemClick(null, 0, 0);
		idle(1);
		assertEquals("ccccccccccc", NowPlayingFragment.currentVideo.getVideoId());
		assertEquals("ccccccccccc playing DEFAULT", player().getText());
	}

	private void send(String action, String data) {

		// Sends as BaseFragment.sendCommand does, then runs pending main-looper work so receivers
		// have finished on return.
		activity.sendBroadcast(new Intent(action).putExtra(CommandReceiver.EXTRA_DATA, data));
		idle(0);
	}

	private void turn(int orientation) {

		// A copy, so the activity's current configuration object is not changed.
		Configuration config = new Configuration(activity.getResources().getConfiguration());
		config.orientation = orientation;
		// Calls the activity's handler directly; the activity is not recreated.
		activity.onConfigurationChanged(config);
	}

	private void idle(int seconds) {

		// Advances the paused looper's clock and runs every task due by then, delayed posts
		// included.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	private String last(String action) {

		// Robolectric records each sent broadcast; scanning from the end returns the latest extra
		// for the action, or null if none was sent.
		List<Intent> sent = shadowOf(activity).getBroadcastIntents();
		for (int i = sent.size() - 1; i >= 0; i--)
			if (sent.get(i).getAction().equals(action))
				return sent.get(i).getStringExtra(CommandReceiver.EXTRA_DATA);
		return null;
	}

	private TextView player() {

		return find(activity.findViewById(R.id.j2zdcwuudxvan9qnz1lmhz3_wg5d4695luc81h9nv), TextView.class);
	}

	// The action view wraps the SearchView that TabbedSearchFragment made.
	private TextView searchText() {

		// The search text field's id is looked up by name in the app package at run time.
		View search = find(activity.getWindow().getDecorView(), ActionMenuView.class).getMenu().findItem(R.id.actionSearch).getActionView();
		return (TextView) search.findViewById(activity.getResources().getIdentifier("com.draviria.tube:id/abs__search_src_text", null, null));
	}

	private ListView list() {

		return find(activity.findViewById(R.id.gus5k6dc_sz6srspjgkz2dhzrdq75tkmihz3916s9), ListView.class);
	}

	private static <T> T find(View view, Class<T> type) {

		// Depth-first search: the view itself, then each child in order; null when nothing
		// matches.
		if (type.isInstance(view))
			return type.cast(view);
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null)
				return found;
		}
		return null;
	}
}
