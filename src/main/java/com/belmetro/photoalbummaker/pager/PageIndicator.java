/*
 * Contract for a page indicator that receives a ViewPager's page changes, gets attached to a pager
 * at an optional start position, and accepts another page-change listener.
 */
package com.belmetro.photoalbummaker.pager;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
	void setViewPager(ViewPager view);

	void setViewPager(ViewPager view, int initialPosition);

	void setCurrentItem(int item);

	void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

	void notifyDataSetChanged();
}
