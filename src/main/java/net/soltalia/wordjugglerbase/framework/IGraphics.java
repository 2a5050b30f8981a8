/*
 * Drawing surface that loads pixmaps and typefaces from files. It clears, draws rectangles,
 * rounded rectangles, pixels, lines, text and whole or partial pixmaps at integer coordinates, and
 * reports its own width and height.
 */
package net.soltalia.wordjugglerbase.framework;

import android.graphics.Paint;
import android.graphics.Typeface;

public interface IGraphics {
	/**
	 * Pixel layouts a pixmap can be requested in; IPixmap.getFormat returns one of these.
	 */
	public enum PixmapFormat {
		ARGB8888, ARGB4444, RGB565
	}

	public IPixmap newPixmap(String fileName, PixmapFormat format);
	
	public Typeface newTypeFace(String fileName);

	public void clear(int color);

	public void drawRect(int x, int y, int width, int height, int color, Paint.Style style);
	
	public void drawRoundedRect(int x, int y, int width, int height, int rx, int ry, int color, Paint.Style style, int StrokeWidth);

	public void drawPixel(int x, int y, int color);

	public void drawLine(int x, int y, int x2, int y2, int color);

	public void drawPixmap(IPixmap pixmap, int x, int y);

	public void drawText(Typeface font, Paint.Align align, float Size, String Text, int x, int y, int Color);

	/**
	 * Draws the srcWidth by srcHeight region of the pixmap that starts at srcX, srcY, placed at x,
	 * y.
	 */
	public void drawPixmap(IPixmap pixmap, int x, int y, int srcX, int srcY, int srcWidth,int srcHeight);

	public int getWidth();

	public int getHeight();
}
