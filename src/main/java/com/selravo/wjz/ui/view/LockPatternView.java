/*
 * Draws a 3x3 grid of dots and turns a drag across them into an ordered list of cells.
 * onTouchEvent feeds each touch point to hit, which finds the dot under it, and addCell appends
 * new cells, filling in a dot skipped on a straight line. The listener hears onPatternStart on
 * down, onPatternCellAdded per cell, and onPatternDetected or onPatternCleared at the end. pattern
 * and drawn always hold the same cells. onDraw renders them as a line through the dot centres,
 * plus a trailing segment to the finger.
 */
package com.selravo.wjz.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The 3x3 lock gesture grid. Dragging across dots draws a pattern, reported cell by cell and
 * as a whole when the finger lifts. A pattern is stored as the string of its cells' indexes
 * (row * 3 + column), e.g. "0124".
 */
public class LockPatternView extends View {

    public enum DisplayMode {
        Correct, Animate, Wrong
    }

    public interface OnPatternListener {
        void onPatternStart();

        void onPatternCleared();

        void onPatternCellAdded(List<Cell> pattern);

        void onPatternDetected(List<Cell> pattern);
    }

    /**
     * One dot of the grid; there is one instance per dot, so patterns compare with equals.
     */
    public static final class Cell {
        /**
         * Built once in the static block; of throws for a row or column outside 0..2.
         */
        private static final Cell[][] CELLS = new Cell[3][3];

