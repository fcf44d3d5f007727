/*
 * Connects a fragment's layout views to its fields and sends taps on ten of them to one click
 * handler, then undoes all of it. The constructor looks up each required view under `source` by
 * id, casts it to the expected widget type and stores it on the fragment. For the ten clickable
 * views it also keeps its own reference and sets a debouncing listener that calls
 * `target.onViewClicked`. `unbind` must come after a successful construction and only once. It
 * clears the fragment's fields, detaches the listeners and drops the held views, and a second call
 * throws.
 */
package com.norvario.education.preview.action;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvario.education.R;

/**
 * Holds the link between one fragment instance and its views for as long as that fragment's view
 * exists. It owns the listener installations it makes, and only `unbind` removes them.
 */
public class PreviewAnswerPaperModityDetailFragment_ViewBinding implements Unbinder {
    /**
     * Set once in the constructor and cleared by `unbind`; a null value here is how `unbind`
     * detects that it has already run.
     */
    private PreviewAnswerPaperModityDetailFragment target;

    /**
     * These ten fields hold the views that got click listeners, so `unbind` can detach them. They
     * are separate from the fragment's own fields, which `unbind` clears independently. Each is
     * assigned in the constructor right before its listener is set, and each is non-null until
     * `unbind`.
     */
    private View view2131297329;
    private View view2131297326;
    private View view2131297349;
    private View view2131296359;
    private View view2131296628;
    private View view2131296629;
    private View view2131296439;
    private View view2131297343;
    private View view2131296429;
    private View view2131297912;

