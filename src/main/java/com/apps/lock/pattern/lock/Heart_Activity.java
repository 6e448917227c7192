/*
 * Passes theme 3's layout, lock3_bg.jpg and its reset extra to LockActivity_Round, sets
 * ThemeModel.lockheart before a crop, and routes cropped bitmaps to its own root view.
 */
package com.apps.lock.pattern.lock;

import android.graphics.Bitmap;

import utils.ThemeModel;

/**
 * Lock theme 3: the heart theme on the round keypad layout, over Background/lock3_bg.jpg.
 * The flow is LockActivity_Round's; only the layout, background file, theme number, reset extra,
 * crop flag and static setter differ.
 */
public class Heart_Activity extends LockActivity_Round {

	public Heart_Activity() {
		super(R.layout.activity_lockactivity_round2, "lock3_bg.jpg", 3, "isfromreset_heart");
	}

	@Override
	protected void markCrop() {
		// Runs from the inherited onActivityResult just before CropImageActivity starts.
		ThemeModel.lockheart = true;
	}

	/** Called by CropImageActivity with the cropped background of theme 3. */
	public static void setImageLinear12(Bitmap bitmap) {
		// Uses the root view stored under Heart_Activity.class, so a Heart_Activity screen must
		// already have been created.
		showBackground(Heart_Activity.class, bitmap);
	}
}
