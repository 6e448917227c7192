/*
 * Gives PatternGridView a black colour scheme, its own Cell type and a listener interface whose
 * add and detected methods end in 1. PatternGridView handles the touches and calls dispatch with
 * an event code. dispatch forwards the code to the matching listener method, passing a fresh cell
 * list when cells are involved.
 */
package com.viyu.lockpattern;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import java.util.List;

/**
 * 3x3 pattern view of lock theme 9: black dots, a ring round each chosen dot and a black path.
 */
public class LockpatternDotView extends PatternGridView<LockpatternDotView.Cell> {

    /** One dot of the grid. */
    public static class Cell extends GridCell {
        Cell(int row, int column) {
            super(row, column);
        }
    }

    public interface OnPatternListener {
        void onPatternStart();

        void onPatternCleared();

        void onPatternCellAdded1(List<Cell> pattern);

        void onPatternDetected1(List<Cell> pattern);
    }

    private OnPatternListener mOnPatternListener;

    public LockpatternDotView(Context context) {
        this(context, null);
    }

    public LockpatternDotView(Context context, AttributeSet attrs) {
        // Dots and rings are drawn in black, and the path in the same black but partly
        // transparent.
        super(context, attrs, Color.BLACK, 0xAA000000);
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
            mOnPatternListener.onPatternCellAdded1(pattern());
        } else {
            mOnPatternListener.onPatternDetected1(pattern());
        }
    }
}
