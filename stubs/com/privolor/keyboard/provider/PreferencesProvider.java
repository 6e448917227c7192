package com.privolor.keyboard.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

/**
 * Stand-in for the preferences provider of the companion keyboard app (package
 * com.privolor.keyboard, authority com.privolor.keyboard.provider.preferences), which can't be had
 * here. A run or test registers it as the host would when that app is installed.
 * Uri: content://com.privolor.keyboard.provider.preferences/<name>/<type>, type "string" or
 * "integer". insert/update store ContentValues "value" under name in the stand-in's own preferences;
 * query answers one row with that value in column 0, or no row when nothing is stored.
 */
public class PreferencesProvider extends ContentProvider {

	private SharedPreferences prefs;

	@Override
	public boolean onCreate() {
		prefs = getContext().getSharedPreferences("com.privolor.keyboard_preferences", Context.MODE_PRIVATE);
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String name = uri.getPathSegments().get(0);
		MatrixCursor cursor = new MatrixCursor(new String[]{"value"});
		if (prefs.contains(name)) {
			cursor.addRow(new Object[]{isInteger(uri) ? prefs.getInt(name, 0) : prefs.getString(name, null)});
		}
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		update(uri, values, null, null);
		return uri;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		String name = uri.getPathSegments().get(0);
		if (isInteger(uri)) {
			prefs.edit().putInt(name, values.getAsInteger("value")).commit();
		} else {
			prefs.edit().putString(name, values.getAsString("value")).commit();
		}
		return 1;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		prefs.edit().remove(uri.getPathSegments().get(0)).commit();
		return 1;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	private static boolean isInteger(Uri uri) {
		return "integer".equals(uri.getPathSegments().get(1));
	}
}
