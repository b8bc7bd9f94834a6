/*
 * Adds no behaviour to ViewPager; its only constructor takes an AttributeSet, as layout inflation
 * supplies.
 */
package com.tools.news.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The ViewPager that CycleViewPagerHandler turns.
 */
public class ParentViewPager extends ViewPager {

	public ParentViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
