/*
 * Shows a swipeable tab bar whose pages come from a list of "id:title" strings. The list is stored
 * in the arguments and read back in onCreateView, which starts GetPostClassify under a progress
 * dialog. TaskMain splits each entry into the parallel ids and titles arrays. OnTaskDone then
 * builds MyAdapter over the titles and binds the tab strip. MyAdapter creates each page lazily and
 * caches it by position in fragments.
 */
package com.tools.news.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tools.news.R;
import com.tools.news.helper.MediaHelp;
import com.tools.news.tools.ThreadWithProgressDialog;
import com.tools.news.tools.ThreadWithProgressDialogTask;
import com.tools.news.tools.ToastShow;
import com.tools.news.view.PagerSlidingTabStrip;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

public class NoticeFragment extends Fragment{
	private List<Fragment> fragments;
	private List<String> list;
	private View root_view;
	private ThreadWithProgressDialog dialog;
	private String[] titles;
	private int[] ids;
	@BindView(id = R.id.sliding_pager)
	private ViewPager pager;
	private PagerSlidingTabStrip tabs;

	/**
	 * Needed so the system can recreate the fragment; the list then comes back through the
	 * arguments read in onCreateView.
	 */
	public NoticeFragment(){}
	/**
	 * Each entry is expected as "id:title", for example "3:news" gives id 3 and title "news". The
	 * list is kept in the arguments, which the system hands back to a restored fragment.
	 */
	public NoticeFragment(List<String> list){
		this.list=list;
		Bundle args=new Bundle();
		args.putStringArrayList("list",new ArrayList<String>(list));
		setArguments(args);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// Reading from the arguments instead of the field keeps the list available after the
		// fragment is recreated through the no-argument constructor.
		list=getArguments().getStringArrayList("list");
		root_view = inflater.inflate(R.layout.fragment_hot_main, container, false);
		initView();
		return root_view;
	}
	
	private void initView() {	
		// Starts a fresh page cache each time the view is created.
		fragments = new ArrayList<Fragment>();
		pager = (ViewPager) root_view.findViewById(R.id.sliding_pager);
		tabs = (PagerSlidingTabStrip) root_view.findViewById(R.id.sliding_tabs);
		dialog=new ThreadWithProgressDialog();
		dialog.Run(getActivity(), new GetPostClassify(), "");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("NoticeFragment");
		MediaHelp.pause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("NoticeFragment");
		MediaHelp.resume();
	}

	/**
	 * 获取文章类别
	 */
	private class GetPostClassify implements ThreadWithProgressDialogTask{
		@Override
		public boolean TaskMain() {
			// With an empty list, titles stays unset and OnTaskDone shows the network error toast.
			if(list.size()>0){
				titles=new String[list.size()];
				ids=new int[list.size()];
				for(int k=0;k<list.size();k++){
					// Only the first two parts after splitting are used, so "5:a:b" gives id 5 and
					// title "a". An entry with no colon throws ArrayIndexOutOfBoundsException, and
					// a non-numeric id throws NumberFormatException.
					ids[k]=Integer.parseInt(list.get(k).split(":")[0]);
					titles[k]=list.get(k).split(":")[1];
				}
			}
			return true;
		}
		
		@Override
		public boolean OnTaskDone() {
			if(titles!=null&&titles.length>0){
				pager.setAdapter(new MyAdapter(getChildFragmentManager(),titles));
				tabs.setViewPager(pager);
			}else{
				ToastShow.shortMessage(getActivity(), "网络异常");
			}
			return true;
		}

		@Override
		public boolean OnTaskDismissed() {
			return false;
		}
	}
	
	public class MyAdapter extends FragmentPagerAdapter {
		String[] _titles;
		
		public MyAdapter(FragmentManager fragmentManager,String[] titles) {
			super(fragmentManager);
			this._titles=titles;
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			return _titles[position];
		}

		@Override
		public int getCount() {
			return _titles.length;
		}

		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter calls getItem only when its FragmentManager has no fragment for
			// that position, so this cache is a second lookup within the current view.
			if (fragments.size() > position) {
				Fragment f = fragments.get(position);
				if (f != null) {
					return f;
				}
			}
			// Pads with nulls so set() can write at any position; with an empty cache, position 2
			// adds three nulls and stores the page at index 2.
			while (position >= fragments.size()) {
				fragments.add(null);
			}
			Fragment f;
			// The title "视频" picks AAFrag, built with only the id; every other title gets AFrag,
			// built with both id and title, indexed in parallel with _titles.
			if(_titles[position].equals("视频")){
				f = new AAFrag(ids[position]);
			}else{
				f = new AFrag(ids[position],_titles[position]);
			}
			
			fragments.set(position, f);
			return f;
		}
		
	}
}
