/*
 * Supplies theme 4's settings to LockActivity_Round through the constructor and two hooks, and
 * inherits all locking behaviour.
 */
package com.apps.lock.pattern.lock;

import android.graphics.Bitmap;

import utils.ThemeModel;

/**
 * Lock theme 4: the round-round theme on the round keypad layout, over Background/lock4_bg.jpg.
 * The flow is LockActivity_Round's; only the layout, background file, theme number, reset extra,
 * crop flag and static setter differ.
 */
public class Round_Round_Activity extends LockActivity_Round {

	public Round_Round_Activity() {
		super(R.layout.activity_lockactivity_round2, "lock4_bg.jpg", 4, "isfromreset_round_round");
	}

	@Override
	protected void markCrop() {
		// Raises theme 4's flag in ThemeModel, a static shared with other screens.
		ThemeModel.locRoundRound = true;
	}

	/** Called by CropImageActivity with the cropped background of theme 4. */
	public static void setImageLinear(Bitmap bitmap) {
		// Hands the bitmap to the parent's static showBackground, keyed by this class.
		showBackground(Round_Round_Activity.class, bitmap);
	}
}
