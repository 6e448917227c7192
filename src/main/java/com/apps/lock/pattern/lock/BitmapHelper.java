/*
 * Computes power-of-two decode sample sizes from bounds-only decodes and decodes the bundled
 * images in the "background" asset folder by their position. A caller such as resetBackground
 * first calls decodeBundledBackground with inJustDecodeBounds set to fill the options. It then
 * passes those options to calculateInSampleSize and decodes again.
 */
package com.apps.lock.pattern.lock;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Sample size for decoding a large image near a wanted size, and the bundled backgrounds.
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
			// Example: 4000x3000 asked for 1000x700 gives halves of 2000x1500; sample 1 and 2
			// pass, and at 4 the width gives 500, which is below 1000, so the result is 4 and the
			// decode is 1000x750.
			while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
				inSampleSize *= 2;
			}
		}
		return inSampleSize;
	}

	/**
	 * Entry index of the "background" asset folder, the image that StarterActivity copies to the
	 * theme's file, decoded with opts (may be null); null if it can't be read or only bounds are asked.
	 */
	public static Bitmap decodeBundledBackground(Context context, int index, BitmapFactory.Options opts) {
		try {
			// index must be below the number of entries the listing returns; the catch below
			// covers only IOException.
			InputStream in = context.getAssets().open("background/" + context.getAssets().list("background")[index]);
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, opts);
			in.close();
			return bitmap;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
