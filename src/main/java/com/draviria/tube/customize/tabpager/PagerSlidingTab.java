/*
 * Draws a horizontally scrolling row of text tabs, one per page of an attached ViewPager, and
 * underlines the tab of the selected page. setViewPager must be called first, after the pager has
 * its adapter: it registers this view as the pager's page-change listener and builds the tabs from
 * the adapter's count and titles. A tap sets the pager's current item, and the pager then calls
 * onPageSelected, which moves the underline and scrolls the row toward that tab.
 */
package com.draviria.tube.customize.tabpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A tab per page of its pager, titled by the adapter. A tap selects the page, and a line in the
 * indicator colour marks the current tab.
 */
public class PagerSlidingTab extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

	private LinearLayout tabsContainer;
	private ViewPager pager;
	private Paint indicatorPaint = new Paint();
	private int currentPosition = 0;

	public PagerSlidingTab(Context context, AttributeSet attrs) {

		super(context, attrs);
		// A ViewGroup skips its own drawing by default, so without this onDraw and the underline
		// would never run.
		setFillViewport(true);
		setWillNotDraw(false);
		tabsContainer = new LinearLayout(context);
		addView(tabsContainer);
	}

	public void setViewPager(ViewPager viewPager) {

		pager = viewPager;
		pager.setOnPageChangeListener(this);
		tabsContainer.removeAllViews();
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(pager.getAdapter().getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(24, 0, 24, 0);
			tab.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					pager.setCurrentItem(position);
				}
			});
			tabsContainer.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
		currentPosition = pager.getCurrentItem();
	}

	public void setIndicatorColorResource(int resId) {

		indicatorPaint.setColor(getResources().getColor(resId));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);
		// Null before setViewPager or when the adapter has no pages, so nothing is drawn then.
		View tab = tabsContainer.getChildAt(currentPosition);
		// The bar is 6 px tall along the bottom edge and spans the tab from its left to its right.
		if (tab != null)
			canvas.drawRect(tab.getLeft(), getHeight() - 6, tab.getRight(), getHeight(), indicatorPaint);
	}

	@Override
	public void onPageSelected(int position) {

		currentPosition = position;
		// Expects a tab at this position; the tabs are rebuilt only by setViewPager, not when the
		// adapter changes.
		smoothScrollTo(tabsContainer.getChildAt(position).getLeft(), 0);
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}
}
