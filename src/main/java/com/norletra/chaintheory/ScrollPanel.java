/*
 * Holds menu items in a freely positioned Menu, lays them out in rows as they are added, and
 * scrolls them vertically by touch. A press counts as a click until the pointer moves past a
 * scaled threshold. After that, each move drags all items by the pointer step and keeps a running
 * average speed, and the release turns that speed into a fling. Each update runs the menu and,
 * during a fling, damps the velocity, moves the items and pushes them back inside the top and
 * bottom offsets.
 */
package com.norletra.chaintheory;

import com.norletra.core.Core;
import com.norletra.core.InputEvent;
import com.norletra.core.Menu;
import com.norletra.core.MenuItem;
import com.norletra.core.scene.SceneNode;

import java.util.Enumeration;

/**
 * Scrollable panel
 */
public class ScrollPanel {

    /**
     * UP is recorded for a drag step of zero or less, DOWN for a positive step, and NONE only
     * before the first drag.
     */
    private enum ScrollDirection { UP, DOWN, NONE };

    private int mWidth;
    private int mHeight;
    private boolean mIsOnClick;
    private float mDownX;
    private float mDownY;

    private Menu mPanel = new Menu();
    private float mScrollSpeedY;
    private float mScrollOldY;
    private float mScrollMovementY;
    /**
     * 10 px times the core scale; moving further than this on either axis from the down point ends
     * click mode.
     */
    private float mScrollThreshold;
    /**
     * mDefaultOffsetY is where the first row starts, while mTopOffsetY and mBottomOffsetY bound
     * how far the content may scroll.
     */
    private int mDefaultOffsetY;
    private int mTopOffsetY;
    private int mBottomOffsetY;
    private boolean mScrollMovementEnabled;
    private float mScrollVelocity;
    private ScrollDirection mScrollDirection;

    public ScrollPanel(int width, int height, int offsetY, int topOffsetY,
                       int bottomOffsetY) {
        mPanel.setPositionType(Menu.POSITION_FREE);
        mScrollOldY = 0;

        mWidth = width;
        mHeight = height;

        mScrollThreshold = 10 * Core.getScale();

        mDefaultOffsetY = offsetY;
        mTopOffsetY = topOffsetY;
        mBottomOffsetY = bottomOffsetY;

        mScrollMovementEnabled = false;
        mScrollVelocity = 0.0f;
        mScrollDirection = ScrollDirection.NONE;
    }

    public void update() {
        // update the menu
        mPanel.update();

        // update scroll movement
        updateScrollMovement();
    }

    public void render() {
        mPanel.render();
    }

    public void touchEvent(InputEvent e) {
        // A down event resets the speed and drag state and forwards the event so the menu can
        // press an item; disabling movement halts any running fling.
        if (e.getAction() == InputEvent.ACTION_DOWN) {
            mScrollOldY = e.getY();
            mDownX = e.getX();
            mDownY = e.getY();
            mScrollSpeedY = 0.0f;
            mIsOnClick = true;

            mPanel.onTouchEvent(e);

            mScrollMovementY = 0.0f;
            mScrollMovementEnabled = false;
        } else if (e.getAction() == InputEvent.ACTION_UP) {
            // check if the user clicks a menu item
            if (mIsOnClick) {
                // Only a release without a drag reaches the menu as a click.
                mPanel.onTouchEvent(e);
                mScrollMovementEnabled = false;
            } else {
                /* scroll speed characteristic */
                mScrollMovementEnabled = true;
                // A fling's velocity starts from the averaged last drag steps held in mScrollSpeedY.
                mScrollVelocity += mScrollSpeedY;
            }
        } else if (e.getAction() == InputEvent.ACTION_MOVE) {
            if (mIsOnClick) {
                // Crossing the threshold on either axis switches the rest of the gesture to drag
                // mode and calls mPanel.off().
                if (Math.abs(mDownX - e.getX()) > mScrollThreshold
                    || Math.abs(mDownY - e.getY()) > mScrollThreshold) {
                    mIsOnClick = false;
                    mPanel.off();
                }
            }

            if (!mIsOnClick) {
                mScrollMovementY = e.getY() - mScrollOldY;

                // A zero speed takes the raw step; otherwise, for example, speed 10 and step 4
                // give 7.
                if (mScrollSpeedY != 0) {
                    /* the new scroll speed (average of this and previous) */
                    mScrollSpeedY = (mScrollSpeedY + mScrollMovementY) / 2;
                } else {
                    mScrollSpeedY = mScrollMovementY;
                }

                mScrollOldY = e.getY();

                // move the list
                if (areItemsMovable()) {
                    scrollItems(mScrollMovementY);
                }

                // A reversal clears both the fling velocity and the averaged speed, so a fling
                // only carries momentum from the latest direction.
                if (mScrollMovementY > 0
                    && mScrollDirection == ScrollDirection.UP) {
                    mScrollVelocity = 0;
                    mScrollSpeedY = 0;
                } else if (mScrollMovementY <= 0
                           && mScrollDirection == ScrollDirection.DOWN) {
                    mScrollVelocity = 0;
                    mScrollSpeedY = 0;
                }

                if (mScrollMovementY > 0) {
                    mScrollDirection = ScrollDirection.DOWN;
                } else {
                    mScrollDirection = ScrollDirection.UP;
                }
            }
        }
    }

