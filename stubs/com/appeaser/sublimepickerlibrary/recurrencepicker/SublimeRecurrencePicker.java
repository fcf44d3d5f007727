// Stand-in for SublimePicker's recurrencepicker.SublimeRecurrencePicker (not served): only its
// RecurrenceOption is used; the stand-in picker never repeats.
package com.appeaser.sublimepickerlibrary.recurrencepicker;

public class SublimeRecurrencePicker {
    public enum RecurrenceOption {
        DOES_NOT_REPEAT
    }
}
