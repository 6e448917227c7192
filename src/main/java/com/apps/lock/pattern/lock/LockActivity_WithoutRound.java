/*
 * Passes theme 1's layout, lock1_bg.jpg and its reset extra to LockActivity_Round, sets
 * ThemeModel.lockwithoutRound before a crop, and sends cropped bitmaps to its own root view.
 */
package com.apps.lock.pattern.lock;

import android.graphics.Bitmap;

import utils.ThemeModel;

/**
 * Lock theme 1: a keypad without rings, over Background/lock1_bg.jpg.
 * The flow is LockActivity_Round's; only the layout, background file, theme number, reset extra,
 * crop flag and static setter differ.
 */
public class LockActivity_WithoutRound extends LockActivity_Round {

	public LockActivity_WithoutRound() {
		super(R.layout.activity_lockactivity_without_round, "lock1_bg.jpg", 1, "isFromReset_without_round_reset");
	}

	@Override
	protected void markCrop() {
		// Replaces the base class's flag, so a gallery pick on this screen is marked for theme 1.
		ThemeModel.lockwithoutRound = true;
	}

	/** Called by CropImageActivity with the cropped background of theme 1. */
	public static void setImageLinear12(Bitmap bitmap) {
		// Shares its name with Heart_Activity's setter; both are static on their own class, so the
		// caller picks the theme by class.
		showBackground(LockActivity_WithoutRound.class, bitmap);
	}
}
