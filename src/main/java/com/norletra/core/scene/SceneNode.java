package com.norletra.core.scene;

import com.norletra.core.Core;

import java.util.Vector;

/**
 * Anything placed on the screen. update() runs the node's modifiers on the frame timer's delta,
 * then onUpdate(); render() calls onRender(). Subclasses draw themselves in onRender.
 */
public class SceneNode {
	protected Vector3d mCoords = new Vector3d(0, 0, 0);
	protected int mAlpha = 255;

	private Vector<ModifierInterpolator> mModifiers = new Vector<ModifierInterpolator>();

	public float getCoordsX() {
		return mCoords.x;
	}

	public float getCoordsY() {
		return mCoords.y;
	}

	public void setCoordsX(float x) {
		mCoords.x = x;
	}

	public void setCoordsY(float y) {
		mCoords.y = y;
	}

	public void setCoordsXY(float x, float y) {
		mCoords.x = x;
		mCoords.y = y;
	}

	public int getWidth() {
		return 0;
	}

	public int getHeight() {
		return 0;
	}

	public void setAlpha(int alpha) {
		mAlpha = alpha;
	}

	public void addModifier(ModifierInterpolator modifier) {
		mModifiers.add(modifier);
	}

	/**
	 * true while any modifier is still waiting or running
	 */
	public boolean areModifiersActive() {
		return !mModifiers.isEmpty();
	}

	public int update() {
		if (mModifiers.isEmpty()) {
			return onUpdate();
		}
		long delta = Core.getTimer().getTimeDeltaMillis();
		// A listener may add or drop modifiers, or change the state, so a copy is walked.
		for (ModifierInterpolator modifier : mModifiers.toArray(new ModifierInterpolator[0])) {
			if (modifier.update(this, delta)) {
				mModifiers.remove(modifier);
			}
		}
		return onUpdate();
	}

	public int render() {
		return onRender();
	}

	public int onUpdate() {
		return 0;
	}

	public int onRender() {
		return 0;
	}

	public boolean isFinished() {
		return false;
	}
}
