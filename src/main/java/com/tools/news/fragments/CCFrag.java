/*
 * Shows a paged list of videos for one category id and ties MediaHelp playback to the fragment's
 * pause and resume. GetData fetches the videos, with order passed as the category. Each load runs
 * a GetPostListThread: TaskMain stores one page of 15 in list, and OnTaskDone merges it into
 * listAll, the list behind VideoAdapter. Refresh sets page to 0 so the merge replaces the rows,
 * and load-more raises page so they are appended. onActivityResult seeks playback to a returned
 * position and has the adapter carry on playing.
 */
package com.tools.news.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.tools.news.R;
import com.tools.news.adapter.VideoAdapter;
import com.tools.news.bean.Video;
import com.tools.news.helper.MediaHelp;
import com.tools.news.interfaces.GetData;
import com.tools.news.tools.LogCat;
import com.tools.news.tools.ThreadWithProgressDialog;
import com.tools.news.tools.ThreadWithProgressDialogTask;
import com.tools.news.view.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CCFrag extends Fragment implements XListView.IXListViewListener {

	private View view;

	private XListView listview;

	/**
	 * list is only the latest fetched page; listAll is the adapter's list and is changed in place.
	 */
	private List<Video> list, listAll;
	private VideoAdapter adapter;
	private GetData getDatas;
	private int page = 0;// 列表页数的开始
	private int order = 1;

	private ThreadWithProgressDialog dialog;

	public CCFrag() {
	}

	/**
	 * CFrag builds each page with the id parsed from its "id:title" entry. Kept in the arguments,
	 * which the system hands back to a restored fragment.
	 */
	public CCFrag(int id) {
		order = id;
		Bundle args = new Bundle();
		args.putInt("order", id);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The category id comes from the arguments; without them it stays 1.
		if (getArguments() != null) {
			order = getArguments().getInt("order");
		}
		view = inflater
				.inflate(R.layout.fragment_find_cc_main, container, false);

		initWidget();

		return view;

	}

	private void initWidget() {

		list = new ArrayList<Video>();
		listAll = new ArrayList<Video>();

		getDatas = new GetData(getActivity());

		listview = (XListView) view.findViewById(R.id.listview_find_cc_list);
		listview.setXListViewListener(this);
		listview.setPullLoadEnable(true);

		// This listener does nothing with the clicked row.
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});

		adapter = new VideoAdapter(getActivity(), listAll, listview);
		listview.setAdapter(adapter);

		dialog = new ThreadWithProgressDialog();
		dialog.Run(getActivity(), new GetPostListThread(), "");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("CCFrag");
		// Playback pauses whenever this page stops being in the foreground, and onResume resumes
		// it.
		MediaHelp.pause();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("CCFrag");
		MediaHelp.resume();
	}

	// ------------------------------------------------------------------------------------
	// ----------------------- 下拉刷新 上拉加载的事件监听 -------------------------------
	// ------------------------------------------------------------------------------------

	@Override
	public void onRefresh() {
		page = 0;
		dialog.Run(getActivity(), new GetPostListThread(), "");

	}

	@Override
	public void onLoadMore() {
		page++;
		dialog.Run(getActivity(), new GetPostListThread(), "");
	}

	// ------------------------------------------------------------------------------------
	// ----------------------- 获取列表数据 的任务类 ---------------------------------------
	// ------------------------------------------------------------------------------------
	private class GetPostListThread implements ThreadWithProgressDialogTask {

		@Override
		public boolean TaskMain() {
			// order goes to getVideoList as the category id. The page size of 15 must match the
			// last-page check in OnTaskDone.
			list = getDatas.getVideoList(page, 15, order);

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
				// Fewer than 15 items marks the last page, yet those items are still appended
				// below.
				if (list.size() < 15) {
					listview.setFootViewText("已显示全部内容");
				}
				listAll.addAll(list);
				adapter.notifyDataSetChanged();
				// Emptied only after its items are copied into listAll.
				list.clear();

			} else {
				listview.setFootViewText("已显示全部内容");

			}

			return true;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogCat.log("requestCode" + requestCode);
		super.onActivityResult(requestCode, resultCode, data);

		// Without a "position" extra, seekTo receives 0. The seek comes first, so continuePlay
		// resumes from that point.
		LogCat.log("回调" + data.getIntExtra("position", 0));
		MediaHelp.getInstance().seekTo(data.getIntExtra("position", 0));
		adapter.continuePlay();

	}

}
