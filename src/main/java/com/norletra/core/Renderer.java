package com.norletra.core;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

/**
 * Paints on the Canvas of the frame being drawn, all with one Paint. The size is the game view's.
 */
public class Renderer {
	private static Paint mPaint = new Paint();
	private static Canvas mCanvas;
	private static int mWidth;
	private static int mHeight;

	/**
	 * Set by the game view when it gets its size.
	 */
	public static void setSize(int width, int height) {
		mWidth = width;
		mHeight = height;
	}

	static void setCanvas(Canvas canvas) {
		mCanvas = canvas;
	}

	public static int getWidth() {
		return mWidth;
	}

	public static int getHeight() {
		return mHeight;
	}

	public static void setAntiAlias(boolean enable) {
		mPaint.setAntiAlias(enable);
	}

	/**
	 * @param color argb; its alpha becomes the paint's alpha
	 */
	public static void setColor(int color) {
		mPaint.setColor(color);
	}

	public static void setAlpha(int alpha) {
		mPaint.setAlpha(alpha);
	}

	public static void setTextSize(float size) {
		mPaint.setTextSize(size);
	}

	public static void setTypeface(Typeface typeface) {
		mPaint.setTypeface(typeface);
	}

	/**
	 * Outlines shapes and text with lines width wide; 0 fills them again.
	 */
	public static void setStroke(float width) {
		mPaint.setStyle(width > 0 ? Paint.Style.STROKE : Paint.Style.FILL);
		mPaint.setStrokeWidth(width);
	}

	/**
	 * @param y the baseline
	 */
	public static void drawText(String text, float x, float y) {
		mCanvas.drawText(text, x, y, mPaint);
	}

	/**
	 * The box the text takes with the current paint: its advance width and the text size high.
	 */
	public static Rect getTextBounds(String text) {
		return new Rect(0, 0, (int) Math.ceil(mPaint.measureText(text)), (int) mPaint.getTextSize());
	}

	public static void drawRect(float left, float top, float right, float bottom) {
		mCanvas.drawRect(left, top, right, bottom, mPaint);
	}

	public static void drawCircle(float x, float y, float radius) {
		mCanvas.drawCircle(x, y, radius, mPaint);
	}

	public static void clearScreen(int color) {
		mCanvas.drawColor(color);
	}

	/**
	 * Draws the texture placed by the matrix, at the paint's alpha.
	 */
	public static void drawTextureMtx(Texture texture, Matrix matrix) {
		mCanvas.drawBitmap(texture.getHandler().getBitmap(), matrix, mPaint);
	}

	public static Typeface loadTtfFont(String name) {
		return Typeface.createFromAsset(Core.getContext().getAssets(), name);
	}

	/**
	 * Drawables are decoded scaled to the screen's density, so by the same factor as Core.getScale().
	 */
	public static float getBitmapScaleFactor() {
		return Core.getScale();
	}
}
