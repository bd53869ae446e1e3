/*
 * Hosts the player fragment and the tabbed search fragment in their two containers and inflates
 * the main options menu.
 */
package com.draviria.tube.mainactivity;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.draviria.tube.R;
import com.draviria.tube.fragment.TabbedSearchFragment;
import com.draviria.tube.fragment.YouTubePlayerFragment;

public class MainActivity extends SherlockFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// On recreation the fragment manager restores both fragments itself, so adding them again
		// would create duplicates.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.playerContainer, new YouTubePlayerFragment()).add(R.id.searchContainer, new TabbedSearchFragment()).commit();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getSupportMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
}
