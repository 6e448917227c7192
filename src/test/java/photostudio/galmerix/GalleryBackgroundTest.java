/*
 * This test registers an in-memory SQLite provider under the MediaStore authority and files two
 * one-colour JPEGs through it. It then walks Setting, albums, folder and crop by building each
 * screen from the intent the previous one started. The main looper is idled on the album and
 * folder screens so that their lists are loaded and laid out before the RecyclerView children are
 * read. After Done, all ten Background files must have the screen's aspect ratio and the red
 * photo's colour.
 */
package photostudio.galmerix;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.widget.TextView;

import com.apps.lock.pattern.lock.CropImageActivity;
import com.apps.lock.pattern.lock.R;
import com.apps.lock.pattern.lock.Setting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** Settings "change background" -> albums -> photos -> crop -> all ten theme files -> Settings. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryBackgroundTest {

	/** Stands in for the host's MediaStore provider (authority "media"): one images table. */
	public static class MediaProvider extends ContentProvider {
		/**
		 * Created in onCreate with a null path, which makes it an in-memory database that starts
		 * empty on each run.
		 */
		SQLiteDatabase db;

		@Override
		public boolean onCreate() {
			db = SQLiteDatabase.create(null);
			// The column names match the MediaStore constants that placeImage fills, so the app's
			// queries run against real SQLite columns.
			db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, bucket_id INTEGER, bucket_display_name TEXT, _data TEXT, datetaken INTEGER)");
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The Uri is ignored, so every MediaStore Uri reads this one table; projection,
			// selection, args and sort order go straight to SQLite.
			return db.query("images", projection, selection, args, null, null, order);
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Appends the new row id to the Uri given, as the resolver's insert returns.
			return ContentUris.withAppendedId(uri, db.insert("images", null, values));
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			// Deletes and updates change nothing and report zero rows.
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * For example, ("Camera", 1, RED, 2000) writes Camera/img1.jpg as a 400x200 red JPEG and adds
	 * a row in bucket 1 taken at 2000.
	 */
	private static void placeImage(String folder, int bucketId, int color, long taken) throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), folder + "/img" + bucketId + ".jpg");
		file.getParentFile().mkdirs();
		Bitmap bmp = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
		bmp.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(file)) {
			// JPEG at quality 90 shifts colours a little, which is why the colour checks use
			// thresholds and not exact values.
			bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		ContentValues row = new ContentValues();
		row.put(MediaStore.Images.Media.BUCKET_ID, bucketId);
		row.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, folder);
		row.put(MediaStore.Images.Media.DATA, file.getPath());
		row.put(MediaStore.Images.Media.DATE_TAKEN, taken);
		// This goes through the resolver to MediaProvider, so the provider must already be
		// registered.
		RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
	}

	@Test
	public void checkedGalleryPhotoBecomesEveryThemeBackground() throws Exception {
		// Must come before placeImage, whose inserts need this provider.
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
		placeImage("Camera", 1, Color.RED, 2000);
		placeImage("Pictures", 2, Color.BLUE, 1000);

		Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
		setting.findViewById(R.id.lncb).performClick();
		PhotoDisplayActivity albums = Robolectric.buildActivity(PhotoDisplayActivity.class,
				shadowOf(setting).getNextStartedActivity()).setup().get();
		shadowOf(getMainLooper()).idle();
		RecyclerView albumList = (RecyclerView) albums.findViewById(R.id.rv_albums);
		// Three rows: an "All Photos" entry with both images, then one row per bucket.
		assertEquals(3, albumList.getChildCount());
		String[] names = new String[3];
		for (int i = 0; i < 3; i++) {
			names[i] = ((TextView) albumList.getChildAt(i).findViewById(R.id.tv_bucketname)).getText()
					+ " " + ((TextView) albumList.getChildAt(i).findViewById(R.id.tv_imae)).getText();
		}
		// Each row reads "name count", with Camera ahead of Pictures.
		assertEquals("All Photos 2|Camera 1|Pictures 1", String.join("|", names));

		// Row 1 is Camera, the bucket holding only the red image.
		albumList.getChildAt(1).findViewById(R.id.linear).performClick();
		Intent open = shadowOf(albums).getNextStartedActivity();
		FolderImageActivity folder = Robolectric.buildActivity(FolderImageActivity.class, open).setup().get();
		shadowOf(getMainLooper()).idle();
		RecyclerView grid = (RecyclerView) folder.findViewById(R.id.rv_photos);
		assertEquals(1, grid.getChildCount());
		grid.getChildAt(0).findViewById(R.id.checkBox1).performClick();
		// Ticking the checkbox picks the photo and closes the folder screen, which has already
		// started the crop.
		assertTrue(folder.isFinishing());

		CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class,
				shadowOf(folder).getNextStartedActivity()).setup().get();
		crop.findViewById(R.id.btnDone).performClick();
		// Done returns to Setting and does not stop at the album or folder screens.
		assertEquals(Setting.class.getName(), shadowOf(crop).getNextStartedActivity().getComponent().getClassName());

		DisplayMetrics screen = crop.getResources().getDisplayMetrics();
		File dir = new File(Environment.getExternalStorageDirectory(), "Android/data/com.privolor.applocker/Background");
		for (int n = 0; n < 10; n++) {
			// n = 0 reads lock_bg.jpg and n = 3 reads lock3_bg.jpg.
			Bitmap bg = BitmapFactory.decodeFile(new File(dir, "lock" + (n == 0 ? "" : n) + "_bg.jpg").getPath());
			// A 1080x1920 screen gives 0.5625, so files with a ratio from 0.5425 to 0.5825 pass.
			assertEquals((float) screen.widthPixels / screen.heightPixels, (float) bg.getWidth() / bg.getHeight(), 0.02f);
			int centre = bg.getPixel(bg.getWidth() / 2, bg.getHeight() / 2);
			assertTrue("the red Camera photo", Color.red(centre) > 200 && Color.blue(centre) < 60);
		}
	}
}
