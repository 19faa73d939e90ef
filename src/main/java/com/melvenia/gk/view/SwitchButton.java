/*
 * Custom-drawn toggle whose single boolean is both what onDraw paints and what the listener
 * receives. Setting it clickable in the constructor lets taps reach performClick, which flips the
 * state, notifies the listener, then runs the normal click handling.
 */
package com.melvenia.gk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off switch: a rounded track, blue when on and grey when off, with a white knob at the side of
 * its state. A tap flips the state and tells the listener; setCheck sets it without telling.
 */
public class SwitchButton extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean isOpen;
    private OnChangedListener listener;

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setCheck(boolean isOpen) {
        this.isOpen = isOpen;
        invalidate();
    }

    public void setOnChangedListener(OnChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean performClick() {
        // The state flips before the listener is called, so the listener sees the new value.
        // setCheck's invalidate schedules the redraw.
        setCheck(!isOpen);
        if (listener != null) {
            listener.onChanged(this, isOpen);
        }
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float height = getHeight();
        // Half the height rounds the track into a pill. For a 60×30 view the radius is 15, and the
        // knob of radius 12 is centred at x=15 when off and x=45 when on.
        float radius = height / 2;
        paint.setColor(isOpen ? Color.rgb(0x29, 0x93, 0xFF) : Color.LTGRAY);
        canvas.drawRoundRect(0, 0, getWidth(), height, radius, radius, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(isOpen ? getWidth() - radius : radius, radius, radius * 0.8f, paint);
    }

    /** Told of each tap with the switch and its new state. */
    public interface OnChangedListener {
        void onChanged(SwitchButton view, boolean isOpen);
    }
}
