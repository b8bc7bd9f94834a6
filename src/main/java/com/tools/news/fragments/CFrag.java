/*
 * Builds a tab strip and pager of video categories from "id:title" strings, with one CCFrag per
 * category. After inflation, a GetPostListThread splits each entry into the parallel arrays ids
 * and titles. OnTaskDone then sets a MyAdapter over titles on the pager and binds the tab strip to
 * it. If no titles were parsed, it shows a network-error toast instead. MyAdapter creates each
 * category page on first request and caches it in fragments by position.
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
import com.tools.news.view.PagerSlidingTabStripTwo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CFrag extends Fragment {

	private View view;

	private PagerSlidingTabStripTwo tab;
	private ViewPager pager;
	private List<String> list;// "id:标题" 形式的分类列表
	private List<Fragment> fragments;

	/**
	 * titles[i] and ids[i] come from the same entry, and i is also the pager position that uses
	 * them.
	 */
	private String[] titles;
	private int[] ids;

	private ThreadWithProgressDialog dialog;

	public CFrag() {
	}

	/** The list is kept in the arguments, which the system hands back to a restored fragment. */
	public CFrag(List<String> list) {
		this.list = list;
		Bundle args = new Bundle();
		args.putStringArrayList("list", new ArrayList<String>(list));
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The list is read from the arguments, not the field, so a rebuilt fragment gets it too.
		list = getArguments().getStringArrayList("list");
		view = inflater
				.inflate(R.layout.fragment_find_c_main, container, false);

		initWidget();
		return view;
	}

	private void initWidget() {

		// Holds the created pages by position; MyAdapter fills it lazily.
		fragments = new ArrayList<Fragment>();
		tab = (PagerSlidingTabStripTwo) view
				.findViewById(R.id.sliding_find_c_tabs);
		pager = (ViewPager) view.findViewById(R.id.sliding_find_c_pager);

		dialog = new ThreadWithProgressDialog();
		dialog.Run(getActivity(), new GetPostListThread(), "");
	}

	// ------------------------------------------------------------------------------------
	// ----------------------- 获取列表数据 的任务类 ---------------------------------------
	// ------------------------------------------------------------------------------------
	private class GetPostListThread implements ThreadWithProgressDialogTask {

		@Override
		public boolean TaskMain() {
			if (list.size() > 0) {
				titles = new String[list.size()];
				ids = new int[list.size()];

				for (int i = 0; i < list.size(); i++) {
					// Only the first two parts of the split are used: "12:News" gives id 12 and
					// title "News", and "3:a:b" gives title "a".
					ids[i] = Integer.parseInt(list.get(i).split(":")[0]);
					titles[i] = list.get(i).split(":")[1];
				}
				return true;
			} else {
				return true;
			}
		}

		@Override
		public boolean OnTaskDismissed() {
			return false;
		}

		// 获取数据后的界面更新
		@Override
		public boolean OnTaskDone() {

			// titles stays null when the list was empty, so both that case and an empty array lead
			// to the toast.
			if (titles != null && titles.length > 0) {
				// The child fragment manager owns the nested CCFrag pages, so they belong to this
				// fragment.
				pager.setAdapter(new MyAdapter(getChildFragmentManager(),
						titles));
				tab.setViewPager(pager);
			} else {
				ToastShow.shortMessage(getActivity(), "网络异常");

			}

			return true;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("CFrag");
		MediaHelp.pause();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("CFrag");
		MediaHelp.resume();
	}

	public class MyAdapter extends FragmentPagerAdapter {
		String[] _titles;

		public MyAdapter(FragmentManager fm, String[] t) {
			super(fm);
			_titles = t;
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

			Fragment page;
			// A page cached at this position is reused instead of being built again.
			if (fragments.size() > position) {
				page = fragments.get(position);
				if (page != null) {
					return page;
				}
			}
			// Pads with nulls until position is a valid index. With size 1 and position 3, three
			// nulls are added so set(3) works.
			while (position >= fragments.size()) {
				fragments.add(null);
			}
			// The page gets the category id parsed for the same position as its tab title.
			page = new CCFrag(ids[position]);
			fragments.set(position, page);

			return page;
		}

	}

	public static View preView;

}
