package net.soltalia.wordjugglerbase.framework;

/**
 * Colour helper for the screens; alpha comes last, unlike android.graphics.Color.argb.
 */
public class Color {

	public static int convert(int r, int g, int b, int a) {
		return android.graphics.Color.argb(a, r, g, b);
	}
}
