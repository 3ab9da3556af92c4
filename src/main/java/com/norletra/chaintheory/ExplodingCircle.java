/*
 * Animates a circle that grows from a start radius until it passes its target radius, holds there
 * for a pause, then shrinks to zero. After that it is marked finished and draws nothing.
 */
package com.norletra.chaintheory;

import android.graphics.Color;

import com.norletra.core.Core;
import com.norletra.core.Renderer;
import com.norletra.core.scene.Circle;
import com.norletra.core.scene.Vector3d;

public class ExplodingCircle extends Circle {

	private static String TAG = ExplodingCircle.class.getSimpleName();

	private static final int DIR_GROW = 0;
	private static final int DIR_SHRINK = 1;

	private static final int RADIUS_SPEED = 1;

	private long mPauseTime;
	private long mPauseTimeLimit;
	private float mRadiusSpeed;
	private float mCurrentRadius;
	private int mDirection;
	private boolean mFinished;
	private boolean mIsPausing;

	public ExplodingCircle(int x, int y, int startRadius, int radius, float radiusSpeed, int pauseTime, int color) {
		super(new Vector3d(x, y, 0), radius, color);
		mCurrentRadius = startRadius;
		mRadiusSpeed = radiusSpeed;
		// A non-positive step could never pass the target, so it becomes 1.
		if(mRadiusSpeed <= 0)
			mRadiusSpeed = RADIUS_SPEED;
		mFinished = false;
		// A start radius at or above the target raises the target to it, so the first update
		// already begins the pause.
		if(mRadius <= mCurrentRadius) {
			mRadius = mCurrentRadius;
		}
		mDirection = DIR_GROW;
		mAlpha = Color.alpha(color);
		mPauseTimeLimit = pauseTime;
		mPauseTime = 0;
		mIsPausing = false;
	}

	@Override
	public int onUpdate() {
		if(mDirection == DIR_GROW) {
			if(!mIsPausing)
				mCurrentRadius += mRadiusSpeed;
			// With target 30 and speed 4, growth stops at 32, which is drawn through the pause
			// until it snaps back to 30.
			if(mCurrentRadius > mRadius) {
				mIsPausing = true;
				// The pause counts timer milliseconds, while growing and shrinking move a fixed
				// step per update.
				mPauseTime += Core.getTimer().getTimeDeltaMillis();
				if(mPauseTime >= mPauseTimeLimit) {
					mCurrentRadius = mRadius;
					mDirection = DIR_SHRINK;
				}
			}
		} else if(mDirection == DIR_SHRINK) {
			mCurrentRadius -= mRadiusSpeed;
			if(mCurrentRadius <= 0) {
				mCurrentRadius = 0;
				mFinished = true;
			}
		}
		return 0;
	}

	@Override
	public int onRender() {
		if(!mFinished) {
			Renderer.setColor(mColor);
			Renderer.setAlpha(mAlpha);
			Renderer.drawCircle(mCoords.x, mCoords.y, mCurrentRadius);
		}
		return 0;
	}

	public int getCurrentRadius() {
		return (int)mCurrentRadius;
	}

	@Override
	public boolean isFinished() {
		return mFinished;
	}

}
