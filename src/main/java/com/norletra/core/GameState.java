package com.norletra.core;

import android.view.KeyEvent;

/**
 * One screen of the game. Core keeps the states on a stack: only the top one is updated, drawn and
 * given touches and keys. The int methods return 0 when all went well; the input methods return
 * true when they handled the event.
 */
public abstract class GameState {
	public int onInit() {
		return 0;
	}

	public int onTerm() {
		return 0;
	}

	public int onPause() {
		return 0;
	}

	public int onResume() {
		return 0;
	}

	public int onUpdate() {
		return 0;
	}

	public int onRender() {
		return 0;
	}

	public boolean onTouchEvent(InputEvent event) {
		return false;
	}

	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		return false;
	}

	public boolean onKeyUp(int keyCode, KeyEvent msg) {
		return false;
	}
}
