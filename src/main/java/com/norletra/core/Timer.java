package com.norletra.core;

import android.os.SystemClock;

/**
 * Measures the time between two update() calls, in milliseconds of SystemClock.uptimeMillis().
 */
public class Timer {
	private long mLastTime;
	private long mDeltaMillis;

	public void start() {
		mLastTime = SystemClock.uptimeMillis();
		mDeltaMillis = 0;
	}

	public void update() {
		long now = SystemClock.uptimeMillis();
		mDeltaMillis = now - mLastTime;
		mLastTime = now;
	}

	public long getTimeDeltaMillis() {
		return mDeltaMillis;
	}

	/**
	 * Forgets the time passed since the last update, so the next delta is small.
	 */
	public void restart() {
		start();
	}
}
