/*
 * Bridges the Android view to the engine: a size change sets Renderer's size and tells the
 * activity, onDraw runs Core's render for the frame, and down, move and up touches become
 * InputEvents for Core.
 */
package com.norletra.core;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The game view: draws each frame through Renderer and hands touches to the top state.
 */
public class CoreView extends View {

	public CoreView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
		super.onSizeChanged(width, height, oldWidth, oldHeight);
		// Set before onViewSized, so onReady already sees the view's real size.
		Renderer.setSize(width, height);
		((CoreActivity) Core.getContext()).onViewSized();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Core.render(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			action = InputEvent.ACTION_DOWN;
			break;
		case MotionEvent.ACTION_MOVE:
			action = InputEvent.ACTION_MOVE;
			break;
		case MotionEvent.ACTION_UP:
			action = InputEvent.ACTION_UP;
			break;
		default:
			// Other actions, such as cancel or extra fingers, are consumed without reaching the
			// state.
			return true;
		}
		Core.touch(new InputEvent(action, event.getX(), event.getY()));
		return true;
	}
}
