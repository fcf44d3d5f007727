/*
 * Connects a PreViewErrorExamDetailFragment to the views of its inflated layout. The constructor
 * looks up each required view by id and stores it in the matching fragment field. For nine views
 * it also installs a debouncing click listener that passes the clicked view to the fragment's
 * onViewClicked, and it keeps those views in its own fields so unbind can detach the listeners.
 * unbind must follow binding and may run only once; it clears the fragment's view fields and the
 * listeners, and a second call throws.
 */
package com.norvario.education.preview.mistakes;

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

public class PreViewErrorExamDetailFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private PreViewErrorExamDetailFragment target;

  /**
   * Each viewXxx field holds a view that got a click listener in the constructor, kept only so
   * unbind can remove that listener again.
   */
  private View viewRbBroad;

  private View viewRbAlbum;

  private View viewRbText;

  private View viewAudioIcon;

  private View viewDeleteAnswerText;

  private View viewDeleteAudio;

  private View viewBtnCommict;

  private View viewBtnAudio;

  /**
   * rb_latex has no field on the fragment, so this is the only reference to it that the binding
   * keeps.
   */
  private View viewRbLatex;

  /**
   * Must run on the UI thread after the fragment's layout has been inflated into source. Each
   * findRequired or castView call throws if the id is missing from source or the view has a
   * different type, and the quoted string names the field or method in that error. A layout change
   * that drops or retypes one of these ids therefore fails here, at bind time.
   */
  @UiThread
  public PreViewErrorExamDetailFragment_ViewBinding(PreViewErrorExamDetailFragment target,
      View source) {
    this.target = target;

    // Reused for every view that needs both a field and a listener: the view is found untyped,
    // cast for the field, saved for unbind, then given its listener.
    View view;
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
    view = Utils.findRequiredView(source, R.id.rb_broad, "field 'mRbBroad' and method 'onViewClicked'");
    target.mRbBroad = Utils.castView(view, R.id.rb_broad, "field 'mRbBroad'", RadioButton.class);
    viewRbBroad = view;
    // DebouncingOnClickListener ignores further clicks, on this or any other debounced view, until
    // the current click has been handled. Rapid taps therefore reach onViewClicked once. Because
    // all nine listeners call the same method, the fragment must tell them apart by p0's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_album, "field 'mRbAlbum' and method 'onViewClicked'");
    target.mRbAlbum = Utils.castView(view, R.id.rb_album, "field 'mRbAlbum'", RadioButton.class);
    viewRbAlbum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_text, "field 'mRbText' and method 'onViewClicked'");
    target.mRbText = Utils.castView(view, R.id.rb_text, "field 'mRbText'", RadioButton.class);
    viewRbText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views from here on are only looked up and assigned; no listener is attached to them in this
    // class.
    target.ll_audio_show = Utils.findRequiredViewAsType(source, R.id.ll_audio_show, "field 'll_audio_show'", LinearLayout.class);
    target.ll_text_show = Utils.findRequiredViewAsType(source, R.id.ll_text_show, "field 'll_text_show'", LinearLayout.class);
    target.mRgSubjective = Utils.findRequiredViewAsType(source, R.id.rg_subjective, "field 'mRgSubjective'", RadioGroup.class);
    target.mLlWebContent = Utils.findRequiredViewAsType(source, R.id.ll_web_content, "field 'mLlWebContent'", LinearLayout.class);
    target.ll_my_previous_answer = Utils.findRequiredViewAsType(source, R.id.ll_my_previous_answer, "field 'll_my_previous_answer'", LinearLayout.class);
    target.mLlWebSub = Utils.findRequiredViewAsType(source, R.id.ll_web_sub, "field 'mLlWebSub'", LinearLayout.class);
    target.mRl = Utils.findRequiredViewAsType(source, R.id.rl, "field 'mRl'", RelativeLayout.class);
    // The eight CheckBoxes mirror the eight RadioButtons above, but their ids use upper-case
    // letters (cb_A) where the radio ids use lower case (rb_a). Each id must match the layout
    // exactly.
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
    target.mRbRight = Utils.findRequiredViewAsType(source, R.id.rb_right, "field 'mRbRight'", RadioButton.class);
    target.mRbFalse = Utils.findRequiredViewAsType(source, R.id.rb_false, "field 'mRbFalse'", RadioButton.class);
    target.mRgSelectJudge = Utils.findRequiredViewAsType(source, R.id.rg_select_judge, "field 'mRgSelectJudge'", RadioGroup.class);
    target.answer_text = Utils.findRequiredViewAsType(source, R.id.answer_text, "field 'answer_text'", TextView.class);
    // audio_icon is clickable and bound as an ImageView, so castView throws if the view with this
    // id in the layout is some other type.
    view = Utils.findRequiredView(source, R.id.audio_icon, "field 'audio_icon' and method 'onViewClicked'");
    target.audio_icon = Utils.castView(view, R.id.audio_icon, "field 'audio_icon'", ImageView.class);
    viewAudioIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_answer_text, "field 'deleteAnswerText' and method 'onViewClicked'");
    target.deleteAnswerText = Utils.castView(view, R.id.delete_answer_text, "field 'deleteAnswerText'", TextView.class);
    viewDeleteAnswerText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_audio, "field 'deleteAudio' and method 'onViewClicked'");
    target.deleteAudio = Utils.castView(view, R.id.delete_audio, "field 'deleteAudio'", TextView.class);
    viewDeleteAudio = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.fl_audio_show = Utils.findRequiredViewAsType(source, R.id.fl_audio_show, "field 'fl_audio_show'", FrameLayout.class);
    target.pic_recycler = Utils.findRequiredViewAsType(source, R.id.pic_recycler, "field 'pic_recycler'", RecyclerView.class);
    // The field name and the id differ here (ivRecyclerBinDelete against iv_recycler_btn_delete),
    // so renaming either one means updating this line and the matching line in unbind.
    target.ivRecyclerBinDelete = Utils.findRequiredViewAsType(source, R.id.iv_recycler_btn_delete, "field 'ivRecyclerBinDelete'", ImageView.class);
    // Cast as LinearLayout, so the layout must declare rl_delete on a LinearLayout or a subclass,
    // or binding throws.
    target.rl_delete = Utils.findRequiredViewAsType(source, R.id.rl_delete, "field 'rl_delete'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_commict, "field 'btnCommict' and method 'onViewClicked'");
    // btnCommict and btn_audio are the app's RoundTextView type, so the layout must use that class
    // for both ids.
    target.btnCommict = Utils.castView(view, R.id.btn_commict, "field 'btnCommict'", RoundTextView.class);
    viewBtnCommict = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_audio, "field 'btn_audio' and method 'onViewClicked'");
    target.btn_audio = Utils.castView(view, R.id.btn_audio, "field 'btn_audio'", RoundTextView.class);
    viewBtnAudio = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rv_multi_space_answer = Utils.findRequiredViewAsType(source, R.id.rv_multi_space_answer, "field 'rv_multi_space_answer'", RecyclerView.class);
    // rb_latex is looked up only for its click. No fragment field receives it, which is why the
    // error text names just the method.
    view = Utils.findRequiredView(source, R.id.rb_latex, "method 'onViewClicked'");
    viewRbLatex = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Reads target into a local and clears it first. A second call then hits the null check and
   * throws instead of touching the fields again.
   */
  @Override
  @CallSuper
  public void unbind() {
    PreViewErrorExamDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every fragment view field assigned in the constructor, so the fragment no longer
    // references this view hierarchy after unbinding.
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

    // Each anonymous listener captures the fragment. Clearing the listeners removes that link from
    // the views back to the fragment, and the saved view references are then dropped as well.
    viewRbBroad.setOnClickListener(null);
    viewRbBroad = null;
    viewRbAlbum.setOnClickListener(null);
    viewRbAlbum = null;
    viewRbText.setOnClickListener(null);
    viewRbText = null;
    viewAudioIcon.setOnClickListener(null);
    viewAudioIcon = null;
    viewDeleteAnswerText.setOnClickListener(null);
    viewDeleteAnswerText = null;
    viewDeleteAudio.setOnClickListener(null);
    viewDeleteAudio = null;
    viewBtnCommict.setOnClickListener(null);
    viewBtnCommict = null;
    viewBtnAudio.setOnClickListener(null);
    viewBtnAudio = null;
    viewRbLatex.setOnClickListener(null);
    viewRbLatex = null;
  }
}
