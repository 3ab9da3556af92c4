package com.norletra.core;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.WindowManager;

/**
 * The activity the game runs in. onCreate sets Core up, then calls onInit() and onMainCreate();
 * onReady() runs once, when the game view first has its size. While resumed, a frame runs about
 * every 16 ms on the main thread: Core updates the top state, then the view draws it.
 */
public abstract class CoreActivity extends Activity {
	private static final long FRAME_MILLIS = 16;

	private CoreView mCoreView;
	private boolean mReady = false;
	private boolean mRunning = false;
	private Handler mHandler = new Handler(Looper.getMainLooper());

	private Runnable mFrame = new Runnable() {
		@Override
		public void run() {
			if (!mRunning) {
				return;
			}
			Core.update();
			if (mCoreView != null) {
				mCoreView.invalidate();
			}
			mHandler.postDelayed(this, FRAME_MILLIS);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Core.init(this);
		onInit();
		onMainCreate();
	}

	protected void onInit() {
	}

	protected void onMainCreate() {
	}

	protected void onReady() {
	}

	void onViewSized() {
		if (!mReady) {
			mReady = true;
			onReady();
		}
	}

	public void setCoreView(CoreView view) {
		mCoreView = view;
	}

	CoreView getCoreView() {
		return mCoreView;
	}

	public void keepScreenOn(boolean on) {
		if (on) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Core.resume();
		if (!mRunning) {
			mRunning = true;
			mHandler.post(mFrame);
		}
	}

	@Override
	protected void onPause() {
		mRunning = false;
		mHandler.removeCallbacks(mFrame);
		Core.pause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		onTerm();
		super.onDestroy();
	}

	/**
	 * Ends every state and frees the sounds.
	 */
	public void onTerm() {
		Core.term();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return stateTakesKey(true, keyCode, event) || super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return stateTakesKey(false, keyCode, event) || super.onKeyUp(keyCode, event);
	}

	/**
	 * Keys go to the top state first; what it does not handle goes to the activity's default.
	 */
	private boolean stateTakesKey(boolean down, int keyCode, KeyEvent event) {
		synchronized (Core.getLock()) {
			GameState state = Core.getTopState();
			if (state == null) {
				return false;
			}
			return down ? state.onKeyDown(keyCode, event) : state.onKeyUp(keyCode, event);
		}
	}
}
