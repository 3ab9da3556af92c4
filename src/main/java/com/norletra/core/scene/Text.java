/*
 * Draws a line of text in up to two passes. With the outline on, it first draws in black with a
 * stroke one eighth of the text size, then in its own colour on top, both at the node's alpha. Its
 * width is measured with a private Paint set to the same typeface and size.
 */
package com.norletra.core.scene;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.norletra.core.Renderer;

/**
 * A line of text whose y is its lower edge (the baseline). Its box is its advance width and its
 * text size high. An outline is drawn under the letters unless setStrokeEnable(false).
 */
public class Text extends SceneNode {
	private String mText;
	private int mSize;
	private int mColor = Color.WHITE;
	private Typeface mTypeface = Typeface.DEFAULT;
	private boolean mStrokeEnabled = true;
	private Paint mPaint = new Paint();

	public Text(String text) {
		mText = text;
	}

	public Text(String text, float x, float y, int size, int color) {
		this(text);
		setCoordsXY(x, y);
		mSize = size;
		mColor = color;
	}

	public void setTypeface(Typeface typeface) {
		mTypeface = typeface;
	}

	public void setColor(int color) {
		mColor = color;
	}

	public void setSize(int size) {
		mSize = size;
	}

	public void setStrokeEnable(boolean enable) {
		mStrokeEnabled = enable;
	}

	public Rect getBounds() {
		// The paint is set up again on each call, so a changed typeface or size is measured
		// without extra state.
		mPaint.setTypeface(mTypeface);
		mPaint.setTextSize(mSize);
		// measureText gives a float advance and ceil rounds it up, so 40.2 becomes a width of 41.
		return new Rect(0, 0, (int) Math.ceil(mPaint.measureText(mText)), mSize);
	}

	@Override
	public int getWidth() {
		return getBounds().width();
	}

	@Override
	public int getHeight() {
		return mSize;
	}

	@Override
	public int onRender() {
		Renderer.setTypeface(mTypeface);
		Renderer.setTextSize(mSize);
		if (mStrokeEnabled) {
			Renderer.setColor(Color.BLACK);
			Renderer.setAlpha(mAlpha);
			// A size of 24 gives a 3 px stroke. The stroke is set back to 0 so the coloured pass
			// is filled, not outlined.
			Renderer.setStroke(mSize / 8.0f);
			Renderer.drawText(mText, mCoords.x, mCoords.y);
			Renderer.setStroke(0);
		}
		Renderer.setColor(mColor);
		Renderer.setAlpha(mAlpha);
		Renderer.drawText(mText, mCoords.x, mCoords.y);
		return 0;
	}
}
