package com.norletra.core.scene;

/**
 * Told once, when its modifier has landed on the end value.
 */
public interface ModifierListener {
	public void onFinish();
}
