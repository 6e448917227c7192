package com.apps.lock.pattern.lock;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.viyu.lockpattern.LockPatternUtils;
import com.viyu.lockpattern.LockpatternDotView;

import java.util.List;

/**
 * Lock theme 9's unlock screen. The right pattern gives RESULT_OK and finishes; a wrong one shows a
 * tip and clears the pattern. With "invisiblePattern" on, the drawn path is not shown.
 */
public class VerifyLockPatternDot extends Activity implements LockpatternDotView.OnPatternListener {

    private LockpatternDotView mLockPatternView;
    private TextView mTip;

    public VerifyLockPatternDot() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pattern_lock_with_black_dot);

        mLockPatternView = (LockpatternDotView) findViewById(R.id.lock_pattern_view);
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
                Environment.getExternalStorageDirectory() + "/Android/data/" + getPackageName() + "/Background/lock9_bg.jpg")));
    }

    public void onPatternStart() {
    }

    public void onPatternCleared() {
    }

    public void onPatternCellAdded1(List<LockpatternDotView.Cell> pattern) {
    }

    public void onPatternDetected1(List<LockpatternDotView.Cell> pattern) {
        String saved = LockPatternUtils.loadFromPreferences(this);
        if (saved != null && saved.equals(LockPatternUtils.convertToSequence1(pattern))) {
            setResult(RESULT_OK);
            finish();
        } else {
            mTip.setText("Wrong pattern, try again");
            mLockPatternView.clearPattern();
        }
    }
}
