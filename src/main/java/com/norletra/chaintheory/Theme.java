/*
 * Holds one shared full-screen background sprite; render draws it, or clears to black before any
 * has loaded. setActiveBkg reloads only when the id changes, so mBkgId starting at -1 makes the
 * first call always load. activate maps ids 0..3 to drawables, with anything else falling back to
 * black. It frees the old texture and its handler, then scales the raw bitmap to the renderer
 * size.
 */
package com.norletra.chaintheory;

import android.graphics.Color;

import com.norletra.core.BitmapHandler;
import com.norletra.core.Renderer;
import com.norletra.core.Texture;
import com.norletra.core.TextureManager;
import com.norletra.core.scene.Sprite;

public class Theme {
	protected static int mBkgId = -1;
	protected static Sprite mBkg;

	public static void render() {
		if (mBkg != null) {
			mBkg.render();
		} else {
			Renderer.clearScreen(Color.BLACK);
		}
	}

	public static void setActiveBkg(int bkgId) {
		if (mBkgId != bkgId) {
			mBkgId = bkgId;
			activate();
		}
	}

	private static void activate() {
		int resId = R.drawable.bkg_slice_black;
		Texture rawTexture, scaledTexture;

		switch (mBkgId) {
		case 0:
			resId = R.drawable.bkg_slice_black;
			break;
		case 1:
			resId = R.drawable.bkg_slice_blue;
			break;
		case 2:
			resId = R.drawable.bkg_slice_red;
			break;
		case 3:
			resId = R.drawable.bkg_slice_green;
			break;
		default:
			resId = R.drawable.bkg_slice_black;
			break;
		}

		if (mBkg != null) {
			System.gc();
			Runtime.getRuntime().gc();
			BitmapHandler handler = mBkg.getTexture().getHandler();
			mBkg.getTexture().release();
			TextureManager.removeHandler(handler);
		} else {
			mBkg = new Sprite(0, 0);
		}

		rawTexture = TextureManager.loadRaw(resId);
		scaledTexture = rawTexture.scaleToTexture(Renderer.getWidth(), Renderer.getHeight());

		// The raw texture is freed once its scaled copy exists, so only the scaled copy stays
		// loaded.
		TextureManager.removeHandler(rawTexture.getHandler());
		rawTexture.release();

		System.gc();
		Runtime.getRuntime().gc();

		mBkg.setTexture(scaledTexture);
	}
}
