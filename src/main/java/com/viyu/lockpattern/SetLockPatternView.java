/*
 * Builds the pattern-setting screen around a layout that holds either a dot-style or a line-style
 * pattern grid, then wires that grid and six buttons to the hosting activity. The activity has to
 * implement the pattern listener that matches the grid in the layout, and also
 * View.OnClickListener. It gets the events and drives the setup flow by passing each status code
 * to updateView1. That method sets the tip text and shows or hides the next, save and retry
 * buttons. clearPattern1 wipes the drawn path when the flow restarts a step.
 */
package com.viyu.lockpattern;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.apps.lock.pattern.lock.PatternLockWithBlackDot;
import com.apps.lock.pattern.lock.R;

/**
 * The screen of a pattern setter: sets the activity's content view, hands the pattern view's and
 * the buttons' events to the activity, and shows each step's tip and buttons.
 */
public class SetLockPatternView {

    /**
     * Typed as the common grid base because the layout picks the concrete class, either
     * LockpatternDotView or LockPatternView.
     */
    private final PatternGridView<?> mPatternView;
    private final TextView mTip;
    private final View mNext;
    private final View mProcess;
    private final View mRetry;

    /** The theme 9 setter: black dots. The activity must implement LockpatternDotView.OnPatternListener. */
    public SetLockPatternView(Activity activity) {
        this(activity, R.layout.activity_pattern_lock_with_black_dot);
    }

    /** With activity_set_lockpattern the activity must implement LockPatternView.OnPatternListener. */
    public SetLockPatternView(Activity activity, int layout) {
        // The content view has to be set before any findViewById, or every lookup below returns
        // null.
        activity.setContentView(layout);
        mPatternView = (PatternGridView<?>) activity.findViewById(R.id.lock_pattern_view);
        // The grid class decides which listener interface the activity is cast to, so an activity
        // missing that interface fails here with a ClassCastException.
        if (mPatternView instanceof LockpatternDotView) {
            ((LockpatternDotView) mPatternView).setOnPatternListener((LockpatternDotView.OnPatternListener) activity);
        } else {
            ((LockPatternView) mPatternView).setOnPatternListener((LockPatternView.OnPatternListener) activity);
        }
        // All six ids must exist in the layout, because a missing one makes findViewById return
        // null and the setOnClickListener call throws.
        View.OnClickListener listener = (View.OnClickListener) activity;
        int[] ids = {R.id.next, R.id.process_btn, R.id.cancel_btn, R.id.reset, R.id.gallery, R.id.retry};
        for (int id : ids) {
            activity.findViewById(id).setOnClickListener(listener);
        }
        mTip = (TextView) activity.findViewById(R.id.tip_textview);
        mNext = activity.findViewById(R.id.next);
        mProcess = activity.findViewById(R.id.process_btn);
        mRetry = activity.findViewById(R.id.retry);
    }

    /**
     * next shows once a first drawing is accepted, process_btn (save) once the second matches,
     * retry from the first accepted drawing on.
     */
    public void updateView1(int status) {
        // A status with no case leaves the previous tip text in place, but the three buttons below
        // are still recomputed.
        switch (status) {
            case PatternLockWithBlackDot.STATUS_FIRST_READY:
                mTip.setText("Draw an unlock pattern");
                break;
            case PatternLockWithBlackDot.STATUS_FIRST_STARTED:
            case PatternLockWithBlackDot.STATUS_SECOND_STARTED:
                mTip.setText("Release finger when done");
                break;
            case PatternLockWithBlackDot.STATUS_TOO_SHORT:
                mTip.setText("Connect at least 4 dots. Try again");
                break;
            case PatternLockWithBlackDot.STATUS_FIRST_OK:
                mTip.setText("Pattern recorded. Tap next");
                break;
            case PatternLockWithBlackDot.STATUS_SECOND_READY:
                mTip.setText("Draw the pattern again to confirm");
                break;
            case PatternLockWithBlackDot.STATUS_SECOND_NOT_MATCHED:
                mTip.setText("Patterns do not match. Try again");
                break;
            case PatternLockWithBlackDot.STATUS_SECOND_OK:
                mTip.setText("Your new unlock pattern. Tap save");
                break;
        }
        // Only the single status FIRST_OK shows next, and only SECOND_OK shows save, so any later
        // status hides them again.
        mNext.setVisibility(status == PatternLockWithBlackDot.STATUS_FIRST_OK ? View.VISIBLE : View.GONE);
        mProcess.setVisibility(status == PatternLockWithBlackDot.STATUS_SECOND_OK ? View.VISIBLE : View.GONE);
        // Retry depends on numeric order, not on one value: it shows for every status whose
        // constant is at least FIRST_OK, so the constants' values in PatternLockWithBlackDot
        // decide which steps offer it.
        mRetry.setVisibility(status >= PatternLockWithBlackDot.STATUS_FIRST_OK ? View.VISIBLE : View.GONE);
    }

    /**
     * Clears only the grid's path and leaves the tip and the buttons as they are.
     */
    public void clearPattern1() {
        mPatternView.clearPattern();
    }
}
