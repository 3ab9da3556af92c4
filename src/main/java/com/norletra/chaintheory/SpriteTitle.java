/*
 * Draws a title image that rocks back and forth. Each update adds the angular speed to the angle
 * and reverses the speed when the angle reaches either limit. Each render rotates the texture
 * about its own centre, moves it to the sprite's position and draws it with the sprite's alpha.
 */
package com.norletra.chaintheory;

import android.graphics.Matrix;

import com.norletra.core.Renderer;
import com.norletra.core.scene.Sprite;

/**
 * Sprite title (game title)
 */
public class SpriteTitle extends Sprite {
    protected Matrix mMatrix;
    protected float mAngle;
    protected float mAngleMin;
    protected float mAngleMax;
    protected float mAngleSpeed;
    protected int mHalfWidth;
    protected int mHalfHeight;

    public SpriteTitle(int resId, float x, float y, float angleMin,
                       float angleMax, float angleSpeed) {
        super(resId, x, y);

        mAngleMin = angleMin;
        mAngleMax = angleMax;
        mAngleSpeed = angleSpeed;

        mHalfWidth = getWidth() / 2;
        mHalfHeight = getHeight() / 2;

        mAngle = 0.0f;
        mMatrix = new Matrix();
    }

    @Override
    public int onUpdate() {
        mAngle += mAngleSpeed;

        // The limits are tested after the step rather than clamped. From 0 with limits -5 and 5:
        // speed 1 gives 1..5 then back toward -5, while speed 2 goes 2, 4, 6 before reversing.
        if (mAngle >= mAngleMax || mAngle <= mAngleMin) {
            mAngleSpeed = -mAngleSpeed;
        }

        return 0;
    }

    @Override
    public int onRender() {
        mMatrix.reset();
        mMatrix.setRotate(mAngle, mHalfWidth, mHalfHeight);
        // The rotation is set first in image space, so postTranslate places the rotated image at
        // the sprite's coordinates.
        mMatrix.postTranslate(mCoords.x, mCoords.y);

        Renderer.setAlpha(mAlpha);
        Renderer.drawTextureMtx(mTexture, mMatrix);

        return 0;
    }
} // SpriteTitle
