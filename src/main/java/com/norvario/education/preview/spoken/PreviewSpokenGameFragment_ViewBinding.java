/*
 * Wires the fragment's four spinner fields to the views with matching ids in the given view,
 * failing if any is missing or of the wrong type; unbind sets them back to null.
 */
package com.norvario.education.preview.spoken;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvario.education.R;

public class PreviewSpokenGameFragment_ViewBinding implements Unbinder {
	private PreviewSpokenGameFragment target;

	@UiThread
	public PreviewSpokenGameFragment_ViewBinding(PreviewSpokenGameFragment target, View source) {
		this.target = target;

		target.spinnerGrade = Utils.findRequiredViewAsType(source, R.id.spinner_grade, "field 'spinnerGrade'", Spinner.class);
		target.spinnerTerm = Utils.findRequiredViewAsType(source, R.id.spinner_term, "field 'spinnerTerm'", Spinner.class);
		target.spinnerSubject = Utils.findRequiredViewAsType(source, R.id.spinner_subject, "field 'spinnerSubject'", Spinner.class);
		target.spinnerState = Utils.findRequiredViewAsType(source, R.id.spinner_state, "field 'spinnerState'", Spinner.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		PreviewSpokenGameFragment target = this.target;
		// A second unbind finds the target already cleared and throws, so each binding may be
		// unbound only once.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.spinnerGrade = null;
		target.spinnerTerm = null;
		target.spinnerSubject = null;
		target.spinnerState = null;
	}
}
