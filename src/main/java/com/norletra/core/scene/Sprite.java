/*
 * Draws a texture at the node's position. The texture comes from TextureManager by resource id, or
 * is set directly, and each render translates one reused matrix to the coords before drawing at
 * the node's alpha.
 */
package com.norletra.core.scene;

import android.graphics.Matrix;

import com.norletra.core.Renderer;
import com.norletra.core.Texture;
import com.norletra.core.TextureManager;

/**
 * A texture drawn with its top left corner on the coords. Its size is the texture's.
 */
public class Sprite extends SceneNode {
	protected Texture mTexture;
	private Matrix mMatrix = new Matrix();

	public Sprite(float x, float y) {
		setCoordsXY(x, y);
	}

	public Sprite(int resId, float x, float y) {
		this(x, y);
		load(resId);
	}

	public void load(int resId) {
		mTexture = TextureManager.loadRaw(resId);
	}

	public Texture getTexture() {
		return mTexture;
	}

	public void setTexture(Texture texture) {
		mTexture = texture;
	}

	@Override
	public int getWidth() {
		// Without a texture the sprite has no size, and onRender draws nothing.
		return mTexture == null ? 0 : mTexture.width;
	}

	@Override
	public int getHeight() {
		return mTexture == null ? 0 : mTexture.height;
	}

	@Override
	public int onRender() {
		if (mTexture != null) {
			// setTranslate replaces the whole matrix, so reusing it every frame never piles up
			// offsets.
			mMatrix.setTranslate(mCoords.x, mCoords.y);
			Renderer.setAlpha(mAlpha);
			Renderer.drawTextureMtx(mTexture, mMatrix);
		}
		return 0;
	}
}
