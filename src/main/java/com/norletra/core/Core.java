package com.norletra.core;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;

import java.util.Random;
import java.util.Vector;

/**
 * The engine's shared parts: the running activity, the screen's scale, the frame timer, the lock
 * every frame holds, and the stack of game states. State changes take effect at once, also from
 * inside a state's own update, pause or listener.
 */
public class Core {
	private static final String TAG = Core.class.getSimpleName();
	private static final String HOMEPAGE = "http://www.norletra.com";
	private static final int AD_HEIGHT_DP = 50;

	private static CoreActivity mActivity;
	private static float mScale = 1.0f;
	private static Random mRandom = new Random();
	private static final Object mLock = new Object();
	private static Timer mTimer = new Timer();
	private static Vector<GameState> mStates = new Vector<GameState>();
	private static boolean mAdsEnabled;
	private static boolean mShowFps;
	private static int mFps;
	private static int mFrames;
	private static long mFpsTime;

	static void init(CoreActivity activity) {
		mActivity = activity;
		mScale = activity.getResources().getDisplayMetrics().density;
		mRandom = new Random();
		mTimer = new Timer();
		mTimer.start();
		mStates.clear();
		mAdsEnabled = false;
		mShowFps = true;
	}

	public static Context getContext() {
		return mActivity;
	}

	public static float getScale() {
		return mScale;
	}

	public static Random getRandom() {
		return mRandom;
	}

	public static Object getLock() {
		return mLock;
	}

	public static Timer getTimer() {
		return mTimer;
	}

	static GameState getTopState() {
		return mStates.isEmpty() ? null : mStates.lastElement();
	}

	/**
	 * Ends every state, then starts the new one.
	 */
	public static int changeState(GameState state) {
		synchronized (mLock) {
			endAll();
			mStates.add(state);
			return state.onInit();
		}
	}

	/**
	 * Pauses the top state and starts the new one above it.
	 */
	public static int pushState(GameState state) {
		synchronized (mLock) {
			GameState top = getTopState();
			if (top != null) {
				top.onPause();
			}
			mStates.add(state);
			return state.onInit();
		}
	}

	/**
	 * Ends the top state and resumes the one below.
	 */
	public static int popState() {
		synchronized (mLock) {
			if (mStates.isEmpty()) {
				Debug.err(TAG, "No state to pop!");
				return -1;
			}
			mStates.remove(mStates.size() - 1).onTerm();
			GameState top = getTopState();
			return top == null ? 0 : top.onResume();
		}
	}

	/**
	 * One frame's update: the timer, then the top state.
	 */
	static void update() {
		synchronized (mLock) {
			mTimer.update();
			GameState state = getTopState();
			if (state != null) {
				state.onUpdate();
			}
		}
	}

	/**
	 * One frame's drawing on the game view's canvas.
	 */
	static void render(Canvas canvas) {
		synchronized (mLock) {
			Renderer.setCanvas(canvas);
			GameState state = getTopState();
			if (state != null) {
				state.onRender();
			}
			if (mShowFps) {
				drawFps();
			}
		}
	}

	private static void drawFps() {
		mFrames++;
		long now = SystemClock.uptimeMillis();
		if (now - mFpsTime >= 1000) {
			mFps = mFrames;
			mFrames = 0;
			mFpsTime = now;
		}
		Renderer.setColor(Color.GRAY);
		Renderer.setTypeface(Typeface.DEFAULT);
		Renderer.setTextSize(12 * mScale);
		Renderer.drawText("FPS: " + mFps, 4 * mScale, Renderer.getHeight() - getAdHeight() - 4 * mScale);
	}

	static boolean touch(InputEvent event) {
		synchronized (mLock) {
			GameState state = getTopState();
			return state != null && state.onTouchEvent(event);
		}
	}

	static void pause() {
		synchronized (mLock) {
			GameState state = getTopState();
			if (state != null) {
				state.onPause();
			}
		}
		SoundManager.pauseMusic();
	}

	static void resume() {
		SoundManager.resumeMusic();
		synchronized (mLock) {
			mTimer.restart();
			GameState state = getTopState();
			if (state != null) {
				state.onResume();
			}
		}
	}

	/**
	 * Ends every state and frees the sounds.
	 */
	static void term() {
		synchronized (mLock) {
			endAll();
		}
		SoundManager.release();
	}

	private static void endAll() {
		while (!mStates.isEmpty()) {
			mStates.remove(mStates.size() - 1).onTerm();
		}
	}

	public static void enableAds() {
		mAdsEnabled = true;
	}

	public static boolean areAdsEnabled() {
		return mAdsEnabled;
	}

	/**
	 * The banner's height in pixels while ads are on, else 0.
	 */
	public static int getAdHeight() {
		return mAdsEnabled ? (int) (AD_HEIGHT_DP * mScale) : 0;
	}

	/**
	 * Shows the views laid over the game view, where the banner sits.
	 */
	public static void showAd() {
		View view = mActivity.getCoreView();
		if (!mAdsEnabled || view == null) {
			return;
		}
		ViewGroup parent = (ViewGroup) view.getParent();
		for (int i = 0; i < parent.getChildCount(); i++) {
			parent.getChildAt(i).setVisibility(View.VISIBLE);
		}
	}

	public static void hideFps() {
		mShowFps = false;
	}

	public static void vibrate(long millis) {
		Vibrator vibrator = (Vibrator) mActivity.getSystemService(Context.VIBRATOR_SERVICE);
		if (vibrator != null) {
			vibrator.vibrate(millis);
		}
	}

	public static void startBrowser(String url) {
		mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	public static void openHomepage() {
		startBrowser(HOMEPAGE);
	}

	public static void quit() {
		mActivity.finish();
	}

	/**
	 * The game runs only as the package it was built for: when the running package's name is not
	 * appId, the game quits.
	 */
	public static void checkPackage(String appId) {
		if (!mActivity.getPackageName().equals(appId)) {
			Debug.err(TAG, "Package check failed, quitting!");
			quit();
		}
	}
}
