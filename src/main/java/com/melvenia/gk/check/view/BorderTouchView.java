/*
 * Draws a grid whose outer ring of cells is the target, and marks a ring cell when a touch lands
 * in it, counting the points a move event batches as well as its last one. The grid is sized in
 * onSizeChanged, and the grid and the untouched counter are shared by onTouchEvent, touchAt and
 * onDraw. The grid exists only after the first size change, so touches and drawing before then do
 * nothing. Once the counter reaches zero the label shows a pass text and later touches change
 * nothing.
 */
package com.melvenia.gk.check.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melvenia.gk.R;

import app.check.callback.ViewClickCallback;

/**
 * Touch test board: a ring of cells along the edges that turn green where the finger passes, and
 * the seconds left in the middle. When every cell has been touched, the listener gets the view
 * with id test_yes.
 */
public class BorderTouchView extends FrameLayout {
    /** Cells along the short side; the long side gets cells of about the same size. */
    private static final int CELLS_ACROSS = 6;

    /** Seconds left; TouchTestFragment counts it down and ends the test below 0. */
    public int secondsLeft = 30;

    private final TextView timeView;
    private final Paint paint = new Paint();
    private ViewClickCallback listener;
    private boolean[][] touched;
    private int untouched;

    public BorderTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        timeView = new TextView(context);
        timeView.setId(R.id.test_yes);
        timeView.setTextColor(Color.BLACK);
        timeView.setTextSize(24);
        addView(timeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        refreshText();
    }

    public void setOnTouchChangedListener(ViewClickCallback listener) {
        this.listener = listener;
    }

    public void refreshText() {
        timeView.setText(secondsLeft + "s");
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The short side gets CELLS_ACROSS cells and the long side a proportional count of at
        // least 3. Example: 600 wide by 1000 high gives 6 columns and round(6*1000/600) = 10 rows,
        // while a square view takes the second branch and gets 6 by 6.
        int columns = w < h ? CELLS_ACROSS : Math.max(3, Math.round((float) CELLS_ACROSS * w / h));
        int rows = w < h ? Math.max(3, Math.round((float) CELLS_ACROSS * h / w)) : CELLS_ACROSS;
        touched = new boolean[rows][columns];
        // Counts only the ring: the top and bottom rows in full plus the two side cells of each
        // middle row, so 6 columns and 10 rows give 12 + 16 = 28.
        untouched = 2 * columns + 2 * (rows - 2);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Still answers true when nothing can change, so the view keeps receiving the rest of the
        // gesture.
        if (touched == null || untouched == 0) {
            return true;
        }
        // Walking the batched points keeps a fast swipe from skipping cells between two delivered
        // events.
        for (int i = 0; i < event.getHistorySize(); i++) {
            touchAt(event.getHistoricalX(i), event.getHistoricalY(i));
        }
        touchAt(event.getX(), event.getY());
        // Reached only once, because after this the guard above returns before any point is
        // processed, so the listener fires a single time.
        if (untouched == 0) {
            timeView.setText("通过");
            if (listener != null) {
                listener.onViewClick(timeView);
            }
        }
        return true;
    }

    private void touchAt(float x, float y) {
        int rows = touched.length;
        int columns = touched[0].length;
        // Scales the point to a cell index; a touch exactly on the far edge gives an index equal
        // to the count and is dropped by the range check below.
        int row = (int) (y * rows / getHeight());
        int column = (int) (x * columns / getWidth());
        if (row < 0 || row >= rows || column < 0 || column >= columns || !onBorder(row, column)) {
            return;
        }
        // Each cell is counted once, and the view redraws only when a cell actually changes.
        if (!touched[row][column]) {
            touched[row][column] = true;
            untouched--;
            invalidate();
        }
    }

    private boolean onBorder(int row, int column) {
        return row == 0 || column == 0 || row == touched.length - 1 || column == touched[0].length - 1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (touched == null) {
            return;
        }
        // Float cell sizes make the cells fill the view exactly, and the 1 px inset on every side
        // leaves a thin gap between neighbours.
        float cellHeight = (float) getHeight() / touched.length;
        float cellWidth = (float) getWidth() / touched[0].length;
        for (int row = 0; row < touched.length; row++) {
            for (int column = 0; column < touched[0].length; column++) {
                if (!onBorder(row, column)) {
                    continue;
                }
                paint.setColor(touched[row][column] ? Color.rgb(0x2b, 0xba, 0x56) : Color.LTGRAY);
                canvas.drawRect(column * cellWidth + 1, row * cellHeight + 1,
                        (column + 1) * cellWidth - 1, (row + 1) * cellHeight - 1, paint);
            }
        }
    }
}
