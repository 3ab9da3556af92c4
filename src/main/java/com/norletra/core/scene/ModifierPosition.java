/*
 * Moves a node between two points: each eased fraction sets x and y together and leaves z as it
 * is.
 */
package com.norletra.core.scene;

/**
 * Moves a node from start to end.
 */
public class ModifierPosition extends ModifierInterpolator {
	private Vector3d mStart;
	private Vector3d mEnd;

	public ModifierPosition(AnimationType type, Vector3d start, Vector3d end, long startTime, long duration) {
		super(type, startTime, duration);
		mStart = start;
		mEnd = end;
	}

	@Override
	protected void apply(SceneNode node, float fraction) {
		// x and y are interpolated separately, so a fraction of 1 puts both exactly on the end
		// point.
		node.setCoordsXY(interpolate(mStart.x, mEnd.x, fraction), interpolate(mStart.y, mEnd.y, fraction));
	}
}
