/*
 * Builds a screen with a tab strip bound to a view pager and puts a search box in the action bar.
 * onCreateView inflates the layout and wires the pager to a TabPagerAdapter that runs on the child
 * fragment manager. It then spaces the pages and binds the tab strip to that pager.
 * onCreateOptionsMenu builds a new SearchView, restyles two of its inner views and sets it as the
 * action view of the search item. The public static flags and the pending video list sit at class
 * level, so every instance and any other class share one copy.
 */
package com.draviria.tube.fragment;

import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.SearchView;
import com.facebook.UiLifecycleHelper;
import com.draviria.tube.R;
import com.draviria.tube.customize.tabpager.PagerSlidingTab;
import com.draviria.tube.model.VideoItem;
import com.draviria.tube.mygd.TabPagerAdapter;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class TabbedSearchFragment extends BaseFragment implements ServiceConnection {

	private PagerSlidingTab tabStrip;
	private ViewPager viewPager;
	private TabPagerAdapter pagerAdapter;
	private Drawable headerBackground = null;
	private int tabIndicatorColor = 0xff3f9fe0;
	/**
	 * Static, so the value is shared by every instance and by any class that reads or sets it;
	 * nothing in this class changes these flags.
	 */
	public static boolean tabsVisible = false;
	public static boolean searchVisible = false;
	public static boolean refreshing = false;
	public static boolean loading = false;
	public static boolean mainPlaying = false;
	/**
	 * One static list shared across instances; this class creates it but never adds to it or reads
	 * it.
	 */
	public static ArrayList<VideoItem> pendingVideos = new ArrayList<VideoItem>();
	private LinearLayout searchContainer;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);
		// Kept in fields that BaseFragment declares, so the base class can inflate into the same
		// container later.
		layoutInflater = inflater;
		parentContainer = container;

		View rootView = inflater.inflate(R.layout.ja1oyxh0_xluj6kmuo377el6t6u9quzv41m3pcat8, container, false);

		tabStrip = rootView.findViewById(R.id.xxqh0pwalzk9tq7m_n1vz0i1i18eglwd2cuijaz0v);
		viewPager = rootView.findViewById(R.id.gus5k6dc_sz6srspjgkz2dhzrdq75tkmihz3916s9);

		// The child fragment manager makes the page fragments children of this fragment, so they
		// follow its lifecycle rather than the activity's.
		pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), activity);
		viewPager.setAdapter(pagerAdapter);
		// Turns 4 dp into pixels for the screen's density; at density 2.0 this gives 8.0, and the
		// int cast truncates any fraction.
		final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
		viewPager.setPageMargin(pageMargin);

		// The pager already has its adapter at this point, so the strip is bound to a pager that
		// has its pages.
		tabStrip.setViewPager(viewPager);
		tabStrip.setIndicatorColorResource(R.color.color_tab_pager);

		searchContainer = rootView.findViewById(R.id.ku5whtfw5gj3astxc861_n21un6nm4xf4kaiqabjd);

		return rootView;

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);
	}

	@Override
	public void onDetach() {

		super.onDetach();

		// Drop the child fragment manager so a later attach does not reuse a stale one.
		try {
			// Reaches the support Fragment's private field by name, so a support library whose
			// Fragment lacks that field throws NoSuchFieldException, which is rethrown unchecked.
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		super.onViewCreated(view, savedInstanceState);
		// A new UiLifecycleHelper is made each time the view is created, using the activity and
		// the sessionCallback from BaseFragment, and the saved state is passed on to it.
		uiHelper = new UiLifecycleHelper(activity, sessionCallback);
		uiHelper.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {

		super.onResume();
	}

	@Override
	public void onPause() {

		super.onPause();
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		SearchManager searchManager = (SearchManager) activity.getSystemService(Context.SEARCH_SERVICE);
		// A new SearchView is built on every menu creation and stored in the base field, and it
		// gets the base query and suggestion listeners.
		searchView = new SearchView(activity);
		searchView.setQueryHint(getString(R.string.v9x732llo9zb4_73bhfiztra0on7sjg5njn32kkzm));
		searchView.setOnQueryTextListener(queryTextListener);
		searchView.setOnSuggestionListener(suggestionListener);

		// With a null type and package, getIdentifier needs the string resource to hold a fully
		// qualified "package:type/entry" name, and it returns 0 when nothing matches.
		int searchTextId = searchView.getContext().getResources().getIdentifier(activity.getString(R.string.a9szoa8umfx9eb65a9ma7xakbci2_33ihx2i1857x), null, null);
		TextView searchTextView = searchView.findViewById(searchTextId);
		searchTextView.setTextColor(activity.getResources().getColor(R.color.bg_white_light));
		searchTextView.setHintTextColor(activity.getResources().getColor(R.color.text_gray_light));

		int imgId = searchView.getContext().getResources().getIdentifier(activity.getString(R.string.z0edxxl8aohvwet7f4xxsfq3_1gmnatxyet0h1hp1), null, null);
		ImageView img = searchView.findViewById(imgId);
		img.setImageResource(R.drawable.s3w9jz7wv8ffictkennnv27frrwchxf8wrc0udtn0);

		// findItem returns null if the menu has no actionSearch item, so this needs that item to
		// be in the menu already.
		MenuItem item = menu.findItem(R.id.actionSearch);
		item.setActionView(searchView);
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {

	}

	@Override
	public void onServiceDisconnected(ComponentName name) {

	}

}
