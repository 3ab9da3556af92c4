package com.norletra.core.scene;

/**
 * A point of the scene. z is carried along but nothing is drawn in depth.
 */
public class Vector3d {
	public float x;
	public float y;
	public float z;

	public Vector3d(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}
}
