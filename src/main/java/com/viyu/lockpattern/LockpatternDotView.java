package com.viyu.lockpattern;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * 3x3 pattern view of lock theme 9: black dots, a ring round each chosen dot and a black path.
 */
public class LockpatternDotView extends PatternGridView {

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
        super(context, attrs, Color.BLACK, 0xAA000000);
    }

    public void setOnPatternListener(OnPatternListener onPatternListener) {
        mOnPatternListener = onPatternListener;
    }

    private List<Cell> pattern() {
        List<Cell> cells = new ArrayList<Cell>();
        for (int cell : mPath) {
            cells.add(new Cell(cell / 3, cell % 3));
        }
        return cells;
    }

    @Override
    void notifyStarted() {
        if (mOnPatternListener != null) {
            mOnPatternListener.onPatternStart();
        }
    }

    @Override
    void notifyCleared() {
        if (mOnPatternListener != null) {
            mOnPatternListener.onPatternCleared();
        }
    }

    @Override
    void notifyCellAdded() {
        if (mOnPatternListener != null) {
            mOnPatternListener.onPatternCellAdded1(pattern());
        }
    }

    @Override
    void notifyDetected() {
        if (mOnPatternListener != null) {
            mOnPatternListener.onPatternDetected1(pattern());
        }
    }
}
