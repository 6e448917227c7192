/*
 * Gives PatternGridView a white colour scheme, its own Cell type and a listener interface.
 * PatternGridView tracks the touches and calls dispatch with one of its four event codes. dispatch
 * maps each code to the matching listener method, building a fresh cell list for the add and
 * detected events.
 */
package com.viyu.lockpattern;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import java.util.List;

/**
 * 3x3 pattern view of lock theme 8: white dots, a ring round each chosen dot and a white path.
 */
public class LockPatternView extends PatternGridView<LockPatternView.Cell> {

    /** One dot of the grid. */
    public static class Cell extends GridCell {
        Cell(int row, int column) {
            super(row, column);
        }
    }

    public interface OnPatternListener {
        void onPatternStart();

        void onPatternCleared();

        void onPatternCellAdded(List<Cell> pattern);

        void onPatternDetected(List<Cell> pattern);
    }

    private OnPatternListener mOnPatternListener;

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        // Dots and rings are drawn in white, and the path in the same white but partly
        // transparent.
        super(context, attrs, Color.WHITE, 0xAAFFFFFF);
    }

    public void setOnPatternListener(OnPatternListener onPatternListener) {
        mOnPatternListener = onPatternListener;
    }

    @Override
    Cell newCell(int row, int column) {
        return new Cell(row, column);
    }

    @Override
    void dispatch(int event) {
        // Without a listener, events are dropped, not queued.
        if (mOnPatternListener == null) {
            return;
        }
        if (event == STARTED) {
            mOnPatternListener.onPatternStart();
        } else if (event == CLEARED) {
            mOnPatternListener.onPatternCleared();
        } else if (event == CELL_ADDED) {
            mOnPatternListener.onPatternCellAdded(pattern());
        } else {
            mOnPatternListener.onPatternDetected(pattern());
        }
    }
}
