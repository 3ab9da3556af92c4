/*
 * STAND-IN (stubs/): a plain replacement for the ad service's AdMob control. Its banner is a
 * placeholder view with the word "Ad", put at the bottom of the layout with the given id and
 * Core.getAdHeight() tall; it stays invisible until the game shows it. flag and publisherId are
 * not used.
 */
package com.norletra.ads.admob;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norletra.core.Core;

public class AdCtrlAdmob {
	private TextView mAdView;

	public AdCtrlAdmob(Activity activity, int layoutId, boolean flag, String publisherId) {
		mAdView = new TextView(activity);
		mAdView.setText("Ad");
		mAdView.setTextColor(Color.WHITE);
		mAdView.setBackgroundColor(0xFF455A64);
		mAdView.setGravity(Gravity.CENTER);
		mAdView.setVisibility(View.INVISIBLE);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, Core.getAdHeight());
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		((ViewGroup) activity.findViewById(layoutId)).addView(mAdView, params);
	}

	public View getAdView() {
		return mAdView;
	}
}
