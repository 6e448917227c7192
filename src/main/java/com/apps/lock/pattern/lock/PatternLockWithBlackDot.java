/*
 * Lets the user draw a lock pattern twice to confirm it, then saves it and applies lock theme 9.
 * The screen can also take a background from a bundled asset or from a gallery image.
 * mCurrentStatus is a small state machine. The pattern callbacks onPatternStart and
 * onPatternDetected1 move it forward, and the button handlers in onClick read it. mModel holds the
 * first accepted pattern until it is confirmed or reset. The layout reference rl is static so that
 * setImageLinear, also static, can replace the background from outside an instance.
 */
package com.apps.lock.pattern.lock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import applock.suport.act.MyAppLockService;

import com.viyu.lockpattern.LockPatternUtils;
import com.viyu.lockpattern.LockpatternDotView;
import com.viyu.lockpattern.SetLockPatternModel;
import com.viyu.lockpattern.SetLockPatternView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;

import utils.ThemeModel;

public class PatternLockWithBlackDot extends Activity implements LockpatternDotView.OnPatternListener, View.OnClickListener {

    private static final String TAG = "LockPatternActivity";

    private SetLockPatternView mView = null;
    private SetLockPatternModel mModel = null;

    /**
     * Status codes handed to mView.updateView1: a draw moves from READY to STARTED, then to
     * TOO_SHORT or FIRST_OK on the first pass, or to SECOND_OK or SECOND_NOT_MATCHED on the
     * second.
     */
    public static final int STATUS_FIRST_READY = 0x65;
    public static final int STATUS_FIRST_STARTED = 0x66;
    public static final int STATUS_TOO_SHORT = 0x67;
    public static final int STATUS_FIRST_OK = 0x69;
    public static final int STATUS_SECOND_READY = 0x6a;
    public static final int STATUS_SECOND_STARTED = 0x6b;
    public static final int STATUS_SECOND_NOT_MATCHED = 0x6c;
    public static final int STATUS_SECOND_OK = 0x6d;

    /**
     * Starts at FIRST_READY, and reset() returns it here whenever the flow restarts.
     */
    private int mCurrentStatus = STATUS_FIRST_READY;
    SharedPreferences.Editor edit;
    SharedPreferences prefs;

    /**
     * Static, so it points at the layout of the most recently created instance; setImageLinear
     * relies on it.
     */
    static LinearLayout rl;

    @Override
    protected void onCreate(Bundle instance) {
        super.onCreate(instance);

        mModel = new SetLockPatternModel();
        mView = new SetLockPatternView(this);

        rl = (LinearLayout) findViewById(R.id.rl);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        edit = prefs.edit();
        // Clears any stored pattern and shows the first-draw prompt, so every launch starts with
        // an empty model.
        reset();
    }


    /**
     * Whether the model already holds a pattern decides which draw this is. On the first draw, a
     * sequence that isTooShort rejects is cleared, and the model stays empty so the next draw is
     * again a first draw. On the second draw a mismatch clears the view but keeps the first
     * pattern, so only the confirmation has to be redrawn.
     */
    private void dealLockPattern(Context context, List<LockpatternDotView.Cell> list) {
        String s = LockPatternUtils.convertToSequence1(list);
        if (mModel.getLockPattern() == null) {
            if (mModel.isTooShort(s)) {
                mCurrentStatus = STATUS_TOO_SHORT;
                Log.d(TAG, "is too short.");
                mView.clearPattern1();
            } else {
                mModel.setLockPattern(s);
                mCurrentStatus = STATUS_FIRST_OK;
                Log.d(TAG, "first pattern is ok.");
            }

        } else {
            if (mModel.getLockPattern().equals(s)) {
                mCurrentStatus = STATUS_SECOND_OK;
                Log.d(TAG, "pattern is matched and saved.");
            } else {
                mView.clearPattern1();
                mCurrentStatus = STATUS_SECOND_NOT_MATCHED;
                Log.d(TAG, "pattern is not matched.");
            }
        }
    }

