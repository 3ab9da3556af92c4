package com.norletra.core.scene;

import java.util.Vector;

/**
 * The timing of a modifier: it waits startTime ms from when it was added (the node keeps its own
 * value meanwhile), then eases from 0 to 1 over duration ms and hands each step to apply(). On the
 * last step it lands exactly on the end value, tells its listeners once and is dropped by the node.
 */
public abstract class ModifierInterpolator {

	public enum AnimationType {
		LINEAR,
		QUADRATICIN,
		QUADRATICOUT
	}

	private AnimationType mType;
	private long mStartTime;
	private long mDuration;
	private long mElapsedTime = 0;
	private Vector<ModifierListener> mListeners = new Vector<ModifierListener>();

	protected ModifierInterpolator(AnimationType type, long startTime, long duration) {
		mType = type;
		mStartTime = startTime;
		mDuration = duration;
	}

	public void addListener(ModifierListener listener) {
		mListeners.add(listener);
	}

	/**
	 * Moves the modifier on by the frame's delta.
	 * @return true once it has finished and is to be dropped
	 */
	public boolean update(SceneNode node, long deltaMillis) {
		mElapsedTime += deltaMillis;
		if (mElapsedTime < mStartTime) {
			return false;
		}

		float t = 1.0f;
		if (mDuration > 0) {
			t = Math.min(1.0f, (float) (mElapsedTime - mStartTime) / mDuration);
		}
		apply(node, ease(t));
		if (t < 1.0f) {
			return false;
		}

		for (ModifierListener listener : mListeners) {
			listener.onFinish();
		}
		return true;
	}

	private float ease(float t) {
		switch (mType) {
		case QUADRATICIN:
			return t * t;
		case QUADRATICOUT:
			return t * (2.0f - t);
		default:
			return t;
		}
	}

	/**
	 * The value between start and end at the eased fraction f; exactly end once f reaches 1.
	 */
	protected static float interpolate(float start, float end, float f) {
		return f >= 1.0f ? end : start + (end - start) * f;
	}

	protected abstract void apply(SceneNode node, float fraction);
}
