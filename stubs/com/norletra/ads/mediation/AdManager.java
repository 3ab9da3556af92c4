/*
 * STAND-IN (stubs/): a plain replacement for the ad service's manager. It asks no network and
 * needs no publisher id: start() reports a loaded ad to the listeners on the UI thread, so that
 * the game's own listener, banner animation and nudge timer run.
 */
package com.norletra.ads.mediation;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.norletra.ads.admob.AdCtrlAdmob;

import java.util.Vector;

public class AdManager {
	private Activity mActivity;
	private AdCtrlAdmob mCtrl;
	private Vector<AdListener> mListeners = new Vector<AdListener>();
	private boolean mLoaded = false;

	public AdManager(Activity activity) {
		mActivity = activity;
	}

	public void init() {
		mCtrl = null;
		mListeners.clear();
		mLoaded = false;
	}

	public void registerCtrl(AdCtrlAdmob ctrl) {
		mCtrl = ctrl;
	}

	public void addListener(AdListener listener) {
		mListeners.add(listener);
	}

	public AdCtrlAdmob getCurrentCtrl() {
		return mCtrl;
	}

	public void start() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (mActivity.isDestroyed()) {
					return;
				}
				mLoaded = true;
				for (AdListener listener : mListeners) {
					listener.OnAdLoaded();
				}
			}
		});
	}

	/**
	 * Holds the banner where it is.
	 */
	public void pause() {
		mCtrl.getAdView().clearAnimation();
	}

	/**
	 * Shows the banner again once an ad has loaded.
	 */
	public void resume() {
		if (mLoaded) {
			mCtrl.getAdView().setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Removes the banner from its layout.
	 */
	public void term() {
		View adView = mCtrl.getAdView();
		if (adView.getParent() != null) {
			((ViewGroup) adView.getParent()).removeView(adView);
		}
	}
}
