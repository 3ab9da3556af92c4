/*
 * Builds one tile of the level-select screen. The constructor stores the level's flags and
 * prepares a bold black label with the level number. init picks the tile image from the locked,
 * current and hovered flags, then centres the label on that image. onRender draws the tile and,
 * for any level that is not current, the number. init must run before rendering, because the label
 * offsets come from the size of the loaded image.
 */
package com.norletra.chaintheory;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.norletra.core.Core;
import com.norletra.core.scene.Sprite;
import com.norletra.core.scene.Text;

/**
 * Information for a level (in the level select menu)
 */
public class LevelInfo extends Sprite {
    /* Level Number */
    private int mNumber;
    private boolean mUnlocked;
    private boolean mCurrent;
    private boolean mHovered;

    private String mLevelNumber;
    /**
     * Static, so all tiles share it, and each construction rewrites it with the same scaled size;
     * at scale 1.5 it is 24.
     */
    private static int mLevelNumberSize;
    private Text mText;
    private float mTextOffsetX;
    private float mTextOffsetY;

    public LevelInfo(int number, boolean unlocked, boolean current,
                     boolean hovered) {
        super(0, 0);

        mNumber = number;
        mUnlocked = unlocked;
        mCurrent = current;
        mLevelNumber = "" + mNumber;
        mLevelNumberSize = (int) (16 * Core.getScale());

        mHovered = hovered;

        // The label is created at 0,0; its real position is the sprite's coordinates plus the
        // offsets that init computes.
        mText = new Text(mLevelNumber, 0, 0, mLevelNumberSize, Color.BLACK);
        mText.setTypeface(Typeface.DEFAULT_BOLD);
        mText.setColor(Color.BLACK);
        mText.setStrokeEnable(false);
    }

    public void init() {
        loadImage();
        Rect r = mText.getBounds();

        final int x = getWidth() / 2;
        final int y = getHeight() / 2;
        mTextOffsetX = x - r.width() / 2;
        // Example: a 64x64 tile with 20x14 text bounds gives offsets 32-10=22 and 32-7+14=39, so y
        // is one text height below the centred top.
        mTextOffsetY = y - r.height() / 2 + r.height();
    }

    @Override
    public int onUpdate() {
        return 0;
    }

    public int onRender() {
        super.onRender();

        // The current level's tile shows no number.
        if (!mCurrent)
            renderLevelNumber();

        return 0;
    }

    private void loadImage() {
        int resId;

        /* locked */
        resId = ( !mHovered ? R.drawable.level_locked : R.drawable.level_locked_hover );

        /* unlocked */
        if (mUnlocked)
            resId = ( !mCurrent ? (!mHovered ? R.drawable.level_unlocked : R.drawable.level_unlocked_hover) : (!mHovered ? R.drawable.level_current : R.drawable.level_current_hover));

        load(resId);
    }

    private void renderLevelNumber() {
        mText.setCoordsXY(getCoordsX() + mTextOffsetX, getCoordsY() + mTextOffsetY);
        mText.render();
    }
}
