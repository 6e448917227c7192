/*
 * An ArrayAdapter of ThemeModel that inflates item_lock_theme for new rows, reuses recycled ones,
 * and sets each row's text from the model's name field.
 */
package com.apps.lock.pattern.lock;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import utils.ThemeModel;

/**
 * LockThemesActivity's list: one row per lock theme, showing its name.
 */
public class LockThemeAdapter extends ArrayAdapter<ThemeModel> {

	public LockThemeAdapter(Context context, ArrayList<ThemeModel> themes) {
		// getView is overridden, so the layout id given to super is not used to build rows here.
		super(context, R.layout.item_lock_theme, themes);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			row = LayoutInflater.from(getContext()).inflate(R.layout.item_lock_theme, parent, false);
		}
		((TextView) row.findViewById(R.id.lock_theme_name)).setText(getItem(position).name);
		return row;
	}
}
