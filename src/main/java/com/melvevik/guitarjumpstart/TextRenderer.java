package com.melvevik.guitarjumpstart;

import android.graphics.Paint;

import c.c.a.u0;
import engine.graphics.core.Graphics;

/**
 * Draws lines of text over the 3D view, in the Paint that GameRenderer sets up.
 */
public class TextRenderer {
	/** The line height in pixels; callers pass it as the baseline of their first line. */
	public int lineHeight;
	private final Paint paint;

	public TextRenderer(Paint paint) {
		this.paint = paint;
		Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
		lineHeight = metrics.descent - metrics.ascent;
	}

	/** Hands the text to the frame buffer with its baseline at x, y. */
	public void drawText(Graphics graphics, String text, int x, int y, int transparency, u0 rgb) {
		graphics.drawText(text, x, y, paint.getTextSize(), transparency, rgb);
	}
}
