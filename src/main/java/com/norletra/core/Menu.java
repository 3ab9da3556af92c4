package com.norletra.core;

import com.norletra.core.scene.SceneNode;
import com.norletra.core.scene.Text;

import java.util.Vector;

/**
 * A list of menu items and an optional title. With position type 4 the items are centred across
 * the screen and stacked in order, setVerticalItemsOffset apart, with the stack's bottom on the
 * bottom of the play area (above the ad strip), moved by setOffset; the title is centred one item
 * gap above the first item, moved further up by setTitleOffset. The layout is redone as soon as
 * any of these changes. With position type 9 the items stay where the caller puts them.
 */
public class Menu {
	public static final int POSITION_STACKED = 4;
	public static final int POSITION_FREE = 9;

	private Vector<SceneNode> mNodes = new Vector<SceneNode>();
	private SceneNode mTitle;
	private MenuItem mPressedItem;
	private int mPositionType = POSITION_FREE;
	private int mVerticalItemsOffset;
	private float mOffsetX;
	private float mOffsetY;
	private float mTitleOffsetX;
	private float mTitleOffsetY;
	private boolean mHidden = false;

	public void addItem(MenuItem item) {
		mNodes.add(item);
		layout();
	}

	/**
	 * Puts item in the slot at index, in place of the one there.
	 */
	public void replaceItem(int index, MenuItem item) {
		mNodes.set(index, item);
		layout();
	}

	public Vector<SceneNode> getNodes() {
		return mNodes;
	}

	public SceneNode getFirst() {
		return mNodes.isEmpty() ? null : mNodes.firstElement();
	}

	public SceneNode getLast() {
		return mNodes.isEmpty() ? null : mNodes.lastElement();
	}

	public int getSize() {
		return mNodes.size();
	}

	public void setPositionType(int type) {
		mPositionType = type;
		layout();
	}

	public void setVerticalItemsOffset(int offset) {
		mVerticalItemsOffset = offset;
		layout();
	}

	public void setOffset(float x, float y) {
		mOffsetX = x;
		mOffsetY = y;
		layout();
	}

	public void setTitle(SceneNode title) {
		mTitle = title;
		layout();
	}

	public void setTitleOffset(float x, float y) {
		mTitleOffsetX = x;
		mTitleOffsetY = y;
		layout();
	}

	private void layout() {
		if (mPositionType != POSITION_STACKED) {
			return;
		}

		float y = Renderer.getHeight() - Core.getAdHeight() + mOffsetY;
		for (SceneNode node : mNodes) {
			y -= node.getHeight() + mVerticalItemsOffset;
		}
		y += mVerticalItemsOffset;

		float top = y;
		for (SceneNode node : mNodes) {
			node.setCoordsXY((Renderer.getWidth() - node.getWidth()) / 2 + mOffsetX, y);
			y += node.getHeight() + mVerticalItemsOffset;
		}

		if (mTitle != null) {
			// A text's y is its lower edge, any other node's its top.
			float bottom = top - mVerticalItemsOffset - mTitleOffsetY;
			mTitle.setCoordsXY((Renderer.getWidth() - mTitle.getWidth()) / 2 + mTitleOffsetX,
					mTitle instanceof Text ? bottom : bottom - mTitle.getHeight());
		}
	}

	/**
	 * Updates the items and the title, with their modifiers.
	 */
	public void update() {
		for (SceneNode node : mNodes) {
			node.update();
		}
		if (mTitle != null) {
			mTitle.update();
		}
	}

	public void render() {
		if (mHidden) {
			return;
		}
		for (SceneNode node : mNodes) {
			node.render();
		}
		if (mTitle != null) {
			mTitle.render();
		}
	}

	/**
	 * A down on an item presses it, a move drags the pressed item, an up releases it and fires it.
	 * @return true when an item took the touch
	 */
	public boolean onTouchEvent(InputEvent event) {
		switch (event.getAction()) {
		case InputEvent.ACTION_DOWN:
			for (SceneNode node : mNodes) {
				MenuItem item = (MenuItem) node;
				if (item.contains(event.getX(), event.getY())) {
					mPressedItem = item;
					item.press();
					return true;
				}
			}
			return false;
		case InputEvent.ACTION_MOVE:
			if (mPressedItem != null) {
				mPressedItem.move();
				return true;
			}
			return false;
		case InputEvent.ACTION_UP:
			if (mPressedItem != null) {
				MenuItem item = mPressedItem;
				mPressedItem = null;
				item.release(true);
				return true;
			}
			return false;
		default:
			return false;
		}
	}

	public boolean areModifiersActive() {
		for (SceneNode node : mNodes) {
			if (node.areModifiersActive()) {
				return true;
			}
		}
		return mTitle != null && mTitle.areModifiersActive();
	}

	/**
	 * Releases the pressed item without firing it.
	 */
	public void off() {
		if (mPressedItem != null) {
			mPressedItem.release(false);
			mPressedItem = null;
		}
	}

	/**
	 * Draws nothing from now on.
	 */
	public void hide() {
		mHidden = true;
	}
}
