package com.norvario.education.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.DatePicker;

import java.util.Locale;

/**
 * Date picker whose picked day is read as "yyyy-MM-dd".
 */
public class CustomTimePickerView extends DatePicker {

    public CustomTimePickerView(Context context) {
        super(context);
    }

    public CustomTimePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getResultDate() {
        return String.format(Locale.CHINA, "%04d-%02d-%02d", getYear(), getMonth() + 1, getDayOfMonth());
    }
}
