/*
 * Attaches MakeExamAfterFragment's view fields to views found by id under a given root, and sends
 * clicks on three of them to the fragment's onViewClicked. The constructor finds each view with
 * findRequiredView, which throws if the id is missing or the view is of the wrong type. It keeps
 * the three clickable views so that unbind can later take their listeners off. unbind clears every
 * target field and listener, and a second call throws IllegalStateException.
 */
package com.norvario.education.teacher.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvario.education.R;
import com.norvario.education.view.MessagePicturesLayout;

public class MakeExamAfterFragment_ViewBinding implements Unbinder {
    private MakeExamAfterFragment target;

    /**
     * These hold the three views that have click listeners, and are kept only so unbind can remove
     * those listeners.
     */
    private View btnCommentView;
    private View tvCorrectView;
    private View tvExplainView;

    @UiThread
    public MakeExamAfterFragment_ViewBinding(final MakeExamAfterFragment target, View source) {
        this.target = target;

        // The quoted description names the field being bound and is used in the exception message
        // if the view cannot be found or cast.
        target.mIv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'mIv'", LinearLayout.class);
        target.ngv = Utils.findRequiredViewAsType(source, R.id.ngv, "field 'ngv'", MessagePicturesLayout.class);
        target.score = Utils.findRequiredViewAsType(source, R.id.score, "field 'score'", TextView.class);
        target.mLlAnswer = Utils.findRequiredViewAsType(source, R.id.ll_standar_answer, "field 'mLlAnswer'", LinearLayout.class);
        target.mLlExplain = Utils.findRequiredViewAsType(source, R.id.ll_explain, "field 'mLlExplain'", LinearLayout.class);
        target.mLlWebContent = Utils.findRequiredViewAsType(source, R.id.ll_web_content, "field 'mLlWebContent'", LinearLayout.class);
        target.mLlWebSub = Utils.findRequiredViewAsType(source, R.id.ll_web_sub, "field 'mLlWebSub'", LinearLayout.class);
        target.mLlWebExplain = Utils.findRequiredViewAsType(source, R.id.ll_web_explain, "field 'mLlWebExplain'", LinearLayout.class);
        View view;
        // Views that need both a field and a listener are found untyped first, then cast for the
        // field. The untyped view is kept for the listener.
        view = Utils.findRequiredView(source, R.id.btn_comment, "field 'btn_comment' and method 'onViewClicked'");
        target.btn_comment = Utils.castView(view, R.id.btn_comment, "field 'btn_comment'", Button.class);
        btnCommentView = view;
        // DebouncingOnClickListener ignores clicks that arrive before the re-enable it posts to
        // the main thread has run, so a quick burst of taps calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mLlSelectMulti = Utils.findRequiredViewAsType(source, R.id.ll_select_multi, "field 'mLlSelectMulti'", LinearLayout.class);
        target.mTvAnswer = Utils.findRequiredViewAsType(source, R.id.tv_answer, "field 'mTvAnswer'", TextView.class);
        target.tv_my_answer = Utils.findRequiredViewAsType(source, R.id.tv_my_answer, "field 'tv_my_answer'", TextView.class);
        target.ll_right_answer = Utils.findRequiredViewAsType(source, R.id.ll_right_answer, "field 'll_right_answer'", LinearLayout.class);
        target.student_comment = Utils.findRequiredViewAsType(source, R.id.student_comment, "field 'student_comment'", TextView.class);
        target.spinner_score = Utils.findRequiredViewAsType(source, R.id.spinner_score, "field 'spinner_score'", Spinner.class);
        view = Utils.findRequiredView(source, R.id.tv_correct, "field 'tv_correct' and method 'onViewClicked'");
        target.tv_correct = Utils.castView(view, R.id.tv_correct, "field 'tv_correct'", TextView.class);
        tvCorrectView = view;
        // This uses the same handler as btn_comment, so onViewClicked has to tell the views apart
        // by their id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_explain, "field 'tv_explain' and method 'onViewClicked'");
        target.tv_explain = Utils.castView(view, R.id.tv_explain, "field 'tv_explain'", TextView.class);
        tvExplainView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tv_percent = Utils.findRequiredViewAsType(source, R.id.tv_percent, "field 'tv_percent'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MakeExamAfterFragment target = this.target;
        // target is cleared right after this check, so a repeated unbind always fails here instead
        // of clearing fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Setting every field to null releases the fragment's references to the view tree.
        target.mIv = null;
        target.ngv = null;
        target.score = null;
        target.mLlAnswer = null;
        target.mLlExplain = null;
        target.mLlWebContent = null;
        target.mLlWebSub = null;
        target.mLlWebExplain = null;
        target.btn_comment = null;
        target.mLlSelectMulti = null;
        target.mTvAnswer = null;
        target.tv_my_answer = null;
        target.ll_right_answer = null;
        target.student_comment = null;
        target.spinner_score = null;
        target.tv_correct = null;
        target.tv_explain = null;
        target.tv_percent = null;

        // Listeners are removed through the saved views, not the target fields, because those
        // fields were set to null just above.
        btnCommentView.setOnClickListener(null);
        btnCommentView = null;
        tvCorrectView.setOnClickListener(null);
        tvCorrectView = null;
        tvExplainView.setOnClickListener(null);
        tvExplainView = null;
    }
}
