/*
 * Blurs a bitmap with two separable box passes over int pixel arrays. boxPass averages along the
 * rows from pix into rows, then along the columns from rows back into pix, which is written into
 * the bitmap. One routine serves both directions by swapping the line length, the line count and
 * the two strides.
 */
package com.apps.lock.pattern.lock;

import android.graphics.Bitmap;

/**
 * Blur for the blurred theme backgrounds (Theme7, Theme8, Applock6).
 */
public class BlurView {

	/**
	 * Box blur: each pixel becomes the mean of the (2 * radius + 1) pixels around it, first along
	 * the rows, then along the columns; edges repeat the border pixel. With canReuseInBitmap and a
	 * mutable bitmap the result is written into sentBitmap, otherwise into a copy. A radius below
	 * 1 leaves the pixels as they are.
	 */
	public static Bitmap doBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
		Bitmap bitmap = canReuseInBitmap && sentBitmap.isMutable() ? sentBitmap
				: sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
		if (radius < 1) {
			return bitmap;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pix = new int[w * h];
		int[] rows = new int[w * h];
		bitmap.getPixels(pix, 0, w, 0, 0, w, h);
		// Row pass: each line is a row of w pixels 1 apart, and rows start w apart.
		boxPass(pix, rows, w, h, radius, 1, w);
		// Column pass: each line is a column of h pixels w apart, and columns start 1 apart.
		boxPass(rows, pix, h, w, radius, w, 1);
		bitmap.setPixels(pix, 0, w, 0, 0, w, h);
		return bitmap;
	}

	/** Averages len pixels (step apart) of each of the lines (lineStep apart), per channel. */
	private static void boxPass(int[] in, int[] out, int len, int lines, int radius, int step, int lineStep) {
		int n = 2 * radius + 1;
		for (int line = 0; line < lines; line++) {
			int base = line * lineStep;
			for (int i = 0; i < len; i++) {
				int a = 0, r = 0, g = 0, b = 0;
				for (int k = -radius; k <= radius; k++) {
					// The clamped index repeats the edge pixel; with radius 2, i = 0 samples
					// positions 0, 0, 0, 1 and 2.
					int c = in[base + Math.min(len - 1, Math.max(0, i + k)) * step];
					// The unsigned shift keeps alpha in 0..255 even when the sign bit is set.
					a += c >>> 24;
					r += (c >> 16) & 0xff;
					g += (c >> 8) & 0xff;
					b += c & 0xff;
				}
				// Integer division truncates; red values 10, 11 and 11 with radius 1 give 32 / 3 =
				// 10.
				out[base + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | b / n;
			}
		}
	}
}
