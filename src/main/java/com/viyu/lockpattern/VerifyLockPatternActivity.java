package com.viyu.lockpattern;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apps.lock.pattern.lock.R;

import java.util.List;

/**
 * Lock theme 8's unlock screen. The right pattern gives RESULT_OK and finishes; a wrong one shows a
 * tip and clears the pattern. With "invisiblePattern" on, the drawn path is not shown.
 */
public class VerifyLockPatternActivity extends Activity implements LockPatternView.OnPatternListener {

    private LockPatternView mLockPatternView;
    private TextView mTip;

    public VerifyLockPatternActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_lockpattern);

        mLockPatternView = (LockPatternView) findViewById(R.id.lock_pattern_view);
        mLockPatternView.setOnPatternListener(this);
        mLockPatternView.setInStealthMode(PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean("invisiblePattern", false));

        int[] setterButtons = {R.id.next, R.id.process_btn, R.id.cancel_btn, R.id.reset, R.id.gallery, R.id.retry};
        for (int id : setterButtons) {
            findViewById(id).setVisibility(View.GONE);
        }
        mTip = (TextView) findViewById(R.id.tip_textview);
        mTip.setText("Draw your unlock pattern");

        LinearLayout rl = (LinearLayout) findViewById(R.id.rl);
        rl.setBackgroundDrawable(new BitmapDrawable(getResources(), BitmapFactory.decodeFile(
                Environment.getExternalStorageDirectory() + "/Android/data/" + getPackageName() + "/Background/lock8_bg.jpg")));
    }

    public void onPatternStart() {
    }

    public void onPatternCleared() {
    }

    public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
    }

    public void onPatternDetected(List<LockPatternView.Cell> pattern) {
        String saved = LockPatternUtils.loadFromPreferences(this);
        if (saved != null && saved.equals(LockPatternUtils.convertToSequence(pattern))) {
            setResult(RESULT_OK);
            finish();
        } else {
            mTip.setText("Wrong pattern, try again");
            mLockPatternView.clearPattern();
        }
    }
}
