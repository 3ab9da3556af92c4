package com.norletra.core;

import android.graphics.Rect;

import com.norletra.core.scene.SceneNode;
import com.norletra.core.scene.Text;

/**
 * One item of a menu, with three looks: normal, moving (dragged while pressed) and pressed. Its
 * coords are the top left corner of its box; its size is the normal look's. A text look is drawn
 * with its lower edge on the box's bottom.
 */
public class MenuItem extends SceneNode {
	private static final int STATE_NORMAL = 0;
	private static final int STATE_PRESSED = 1;
	private static final int STATE_MOVING = 2;

	private SceneNode mNormal;
	private SceneNode mMoving;
	private SceneNode mPressed;
	private MenuHandler mHandler;
	private int mState = STATE_NORMAL;
	private Rect mCollisionBounds;

	public MenuItem(SceneNode normal, SceneNode moving, SceneNode pressed, MenuHandler handler) {
		mNormal = normal;
		mMoving = moving;
		mPressed = pressed;
		mHandler = handler;
	}

	/**
	 * The area that takes touches, relative to the item; by default the whole item.
	 */
	public void setCollisionBounds(int x, int y, int width, int height) {
		mCollisionBounds = new Rect(x, y, x + width, y + height);
	}

	public void updateCoordsXY(float deltaX, float deltaY) {
		setCoordsXY(getCoordsX() + deltaX, getCoordsY() + deltaY);
	}

	@Override
	public int getWidth() {
		return mNormal.getWidth();
	}

	@Override
	public int getHeight() {
		return mNormal.getHeight();
	}

	boolean contains(float x, float y) {
		Rect bounds = mCollisionBounds != null ? mCollisionBounds : new Rect(0, 0, getWidth(), getHeight());
		float dx = x - getCoordsX();
		float dy = y - getCoordsY();
		return dx >= bounds.left && dx < bounds.right && dy >= bounds.top && dy < bounds.bottom;
	}

	void press() {
		mState = STATE_PRESSED;
		mHandler.onDown();
	}

	void move() {
		mState = STATE_MOVING;
		mHandler.onMove();
	}

	/**
	 * Back to the normal look; fire tells whether the release counts.
	 */
	void release(boolean fire) {
		mState = STATE_NORMAL;
		if (fire) {
			mHandler.onUp();
		}
	}

	@Override
	public int onRender() {
		SceneNode look = mNormal;
		if (mState == STATE_PRESSED) {
			look = mPressed;
		} else if (mState == STATE_MOVING) {
			look = mMoving;
		}
		float y = getCoordsY();
		if (look instanceof Text) {
			y += look.getHeight();
		}
		look.setCoordsXY(getCoordsX(), y);
		return look.render();
	}
}