        static {
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < 3; j++) {
                    CELLS[i][j] = new Cell(i, j);
                }
            }
        }

        public final int row;
        public final int column;

        private Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public static Cell of(int row, int column) {
            return CELLS[row][column];
        }

        @Override
        public String toString() {
            return "(" + row + "," + column + ")";
        }
    }

    public static String toPatternString(List<Cell> pattern) {
        StringBuilder sb = new StringBuilder();
        for (Cell cell : pattern) {
            // Example: cells (0,0), (0,1), (1,1) give "014".
            sb.append(cell.row * 3 + cell.column);
        }
        return sb.toString();
    }

    public static List<Cell> stringToPattern(String string) {
        List<Cell> pattern = new ArrayList<>();
        for (int i = 0; string != null && i < string.length(); i++) {
            // Only the digits 0 to 8 map to cells; any other character gives an index outside the
            // table, and of throws. A null string yields an empty pattern.
            int index = string.charAt(i) - '0';
            pattern.add(Cell.of(index / 3, index % 3));
        }
        return pattern;
    }

    private final List<Cell> pattern = new ArrayList<>();
    /**
     * drawn[row][column] is true exactly for the cells in pattern, so addCell can reject a repeat
     * without searching the list.
     */
    private final boolean[][] drawn = new boolean[3][3];
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private OnPatternListener listener;
    private DisplayMode displayMode = DisplayMode.Correct;
    private boolean inputEnabled = true;
    private boolean inProgress;
    private float touchX;
    private float touchY;

    private final Runnable clearRunnable = new Runnable() {
        @Override
        public void run() {
            clearPattern();
        }
    };

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotPaint.setColor(Color.LTGRAY);
        mPathPaint.setColor(Color.GREEN);
        mPathPaint.setStyle(Paint.Style.STROKE);
        mPathPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        mPathPaint.setStrokeCap(Paint.Cap.ROUND);
        mPathPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    public Paint getmPathPaint() {
        return mPathPaint;
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    public void setDisplayMode(DisplayMode displayMode) {
        this.displayMode = displayMode;
        invalidate();
    }

    public void clearPattern() {
        // Also cancels a pending delayed clear, so it cannot wipe a pattern drawn afterwards.
        removeCallbacks(clearRunnable);
        pattern.clear();
        for (boolean[] row : drawn) {
            java.util.Arrays.fill(row, false);
        }
        displayMode = DisplayMode.Correct;
        invalidate();
    }

    /** Clears the pattern after a moment, so a wrong one stays visible first. */
    public void postClearPattern() {
        removeCallbacks(clearRunnable);
        // Repeated calls restart the one-second wait rather than queue several clears.
        postDelayed(clearRunnable, 1000);
    }

    public void enableInput() {
        inputEnabled = true;
    }

    public void disableInput() {
        inputEnabled = false;
    }

    private float cellSize() {
        // The grid is square, sized by the shorter content side and anchored at the top-left
        // padding: 300 by 450 px of content gives 100 px cells.
        return Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    private float centerX(int column) {
        return getPaddingLeft() + cellSize() * (column + 0.5f);
    }

    private float centerY(int row) {
        return getPaddingTop() + cellSize() * (row + 0.5f);
    }

    /** The cell whose dot the point hits, or null. */
    private Cell hit(float x, float y) {
        float size = cellSize();
        if (size <= 0) {
            return null;
        }
        int column = (int) ((x - getPaddingLeft()) / size);
        int row = (int) ((y - getPaddingTop()) / size);
        if (row < 0 || row > 2 || column < 0 || column > 2) {
            return null;
        }
        float dx = x - centerX(column);
        float dy = y - centerY(row);
        // A hit must lie within 0.35 cell sizes of the centre: with 100 px cells, 30 px away
        // counts and 40 px does not.
        return dx * dx + dy * dy <= size * size * 0.35f * 0.35f ? Cell.of(row, column) : null;
    }

    private void addCell(Cell cell) {
        if (cell == null || drawn[cell.row][cell.column]) {
            return;
        }
        // The check needs both steps to be even and neither to be of size 1, which holds only for
        // jumps of two along a row, column or diagonal, such as (0,0) to (2,2) adding (1,1). A
        // middle cell already drawn is skipped by its own guard.
        if (!pattern.isEmpty()) {
            Cell last = pattern.get(pattern.size() - 1);
            int dRow = cell.row - last.row;
            int dColumn = cell.column - last.column;
            // A dot jumped over on a straight line joins the pattern on the way.
            if (Math.abs(dRow) != 1 && Math.abs(dColumn) != 1 && (dRow % 2 == 0) && (dColumn % 2 == 0)) {
                // The middle cell is added first, so the pattern keeps the order in which the
                // finger passed the cells.
                addCell(Cell.of(last.row + dRow / 2, last.column + dColumn / 2));
            }
        }
        drawn[cell.row][cell.column] = true;
        pattern.add(cell);
        if (listener != null) {
            // Listeners get a copy, so they can keep or change it without touching the view's
            // list.
            listener.onPatternCellAdded(new ArrayList<>(pattern));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!inputEnabled || !isEnabled()) {
            // Returning false on down means the view gets no more events from that gesture.
            return false;
        }
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture always starts from an empty grid.
                clearPattern();
                inProgress = true;
                if (listener != null) {
                    listener.onPatternStart();
                }
                addCell(hit(touchX, touchY));
                break;
            case MotionEvent.ACTION_MOVE:
                if (inProgress) {
                    addCell(hit(touchX, touchY));
                }
                break;
            case MotionEvent.ACTION_UP:
                if (inProgress) {
                    inProgress = false;
                    // After lifting, the pattern stays drawn until clearPattern, postClearPattern
                    // or the next touch.
                    if (pattern.isEmpty()) {
                        if (listener != null) {
                            listener.onPatternCleared();
                        }
                    } else if (listener != null) {
                        listener.onPatternDetected(new ArrayList<>(pattern));
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                inProgress = false;
                clearPattern();
                if (listener != null) {
                    listener.onPatternCleared();
                }
                break;
        }
        // Redrawn on every event so the trailing segment follows the finger. Returning true keeps
        // the rest of the gesture coming here.
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = cellSize() * 0.12f;
        path.reset();
        for (int i = 0; i < pattern.size(); i++) {
            Cell cell = pattern.get(i);
            if (i == 0) {
                path.moveTo(centerX(cell.column), centerY(cell.row));
            } else {
                path.lineTo(centerX(cell.column), centerY(cell.row));
            }
        }
        if (inProgress && !pattern.isEmpty()) {
            path.lineTo(touchX, touchY);
        }
        // The path is drawn before the dots so the dots sit on top of it.
        canvas.drawPath(path, mPathPaint);
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                // Selected dots take the path paint's colour, so a colour set through
                // getmPathPaint recolours them too.
                dotPaint.setColor(drawn[row][column] ? mPathPaint.getColor() : Color.LTGRAY);
                canvas.drawCircle(centerX(column), centerY(row), radius, dotPaint);
            }
        }
    }
}
