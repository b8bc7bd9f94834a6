/*
 * Fragment that lists posts fetched 15 at a time through GetData.getClassificationPostListById
 * with its order, and opens PostActivity for a tapped post. Its root view is inflated once and
 * reused: onCreateView keeps an existing view, and onDestroyView detaches it from its parent so it
 * can be attached again. Fetches run as GetPostListThread tasks under ThreadWithProgressDialog;
 * refresh resets page and load-more advances it, as in AAFrag. The type argument does not reach
 * the fetch and only decides in OnTaskDone whether a result is shown.
 */
package com.tools.news.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.tools.news.R;
import com.tools.news.activities.PostActivity;
import com.tools.news.adapter.PostListAdapter;
import com.tools.news.bean.Post;
import com.tools.news.helper.APKHelper;
import com.tools.news.interfaces.GetData;
import com.tools.news.tools.ThreadWithProgressDialog;
import com.tools.news.tools.ThreadWithProgressDialogTask;
import com.tools.news.view.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class AFrag extends Fragment implements XListView.IXListViewListener{

	private int page = 0;	
	private int order = 1;
	private XListView listview;
	private ThreadWithProgressDialog dialog;
	private List<Post> list;//临时列表层
	private List<Post> listAll;//总列表层
	private GetData getDatas;
	private PostListAdapter adapter;
	private View view;
	private String type = "";
	public AFrag(){}
	/** order and type are kept in the arguments, which the system hands back to a restored fragment. */
	public AFrag(int order,String type){
		super();
		this.order = order;
		this.type = type;
		Bundle args = new Bundle();
		args.putInt("order", order);
		args.putString("type", type);
		setArguments(args);
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		if (getArguments() != null) {
			order = getArguments().getInt("order");
			type = getArguments().getString("type");
		}
		// Because view is reused, initWidget, with its lists, adapter and first fetch, runs once
		// per fragment instance rather than once per view creation.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_hot_a_main, container, false);
			initWidget();
		}
		return view;
	}
	
	private void initWidget() {
		list = new ArrayList<Post>();
		listAll = new ArrayList<Post>();
		getDatas = new GetData(getActivity());
		listview = (XListView)view.findViewById(R.id.listview_notice_list);
		listview.setXListViewListener(this);
		
		listview.setPullLoadEnable(true);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position,long id) 
			{
				Intent intent = new Intent();
				intent.setClass(getActivity(), PostActivity.class);
				// Tap positions run one ahead of listAll, so position - 1 picks the post; position
				// 1 reads listAll index 0.
				intent.putExtra("id",listAll.get(position-1).getPost_id());
				intent.putExtra("title",listAll.get(position-1).getPost_title());
				intent.putExtra("content",listAll.get(position-1).getPost_content());
				intent.putExtra("url",listAll.get(position-1).getPost_img_small1());
				intent.putExtra("commentCount",listAll.get(position-1).getPost_commentCount());
				startActivity(intent);
				
				// collectTopTenFuns gets the post's style and "news" on a separate thread started
				// after startActivity, so the tap handler does not wait for it.
				new Thread(new Runnable(){
					@Override
					public void run() {
						new APKHelper(getActivity()).collectTopTenFuns(listAll.get(position-1).getPost_style(),"news");
					}			
				}).start();
						
			}
			
		});
		adapter = new PostListAdapter(getActivity(), listAll);
		listview.setAdapter(adapter);
		dialog = new ThreadWithProgressDialog();
		dialog.Run(getActivity(), new GetPostListThread(),"");
	}
	
	@Override
    public void onDestroyView() {
        // A view that still has a parent cannot be added to another ViewGroup, so the cached view
        // is removed from its old container here.
        if (view != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        super.onDestroyView();
    }
	
	@Override
    public void onResume() {
	    super.onResume();
	    MobclickAgent.onPageStart("AFrag"); //手动统计页面
	}
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AFrag");  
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
	private class GetPostListThread implements ThreadWithProgressDialogTask{

		@Override
		public boolean TaskMain() {
			list = getDatas.getClassificationPostListById(page,15,order);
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
			// When type equals the literal tested here, the fetched page goes unused and listAll
			// stays as it was. The refresh and load-more indicators above are stopped either way.
			if(!type.equals("视频")){
				if(list.size()>0){
					if(page==0){
						listAll.clear();
					}
					if(list.size()<15){
						listview.setFootViewText("已显示全部内容");
					}
					listAll.addAll(list);
					adapter.notifyDataSetChanged();
					list.clear();
				}
				else{
					listview.setFootViewText("已显示全部内容");
				}
			}			
			return true;
		} 	
	}
}
