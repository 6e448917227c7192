/*
 * Tests StarterActivity's start: it copies the ten bundled backgrounds to the app's external
 * Background folder, scaled down for small screens, and then opens the lock screen of the saved
 * theme. A saved theme with no screen makes the starter finish without opening anything. NATIVE
 * graphics mode gives real bitmaps, so the copies can be decoded and their pixels compared.
 */
package com.apps.lock.pattern.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.preference.PreferenceManager;

import org.robolectric.RuntimeEnvironment;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The start copies the bundled backgrounds and opens the saved theme's lock screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StarterActivityTest {

	private static void saveTheme(int theme) {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
				.edit().putInt("lock_theme", theme).commit();
	}

	@Test
	public void copiesTheTenBackgroundsAndOpensTheSavedTheme() {
		// Saved theme 6 leads to the Theme7 screen.
		saveTheme(6);
		StarterActivity starter = Robolectric.buildActivity(StarterActivity.class).setup().get();

		File dir = new File(Environment.getExternalStorageDirectory(), "Android/data/com.privolor.applocker/Background");
		int[] centre = new int[10];
		for (int n = 0; n < 10; n++) {
			// Background 0 is stored as "lock_bg.jpg" and the others as "lockN_bg.jpg".
			Bitmap copy = BitmapFactory.decodeFile(new File(dir, "lock" + (n == 0 ? "" : n) + "_bg.jpg").getPath());
			centre[n] = copy.getPixel(copy.getWidth() / 2, copy.getHeight() / 2);
		}
		// The first and last copies having different centre pixels shows that each file came from
		// its own bundled image, not one image copied ten times.
		assertNotEquals("each file has its own bundled image", centre[0], centre[9]);

		Intent next = shadowOf(starter).getNextStartedActivity();
		assertEquals(Theme7.class.getName(), next.getComponent().getClassName());
		// The starter asks the lock screen to open the next activity through the "doOpenAct"
		// extra.
		assertTrue(next.getBooleanExtra("doOpenAct", false));
	}

	@Test
	@Config(qualifiers = "w40dp-h150dp-mdpi")
	public void aScreenSmallerThanTheBackgroundsGetsThemCopiedAtHalfSize() {
		Robolectric.buildActivity(StarterActivity.class).setup();
		File dir = new File(Environment.getExternalStorageDirectory(), "Android/data/com.privolor.applocker/Background");
		for (int n = 0; n < 10; n++) {
			// 90x160 bundled, 40x50 wanted (the height less 100): sample size 2
			assertEquals(45, BitmapFactory.decodeFile(new File(dir, "lock" + (n == 0 ? "" : n) + "_bg.jpg").getPath()).getWidth());
		}
	}

	@Test
	public void unknownThemeOnlyFinishes() {
		// 12 matches no theme, so the starter finishes and starts nothing.
		saveTheme(12);
		StarterActivity starter = Robolectric.buildActivity(StarterActivity.class).setup().get();

		assertNull(shadowOf(starter).getNextStartedActivity());
		assertTrue(starter.isFinishing());
	}
}
