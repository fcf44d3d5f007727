package com.norvario.education.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Input field of names and feedback texts, limited to text without emoji.
 */
public class LimitedEditText extends ContainsEmojiEditText {

    public LimitedEditText(Context context) {
        super(context);
    }

    public LimitedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
