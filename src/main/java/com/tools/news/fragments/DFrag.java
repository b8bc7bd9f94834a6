/*
 * Shows a paged list of jokes fetched through GetData and pauses or resumes shared MediaHelp
 * playback with the fragment. Pages hold 10 items. Refresh sets page to 0 and load-more raises it.
 * Each GetPostListThread run fetches that page into list, and OnTaskDone merges it into listAll,
 * which JokesAdapter displays. On page 0 listAll is cleared first; on later pages the items are
 * appended.
 */
package com.tools.news.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tools.news.R;
import com.tools.news.adapter.JokesAdapter;
import com.tools.news.bean.Jokes;
import com.tools.news.helper.MediaHelp;
import com.tools.news.interfaces.GetData;
import com.tools.news.tools.ThreadWithProgressDialog;
import com.tools.news.tools.ThreadWithProgressDialogTask;
import com.tools.news.view.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class DFrag extends Fragment implements XListView.IXListViewListener

{

	private View view;
	private XListView listview;

	/**
	 * list is only the latest fetched page; listAll is the adapter's list and is changed in place.
	 */
	private List<Jokes> list, listAll;
	private JokesAdapter adapter;
	private GetData getDatas;
	private int page = 0;// 列表页数的开始

	private ThreadWithProgressDialog dialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater
				.inflate(R.layout.fragment_find_d_main, container, false);

		initWidget();

		return view;
	}

	private void initWidget() {

		list = new ArrayList<Jokes>();
		listAll = new ArrayList<Jokes>();

		getDatas = new GetData(getActivity());

		listview = (XListView) view.findViewById(R.id.listview_find_d_list);
		listview.setXListViewListener(this);
		listview.setPullLoadEnable(true);

		// The adapter keeps this same listAll, so the in-place changes in OnTaskDone are what it
		// shows.
		adapter = new JokesAdapter(getActivity(), listAll, listview);
		listview.setAdapter(adapter);

		dialog = new ThreadWithProgressDialog();
		dialog.Run(getActivity(), new GetPostListThread(), "");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("DFrag");
		// Playback pauses when this page leaves the foreground, and onResume resumes it.
		MediaHelp.pause();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("DFrag");
		MediaHelp.resume();
	}

	// ------------------------------------------------------------------------------------
	// ----------------------- 下拉刷新 上拉加载的事件监听 -------------------------------
	// ------------------------------------------------------------------------------------

	@Override
	public void onRefresh() {
		// A page of 0 makes OnTaskDone replace the rows rather than append.
		page = 0;
		dialog.Run(getActivity(), new GetPostListThread(), "");

	}

	@Override
	public void onLoadMore() {
		// page rises first, so the task fetches the next page.
		page++;
		dialog.Run(getActivity(), new GetPostListThread(), "");
	}

	// ------------------------------------------------------------------------------------
	// ----------------------- 获取列表数据 的任务类 ---------------------------------------
	// ------------------------------------------------------------------------------------
	private class GetPostListThread implements ThreadWithProgressDialogTask {

		@Override
		public boolean TaskMain() {
			// The page size of 10 must match the last-page check in OnTaskDone.
			list = getDatas.getJokesList(page, 10);
			return true;
		}

		@Override
		public boolean OnTaskDismissed() {
			return false;
		}

		// 获取数据后的界面更新
		@Override
		public boolean OnTaskDone() {
			listview.stopRefresh();
			listview.stopLoadMore();

			// An empty page leaves listAll as it was and only sets the end-of-list footer.
			if (list.size() > 0) {
				if (page == 0) {
					listAll.clear();
				}
				// Fewer than 10 items marks the last page, yet those items are still appended.
				if (list.size() < 10) {
					listview.setFootViewText("已显示全部内容");
				}
				listAll.addAll(list);
				adapter.notifyDataSetChanged();
				list.clear();

			} else {
				listview.setFootViewText("已显示全部内容");

			}

			return true;
		}
	}

}
