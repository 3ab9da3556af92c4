/*
 * Hosts the game screen. onMainCreate installs the layout and CoreView and, when ads are enabled,
 * builds an AdManager with one AdMob controller and a listener. onReady turns on anti-aliasing,
 * loads sounds and enters the main menu under the core lock. When an ad loads, the listener brings
 * the banner in with a random animation and starts a Timer that posts a wiggle animation to the UI
 * thread. The timer stops on pause or ad failure and restarts on resume; the ad manager is paused,
 * resumed and terminated along with the activity.
 */
package com.norletra.chaintheory;

import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import com.norletra.ads.admob.AdCtrlAdmob;
import com.norletra.ads.mediation.AdListener;
import com.norletra.ads.mediation.AdManager;
import com.norletra.core.Core;
import com.norletra.core.CoreActivity;
import com.norletra.core.CoreView;
import com.norletra.core.Debug;
import com.norletra.core.Renderer;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Main Activity (main window)
 * 
 */
public class MainActivity extends CoreActivity {
	private static final String TAG = MainActivity.class.getSimpleName();

	private AdManager mAdManager;
	private Timer mTimer;
	/**
	 * Runs on the Timer's own thread, so it only checks for a banner view and hands the animation
	 * work to the UI thread.
	 */
	class AdNotifyTimeTask extends TimerTask {
		@Override
		public void run() {
			if (mAdManager.getCurrentCtrl().getAdView() != null) {
				adViewNotificationMethod();
			}
		}
	}

	@Override
	protected void onMainCreate() {
		// norletra layout
		setContentView(R.layout.norletra_layout);
		
		/* add CoreView to the container */
		setCoreView((CoreView) findViewById(R.id.id_norletra_view));

        // keep the screen on
		keepScreenOn(true);

		/* AdMob (ENABLE ADS + INITIALIZATION) */
		Core.enableAds();
		if(Core.areAdsEnabled()) {
			Debug.inf(TAG, "Ads enabled");
			mAdManager = new AdManager(this);
			mAdManager.init();
			AdCtrlAdmob adCtrlAdmob = new AdCtrlAdmob(this, R.id.id_norletra_relative_layout, true, "YOUR_ADMOB_PUBLISHER_ID");
			mAdManager.registerCtrl(adCtrlAdmob);
	 		mAdManager.addListener(new CustomAdListener());
	 		mAdManager.start();  
		}
    }

    /**
     * Random animation for ad banner
     * 
     * @return animation
     */
    protected Animation getAdAnimation() {
		Animation anim = null;
		// Each of the four entrances is equally likely: a fade in, a rise from one ad height
		// below, or a slide in from the left or right edge across the renderer width. Every
		// entrance lasts 1.5 s, accelerates and keeps its end state.
		int animId = Core.getRandom().nextInt(4);
		switch (animId) {
		case 0:
			anim = new AlphaAnimation(0.0f, 1.0f);
			anim.setDuration(1500);
			anim.setFillAfter(true);
			anim.setInterpolator(new AccelerateInterpolator());
			break;
		case 1:
			anim = new TranslateAnimation(0, 0, Core.getAdHeight(), 0);
			anim.setDuration(1500);
			anim.setFillAfter(true);
			anim.setInterpolator(new AccelerateInterpolator());
			break;
		case 2:
			anim = new TranslateAnimation(-Renderer.getWidth(), 0, 0, 0);
			anim.setDuration(1500);
			anim.setFillAfter(true);
			anim.setInterpolator(new AccelerateInterpolator());
			break;
		case 3:
			anim = new TranslateAnimation(Renderer.getWidth(), 0, 0, 0);
			anim.setDuration(1500);
			anim.setFillAfter(true);
			anim.setInterpolator(new AccelerateInterpolator());
			break;
		}

		return anim;
	}
	
	/**
	 * Re-reads the view on the UI thread, makes it visible and replaces any running animation with
	 * the wiggle.
	 */
	private Runnable adViewNotification = new Runnable() {
		@Override
		public void run() {
			View adView = mAdManager.getCurrentCtrl().getAdView();
			if(adView != null) {
				adView.setVisibility(View.VISIBLE);
				adView.clearAnimation();
				adView.startAnimation(getAdNotify());
			}
		}
	};
	
