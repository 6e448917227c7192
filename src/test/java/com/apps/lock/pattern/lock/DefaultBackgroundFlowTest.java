/*
 * Drives the Backgrounds grid from the main screen and checks that tapping the third image copies
 * it into all ten theme background files. The tap must also finish the grid, return to the main
 * screen and mark that tile as applied when the grid is opened again. The files are JPEG-encoded,
 * so pixels are compared with a tolerance instead of exact equality.
 */
package com.apps.lock.pattern.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** Main screen -> Backgrounds -> a tap applies that bundled image to every theme. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DefaultBackgroundFlowTest {

	/**
	 * Sums the per-channel RGB differences and accepts under 12, e.g. (100,50,20) against
	 * (104,53,22) gives 4+3+2 = 9, which counts as near.
	 */
	private static boolean near(int a, int b) {
		return Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b))
				+ Math.abs(Color.blue(a) - Color.blue(b)) < 12;
	}

	private static DefaultBackground openGrid(MainScreenActivity main) {
		main.findViewById(R.id.btn_backgrounds).performClick();
		// Opens the grid from the very intent that the Backgrounds button started.
		return Robolectric.buildActivity(DefaultBackground.class, shadowOf(main).getNextStartedActivity())
				.setup().get();
	}

	private static int appliedMark(GridView grid, int position) {
		// Builds the row afresh for that position, so the applied mark reflects the adapter's
		// current state.
		return grid.getAdapter().getView(position, null, grid).findViewById(R.id.img_applied).getVisibility();
	}

	@Test
	public void thirdBackgroundGoesToAllTenFilesAndIsMarkedApplied() throws Exception {
		Robolectric.buildActivity(StarterActivity.class).setup(); // copies the bundled backgrounds
		MainScreenActivity main = Robolectric.buildActivity(MainScreenActivity.class).setup().get();
		DefaultBackground backgrounds = openGrid(main);
		GridView grid = (GridView) backgrounds.findViewById(R.id.dbPic);
		assertEquals(10, grid.getCount());

		// Position 2 is the third tile, whose source is asset background/bg2.jpg.
		shadowOf(grid).performItemClick(2);
		int third = BitmapFactory.decodeStream(backgrounds.getAssets().open("background/bg2.jpg")).getPixel(5, 5);
		File dir = new File(Environment.getExternalStorageDirectory(), "Android/data/com.privolor.applocker/Background");
		for (int n = 0; n < 10; n++) {
			// Theme 0's file has no number, so n = 0 reads lock_bg.jpg and n = 3 reads
			// lock3_bg.jpg.
			Bitmap file = BitmapFactory.decodeFile(new File(dir, "lock" + (n == 0 ? "" : n) + "_bg.jpg").getPath());
			assertTrue("file " + n, near(third, file.getPixel(5, 5)));
		}
		// Applying must finish the grid and start the main screen.
		assertTrue(backgrounds.isFinishing());
		assertEquals(MainScreenActivity.class.getName(),
				shadowOf(backgrounds).getNextStartedActivity().getComponent().getClassName());

		// A reopened grid has to show the mark on tile 2 alone.
		grid = (GridView) openGrid(main).findViewById(R.id.dbPic);
		assertEquals(View.VISIBLE, appliedMark(grid, 2));
		assertEquals(View.GONE, appliedMark(grid, 0));
	}
}
