/*
 * Holds two content fragments, a CFrag for video categories and a DFrag for jokes, and two radio
 * buttons swap them in one container. switchContent hides the current fragment and then adds or
 * shows the target. The field fragment tracks which one is current.
 */
package com.tools.news.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.tools.news.R;
import com.tools.news.helper.MediaHelp;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现
 */
public class FindFragment extends Fragment {

	private View root_view;

	private CFrag cfrag;
	private DFrag dfrag;

	private Fragment fragment;

	private RadioButton video, joke;
	private List<String> list;

	public FindFragment() {
	}

	/**
	 * The list is handed on to CFrag for its tabs. It is kept in the arguments, which the system
	 * hands back to a restored fragment.
	 */
	public FindFragment(List<String> list) {
		this.list = list;
		Bundle args = new Bundle();
		args.putStringArrayList("list", new ArrayList<String>(list));
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		list = getArguments().getStringArrayList("list");
		root_view = inflater.inflate(R.layout.fragment_find_main, container,
				false);
		initView();
		return root_view;
	}

	private void initView() {
		// A blank Fragment stands in as the current one so the first switchContent has something
		// to hide. It is never passed as a target, so it is never added.
		fragment = new Fragment();

		// Both fragments are built once, and later switches reuse them, so each keeps its state
		// while hidden.
		cfrag = new CFrag(list);
		dfrag = new DFrag();

		video = (RadioButton) root_view.findViewById(R.id.radiobtn_find_video);
		joke = (RadioButton) root_view.findViewById(R.id.radiobtn_find_joke);

		switchContent(fragment, cfrag);

		video.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				switchContent(fragment, cfrag);

			}
		});
		joke.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				switchContent(fragment, dfrag);
			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("FindFragment");
		MediaHelp.pause();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("FindFragment");
		MediaHelp.resume();
	}

	/** 更换Fragment */
	private void switchContent(Fragment from, Fragment to) {
		// Tapping the button of the fragment already shown does nothing.
		if (fragment != to) {
			fragment = to;
			// The transaction uses the activity's fragment manager, so base_find_content is looked
			// up in the activity's view hierarchy.
			FragmentTransaction transaction = getActivity()
					.getSupportFragmentManager().beginTransaction();
			if (!to.isAdded()) { // 先判断是否被add过
				transaction.hide(from).add(R.id.base_find_content, to).commit(); // 隐藏当前的fragment,add下一个到Activity中
			} else {
				transaction.hide(from).show(to).commit(); // 隐藏当前的fragment，显示下一个
			}
		}
	}
}
