/*
 * Shows every photo of one album in a three-column grid. It reads the album's index and name from
 * the launching intent and fills the adapter with that album's photos from
 * MediaGalleryController.albumsSorted. The selected-count label is exposed as a static field so
 * that PhotoListAdapter can update it.
 */
package photostudio.galmerix;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.apps.lock.pattern.lock.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import galmerix.adapter.PhotoListAdapter;
import galmerix.adapter.Util;
import photostudio.galmerix.media.MediaGalleryController;

/**
 * Grid of the photos of one album, three to a row. Checking a photo is handled by
 * PhotoListAdapter (crop it as the background of every theme).
 */
public class FolderImageActivity extends Activity {
	/**
	 * Count of the photos picked in multi-select mode (Util.isMaxSelect); PhotoListAdapter writes it.
	 */
	public static TextView selectedIm;
	RecyclerView photoGrid;
	PhotoListAdapter photoListAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_folder_image);

		// The position defaults to 0 and must be a valid index into albumsSorted as it was last
		// loaded.
		int position = getIntent().getIntExtra("position", 0);
		TextView title = (TextView) findViewById(R.id.tv_album_name);
		title.setText(getIntent().getStringExtra("bucketName"));
		// The static field points at this activity's label, so the adapter writes into whichever
		// folder screen was created last.
		selectedIm = (TextView) findViewById(R.id.selectedIm);
		selectedIm.setText("" + Util.selected);
		// The count label shows only in multi-select mode.
		selectedIm.setVisibility(Util.isMaxSelect ? View.VISIBLE : View.GONE);

		photoGrid = (RecyclerView) findViewById(R.id.rv_photos);
		photoGrid.setLayoutManager(new GridLayoutManager(this, 3));
		photoListAdapter = new PhotoListAdapter(this, ImageLoader.getInstance());
		photoGrid.setAdapter(photoListAdapter);
		// The photos are taken from the shared static list, not from the intent, so they match
		// albumsSorted at the moment this screen opens.
		photoListAdapter.addAll(MediaGalleryController.albumsSorted.get(position).photos);
	}
}
