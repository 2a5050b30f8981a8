/*
 * Word type that holds a clip-art file name and loads the image from the cliparts folder on first
 * request, then reuses it.
 */
package net.soltalia.wordjugglerbase;

import net.soltalia.wordjugglerbase.framework.IGame;
import net.soltalia.wordjugglerbase.framework.IGraphics;
import net.soltalia.wordjugglerbase.framework.IPixmap;

public class WordWithClipArt extends WordBase {

	private IPixmap _clipArt;
	String clipArtName;

	public IPixmap getClipArt(IGame game) {

		if (_clipArt == null) {

			IGraphics g = game.getGraphics();
			_clipArt = g.newPixmap("cliparts/" + clipArtName,
					IGraphics.PixmapFormat.ARGB4444);
		}

		return _clipArt;
	}

}
