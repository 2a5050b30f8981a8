/*
 * Pairs a decoded bitmap with the format the decoder actually produced, which may differ from the
 * one requested.
 */
package net.soltalia.wordjugglerbase.framework.impl;

import android.graphics.Bitmap;

import net.soltalia.wordjugglerbase.framework.IGraphics.PixmapFormat;
import net.soltalia.wordjugglerbase.framework.IPixmap;

/**
 * A decoded bitmap and the format it was decoded in.
 */
public class AndroidPixmap implements IPixmap {
	Bitmap bitmap;
	PixmapFormat format;

	public AndroidPixmap(Bitmap bitmap, PixmapFormat format) {
		this.bitmap = bitmap;
		this.format = format;
	}

	@Override
	public int getWidth() {
		return bitmap.getWidth();
	}

	@Override
	public int getHeight() {
		return bitmap.getHeight();
	}

	@Override
	public PixmapFormat getFormat() {
		return format;
	}

	@Override
	public void dispose() {
		// Frees the pixels; the pixmap cannot be drawn afterwards.
		bitmap.recycle();
	}
}
