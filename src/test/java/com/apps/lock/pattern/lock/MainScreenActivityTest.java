/*
 * Drives MainScreenActivity under Robolectric against three installed launchable packages.
 * `install` registers each package with a MAIN/LAUNCHER activity, and `open` builds the screen and
 * reads every row's label and checkbox into caller-owned lists. The test then toggles rows and
 * checks which package names AppDBHelper reports as locked. It reopens the screen to show that the
 * checkboxes are rebuilt from that stored state, and it checks the service and activities the
 * screen starts. Packages must be installed before `open`, because the list is filled when the
 * activity is set up.
 */
package com.apps.lock.pattern.lock;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import applock.suport.act.AppDBHelper;
import applock.suport.act.MyAppLockService;

/** The main screen lists the launchable apps, stores each lock toggle and starts the app lock. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenActivityTest {

	/** Installs a package with a launcher activity, as the host does for an installed app. */
	public static void install(Context c, String pkg, String label) throws Exception {
		ShadowPackageManager pm = shadowOf(c.getPackageManager());
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.nonLocalizedLabel = label;
		pm.installPackage(info);
		// The component name only has to be unique within the package, and the MAIN/LAUNCHER
		// filter added below lets a launcher-intent query resolve to this package.
		ComponentName main = new ComponentName(pkg, pkg + ".Main");
		pm.addActivityIfNotPresent(main);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(main, filter);
	}

	private static MainScreenActivity open(List<String> labels, List<Boolean> checked) {
		MainScreenActivity main = Robolectric.buildActivity(MainScreenActivity.class).setup().get();
		ListView list = main.findViewById(R.id.app_list);
		// Robolectric does not lay out adapter rows on its own; populating them lets getChildCount
		// and getChildAt return the real rows.
		shadowOf(list).populateItems();
		// Both lists are cleared so the same instances can be reused when the screen is reopened,
		// and they then hold only the new screen's rows.
		labels.clear();
		checked.clear();
		for (int i = 0; i < list.getChildCount(); i++) {
			labels.add(((TextView) list.getChildAt(i).findViewById(R.id.app_label)).getText().toString());
			checked.add(((CheckBox) list.getChildAt(i).findViewById(R.id.app_lock)).isChecked());
		}
		return main;
	}

	/**
	 * Clicks the lock checkbox of the given row, counted from the top in the list's displayed
	 * order.
	 */
	private static void toggle(MainScreenActivity main, int row) {
		((ListView) main.findViewById(R.id.app_list)).getChildAt(row).findViewById(R.id.app_lock).performClick();
	}

	@Test
	public void listsAppsStoresTogglesAndOpensItsScreens() throws Exception {
		Context c = RuntimeEnvironment.getApplication();
		install(c, "com.example.notes", "Notes");
		install(c, "com.example.mail", "Mail");
		install(c, "com.example.maps", "Maps");
		List<String> labels = new ArrayList<>();
		List<Boolean> checked = new ArrayList<>();

		MainScreenActivity main = open(labels, checked);
		// Setting up the screen is enough to start MyAppLockService; getNextStartedService pops
		// that intent from the recorded queue.
		assertEquals(MyAppLockService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
		// The apps are installed as Notes, Mail, Maps but listed as Mail, Maps, Notes, so rows
		// come out sorted by label.
		assertEquals(Arrays.asList("Mail", "Maps", "Notes"), labels);
		assertEquals(Arrays.asList(false, false, false), checked);

		// Row 0 is Mail and row 2 is Notes, so two package names become locked; the query returns
		// them as mail, then notes.
		toggle(main, 0);
		toggle(main, 2);
		AppDBHelper db = new AppDBHelper(c);
		assertEquals(Arrays.asList("com.example.mail", "com.example.notes"), db.getApsHasStateTrue());
		// A second click on Mail's row unlocks it again, so only Notes stays stored as locked.
		toggle(main, 0);
		assertEquals(Arrays.asList("com.example.notes"), db.getApsHasStateTrue());

		// The reopened screen reads its checkbox states from the stored toggles, so only the third
		// row (Notes) comes back checked.
		main = open(labels, checked);
		assertEquals(Arrays.asList(false, false, true), checked);

		// `screens` and `buttons` are parallel arrays: the button at index i must start the
		// activity at index i.
		Class<?>[] screens = {Setting.class, LockThemesActivity.class, DefaultBackground.class};
		int[] buttons = {R.id.btn_settings, R.id.btn_lock_themes, R.id.btn_backgrounds};
		for (int i = 0; i < 3; i++) {
			main.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
