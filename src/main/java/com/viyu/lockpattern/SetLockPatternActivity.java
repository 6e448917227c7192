/*
 * Runs the set-a-pattern flow for theme 8 as a state machine on mCurrentStatus. The pattern
 * listener moves the status from ready to started to a checked result, the buttons advance or
 * reset it, and every change is shown through mView.updateView1. The first accepted drawing is
 * kept in mModel, and the second must give the same sequence string. The screen also manages the
 * theme's background file: it reads the file on start, restores the bundled image, or sends a
 * picked gallery image to CropImageActivity.
 */
package com.viyu.lockpattern;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import applock.suport.act.MyAppLockService;

import com.apps.lock.pattern.lock.CropImageActivity;
import com.apps.lock.pattern.lock.LockThemesActivity;
import com.apps.lock.pattern.lock.MainScreenActivity;
import com.apps.lock.pattern.lock.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import utils.ThemeModel;

import static com.apps.lock.pattern.lock.PatternLockWithBlackDot.STATUS_FIRST_OK;
import static com.apps.lock.pattern.lock.PatternLockWithBlackDot.STATUS_FIRST_READY;
import static com.apps.lock.pattern.lock.PatternLockWithBlackDot.STATUS_FIRST_STARTED;
import static com.apps.lock.pattern.lock.PatternLockWithBlackDot.STATUS_SECOND_NOT_MATCHED;
import static com.apps.lock.pattern.lock.PatternLockWithBlackDot.STATUS_SECOND_OK;
import static com.apps.lock.pattern.lock.PatternLockWithBlackDot.STATUS_SECOND_READY;
import static com.apps.lock.pattern.lock.PatternLockWithBlackDot.STATUS_SECOND_STARTED;
import static com.apps.lock.pattern.lock.PatternLockWithBlackDot.STATUS_TOO_SHORT;

/**
 * Lock theme 8's setter: the same two-step flow as PatternLockWithBlackDot, with LockPatternView.
 * The process button saves the pattern and applies lock theme 8.
 */
public class SetLockPatternActivity extends Activity implements LockPatternView.OnPatternListener, View.OnClickListener {

    private SetLockPatternView mView = null;
    private SetLockPatternModel mModel = null;
    /**
     * Holds one of PatternLockWithBlackDot's STATUS codes, changed only by this activity's
     * callbacks and buttons.
     */
    private int mCurrentStatus = STATUS_FIRST_READY;
    SharedPreferences prefs;

    /** Static so that setImageLinear can set the background; the layout of the latest onCreate. */
    static LinearLayout rl;

    @Override
    protected void onCreate(Bundle instance) {
        super.onCreate(instance);

        mModel = new SetLockPatternModel();
        mView = new SetLockPatternView(this, R.layout.activity_set_lockpattern);

        rl = (LinearLayout) findViewById(R.id.rl);
        // decodeFile returns null when the file is missing or not an image, and the drawable then
        // shows nothing.
        rl.setBackgroundDrawable(new BitmapDrawable(getResources(), BitmapFactory.decodeFile(backgroundFile().getPath())));

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // reset runs after mView exists, because it clears and redraws through it.
        reset();
    }

    private File backgroundFile() {
        return new File(Environment.getExternalStorageDirectory() + "/Android/data/" + getPackageName()
                + "/Background", "lock8_bg.jpg");
    }

