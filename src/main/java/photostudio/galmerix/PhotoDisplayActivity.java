/*
 * Lists the albums found by the last MediaGalleryController load, one row per album. It makes sure
 * the shared ImageLoader is initialised before the adapter uses it. When a row is clicked, the
 * adapter calls selectAlbumData, which opens FolderImageActivity for that album. That activity
 * finds the album's photos by the same index into albumsSorted.
 */
package photostudio.galmerix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.apps.lock.pattern.lock.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import galmerix.adapter.AlbumListAdapter;
import photostudio.galmerix.media.MediaGalleryController;

/**
 * Album list of the gallery background ("change background" in Settings). The albums are the
 * ones MediaGalleryController loaded when Settings opened.
 */
public class PhotoDisplayActivity extends Activity {
	RecyclerView albumList;
	AlbumListAdapter albumListAdapter;
	ImageLoader imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_display);

		imageLoader = ImageLoader.getInstance();
		// The ImageLoader singleton has to be initialised once before use, and the check avoids
		// initialising it again when another screen has already done so.
		if (!imageLoader.isInited()) {
			imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		}

		albumList = (RecyclerView) findViewById(R.id.rv_albums);
		albumList.setLayoutManager(new LinearLayoutManager(this));
		albumListAdapter = new AlbumListAdapter(this, imageLoader);
		albumList.setAdapter(albumListAdapter);
		// When no load has run, or no images were found, albumsSorted is empty and the list shows
		// no rows.
		albumListAdapter.addAll(MediaGalleryController.albumsSorted);
	}

	/**
	 * Called by AlbumListAdapter when an album row is clicked: opens that album's photos (the
	 * album at that position of MediaGalleryController.albumsSorted).
	 */
	public void selectAlbumData(int position, String bucketName, int photoCount, String coverThumbPath) {
		Intent i = new Intent(this, FolderImageActivity.class);
		// Only the index and the name travel in the intent, and the folder screen looks the photos
		// up again in albumsSorted by that index.
		i.putExtra("position", position);
		i.putExtra("bucketName", bucketName);
		startActivity(i);
	}
}
