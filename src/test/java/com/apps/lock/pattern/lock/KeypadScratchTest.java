package com.apps.lock.pattern.lock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import applock.suport.act.MyAppLockService;
import utils.ThemeModel;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KeypadScratchTest {
	@Test
	public void preview() throws Exception {
		Robolectric.buildActivity(StarterActivity.class).setup();
		Intent it = new Intent().putExtra("isnewtheme", true);
		Activity a = Robolectric.buildActivity(Heart_Activity.class, it).setup().get();
		assertEquals(View.VISIBLE, a.findViewById(R.id.apply).getVisibility());
		assertFalse(a.findViewById(R.id.setting).isEnabled());
		a.findViewById(R.id.ib_one).performClick();
		assertEquals("", ((android.widget.EditText) a.findViewById(R.id.lock_editText1)).getText().toString());
		Bitmap red = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888); red.eraseColor(Color.RED);
		Heart_Activity.setImageLinear12(red);
		assertSame(red, ((BitmapDrawable) a.findViewById(R.id.rll_main_rnd).getBackground()).getBitmap());
		a.findViewById(R.id.reset).performClick();
		Bitmap shown = ((BitmapDrawable) a.findViewById(R.id.rll_main_rnd).getBackground()).getBitmap();
		assertNotSame(red, shown);
		System.out.println("reset pixel " + Integer.toHexString(shown.getPixel(1, 1)) + " size " + shown.getWidth());
		a.findViewById(R.id.gallery).performClick();
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/x/1")));
		assertTrue(ThemeModel.cropimg && ThemeModel.lockheart);
		assertEquals(CropImageActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		a.findViewById(R.id.apply).performClick();
		assertEquals(3, MyAppLockService.theme_no);
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		Bitmap b = BlurView.doBlur(red.copy(Bitmap.Config.ARGB_8888, true), 1, true);
		assertEquals(Color.RED, b.getPixel(5, 5));
	}
}
