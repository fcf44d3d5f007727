package com.norvario.education.view;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Movement method of the comment and like texts: a pressed name span gets a background colour
 * and its click; a tap beside the spans is left to the TextView's own click listener, which
 * asks {@link #isParseTv()}.
 */
public class CircleMovementMethod extends LinkMovementMethod {
    private final int clickedBackgroundColor;
    private final int textViewPressedColor;
    private ClickableSpan pressedSpan;
    private BackgroundColorSpan backgroundSpan;
    private boolean isPassToTv = true;

    public CircleMovementMethod(int clickedBackgroundColor, int textViewPressedColor) {
        this.clickedBackgroundColor = clickedBackgroundColor;
        this.textViewPressedColor = textViewPressedColor;
    }

    /** Whether the last tap was on plain text rather than on a span. */
    public boolean isParseTv() {
        return isPassToTv;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            pressedSpan = spanAt(widget, buffer, event);
            isPassToTv = pressedSpan == null;
            if (pressedSpan != null) {
                backgroundSpan = new BackgroundColorSpan(clickedBackgroundColor);
                buffer.setSpan(backgroundSpan, buffer.getSpanStart(pressedSpan), buffer.getSpanEnd(pressedSpan), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                Selection.setSelection(buffer, buffer.getSpanStart(pressedSpan), buffer.getSpanEnd(pressedSpan));
            } else {
                widget.setBackgroundColor(textViewPressedColor);
            }
            return true;
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (pressedSpan != null && action == MotionEvent.ACTION_UP && pressedSpan == spanAt(widget, buffer, event)) {
                pressedSpan.onClick(widget);
            }
            if (backgroundSpan != null) {
                buffer.removeSpan(backgroundSpan);
                backgroundSpan = null;
            }
            widget.setBackgroundColor(0x00000000);
            Selection.removeSelection(buffer);
            pressedSpan = null;
            return true;
        }
        return super.onTouchEvent(widget, buffer, event);
    }

    private ClickableSpan spanAt(TextView widget, Spannable buffer, MotionEvent event) {
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        Layout layout = widget.getLayout();
        if (layout == null) {
            return null;
        }
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);
        ClickableSpan[] spans = buffer.getSpans(off, off, ClickableSpan.class);
        return spans.length > 0 ? spans[0] : null;
    }
}
