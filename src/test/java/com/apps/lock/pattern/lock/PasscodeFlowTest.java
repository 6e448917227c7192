/*
 * Runs the keypad passcode flows end to end: set a theme, start StarterActivity, follow each
 * started activity into a newly built one, and type digits by clicking keypad buttons. The flows
 * covered are first setup with its security question, confirm mismatch, wrong-code handling with
 * snapshots, forgot-passcode by answer, change from Setting, and import from the keyboard app's
 * provider. All helpers share the application's default SharedPreferences, the same store the
 * screens read and write. Each screen is reached only through the intent its predecessor started,
 * so a flow must be followed in order. Every follow or next call consumes one started intent.
 */
package com.apps.lock.pattern.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.privolor.keyboard.provider.PreferencesProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Keypad themes 0, 1, 3, 4, 5 from StarterActivity / Setting. */
@RunWith(RobolectricTestRunner.class)
public class PasscodeFlowTest {

	/**
	 * The application's default preferences; the screens read "lock_theme" and "password" from
	 * this store and write the passcode, question and answer back to it.
	 */
	private final SharedPreferences prefs =
			PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

	private Activity start(int theme) {
		// commit writes synchronously, so the theme is in place before StarterActivity reads it
		// during setup.
		prefs.edit().putInt("lock_theme", theme).commit();
		return follow(Robolectric.buildActivity(StarterActivity.class).setup().get());
	}

