/*
 * Spawns exploding circles at random points inside a rectangle as a menu animation. Each update
 * advances the parent's circles and adds the timer delta to an accumulator. Once the accumulator
 * exceeds the delay, it resets and adds at most one circle, as long as fewer than the cap exist.
 */
package com.norletra.chaintheory;

import android.graphics.Rect;

import com.norletra.core.Timer;

import java.util.Random;

/**
 * Random Explosion (menu animation)
 */
public class RandomExplosions extends ExplodingCirclesManager {

	private int mNumOfCircles;
	private Timer mTimer;
	private int mDelayTime = 300;
	private Rect mRect;
	private int mElapsedTime = 0;
	private Random mRandom = new Random();

	public RandomExplosions(int numOfCircles, Rect rect, int delay) {
		super();
		mNumOfCircles = numOfCircles;
		mDelayTime = delay;
		mRect = rect;
		mTimer = new Timer();
		mTimer.start();
	}

	@Override
	public int update() {
		super.update();

		mTimer.update();
		mElapsedTime = (int) (mElapsedTime + mTimer.getTimeDeltaMillis());
		if (mElapsedTime > mDelayTime) {
			mElapsedTime = 0;
		} else {
			return 0;
		}

		if (mNumOfCircles > mNodes.size()) {
			int x = mRandom.nextInt(mRect.width()) + mRect.left;
			int y = mRandom.nextInt(mRect.height()) + mRect.top;
			// From the nextInt bounds, the arguments after 1.0f fall in the ranges 20–49, 1–2 and
			// 300–799.
			add(
				x, y,
				1.0f,
				mRandom.nextInt(30) + 20,
				mRandom.nextInt(2) + 1,
				mRandom.nextInt(500) + 300,
				GameConfig.getInstance().getBallColor());
		}

		return 0;
	}
}
