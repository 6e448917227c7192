/*
 * Supplies theme 5's layout, background file, number and reset extra to LockActivity_Round; all
 * behaviour is inherited.
 */
package com.apps.lock.pattern.lock;

import android.graphics.Bitmap;

import utils.ThemeModel;

/**
 * Lock theme 5: the tile keypad, over Background/lock5_bg.jpg.
 * The flow is LockActivity_Round's; only the layout, background file, theme number, reset extra,
 * crop flag and static setter differ.
 */
public class Them6 extends LockActivity_Round {

	public Them6() {
		super(R.layout.activity_them6, "lock5_bg.jpg", 5, "tile_from_reset");
	}

	@Override
	protected void markCrop() {
		// Raises the ThemeModel flag named lockTheme6 for this theme.
		ThemeModel.lockTheme6 = true;
	}

	/** Called by CropImageActivity with the cropped background of theme 5. */
	public static void setImageLinear(Bitmap bitmap) {
		// Routes the cropped bitmap to the parent's showBackground for this class.
		showBackground(Them6.class, bitmap);
	}
}
