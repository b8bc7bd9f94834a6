/*
 * setViewPager reads the adapter's titles, builds one TextView tab per page inside a LinearLayout
 * held by the scroll view, and registers a page listener. Selection flows one way: a tab tap only
 * changes the pager's page, and the pager's onPageSelected calls select, which recolours the tabs,
 * scrolls the chosen one to the centre and requests a redraw so onDraw moves the underline.
 */
package com.tools.news.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tools.news.R;

/**
 * A scrolling row of tabs, one per page title of a ViewPager's adapter. Tapping a tab selects
 * its page; the selected tab is coloured and underlined, and follows the pager.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	/**
	 * Protected so a subclass can set other colours in its constructor; they are read only when a
	 * tab is selected or the underline drawn, after construction.
	 */
	protected int textColor;
	protected int selectedColor;
	private LinearLayout tabsContainer;
	private ViewPager pager;
	private Paint indicatorPaint = new Paint();
	private int indicatorHeight;
	private int tabPadding;

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		setFillViewport(true);
		// A scroll view otherwise skips onDraw, and the underline would never be drawn.
		setWillNotDraw(false);
		tabsContainer = new LinearLayout(context);
		addView(tabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		indicatorHeight = dp(3);
		tabPadding = dp(14);
		textColor = getResources().getColor(R.color.view_tab_text);
		selectedColor = getResources().getColor(R.color.view_tab_selected);
	}

	private int dp(int value) {
		// Example: 3 dp at a density of 2.0 is 6 px, and 14 dp at 1.5 is 21 px; the cast cuts off
		// fractions.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}

	/**
	 * The pager's adapter must be set first, since its count and titles are read here.
	 */
	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		tabsContainer.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			tab.setPadding(tabPadding, 0, tabPadding, 0);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					PagerSlidingTabStrip.this.pager.setCurrentItem(position);
				}
			});
			tabsContainer.addView(tab, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
		}
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				select(position);
			}
		});
		// The starting page fires no onPageSelected, so the first selection is made here.
		select(pager.getCurrentItem());
	}

	/** Marks the tab at position and scrolls it into view. */
	private void select(int position) {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			TextView tab = (TextView) tabsContainer.getChildAt(i);
			tab.setSelected(i == position);
			tab.setTextColor(i == position ? selectedColor : textColor);
		}
		View tab = tabsContainer.getChildAt(position);
		if (tab != null) {
			// Centres the tab: left 300, tab width 100 and strip width 400 scroll to 150; targets
			// out of range are clamped by the scroll view.
			smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (pager == null) {
			return;
		}
		// Follows getCurrentItem, which changes on selection, so the underline jumps to the new
		// tab rather than sliding during a swipe.
		View tab = tabsContainer.getChildAt(pager.getCurrentItem());
		if (tab != null) {
			// 选中标签下划线
			indicatorPaint.setColor(selectedColor);
			canvas.drawRect(tab.getLeft(), getHeight() - indicatorHeight, tab.getRight(),
					getHeight(), indicatorPaint);
		}
	}
}
