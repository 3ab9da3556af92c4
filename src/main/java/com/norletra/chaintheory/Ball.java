/*
 * Moves a circle by a fixed step on every update, not scaled by frame time, and bounces it off the
 * screen edges, with the bottom edge raised by the ad height.
 */
package com.norletra.chaintheory;

import com.norletra.core.Core;
import com.norletra.core.Renderer;
import com.norletra.core.scene.Circle;
import com.norletra.core.scene.Vector3d;

public class Ball extends Circle {

	private int mSpeedX;
	private int mSpeedY;
	private int mAdHeight;

	public Ball(int x, int y, int radius, int color, int speedX, int speedY) {
		super(new Vector3d(x, y, 0), radius, color);
		mSpeedX = speedX;
		mSpeedY = speedY;
		mAdHeight = Core.getAdHeight();
	}

	@Override
	public int onUpdate() {
		// X
		mCoords.x += mSpeedX;
		// Past an edge the ball is set back so it just touches that edge, and that axis's speed is
		// negated. For example, with width 480, radius 10, x 465 and speed 8, x reaches 473 and
		// 483 > 480, so x becomes 470 and the speed -8.
		if(mCoords.x + mRadius > Renderer.getWidth()) {
			mCoords.x = Renderer.getWidth() - mRadius;
			mSpeedX = -mSpeedX;
		} else if(mCoords.x - mRadius <= 0) {
			mCoords.x = mRadius;
			mSpeedX = -mSpeedX;
		}
		// Y
		mCoords.y += mSpeedY;
		if(mCoords.y + mRadius > Renderer.getHeight() - mAdHeight) {
			mCoords.y = Renderer.getHeight() - mAdHeight - mRadius;
			mSpeedY = -mSpeedY;
		} else if(mCoords.y - mRadius <= 0) {
			mCoords.y = mRadius;
			mSpeedY = -mSpeedY;
		}
		return 0;
	}
}
