/*
 * Fragment that lists videos fetched page by page, 15 at a time, through
 * GetData.getVideoPostListById with the fragment's order value. Each fetch runs as a
 * GetPostListThread task under ThreadWithProgressDialog. TaskMain stores the page in list;
 * OnTaskDone then stops the list's indicators and merges list into listAll, the list the
 * VideoAdapter was built on. Refresh resets page to 0 so the next result replaces listAll, and
 * load-more bumps page so the result is appended. Returning from a launched activity seeks the
 * shared MediaHelp player and resumes playback.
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

public class AAFrag extends Fragment implements XListView.IXListViewListener {

	/**
	 * Zero-based page number sent to the fetch. onRefresh resets it and onLoadMore increments it
	 * before each task starts.
	 */
	private int page = 0;
	/**
	 * Passed straight to getVideoPostListById; stays 1 when the no-argument constructor is used.
	 * Kept in the arguments, which the system hands back to a restored fragment.
	 */
	private int order = 1;
	private XListView listview;
	private ThreadWithProgressDialog dialog;
	private List<Video> list;//临时列表层
	private List<Video> listAll;//总列表层
	private GetData getDatas;
	private View view;
	private VideoAdapter adapter;
	
	public AAFrag(){}
	public AAFrag(int order){
		super();
		this.order = order;
		Bundle args = new Bundle();
		args.putInt("order", order);
		setArguments(args);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (getArguments() != null) {
			order = getArguments().getInt("order");
		}
		view = inflater.inflate(R.layout.fragment_find_cc_main, container, false);
		initWidget();
		return view;
	}

	private void initWidget() {
		list = new ArrayList<Video>();
		listAll = new ArrayList<Video>();
		getDatas = new GetData(getActivity());
		listview = (XListView)view.findViewById(R.id.listview_find_cc_list);
		listview.setXListViewListener(this);
		listview.setPullLoadEnable(true);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) 
			{
				
			}
			
		});
		adapter = new VideoAdapter(getActivity(), listAll, listview);
		listview.setAdapter(adapter);
		dialog = new ThreadWithProgressDialog();
		dialog.Run(getActivity(), new GetPostListThread(),"");
	}

	private class GetPostListThread implements ThreadWithProgressDialogTask{

		@Override
		public boolean TaskMain() {
			// The 15 requested here and the 15 tested in OnTaskDone must stay equal, since a
			// result shorter than that is read as the last page.
			list = getDatas.getVideoPostListById(page, 15,order);
			return true;
		}

		@Override
		public boolean OnTaskDismissed() {
			return false;
		}

		@Override
		public boolean OnTaskDone() {
			listview.stopRefresh();
			listview.stopLoadMore();
			if(list.size()>0){
				if(page==0){
					listAll.clear();
				}
				// Example: page 2 returns 7 videos. Page is not 0, so listAll is kept; 7 < 15, so
				// the footer shows the end-of-list text; and the 7 are appended.
				if(list.size()<15){
					listview.setFootViewText("已显示全部内容");
				}
				listAll.addAll(list);
				adapter.notifyDataSetChanged();
				// listAll already holds its own references to the items, so clearing list here
				// leaves the shown rows intact.
				list.clear();
			}
			else{
				listview.setFootViewText("已显示全部内容");
			}
			return true;
		}
		
	}
	@Override
    public void onResume() {
	    super.onResume();
	    MobclickAgent.onPageStart("AAFrag"); //手动统计页面
	}
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AAFrag"); 
    }
	@Override
	public void onRefresh() {
		page = 0;
		dialog.Run(getActivity(), new GetPostListThread(),"");
	}

	@Override
	public void onLoadMore() {
		page++;
		dialog.Run(getActivity(), new GetPostListThread(),"");
	}
	@Override
    public void onActivityResult(int requestCode, int resultCode , Intent data) {
    	LogCat.log("requestCode"+requestCode);
        super.onActivityResult(requestCode , resultCode ,data);
        LogCat.log("回调"+data.getIntExtra("position", 0));
        // Seeks to the position extra, or 0 if it is absent, before continuePlay, so playback
        // resumes from there.
        MediaHelp.getInstance().seekTo(data.getIntExtra("position", 0));
        adapter.continuePlay();
        
    }
}
