package photostudio.galmerix.media;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.HashMap;

import galmerix.adapter.Util;

/**
 * Reads the images in MediaStore and groups them by folder (bucket). The lists are static, so the
 * gallery screens read what the last load found.
 */
public class MediaGalleryController {

	public static ArrayList<AlbumEntry> albumsSorted = new ArrayList<AlbumEntry>();
	public static ArrayList<PhotoEntry> allPhotos = new ArrayList<PhotoEntry>();

	/**
	 * Loads every image, newest first, into albumsSorted. The first album is "All Photos" with
	 * every image; its count goes to Util.AllP.
	 */
	public void loadGalleryPhotosAlbums(Context context) {
		ArrayList<AlbumEntry> albums = new ArrayList<AlbumEntry>();
		ArrayList<PhotoEntry> photos = new ArrayList<PhotoEntry>();
		HashMap<Integer, AlbumEntry> byBucket = new HashMap<Integer, AlbumEntry>();
		String[] projection = { MediaStore.Images.Media._ID,
				MediaStore.Images.Media.BUCKET_ID,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
				MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.DATE_TAKEN };
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,
					MediaStore.Images.Media.DATE_TAKEN + " DESC");
			if (cursor != null) {
				int idColumn = cursor.getColumnIndex(MediaStore.Images.Media._ID);
				int bucketIdColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
				int bucketNameColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
				int dataColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				int dateColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN);
				while (cursor.moveToNext()) {
					String path = cursor.getString(dataColumn);
					if (path == null || path.length() == 0) {
						continue;
					}
					PhotoEntry photo = new PhotoEntry(cursor.getInt(bucketIdColumn),
							cursor.getInt(idColumn), cursor.getLong(dateColumn), path);
					photos.add(photo);
					AlbumEntry album = byBucket.get(photo.bucketId);
					if (album == null) {
						album = new AlbumEntry(photo.bucketId, cursor.getString(bucketNameColumn), photo);
						byBucket.put(photo.bucketId, album);
						albums.add(album);
					}
					album.addPhoto(photo);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		if (!photos.isEmpty()) {
			AlbumEntry all = new AlbumEntry(0, "All Photos", photos.get(0));
			all.photos.addAll(photos);
			albums.add(0, all);
		}
		Util.AllP = photos.size();
		allPhotos = photos;
		albumsSorted = albums;
	}

	/**
	 * One folder of images and the image shown for it.
	 */
	public static class AlbumEntry {
		public int bucketId;
		public String bucketName;
		public PhotoEntry coverPhoto;
		public ArrayList<PhotoEntry> photos = new ArrayList<PhotoEntry>();
		private int i;

		public AlbumEntry(int bucketId, String bucketName, PhotoEntry coverPhoto) {
			this.bucketId = bucketId;
			this.bucketName = bucketName;
			this.coverPhoto = coverPhoto;
		}

		public void addPhoto(PhotoEntry photoEntry) {
			photos.add(photoEntry);
		}

		/**
		 * The photo count the album list last showed.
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
		public int bucketId;
		public int imageId;
		public long dateTaken;
		public String path;
		public String thumbPath;
		private boolean selected;

		public PhotoEntry(int bucketId, int imageId, long dateTaken, String path) {
			this.bucketId = bucketId;
			this.imageId = imageId;
			this.dateTaken = dateTaken;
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
