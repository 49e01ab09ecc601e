package com.mobile.applocker.view.widget.pattern;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3×3 pattern lock: the finger joins cells; on lifting, the listener gets the cells in order.
 * The path can be hidden, a touched cell can vibrate, and a wrong pattern is drawn in red.
 */
public class PatternView extends View {

    /**
     * Told when a pattern starts and when one has been drawn.
     */
    public interface OnPatternListener {
        void onPatternStart();

        void onPatternDetected(List<Cell> pattern);
    }

    /**
     * One cell of the grid.
     */
    public static class Cell {
        private final int row;
        private final int column;

        public Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        /**
         * 0–8, row by row.
         */
        public int getIndex() {
            return row * 3 + column;
        }
    }

    /**
     * The stored form of a pattern: the cell indexes in drawing order, e.g. "0124".
     */
    public static String patternToString(List<Cell> pattern) {
        StringBuilder sb = new StringBuilder();
        for (Cell cell : pattern) {
            sb.append(cell.getIndex());
        }
        return sb.toString();
    }

    private final List<Cell> pattern = new ArrayList<>();
    private final boolean[][] selected = new boolean[3][3];
    private final Paint cellPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPatternListener listener;
    private boolean interactEnabled = true;
    private boolean pathEnabled = true;
    private boolean feedBackEnabled;
    private boolean wrong;
    private float touchX;
    private float touchY;
    private boolean drawing;

    public PatternView(Context context) {
        this(context, null);
    }

    public PatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    public void setInteractEnable(boolean enable) {
        this.interactEnabled = enable;
    }

    public void setPathEnable(boolean enable) {
        this.pathEnabled = enable;
        invalidate();
    }

    public void setFeedBackEnable(boolean enable) {
        this.feedBackEnabled = enable;
    }

    public void setWrongFlag(boolean wrong) {
        this.wrong = wrong;
        invalidate();
    }

    public void clearPattern() {
        pattern.clear();
        for (boolean[] row : selected) {
            java.util.Arrays.fill(row, false);
        }
        wrong = false;
        drawing = false;
        invalidate();
    }

    private float cellSize() {
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    private float centerX(int column) {
        return (getWidth() - cellSize() * 3) / 2 + cellSize() * (column + 0.5f);
    }

    private float centerY(int row) {
        return (getHeight() - cellSize() * 3) / 2 + cellSize() * (row + 0.5f);
    }

    /**
     * Adds the cell under (x, y) when the point is near its centre and the cell is new.
     */
    private void hit(float x, float y) {
        float radius = cellSize() / 3;
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                if (!selected[row][column] && Math.abs(x - centerX(column)) < radius
                        && Math.abs(y - centerY(row)) < radius) {
                    selected[row][column] = true;
                    pattern.add(new Cell(row, column));
                    if (feedBackEnabled) {
                        Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
                        if (vibrator != null) {
                            vibrator.vibrate(30);
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!interactEnabled || !isEnabled()) {
            return false;
        }
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                clearPattern();
                drawing = true;
                if (listener != null) {
                    listener.onPatternStart();
                }
                hit(touchX, touchY);
                break;
            case MotionEvent.ACTION_MOVE:
                hit(touchX, touchY);
                break;
            case MotionEvent.ACTION_UP:
                hit(touchX, touchY);
                drawing = false;
                if (!pattern.isEmpty() && listener != null) {
                    listener.onPatternDetected(new ArrayList<>(pattern));
                }
                break;
            default:
                drawing = false;
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = cellSize();
        int active = wrong ? Color.rgb(229, 57, 53) : Color.WHITE;
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                boolean on = selected[row][column] && (pathEnabled || wrong);
                cellPaint.setColor(on ? active : Color.argb(128, 255, 255, 255));
                canvas.drawCircle(centerX(column), centerY(row), on ? size / 6 : size / 10, cellPaint);
            }
        }
        if ((pathEnabled || wrong) && !pattern.isEmpty()) {
            pathPaint.setColor(active);
            pathPaint.setStrokeWidth(size / 20);
            Path path = new Path();
            for (int i = 0; i < pattern.size(); i++) {
                Cell cell = pattern.get(i);
                if (i == 0) {
                    path.moveTo(centerX(cell.getColumn()), centerY(cell.getRow()));
                } else {
                    path.lineTo(centerX(cell.getColumn()), centerY(cell.getRow()));
                }
            }
            if (drawing) {
                path.lineTo(touchX, touchY);
            }
            canvas.drawPath(path, pathPaint);
        }
    }
}