	private void adViewNotificationMethod() {
		runOnUiThread(adViewNotification);
	}
	
	protected Animation getAdNotify() {
		AnimationSet animationSet = new AnimationSet(true);
		// Three 1 s translations start at 0, 1000 and 2000 ms and go from 0 to distance, distance
		// to -distance, and -distance back to 0; at scale 2 the distance is 40 px.
		int distance = (int)(20f * Core.getScale());
		Animation anim = null;
		anim = new TranslateAnimation(0, distance, 0, 0);
		anim.setStartOffset(0);
		anim.setDuration(1000);
		anim.setFillAfter(false);
		animationSet.addAnimation(anim);
		anim = new TranslateAnimation(distance, -distance, 0, 0);
		anim.setStartOffset(1000);
		anim.setDuration(1000);
		anim.setFillAfter(false);
		animationSet.addAnimation(anim);
		anim = new TranslateAnimation(-distance, 0, 0, 0);
		anim.setStartOffset(2000);
		anim.setDuration(1000);
		anim.setFillAfter(false);
		animationSet.addAnimation(anim);
		return animationSet;
	}

	protected void startTimer() {
		if (mAdManager != null) {
			if (mAdManager.getCurrentCtrl().getAdView() != null) {
				// A cancelled java.util.Timer cannot schedule tasks again, so a fresh one is
				// created; cancelling the old one first leaves a single schedule.
				if (mTimer == null) {
					mTimer = new Timer();
				} else {
					mTimer.cancel();
					mTimer = new Timer();
				}
				// The first wiggle comes after 10000 ms, then one every 20000 ms at a fixed rate.
				mTimer.scheduleAtFixedRate(new AdNotifyTimeTask(), 1 * 10000, 2 * 10000);
			}
		}
	}

	protected void stopTimer() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}
	
	@Override
	protected void onInit() {
		super.onInit();
	}

	@Override
	protected void onReady() {
		super.onReady();

        Core.checkPackage("4@>]<2DFC@:5]492:?E96@CJ");

		// Renderer setup, sound loading and the change to the main-menu state all happen while
		// holding the core lock, so they do not interleave with other code that takes it.
		synchronized (Core.getLock()) {
			/* antyaliasing (better graphics) */
			Renderer.setAntiAlias(true);

            /* load sounds */
            Resources.loadSounds();

			/* menu state */
			Core.changeState(new StateMainMenu(true));
		}
	}
	
	// On Pause
	 public void onPause() {
		    // Cancels pending wiggles; onResume creates a new timer through startTimer.
		    stopTimer();
		    mAdManager.pause();
		    super.onPause();
	}
	 
	// On Resume
	@Override
	public void onResume() {
		// startTimer does nothing until the current controller has an ad view, so before the first
		// load the timer starts only from OnAdLoaded.
		startTimer();
		mAdManager.resume();
		super.onResume();
	}
	
	@Override
	public void onTerm() {
		mAdManager.term();
		super.onTerm();
	}
	

	/**
	 * Registered in onMainCreate. A load brings the banner in and starts the timer, a failure
	 * stops the timer, and the other callbacks only log.
	 */
	protected class CustomAdListener implements AdListener {

		@Override
		public void OnAdLoaded() {
			Log.i(TAG, "--------- loaded");
			View adView = mAdManager.getCurrentCtrl().getAdView();
			if(adView != null) {
				adView.setVisibility(View.VISIBLE);
				adView.clearAnimation();
				adView.startAnimation(getAdAnimation());
				startTimer();
			}			
		}

		@Override
		public void OnAdFailed() {
			Log.i(TAG, "--------- failed");
			stopTimer();
		}

		@Override
		public void OnAdNoFill() {
			Log.i(TAG, "--------- nofill");
		}

		@Override
		public void OnAdClicked() {
			Log.i(TAG, "--------- clicked");
		}

		@Override
		public void OnAdProviderChanged() {
			Log.i(TAG, "--------- changed");
		}
	}
}
