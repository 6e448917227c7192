/*
 * Tests the Setting screen's switches and the home lock overlay that HomeLockService adds through
 * the window manager. Switch states come from and go back to the default preferences, so reopening
 * Setting shows stored values. The overlay tests build the service directly and idle the main
 * looper so its posted work has added the view. They then unlock by keypad button presses or
 * pattern drags and expect a HOME intent and a self-stop. A final test drives telephony call
 * states to show that a ringing call removes the lock and the end of that call restores it.
 */
package com.apps.lock.pattern.lock;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v7.widget.SwitchCompat;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.viyu.lockpattern.LockPatternUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import applock.suport.act.AppLockConfig;

/** Settings switches and the home lock, through Setting and HomeLockService. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {
	/**
	 * Shared by all helpers; started activities and services appear on this application's shadow.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

	private Setting openSetting() {
		return Robolectric.buildActivity(Setting.class).setup().get();
	}

	private static boolean checked(Setting s, int id) {
		return ((SwitchCompat) s.findViewById(id)).isChecked();
	}

	private List<View> overlays() {
		// The views currently added through the window manager; the home lock overlay is one of
		// them while the service runs.
		return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
	}

	private static void press(View overlay, int... keys) {
		for (int key : keys) {
			overlay.findViewById(key).performClick();
		}
	}

	/**
	 * Unlike PatternLockTest.draw, the last cell carries ACTION_UP, so a drag always lifts. Event
	 * times rise by 1 ms per cell from the current uptime.
	 */
	private static void drag(View v, int... cells) {
		float step = v.getWidth() / 3f;
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < cells.length; i++) {
			// A single cell yields only ACTION_DOWN because the first-index check comes first.
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == cells.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, step * (cells[i] % 3 + 0.5f), step * (cells[i] / 3 + 0.5f), 0));
		}
	}

	@Test
	public void eachSwitchFlipsItsPrefAndBack() {
		Setting s = openSetting();
		assertFalse(checked(s, R.id.tbsnapPt));
		// Clicking the row and clicking the switch itself each flip the same preference, so the
		// two clicks return it to its start.
		s.findViewById(R.id.lnSp).performClick();
		assertEquals("snapshots on is stored as 0", 0, prefs.getInt("snapshotss", 1));
		s.findViewById(R.id.tbsnapPt).performClick();
		assertEquals(1, prefs.getInt("snapshotss", 0));
		s.findViewById(R.id.lnnewApp).performClick();
		assertTrue(prefs.getBoolean("newapp", false));
		s.findViewById(R.id.tbnewApp).performClick();
		assertFalse(prefs.getBoolean("newapp", true));
		s.findViewById(R.id.invisibleln).performClick();
		assertTrue(prefs.getBoolean("invisiblePattern", false));
		s.findViewById(R.id.invisiblePatt).performClick();
		assertFalse(prefs.getBoolean("invisiblePattern", true));

		// Values stored behind the screen's back are what a newly opened Setting shows as its
		// initial switch states.
		prefs.edit().putInt("snapshotss", 0).putBoolean("newapp", true).putBoolean("tbHomeLock_check", true).commit();
		s = openSetting();
		assertTrue(checked(s, R.id.tbsnapPt) && checked(s, R.id.tbnewApp) && checked(s, R.id.tbHomeLock));
		assertFalse(checked(s, R.id.invisiblePatt));

		// isFullVersion is static, so the finally block restores it and later tests see the full
		// version again.
		AppLockConfig.isFullVersion = false;
		try {
			s.findViewById(R.id.tbnewApp).performClick();
			AlertDialog pro = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(pro.isShowing());
			// When it is not the full version, the new-app switch shows a dialog and leaves
			// "newapp" as it was.
			assertTrue(prefs.getBoolean("newapp", false));
		} finally {
			AppLockConfig.isFullVersion = true;
		}
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void homeLockOverlayOfTheSavedThemeOpensHomeOnTheRightCode() throws Exception {
		// AsyncTasks run inline on the calling thread, so the overlay's background work finishes
		// before the assertions.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		prefs.edit().putString("password", "1234").putInt("lock_theme", 0).commit();
		Setting s = openSetting();
		s.findViewById(R.id.lnhl).performClick();
		// Confirming the dialog with button3 sets both home lock preferences and starts
		// HomeLockService.
		ShadowDialog.getLatestDialog().findViewById(R.id.button3).performClick();
		assertTrue(prefs.getBoolean("homelock", false) && prefs.getBoolean("tbHomeLock_check", false));
		Intent started = shadowOf(s).getNextStartedService();
		assertEquals(HomeLockService.class.getName(), started.getComponent().getClassName());

		ServiceController<HomeLockService> service = Robolectric.buildService(HomeLockService.class, started).create();
		// Idling the main looper runs the work the service posted, which adds the overlay to the
		// window manager.
		shadowOf(getMainLooper()).idle();
		View overlay = service.get().pagerview;
		assertTrue(overlays().contains(overlay));
		// The overlay's setting button opens ForgateAndResetPassword through the application, not
		// through Setting.
		overlay.findViewById(R.id.setting).performClick();
		assertEquals(ForgateAndResetPassword.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// 1111 does not match the stored 1234, so the field is cleared and no activity starts.
		press(overlay, R.id.ib_one, R.id.ib_one, R.id.ib_one, R.id.ib_one);
		assertEquals("wrong code clears", "", ((EditText) overlay.findViewById(R.id.lock_editText1)).getText().toString());
		assertNull(shadowOf(app).getNextStartedActivity());
		// The right code starts the HOME launcher intent and makes the service stop itself.
		press(overlay, R.id.ib_one, R.id.ib_two, R.id.ib_three, R.id.ib_four);
		Intent home = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_MAIN, home.getAction());
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
		// Destroying the service removes its overlay from the window manager.
		service.destroy();
		assertFalse(overlays().contains(overlay));

		prefs.edit().putInt("lock_theme", 9).commit();
		// With theme 9 the overlay holds a pattern view, and the saved pattern is cells 0 1 2 5 8.
		LockPatternUtils.saveToPreferences(app, "01258");
		service = Robolectric.buildService(HomeLockService.class).create();
		shadowOf(getMainLooper()).idle();
		View dots = service.get().pagerview.findViewById(R.id.lock_pattern_view);
		assertTrue(overlays().contains(service.get().pagerview));
		// A three-cell drag that is only a prefix of the pattern opens nothing.
		drag(dots, 0, 1, 2);
		assertNull(shadowOf(app).getNextStartedActivity());
		drag(dots, 0, 1, 2, 5, 8);
		assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
		assertTrue(shadowOf(service.get()).isStoppedBySelf());

		// theme 2 shows its own saved background; Clear and backspace edit the typed code
		File bg = new File(Environment.getExternalStorageDirectory(), "Android/data/" + app.getPackageName() + "/Background/lock2_bg.jpg");
		// A 30x20 JPEG written where theme 2 reads its background lets the overlay's width prove
		// that the saved file is used.
		bg.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(bg)) {
			Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		prefs.edit().putInt("lock_theme", 2).commit();
		service = Robolectric.buildService(HomeLockService.class).create();
		shadowOf(getMainLooper()).idle();
		overlay = service.get().pagerview;
		assertEquals(30, ((BitmapDrawable) overlay.findViewById(R.id.rll_main_rnd).getBackground()).getBitmap().getWidth());
		// Theme 2 uses its own key ids. Trace: 5, then clear empties the field, 1 2 9, backspace
		// drops the 9, then 3 4, giving 1234.
		press(overlay, R.id.img_five, R.id.ib_clear, R.id.img_one, R.id.img_two, R.id.img_nine, R.id.ib_backspace, R.id.img_three_new, R.id.img_four);
		assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));

		// Switching the home lock off stores false and stops the service through Setting.
		s.findViewById(R.id.tbHomeLock).performClick();
		assertFalse(prefs.getBoolean("homelock", true));
		assertEquals(HomeLockService.class.getName(), shadowOf(s).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void ringingCallRemovesTheHomeLockAndIdleBringsItBack() {
		// The home lock is switched on first; the call handling then stops and restarts the
		// service.
		openSetting().findViewById(R.id.tbHomeLock).performClick();
		Robolectric.buildService(HomeLockService.class).create();
		TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// A ringing call stops HomeLockService.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "5551234");
		assertEquals(HomeLockService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		// Clearing the recorded starts leaves only the restart to be found below.
		shadowOf(app).clearStartedServices();
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		// A second ringing during the call does not add an extra start; the move to idle restarts
		// the service once.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "5554321"); // a waiting call
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertEquals(HomeLockService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		// A call that goes to off-hook with no ringing first, and then back to idle, starts
		// nothing.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertNull("a later call's end leaves it alone", shadowOf(app).getNextStartedService());
	}
}
