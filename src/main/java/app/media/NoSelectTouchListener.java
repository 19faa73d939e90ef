/*
 * Maps a touch on a TextView to a character offset and looks for a ClickableSpan there; onTouch
 * acts only on down and up events and consumes both when they land on a span, so the view never
 * reacts to them.
 */
package app.media;

import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Lets the clickable spans of a TextView's text be tapped without selecting or highlighting
 * text. A touch on a span is consumed, and the span's onClick runs when the finger lifts; any
 * other touch is left to the view, so its own click still works.
 */
public class NoSelectTouchListener implements View.OnTouchListener {

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getActionMasked();
        // Move, cancel and other events pass through untouched, so the view keeps handling
        // scrolling and its own gestures.
        if (!(v instanceof TextView) || (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_UP)) {
            return false;
        }
        TextView textView = (TextView) v;
        ClickableSpan span = spanAt(textView, event);
        if (span == null) {
            return false;
        }
        // Down is consumed without clicking so the view does not act on it; the click runs only on
        // up.
        if (action == MotionEvent.ACTION_UP) {
            span.onClick(textView);
        }
        return true;
    }

    private ClickableSpan spanAt(TextView textView, MotionEvent event) {
        Layout layout = textView.getLayout();
        if (layout == null || !(textView.getText() instanceof Spanned)) {
            return null;
        }
        // Turns the touch into layout coordinates by removing padding and adding scroll, e.g. a
        // touch at x 120 with 16 padding and no scroll gives 104.
        int x = (int) event.getX() - textView.getTotalPaddingLeft() + textView.getScrollX();
        int y = (int) event.getY() - textView.getTotalPaddingTop() + textView.getScrollY();
        int line = layout.getLineForVertical(y);
        // Touches beyond the ends of the line's text are rejected, because getOffsetForHorizontal
        // snaps to the nearest character and would hit a span at the line's end.
        if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
            return null;
        }
        int offset = layout.getOffsetForHorizontal(line, x);
        ClickableSpan[] spans = ((Spanned) textView.getText()).getSpans(offset, offset, ClickableSpan.class);
        // When spans overlap at the offset, only the first one returned is clicked.
        return spans.length > 0 ? spans[0] : null;
    }
}
