/*
 * The constructor adds one hidden view to the window's decor, as tall as the platform status bar
 * and pinned to the top; setStatusBarTintEnabled shows or hides it, and setStatusBarTintResource
 * sets its background.
 */
package com.tools.news.view;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Colours the status bar area: a view of the status bar's height at the top of the window's decor.
 */
public class SystemBarTintManager {

	private View mStatusBarTintView;

	public SystemBarTintManager(Activity activity) {
		Resources res = activity.getResources();
		int id = res.getIdentifier("status_bar_height", "dimen", "android");
		// The height comes from the platform dimen status_bar_height; when the lookup fails the
		// view is 0 px tall and colours nothing.
		int height = id > 0 ? res.getDimensionPixelSize(id) : 0;
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, height, Gravity.TOP);
		mStatusBarTintView = new View(activity);
		mStatusBarTintView.setLayoutParams(params);
		mStatusBarTintView.setVisibility(View.GONE);
		((ViewGroup) activity.getWindow().getDecorView()).addView(mStatusBarTintView);
	}

	public void setStatusBarTintEnabled(boolean enabled) {
		mStatusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
	}

	public void setStatusBarTintResource(int res) {
		mStatusBarTintView.setBackgroundResource(res);
	}
}
