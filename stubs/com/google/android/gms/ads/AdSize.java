// Stand-in for the ad service's SDK (not served here): only what AndroidGame calls.
package com.google.android.gms.ads;

/**
 * A banner size: as wide as its parent, this many dp high.
 */
public class AdSize {
	public static final AdSize SMART_BANNER = new AdSize(50);

	final int height;

	AdSize(int height) {
		this.height = height;
	}
}
