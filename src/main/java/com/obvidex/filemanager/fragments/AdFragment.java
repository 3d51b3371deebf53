package com.obvidex.filemanager.fragments;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvidex.filemanager.R;

/**
 * Stand-in for the ad banner: ad services are not rebuilt here, so this fragment only shows a
 * plain placeholder banner above the folder list.
 */
public class AdFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		TextView banner = new TextView(getActivity());
		banner.setText(R.string.lbl_ad_placeholder);
		banner.setGravity(Gravity.CENTER);
		banner.setTextColor(Color.BLACK);
		banner.setMinHeight((int) (50 * getResources().getDisplayMetrics().density));
		banner.setBackgroundColor(getResources().getColor(R.color.ad_banner));
		return banner;
	}
}
