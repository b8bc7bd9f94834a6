/*
 * Adds pull-to-refresh and load-more to a ListView by watching raw touch moves in onTouchEvent.
 * While the first row is visible, downward moves grow the header content's height, scaled down by
 * OFFSET_RATIO, and the event is consumed. On release, a header taller than its resting height
 * starts a refresh and stays open until stopRefresh closes it. Upward moves at the last row add up
 * in mPullUp; on release, a total above PULL_LOAD_MORE_DELTA, or a tap on the footer, calls
 * startLoadMore. mRefreshing and mLoading keep each listener call from repeating until the owner
 * calls the matching stop method.
 */
package com.tools.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tools.news.R;

/**
 * ListView with a pull-to-refresh header (its first header view) and a load-more footer.
 */
public class XListView extends ListView {

	/** Pull distance is divided by this, so the header grows slower than the finger. */
	private static final float OFFSET_RATIO = 1.8f;
	/** Pulling up this far (px) at the end of the list loads more. */
	private static final int PULL_LOAD_MORE_DELTA = 50;

	private IXListViewListener mListener;
	private View mHeaderContent;
	private TextView mHeaderHint;
	/**
	 * Resting header height in px, read from resources; pulling past it arms a refresh.
	 */
	private int mHeaderViewHeight;// 刷新高度
	/**
	 * Current layout height of the header content, never negative.
	 */
	private int mVisibleHeight = 0;
	private TextView mFooterHint;
	private boolean mRefreshing = false;
	private boolean mLoading = false;
	private boolean mPullLoadEnable = false;
	/**
	 * -1 means no gesture is being tracked; onTouchEvent then takes the current Y as the starting
	 * point.
	 */
	private float mLastY = -1;
	/**
	 * Upward travel in px collected at the end of the list during the current gesture.
	 */
	private float mPullUp = 0;
	/**
	 * Set once a gesture has moved the header, so the release knows to settle it and cancel the
	 * event.
	 */
	private boolean mPulling = false;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		View header = inflater.inflate(R.layout.xlistview_header, null);
		// Its height (0 when closed) is the header's visible height.
		mHeaderContent = header.findViewById(R.id.xlistview_header_content);
		mHeaderHint = (TextView) header.findViewById(R.id.xlistview_header_hint);
		mHeaderViewHeight = getResources().getDimensionPixelSize(R.dimen.view_xlistview_header_height);
		// Not selectable: item clicks never report the header.
		addHeaderView(header, null, false);

		View footer = inflater.inflate(R.layout.xlistview_footer, null);
		mFooterHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint);
		mFooterHint.setVisibility(View.GONE);
		mFooterHint.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footer, null, false);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListener = l;
	}

	/** Shows (and enables) or hides the load-more footer. */
	public void setPullLoadEnable(boolean enable) {
		mPullLoadEnable = enable;
		mFooterHint.setVisibility(enable ? View.VISIBLE : View.GONE);
		// The text is reset on every call, which also clears a loading text left behind.
		mFooterHint.setText(R.string.view_xlistview_footer_hint_normal);
	}

	public void setFootViewText(String text) {
		mFooterHint.setText(text);
	}

	public void stopRefresh() {
		mRefreshing = false;
		mHeaderHint.setText(R.string.view_xlistview_header_hint_normal);
		setVisibleHeight(0);
	}

	public void stopLoadMore() {
		// Resets only while a load is under way, so a stray call keeps a text set through
		// setFootViewText.
		if (mLoading) {
			mLoading = false;
			mFooterHint.setText(R.string.view_xlistview_footer_hint_normal);
		}
	}

	private void setVisibleHeight(float height) {
		// Clamping at 0 lets upward moves close the header without a negative height; for example,
		// 10 + (-30 / 1.8) = -6.7 becomes 0.
		mVisibleHeight = (int) Math.max(0, height);
		mHeaderContent.getLayoutParams().height = mVisibleHeight;
		mHeaderContent.requestLayout();
	}

	private void startLoadMore() {
		// Blocks a second onLoadMore before stopLoadMore, and any load while the footer is
		// disabled.
		if (!mPullLoadEnable || mLoading) {
			return;
		}
		mLoading = true;
		mFooterHint.setText(R.string.view_xlistview_footer_hint_loading);
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// A gesture whose DOWN went to a child rather than to this view still gets a starting
		// point.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			mPullUp = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// Once the header is open, upward moves also go to it and shrink it until it is
			// closed.
			if (getFirstVisiblePosition() == 0 && (mVisibleHeight > 0 || deltaY > 0)) {
				// 下拉头部: the header takes the move, the list doesn't scroll
				mPulling = true;
				// Example: a 90 px finger move adds 50 px to the header.
				setVisibleHeight(mVisibleHeight + deltaY / OFFSET_RATIO);
				if (!mRefreshing) {
					mHeaderHint.setText(mVisibleHeight > mHeaderViewHeight
							? R.string.view_xlistview_header_hint_ready
							: R.string.view_xlistview_header_hint_normal);
				}
				return true;
			} else if (getLastVisiblePosition() == getCount() - 1 && deltaY < 0) {
				// deltaY is negative here, so subtracting it adds the upward distance.
				mPullUp -= deltaY;// 上拉底部
			}
			break;
		default:// ACTION_UP, ACTION_CANCEL
			mLastY = -1;
			if (mPulling) {
				mPulling = false;
				if (!mRefreshing && mVisibleHeight > mHeaderViewHeight) {
					mRefreshing = true;
					mHeaderHint.setText(R.string.view_xlistview_header_hint_loading);
					if (mListener != null) {
						mListener.onRefresh();
					}
				}
				// Stays open at its own height while refreshing.
				setVisibleHeight(mRefreshing ? mHeaderViewHeight : 0);
				// The list saw no moves: cancel, so it doesn't take the gesture for a tap on a row.
				ev.setAction(MotionEvent.ACTION_CANCEL);
			}
			// Example: three 20 px upward moves at the last row add up to 60, which is above 50,
			// so the release loads more.
			if (mPullUp > PULL_LOAD_MORE_DELTA) {
				startLoadMore();
			}
			// Reset so that the next gesture counts from zero.
			mPullUp = 0;
			break;
		}
		// Moves taken by the header returned early; everything else, including the cancelled
		// release, still reaches the ListView.
		return super.onTouchEvent(ev);
	}

	/** Receives the pull-to-refresh and load-more events. */
	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}
}
