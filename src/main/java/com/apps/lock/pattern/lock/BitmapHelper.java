package com.apps.lock.pattern.lock;

import android.graphics.BitmapFactory;

/**
 * Sample size for decoding a large image near a wanted size.
 */
public class BitmapHelper {

	/**
	 * The largest power of two that keeps both decoded sides at least reqWidth x reqHeight. Options
	 * whose outWidth/outHeight were never filled in (0) give 1.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int inSampleSize = 1;
		if (options.outHeight > reqHeight || options.outWidth > reqWidth) {
			int halfHeight = options.outHeight / 2;
			int halfWidth = options.outWidth / 2;
			while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
				inSampleSize *= 2;
			}
		}
		return inSampleSize;
	}
}
