/*
 * Turns touches into an ordered list of distinct cells of a 3x3 grid and draws the dots and path.
 * A down touch wipes the previous drawing and tests the touch point. Moves are sampled in small
 * steps so that fast swipes still hit every cell on the way, and lifting the finger reports the
 * finished pattern. mPath keeps the order and mSelected the membership, and clearPattern resets
 * both together. Subclasses supply only newCell and dispatch, which receives the STARTED,
 * CELL_ADDED, CLEARED and DETECTED codes.
 */
package com.viyu.lockpattern;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The 3x3 grid that LockPatternView and LockpatternDotView share: it draws the nine dots and the
 * drawn path on a Canvas and adds a cell each time the finger passes over it. Cells are numbered
 * row * 3 + column. The two views differ in their colours, Cell type and listener.
 */
public abstract class PatternGridView<C extends PatternGridView.GridCell> extends View {

    /** One dot of the grid; each view's Cell extends it. */
    static class GridCell {
        final int row;
        final int column;

        GridCell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }
    }

    /** Indices of the cells drawn so far, in drawing order. */
    final ArrayList<Integer> mPath = new ArrayList<Integer>();
    /**
     * Mirrors mPath for a direct lookup, so a cell is added at most once.
     */
    private final boolean[] mSelected = new boolean[9];
    /**
     * True from the first added cell until the finger lifts or the drawing is cleared; a touch
     * that hits no cell never starts a drawing.
     */
    private boolean mInProgress = false;
    private boolean mInStealthMode = false;
    /**
     * The last touch point: moveTo starts its next walk here, and onDraw ends its trailing line
     * here.
     */
    private float mLastX, mLastY;

    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    PatternGridView(Context context, AttributeSet attrs, int dotColor, int pathColor) {
        super(context, attrs);
        mDotPaint.setColor(dotColor);
        mRingPaint.setColor(dotColor);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mPathPaint.setColor(pathColor);
        mPathPaint.setStyle(Paint.Style.STROKE);
        // Round caps hide the joins between the separate line segments drawn in onDraw.
        mPathPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /** The steps of a drawing that each view hands to its own listener. */
    static final int STARTED = 0, CLEARED = 1, CELL_ADDED = 2, DETECTED = 3;

    abstract void dispatch(int event);

    abstract C newCell(int row, int column);

    /** The cells drawn so far, in drawing order. */
    List<C> pattern() {
        // New cell objects are built on every call, so a listener gets a snapshot that later
        // touches do not change.
        List<C> cells = new ArrayList<C>();
        for (int cell : mPath) {
            cells.add(newCell(cell / 3, cell % 3));
        }
        return cells;
    }

    /** Clears the drawn cells and the path. */
    public void clearPattern() {
        mPath.clear();
        // clearPattern dispatches nothing itself; onTouchEvent sends CLEARED where needed.
        for (int i = 0; i < 9; i++) {
            mSelected[i] = false;
        }
        mInProgress = false;
        invalidate();
    }

    /** In stealth mode the drawn path and the chosen dots are not shown. */
    public void setInStealthMode(boolean inStealthMode) {
        mInStealthMode = inStealthMode;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int h = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        // The view is made square, using the smaller of the two sides.
        int side = Math.min(w, h);
        setMeasuredDimension(side, side);
    }

    private float cellSize() {
        // The cell size comes from the smaller inner side, so the grid stays square; for example,
        // a 300x360 view without padding gives 100.
        return Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    private float left() {
        // This centres the grid: with a 300x360 view and no padding, left is 0 and top is (360 -
        // 300) / 2 = 30.
        return getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - 3 * cellSize()) / 2f;
    }

    private float top() {
        return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - 3 * cellSize()) / 2f;
    }

    private float centerX(int cell) {
        return left() + cellSize() * (cell % 3 + 0.5f);
    }

    private float centerY(int cell) {
        return top() + cellSize() * (cell / 3 + 0.5f);
    }

    /** The cell whose dot area holds the point, or -1. */
    private int cellAt(float x, float y) {
        float size = cellSize();
        // The hit radius is 0.35 of a cell, so touches in the gaps between dots select nothing;
        // the rings drawn at 0.3 sit just inside it.
        float radius = size * 0.35f;
        // floor is used instead of a cast so that a point left of or above the grid gives -1, not
        // 0.
        int column = (int) Math.floor((x - left()) / size);
        int row = (int) Math.floor((y - top()) / size);
        if (row < 0 || row > 2 || column < 0 || column > 2) {
            return -1;
        }
        int cell = row * 3 + column;
        float dx = x - centerX(cell);
        float dy = y - centerY(cell);
        return dx * dx + dy * dy <= radius * radius ? cell : -1;
    }

    /** Walks from the last touch point to (x, y) and adds every cell the finger passes. */
    private void moveTo(float x, float y) {
        // The step is an eighth of a cell, and at least one pixel, so a pass through the middle of
        // a dot lands inside its hit area.
        float step = Math.max(1f, cellSize() / 8f);
        float dx = x - mLastX;
        float dy = y - mLastY;
        // For example, a 100 px cell gives a 12.5 px step, and a 60 px move takes ceil(4.8) = 5
        // samples.
        int steps = (int) Math.ceil(Math.sqrt(dx * dx + dy * dy) / step);
        for (int i = 1; i <= steps; i++) {
            // Samples run from the first step up to exactly (x, y); the previous point was already
            // tested.
            addHit(mLastX + dx * i / steps, mLastY + dy * i / steps);
        }
        // A zero-length move still tests the point.
        if (steps == 0) {
            addHit(x, y);
        }
        mLastX = x;
        mLastY = y;
    }

    private void addHit(float x, float y) {
        int cell = cellAt(x, y);
        // Misses and used cells are ignored, so the path never revisits a cell and a line crossing
        // a used dot skips it.
        if (cell < 0 || mSelected[cell]) {
            return;
        }
        // STARTED is always sent before the first CELL_ADDED of a drawing.
        if (!mInProgress) {
            mInProgress = true;
            dispatch(STARTED);
        }
        mSelected[cell] = true;
        mPath.add(cell);
        dispatch(CELL_ADDED);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // CLEARED is sent only when a previous drawing was actually wiped.
                boolean hadPath = !mPath.isEmpty();
                clearPattern();
                if (hadPath) {
                    dispatch(CLEARED);
                }
                mLastX = event.getX();
                mLastY = event.getY();
                addHit(mLastX, mLastY);
                break;
            case MotionEvent.ACTION_MOVE:
            // UP carries a final position, so the remaining movement is walked before the pattern
            // is reported.
            case MotionEvent.ACTION_UP:
                for (int i = 0; i < event.getHistorySize(); i++) {
                    moveTo(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                moveTo(event.getX(), event.getY());
                // Only a drawing with at least one cell is reported; lifting after touching no
                // cell sends nothing.
                if (event.getActionMasked() == MotionEvent.ACTION_UP && mInProgress) {
                    mInProgress = false;
                    dispatch(DETECTED);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                clearPattern();
                // On cancel, CLEARED is sent even when no cells were drawn.
                dispatch(CLEARED);
                break;
            default:
                // Other actions, such as extra pointers, are left unconsumed.
                return false;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = cellSize();
        // Stroke widths scale with the cell, so the look holds at any view size.
        mRingPaint.setStrokeWidth(size / 30f);
        mPathPaint.setStrokeWidth(size / 10f);
        if (!mInStealthMode) {
            for (int i = 1; i < mPath.size(); i++) {
                canvas.drawLine(centerX(mPath.get(i - 1)), centerY(mPath.get(i - 1)),
                        centerX(mPath.get(i)), centerY(mPath.get(i)), mPathPaint);
            }
            // The trailing line from the last cell to the finger is drawn only while a drawing is
            // in progress.
            if (mInProgress && !mPath.isEmpty()) {
                int last = mPath.get(mPath.size() - 1);
                canvas.drawLine(centerX(last), centerY(last), mLastX, mLastY, mPathPaint);
            }
        }
        for (int cell = 0; cell < 9; cell++) {
            // All nine dots are drawn, even in stealth mode.
            canvas.drawCircle(centerX(cell), centerY(cell), size / 12f, mDotPaint);
            if (mSelected[cell] && !mInStealthMode) {
                canvas.drawCircle(centerX(cell), centerY(cell), size * 0.3f, mRingPaint);
            }
        }
    }
}
