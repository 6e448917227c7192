/*
 * Returns the current screen width in pixels from the context's display metrics.
 */
package photostudio.galmerix.media;

import android.content.Context;

/**
 * Screen measurements for the gallery grids.
 */
public class AndroidUtilites {

	/**
	 * Width of the screen in pixels.
	 */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
