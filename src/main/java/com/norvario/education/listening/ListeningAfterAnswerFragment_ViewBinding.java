/*
 * Binds the views of a ListeningAfterAnswerFragment layout to the fragment's fields and clears
 * them again. The constructor looks up each field by resource id in the given root view and casts
 * it to the declared type. unbind then nulls every field and drops the target, so the fragment no
 * longer holds the views afterwards. Each binding must be unbound exactly once, because a second
 * unbind throws.
 */
package com.norvario.education.listening;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvario.education.R;
import com.norvario.education.ninegrid.NineGridView;

/**
 * ListeningAfterAnswerFragment 的视图绑定
 */
public class ListeningAfterAnswerFragment_ViewBinding implements Unbinder {
    /**
     * Fragment whose fields are filled. It is set in the constructor and nulled by unbind, where
     * the null value also marks the binding as already cleared.
     */
    private ListeningAfterAnswerFragment target;

    /**
     * Must run on the UI thread, and source must be the inflated root containing every id below. A
     * missing id, or a view of another type, makes the lookup throw with the field description
     * given in the string.
     */
    @UiThread
    public ListeningAfterAnswerFragment_ViewBinding(ListeningAfterAnswerFragment target, View source) {
        this.target = target;

        // mIv is bound as a LinearLayout, not an image view, and ngv as the project's
        // NineGridView.
        target.mIv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'mIv'", LinearLayout.class);
        target.ngv = Utils.findRequiredViewAsType(source, R.id.ngv, "field 'ngv'", NineGridView.class);
        // The eight option radio buttons rb_a to rb_h, followed by their RadioGroup rg_select.
        target.mRbA = Utils.findRequiredViewAsType(source, R.id.rb_a, "field 'mRbA'", RadioButton.class);
        target.mRbB = Utils.findRequiredViewAsType(source, R.id.rb_b, "field 'mRbB'", RadioButton.class);
        target.mRbC = Utils.findRequiredViewAsType(source, R.id.rb_c, "field 'mRbC'", RadioButton.class);
        target.mRbD = Utils.findRequiredViewAsType(source, R.id.rb_d, "field 'mRbD'", RadioButton.class);
        target.mRbE = Utils.findRequiredViewAsType(source, R.id.rb_e, "field 'mRbE'", RadioButton.class);
        target.mRbF = Utils.findRequiredViewAsType(source, R.id.rb_f, "field 'mRbF'", RadioButton.class);
        target.mRbG = Utils.findRequiredViewAsType(source, R.id.rb_g, "field 'mRbG'", RadioButton.class);
        target.mRbH = Utils.findRequiredViewAsType(source, R.id.rb_h, "field 'mRbH'", RadioButton.class);
        target.mRgSelect = Utils.findRequiredViewAsType(source, R.id.rg_select, "field 'mRgSelect'", RadioGroup.class);
        // The score text and the containers for the standard answer, the explanation and the three
        // web content areas.
        target.score = Utils.findRequiredViewAsType(source, R.id.score, "field 'score'", TextView.class);
        target.mLlAnswer = Utils.findRequiredViewAsType(source, R.id.ll_standar_answer, "field 'mLlAnswer'", LinearLayout.class);
        target.mLlExplain = Utils.findRequiredViewAsType(source, R.id.ll_explain, "field 'mLlExplain'", LinearLayout.class);
        target.mLlWebContent = Utils.findRequiredViewAsType(source, R.id.ll_web_content, "field 'mLlWebContent'", LinearLayout.class);
        target.mLlWebSub = Utils.findRequiredViewAsType(source, R.id.ll_web_sub, "field 'mLlWebSub'", LinearLayout.class);
        target.mLlWebExplain = Utils.findRequiredViewAsType(source, R.id.ll_web_explain, "field 'mLlWebExplain'", LinearLayout.class);
        // The two-button judge group: rb_right, rb_false and rg_select_judge.
        target.mRbRight = Utils.findRequiredViewAsType(source, R.id.rb_right, "field 'mRbRight'", RadioButton.class);
        target.mRbFalse = Utils.findRequiredViewAsType(source, R.id.rb_false, "field 'mRbFalse'", RadioButton.class);
        target.mRgSelectJudge = Utils.findRequiredViewAsType(source, R.id.rg_select_judge, "field 'mRgSelectJudge'", RadioGroup.class);
        // The eight check boxes cb_A to cb_H and the ll_select_multi container.
        target.mCbA = Utils.findRequiredViewAsType(source, R.id.cb_A, "field 'mCbA'", CheckBox.class);
        target.mCbB = Utils.findRequiredViewAsType(source, R.id.cb_B, "field 'mCbB'", CheckBox.class);
        target.mCbC = Utils.findRequiredViewAsType(source, R.id.cb_C, "field 'mCbC'", CheckBox.class);
        target.mCbD = Utils.findRequiredViewAsType(source, R.id.cb_D, "field 'mCbD'", CheckBox.class);
        target.mCbE = Utils.findRequiredViewAsType(source, R.id.cb_E, "field 'mCbE'", CheckBox.class);
        target.mCbF = Utils.findRequiredViewAsType(source, R.id.cb_F, "field 'mCbF'", CheckBox.class);
        target.mCbG = Utils.findRequiredViewAsType(source, R.id.cb_G, "field 'mCbG'", CheckBox.class);
        target.mCbH = Utils.findRequiredViewAsType(source, R.id.cb_H, "field 'mCbH'", CheckBox.class);
        target.mLlSelectMulti = Utils.findRequiredViewAsType(source, R.id.ll_select_multi, "field 'mLlSelectMulti'", LinearLayout.class);
        // The answer text views and the right-answer container; the order of lookups has no effect
        // on the result.
        target.mTvAnswer = Utils.findRequiredViewAsType(source, R.id.tv_answer, "field 'mTvAnswer'", TextView.class);
        target.tv_my_answer = Utils.findRequiredViewAsType(source, R.id.tv_my_answer, "field 'tv_my_answer'", TextView.class);
        target.ll_right_answer = Utils.findRequiredViewAsType(source, R.id.ll_right_answer, "field 'll_right_answer'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The local copy lets the fields be cleared after this.target has been dropped.
        ListeningAfterAnswerFragment target = this.target;
        // A second call finds target already null and throws, so double unbinding fails
        // immediately.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so the binding itself stops referencing the fragment.
        this.target = null;

        // Every field set in the constructor is nulled here in the same order. A field added to
        // one list must also be added to the other.
        target.mIv = null;
        target.ngv = null;
        target.mRbA = null;
        target.mRbB = null;
        target.mRbC = null;
        target.mRbD = null;
        target.mRbE = null;
        target.mRbF = null;
        target.mRbG = null;
        target.mRbH = null;
        target.mRgSelect = null;
        target.score = null;
        target.mLlAnswer = null;
        target.mLlExplain = null;
        target.mLlWebContent = null;
        target.mLlWebSub = null;
        target.mLlWebExplain = null;
        target.mRbRight = null;
        target.mRbFalse = null;
        target.mRgSelectJudge = null;
        target.mCbA = null;
        target.mCbB = null;
        target.mCbC = null;
        target.mCbD = null;
        target.mCbE = null;
        target.mCbF = null;
        target.mCbG = null;
        target.mCbH = null;
        target.mLlSelectMulti = null;
        target.mTvAnswer = null;
        target.tv_my_answer = null;
        target.ll_right_answer = null;
    }
}
