/*
 * Supplies one page, a NowPlayingFragment titled with the history string, to a ViewPager.
 */
package com.draviria.tube.mygd;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.draviria.tube.R;
import com.draviria.tube.fragment.NowPlayingFragment;

public class TabPagerAdapter extends FragmentPagerAdapter {

	private Context context;

	public TabPagerAdapter(FragmentManager fm, Context context) {

		super(fm);
		this.context = context;
	}

	@Override
	public Fragment getItem(int position) {

		// FragmentPagerAdapter calls this only when no fragment exists yet for the position, so a
		// new instance each call is expected.
		return new NowPlayingFragment();
	}

	@Override
	public int getCount() {

		return 1;
	}

	@Override
	public CharSequence getPageTitle(int position) {

		return context.getString(R.string.tab_history);
	}
}
