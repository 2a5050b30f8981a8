/*
 * Draws primitives, bitmaps and text into the fixed-size frame buffer through one Canvas, and
 * loads pixmaps and typefaces from the assets. All drawing shares one Paint and three reusable
 * rectangles, so each call sets only the paint properties it needs and the rest carry over from
 * earlier calls; calls from more than one thread would interfere. Coordinates and sizes are frame
 * buffer pixels.
 */
package net.soltalia.wordjugglerbase.framework.impl;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

import java.io.IOException;
import java.io.InputStream;

import net.soltalia.wordjugglerbase.framework.IGraphics;
import net.soltalia.wordjugglerbase.framework.IPixmap;

/**
 * Draws on the frame buffer; pixmaps and typefaces are read from the assets.
 */
public class AndroidGraphics implements IGraphics {
	AssetManager assets;
	Bitmap frameBuffer;
	Canvas canvas;
	/**
	 * Shared by every draw call; e.g. the stroke width set by drawRoundedRect stays in force for
	 * later drawLine and STROKE drawRect calls.
	 */
	Paint paint;
	Rect srcRect = new Rect();
	Rect dstRect = new Rect();
	RectF rectF = new RectF();

	public AndroidGraphics(AssetManager assets, Bitmap frameBuffer) {
		this.assets = assets;
		this.frameBuffer = frameBuffer;
		this.canvas = new Canvas(frameBuffer);
		this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	}

	@Override
	public IPixmap newPixmap(String fileName, PixmapFormat format) {
		Config config;
		// Any format other than the two named ones falls back to ARGB_8888.
		if (format == PixmapFormat.RGB565)
			config = Config.RGB_565;
		else if (format == PixmapFormat.ARGB4444)
			config = Config.ARGB_4444;
		else
			config = Config.ARGB_8888;

		Options options = new Options();
		options.inPreferredConfig = config;

		InputStream in = null;
		Bitmap bitmap;
		try {
			in = assets.open(fileName);
			bitmap = BitmapFactory.decodeStream(in, null, options);
			// decodeStream returns null rather than throwing for data it cannot decode.
			if (bitmap == null)
				throw new RuntimeException("Couldn't load bitmap from asset '" + fileName + "'");
		} catch (IOException e) {
			throw new RuntimeException("Couldn't load bitmap from asset '" + fileName + "'");
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}

		// The decoder may choose another config than the one asked for.
		if (bitmap.getConfig() == Config.RGB_565)
			format = PixmapFormat.RGB565;
		else if (bitmap.getConfig() == Config.ARGB_4444)
			format = PixmapFormat.ARGB4444;
		else
			format = PixmapFormat.ARGB8888;

		return new AndroidPixmap(bitmap, format);
	}

	@Override
	public Typeface newTypeFace(String fileName) {
		return Typeface.createFromAsset(assets, fileName);
	}

	@Override
	public void clear(int color) {
		// Alpha is dropped: 0xFF0000FF gives red 0, green 0, blue 255, drawn opaque over the whole
		// buffer.
		canvas.drawRGB((color & 0xff0000) >> 16, (color & 0xff00) >> 8, (color & 0xff));
	}

	@Override
	public void drawRect(int x, int y, int width, int height, int color, Paint.Style style) {
		paint.setColor(color);
		paint.setStyle(style);
		// Width and height become exclusive right and bottom edges: x 10 with width 20 fills
		// columns 10 to 29.
		canvas.drawRect(x, y, x + width, y + height, paint);
	}

	@Override
	public void drawRoundedRect(int x, int y, int width, int height, int rx, int ry, int color, Paint.Style style, int StrokeWidth) {
		paint.setColor(color);
		paint.setStyle(style);
		// Stroke width only shows with STROKE style; rx and ry are the corner radii.
		paint.setStrokeWidth(StrokeWidth);
		rectF.set(x, y, x + width, y + height);
		canvas.drawRoundRect(rectF, rx, ry, paint);
	}

	@Override
	public void drawPixel(int x, int y, int color) {
		paint.setColor(color);
		canvas.drawPoint(x, y, paint);
	}

	@Override
	public void drawLine(int x, int y, int x2, int y2, int color) {
		paint.setColor(color);
		canvas.drawLine(x, y, x2, y2, paint);
	}

	@Override
	public void drawPixmap(IPixmap pixmap, int x, int y) {
		// Any IPixmap that is not an AndroidPixmap fails this cast; with no paint the bitmap is
		// drawn at its own alpha.
		canvas.drawBitmap(((AndroidPixmap) pixmap).bitmap, x, y, null);
	}

	@Override
	public void drawText(Typeface font, Paint.Align align, float Size, String Text, int x, int y, int Color) {
		paint.setTypeface(font);
		paint.setTextAlign(align);
		paint.setTextSize(Size);
		paint.setColor(Color);
		// Forced to FILL so text is not outlined when a STROKE shape left that style on the shared
		// paint.
		paint.setStyle(Paint.Style.FILL);
		canvas.drawText(Text, x, y, paint);
	}

	@Override
	public void drawPixmap(IPixmap pixmap, int x, int y, int srcX, int srcY, int srcWidth, int srcHeight) {
		srcRect.set(srcX, srcY, srcX + srcWidth, srcY + srcHeight);
		// The destination has the source's size, so the region is copied without scaling.
		dstRect.set(x, y, x + srcWidth, y + srcHeight);
		canvas.drawBitmap(((AndroidPixmap) pixmap).bitmap, srcRect, dstRect, null);
	}

	@Override
	public int getWidth() {
		return frameBuffer.getWidth();
	}

	@Override
	public int getHeight() {
		return frameBuffer.getHeight();
	}
}
