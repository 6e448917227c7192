/*
 * Holds the first drawing between the two steps of setting a pattern and judges whether a sequence
 * is long enough.
 */
package com.viyu.lockpattern;

/**
 * The first drawing of a pattern being set, as a sequence string. Null until one is accepted.
 */
public class SetLockPatternModel {

    private static final int MIN_CELLS = 4;

    private String mLockPattern = null;

    public String getLockPattern() {
        return mLockPattern;
    }

    public void setLockPattern(String lockPattern) {
        mLockPattern = lockPattern;
    }

    /** A sequence has one character per cell, so fewer than 4 characters is too short. */
    public boolean isTooShort(String sequence) {
        // Null counts as too short; for example, "0143" passes with exactly four cells.
        return sequence == null || sequence.length() < MIN_CELLS;
    }
}
