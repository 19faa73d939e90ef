/*
 * Arranges children left to right in rows, starting a new row when the next child's width plus its
 * horizontal margins would go past the available width. onMeasure measures every child and adds up
 * row heights to size itself, unless a dimension is EXACTLY; onLayout repeats the same row
 * breaking with the measured sizes, records the rows and their heights, and places each row under
 * the ones before it. Both passes cast child params to MarginLayoutParams, which the generate
 * methods supply.
 */
package com.melvenia.gk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup {
    public static final String TAG = "FlowLayout";
    /**
     * Rebuilt on every layout pass; rowHeights.get(i) is the tallest margin-inclusive child height
     * in rows.get(i).
     */
    public List<List<View>> rows = new ArrayList<>();
    public List<Integer> rowHeights = new ArrayList<>();

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public LayoutParams generateDefaultLayoutParams() {
        // Default params fill the parent and must be MarginLayoutParams, since both passes cast to
        // that type.
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        rows.clear();
        rowHeights.clear();
        int parentWidth = getWidth();

        List<View> row = new ArrayList<>();
        // j is the running width of the current row, margins included, until it is reused as the
        // index in the placing loop.
        int j = 0;
        int childWidth = 0;
        int childHeight = 0;
        int rowHeight = 0;
        for (int i = 0, n = getChildCount(); i < n; i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            childWidth = child.getMeasuredWidth();
            childHeight = child.getMeasuredHeight();

            // A child that alone is wider than the parent still gets a row of its own; if it is
            // the very first child, an empty row of height 0 is recorded before it.
            if (childWidth + lp.leftMargin + lp.rightMargin + j > parentWidth) {
                rowHeights.add(rowHeight);
                rows.add(row);
                row = new ArrayList<>();

                j = 0;
                rowHeight = 0;
            }

            j += childWidth + lp.leftMargin + lp.rightMargin;
            rowHeight = Math.max(rowHeight, childHeight + lp.topMargin + lp.bottomMargin);

            row.add(child);
        }
        // The last row is never closed by an overflow, so it is added after the loop.
        rowHeights.add(rowHeight);
        rows.add(row);

        int rowTop = 0;
        for (int i = 0, n = rows.size(); i < n; i++) {
            row = rows.get(i);
            int height = rowHeights.get(i);

            int childLeft = 0;
            for (j = 0; j < row.size(); j++) {
                View child = row.get(j);

                // GONE children are skipped only while placing; the row-breaking pass above still
                // counts their measured width and margins.
                if (child.getVisibility() == View.GONE) {
                    continue;
                }

                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int x = childLeft + lp.leftMargin;
                int y = rowTop + lp.topMargin;
                child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
                // Advance by the margin-inclusive width, so the next child's left margin starts
                // after this child's right margin.
                childLeft += child.getMeasuredWidth() + lp.rightMargin + lp.leftMargin;
            }

            // Rows stack with no gap: each row's top is the sum of the heights of all rows above
            // it.
            rowTop += height;
        }

    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int selfWidth = MeasureSpec.getSize(widthMeasureSpec);
        int selfHeight = MeasureSpec.getSize(heightMeasureSpec);
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);

        int maxWidth = 0;
        int totalHeight = 0;

        int rowWid = 0;
        int rowHei = 0;

        for (int i = 0, n = getChildCount(); i < n; i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

            // Example: width 200 and children 80, 80 and 60 wide, margins included, give a first
            // row of 160; the 60-wide child would make 220, so it starts a second row.
            if (rowWid + childWidth > selfWidth) {
                maxWidth = Math.max(maxWidth, Math.max(rowWid, childWidth));
                totalHeight += rowHei;

                rowWid = childWidth;
                rowHei = childHeight;
            } else {
                rowWid = rowWid + childWidth;
                rowHei = Math.max(rowHei, childHeight);
            }

            // The last child closes the final row; with no children the loop never runs and the
            // size is 0 unless the spec is EXACTLY.
            if (i == n - 1) {
                maxWidth = Math.max(maxWidth, rowWid);
                totalHeight += rowHei;
            }
        }

        // Under AT_MOST or UNSPECIFIED the content size is reported as is, without being limited
        // to the size in the spec.
        setMeasuredDimension((wMode == MeasureSpec.EXACTLY) ? selfWidth : maxWidth,
                (hMode == MeasureSpec.EXACTLY) ? selfHeight : totalHeight);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }
}
