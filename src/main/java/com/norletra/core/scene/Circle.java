package com.norletra.core.scene;

import android.graphics.Color;

import com.norletra.core.Renderer;

/**
 * A filled circle centred on its coords, drawn in its colour at the node's alpha (at first the
 * colour's own alpha).
 */
public class Circle extends SceneNode {
	protected float mRadius;
	protected int mColor;

	public Circle(Vector3d coords, float radius, int color) {
		mCoords = coords;
		mRadius = radius;
		mColor = color;
		mAlpha = Color.alpha(color);
	}

	public float getRadius() {
		return mRadius;
	}

	public int getColor() {
		return mColor;
	}

	@Override
	public int onRender() {
		Renderer.setColor(mColor);
		Renderer.setAlpha(mAlpha);
		Renderer.drawCircle(mCoords.x, mCoords.y, mRadius);
		return 0;
	}
}
