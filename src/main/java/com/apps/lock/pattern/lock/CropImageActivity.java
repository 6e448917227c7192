/*
 * Lets the user crop a picture and delivers the crop to wherever the caller asked, using static
 * flags in ThemeModel as the only instruction. onCreate loads the picture into a fixed-ratio crop
 * view, from ThemeModel.selectedImageUri if set and otherwise from temp.jpg. The Done listener
 * checks each flag in turn; it resizes or stores the crop, writes JPEG files under
 * Android/data/<package>/Background, and starts or finishes screens. Callers must set the flags
 * before starting this activity. Each branch clears the flag it handled, and Back clears them all.
 * The static save methods need packageName, which onCreate sets.
 */
package com.apps.lock.pattern.lock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.applock.suport.BitmapCompression;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.viyu.lockpattern.SetLockPatternActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

import utils.ThemeModel;

public class CropImageActivity extends Activity  {

	CropImageView cropImageView;
	SharedPreferences pref;
	int theme;
	Bitmap bmp;
	private File mFileTemp;
	Uri selectedImageUri;
	Boolean isFromCrop = false;
	/**
	 * Ten background file names. saveBitmapImage123 maps each lock screen flag to one of them,
	 * from lockRound to lock_bg.jpg through patternLock1 to lock9_bg.jpg, and allThemeApply writes
	 * all ten.
	 */
	public static final String TEMP_FILE_NAME = "/lock_bg.jpg";
	public static final String TEMP_FILE_NAME1 = "/lock1_bg.jpg";
	public static final String TEMP_FILE_NAME2 = "/lock2_bg.jpg";
	public static final String TEMP_FILE_NAME3 = "/lock3_bg.jpg";
	public static final String TEMP_FILE_NAME4 = "/lock4_bg.jpg";
	public static final String TEMP_FILE_NAME5 = "/lock5_bg.jpg";
	public static final String TEMP_FILE_NAME6 = "/lock6_bg.jpg";
	public static final String TEMP_FILE_NAME7 = "/lock7_bg.jpg";
	public static final String TEMP_FILE_NAME8 = "/lock8_bg.jpg";
	public static final String TEMP_FILE_NAME9 = "/lock9_bg.jpg";
	/**
	 * Set only when the picture came through getCorrectlyOrientedImage without an IOException. The
	 * theme 6 to 8 branches of Done run only when it is true.
	 */
	boolean iscrop;
	String ImagePath;
	LinearLayout all;

	int screenWidth;
	int screenHeight;

	private DisplayMetrics metrics;
	static Context appContext;
	/**
	 * Static so the static save methods can build the Background path; it stays null until some
	 * instance's onCreate has run.
	 */
	static String packageName;
	Button btnDone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
	
		setContentView(R.layout.lay_crop_image);
		findById();

		theme = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getInt("lock_theme", 0);

		metrics = getApplicationContext().getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		packageName = getPackageName();

		isFromCrop = getIntent().getBooleanExtra("isFromCrop", false);

		// A picked URI takes precedence over the temp file.
		if(ThemeModel.selectedImageUri != null) {

			selectedImageUri = ThemeModel.selectedImageUri;

			// With cropImage set, the URI string is decoded as a plain file path. The flag is
			// reset at once so the next launch takes the URI route.
			if(ThemeModel.cropImage){
				bmp = BitmapFactory.decodeFile(selectedImageUri.toString());
				// copy with true yields a mutable ARGB_8888 bitmap for the crop view.
				bmp=bmp.copy(Bitmap.Config.ARGB_8888, true);
				ThemeModel.cropImage=false;
			}else {
				// If the orientation helper throws IOException, iscrop stays false and the theme 6
				// to 8 routes of Done are skipped.
				try {
				bmp = BitmapCompression.getCorrectlyOrientedImage(getApplicationContext(), selectedImageUri,screenHeight);
					iscrop = true;
				bmp = bmp.copy(Bitmap.Config.ARGB_8888, true);

			} catch ( IOException e) {
			}
			}
		}else {
			// Without a URI the picture is expected at temp.jpg. That file is on external storage
			// when it is mounted and otherwise in the app's private files directory.
			String state = Environment.getExternalStorageState();
			if (Environment.MEDIA_MOUNTED.equals(state)) {
				mFileTemp = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
			} else {
				mFileTemp = new File(getFilesDir(), "temp.jpg");
			}
			bmp = BitmapCompression.decodeFile(mFileTemp, screenHeight, screenWidth);
			bmp = BitmapCompression.adjustImageOrientation(mFileTemp, bmp);    //Adjust Image Orientation
			bmp = bmp.copy(Bitmap.Config.ARGB_8888, true);
		}

