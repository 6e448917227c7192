/*
 * Plugs the black-dot pattern view into VerifyLockPatternActivity's unlock flow. The constructor
 * hands the layout and background name to the parent, and listen registers this activity as the
 * listener. A finished drawing is then turned into a sequence string and passed to check.
 */
package com.apps.lock.pattern.lock;

import android.view.View;

import com.viyu.lockpattern.LockPatternUtils;
import com.viyu.lockpattern.LockpatternDotView;
import com.viyu.lockpattern.VerifyLockPatternActivity;

import java.util.List;

/**
 * Lock theme 9's unlock screen: theme 8's (VerifyLockPatternActivity) with the black-dot pattern
 * view, its layout and Background/lock9_bg.jpg.
 */
public class VerifyLockPatternDot extends VerifyLockPatternActivity implements LockpatternDotView.OnPatternListener {

    public VerifyLockPatternDot() {
        super(R.layout.activity_pattern_lock_with_black_dot, "lock9_bg.jpg");
    }

    @Override
    protected void listen(View patternView) {
        ((LockpatternDotView) patternView).setOnPatternListener(this);
    }

    /**
     * Nothing is done per cell, because only the finished pattern is checked.
     */
    public void onPatternCellAdded1(List<LockpatternDotView.Cell> pattern) {
    }

    public void onPatternDetected1(List<LockpatternDotView.Cell> pattern) {
        // This gives the same string format as theme 8, so the check compares against the one
        // stored pattern.
        check(LockPatternUtils.convertToSequence1(pattern));
    }
}
