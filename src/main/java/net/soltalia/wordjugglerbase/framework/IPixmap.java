/*
 * An image created through IGraphics, with its size and pixel format, released with dispose.
 */
package net.soltalia.wordjugglerbase.framework;

public interface IPixmap {

	public int getWidth();

	public int getHeight();

	public IGraphics.PixmapFormat getFormat();

	public void dispose();
}
