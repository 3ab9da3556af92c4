/*
 * Fills its scene with a given number of balls at random positions, each with a random color from
 * GameConfig and random speeds within a range. restart clears the scene before building new balls,
 * and remove detaches one ball.
 */
package com.norletra.chaintheory;

import com.norletra.core.Core;
import com.norletra.core.Renderer;
import com.norletra.core.scene.Scene;

import java.util.Random;

public class BallsManager extends Scene {

	private int mCount;
	private int mMinSpeed;
	private int mMaxSpeed;
	private int mRadius;

	Random mRandom;

	public BallsManager() {
		mRandom = new Random();
	}

	public void restart(int count, int minSpeed, int maxSpeed, int radius) {
		removeAll();
		mCount = count;
		mMinSpeed = minSpeed;
		mMaxSpeed = maxSpeed;
		mRadius = radius;
		init();
	}

	private void init() {
		int x;
		int y;
		int width = Renderer.getWidth();
		int height = Renderer.getHeight() - Core.getAdHeight();
		int dirX = 1;
		int dirY = 1;

		for (int i = 0; i < mCount; i++) {
			// Each sign is flipped from the previous ball's value with a one-in-two chance, so
			// every ball's direction per axis comes out random.
			if(mRandom.nextBoolean())
				dirX = -dirX;
			if(mRandom.nextBoolean())
				dirY = -dirY;
			x = mRandom.nextInt(width);
			y = mRandom.nextInt(height);
			// Each speed magnitude falls in minSpeed..maxSpeed inclusive, e.g. 2..5 gives
			// nextInt(4) + 2. A maxSpeed below minSpeed, or a zero width or playable height, makes
			// nextInt throw.
			addNode(new Ball(x, y, mRadius, GameConfig.getInstance().getBallColor(),
					(mRandom.nextInt(mMaxSpeed - mMinSpeed + 1 ) + mMinSpeed)*dirX,
					(mRandom.nextInt(mMaxSpeed - mMinSpeed + 1 ) + mMinSpeed)*dirY));
		}
	}

	public void remove(Ball ball) {
		mNodes.remove(ball);
	}
}
