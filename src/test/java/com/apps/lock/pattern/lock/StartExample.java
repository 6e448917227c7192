/*
 * Launches StarterActivity on a fresh install, builds and shows the activity it starts, then draws
 * that screen's decor view into a bitmap. The bitmap is saved as start-screen.png in the directory
 * named by the "project.build.directory" system property. The fixed qualifiers set the screen size
 * and density, so the image has the same size on every run.
 */
package com.apps.lock.pattern.lock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): Robolectric as the host launches StarterActivity on a fresh install, follows
 * it to the screen it opens, prints that screen's name and writes it to target/start-screen.png.
 * Not part of the test run; run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartExample {

	@Test
	public void start() throws Exception {
		Activity starter = Robolectric.buildActivity(StarterActivity.class).setup().get();
		// On a fresh install this is the first screen the starter opens; its intent is reused so
		// the built screen sees the same extras.
		Intent next = shadowOf(starter).getNextStartedActivity();
		Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
				.asSubclass(Activity.class), next).setup().visible().get();
		System.out.println("StarterActivity opened " + screen.getClass().getSimpleName());

		View root = screen.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		// If the property is unset, the parent is null and the file is resolved against the
		// working directory.
		File png = new File(System.getProperty("project.build.directory"), "start-screen.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen written to " + png.getAbsolutePath());
	}
}