		cropImageView.setImageBitmap(bmp);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {

		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
			super.onDestroy();

	}

	@Override
	public void onBackPressed() {
		// A crop left with Back saves nothing, so the flags its caller set must not reach the next crop.
		ThemeModel.cropandSetBackround = ThemeModel.cropimg = ThemeModel.lockRound = ThemeModel.lockwithoutRound
				= ThemeModel.locknewface = ThemeModel.lockheart = ThemeModel.locRoundRound = ThemeModel.lockTheme6
				= ThemeModel.lockTheme7 = ThemeModel.lockTheme8 = ThemeModel.patternLock = ThemeModel.patternLock1 = false;
		// When opened by the pick-and-crop flow, Back goes to the main screen and brings it to the
		// top of its task instead of only closing.
		if(isFromCrop) {
			finish();
			Intent newIntent = new Intent(this, MainScreenActivity.class);
			newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(newIntent);
		}else {
			finish();
		}
	}

	void findById() {

		cropImageView = (CropImageView) findViewById(R.id.cropImageView);
		setAspectRatio();

		Handler handler = new Handler();

		btnDone = (Button) findViewById(R.id.btnDone);
		btnDone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				try{
					SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
					// The value 100 is stored on every press, before any route is chosen.
					pref.edit().putInt("default_background_number", 100).commit();

					// The routes below are separate ifs, and finish() does not leave the listener,
					// so later flags are still checked after a route has run. A caller setting
					// flags for two routes gets both.
					if (ThemeModel.cropimg) {
						Bitmap finalBitmap = cropImageView.getCroppedImage();
						// Per-theme crops are capped at 500 pixels on the longer side.
						finalBitmap = getResizedBitmap(finalBitmap, 500);
						// Saved before the flag is cleared below, because saveBitmapImage123 picks
						// its file from the same flags.
						saveBitmapImage123(finalBitmap);

						// Only the first set flag in this chain gets the bitmap and is reset.
						if(ThemeModel.lockRound){
							LockActivity_Round.setImageLinear(finalBitmap);
							ThemeModel.lockRound = false;

						}
						else if(ThemeModel.lockwithoutRound){
							LockActivity_WithoutRound.setImageLinear12(finalBitmap);
							ThemeModel.lockwithoutRound = false;

						}
						else if(ThemeModel.locknewface){
							New_Face_Theme_Activity.setImageLinear(finalBitmap);
							ThemeModel.locknewface = false;

						}
						else if(ThemeModel.lockheart){
							Heart_Activity.setImageLinear12(finalBitmap);
							ThemeModel.lockheart = false;

						}
						else if(ThemeModel.locRoundRound){
							Round_Round_Activity.setImageLinear(finalBitmap);
							ThemeModel.locRoundRound = false;

						}else if(ThemeModel.lockTheme6){
							Them6.setImageLinear(finalBitmap);
							ThemeModel.lockTheme6 = false;

						}
						else if(ThemeModel.lockTheme7){
							Theme7.setImageLinear(finalBitmap);
							ThemeModel.lockTheme7 = false;

						}
						else if(ThemeModel.lockTheme8){
							Theme8.setImageLinear(finalBitmap);
							ThemeModel.lockTheme8 = false;

						}

						else if(ThemeModel.patternLock){
							SetLockPatternActivity.setImageLinear(finalBitmap);
							ThemeModel.patternLock = false;

						}

						else if(ThemeModel.patternLock1){
							PatternLockWithBlackDot.setImageLinear(finalBitmap);
							ThemeModel.patternLock1 = false;

						}

						ThemeModel.cropimg = false;

						finish();

					}

					//for cropandsetbackgroup in setting


					if(ThemeModel.cropandSetBackround){

						Bitmap finalBitmap = cropImageView.getCroppedImage();
						// Resized once to 700 pixels on the longer side and written to all ten
						// background files, then Settings is opened.
						finalBitmap = getResizedBitmap(finalBitmap, 700);
						allThemeApply(finalBitmap);
						Intent newIntent = new Intent(CropImageActivity.this, Setting.class);
						startActivity(newIntent);
						ThemeModel.cropandSetBackround = false;

						finish();


					}


					//for crop in select image fromUri

					if(isFromCrop){

						Bitmap finalBitmap = cropImageView.getCroppedImage();
						// The saved File travels in the intent as a Serializable extra. CLEAR_TASK
						// together with NEW_TASK makes the main screen the root of a fresh task.
						File saveBitmapImage = saveBitmapImage(finalBitmap);

						Intent newIntent = new Intent(CropImageActivity.this, MainScreenActivity.class);
						newIntent.putExtra("isFromCrop", true);
						newIntent.putExtra("finalCrop", saveBitmapImage);
						newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(newIntent);
						finish();

					}


					// Only a New face key's pick (it sends isFromMain) saves a key photo.
					if(New_Face_Theme_Activity.check && getIntent().getBooleanExtra("isFromMain", false)) {
						// The crop goes through the shared ThemeModel.bits. savephoto resizes that
						// field in place before writing ThemeModel.imagename plus ".png".
						ThemeModel.bits= cropImageView.getCroppedImage();
						savephoto(ThemeModel.imagename);

						finish();

					}
					if(iscrop) {


						if(ThemeModel.theme6) {

							// The crop is left in ThemeModel.finalbitmap before Them6 starts, and
							// is written to disk only afterwards.
							ThemeModel.finalbitmap = cropImageView.getCroppedImage();
							Intent newIntent = new Intent(CropImageActivity.this, Them6.class);
							newIntent.putExtra("isnewtheme", true);


							startActivity(newIntent);

							finish();

							// Runs while ThemeModel.theme6 is still true, so saveBitmapImage1
							// chooses lock5_bg.jpg. Clearing the flag first would leave it with no
							// file chosen.
							saveBitmapImage1(ThemeModel.finalbitmap);

							iscrop = false;
							ThemeModel.theme6 = false;
							finish();


						}else if(ThemeModel.theme7){
							ThemeModel.finalbitmap = cropImageView.getCroppedImage();
							Intent newIntent = new Intent(CropImageActivity.this, Theme7.class);
							newIntent.putExtra("isnewtheme", true);
							startActivity(newIntent);
							// theme7 is still set here, so the crop goes to lock6_bg.jpg.
							saveBitmapImage1(ThemeModel.finalbitmap);

							iscrop = false;
							ThemeModel.theme7 = false;
							finish();

						}else if(ThemeModel.theme8){

							ThemeModel.finalbitmap = cropImageView.getCroppedImage();
							Intent newIntent = new Intent(CropImageActivity.this, Theme8.class);
							newIntent.putExtra("isnewtheme", true);
							startActivity(newIntent);

							// theme8 maps to lock7_bg.jpg, the same file that lockTheme8 uses in
							// saveBitmapImage123.
							saveBitmapImage1(ThemeModel.finalbitmap);

							iscrop = false;
							ThemeModel.theme8 = false;
							finish();

						}
					}

				}catch(Exception e){
				}

			}
		});
	}

	private void setAspectRatio() {

		// The crop frame keeps the ratio chosen below while the user drags it.
		cropImageView.setFixedAspectRatio(true);

		Intent i = getIntent();
		// With background_ratio present the frame matches the display, so a 1080 by 1920 screen
		// gives a 9:16 frame. Otherwise the frame is square.
		if(i.hasExtra("background_ratio")){
			Display display = getWindowManager().getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
			int width = size.x; int height = size.y;

			cropImageView.setAspectRatio(width,height);
		}else{
			cropImageView.setAspectRatio(100,100);
		}
	}

	/**
	 * Replaces lock_bg.jpg, the same file the lockRound route uses, with a quality-70 JPEG. The
	 * File is returned even if writing failed, because the exception is only printed.
	 */
	public static File saveBitmapImage(Bitmap bmp){
		File file = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + packageName + "/Background");
		if (!file.exists()) {
			file.mkdirs();
		}

		file = new File(file, TEMP_FILE_NAME);
		if(file.exists())
			file.delete();

		try {
			FileOutputStream out = new FileOutputStream(file);
			bmp.compress(Bitmap.CompressFormat.JPEG, 70, out);
			out.flush();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return file;
	}


	/**
	 * Picks lock5, lock6 or lock7 from ThemeModel.theme6, theme7 and theme8, in that order, so one
	 * of them must be true when this is called.
	 */
	public static File saveBitmapImage1(Bitmap bmp){
		File file = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + packageName + "/Background");
		if (!file.exists()) {
			file.mkdirs();
		}

		File file1 = null;

		if(ThemeModel.theme6)
			file1 = new File(file,TEMP_FILE_NAME5);
		else if(ThemeModel.theme7)
			file1 = new File(file,TEMP_FILE_NAME6);
		else if(ThemeModel.theme8)
			file1 = new File(file,TEMP_FILE_NAME7);



		if(file1.exists())
			file1.delete();

		try {
			FileOutputStream out = new FileOutputStream(file1);
			bmp.compress(Bitmap.CompressFormat.JPEG, 70, out);
			out.flush();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return file1;
	}

	/**
	 * Writes the same quality-70 JPEG to all ten background files in order. An exception silently
	 * stops the rest, leaving earlier files updated and later ones unchanged.
	 */
	public void allThemeApply(Bitmap bm){
		try {
			File file = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + packageName + "/Background");
			if (!file.exists()) {
				file.mkdirs();
			}

			File file1 = new File(file,TEMP_FILE_NAME);
			File file2 = new File(file,TEMP_FILE_NAME1);
			File file3 = new File(file,TEMP_FILE_NAME2);
			File file4 = new File(file,TEMP_FILE_NAME3);
			File file5 = new File(file,TEMP_FILE_NAME4);
			File file6 = new File(file,TEMP_FILE_NAME5);
			File file7 = new File(file,TEMP_FILE_NAME6);
			File file8 = new File(file,TEMP_FILE_NAME7);
			File file9 = new File(file,TEMP_FILE_NAME8);
			File file10= new File(file,TEMP_FILE_NAME9);


			FileOutputStream out = new FileOutputStream(file1);
			bm.compress(Bitmap.CompressFormat.JPEG,70, out);
			out.flush();
			out.close();

			FileOutputStream out1 = new FileOutputStream(file2);
			bm.compress(Bitmap.CompressFormat.JPEG,70, out1);
			out1.flush();
			out1.close();

			FileOutputStream out2 = new FileOutputStream(file3);
			bm.compress(Bitmap.CompressFormat.JPEG, 70, out2);
			out2.flush();
			out2.close();

			FileOutputStream out3 = new FileOutputStream(file4);
			bm.compress(Bitmap.CompressFormat.JPEG, 70, out3);
			out3.flush();
			out3.close();

			FileOutputStream out4 = new FileOutputStream(file5);
			bm.compress(Bitmap.CompressFormat.JPEG, 70, out4);
			out4.flush();
			out4.close();

			FileOutputStream out5 = new FileOutputStream(file6);
			bm.compress(Bitmap.CompressFormat.JPEG, 70, out5);
			out5.flush();
			out5.close();

			FileOutputStream out6 = new FileOutputStream(file7);
			bm.compress(Bitmap.CompressFormat.JPEG, 70, out6);
			out6.flush();
			out6.close();

			FileOutputStream out7 = new FileOutputStream(file8);
			bm.compress(Bitmap.CompressFormat.JPEG, 70, out7);
			out7.flush();
			out7.close();

			FileOutputStream out8 = new FileOutputStream(file9);
			bm.compress(Bitmap.CompressFormat.JPEG, 70, out8);
			out8.flush();
			out8.close();

			FileOutputStream out9 = new FileOutputStream(file10);
			bm.compress(Bitmap.CompressFormat.JPEG, 70, out9);
			out9.flush();
			out9.close();



		}
		catch (Exception e ) {

		}
	}

	/**
	 * Maps the first set lock-screen flag to its file and overwrites it. A flag must be set, and
	 * the caller must clear it only after this returns.
	 */
	public  File saveBitmapImage123(Bitmap bmp){
		File file = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + packageName + "/Background");
		if (!file.exists()) {
			file.mkdirs();
		}

		File file1 = null;

		if(ThemeModel.lockRound)
			file1 = new File(file,TEMP_FILE_NAME);
		else if(ThemeModel.lockwithoutRound)
			file1 = new File(file,TEMP_FILE_NAME1);
		else if(ThemeModel.locknewface)
			file1 = new File(file,TEMP_FILE_NAME2);
		else if(ThemeModel.lockheart)
			file1 = new File(file,TEMP_FILE_NAME3);
		else if(ThemeModel.locRoundRound)
			file1 = new File(file,TEMP_FILE_NAME4);
		else if(ThemeModel.lockTheme6)
			file1 = new File(file,TEMP_FILE_NAME5);
		else if(ThemeModel.lockTheme7)
			file1 = new File(file,TEMP_FILE_NAME6);
		else if(ThemeModel.lockTheme8)
			file1 = new File(file,TEMP_FILE_NAME7);
		else if(ThemeModel.patternLock)
			file1 = new File(file,TEMP_FILE_NAME8);
		else if(ThemeModel.patternLock1)
			file1 = new File(file,TEMP_FILE_NAME9);


		if(file1.exists())
			file1.delete();

		try {
			FileOutputStream out = new FileOutputStream(file1);
			bmp.compress(Bitmap.CompressFormat.JPEG, 70, out);
			out.flush();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return file1;
	}

	/**
	 * Saves a PNG named after the argument directly in the package folder, not in Background.
	 */
	private void savephoto(String nameofimage) {

		// Write to SD Card

		String rootPath = Environment.getExternalStorageDirectory() + "/Android/data/" + getApplicationContext().getPackageName();
		File myDir = new File(rootPath);
		myDir.mkdirs();
		Random generator = new Random();
		int n = 100;
		n = generator.nextInt(n);
		String fname = nameofimage + ".png";
		File file = new File (myDir, fname);
		if (file.exists ()) file.delete ();
		try {

			BitmapFactory.Options options = new BitmapFactory.Options();

			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			FileOutputStream out = new FileOutputStream(file);

			// The resized bitmap replaces ThemeModel.bits, so that field keeps the 500-pixel
			// version afterwards.
			ThemeModel.bits = getResizedBitmap(ThemeModel.bits, 500);

			ThemeModel.bits.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
			out.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	/**
	 * Scales the image so its longer side equals maxSize while keeping the aspect ratio; smaller
	 * images are enlarged. For example, 2000 by 1000 with 500 gives ratio 2.0, width 500 and
	 * height 250. 900 by 1600 with 700 gives ratio 0.5625, height 700 and width (int) 393.75,
	 * which is 393. A square image takes the else branch and becomes maxSize by maxSize.
	 */
	public Bitmap getResizedBitmap(Bitmap image, int maxSize) {
		int width = image.getWidth();
		int height = image.getHeight();

		float bitmapRatio = (float)width / (float) height;
		// landscape images are limited by width, portrait ones by height
		if (bitmapRatio > 1) {
			width = maxSize;
			height = (int) (width / bitmapRatio);
		} else {
			height = maxSize;
			width = (int) (height * bitmapRatio);
		}
		return Bitmap.createScaledBitmap(image, width, height, true);
	}

}
