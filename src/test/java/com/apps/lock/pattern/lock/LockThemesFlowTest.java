/*
 * Drives Settings to the lock-style list and opens two themes' previews for result. Pressing Apply
 * on each finishes the preview, and after the result reaches the list, "lock_theme" holds the list
 * position. A fresh StarterActivity then opens that theme's screen. The last two list rows start
 * the two pattern setters without asking for a result, and Back returns to the main screen.
 */
package com.apps.lock.pattern.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.viyu.lockpattern.SetLockPatternActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/** Settings' lock style -> a theme's preview -> Apply stores it, and the next start opens it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LockThemesFlowTest {

	@Test
	public void applyStoresTheThemeThatStarterThenOpens() {
		Robolectric.buildActivity(StarterActivity.class).setup(); // copies the backgrounds
		Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
		setting.findViewById(R.id.locking_style).performClick();
		LockThemesActivity themes = Robolectric.buildActivity(LockThemesActivity.class,
				shadowOf(setting).getNextStartedActivity()).setup().get();
		ListView list = (ListView) themes.findViewById(R.id.lock_themes_list);
		// There are ten themes, so list positions 0 to 9 match the stored theme numbers.
		assertEquals(10, list.getCount());

		Class<?>[] screens = {New_Face_Theme_Activity.class, Theme7.class};
		// Positions 2 and 6 open the two screens at the same index in the array above.
		int[] numbers = {2, 6};
		for (int k = 0; k < 2; k++) {
			shadowOf(list).performItemClick(numbers[k]);
			ShadowActivity.IntentForResult preview = shadowOf(themes).getNextStartedActivityForResult();
			assertEquals(screens[k].getName(), preview.intent.getComponent().getClassName());
			// The isnewtheme extra is what marks the screen as a preview with an Apply button.
			assertTrue(preview.intent.getBooleanExtra("isnewtheme", false));

			Activity screen = Robolectric.buildActivity(screens[k].asSubclass(Activity.class), preview.intent)
					.setup().get();
			screen.findViewById(R.id.apply).performClick();
			assertTrue(screen.isFinishing());
			// Hands the preview's result code back to the list activity, after which lock_theme is
			// checked.
			shadowOf(themes).receiveResult(preview.intent, shadowOf(screen).getResultCode(), null);
			assertEquals(numbers[k], PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
					.getInt("lock_theme", 0));

			// Each pass checks the starter against the theme just applied, so the second pass also
			// proves that the value was overwritten.
			StarterActivity starter = Robolectric.buildActivity(StarterActivity.class).setup().get();
			assertEquals(screens[k].getName(),
					shadowOf(starter).getNextStartedActivity().getComponent().getClassName());
		}

		// Positions 8 and 9 open the pattern setters with a plain start, not for result.
		shadowOf(list).performItemClick(8);
		assertEquals(SetLockPatternActivity.class.getName(),
				shadowOf(themes).getNextStartedActivity().getComponent().getClassName());
		shadowOf(list).performItemClick(9);
		assertEquals(PatternLockWithBlackDot.class.getName(),
				shadowOf(themes).getNextStartedActivity().getComponent().getClassName());
		themes.onBackPressed();
		assertEquals(MainScreenActivity.class.getName(),
				shadowOf(themes).getNextStartedActivity().getComponent().getClassName());
	}
}
