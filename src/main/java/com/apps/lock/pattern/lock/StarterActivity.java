/*
 * Prepares lock-screen backgrounds and then routes to the lock screen chosen in preferences. On
 * creation it writes up to ten JPEGs into a folder on external storage, skipping any that already
 * exist. Each one is decoded from an entry of the bundled background asset folder at a size scaled
 * to the display. It then reads the fromqob extra, runs a first-time settings step, and uses the
 * stored lock_theme number to start one of eight themed activities or one of two
 * pattern-verification screens. Verification results come back through onActivityResult, which
 * opens the main screen only on success.
 */
package com.apps.lock.pattern.lock;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;

import applock.suport.act.AppLockConfig;

import com.viyu.lockpattern.VerifyLockPatternActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StarterActivity extends Activity {
	
	/**
	 * Activities indexed by the saved lock_theme value: entry n is started for theme n, for n from
	 * 0 to 7, while themes 8 and 9 start verification screens that are not in this array.
	 */
	static final Class<?> cls[] = {
			LockActivity_Round.class,LockActivity_WithoutRound.class,New_Face_Theme_Activity.class,
			Heart_Activity.class,Round_Round_Activity.class,Them6.class,Theme7.class,Theme8.class
			};
	
	
	
	/**
	 * Starts as the empty string so the theme-0 check treats a missing extra like an empty one;
	 * getString can still set it to null, which is why that check also tests for null.
	 */
	String extraQOB= "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_starter);
		
		// Folder for rendered backgrounds under the app's directory on external storage; mkdirs
		// creates any missing parent folders, and its result is not checked, so a failure only
		// surfaces when a FileOutputStream below throws.
		File sdCard = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + getPackageName() + "/Background");
		if (!sdCard.exists()) {
			sdCard.mkdirs();
		}
		
		// Ten target files: lock_bg.jpg pairs with entry 0 of the background asset listing, and
		// lockN_bg.jpg pairs with entry N, for N from 1 to 9.
		File res = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + getPackageName() + "/Background/" + "lock_bg.jpg");
		// Storing Images in SDCard
		
		File resf_1 = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + getPackageName() + "/Background/" + "lock1_bg.jpg");
		File resf_2 = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + getPackageName() + "/Background/" + "lock2_bg.jpg");
		File resf_3 = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + getPackageName() + "/Background/" + "lock3_bg.jpg");
		File resf_4 = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + getPackageName() + "/Background/" + "lock4_bg.jpg");
		File resf_5 = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + getPackageName() + "/Background/" + "lock5_bg.jpg");
		File resf_6 = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + getPackageName() + "/Background/" + "lock6_bg.jpg");
		
		File resf_7 = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + getPackageName() + "/Background/" + "lock7_bg.jpg");
		
		File resf_8 = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + getPackageName() + "/Background/" + "lock8_bg.jpg");
		
		File resf_9 = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + getPackageName() + "/Background/" + "lock9_bg.jpg");
		
		// Each block runs only when its file is missing, so later launches skip the decoding;
		// deleting one file makes the next launch regenerate just that file.
		if (!res.exists()) {
			try {
								
				 DisplayMetrics displaymetrics = new DisplayMetrics();
		        // The screen size in pixels sets the decode target, with 100 pixels taken off the
		        // height, so a 1080x1920 display asks for about 1080x1820.
		        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		       int screenHeight = displaymetrics.heightPixels;
		       int screenWidth = displaymetrics.widthPixels;

			    BitmapFactory.Options o = new BitmapFactory.Options();
			    // Bounds-only pass: BitmapFactory allocates no pixels and only reports the image's
			    // width and height in these options, which calculateInSampleSize then reads.
			    o.inJustDecodeBounds = true;
			    BitmapHelper.decodeBundledBackground(this, 0, o); // fills in the asset's size
			    o.inSampleSize = BitmapHelper.calculateInSampleSize(o, screenWidth, screenHeight-100);

			    // Decode bitmap with inSampleSize set
			    o.inJustDecodeBounds = false;
			    
				// The asset listing is indexed directly, so the folder needs at least ten entries
				// for every block to find its image; the index matches the one passed to
				// decodeBundledBackground above.
				InputStream stream = getAssets().open("background/" + getAssets().list("background")[0]);
				
				// Full decode with the sample size applied; the Rect only receives any padding the
				// decoder reports and is then discarded.
				Bitmap bitmap = BitmapFactory.decodeStream(stream, new Rect(0, 0, 0, 0), o);
				stream.close();

				FileOutputStream out = new FileOutputStream(res);
				// Re-encoded as JPEG at quality 70, so the stored file holds the downsampled
				// pixels rather than a byte copy of the asset.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
				out.close();
			} catch (Exception e) {
				// Any exception in this block, including a NullPointerException from a null bitmap
				// or an out-of-range asset index, is printed and skipped, and onCreate carries on
				// with the next file.
				e.printStackTrace();
			}
		}
		
		// Same steps for asset entry 1 into lock1_bg.jpg; this block also catches every Exception
		// but discards it without printing anything.
		if (!resf_1.exists()) {
			try {
								
				 DisplayMetrics displaymetrics = new DisplayMetrics();
		        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		       int screenHeight = displaymetrics.heightPixels;
		       int screenWidth = displaymetrics.widthPixels;

			    BitmapFactory.Options o = new BitmapFactory.Options();
			    o.inJustDecodeBounds = true;
			    BitmapHelper.decodeBundledBackground(this, 1, o); // fills in the asset's size
			    o.inSampleSize = BitmapHelper.calculateInSampleSize(o, screenWidth, screenHeight-100);

			    // Decode bitmap with inSampleSize set
			    o.inJustDecodeBounds = false;
			    
				InputStream stream = getAssets().open("background/" + getAssets().list("background")[1]);
				
				Bitmap bitmap = BitmapFactory.decodeStream(stream, new Rect(0, 0, 0, 0), o);
				stream.close();

				FileOutputStream out = new FileOutputStream(resf_1);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
				out.close();
			} catch (Exception e) {
			}
		}
		// From here on, each block catches only IOException, so a runtime exception such as an
		// out-of-range asset index or a null bitmap is not handled inside the block and leaves
		// onCreate.
		if (!resf_2.exists()) {
			try {
								
				 DisplayMetrics displaymetrics = new DisplayMetrics();
		        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		       int screenHeight = displaymetrics.heightPixels;
		       int screenWidth = displaymetrics.widthPixels;

			    BitmapFactory.Options o = new BitmapFactory.Options();
			    o.inJustDecodeBounds = true;
			    BitmapHelper.decodeBundledBackground(this, 2, o); // fills in the asset's size
			    o.inSampleSize = BitmapHelper.calculateInSampleSize(o, screenWidth, screenHeight-100);

			    // Decode bitmap with inSampleSize set
			    o.inJustDecodeBounds = false;
			    
				InputStream stream = getAssets().open("background/" + getAssets().list("background")[2]);
				
				Bitmap bitmap = BitmapFactory.decodeStream(stream, new Rect(0, 0, 0, 0), o);
				stream.close();

				FileOutputStream out = new FileOutputStream(resf_2);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
				out.close();
			} catch (IOException e) {
			}
		}
		
		if (!resf_3.exists()) {
			try {
								
				 DisplayMetrics displaymetrics = new DisplayMetrics();
		        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		       int screenHeight = displaymetrics.heightPixels;
		       int screenWidth = displaymetrics.widthPixels;

			    BitmapFactory.Options o = new BitmapFactory.Options();
			    o.inJustDecodeBounds = true;
			    BitmapHelper.decodeBundledBackground(this, 3, o); // fills in the asset's size
			    o.inSampleSize = BitmapHelper.calculateInSampleSize(o, screenWidth, screenHeight-100);

			    // Decode bitmap with inSampleSize set
			    o.inJustDecodeBounds = false;
			    
				InputStream stream = getAssets().open("background/" + getAssets().list("background")[3]);
				
				Bitmap bitmap = BitmapFactory.decodeStream(stream, new Rect(0, 0, 0, 0), o);
				stream.close();

				FileOutputStream out = new FileOutputStream(resf_3);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
				out.close();
			} catch (IOException e) {
			}
		}
		if (!resf_4.exists()) {
			try {
								
				 DisplayMetrics displaymetrics = new DisplayMetrics();
		        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		       int screenHeight = displaymetrics.heightPixels;
		       int screenWidth = displaymetrics.widthPixels;

			    BitmapFactory.Options o = new BitmapFactory.Options();
			    o.inJustDecodeBounds = true;
			    BitmapHelper.decodeBundledBackground(this, 4, o); // fills in the asset's size
			    o.inSampleSize = BitmapHelper.calculateInSampleSize(o, screenWidth, screenHeight-100);

			    // Decode bitmap with inSampleSize set
			    o.inJustDecodeBounds = false;
			    
				InputStream stream = getAssets().open("background/" + getAssets().list("background")[4]);
				
				Bitmap bitmap = BitmapFactory.decodeStream(stream, new Rect(0, 0, 0, 0), o);
				stream.close();

				FileOutputStream out = new FileOutputStream(resf_4);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
				out.close();
			} catch (IOException e) {
			}
		}
		if (!resf_5.exists()) {
			try {
								
				 DisplayMetrics displaymetrics = new DisplayMetrics();
		        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		       int screenHeight = displaymetrics.heightPixels;
		       int screenWidth = displaymetrics.widthPixels;

			    BitmapFactory.Options o = new BitmapFactory.Options();
			    o.inJustDecodeBounds = true;
			    BitmapHelper.decodeBundledBackground(this, 5, o); // fills in the asset's size
			    o.inSampleSize = BitmapHelper.calculateInSampleSize(o, screenWidth, screenHeight-100);

			    // Decode bitmap with inSampleSize set
			    o.inJustDecodeBounds = false;
			    
				InputStream stream = getAssets().open("background/" + getAssets().list("background")[5]);
				
				Bitmap bitmap = BitmapFactory.decodeStream(stream, new Rect(0, 0, 0, 0), o);
				stream.close();

				FileOutputStream out = new FileOutputStream(resf_5);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
				out.close();
			} catch (IOException e) {
			}
		}
		
		if (!resf_6.exists()) {
			try {
								
				 DisplayMetrics displaymetrics = new DisplayMetrics();
		        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		       int screenHeight = displaymetrics.heightPixels;
		       int screenWidth = displaymetrics.widthPixels;

			    BitmapFactory.Options o = new BitmapFactory.Options();
			    o.inJustDecodeBounds = true;
			    BitmapHelper.decodeBundledBackground(this, 6, o); // fills in the asset's size
			    o.inSampleSize = BitmapHelper.calculateInSampleSize(o, screenWidth, screenHeight-100);

			    // Decode bitmap with inSampleSize set
			    o.inJustDecodeBounds = false;
			    
				InputStream stream = getAssets().open("background/" + getAssets().list("background")[6]);
				
				Bitmap bitmap = BitmapFactory.decodeStream(stream, new Rect(0, 0, 0, 0), o);
				stream.close();

				FileOutputStream out = new FileOutputStream(resf_6);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
				out.close();
			} catch (IOException e) {
			}
		}
		
		if (!resf_7.exists()) {
			try {
								
				 DisplayMetrics displaymetrics = new DisplayMetrics();
		        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		       int screenHeight = displaymetrics.heightPixels;
		       int screenWidth = displaymetrics.widthPixels;

			    BitmapFactory.Options o = new BitmapFactory.Options();
			    o.inJustDecodeBounds = true;
			    BitmapHelper.decodeBundledBackground(this, 7, o); // fills in the asset's size
			    o.inSampleSize = BitmapHelper.calculateInSampleSize(o, screenWidth, screenHeight-100);

			    // Decode bitmap with inSampleSize set
			    o.inJustDecodeBounds = false;
			    
				InputStream stream = getAssets().open("background/" + getAssets().list("background")[7]);
				
				Bitmap bitmap = BitmapFactory.decodeStream(stream, new Rect(0, 0, 0, 0), o);
				stream.close();

				FileOutputStream out = new FileOutputStream(resf_7);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
				out.close();
			} catch (IOException e) {
			}
		}
		
		if (!resf_8.exists()) {
			try {
								
				 DisplayMetrics displaymetrics = new DisplayMetrics();
		        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		       int screenHeight = displaymetrics.heightPixels;
		       int screenWidth = displaymetrics.widthPixels;

			    BitmapFactory.Options o = new BitmapFactory.Options();
			    o.inJustDecodeBounds = true;
			    BitmapHelper.decodeBundledBackground(this, 8, o); // fills in the asset's size
			    o.inSampleSize = BitmapHelper.calculateInSampleSize(o, screenWidth, screenHeight-100);

			    // Decode bitmap with inSampleSize set
			    o.inJustDecodeBounds = false;
			    
				InputStream stream = getAssets().open("background/" + getAssets().list("background")[8]);
				
				Bitmap bitmap = BitmapFactory.decodeStream(stream, new Rect(0, 0, 0, 0), o);
				stream.close();

				FileOutputStream out = new FileOutputStream(resf_8);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
				out.close();
			} catch (IOException e) {
			}
		}
		
		if (!resf_9.exists()) {
			try {
								
				 DisplayMetrics displaymetrics = new DisplayMetrics();
		        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		       int screenHeight = displaymetrics.heightPixels;
		       int screenWidth = displaymetrics.widthPixels;

			    BitmapFactory.Options o = new BitmapFactory.Options();
			    o.inJustDecodeBounds = true;
			    BitmapHelper.decodeBundledBackground(this, 9, o); // fills in the asset's size
			    o.inSampleSize = BitmapHelper.calculateInSampleSize(o, screenWidth, screenHeight-100);

			    // Decode bitmap with inSampleSize set
			    o.inJustDecodeBounds = false;
			    
				InputStream stream = getAssets().open("background/" + getAssets().list("background")[9]);
				
				Bitmap bitmap = BitmapFactory.decodeStream(stream, new Rect(0, 0, 0, 0), o);
				stream.close();

				FileOutputStream out = new FileOutputStream(resf_9);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
				out.close();
			} catch (IOException e) {
			}
		}
		
		// Read before the theme switch because only the theme-0 branch passes this value on to the
		// activity it starts.
		if(getIntent().hasExtra("fromqob"))
		{
			extraQOB = getIntent().getExtras().getString("fromqob");
		}
		
		// Called before lock_theme is read, so any preference it stores during the first run is
		// already visible to the lookup below.
		checkIfFirstTime();
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// Defaults to 0 when nothing is stored, so a fresh install opens the first activity in
		// cls.
		int themeNo = pref.getInt("lock_theme", 0);
		
		Log.d("themesButton", "themesButton no : " + themeNo);
		
		if (themeNo == 0)
		{
			Intent i = new Intent(getApplicationContext(), cls[0]);
			// Forwarded only when present and non-empty; a null from getString is skipped as well.
			if(extraQOB != null && !extraQOB.equals(""))
			{
				i.putExtra("fromqob", extraQOB);
			}
			
			// Every branch for themes 0 to 7 sets these same two extras with the same values.
			i.putExtra("doOpenAct", true);
			i.putExtra("isPhoto", false);
			
			
			startActivity(i);
			// Passing 0 for both animations makes the switch to the themed screen happen without a
			// transition.
			overridePendingTransition(0, 0);
			// Finishing right away removes this launcher screen, so pressing back from the themed
			// screen does not return here.
			finish();
		}
		else if (themeNo == 1)
		{
			// Unlike theme 0, themes 1 to 7 neither forward fromqob nor call finish, so this
			// activity stays on the back stack beneath the one started here.
			Intent i = new Intent(getApplicationContext(), cls[1]);
			i.putExtra("doOpenAct", true);
			i.putExtra("isPhoto", false);
			startActivity(i);
			overridePendingTransition(0, 0);

		}
		else if (themeNo == 2)
		{
			Intent i = new Intent(getApplicationContext(), cls[2]);
			i.putExtra("doOpenAct", true);
			i.putExtra("isPhoto", false);
			startActivity(i);
			overridePendingTransition(0, 0);

		}
		else if (themeNo == 3)
		{
			Intent i = new Intent(getApplicationContext(), cls[3]);
			i.putExtra("doOpenAct", true);
			i.putExtra("isPhoto", false);
			startActivity(i);
			overridePendingTransition(0, 0);

		}
		else if (themeNo == 4)
		{
			Intent i = new Intent(getApplicationContext(), cls[4]);
			i.putExtra("doOpenAct", true);
			i.putExtra("isPhoto", false);
			startActivity(i);
			overridePendingTransition(0, 0);
		}
		else if (themeNo == 5)
		{
			Intent i = new Intent(getApplicationContext(), cls[5]);
			i.putExtra("doOpenAct", true);
			i.putExtra("isPhoto", false);
			startActivity(i);
			overridePendingTransition(0, 0);
		}
		else if (themeNo == 6)
		{
			Intent i = new Intent(getApplicationContext(), cls[6]);
			i.putExtra("doOpenAct", true);
			i.putExtra("isPhoto", false);
			startActivity(i);
			overridePendingTransition(0, 0);
		}
		else if (themeNo == 7)
		{
			Intent i = new Intent(getApplicationContext(), cls[7]);
			i.putExtra("doOpenAct", true);
			i.putExtra("isPhoto", false);
			startActivity(i);
			overridePendingTransition(0, 0);
		}
		else if (themeNo == 8)
        {
            // Theme 8 waits for a result under request code 7 instead of starting a themed screen,
            // and onActivityResult decides what follows.
            Intent i = new Intent(getApplicationContext(), VerifyLockPatternActivity.class);
            startActivityForResult(i, 7);
        }
        else if (themeNo == 9)
        {
            // Theme 9 follows the same request-code-7 flow as theme 8, only with a different
            // verification activity.
            Intent i = new Intent(getApplicationContext(), VerifyLockPatternDot.class);
            startActivityForResult(i, 7);
        }
		else
		{
			// Unknown theme number: nothing to show
			finish();
		}
		

    }
    
    /**
     * Settings are fetched only when AppLockConfig reports both a full version and a first run; in
     * every other case this does nothing.
     */
    private void checkIfFirstTime(){
		if(AppLockConfig.getInstance().isFullVersion(this)){
			if(AppLockConfig.getInstance().isFirstTime(this)){
				AppLockConfig.getInstance().getSettings(this);
			}
		}
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK for request code 7 leads to MainScreenActivity; any other outcome, such
        // as RESULT_CANCELED when the user backs out of the pattern screen, just closes this
        // activity.
        if (resultCode == Activity.RESULT_OK && requestCode == 7) {
            Intent i = new Intent(getApplicationContext(), MainScreenActivity.class);
            startActivity(i);
            // finish runs in both branches, so this activity never stays open once a verification
            // result has arrived.
            finish();
        } else {
            finish();
        }
    }
}
