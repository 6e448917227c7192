/*
 * Plain static fields holding bitmaps, a package-name string and a bitmap list, so other classes
 * can share them.
 */
package com.apps.lock.pattern.lock;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class Util {

	public static Bitmap temp;
	public static Bitmap bit;
	public static Bitmap bits;
	public static Bitmap image;
	public static String packageName;
	public static ArrayList<Bitmap> chunkedImages2 = new ArrayList<>();
}
