/*
 * Shows a paged list of posts, picked by order and fetched through GetData, and opens PostActivity
 * for a tapped row. Every load hands a new GetPostListThread to the shared dialog: the first load,
 * a pull-to-refresh and a load-more all work this way. TaskMain stores the fetched page in list,
 * and OnTaskDone merges it into listAll, the list the adapter shows. page is shared by the
 * listener callbacks and the task. Refresh sets it to 0 so the merge replaces listAll, and
 * load-more raises it so the merge appends.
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
import com.tools.news.activities.PostActivity;
import com.tools.news.adapter.ArticleListAdapter;
import com.tools.news.bean.Post;
import com.tools.news.interfaces.GetData;
import com.tools.news.tools.ThreadWithProgressDialog;
import com.tools.news.tools.ThreadWithProgressDialogTask;
import com.tools.news.view.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class BFrag extends Fragment implements XListView.IXListViewListener {

	private View view;

	private XListView listview;

	/**
	 * list holds only the latest fetched page and is emptied after each merge. listAll gathers
	 * every page shown and is the same object given to the adapter, so it is changed in place and
	 * never reassigned.
	 */
	private List<Post> list, listAll;
	private ArticleListAdapter adapter;
	private GetData getDatas;
	private int page = 0;// 列表页数的开始
	private int order = 1;

	private ThreadWithProgressDialog dialog;

	public BFrag() {
	}

	/**
	 * Only 1, 2 and 3 select a list. Any other value never assigns list, so every load finds it
	 * empty. Kept in the arguments, which the system hands back to a restored fragment.
	 */
	public BFrag(int id) {
		order = id;
		Bundle args = new Bundle();
		args.putInt("order", id);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Without arguments, order keeps its default of 1.
		if (getArguments() != null) {
			order = getArguments().getInt("order");
		}
		view = inflater.inflate(R.layout.fragment_article_b_main, container,
				false);

		initWidget();

		return view;
	}

	private void initWidget() {

		list = new ArrayList<Post>();
		listAll = new ArrayList<Post>();
		getDatas = new GetData(getActivity());

		listview = (XListView) view.findViewById(R.id.listview_notice_list);
		listview.setXListViewListener(this);

		listview.setPullLoadEnable(true);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(), PostActivity.class);
				// The click position is one ahead of the listAll index, so position 1 reads
				// listAll.get(0).
				intent.putExtra("id", listAll.get(position - 1).getPost_id());
				intent.putExtra("title", listAll.get(position - 1)
						.getPost_title());
				intent.putExtra("content",
						listAll.get(position - 1).getPost_content());
				intent.putExtra("url",
						listAll.get(position - 1).getPost_img_small1());
				// The praise count is sent as a string under the "commentCount" key.
				intent.putExtra("commentCount",
						String.valueOf(listAll.get(position - 1).getPost_addPraise()));
				startActivity(intent);
			}
		});

		adapter = new ArticleListAdapter(getActivity(), listAll, listview);
		listview.setAdapter(adapter);

		dialog = new ThreadWithProgressDialog();
		// The first page loads as soon as the view is built, while page is still 0.
		dialog.Run(getActivity(), new GetPostListThread(), "");

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("BFrag");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("BFrag");
	}

	// ------------------------------------------------------------------------------------
	// ----------------------- 下拉刷新 上拉加载的事件监听 -------------------------------
	// ------------------------------------------------------------------------------------

	@Override
	public void onRefresh() {
		// A page of 0 makes OnTaskDone clear listAll before adding, so a refresh replaces the rows
		// instead of appending to them.
		page = 0;
		dialog.Run(getActivity(), new GetPostListThread(), "");

	}

	@Override
	public void onLoadMore() {
		// page rises before the task runs, so after pages 0 and 1 have loaded this requests page
		// 2.
		page++;
		dialog.Run(getActivity(), new GetPostListThread(), "");
	}

	// ------------------------------------------------------------------------------------
	// ----------------------- 获取列表数据 的任务类 ---------------------------------------
	// ------------------------------------------------------------------------------------
	private class GetPostListThread implements ThreadWithProgressDialogTask {

		@Override
		public boolean TaskMain() {
			// Each branch asks for 15 items. OnTaskDone treats any page shorter than 15 as the
			// last one, so the two numbers must stay equal.
			if (order == 1) {
				list = getDatas.getEightCommentList(page, 15);
			}

			if (order == 2) {
				list = getDatas.getDataCommentList(page, 15);
			}

			if (order == 3) {
				list = getDatas.getHotCommentList(page, 15);
			}

			// The result is true whatever the fetch returned; OnTaskDone judges an empty page
			// itself.
			return true;
		}

		@Override
		public boolean OnTaskDismissed() {
			return false;
		}

		// 获取数据后的界面更新
		@Override
		public boolean OnTaskDone() {
			// Both indicators are stopped on every outcome, because this one method ends both
			// refresh and load-more.
			listview.stopRefresh();
			listview.stopLoadMore();

			if (list.size() > 0) {
				if (page == 0) {
					listAll.clear();
				}

				// A short page still gets shown: 9 items are appended, and the footer also
				// switches to its end-of-list text.
				if (list.size() < 15) {
					listview.setFootViewText("已显示全部内容");
				}

				listAll.addAll(list);

				adapter.notifyDataSetChanged();

				// The page is emptied only after its items are copied into listAll, so the
				// displayed rows stay.
				list.clear();

			} else {
				listview.setFootViewText("已显示全部内容");

			}

			return true;

		}
	}

}
