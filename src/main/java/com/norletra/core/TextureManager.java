package com.norletra.core;

import android.graphics.BitmapFactory;

import java.util.HashMap;

/**
 * Loads drawables once: textures of the same resource share one bitmap until its handler is
 * removed.
 */
public class TextureManager {
	private static HashMap<Integer, BitmapHandler> mHandlers = new HashMap<Integer, BitmapHandler>();

	public static Texture loadRaw(int resId) {
		BitmapHandler handler = mHandlers.get(resId);
		if (handler == null) {
			handler = new BitmapHandler(BitmapFactory.decodeResource(Core.getContext().getResources(), resId));
			mHandlers.put(resId, handler);
		}
		return new Texture(handler);
	}

	/**
	 * Drops the handler, so its bitmap may be released and the next load decodes it again.
	 */
	public static void removeHandler(BitmapHandler handler) {
		mHandlers.values().remove(handler);
	}
}
