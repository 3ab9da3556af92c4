package com.norletra.core;

import android.graphics.Bitmap;

/**
 * A bitmap to draw, with its size in pixels.
 */
public class Texture {
	public int width;
	public int height;
	private BitmapHandler mHandler;

	Texture(BitmapHandler handler) {
		mHandler = handler;
		width = handler.getBitmap().getWidth();
		height = handler.getBitmap().getHeight();
	}

	public BitmapHandler getHandler() {
		return mHandler;
	}

	/**
	 * Frees the bitmap; the texture is not drawn afterwards.
	 */
	public void release() {
		mHandler.release();
	}

	/**
	 * A new texture holding a copy of this one scaled to width x height.
	 */
	public Texture scaleToTexture(int width, int height) {
		return new Texture(new BitmapHandler(Bitmap.createScaledBitmap(mHandler.getBitmap(), width, height, true)));
	}
}
