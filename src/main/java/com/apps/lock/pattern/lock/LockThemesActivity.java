/*
 * Builds ten ThemeModel entries numbered 0 to 9. A click uses the number both as the index into
 * StarterActivity.cls and as the request code, so onActivityResult can store it as lock_theme when
 * the preview returns RESULT_OK. Numbers at or beyond the length of cls go to the pattern setters,
 * which return no result here.
 */
package com.apps.lock.pattern.lock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.viyu.lockpattern.SetLockPatternActivity;

import java.util.ArrayList;

import utils.ThemeModel;

/**
 * The lock theme picker. A keypad theme (0-7) opens its screen in preview mode; its Apply returns
 * RESULT_OK, and the theme is then stored as "lock_theme". The pattern themes (8, 9) open their
 * setters, which store the theme themselves once a pattern is set.
 */
public class LockThemesActivity extends Activity {

	ListView list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lock_themes);

		ArrayList<ThemeModel> themes = new ArrayList<ThemeModel>();
		for (int n = 0; n < 10; n++) {
			// Theme n is shown to the user as "Theme n+1".
			themes.add(new ThemeModel("Theme " + (n + 1), n));
		}
		list = (ListView) findViewById(R.id.lock_themes_list);
		list.setAdapter(new LockThemeAdapter(this, themes));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int n = ((ThemeModel) parent.getItemAtPosition(position)).number;
				// Numbers below StarterActivity.cls.length open a keypad screen in preview mode;
				// the rest go to the pattern branches.
				if (n < StarterActivity.cls.length) {
					Intent i = new Intent(LockThemesActivity.this, StarterActivity.cls[n]);
					i.putExtra("isnewtheme", true);
					// The request code is the theme number, which onActivityResult reads back.
					startActivityForResult(i, n);
				} else if (n == 8) {
					startActivity(new Intent(LockThemesActivity.this, SetLockPatternActivity.class));
				} else {
					// Every remaining number other than 8, that is 9 in this list, opens
					// PatternLockWithBlackDot.
					startActivity(new Intent(LockThemesActivity.this, PatternLockWithBlackDot.class));
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only keypad previews reach this with RESULT_OK, and backing out of a preview leaves
		// lock_theme unchanged.
		if (resultCode == RESULT_OK && requestCode < StarterActivity.cls.length) {
			PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
					.putInt("lock_theme", requestCode).commit();
		}
	}

	@Override
	public void onBackPressed() {
		// MainScreenActivity finished itself when it opened this screen, so Back has to start it
		// again.
		startActivity(new Intent(this, MainScreenActivity.class));
		finish();
	}
}
