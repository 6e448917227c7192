/*
 * These tests drive theme preview screens under Robolectric with native graphics. Setup writes a
 * picture to external storage and maps its Uri to a path cursor. pick then taps a screen's button,
 * answers its ACTION_PICK request with that Uri, and builds the crop screen that the answer
 * started. Assertions read the files saved under the data folder and the views' backgrounds. pick
 * and pickAndCrop need a screen that is already set up, and each takes the next started activity
 * from that screen's shadow.
 */
package com.apps.lock.pattern.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.BaseCursor;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

/** In a theme's preview, gallery -> pick -> crop -> Done saves the crop as the theme's file. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemeBackgroundTest {

	/**
	 * Root of the app's files on Robolectric's external storage: theme backgrounds are read from
	 * its Background folder and key photos from its top level.
	 */
	File data = new File(Environment.getExternalStorageDirectory(), "Android/data/com.privolor.applocker");
	/**
	 * Set in setup for every test; it is the Uri handed back as the gallery's answer.
	 */
	Uri picked;

	/** The gallery's answer to the MediaStore DATA query. */
	static class PathCursor extends BaseCursor {
		final String path;
		PathCursor(String path) { this.path = path; }
		/**
		 * Always true and every column maps to index 0, so whichever column the app asks for, it
		 * gets the picture's path.
		 */
		@Override public boolean moveToFirst() { return true; }
		@Override public int getColumnIndex(String column) { return 0; }
		@Override public String getString(int column) { return path; }
		@Override public void close() {}
	}

	@Before
	public void pictureInGallery() throws Exception {
		Robolectric.buildActivity(StarterActivity.class).setup(); // copies the bundled backgrounds
		// 600x200: green 100 px at each end, red between; a centred square crop is all red
		Bitmap bm = Bitmap.createBitmap(600, 200, Bitmap.Config.ARGB_8888);
		bm.eraseColor(Color.GREEN);
		// Columns 100 to 499 turn red. A centred 200x200 square spans columns 200 to 399, so it
		// holds no green.
		for (int x = 100; x < 500; x++) for (int y = 0; y < 200; y++) bm.setPixel(x, y, Color.RED);
		File file = new File(Environment.getExternalStorageDirectory(), "DCIM/pick.png");
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		// PNG is lossless and ignores the quality argument, so the saved pixels match the bitmap
		// exactly.
		bm.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		picked = Uri.fromFile(file);
		// Without this cursor, a query on the picked Uri would find no path for the app to read.
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(picked, new PathCursor(file.getPath()));
	}

	/** Taps view id of the screen, answers the gallery with the picture, and opens the crop. */
	private CropImageActivity pick(Activity screen, int id) {
		screen.findViewById(id).performClick();
		// Takes the request off the screen's queue, so a second call sees only requests made after
		// this one.
		Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Delivers RESULT_OK to the screen's onActivityResult under the request code it used; the
		// screen is expected to start the crop from there.
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		return Robolectric.buildActivity(CropImageActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
	}

	/** pick, then the crop's Done. */
	private void pickAndCrop(Activity screen, int id) {
		CropImageActivity crop = pick(screen, id);
		crop.findViewById(R.id.btnDone).performClick();
		// Done must close the crop screen; a crop left open fails here.
		assertTrue(crop.isFinishing());
	}

	private static boolean red(int c) {
		// Thresholds leave room for JPEG loss: a saved pixel of (240, 20, 15) counts as red, and
		// pure green never does.
		return Color.red(c) > 200 && Color.green(c) < 60 && Color.blue(c) < 60;
	}

	private void assertRedSquare(Bitmap bm) {
		assertEquals(bm.getWidth(), bm.getHeight());
		// Pixels are taken 2 to 3 px inside the edges, where scaling may blend colours. Any green
		// end of the picture that reached the crop would show at the left or right edge.
		assertTrue(red(bm.getPixel(2, 2)) && red(bm.getPixel(bm.getWidth() - 3, bm.getHeight() / 2)));
	}

	private Bitmap background(String name) {
		// decodeFile gives null for a missing file, so an absent background fails with an
		// exception in the caller.
		return BitmapFactory.decodeFile(new File(data, "Background/" + name).getPath());
	}

	private static Intent preview() {
		// Every theme screen in these tests is built with this extra.
		return new Intent().putExtra("isnewtheme", true);
	}

	@Test
	public void croppedPictureBecomesTheThemeBackgroundAndResetRestoresIt() throws Exception {
		Activity round = Robolectric.buildActivity(LockActivity_Round.class, preview()).setup().get();
		pickAndCrop(round, R.id.gallery);
		Bitmap saved = background("lock_bg.jpg");
		assertEquals(500, saved.getWidth());
		assertRedSquare(saved);
		// Besides saving the file, the screen must at once show the crop as its main layout's
		// background.
		assertRedSquare(((BitmapDrawable) round.findViewById(R.id.rll_main_rnd).getBackground()).getBitmap());

		// a crop left with Back leaves no flag behind: Theme8's next crop still goes to its own file
		pick(round, R.id.gallery).onBackPressed();
		Activity theme8 = Robolectric.buildActivity(Theme8.class, preview()).setup().get();
		pickAndCrop(theme8, R.id.gallery);
		assertEquals(500, background("lock7_bg.jpg").getWidth());
		assertRedSquare(background("lock7_bg.jpg"));
		// Theme8 shows its background on textView1; pixel (5,5) is red only if the new crop
		// reached the view.
		assertTrue(red(((BitmapDrawable) theme8.findViewById(R.id.textView1).getBackground()).getBitmap().getPixel(5, 5)));

		theme8.findViewById(R.id.reset).performClick();
		Bitmap bundled = BitmapFactory.decodeStream(theme8.getAssets().open("background/bg7.jpg"));
		Bitmap reset = background("lock7_bg.jpg");
		int a = bundled.getPixel(5, 5), b = reset.getPixel(5, 5);
		// Reset must replace the crop with the bundled picture. The summed channel difference must
		// stay under 12, so diffs of 4, 3 and 4 pass while a red pixel cannot.
		assertFalse(red(b));
		assertTrue(Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b))
				+ Math.abs(Color.blue(a) - Color.blue(b)) < 12);
	}

	@Test
	public void newFaceKeyGetsItsPhotoAndBackgroundCropsLeaveKeysAlone() {
		ActivityController<New_Face_Theme_Activity> face =
				Robolectric.buildActivity(New_Face_Theme_Activity.class, preview()).setup();
		pickAndCrop(face.get(), R.id.img_zero);
		File key = new File(data, "th_zero.png");
		// Tapping img_zero sends the crop to this key's photo file and not to a background file.
		assertTrue(key.exists());
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.baseActivity = face.get().getComponentName();
		// Before the screen resumes, the shadow ActivityManager is set to report one running task
		// whose base activity is the face screen.
		shadowOf(face.get().getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));
		face.pause().resume(); // back from the crop
		// img_zero is a PanZoomViewDraw; the centre of its drawable must show the red crop.
		Bitmap shown = ((BitmapDrawable) ((PanZoomViewDraw) face.get().findViewById(R.id.img_zero)).getDrawable()).getBitmap();
		assertTrue(red(shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2)));

		// a background crop of another theme, made after New face was open, writes no key photo
		key.delete();
		pickAndCrop(Robolectric.buildActivity(LockActivity_Round.class, preview()).setup().get(), R.id.gallery);
		assertFalse(key.exists());
	}
}
