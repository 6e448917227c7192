/*
 * Turns drawn cells into sequence strings and stores or reads the single saved pattern in the
 * default shared preferences. The two public converters differ only in their cell type and both
 * delegate to sequence.
 */
package com.viyu.lockpattern;

import android.content.Context;
import android.preference.PreferenceManager;

import java.util.List;

/**
 * A pattern is kept as the string of its cell numbers (row * 3 + column) in drawing order, so the
 * same drawing on either pattern theme gives the same string. One pattern is stored for both.
 */
public class LockPatternUtils {

    private static final String KEY_LOCK_PATTERN = "lock_pattern";

    public static String convertToSequence(List<LockPatternView.Cell> cells) {
        return sequence(cells);
    }

    public static String convertToSequence1(List<LockpatternDotView.Cell> cells) {
        return sequence(cells);
    }

    private static String sequence(List<? extends PatternGridView.GridCell> cells) {
        StringBuilder sb = new StringBuilder();
        for (PatternGridView.GridCell cell : cells) {
            // Cells run from 0 to 8, so each cell adds one digit; for example, top-left, centre
            // and bottom-right give 0, 4 and 8, the string "048".
            sb.append(cell.getRow() * 3 + cell.getColumn());
        }
        return sb.toString();
    }

    public static void saveToPreferences(Context context, String pattern) {
        // commit writes synchronously, and a null pattern removes the key, as
        // SharedPreferences.Editor treats a null string.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(KEY_LOCK_PATTERN, pattern).commit();
    }

    /** The stored pattern, or null when none was set. */
    public static String loadFromPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_LOCK_PATTERN, null);
    }
}