    private void dealLockPattern(List<LockPatternView.Cell> list) {
        String s = LockPatternUtils.convertToSequence(list);
        // No first drawing has been accepted yet, so this is the first attempt.
        if (mModel.getLockPattern() == null) {
            // A pattern under four cells, such as "012", is rejected and cleared; the model stays
            // empty, so the next drawing again counts as a first one.
            if (mModel.isTooShort(s)) {
                mCurrentStatus = STATUS_TOO_SHORT;
                mView.clearPattern1();
            } else {
                mModel.setLockPattern(s);
                mCurrentStatus = STATUS_FIRST_OK;
            }
        } else if (mModel.getLockPattern().equals(s)) {
            mCurrentStatus = STATUS_SECOND_OK;
        } else {
            // A mismatch keeps the first pattern, so only the second drawing has to be repeated.
            mView.clearPattern1();
            mCurrentStatus = STATUS_SECOND_NOT_MATCHED;
        }
    }

    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.next) {
            // next only advances from FIRST_OK; in any other state it just redraws the current
            // status.
            if (mCurrentStatus == STATUS_FIRST_OK) {
                mCurrentStatus = STATUS_SECOND_READY;
            }
            mView.updateView1(mCurrentStatus);
        } else if (id == R.id.process_btn) {
            // Stores the pattern held in mModel under the key that both pattern themes read.
            LockPatternUtils.saveToPreferences(this, mModel.getLockPattern());
            // Theme 8 is recorded both in MyAppLockService's static field and under "lock_theme"
            // in preferences.
            MyAppLockService.theme_no = 8;
            setResult(RESULT_OK);
            prefs.edit().putInt("lock_theme", 8).commit();
            Toast.makeText(this, "Theme Applied", Toast.LENGTH_LONG).show();
            startActivity(new Intent(getApplicationContext(), MainScreenActivity.class));
            finish();
        } else if (id == R.id.cancel_btn) {
            // Cancel after a first drawing starts over; otherwise it leaves for the main screen.
            if (mCurrentStatus == STATUS_FIRST_OK) {
                reset();
            } else {
                startActivity(new Intent(getApplicationContext(), MainScreenActivity.class));
                finish();
            }
        } else if (id == R.id.reset) {
            // Copies the bundled background of theme 8 back into its file and shows it.
            try {
                // Entry 8 of the asset listing for the background folder is decoded, then written
                // as JPEG at quality 70 over lock8_bg.jpg.
                Bitmap bt = BitmapFactory.decodeStream(getAssets().open("background/" + getAssets().list("background")[8]));
                File file = backgroundFile();
                // mkdirs creates the Background folder when it is missing and does nothing when it
                // exists.
                file.getParentFile().mkdirs();
                FileOutputStream out = new FileOutputStream(file);
                bt.compress(Bitmap.CompressFormat.JPEG, 70, out);
                out.close();
                rl.setBackgroundDrawable(new BitmapDrawable(getResources(), bt));
            } catch (Exception e) {
            }
        } else if (id == R.id.gallery) {
            // Request code 1000 is the one matched in onActivityResult.
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1000);
        } else if (id == R.id.retry) {
            reset();
        }
    }

    @Override
    public void onBackPressed() {
        // Back leads to the theme list, not to the previous screen.
        startActivity(new Intent(this, LockThemesActivity.class));
        finish();
    }

    private void reset() {
        mCurrentStatus = STATUS_FIRST_READY;
        // Dropping the model's pattern makes the next drawing count as a first one again.
        mModel.setLockPattern(null);
        mView.clearPattern1();
        mView.updateView1(mCurrentStatus);
    }

    public void onPatternStart() {
        // Only the two READY states move on; from any other status the status stays unchanged, but
        // the view is still redrawn.
        if (mCurrentStatus == STATUS_FIRST_READY) {
            mCurrentStatus = STATUS_FIRST_STARTED;
        } else if (mCurrentStatus == STATUS_SECOND_READY) {
            mCurrentStatus = STATUS_SECOND_STARTED;
        }
        mView.updateView1(mCurrentStatus);
    }

    /**
     * The status changes only when a drawing starts and when it finishes, so clearing and adding
     * cells need no handling.
     */
    public void onPatternCleared() {
    }

    public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
    }

    public void onPatternDetected(List<LockPatternView.Cell> pattern) {
        // dealLockPattern sets the status first, and then the view shows it.
        dealLockPattern(pattern);
        mView.updateView1(mCurrentStatus);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picked image reaches CropImageActivity through ThemeModel; patternLock marks this
        // screen as the requester, so the crop lands in lock8_bg.jpg and comes back to setImageLinear.
        if (requestCode == 1000 && resultCode == RESULT_OK && data != null) {
            ThemeModel.selectedImageUri = data.getData();
            ThemeModel.cropimg = true;
            ThemeModel.patternLock = true;
            startActivity(new Intent(this, CropImageActivity.class));
        }
    }

    public static void setImageLinear(Bitmap bitmap) {
        try {
            // The BitmapDrawable constructor without Resources does not scale the bitmap for
            // screen density.
            rl.setBackgroundDrawable(new BitmapDrawable(bitmap));
        } catch (Exception e) {
        }
    }
}