    public void onClick(View view) {
        if (view.getId() == R.id.next) {

            // Only FIRST_OK advances to SECOND_READY; from any other status the button just
            // redraws the view for the current status.
            if (mCurrentStatus == STATUS_FIRST_OK) {
                mCurrentStatus = STATUS_SECOND_READY;
            }
            mView.updateView1(mCurrentStatus);
        } else if (view.getId() == R.id.process_btn) {
            // Persists the confirmed pattern, records theme 9 both in the service's static field
            // and in the "lock_theme" preference, and then returns to the main screen.
            LockPatternUtils.saveToPreferences(this , mModel.getLockPattern());

            MyAppLockService.theme_no = 9;
            overridePendingTransition(0, 0);
            setResult(RESULT_OK);

            edit.putInt("lock_theme", 9);
            edit.commit();

            Toast.makeText(this, "Theme Applied", Toast.LENGTH_LONG).show();
            Intent i = new Intent(getApplicationContext(), MainScreenActivity.class);
            startActivity(i);
            finish();
        } else if (view.getId() == R.id.cancel_btn) {
            // While a first pattern waits for confirmation, cancel discards it and restarts; in
            // any other status it leaves to the main screen.
            if (mCurrentStatus == STATUS_FIRST_OK) {
                reset();
            } else {
                Intent i = new Intent(getApplicationContext(), MainScreenActivity.class);
                startActivity(i);
                finish();
            }
        } else if (view.getId() == R.id.cancel_btn) {
            if (mCurrentStatus == STATUS_FIRST_OK) {
                reset();
            } else {
                Intent i = new Intent(PatternLockWithBlackDot.this, MainScreenActivity.class);
                startActivity(i);
                finish();
            }

        } else if (view.getId() == R.id.reset) {
            try {
                // Rebuilds the default background: the tenth entry of the "background" asset
                // folder is decoded, written as lock9_bg.jpg under the app's external data folder,
                // and set on the layout.
                File dir = new File(Environment.getExternalStorageDirectory()
                        + "/Android/data/" + getPackageName() + "/"
                        + "Background");
                File file = new File(dir, "lock9" + "_bg.jpg");
                dir.mkdirs();

                DisplayMetrics metrics = new DisplayMetrics();
                PatternLockWithBlackDot.this.getWindowManager().getDefaultDisplay().getMetrics(metrics);

                int height = metrics.heightPixels;
                int width = metrics.widthPixels;

                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = false;

                Bitmap bt = BitmapHelper.decodeBundledBackground(PatternLockWithBlackDot.this, 9, options);

                // The sample size is derived from the options after the bundled decode, with the
                // screen height reduced by 100 pixels; for example, a 1080x1920 display targets
                // 1080x1820.
                options.inSampleSize = BitmapHelper.calculateInSampleSize(options, width, (height - 100));

                options.inJustDecodeBounds = false;

                // Index 9 picks the tenth name in the order getAssets().list returns.
                InputStream in = getAssets().open("background" + "/" + getAssets().list("background")[9]);
                bt = BitmapFactory.decodeStream(in, new Rect(0, 0, 0, 0), options);
                in.close();

                FileOutputStream out = new FileOutputStream(file);
                // JPEG quality 70 on a 0–100 scale.
                bt.compress(Bitmap.CompressFormat.JPEG, 70, out);
                out.close();

                BitmapDrawable bdBackground = new BitmapDrawable(bt);
                rl.setBackgroundDrawable(bdBackground);

            } catch (Exception e) {
            }
        } else if (view.getId() == R.id.gallery) {

            // Opens the system image picker; request code 1000 is the one onActivityResult checks
            // for.
            Intent i = new Intent(
                    Intent.ACTION_PICK,
                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

            startActivityForResult(i, 1000);
        } else if (view.getId() == R.id.retry){
            reset();
        }
    }

    /**
     * Back goes to the theme list instead of the previous screen.
     */
    public void onBackPressed() {
        Intent i = new Intent(PatternLockWithBlackDot.this, LockThemesActivity.class);
        startActivity(i);
        finish();

    }

    private void reset() {
        mCurrentStatus = STATUS_FIRST_READY;
        mModel.setLockPattern(null);
        mView.updateView1(mCurrentStatus);
    }

    /**
     * Maps the boolean onto RESULT_OK or RESULT_CANCELED before closing.
     */
    public void closeActivity(boolean result) {
        if (result) {
            setResult(RESULT_OK);
        } else {
            setResult(RESULT_CANCELED);
        }
        this.finish();
    }

    public void onPatternCellAdded1(List<com.viyu.lockpattern.LockpatternDotView.Cell> pattern) {

    }

    public void onPatternCleared() {
        Log.d(TAG, "onPatternCleared");
    }

    /**
     * Runs once the finger lifts with a finished pattern; the status is settled first, so the view
     * shows the result of this draw.
     */
    public void onPatternDetected1(List<LockpatternDotView.Cell> pattern) {
        dealLockPattern(this, pattern);
        mView.updateView1(mCurrentStatus);
    }

    public void onPatternStart() {
        Log.d(TAG, "onPatternStart");

        // Only the two READY states advance. After TOO_SHORT or SECOND_NOT_MATCHED the status
        // stays as it is until the next detected pattern updates it.
        if (mCurrentStatus == STATUS_FIRST_READY) {
            mCurrentStatus = STATUS_FIRST_STARTED;
        } else if (mCurrentStatus == STATUS_SECOND_READY) {
            mCurrentStatus = STATUS_SECOND_STARTED;
        }
        mView.updateView1(mCurrentStatus);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Handles only the gallery pick, and only when it succeeded and returned data. The chosen
        // URI and flags are passed through ThemeModel's static fields to CropImageActivity, not as
        // intent extras.
        if (requestCode == 1000 && resultCode == RESULT_OK
                && null != data) {
            Uri selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(selectedImage,
                    filePathColumn, null, null, null);
            cursor.moveToFirst();

            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            cursor.getString(columnIndex);
            cursor.close();
            ThemeModel.selectedImageUri = selectedImage;
            ThemeModel.cropimg = true;
            ThemeModel.patternLock1 = true;
            Intent i = new Intent(PatternLockWithBlackDot.this, CropImageActivity.class);
            startActivity(i);

        }
    }

    /**
     * Lets other classes push a bitmap onto the background of the last created screen; any
     * exception thrown while setting it is dropped.
     */
    public static void setImageLinear(Bitmap bitmap){
        try {
            BitmapDrawable bdBackground = new BitmapDrawable(bitmap);
            rl.setBackgroundDrawable(bdBackground);

        } catch (Exception e) {
        }
    }
}
