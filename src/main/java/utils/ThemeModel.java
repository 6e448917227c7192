/*
 * Holds the name and number of one lock theme. Its static fields carry the picked image, crop
 * flags, bitmaps and an image name between the theme screens and the crop screen. They are shared
 * by the whole process.
 */
package utils;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * One lock theme of the theme list (name and number), and the state that the theme screens hand to
 * CropImageActivity: the picked image, which theme's background a crop is for, and its result.
 */
public class ThemeModel {

	/**
	 * Static, so the values persist for the process and are visible to every screen until
	 * overwritten.
	 */
	public static Uri selectedImageUri;
	public static boolean cropImage, cropandSetBackround, cropimg;
	public static boolean lockRound, lockwithoutRound, locknewface, lockheart, locRoundRound;
	public static boolean lockTheme6, lockTheme7, lockTheme8, patternLock, patternLock1;
	public static boolean theme6, theme7, theme8, backgrounf;
	public static Bitmap finalbitmap, bits;
	public static String imagename;

	/**
	 * The per-theme values are the only instance state here.
	 */
	public String name;
	public int number;

	public ThemeModel(String name, int number) {
		this.name = name;
		this.number = number;
	}
}
