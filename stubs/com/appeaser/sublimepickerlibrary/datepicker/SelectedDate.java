// Stand-in for SublimePicker's datepicker.SelectedDate (not served): the picked day.
package com.appeaser.sublimepickerlibrary.datepicker;

import java.util.Calendar;

public class SelectedDate {
    private final Calendar date;

    public SelectedDate(Calendar date) {
        this.date = date;
    }
}
