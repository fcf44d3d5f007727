/*
 * Fills the five TextView fields of a ParamHolderView from its item layout, then clears them again
 * on unbind. The constructor looks up each view by id in source, and ButterKnife's lookup throws
 * if a view is missing or has the wrong type. unbind drops the held target and nulls the same
 * fields.
 */
package com.norvario.education.preview.study;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvario.education.R;

public class PreViewQuestionTypeAdapter$ParamHolderView_ViewBinding implements Unbinder {
    private PreViewQuestionTypeAdapter.ParamHolderView target;

    @UiThread
    public PreViewQuestionTypeAdapter$ParamHolderView_ViewBinding(PreViewQuestionTypeAdapter.ParamHolderView target, View source) {
        this.target = target;

        target.tv_exam_name = Utils.findRequiredViewAsType(source, R.id.tv_exam_name, "field 'tv_exam_name'", TextView.class);
        target.tv_count_name = Utils.findRequiredViewAsType(source, R.id.tv_count_name, "field 'tv_count_name'", TextView.class);
        target.tv_add = Utils.findRequiredViewAsType(source, R.id.tv_add, "field 'tv_add'", TextView.class);
        target.hp_number_tv = Utils.findRequiredViewAsType(source, R.id.hp_number_tv, "field 'hp_number_tv'", TextView.class);
        target.tv_less = Utils.findRequiredViewAsType(source, R.id.tv_less, "field 'tv_less'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PreViewQuestionTypeAdapter.ParamHolderView target = this.target;
        // A second unbind call fails here, because the first call already set the target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_exam_name = null;
        target.tv_count_name = null;
        target.tv_add = null;
        target.hp_number_tv = null;
        target.tv_less = null;
    }
}
