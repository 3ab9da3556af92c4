/*
 * Fades a node's alpha: the base class hands apply() an eased fraction, and the interpolated alpha
 * is rounded and set on the node.
 */
package com.norletra.core.scene;

/**
 * Fades a node from startAlpha to endAlpha (0..255).
 */
public class ModifierAlpha extends ModifierInterpolator {
	private int mStartAlpha;
	private int mEndAlpha;

	public ModifierAlpha(AnimationType type, int startAlpha, int endAlpha, long startTime, long duration) {
		super(type, startTime, duration);
		mStartAlpha = startAlpha;
		mEndAlpha = endAlpha;
	}

	@Override
	protected void apply(SceneNode node, float fraction) {
		// With start 255, end 0 and fraction 0.5 the value is 127.5, which Math.round makes 128.
		node.setAlpha(Math.round(interpolate(mStartAlpha, mEndAlpha, fraction)));
	}
}
