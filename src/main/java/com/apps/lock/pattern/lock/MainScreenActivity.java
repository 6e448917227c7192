/*
 * Starts MyAppLockService on create, loads the locked packages from AppDBHelper into lockedApps,
 * and lists the launcher activities without this app, sorted by label. AppAdapter binds one row
 * per ResolveInfo. Its CheckBox reads lockedApps and calls setLocked, which writes the database
 * and updates lockedApps so rows redrawn later show the new state. Each navigation button starts
 * its screen and finishes this one.
 */
package com.apps.lock.pattern.lock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import applock.suport.act.AppDBHelper;
import applock.suport.act.MyAppLockService;

/**
 * Main screen: lists the launchable apps, each with a CheckBox that locks it (state 1 in
 * AppDBHelper) or unlocks it (state 0). Starts MyAppLockService and opens Settings, the lock
 * themes and the default backgrounds.
 */
public class MainScreenActivity extends Activity {

	AppDBHelper db;
	ListView appList;
	/**
	 * Holds one entry per launcher activity, so an app with two launcher activities gets two rows
	 * that read and write the same package state.
	 */
	List<ResolveInfo> apps;
	/**
	 * In-memory copy of the locked packages, read once on create and kept in step by setLocked
	 * instead of querying again.
	 */
	ArrayList<String> lockedApps;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_screen);

		startService(new Intent(getApplicationContext(), MyAppLockService.class));

		db = new AppDBHelper(this);
		lockedApps = db.getApsHasStateTrue();

		PackageManager pm = getPackageManager();
		Intent launcher = new Intent(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		apps = new ArrayList<ResolveInfo>();
		for (ResolveInfo info : pm.queryIntentActivities(launcher, 0)) {
			// the locker itself is not offered
			if (!info.activityInfo.packageName.equals(getPackageName())) {
				apps.add(info);
			}
		}
		// Sorted by the display label that PackageManager gives each activity.
		Collections.sort(apps, new ResolveInfo.DisplayNameComparator(pm));

		appList = (ListView) findViewById(R.id.app_list);
		appList.setAdapter(new AppAdapter(this));

		findViewById(R.id.btn_settings).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainScreenActivity.this, Setting.class));
				// Setting's back row starts this screen again
				finish();
			}
		});
		findViewById(R.id.btn_lock_themes).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainScreenActivity.this, LockThemesActivity.class));
				// LockThemesActivity's back starts this screen again
				finish();
			}
		});
		findViewById(R.id.btn_backgrounds).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainScreenActivity.this, DefaultBackground.class));
				// DefaultBackground returns by starting this screen again
				finish();
			}
		});
	}

	/** Stores the app's lock state as InstallNewAppDialogActivity does. */
	void setLocked(String pkg, boolean locked) {
		int state = locked ? 1 : 0;
		// Insert then update: if a package's row holds 1 and locked is false, the insert is
		// ignored and the update sets 0.
		db.insertApp(pkg, state);
		db.updateApp(pkg, state);
		// Removing first and then re-adding keeps at most one copy of pkg in the list.
		lockedApps.remove(pkg);
		if (locked) {
			lockedApps.add(pkg);
		}
	}

	class AppAdapter extends BaseAdapter {
		LayoutInflater inflater;

		AppAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return apps.size();
		}

		@Override
		public Object getItem(int position) {
			return apps.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.row_main_screen_app, parent, false);
			}
			ResolveInfo info = apps.get(position);
			final String pkg = info.activityInfo.packageName;
			// The icon and label are loaded from PackageManager on every bind.
			PackageManager pm = getPackageManager();
			((ImageView) convertView.findViewById(R.id.app_icon)).setImageDrawable(info.loadIcon(pm));
			((TextView) convertView.findViewById(R.id.app_label)).setText(info.loadLabel(pm));
			CheckBox lock = (CheckBox) convertView.findViewById(R.id.app_lock);
			// a recycled row must not report the state set for its previous app
			lock.setOnCheckedChangeListener(null);
			// The listener is off here, so setting the state during binding writes nothing to the
			// database.
			lock.setChecked(lockedApps.contains(pkg));
			lock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// pkg is captured when the row is bound, so a recycled row writes for the app
					// it now shows.
					setLocked(pkg, isChecked);
				}
			});
			return convertView;
		}
	}
}
