// Stand-in for SublimePicker (com.appeaser.sublimepickerlibrary, not served): a plain date picker with
// 今天 / 取消 / 确定 buttons reporting to the SublimeListenerAdapter; no time or recurrence part.
package com.appeaser.sublimepickerlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import com.appeaser.sublimepickerlibrary.datepicker.SelectedDate;
import com.appeaser.sublimepickerlibrary.helpers.SublimeListenerAdapter;
import com.appeaser.sublimepickerlibrary.helpers.SublimeOptions;
import com.appeaser.sublimepickerlibrary.recurrencepicker.SublimeRecurrencePicker;

import java.util.Calendar;

public class SublimePicker extends LinearLayout {

    public SublimePicker(Context context) {
        this(context, null);
    }

    public SublimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void initializePicker(SublimeOptions options, final SublimeListenerAdapter listener) {
        removeAllViews();
        final DatePicker datePicker = new DatePicker(getContext());
        addView(datePicker);
        LinearLayout buttons = new LinearLayout(getContext());
        addView(buttons);
        Button today = new Button(getContext());
        today.setText("今天");
        today.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onToDay();
            }
        });
        Button cancel = new Button(getContext());
        cancel.setText("取消");
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancelled();
            }
        });
        Button ok = new Button(getContext());
        ok.setText("确定");
        ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar date = Calendar.getInstance();
                date.clear();
                date.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                listener.onDateTimeRecurrenceSet(SublimePicker.this, new SelectedDate(date), 0, 0,
                        SublimeRecurrencePicker.RecurrenceOption.DOES_NOT_REPEAT, null);
            }
        });
        buttons.addView(today);
        buttons.addView(cancel);
        buttons.addView(ok);
    }
}
