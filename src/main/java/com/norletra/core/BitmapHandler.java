package com.norletra.core;

import android.graphics.Bitmap;

/**
 * Holds the bitmap behind one or more textures.
 */
public class BitmapHandler {
	private Bitmap mBitmap;

	BitmapHandler(Bitmap bitmap) {
		mBitmap = bitmap;
	}

	public Bitmap getBitmap() {
		return mBitmap;
	}

	void release() {
		mBitmap.recycle();
	}
}
