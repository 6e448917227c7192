/*
 * An ArrayAdapter over asset paths. getView reuses a recycled cell when one is given, decodes the
 * path's image through decodeAsset every time the cell is bound, and shows the applied label only
 * at appliedNumber. decodeAsset decodes the bounds, picks a sample size for about 200x200 with
 * BitmapHelper, then decodes from a newly opened stream.
 */
package com.apps.lock.pattern.lock;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * DefaultBackground's grid: each cell shows one bundled background (an asset path such as
 * "background/bg0.jpg"), and the cell at the applied position is marked "Applied".
 */
public class GridViewAdapter extends ArrayAdapter<String> {

	Context context;
	int layoutResourceId;
	/**
	 * Position of the cell to mark; a value outside the list marks no cell.
	 */
	int appliedNumber;

	public GridViewAdapter(Context context, int layoutResourceId, ArrayList<String> assetPaths, int appliedNumber) {
		super(context, layoutResourceId, assetPaths);
		this.context = context;
		this.layoutResourceId = layoutResourceId;
		this.appliedNumber = appliedNumber;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			row = LayoutInflater.from(context).inflate(layoutResourceId, parent, false);
		}
		ImageView image = (ImageView) row.findViewById(R.id.img_background);
		TextView applied = (TextView) row.findViewById(R.id.img_applied);

		// The image is decoded on every bind with no cache; a null result leaves the ImageView
		// empty.
		image.setImageBitmap(decodeAsset(getItem(position)));
		// Visibility is set both ways because a recycled cell may still show the label from its
		// previous position.
		applied.setVisibility(position == appliedNumber ? View.VISIBLE : View.GONE);
		return row;
	}

	/** The asset image, sampled down to about a grid cell's size; null when it can't be read. */
	Bitmap decodeAsset(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		try {
			opts.inJustDecodeBounds = true;
			InputStream is = context.getAssets().open(path);
			BitmapFactory.decodeStream(is, null, opts);
			is.close();
			// Example: a 1080x1920 asset has halves 540x960; samples 1 and 2 pass, and at 4 the
			// width gives 135, which is below 200, so the result is 4 and the decode is 270x480.
			opts.inSampleSize = BitmapHelper.calculateInSampleSize(opts, 200, 200);
			opts.inJustDecodeBounds = false;
			is = context.getAssets().open(path);
			Bitmap bitmap = BitmapFactory.decodeStream(is, null, opts);
			is.close();
			return bitmap;
		} catch (IOException e) {
			return null;
		}
	}
}
