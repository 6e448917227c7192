/*
 * Checks that four wrong codes on a lock screen start the camera screen and save one snapshot
 * file. This must happen only when the "snapshotss" preference is 0, and the test checks it for
 * two themes. It also checks that Settings' snapshots row opens a gallery that shows an empty
 * message first. After two JPEGs are written, the gallery lists them newest first with full-size
 * thumbnails. The follow helper builds whatever activity another activity started, so each step
 * runs on the real intent.
 */
package com.apps.lock.pattern.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;

/** Intruder snapshots after wrong codes, and the snapshot gallery. */
@RunWith(RobolectricTestRunner.class)
public class IntruderSnapshotTest {

	private static File snaps() {
		// The Snaps folder under the app's external data directory, where snapshot files are
		// counted.
		return new File(Environment.getExternalStorageDirectory(), "Android/data/com.privolor.applocker/Snaps");
	}

	private static int count() {
		String[] names = snaps().list();
		// list() returns null when the folder doesn't exist yet, which counts as no snapshots.
		return names == null ? 0 : names.length;
	}

	private static <T extends Activity> T follow(Activity from) throws Exception {
		Intent next = shadowOf(from).getNextStartedActivity();
		@SuppressWarnings("unchecked")
		Class<T> cls = (Class<T>) Class.forName(next.getComponent().getClassName());
		return Robolectric.buildActivity(cls, next).setup().get();
	}

	/** Returns how many files four wrong codes on the theme's screen left in Snaps/. */
	private static int newSnaps(int theme, int key, int snapshotss) throws Exception {
		int before = count();
		// In these asserts a "snapshotss" value of 1 means no camera is started, and 0 means one
		// snapshot is taken.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("password", "1234").putInt("lock_theme", theme).putInt("snapshotss", snapshotss).commit();
		Activity lock = follow(Robolectric.buildActivity(StarterActivity.class).setup().get());
		// Sixteen presses of a single key make four four-key entries, each wrong because 1234 has
		// four different digits.
		for (int i = 0; i < 16; i++) {
			lock.findViewById(key).performClick();
		}
		if (snapshotss == 1) {
			assertNull(shadowOf(lock).getNextStartedActivity());
		} else {
			Activity camera = follow(lock);
			assertEquals(CameraView.class, camera.getClass());
			assertTrue(camera.isFinishing());
			// The test registers the front camera as id 1, so id 1 proves the front camera was
			// chosen.
			assertEquals("the front camera", 1, ShadowCamera.getLastOpenedCameraId());
		}
		// Files that were already there from earlier calls are subtracted out.
		return count() - before;
	}

	@Test
	public void fourWrongCodesTakeOneSnapshotOnlyWhenSnapshotsAreOn() throws Exception {
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		Camera.CameraInfo front = new Camera.CameraInfo();
		front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		ShadowCamera.addCameraInfo(0, back);
		// A back camera at id 0 means that picking id 1 has to be a deliberate front-camera
		// choice.
		ShadowCamera.addCameraInfo(1, front);

		assertEquals(0, newSnaps(6, R.id.textView7, 1));
		assertEquals(1, newSnaps(6, R.id.textView7, 0));
		assertEquals(0, newSnaps(0, R.id.ib_one, 1));
		assertEquals(1, newSnaps(0, R.id.ib_one, 0));
		for (File f : snaps().listFiles()) {
			// Every name must be 8 digits, an underscore, 6 digits, an underscore, 3 digits, then
			// .jpg.
			assertTrue(f.getName(), f.getName().matches("\\d{8}_\\d{6}_\\d{3}\\.jpg"));
		}
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void settingsSnapshotsRowListsTheSnapshotsNewestFirst() throws Exception {
		Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
		setting.findViewById(R.id.lnsnap).performClick();
		SnapGallary empty = follow(setting);
		TextView none = (TextView) empty.findViewById(R.id.no_snaps);
		assertEquals(View.VISIBLE, none.getVisibility());
		assertEquals("No snapshots", none.getText().toString());

		snaps().mkdirs();
		File older = new File(snaps(), "20261216_080000_000.jpg");
		File newer = new File(snaps(), "20261216_090000_000.jpg");
		for (File f : new File[] {older, newer}) {
			FileOutputStream out = new FileOutputStream(f);
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		}
		// Setting the times makes the newer file's modification time later than the older one's.
		older.setLastModified(1000000L);
		newer.setLastModified(2000000L);
		setting.findViewById(R.id.lnsnap).performClick();
		SnapGallary gallery = follow(setting);
		GridView grid = (GridView) gallery.findViewById(R.id.snap_grid);
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals(newer, grid.getAdapter().getItem(0));
		// The first cell's bitmap is 40 pixels wide, the same as the file, so thumbnails are not
		// scaled down.
		assertEquals(40, ((BitmapDrawable) ((ImageView) grid.getChildAt(0)).getDrawable()).getBitmap().getWidth());
		assertEquals(View.GONE, gallery.findViewById(R.id.no_snaps).getVisibility());
	}
}