	/** Builds the screen that `from` opened last. */
	private static Activity follow(Activity from) {
		// getNextStartedActivity removes the intent from the recorded queue, so a later follow or
		// next sees only later starts. If nothing was started, `next` is null and the following
		// line throws.
		Intent next = shadowOf(from).getNextStartedActivity();
		try {
			// The intent's component class is loaded by name and checked to be an Activity, so any
			// screen the flow reaches can be built with that same intent and its extras.
			Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			return Robolectric.buildActivity(cls, next).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	private static String next(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		// A null result means the screen started no activity, which the tests use to assert that a
		// step kept the user on the current screen.
		return next == null ? null : next.getComponent().getClassName();
	}

	private static void type(Activity lock, String code) {
		for (char c : code.toCharArray()) {
			// `c - '0'` turns a digit character into an index into KEYS: '7' gives 7. Only the
			// digits 0 to 9 are valid input.
			lock.findViewById(LockActivity_Round.KEYS[c - '0']).performClick();
		}
	}

	private void answer(Activity question, String answer) {
		((EditText) question.findViewById(R.id.answer)).setText(answer);
		// The answer is submitted only through the save button, so a test can set blank text first
		// and watch the refusal.
		question.findViewById(R.id.save).performClick();
	}

	private static String title(Activity lock) {
		return ((TextView) lock.findViewById(R.id.rnd_theme_textview_titlelock)).getText().toString();
	}

	@Test
	public void firstPasscodeThenQuestion() {
		// Nothing stored (default "123"): four digits go straight to the question.
		Activity lock = start(0);
		type(lock, "1234");
		Activity question = follow(lock);
		assertTrue(question instanceof QuestionActivity);
		// A lone space counts as no answer: a toast is shown and the question screen stays open.
		answer(question, " ");
		assertEquals("Please Enter Answer", ShadowToast.getTextOfLatestToast());
		assertFalse(question.isFinishing());
		answer(question, "Tom");
		assertEquals("1234", prefs.getString("password", null));
		assertEquals("What is your best friends name?", prefs.getString("question", null));
		assertEquals("Tom", prefs.getString("answer", null));
		// The first-setup question ends by opening the main screen, unlike the change flow below.
		assertEquals(MainScreenActivity.class.getName(), next(question));

		// Stored password "": create, a mismatching confirmation is refused, then confirm.
		prefs.edit().putString("password", "").commit();
		// Theme 3 leads to Heart_Activity, whose title shows that an empty stored password counts
		// as having none.
		lock = start(3);
		assertTrue(lock instanceof Heart_Activity);
		assertEquals("Create a passcode to lock apps", title(lock));
		// The first four digits create the code and the next four confirm it. 5670 does not match
		// 5678, so nothing opens.
		type(lock, "5678");
		type(lock, "5670");
		assertEquals("Password is Not Match", ShadowToast.getTextOfLatestToast());
		assertNull(next(lock));
		// After the refusal, typing 5678 again completes the confirmation against the code entered
		// first.
		type(lock, "5678");
		question = follow(lock);
		answer(question, "Rex");
		assertEquals("5678", prefs.getString("password", null));
	}

	@Test
	public void unlockWrongCodesAndSnapshot() {
		// A "snapshotss" value of 0 means snapshots are on, which lets wrong codes lead to
		// CameraView.
		prefs.edit().putString("password", "2468").putInt("snapshotss", 0).commit();
		for (int theme : new int[]{0, 5}) {
			Activity lock = start(theme);
			type(lock, "2460");
			// Advancing the main looper by two seconds runs the delayed reset after a wrong code:
			// the toggle is unchecked and the typed text is cleared.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			assertFalse(((ToggleButton) lock.findViewById(R.id.tb1)).isChecked());
			assertEquals("", ((EditText) lock.findViewById(R.id.lock_editText1)).getText().toString());
			// These are the second and third wrong codes; neither starts any activity yet.
			type(lock, "24602460");
			assertNull(next(lock));
			// On the fourth wrong code in a row, the lock starts CameraView.
			type(lock, "2460");
			assertEquals(CameraView.class.getName(), next(lock));

			lock = start(theme);
			// A fresh lock with the right code opens the main screen, sets RESULT_OK and finishes.
			type(lock, "2468");
			assertEquals(MainScreenActivity.class.getName(), next(lock));
			assertEquals(Activity.RESULT_OK, shadowOf(lock).getResultCode());
			assertTrue(lock.isFinishing());
		}
	}

	@Test
	public void forgotPasscode() {
		for (int theme : new int[]{0, 1}) {
			prefs.edit().putString("password", "1111").putString("answer", "Rex").commit();
			Activity lock = start(theme);
			// The lock's setting button opens the forgot screen, and its forgot_password button
			// opens the security-question screen.
			lock.findViewById(R.id.setting).performClick();
			Activity forgot = follow(lock);
			forgot.findViewById(R.id.forgot_password).performClick();
			Activity byQuestion = follow(forgot);
			EditText ans = (EditText) byQuestion.findViewById(R.id.answer);
			ans.setText("Max");
			byQuestion.findViewById(R.id.reset).performClick();
			// A wrong answer and an empty answer are refused with different toasts, and both keep
			// the screen open.
			assertEquals("Wrong Answer!", ShadowToast.getTextOfLatestToast());
			ans.setText("");
			byQuestion.findViewById(R.id.reset).performClick();
			assertEquals("Please Enter Answer First", ShadowToast.getTextOfLatestToast());
			// "rEX" is accepted for the stored "Rex", so the answer check ignores case.
			ans.setText("rEX");
			byQuestion.findViewById(R.id.reset).performClick();
			Activity reset = follow(byQuestion);
			// The reset opens the same lock class the theme started with, now in create mode.
			assertEquals(lock.getClass(), reset.getClass());
			// Eight digits set the new code: 4321 to create and 4321 to confirm. The question must
			// then be answered before the code is stored.
			type(reset, "43214321");
			answer(follow(reset), "Rex");
			assertEquals("4321", prefs.getString("password", null));
		}
	}

	@Test
	public void changePasscodeFromSettings() {
		for (int theme : new int[]{0, 4}) {
			// Theme 0 and theme 4 take this path; the stored "1111" is the old password the
			// settings flow asks for.
			prefs.edit().putString("password", "1111").putInt("lock_theme", theme).commit();
			Activity setting = Robolectric.buildActivity(Setting.class).setup().get();
			setting.findViewById(R.id.lncp).performClick();
			Activity lock = follow(setting);
			// A wrong old password leaves the title unchanged, so the flow does not advance.
			type(lock, "2222");
			assertEquals("Please Enter Old Password", title(lock));
			type(lock, "1111");
			assertEquals("Please Enter New Password", title(lock));
			// Eight digits create and confirm 3333. The question is answered afterwards, and only
			// then is the password stored.
			type(lock, "33333333");
			Activity question = follow(lock);
			answer(question, "Tom");
			assertEquals("3333", prefs.getString("password", null));
			// Unlike first setup, the question screen opened from Setting starts nothing
			// afterwards.
			assertNull(next(question));
		}
	}

	@Test
	public void importFromKeyboardApp() {
		// Registers the keyboard app's provider under its authority so the starter's queries reach
		// it in-process.
		PreferencesProvider keyboard =
				Robolectric.setupContentProvider(PreferencesProvider.class, "com.privolor.keyboard.provider.preferences");
		Uri prefsUri = Uri.parse("content://com.privolor.keyboard.provider.preferences");
		ContentValues value = new ContentValues();
		value.put("value", "9876");
		// The path is key then type ("password"/"string", "lock_theme"/"integer"), and the value
		// travels in the "value" column.
		keyboard.insert(prefsUri.buildUpon().appendPath("password").appendPath("string").build(), value);
		value.put("value", 3);
		keyboard.insert(prefsUri.buildUpon().appendPath("lock_theme").appendPath("integer").build(), value);

		// Keyboard app not installed: nothing imported, theme 0 opens.
		assertEquals(LockActivity_Round.class.getName(),
				next(Robolectric.buildActivity(StarterActivity.class).setup().get()));
		// With no package of that name installed, the starter imports nothing and falls back to
		// theme 0.
		assertFalse(prefs.contains("password"));

		PackageInfo info = new PackageInfo();
		info.packageName = "com.privolor.keyboard";
		// Installing a package with the keyboard app's name makes the next start import from the
		// provider: password 9876 and theme 3, so Heart_Activity opens.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
		assertEquals(Heart_Activity.class.getName(),
				next(Robolectric.buildActivity(StarterActivity.class).setup().get()));
		assertEquals("9876", prefs.getString("password", null));
		assertEquals(3, prefs.getInt("lock_theme", 0));
	}
}
