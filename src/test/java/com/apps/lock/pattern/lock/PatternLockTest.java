/*
 * Exercises the pattern themes by sending synthetic touches across a 3x3 grid of cells. The tests
 * cover the two setter screens (minimum length, confirm, save the pattern and theme), the
 * starter-driven verifiers for themes 8 and 9, and the invisible-pattern option, checked by
 * comparing rendered bitmaps. They also check that each setter's reset writes its bundled
 * background to external storage. `draw` turns cell indices into touch coordinates at cell
 * centres.
 */
package com.apps.lock.pattern.lock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.viyu.lockpattern.LockPatternUtils;
import com.viyu.lockpattern.SetLockPatternActivity;
import com.viyu.lockpattern.VerifyLockPatternActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Pattern themes 8 and 9 and the pattern unlock, with real touches across the cells. */
@RunWith(RobolectricTestRunner.class)
public class PatternLockTest {

	private final Context ctx = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);

	/** Finger down on the first cell, moves over the others, up on the last; cells are row * 3 + column. */
	static void draw(View v, boolean lift, int... cells) {
		// The cell size is taken from the width and used for both axes, so the grid is treated as
		// square.
		float s = v.getWidth() / 3f;
		for (int i = 0; i < cells.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			// Each cell is hit at its centre: for cell 5 the column is 5 % 3 = 2 and the row is 5
			// / 3 = 1, so x = 2.5s and y = 1.5s.
			v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, s * (cells[i] % 3 + .5f), s * (cells[i] / 3 + .5f), 0));
		}
		// Without a lift the pattern stays in progress, which lets a test render the view
		// mid-gesture.
		if (lift) {
			int last = cells[cells.length - 1];
			v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, s * (last % 3 + .5f), s * (last / 3 + .5f), 0));
		}
	}

	private static String tip(Activity a) {
		return ((TextView) a.findViewById(R.id.tip_textview)).getText().toString();
	}

	@Test
	public void patternSettersTakeFourDotsConfirmAndSaveTheirTheme() {
		setPattern(PatternLockWithBlackDot.class, 9);
		setPattern(SetLockPatternActivity.class, 8);
	}

	private void setPattern(Class<? extends Activity> setter, int theme) {
		// Clearing the preferences gives each setter a start with no saved pattern or theme, so
		// the theme assertion proves that this setter wrote it.
		prefs.edit().clear().commit();
		Activity a = Robolectric.buildActivity(setter).setup().get();
		View p = a.findViewById(R.id.lock_pattern_view);
		// Three dots are below the four-dot minimum, so the tip changes and the next button stays
		// hidden.
		draw(p, true, 0, 1, 2);
		assertEquals("Connect at least 4 dots. Try again", tip(a));
		assertEquals(View.GONE, a.findViewById(R.id.next).getVisibility());
		draw(p, true, 0, 2, 5); // passing over 1 on the way adds it: 0 1 2 5
		assertEquals(View.VISIBLE, a.findViewById(R.id.next).getVisibility());
		a.findViewById(R.id.next).performClick();
		assertEquals("Draw the pattern again to confirm", tip(a));
		// A five-dot confirmation does not match the four-dot first pattern 0125, so the save
		// button stays hidden.
		draw(p, true, 0, 1, 2, 5, 8);
		assertEquals("Patterns do not match. Try again", tip(a));
		assertEquals(View.GONE, a.findViewById(R.id.process_btn).getVisibility());
		draw(p, true, 0, 1, 2, 5);
		a.findViewById(R.id.process_btn).performClick();
		// The saved pattern is the sequence of cell indices as a digit string.
		assertEquals("0125", LockPatternUtils.loadFromPreferences(ctx));
		assertEquals(theme, prefs.getInt("lock_theme", 0));
		assertEquals(MainScreenActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
	}

	@Test
	public void startWithPatternThemeVerifiesAndOpensMainScreen() {
		// The expected pattern is cells 0, 3, 6, 7, down the left column and then one step right.
		LockPatternUtils.saveToPreferences(ctx, "0367");
		for (int theme = 8; theme <= 9; theme++) {
			prefs.edit().putInt("lock_theme", theme).commit();
			Activity starter = Robolectric.buildActivity(StarterActivity.class).setup().get();
			Intent verify = shadowOf(starter).getNextStartedActivity();
			Class<?> verifier = theme == 8 ? VerifyLockPatternActivity.class : VerifyLockPatternDot.class;
			assertEquals(verifier.getName(), verify.getComponent().getClassName());

			Activity v = Robolectric.buildActivity(verifier.asSubclass(Activity.class), verify).setup().get();
			View p = v.findViewById(R.id.lock_pattern_view);
			// A prefix of the saved pattern counts as wrong, so the verifier stays open.
			draw(p, true, 0, 3, 6);
			assertEquals("Wrong pattern, try again", tip(v));
			assertFalse(v.isFinishing());
			draw(p, true, 0, 3, 6, 7);
			assertTrue(v.isFinishing());
			assertEquals(Activity.RESULT_OK, shadowOf(v).getResultCode());
			assertNull(shadowOf(v).getNextStartedActivity()); // the app lock's verifier just finishes

			// The verifier's OK result is delivered back to the starter by hand, and the starter
			// then opens the main screen.
			shadowOf(starter).receiveResult(verify, Activity.RESULT_OK, null);
			assertEquals(MainScreenActivity.class.getName(), shadowOf(starter).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void invisiblePatternDrawsNoPath() {
		// With the pattern visible, drawing changes the rendered pixels; with it invisible, the
		// frame matches the one before the touches.
		for (boolean invisible : new boolean[] {false, true}) {
			prefs.edit().putBoolean("invisiblePattern", invisible).commit();
			View p = Robolectric.buildActivity(VerifyLockPatternActivity.class).setup().get().findViewById(R.id.lock_pattern_view);
			Bitmap before = render(p);
			draw(p, false, 0, 1, 4);
			assertEquals(invisible, before.sameAs(render(p)));
		}
	}

	private static Bitmap render(View v) {
		// The bitmap takes the view's laid-out size, and NATIVE graphics mode is needed for draw
		// to produce real pixels.
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		return b;
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void patternSettersResetWriteTheBundledBackground() throws Exception {
		// The folder is checked to be absent first, so the files found later must come from the
		// reset button.
		File dir = new File(Environment.getExternalStorageDirectory(), "Android/data/" + ctx.getPackageName() + "/Background");
		assertFalse("a fresh install has no background folder", dir.exists());
		for (int theme = 9; theme >= 8; theme--) {
			Class<? extends Activity> setter = theme == 8 ? SetLockPatternActivity.class : PatternLockWithBlackDot.class;
			Robolectric.buildActivity(setter).setup().get().findViewById(R.id.reset).performClick();
			Bitmap written = BitmapFactory.decodeFile(new File(dir, "lock" + theme + "_bg.jpg").getPath());
			Bitmap bundled = BitmapFactory.decodeStream(ctx.getAssets().open("background/bg" + theme + ".jpg"));
			// Pixel (45, 80) is the centre of the 90x160 bundled images.
			int a = written.getPixel(45, 80), b = bundled.getPixel(45, 80);
			// Shifts 0, 8 and 16 pick the blue, green and red bytes of the ARGB int, and alpha is
			// skipped. Each may differ by up to 8 because the written file is a re-encoded JPEG.
			for (int shift = 0; shift < 24; shift += 8) {
				assertEquals((b >> shift) & 0xff, (a >> shift) & 0xff, 8);
			}
		}
	}
}
