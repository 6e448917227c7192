/*
 * Queries MediaStore for every image's folder id, folder name and file path, sorted by date taken
 * with the newest first. It groups the rows into one album per folder. A map keyed by folder id
 * finds each image's album, and a list keeps the albums in the order they first appear. Since rows
 * arrive newest first, each album's first photo, which is its cover, is its newest image. Albums
 * also come ordered by their newest image. A combined "All Photos" album goes in front, and the
 * result replaces the static list that the gallery screens read.
 */
package photostudio.galmerix.media;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.HashMap;

import galmerix.adapter.Util;

/**
 * Reads the images in MediaStore and groups them by folder (bucket). The list is static, so the
 * gallery screens show what the last load found.
 */
public class MediaGalleryController {

	/**
	 * Replaced as a whole on each load instead of being changed in place.
	 */
	public static ArrayList<AlbumEntry> albumsSorted = new ArrayList<AlbumEntry>();

	/**
	 * Loads every image, newest first, into albumsSorted, one album per folder in the order of
	 * their newest image. The first album is "All Photos" with every image; its count goes to
	 * Util.AllP.
	 */
	public void loadGalleryPhotosAlbums(Context context) {
		ArrayList<AlbumEntry> albums = new ArrayList<AlbumEntry>();
		AlbumEntry all = new AlbumEntry("All Photos");
		// Keying by folder id keeps two folders that share a display name as separate albums.
		HashMap<Integer, AlbumEntry> byBucket = new HashMap<Integer, AlbumEntry>();
		String[] projection = { MediaStore.Images.Media.BUCKET_ID,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
				MediaStore.Images.Media.DATA };
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,
					MediaStore.Images.Media.DATE_TAKEN + " DESC");
			// A null cursor skips the loop, so the load ends with an empty album list.
			while (cursor != null && cursor.moveToNext()) {
				String path = cursor.getString(2);
				// Rows with no file path are skipped, and so they count in no album and not in
				// "All Photos".
				if (path == null) {
					continue;
				}
				PhotoEntry photo = new PhotoEntry(path);
				AlbumEntry album = byBucket.get(cursor.getInt(0));
				if (album == null) {
					album = new AlbumEntry(cursor.getString(1));
					byBucket.put(cursor.getInt(0), album);
					// Albums are appended the first time their folder appears, so the list order
					// follows each folder's newest image.
					albums.add(album);
				}
				album.addPhoto(photo);
				all.addPhoto(photo);
			}
		} catch (Exception e) {
			// A failure during the query keeps the albums built from the rows read so far.
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// "All Photos" goes in front only when at least one image was read, so index 0 is a real
		// folder when nothing was found.
		if (!all.photos.isEmpty()) {
			albums.add(0, all);
		}
		// Util.AllP is written even when the count is 0.
		Util.AllP = all.photos.size();
		// The static list is swapped in only at the end, so until then albumsSorted still holds
		// the previous load.
		albumsSorted = albums;
	}

	/**
	 * One folder of images; its first (newest) image is its cover.
	 */
	public static class AlbumEntry {
		public String bucketName;
		public PhotoEntry coverPhoto;
		public ArrayList<PhotoEntry> photos = new ArrayList<PhotoEntry>();
		private int i;

		public AlbumEntry(String bucketName) {
			this.bucketName = bucketName;
		}

		public void addPhoto(PhotoEntry photoEntry) {
			// The first photo added becomes the cover and later additions never replace it.
			if (coverPhoto == null) {
				coverPhoto = photoEntry;
			}
			photos.add(photoEntry);
		}

		/**
		 * The photo count the album list last showed for this album.
		 */
		public int getI() {
			return i;
		}

		public void setI(int i) {
			this.i = i;
		}
	}

	/**
	 * One image: path is its file path, thumbPath the same file as a file:// address.
	 */
	public static class PhotoEntry {
		public String path;
		public String thumbPath;
		private boolean selected;

		public PhotoEntry(String path) {
			this.path = path;
			this.thumbPath = "file://" + path;
		}

		public boolean isSelected() {
			return selected;
		}

		public void setSelected(boolean selected) {
			this.selected = selected;
		}
	}
}
