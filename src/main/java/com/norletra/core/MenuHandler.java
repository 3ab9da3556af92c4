package com.norletra.core;

/**
 * What a menu item does when it is pressed, dragged while pressed, and released.
 */
public interface MenuHandler {
	public void onDown();

	public void onMove();

	public void onUp();
}
