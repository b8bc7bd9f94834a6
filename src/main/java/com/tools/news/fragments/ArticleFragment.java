/*
 * Turns a list of "id:title" strings into tab pages: the list travels in the fragment's arguments,
 * onCreateView splits it into the parallel titles and ids arrays, and the inner adapter makes one
 * BFrag per id while the tab strip shows the titles. An empty list leaves the pager without an
 * adapter and shows a network toast.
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
import com.tools.news.tools.ToastShow;
import com.tools.news.view.PagerSlidingTabStrip;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 吐槽 tab: one BFrag page per "id:title" entry (ids 1, 2, 3 give 8点档, 按日期, 热门), under a tab
 * strip, as NoticeFragment does for 热点.
 */
public class ArticleFragment extends Fragment{
	private List<String> list;
	private String[] titles;
	private int[] ids;

	/**
	 * An instance made with this constructor must already carry a "list" argument, since
	 * onCreateView reads the arguments without a check; the system restores saved arguments when
	 * it re-creates the fragment this way.
	 */
	public ArticleFragment(){}
	/** The list is kept in the arguments, which the system hands back to a restored fragment. */
	public ArticleFragment(List<String> list){
		this.list=list;
		Bundle args=new Bundle();
		// putStringArrayList accepts only an ArrayList, hence the copy.
		args.putStringArrayList("list",new ArrayList<String>(list));
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		list=getArguments().getStringArrayList("list");
		View root_view = inflater.inflate(R.layout.fragment_hot_main, container, false);
		ViewPager pager = (ViewPager) root_view.findViewById(R.id.sliding_pager);
		PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) root_view.findViewById(R.id.sliding_tabs);
		if(list.size()>0){
			titles=new String[list.size()];
			ids=new int[list.size()];
			for(int k=0;k<list.size();k++){
				// Example: "2:按日期" splits into "2" and "按日期", giving id 2 and that title. An entry
				// without a colon or with a non-numeric id throws here, and text after a second
				// colon is dropped.
				ids[k]=Integer.parseInt(list.get(k).split(":")[0]);
				titles[k]=list.get(k).split(":")[1];
			}
			// Pages live inside this fragment, so the child fragment manager holds them.
			pager.setAdapter(new MyAdapter(getChildFragmentManager()));
			tabs.setViewPager(pager);
		}else{
			ToastShow.shortMessage(getActivity(), "网络异常");
		}
		return root_view;
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ArticleFragment");
		MediaHelp.pause();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ArticleFragment");
		MediaHelp.resume();
	}

	public class MyAdapter extends FragmentPagerAdapter {
		public MyAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}

		@Override
		public int getCount() {
			return titles.length;
		}

		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter calls getItem only for a position whose fragment the child
			// manager does not already hold, so each BFrag is created once and then reused.
			return new BFrag(ids[position]);
		}
	}
}
