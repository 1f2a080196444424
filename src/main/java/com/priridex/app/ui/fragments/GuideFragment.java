/*
 * One page of the guide pager. Only the page whose "position" argument equals LAST_PAGE wires up
 * the start button. Tapping it records that first_open_key is false, then finishes the host
 * activity with result code 100.
 */
package com.priridex.app.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.priridex.app.util.SharePreferenceUtil;
import com.ygjscd.app.R;

/**
 * One page of the first-run guide; the last page's button ends the guide for good.
 */
public class GuideFragment extends Fragment implements View.OnClickListener {

	/**
	 * Pages are compared to this value by equality, so only position 3 gets the button.
	 */
	private static final int LAST_PAGE = 3;

	public static Fragment newInstance(int position) {
		GuideFragment fragment = new GuideFragment();
		Bundle args = new Bundle();
		args.putInt("position", position);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_guide, container, false);
		View startBtn = view.findViewById(R.id.guide_start_btn);
		if (getArguments().getInt("position") == LAST_PAGE) {
			startBtn.setOnClickListener(this);
		} else {
			// GONE, not INVISIBLE, so the hidden button takes no space on the other pages.
			startBtn.setVisibility(View.GONE);
		}
		return view;
	}

	@Override
	public void onClick(View v) {
		// The flag is written with a synchronous commit before the activity finishes.
		SharePreferenceUtil.getInstance().setBooleanValue(getActivity(), "first_open_key", false);
		getActivity().setResult(100);
		getActivity().finish();
	}
}