    private void updateScrollMovement() {
        if (mScrollMovementEnabled) {
            // update the velocity (scroll damp)
            mScrollVelocity -= mScrollVelocity / 16.0f;

            // cancel the scroll into the wrong side
            if (mScrollDirection == ScrollDirection.DOWN
                && mScrollVelocity < 0) {
                mScrollVelocity = 0;
            }

            if (mScrollDirection == ScrollDirection.UP && mScrollVelocity > 0) {
                mScrollVelocity = 0;
            }

            // Velocity is dropped once content cannot go further in the current direction, so a
            // fling stops at the edge.
            if (areItemsMovable()) {
                scrollItems(mScrollVelocity);
            } else {
                mScrollVelocity = 0;
            }

            // verify scrolled items
            verifyScrolledItems();
        }
    }

    /* true if items are movable */
    private boolean areItemsMovable() {
        // Movement is allowed only in the last drag direction and only while content extends past
        // that edge; NONE never allows it.
        if (((mScrollDirection == ScrollDirection.UP) && isScrollUpPossible())
            || ((mScrollDirection == ScrollDirection.DOWN) && isScrollDownPossible())) {
            return true;
        }
        return false;
    }

    /* is it possible to scroll down? */
    private boolean isScrollDownPossible() {
        SceneNode node = mPanel.getFirst();

        if (node != null) {
            float y = node.getCoordsY();

            // Scrolling down is possible while the first item's top is above mTopOffsetY.
            if (y < mTopOffsetY) {
                return true;
            }
        }

        return false;
    }

    /* is it possible to scroll up? */
    private boolean isScrollUpPossible() {
        MenuItem node = (MenuItem) mPanel.getLast();

        if (node != null) {
            float y = node.getCoordsY() + node.getHeight();

            // Scrolling up is possible while the last item's bottom is below mBottomOffsetY.
            if (y > mBottomOffsetY) {
                return true;
            }
        }

        return false;
    }

    public void addMenuItem(MenuItem item) {
        mPanel.addItem(item);

        relayout();
    }

    /* scroll the view to a specific item */
    public void scrollToItem(int itemIndex) {
        // The item is found by its index in the node list. All items then move in steps of 4 px
        // times scale until mHeight/2 falls inside the item. Example: scale 1, mHeight 400, item
        // at y 50 with height 40 gives a delta of -4, so items move down 4 px at a time and stop
        // at y 162.
        MenuItem item = (MenuItem) mPanel.getNodes().get(itemIndex);
        if (item == null)
            return;

        int scrollToY = mHeight / 2;
        int scrollDelta = (int) (4 * Core.getScale());

        if (item.getCoordsY() < scrollToY) {
            scrollDelta = -scrollDelta;
        }

        mScrollMovementY = 0;
        mScrollSpeedY = 0;
        // Direction is set to DOWN before the loop, and verifyScrolledItems then pulls the result
        // back inside the borders.
        mScrollDirection = ScrollDirection.DOWN;

        while (!(scrollToY >= item.getCoordsY()
                 && scrollToY <= item.getCoordsY() + item.getHeight())) {
            scrollItems(-scrollDelta);
        }

        verifyScrolledItems();
    }

    /* keep items in the borders */
    private void verifyScrolledItems() {
        // verify the last item
        MenuItem node = (MenuItem) mPanel.getLast();
        // The last item is checked first and the first item second, so when the content is shorter
        // than the area, the first item ends up at mTopOffsetY.
        if (node != null) {
            final float y = node.getCoordsY() + node.getHeight();
            if (y < mBottomOffsetY) {
                scrollItems(mBottomOffsetY - y);
            }
        }

        // verify the first item
        MenuItem node2 = (MenuItem) mPanel.getFirst();
        if (node2 != null) {
            final float y = node2.getCoordsY();
            if (y > mTopOffsetY) {
                scrollItems(-(y - mTopOffsetY));
            }
        }
    }

    private void relayout() {
        int x = 0;
        int y;

        int nodeCounts = mPanel.getSize();
        int nodesWidth = 0;
        int itemsPerRow;

        // Counts how many items fit in a row by summing widths from the first item until the sum
        // reaches mWidth; the item that overflows is not counted.
        for (itemsPerRow = 0; itemsPerRow < nodeCounts; itemsPerRow++) {
            SceneNode node = mPanel.getNodes().get(itemsPerRow);
            nodesWidth += node.getWidth();

            if (nodesWidth >= mWidth) {
                nodesWidth -= node.getWidth();
                break;
            }
        }

        // The spare width is split into itemsPerRow+1 equal gaps. Example: width 480 and 100 px
        // items fit four (a fifth reaches 500), so space = 80/5 = 16.
        int space = (mWidth - nodesWidth) / (itemsPerRow + 1);

        y = mDefaultOffsetY + space;

        for (int idx = 0; idx < nodeCounts; idx++) {
            SceneNode node = mPanel.getNodes().get(idx);
            x += space;

            // An item that would reach the right edge starts a new row, placed lower by that
            // item's height plus one gap.
            if (node.getWidth() + x >= mWidth) {
                x = space;
                y += node.getHeight() + space;
            }

            node.setCoordsXY(x, y);
            x += node.getWidth();
        }
    }

    /* move all items */
    private void scrollItems(float moveDelta) {
        Enumeration<SceneNode> e = mPanel.getNodes().elements();
        while (e.hasMoreElements()) {
            MenuItem item = (MenuItem) e.nextElement();
            // The same vertical delta is applied to every item, so their spacing never changes.
            item.updateCoordsXY(0.0f, moveDelta);
        }
    }
}
