/*
 * Gives a text view a rounded-rectangle background built from layout attributes: a
 * GradientDrawable is installed as the background, then filled with the configured color,
 * per-corner radii and border. Every constructor ends in applyAttributes. setBackgroundColor later
 * recolors that same drawable instead of replacing it, so radii and border survive color changes.
 */
package com.melvenia.gk.check.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.melvenia.gk.R;

public class SimpleCornerTextView extends AppCompatTextView {

    public SimpleCornerTextView(Context context) {
        this(context, null);
        applyAttributes(context, null);
    }

    public SimpleCornerTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    public SimpleCornerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        // The drawable must be set as the background first, because the styling code below reads
        // it back through getBackground and casts it.
        GradientDrawable drawable = new GradientDrawable();
        setBackgroundDrawable(drawable);

        // 样式属性按下标读取
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SimpleCornerTextView);
        if (typedArray != null) {
            float defRadius = context.getResources().getDimension(R.dimen.common2);
            int bgColor = typedArray.getColor(R.styleable.SimpleCornerTextView_backgroundColor, Color.BLACK);
            int strokeColor = typedArray.getColor(R.styleable.SimpleCornerTextView_borderColor, Color.WHITE);

            float strokeWidth = typedArray.getDimension(R.styleable.SimpleCornerTextView_borderWidth, 0);
            // 统一圆角，为0时使用默认圆角
            float radius = typedArray.getDimension(R.styleable.SimpleCornerTextView_radius, defRadius);
            // A radius attribute that is absent or explicitly 0 both fall back to the common2
            // dimension, so square corners cannot come from radius alone; they need all four
            // per-corner attributes set to 0.
            if (radius == 0) radius = defRadius;
            float leftTopRadius = typedArray.getDimension(R.styleable.SimpleCornerTextView_topLeftRadius, radius);
            float rightTopRadius = typedArray.getDimension(R.styleable.SimpleCornerTextView_topRightRadius, radius);
            float rightBottomRadius = typedArray.getDimension(R.styleable.SimpleCornerTextView_bottomRightRadius, radius);
            float leftBottomRadius = typedArray.getDimension(R.styleable.SimpleCornerTextView_bottomLeftRadius, radius);

            GradientDrawable bg = (GradientDrawable) getBackground();
            // GradientDrawable takes eight values, an x and a y radius per corner, in the order
            // top-left, top-right, bottom-right, bottom-left, so each corner is passed twice to
            // stay circular.
            bg.setCornerRadii(new float[]{leftTopRadius, leftTopRadius, rightTopRadius, rightTopRadius, rightBottomRadius, rightBottomRadius, leftBottomRadius, leftBottomRadius});
            bg.setColor(bgColor);
            // The border width is truncated to whole pixels, e.g. 1.5px becomes 1.
            bg.setStroke((int) strokeWidth, strokeColor);
        }

    }

    @Override
    public void setBackgroundColor(int color) {
        // Assumes the background is still the GradientDrawable from applyAttributes; only its fill
        // changes, and corners and border are kept.
        GradientDrawable bg = (GradientDrawable) getBackground();
        bg.setColor(color);
    }
}
