/*
 * Overwrites the two inherited colours right after the parent constructor; no tab exists yet at
 * that point, so every tab and the underline use these colours.
 */
package com.tools.news.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tools.news.R;

/**
 * The same tab strip in its own colours (趣味's video categories).
 */
public class PagerSlidingTabStripTwo extends PagerSlidingTabStrip {

	public PagerSlidingTabStripTwo(Context context, AttributeSet attrs) {
		super(context, attrs);
		textColor = getResources().getColor(R.color.view_tab_two_text);
		selectedColor = getResources().getColor(R.color.view_tab_two_selected);
	}
}