    /**
     * Touches views and sets listeners, so it must run on the main thread.
     * `findRequiredViewAsType` throws if a view with that id is missing under `source` or has
     * another type, and the quoted description appears in that error. A missing view stops
     * construction partway, leaving the fields and listeners set before it in place.
     */
    @UiThread
    public PreviewAnswerPaperModityDetailFragment_ViewBinding(final PreviewAnswerPaperModityDetailFragment target, View source) {
        this.target = target;

        // The eight single-choice buttons and their group and scroller are bound without
        // listeners, so selection changes are not reported through this binding.
        target.mRbA = Utils.findRequiredViewAsType(source, R.id.rb_a, "field 'mRbA'", RadioButton.class);
        target.mRbB = Utils.findRequiredViewAsType(source, R.id.rb_b, "field 'mRbB'", RadioButton.class);
        target.mRbC = Utils.findRequiredViewAsType(source, R.id.rb_c, "field 'mRbC'", RadioButton.class);
        target.mRbD = Utils.findRequiredViewAsType(source, R.id.rb_d, "field 'mRbD'", RadioButton.class);
        target.mRbE = Utils.findRequiredViewAsType(source, R.id.rb_e, "field 'mRbE'", RadioButton.class);
        target.mRbF = Utils.findRequiredViewAsType(source, R.id.rb_f, "field 'mRbF'", RadioButton.class);
        target.mRbG = Utils.findRequiredViewAsType(source, R.id.rb_g, "field 'mRbG'", RadioButton.class);
        target.mRbH = Utils.findRequiredViewAsType(source, R.id.rb_h, "field 'mRbH'", RadioButton.class);
        target.hsSelect = Utils.findRequiredViewAsType(source, R.id.hs_select, "field 'hsSelect'", HorizontalScrollView.class);
        target.mRgSelect = Utils.findRequiredViewAsType(source, R.id.rg_select, "field 'mRgSelect'", RadioGroup.class);
        // The clickable views are looked up with `findRequiredView` and then cast with `castView`,
        // because the same uncast `View` is kept for the listener and the field. The description
        // names both the field and the method so that a lookup failure points at both uses.
        View view = Utils.findRequiredView(source, R.id.rb_broad, "field 'mRbBroad' and method 'onViewClicked'");
        target.mRbBroad = Utils.castView(view, R.id.rb_broad, "field 'mRbBroad'", RadioButton.class);
        view2131297329 = view;
        // `DebouncingOnClickListener` uses one enabled flag shared by all its instances and turns
        // it back on with a post to the main thread. Two taps arriving before that post runs, even
        // on different bound views, produce a single `doClick`.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Every one of the ten listeners calls the same `onViewClicked` with the tapped
                // view, so the fragment must tell them apart by that view, for example by its id.
                // The anonymous listener captures `target`, which keeps the fragment reachable
                // while the listener is attached.
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rb_album, "field 'mRbAlbum' and method 'onViewClicked'");
        target.mRbAlbum = Utils.castView(view, R.id.rb_album, "field 'mRbAlbum'", RadioButton.class);
        view2131297326 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rb_text, "field 'mRbText' and method 'onViewClicked'");
        target.mRbText = Utils.castView(view, R.id.rb_text, "field 'mRbText'", RadioButton.class);
        view2131297349 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.ll_audio_show = Utils.findRequiredViewAsType(source, R.id.ll_audio_show, "field 'll_audio_show'", LinearLayout.class);
        target.ll_text_show = Utils.findRequiredViewAsType(source, R.id.ll_text_show, "field 'll_text_show'", LinearLayout.class);
        target.mRgSubjective = Utils.findRequiredViewAsType(source, R.id.rg_subjective, "field 'mRgSubjective'", RadioGroup.class);
        target.mLlWebContent = Utils.findRequiredViewAsType(source, R.id.ll_web_content, "field 'mLlWebContent'", LinearLayout.class);
        target.mLlWebSub = Utils.findRequiredViewAsType(source, R.id.ll_web_sub, "field 'mLlWebSub'", LinearLayout.class);
        target.mRl = Utils.findRequiredViewAsType(source, R.id.rl, "field 'mRl'", RelativeLayout.class);
        // The eight check boxes and their container are bound as plain fields with no listeners,
        // so the fragment reads their checked state itself.
        target.mCbA = Utils.findRequiredViewAsType(source, R.id.cb_A, "field 'mCbA'", CheckBox.class);
        target.mCbB = Utils.findRequiredViewAsType(source, R.id.cb_B, "field 'mCbB'", CheckBox.class);
        target.mCbC = Utils.findRequiredViewAsType(source, R.id.cb_C, "field 'mCbC'", CheckBox.class);
        target.mCbD = Utils.findRequiredViewAsType(source, R.id.cb_D, "field 'mCbD'", CheckBox.class);
        target.mCbE = Utils.findRequiredViewAsType(source, R.id.cb_E, "field 'mCbE'", CheckBox.class);
        target.mCbF = Utils.findRequiredViewAsType(source, R.id.cb_F, "field 'mCbF'", CheckBox.class);
        target.mCbG = Utils.findRequiredViewAsType(source, R.id.cb_G, "field 'mCbG'", CheckBox.class);
        target.mCbH = Utils.findRequiredViewAsType(source, R.id.cb_H, "field 'mCbH'", CheckBox.class);
        target.hsSelectMulti = Utils.findRequiredViewAsType(source, R.id.hs_select_multi, "field 'hsSelectMulti'", HorizontalScrollView.class);
        target.mLlSelectMulti = Utils.findRequiredViewAsType(source, R.id.ll_select_multi, "field 'mLlSelectMulti'", LinearLayout.class);
        // The two judge buttons and their group are plain fields too; no change listener is set
        // here.
        target.mRbRight = Utils.findRequiredViewAsType(source, R.id.rb_right, "field 'mRbRight'", RadioButton.class);
        target.mRbFalse = Utils.findRequiredViewAsType(source, R.id.rb_false, "field 'mRbFalse'", RadioButton.class);
        target.mRgSelectJudge = Utils.findRequiredViewAsType(source, R.id.rg_select_judge, "field 'mRgSelectJudge'", RadioGroup.class);
        target.answer_text = Utils.findRequiredViewAsType(source, R.id.answer_text, "field 'answer_text'", TextView.class);
        // From here on, the audio icon, the two delete labels, the commit button, the latex
        // button, the audio button and the paper-title view are each both stored and routed to
        // `onViewClicked`.
        view = Utils.findRequiredView(source, R.id.audio_icon, "field 'audio_icon' and method 'onViewClicked'");
        target.audio_icon = Utils.castView(view, R.id.audio_icon, "field 'audio_icon'", ImageView.class);
        view2131296359 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.delete_answer_text, "field 'deleteAnswerText' and method 'onViewClicked'");
        target.deleteAnswerText = Utils.castView(view, R.id.delete_answer_text, "field 'deleteAnswerText'", TextView.class);
        view2131296628 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.delete_audio, "field 'deleteAudio' and method 'onViewClicked'");
        target.deleteAudio = Utils.castView(view, R.id.delete_audio, "field 'deleteAudio'", TextView.class);
        view2131296629 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
        target.fl_audio_show = Utils.findRequiredViewAsType(source, R.id.fl_audio_show, "field 'fl_audio_show'", FrameLayout.class);
        target.pic_recycler = Utils.findRequiredViewAsType(source, R.id.pic_recycler, "field 'pic_recycler'", RecyclerView.class);
        // The view with id `iv_recycler_btn_delete` is stored in `ivRecyclerBinDelete`; the field
        // and id names differ, so search by id when changing the layout.
        target.ivRecyclerBinDelete = Utils.findRequiredViewAsType(source, R.id.iv_recycler_btn_delete, "field 'ivRecyclerBinDelete'", ImageView.class);
        target.rl_delete = Utils.findRequiredViewAsType(source, R.id.rl_delete, "field 'rl_delete'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_commict, "field 'btnCommict' and method 'onViewClicked'");
        target.btnCommict = Utils.castView(view, R.id.btn_commict, "field 'btnCommict'", Button.class);
        view2131296439 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rb_latex, "field 'rb_latex' and method 'onViewClicked'");
        target.rb_latex = Utils.castView(view, R.id.rb_latex, "field 'rb_latex'", RadioButton.class);
        view2131297343 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.ll_multi_space_answer = Utils.findRequiredViewAsType(source, R.id.ll_multi_space_answer, "field 'll_multi_space_answer'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_audio, "field 'btn_audio' and method 'onViewClicked'");
        target.btn_audio = Utils.castView(view, R.id.btn_audio, "field 'btn_audio'", Button.class);
        view2131296429 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tv_correct = Utils.findRequiredViewAsType(source, R.id.tv_correct, "field 'tv_correct'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_paper_title, "field 'tv_paper_title' and method 'onViewClicked'");
        // The view with id `tv_paper_title` is cast to `ImageView`, so the layout must declare an
        // `ImageView` or a subclass there, or `castView` throws.
        target.tv_paper_title = Utils.castView(view, R.id.tv_paper_title, "field 'tv_paper_title'", ImageView.class);
        view2131297912 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The field is read into a local and then cleared before any other work, so a repeated
        // call fails at the check instead of touching the views again.
        PreviewAnswerPaperModityDetailFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fragment's view fields lets the old view tree be collected once the
        // fragment's view goes away. Any fragment code that reads these fields after `unbind` gets
        // null and must allow for it.
        target.mRbA = null;
        target.mRbB = null;
        target.mRbC = null;
        target.mRbD = null;
        target.mRbE = null;
        target.mRbF = null;
        target.mRbG = null;
        target.mRbH = null;
        target.hsSelect = null;
        target.mRgSelect = null;
        target.mRbBroad = null;
        target.mRbAlbum = null;
        target.mRbText = null;
        target.ll_audio_show = null;
        target.ll_text_show = null;
        target.mRgSubjective = null;
        target.mLlWebContent = null;
        target.mLlWebSub = null;
        target.mRl = null;
        target.mCbA = null;
        target.mCbB = null;
        target.mCbC = null;
        target.mCbD = null;
        target.mCbE = null;
        target.mCbF = null;
        target.mCbG = null;
        target.mCbH = null;
        target.hsSelectMulti = null;
        target.mLlSelectMulti = null;
        target.mRbRight = null;
        target.mRbFalse = null;
        target.mRgSelectJudge = null;
        target.answer_text = null;
        target.audio_icon = null;
        target.deleteAnswerText = null;
        target.deleteAudio = null;
        target.tv_content = null;
        target.fl_audio_show = null;
        target.pic_recycler = null;
        target.ivRecyclerBinDelete = null;
        target.rl_delete = null;
        target.btnCommict = null;
        target.rb_latex = null;
        target.ll_multi_space_answer = null;
        target.btn_audio = null;
        target.tv_correct = null;
        target.tv_paper_title = null;

        // Each listener is removed before its reference is dropped, because the listener captures
        // the fragment. A view left holding it would keep the fragment alive. These calls cannot
        // hit null, since a completed constructor assigned all ten fields and this point is
        // reached only once.
        view2131297329.setOnClickListener(null);
        view2131297329 = null;
        view2131297326.setOnClickListener(null);
        view2131297326 = null;
        view2131297349.setOnClickListener(null);
        view2131297349 = null;
        view2131296359.setOnClickListener(null);
        view2131296359 = null;
        view2131296628.setOnClickListener(null);
        view2131296628 = null;
        view2131296629.setOnClickListener(null);
        view2131296629 = null;
        view2131296439.setOnClickListener(null);
        view2131296439 = null;
        view2131297343.setOnClickListener(null);
        view2131297343 = null;
        view2131296429.setOnClickListener(null);
        view2131296429 = null;
        view2131297912.setOnClickListener(null);
        // After this line the binding holds no references, and the same object cannot be rebound;
        // a new binding is needed for a new view.
        view2131297912 = null;
    }
}
