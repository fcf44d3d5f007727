/*
 * Shows a SublimePicker date and time picker inside a dialog and passes its results on.
 * onCreateView inflates the picker, reads optional SublimeOptions from the arguments under the key
 * "SUBLIME_OPTIONS" and registers mListener. Each listener event is forwarded to the Callback set
 * through setCallback, if there is one, and then closes the dialog, so the callback must be set
 * before the dialog is shown.
 */
package com.norvario.education.preview.statistics;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.appeaser.sublimepickerlibrary.SublimePicker;
import com.appeaser.sublimepickerlibrary.datepicker.SelectedDate;
import com.appeaser.sublimepickerlibrary.helpers.SublimeListenerAdapter;
import com.appeaser.sublimepickerlibrary.helpers.SublimeOptions;
import com.appeaser.sublimepickerlibrary.recurrencepicker.SublimeRecurrencePicker;
import com.norvario.education.R;

import java.text.DateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class SublimePickerFragment extends DialogFragment {

    /**
     * A plain field, so a fragment rebuilt by the framework starts with no callback until
     * setCallback is called again; while it is null, picker events only dismiss the dialog.
     */
    Callback mCallback;

    SublimePicker mSublimePicker;

    public SublimePickerFragment() {
        // Field initializers run before this body, so mTimeFormatter already exists here; its
        // times are rendered in GMT+0 instead of the device zone.
        mTimeFormatter.setTimeZone(TimeZone.getTimeZone("GMT+0"));
    }

    /**
     * Listens to events from the SublimePicker
     */
    SublimeListenerAdapter mListener = new SublimeListenerAdapter() {

        @Override
        public void onCancelled() {
            if (mCallback != null) {
                mCallback.onCancelled();
            }

            // Should hide
            dismiss();
        }

        @Override
        public void onToDay() {
            if (mCallback != null) {
                mCallback.onToDay();
            }

            // Should hide
            dismiss();
        }

        // The SublimePicker argument is dropped; the callback receives only the selected values.
        @Override
        public void onDateTimeRecurrenceSet(SublimePicker sublimeMaterialPicker,
                                            SelectedDate selectedDate,
                                            int hourOfDay, int minute,
                                            SublimeRecurrencePicker.RecurrenceOption recurrenceOption,
                                            String recurrenceRule) {

            if (mCallback != null) {
                mCallback.onDateTimeRecurrenceSet(selectedDate,
                        hourOfDay, minute,
                        recurrenceOption,
                        recurrenceRule);
            }

            // Should hide picker
            SublimePickerFragment.this.dismiss();
        }
    };
    /**
     * mDateFormatter keeps the default time zone, so only the time formatter is shifted to GMT.
     */
    DateFormat mDateFormatter = DateFormat.getDateInstance(DateFormat.LONG,
            Locale.getDefault());
    DateFormat mTimeFormatter = DateFormat.getTimeInstance(DateFormat.SHORT,
            Locale.getDefault());


    public void setCallback(Callback callback) {
        mCallback = callback;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mSublimePicker =
                (SublimePicker) getActivity().getLayoutInflater().inflate(R.layout.sublime_picker, container);

        Bundle arguments = getArguments();
        // Stays null when no arguments were supplied, and in that case it is passed to
        // initializePicker as null.
        SublimeOptions options = null;
        if (arguments != null) {
            options = arguments.getParcelable("SUBLIME_OPTIONS");
        }
        mSublimePicker.initializePicker(options, mListener);
        return mSublimePicker;
    }

    public interface Callback {
        void onCancelled();

        void onToDay();

        void onDateTimeRecurrenceSet(SelectedDate selectedDate,
                                     int hourOfDay, int minute,
                                     SublimeRecurrencePicker.RecurrenceOption recurrenceOption,
                                     String recurrenceRule);
    }
}
