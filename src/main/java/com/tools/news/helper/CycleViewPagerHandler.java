/*
 * Drives a looping carousel: a WHEEL message moves the pager to the page in arg1 and re-arms the
 * caller's runnable after time milliseconds, while WHEEL_WAIT only re-arms it.
 */
package com.tools.news.helper;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.tools.news.view.ParentViewPager;

import java.util.List;

/**
 * 自动轮播Handler
 */

public class CycleViewPagerHandler extends Handler {
	private List<ImageView> imageViews;
	private ParentViewPager viewPager;
	private int WHEEL = 100;
	private int WHEEL_WAIT = 101;
	private int position = -1;
	private boolean isScrolling = false;
	private Runnable runnable;
    private int time=5000;
	

	public CycleViewPagerHandler(List<ImageView> imageViews, ParentViewPager viewPager, boolean isScrolling,Runnable runnable,int time) {
		this.imageViews = imageViews;
		this.viewPager = viewPager;
		this.isScrolling = isScrolling;
		this.runnable = runnable;
		this.time=time;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		this.position = msg.arg1;

		if (msg.what == WHEEL && imageViews.size() != 0) {
			if (!isScrolling) {
				// Reaching index size+1 jumps back to index 1: with 3 images count is 4, so after
				// animating to page 4 the pager jumps to page 1 without animation.
				int count = imageViews.size() + 1;
				viewPager.setCurrentItem(position, true);
				// 如果播放当切换值与总共数目相等，则切换值初始化值开始
				if (position == count) {
					viewPager.setCurrentItem(1, false);
				}
			}
            // Removing the runnable first keeps at most one of it pending. With no images neither
            // branch runs, nothing is posted again and the loop stops.
            this.removeCallbacks(runnable);
			this.postDelayed(runnable,time);
		} else if (msg.what == WHEEL_WAIT && imageViews.size() != 0) {
			this.removeCallbacks(runnable);
			this.postDelayed(runnable,time);
		}
	}

}
