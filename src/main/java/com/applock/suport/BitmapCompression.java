/*
 * Decodes pictures from a Uri or a File at a reduced size and turns them upright by their EXIF
 * orientation tag. Each path first decodes only the bounds, picks a power-of-two sample size, then
 * decodes the pixels. The result and the orientation then go to rotate, which returns the same
 * bitmap for any tag other than 90, 180 or 270 degrees. decodeFile and adjustImageOrientation are
 * separate steps that a caller chains.
 */
package com.applock.suport;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;

import com.apps.lock.pattern.lock.BitmapHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Loads pictures scaled down for the crop screen and turns them upright by their EXIF orientation.
 */
public class BitmapCompression {

	/**
	 * Decodes the picture at uri, sampled down by powers of two until its longer side is at most
	 * maxDim, and turns it upright by its EXIF orientation.
	 */
	public static Bitmap getCorrectlyOrientedImage(Context context, Uri uri, int maxDim) throws IOException {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		// The stream is opened afresh for the bounds, the pixels and the EXIF data, because a
		// consumed content stream can't be rewound.
		InputStream is = context.getContentResolver().openInputStream(uri);
		BitmapFactory.decodeStream(is, null, opts);
		is.close();

		opts.inSampleSize = 1;
		// Example: a 4000x3000 picture with maxDim 1024 gives 4000, then 2000, then 1000, so
		// inSampleSize ends at 4 and the decoder returns 1000x750.
		while (Math.max(opts.outWidth, opts.outHeight) / opts.inSampleSize > maxDim) {
			opts.inSampleSize *= 2;
		}
		opts.inJustDecodeBounds = false;
		is = context.getContentResolver().openInputStream(uri);
		Bitmap bitmap = BitmapFactory.decodeStream(is, null, opts);
		is.close();
		if (bitmap == null) {
			throw new IOException("Can't decode " + uri);
		}

		// For non-file Uris below API 24 the orientation stays normal, so the picture is not
		// rotated.
		int orientation = ExifInterface.ORIENTATION_NORMAL;
		if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
			orientation = new ExifInterface(uri.getPath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, orientation);
		} else if (Build.VERSION.SDK_INT >= 24) { // ExifInterface(InputStream) is API 24
			is = context.getContentResolver().openInputStream(uri);
			orientation = new ExifInterface(is).getAttributeInt(ExifInterface.TAG_ORIENTATION, orientation);
			is.close();
		}
		return rotate(bitmap, orientation);
	}

	/** Decodes the file sampled down to about width x height; null when it can't be decoded. */
	public static Bitmap decodeFile(File f, int height, int width) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(f.getAbsolutePath(), opts);
		// The parameters arrive as height, width but are passed on as width, height, which matches
		// calculateInSampleSize's reqWidth, reqHeight order.
		opts.inSampleSize = BitmapHelper.calculateInSampleSize(opts, width, height);
		opts.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(f.getAbsolutePath(), opts);
	}

	/** Turns bitmap, decoded from f, upright by f's EXIF orientation. */
	public static Bitmap adjustImageOrientation(File f, Bitmap bitmap) {
		try {
			int orientation = new ExifInterface(f.getAbsolutePath()).getAttributeInt(
					ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			return rotate(bitmap, orientation);
		} catch (IOException e) {
			// When the EXIF data can't be read, the bitmap is returned unrotated.
			return bitmap;
		}
	}

	private static Bitmap rotate(Bitmap bitmap, int orientation) {
		int degrees;
		switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degrees = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degrees = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degrees = 270;
				break;
			// Normal, flipped and transposed tags all return the input bitmap object itself.
			default:
				return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		// This builds a new filtered bitmap, and for 90 and 270 degrees its width and height swap.
		// The input bitmap is left as it is.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
