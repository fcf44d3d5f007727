package com.norvario.education.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * Text cut to a few lines; a tap shows it whole, another tap folds it again.
 */
public class MoreTextView extends TextView {
    private static final int COLLAPSED_LINES = 3;
    private boolean expanded;
    private OnExpandStateChangeListener listener;

    public MoreTextView(Context context) {
        this(context, null);
    }

    public MoreTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLines(COLLAPSED_LINES);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                expanded = !expanded;
                setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
                if (listener != null) {
                    listener.onExpandStateChanged();
                }
            }
        });
    }

    public void setOnExpandStateChangeListener(OnExpandStateChangeListener listener) {
        this.listener = listener;
    }

    public interface OnExpandStateChangeListener {
        void onExpandStateChanged();
    }
}
