/*
 * Runs the app-lock service under Robolectric with faked usage stats to check the flow. Bringing a
 * locked app to the front opens the chosen theme's lock screen. An unlocked app opens nothing, and
 * entering the right code closes the screen. A further test drives the package-added and
 * package-removed receiver and the new-app prompt against the app database. Another checks the
 * labels that ImprovedLockService logs for running processes. Each test installs three fake apps,
 * and tearDown destroys the service so its timer stops.
 */
package applock.suport.act;

import static com.apps.lock.pattern.lock.MainScreenActivityTest.install;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.apps.lock.pattern.lock.Applock6;
import com.apps.lock.pattern.lock.InstallNewAppDialogActivity;
import com.apps.lock.pattern.lock.LockActivity_Round;
import com.apps.lock.pattern.lock.MainScreenActivity;
import com.apps.lock.pattern.lock.New_Face_Theme_Activity;
import com.apps.lock.pattern.lock.R;
import com.apps.lock.pattern.lock.StarterActivity;

import java.io.File;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;

/** The app lock, the new-app prompt and the running-app log. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLockServicesTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final ShadowApplication host = shadowOf(app);
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
	private final AppDBHelper db = new AppDBHelper(app);
	/**
	 * Null until startService runs, so tearDown can tell whether there is a service to destroy.
	 */
	private ServiceController<MyAppLockService> service;
	/**
	 * Incremented on every front call, so the newest usage entry always has the largest last-used
	 * time and counts as the app in front.
	 */
	private long time;

	@Before
	public void setUp() throws Exception {
		// locked_list is static, and clearing it keeps a list from an earlier test from leaking
		// into this one.
		MyAppLockService.locked_list = null;
		install(app, "com.android.launcher3", "Home");
		install(app, "com.example.mail", "Mail");
		install(app, "com.example.notes", "Notes");
	}

	@After
	public void tearDown() {
		if (service != null) {
			service.destroy();
		}
	}

	/** Starts the service as the main screen does. */
	private void startService() {
		// Destroys any earlier service first, so only one timer polls the usage stats.
		tearDown();
		MainScreenActivity main = Robolectric.buildActivity(MainScreenActivity.class).setup().get();
		// Builds the service from the very intent the main screen started, so it runs with the
		// same extras.
		service = Robolectric.buildService(MyAppLockService.class, shadowOf(main).getNextStartedService()).create();
	}

	/** Puts pkg in front in the usage stats, then waits for the service's 500 ms timer to tick. */
	private void front(String pkg) throws InterruptedException {
		shadowOf(app.getSystemService(UsageStatsManager.class)).addUsageStats(UsageStatsManager.INTERVAL_DAILY,
				UsageStatsBuilder.newBuilder().setPackageName(pkg).setFirstTimeStamp(0)
						.setLastTimeStamp(Long.MAX_VALUE).setLastTimeUsed(++time).build());
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		// Runs what is already queued, then polls for up to 100 × 50 ms = 5 s until the service's
		// timer posts new work, and runs that.
		looper.idle();
		for (int i = 0; i < 100 && looper.isIdle(); i++) {
			Thread.sleep(50);
		}
		looper.idle();
	}

	private Activity lockWithTheme(int theme, Class<? extends Activity> screen, int... keys) throws Exception {
		// commit writes synchronously, so the service created next reads the new theme.
		prefs.edit().putInt("lock_theme", theme).commit();
		startService();
		// Earlier starts are dropped, so the asserts below see only what the service itself
		// starts.
		host.clearNextStartedActivities();
		front("com.android.launcher3");
		// Only mail was stored with state 1, so the list loaded on the first tick holds just mail.
		assertEquals(Arrays.asList("com.example.mail"), MyAppLockService.locked_list);
		front("com.example.notes");
		assertNull("an app that is not locked opens nothing", host.getNextStartedActivity());

		front("com.example.mail");
		Intent lock = host.getNextStartedActivity();
		assertEquals(screen.getName(), lock.getComponent().getClassName());
		// Presses the given keys on the lock screen that the service asked for.
		Activity screenActivity = Robolectric.buildActivity(screen, lock).setup().get();
		for (int key : keys) {
			screenActivity.findViewById(key).performClick();
		}
		// A correct code must finish the lock screen without starting the main screen.
		assertTrue(screenActivity.isFinishing());
		assertNull("the main screen is not opened", host.getNextStartedActivity());
		return screenActivity;
	}

	@Test
	public void lockedAppInFrontOpensTheThemesLockScreen() throws Exception {
		Robolectric.buildActivity(StarterActivity.class).setup();
		prefs.edit().putString("password", "1234").commit();
		// State 1 locks mail and state 0 leaves notes unlocked, which the null check on notes
		// relies on.
		db.insertApp("com.example.mail", 1);
		db.insertApp("com.example.notes", 0);
		// Theme 0 is the round keypad, and the four key ids are pressed in order for the password
		// 1234.
		lockWithTheme(0, LockActivity_Round.class, R.id.ib_one, R.id.ib_two, R.id.ib_three, R.id.ib_four);
		// theme 6 with its copied background gone uses the bundled 90x160 one, blurred at that size
		assertTrue(new File(Environment.getExternalStorageDirectory(), "Android/data/" + app.getPackageName() + "/Background/lock6_bg.jpg").delete());
		Activity six = lockWithTheme(6, Applock6.class, R.id.textView7, R.id.textView5, R.id.textView3, R.id.textView10);
		// The 90×160 size shows that the bundled image was blurred at its own size, without
		// scaling.
		Bitmap blurred = ((BitmapDrawable) six.findViewById(R.id.rl).getBackground()).getBitmap();
		assertEquals(90, blurred.getWidth());
		assertEquals(160, blurred.getHeight());
		// New face: Clear empties the typed 5 5 before the right code
		lockWithTheme(2, New_Face_Theme_Activity.class, R.id.img_five, R.id.img_five, R.id.ib_clear,
				R.id.img_one, R.id.img_two, R.id.img_three_new, R.id.img_four);

		// a name holding a locked package's name locks it too, once, not on every tick (past the cooldown)
		front("com.android.launcher3");
		// Waiting the cooldown keeps the earlier unlock of mail from hiding the next lock.
		Thread.sleep(MyAppLockService.lockCooldown);
		front("com.example.mail.pro");
		assertNotNull(host.getNextStartedActivity());
		Thread.sleep(MyAppLockService.lockCooldown);
		front("com.example.mail.pro");
		// The same package still in front after another cooldown starts no second lock screen.
		assertNull(host.getNextStartedActivity());
	}

	/** Delivers to the receiver the host registered from the manifest (by action only: a package: URI would not match). */
	private void broadcast(String action, String pkg, boolean replacing) {
		// The uid is a fixed test value; EXTRA_REPLACING tells the receiver whether the event
		// belongs to an update.
		Intent intent = new Intent(action, Uri.parse("package:" + pkg)).putExtra(Intent.EXTRA_UID, 10100)
				.putExtra(Intent.EXTRA_REPLACING, replacing);
		for (ShadowApplication.Wrapper w : host.getRegisteredReceivers()) {
			// Only AppInstallReciever instances registered for this action are called, directly
			// and in order.
			if (w.broadcastReceiver instanceof AppInstallReciever && w.intentFilter.hasAction(action)) {
				w.broadcastReceiver.onReceive(app, intent);
			}
		}
	}

	@Test
	public void newAppPromptAddsAndRemovalDropsTheRow() throws Exception {
		startService();
		front("com.android.launcher3");
		host.clearNextStartedActivities();
		install(app, "com.example.chat", "Chat");

		// With "newapp" on, installing an app opens the prompt.
		prefs.edit().putBoolean("newapp", true).commit();
		broadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.chat", false);
		Intent prompt = host.getNextStartedActivity();
		assertEquals(InstallNewAppDialogActivity.class.getName(), prompt.getComponent().getClassName());
		Robolectric.buildActivity(InstallNewAppDialogActivity.class, prompt).setup();
		// btn_pos confirms, which must store the app as locked and add it to the live list.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
		assertEquals(Arrays.asList("com.example.chat"), db.getApsHasStateTrue());
		assertTrue(MyAppLockService.locked_list.contains("com.example.chat"));

		// An update arrives as REMOVED then ADDED, both with replacing set to true.
		broadcast(Intent.ACTION_PACKAGE_REMOVED, "com.example.chat", true);
		broadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.chat", true);
		assertEquals("an update keeps the row", Arrays.asList("com.example.chat"), db.getApsHasStateTrue());
		assertNull("and asks nothing", host.getNextStartedActivity());
		broadcast(Intent.ACTION_PACKAGE_REMOVED, "com.example.chat", false);
		// removeApp returns the number of rows deleted, so 0 proves that the plain removal had
		// already dropped the row.
		assertEquals("the row is gone", 0, db.removeApp("com.example.chat"));

		// Yes before the service has a list still stores the app, and the prompt closes
		MyAppLockService.locked_list = null;
		// The prompt is rebuilt from the same intent while locked_list is null.
		Activity again = Robolectric.buildActivity(InstallNewAppDialogActivity.class, prompt).setup().get();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
		assertEquals(Arrays.asList("com.example.chat"), db.getApsHasStateTrue());
		assertTrue(again.isFinishing());

		prefs.edit().putBoolean("newapp", false).commit();
		// With "newapp" off, the same install starts nothing.
		broadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.chat", false);
		assertNull(host.getNextStartedActivity());
	}

	@Test
	public void improvedLockServiceLogsRunningAppLabels() {
		// The middle process matches no installed app.
		shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Arrays.asList(
				new ActivityManager.RunningAppProcessInfo("com.example.mail", 1, null),
				new ActivityManager.RunningAppProcessInfo("no.such.process", 2, null),
				new ActivityManager.RunningAppProcessInfo("com.example.notes", 3, null)));
		Robolectric.buildService(ImprovedLockService.class).create();
		// Only installed packages are logged, by label and in process order, so there are two
		// lines: Mail, then Notes.
		assertEquals(2, ShadowLog.getLogsForTag("ImprovedLockService").size());
		assertEquals("Mail", ShadowLog.getLogsForTag("ImprovedLockService").get(0).msg);
		assertEquals("Notes", ShadowLog.getLogsForTag("ImprovedLockService").get(1).msg);
	}
}
