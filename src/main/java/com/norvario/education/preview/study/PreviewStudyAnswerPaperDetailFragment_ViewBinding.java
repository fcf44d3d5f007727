/*
 * Binds the answer-area views of a question screen onto a fragment's fields: lettered radio
 * buttons and check boxes, true/false buttons, text, audio and picture answer areas, and action
 * buttons. The constructor resolves each view by id under the root view. Ten clickable views get
 * debounced listeners that all forward to the fragment's single onViewClicked handler, which can
 * tell them apart only by the view it receives. Each of those ten views is also kept in a private
 * field, so unbind can remove its listener after nulling every fragment field. Binding is
 * one-shot: the target reference doubles as the bound flag.
 */
package com.norvario.education.preview.study;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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
import com.norvario.education.view.RoundTextView;

public class PreviewStudyAnswerPaperDetailFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the views. It is nulled by unbind, and a null here makes any further
   * unbind call throw.
   */
  private PreviewStudyAnswerPaperDetailFragment target;

  /**
   * One raw view per listener set in the constructor. unbind needs these because the fragment
   * fields pointing to the same views are nulled before the listeners are removed.
   */
  private View rbBroadClick;

  private View rbAlbumClick;

  private View rbTextClick;

  private View audioIconClick;

  private View deleteAnswerTextClick;

  private View deleteAudioClick;

  private View btnCommictClick;

  private View btnAudioClick;

  private View rbLatexClick;

  private View tvPaperTitleClick;

  /**
   * Must run on the main thread, with source as the root of the fragment's layout. A missing id or
   * a view of the wrong type aborts with IllegalStateException naming the field; fields assigned
   * before that point stay set on the fragment.
   */
  @UiThread
  public PreviewStudyAnswerPaperDetailFragment_ViewBinding(
      PreviewStudyAnswerPaperDetailFragment target, View source) {
    this.target = target;

    // Scratch reference, reused for each view that needs both a field and a listener.
    View view;
    // The lettered single-choice buttons A to H only fill fields; no listener is attached to them
    // here.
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
    // Pattern for every clickable view: find it as a plain View, cast it into the field, keep the
    // raw view for unbind, then attach a debounced listener.
    view = Utils.findRequiredView(source, R.id.rb_broad, "field 'mRbBroad' and method 'onViewClicked'");
    target.mRbBroad = Utils.castView(view, R.id.rb_broad, "field 'mRbBroad'", RadioButton.class);
    rbBroadClick = view;
    // The debouncing listener ignores repeat clicks until the main thread has run again, so a fast
    // double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Forwards to the shared handler. Because ten views reach the same method, the argument is
        // the handler's only way to know which one was clicked.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_album, "field 'mRbAlbum' and method 'onViewClicked'");
    target.mRbAlbum = Utils.castView(view, R.id.rb_album, "field 'mRbAlbum'", RadioButton.class);
    rbAlbumClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_text, "field 'mRbText' and method 'onViewClicked'");
    target.mRbText = Utils.castView(view, R.id.rb_text, "field 'mRbText'", RadioButton.class);
    rbTextClick = view;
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
    target.ll_my_previous_answer = Utils.findRequiredViewAsType(source, R.id.ll_my_previous_answer, "field 'll_my_previous_answer'", LinearLayout.class);
    target.mLlWebSub = Utils.findRequiredViewAsType(source, R.id.ll_web_sub, "field 'mLlWebSub'", LinearLayout.class);
    target.mRl = Utils.findRequiredViewAsType(source, R.id.rl, "field 'mRl'", RelativeLayout.class);
    // Lettered check boxes A to H, bound as fields only, with no click wiring.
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
    // True/false radio buttons and their group, bound as fields only.
    target.mRbRight = Utils.findRequiredViewAsType(source, R.id.rb_right, "field 'mRbRight'", RadioButton.class);
    target.mRbFalse = Utils.findRequiredViewAsType(source, R.id.rb_false, "field 'mRbFalse'", RadioButton.class);
    target.mRgSelectJudge = Utils.findRequiredViewAsType(source, R.id.rg_select_judge, "field 'mRgSelectJudge'", RadioGroup.class);
    target.answer_text = Utils.findRequiredViewAsType(source, R.id.answer_text, "field 'answer_text'", TextView.class);
    view = Utils.findRequiredView(source, R.id.audio_icon, "field 'audio_icon' and method 'onViewClicked'");
    target.audio_icon = Utils.castView(view, R.id.audio_icon, "field 'audio_icon'", ImageView.class);
    audioIconClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Both delete controls below route their clicks to the same handler as the other buttons.
    view = Utils.findRequiredView(source, R.id.delete_answer_text, "field 'deleteAnswerText' and method 'onViewClicked'");
    target.deleteAnswerText = Utils.castView(view, R.id.delete_answer_text, "field 'deleteAnswerText'", TextView.class);
    deleteAnswerTextClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_audio, "field 'deleteAudio' and method 'onViewClicked'");
    target.deleteAudio = Utils.castView(view, R.id.delete_audio, "field 'deleteAudio'", TextView.class);
    deleteAudioClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.fl_audio_show = Utils.findRequiredViewAsType(source, R.id.fl_audio_show, "field 'fl_audio_show'", FrameLayout.class);
    target.pic_recycler = Utils.findRequiredViewAsType(source, R.id.pic_recycler, "field 'pic_recycler'", RecyclerView.class);
    target.ivRecyclerBinDelete = Utils.findRequiredViewAsType(source, R.id.iv_recycler_btn_delete, "field 'ivRecyclerBinDelete'", ImageView.class);
    target.rl_delete = Utils.findRequiredViewAsType(source, R.id.rl_delete, "field 'rl_delete'", LinearLayout.class);
    // Both RoundTextView bindings go through castView, so a layout that places another view type
    // at these ids fails here.
    view = Utils.findRequiredView(source, R.id.btn_commict, "field 'btnCommict' and method 'onViewClicked'");
    target.btnCommict = Utils.castView(view, R.id.btn_commict, "field 'btnCommict'", RoundTextView.class);
    btnCommictClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_audio, "field 'btn_audio' and method 'onViewClicked'");
    target.btn_audio = Utils.castView(view, R.id.btn_audio, "field 'btn_audio'", RoundTextView.class);
    btnAudioClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Plain field binding between two clickable views. Its position in this sequence does not
    // affect the listeners around it.
    target.rv_multi_space_answer = Utils.findRequiredViewAsType(source, R.id.rv_multi_space_answer, "field 'rv_multi_space_answer'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.rb_latex, "field 'mRbLatex' and method 'onViewClicked'");
    target.mRbLatex = Utils.castView(view, R.id.rb_latex, "field 'mRbLatex'", RadioButton.class);
    rbLatexClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_paper_title, "field 'tv_paper_title' and method 'onViewClicked'");
    // This id is cast to ImageView. A different view type at this id in the layout throws here,
    // after the earlier listeners are already attached.
    target.tv_paper_title = Utils.castView(view, R.id.tv_paper_title, "field 'tv_paper_title'", ImageView.class);
    tvPaperTitleClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local, so the fragment's fields can still be cleared after
    // this.target is nulled.
    PreviewStudyAnswerPaperDetailFragment target = this.target;
    // This check must come before the listener removals below; on a repeat call the saved click
    // views are already null and would otherwise fail with a NullPointerException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field the constructor assigned is nulled here, so the fragment holds no views once
    // unbound. A lookup added to the constructor needs a matching line in this list.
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
    target.ll_my_previous_answer = null;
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
    target.btn_audio = null;
    target.rv_multi_space_answer = null;
    target.mRbLatex = null;
    target.tv_paper_title = null;
    target.llContent = null;

    // Each listener captures the fragment, so it is removed from its raw view before that
    // reference is dropped. The pairs are independent of each other, so their order does not
    // matter.
    rbBroadClick.setOnClickListener(null);
    rbBroadClick = null;
    rbAlbumClick.setOnClickListener(null);
    rbAlbumClick = null;
    rbTextClick.setOnClickListener(null);
    rbTextClick = null;
    audioIconClick.setOnClickListener(null);
    audioIconClick = null;
    deleteAnswerTextClick.setOnClickListener(null);
    deleteAnswerTextClick = null;
    deleteAudioClick.setOnClickListener(null);
    deleteAudioClick = null;
    btnCommictClick.setOnClickListener(null);
    btnCommictClick = null;
    btnAudioClick.setOnClickListener(null);
    btnAudioClick = null;
    rbLatexClick.setOnClickListener(null);
    rbLatexClick = null;
    tvPaperTitleClick.setOnClickListener(null);
    tvPaperTitleClick = null;
  }
}
