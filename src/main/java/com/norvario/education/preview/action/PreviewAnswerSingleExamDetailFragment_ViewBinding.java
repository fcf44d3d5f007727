/*
 * Ties the views of the fragment's inflated layout to the fragment's fields and routes their
 * clicks to it, then undoes both when unbind runs. The constructor looks up each view by resource
 * id under the source view, casts it to the expected widget class and stores it on the target.
 * Nine clickable views also get a debouncing listener that forwards to the fragment's
 * onViewClicked, and this object keeps its own reference to each of them. unbind must run once,
 * after the constructor: it clears the fragment's fields, detaches those nine listeners and drops
 * its references. A second call throws.
 */
package com.norvario.education.preview.action;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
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
import com.norvario.education.ninegrid.NineGridViewStu;

public class PreviewAnswerSingleExamDetailFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled in. It becomes null in unbind, and that null is how a
   * repeated unbind is detected.
   */
  private PreviewAnswerSingleExamDetailFragment target;

  /**
   * The nine clickable views, kept as plain View references. unbind clears the fragment's own
   * fields before it removes the listeners, so it still needs these references to reach the views
   * afterwards.
   */
  private View rbBroadView;
  private View rbAlbumView;
  private View rbTextView;
  private View rbAnswerAudioIconView;
  private View deleteAnswerTextView;
  private View deleteAudioView;
  private View btnCommictView;
  private View rbLatexView;
  private View btnAudioView;

  /**
   * Must run on the UI thread. The lookup helpers throw if an id is missing from source or the
   * view has another class, so a mismatched layout fails here instead of surfacing later as a null
   * field.
   */
  @UiThread
  public PreviewAnswerSingleExamDetailFragment_ViewBinding(final PreviewAnswerSingleExamDetailFragment target, View source) {
    this.target = target;

    // Eight single-choice radio buttons, A to H, are each looked up by their own id. The quoted
    // description only feeds the error message if the lookup fails.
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
    // Clickable views are found first as plain Views and then cast. The uncast view is kept for
    // listener removal, and the description names both the field and the handler so a failure
    // message shows what needed the view.
    View view = Utils.findRequiredView(source, R.id.rb_broad, "field 'mRbBroad' and method 'onViewClicked'");
    target.mRbBroad = Utils.castView(view, R.id.rb_broad, "field 'mRbBroad'", RadioButton.class);
    rbBroadView = view;
    // The debouncing listener drops a click that arrives before its posted re-enable has run. A
    // quick double tap therefore reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All nine listeners call the same onViewClicked with the clicked view, so the fragment
        // has to tell the sources apart itself, for example by the view's id. The anonymous class
        // captures target, so the view holds the fragment while this listener stays attached.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_album, "field 'mRbAlbum' and method 'onViewClicked'");
    target.mRbAlbum = Utils.castView(view, R.id.rb_album, "field 'mRbAlbum'", RadioButton.class);
    rbAlbumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_text, "field 'mRbText' and method 'onViewClicked'");
    target.mRbText = Utils.castView(view, R.id.rb_text, "field 'mRbText'", RadioButton.class);
    rbTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // From here, views that only need a field get a single typed lookup and no listener.
    target.mRgSubjective = Utils.findRequiredViewAsType(source, R.id.rg_subjective, "field 'mRgSubjective'", RadioGroup.class);
    target.mLlWebContent = Utils.findRequiredViewAsType(source, R.id.ll_web_content, "field 'mLlWebContent'", LinearLayout.class);
    target.ll_my_previous_answer = Utils.findRequiredViewAsType(source, R.id.ll_my_previous_answer, "field 'll_my_previous_answer'", LinearLayout.class);
    target.mLlWebSub = Utils.findRequiredViewAsType(source, R.id.ll_web_sub, "field 'mLlWebSub'", LinearLayout.class);
    target.mRl = Utils.findRequiredViewAsType(source, R.id.rl, "field 'mRl'", RelativeLayout.class);
    // The multi-choice checkbox ids use capital letters (cb_A to cb_H), unlike the lower-case
    // radio ids. Each id here must match the layout exactly or this constructor throws.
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
    // Right/false radio buttons and their group, kept apart from the lettered single-choice group
    // above.
    target.mRbRight = Utils.findRequiredViewAsType(source, R.id.rb_right, "field 'mRbRight'", RadioButton.class);
    target.mRbFalse = Utils.findRequiredViewAsType(source, R.id.rb_false, "field 'mRbFalse'", RadioButton.class);
    target.mRgSelectJudge = Utils.findRequiredViewAsType(source, R.id.rg_select_judge, "field 'mRgSelectJudge'", RadioGroup.class);
    target.answer_text = Utils.findRequiredViewAsType(source, R.id.answer_text, "field 'answer_text'", TextView.class);
    target.score = Utils.findRequiredViewAsType(source, R.id.score, "field 'score'", TextView.class);
    // Cast to ImageView, not a button, but it is wired to the same click handler as the others.
    // Its reference is kept as rbAnswerAudioIconView.
    view = Utils.findRequiredView(source, R.id.audio_icon, "field 'audio_icon' and method 'onViewClicked'");
    target.audio_icon = Utils.castView(view, R.id.audio_icon, "field 'audio_icon'", ImageView.class);
    rbAnswerAudioIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llAnswer = Utils.findRequiredViewAsType(source, R.id.ll_answer, "field 'llAnswer'", LinearLayout.class);
    target.llExplain = Utils.findRequiredViewAsType(source, R.id.ll_explain, "field 'llExplain'", LinearLayout.class);
    // The two delete controls are TextViews that take clicks. Each keeps its own stored view so
    // unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.delete_answer_text, "field 'deleteAnswerText' and method 'onViewClicked'");
    target.deleteAnswerText = Utils.castView(view, R.id.delete_answer_text, "field 'deleteAnswerText'", TextView.class);
    deleteAnswerTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_audio, "field 'deleteAudio' and method 'onViewClicked'");
    target.deleteAudio = Utils.castView(view, R.id.delete_audio, "field 'deleteAudio'", TextView.class);
    deleteAudioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Plain lookups for the picture list, its delete icon and the show/answer containers. None of
    // them get listeners here.
    target.pic_recycler = Utils.findRequiredViewAsType(source, R.id.pic_recycler, "field 'pic_recycler'", RecyclerView.class);
    target.ivRecyclerBinDelete = Utils.findRequiredViewAsType(source, R.id.iv_recycler_btn_delete, "field 'ivRecyclerBinDelete'", ImageView.class);
    target.rl_delete = Utils.findRequiredViewAsType(source, R.id.rl_delete, "field 'rl_delete'", RelativeLayout.class);
    target.ll_text_show = Utils.findRequiredViewAsType(source, R.id.ll_text_show, "field 'll_text_show'", LinearLayout.class);
    target.ll_audio_show = Utils.findRequiredViewAsType(source, R.id.ll_audio_show, "field 'll_audio_show'", LinearLayout.class);
    target.ll_multi_space_answer = Utils.findRequiredViewAsType(source, R.id.ll_multi_space_answer, "field 'll_multi_space_answer'", LinearLayout.class);
    // The submit-style button also forwards to onViewClicked, so any handling of it lives in the
    // fragment's dispatch.
    view = Utils.findRequiredView(source, R.id.btn_commict, "field 'btnCommict' and method 'onViewClicked'");
    target.btnCommict = Utils.castView(view, R.id.btn_commict, "field 'btnCommict'", Button.class);
    btnCommictView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The cast needs the view at this id to be a NineGridViewStu or a subclass of it. Any other
    // class in the layout makes the constructor throw.
    target.ngv = Utils.findRequiredViewAsType(source, R.id.ngv, "field 'ngv'", NineGridViewStu.class);
    target.student_comment = Utils.findRequiredViewAsType(source, R.id.student_comment, "field 'student_comment'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rb_latex, "field 'rb_latex' and method 'onViewClicked'");
    target.rb_latex = Utils.castView(view, R.id.rb_latex, "field 'rb_latex'", RadioButton.class);
    rbLatexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_percent = Utils.findRequiredViewAsType(source, R.id.tv_percent, "field 'tv_percent'", TextView.class);
    // The last clickable view. It gets the same debouncing forwarder as the other eight.
    view = Utils.findRequiredView(source, R.id.btn_audio, "field 'btn_audio' and method 'onViewClicked'");
    target.btn_audio = Utils.castView(view, R.id.btn_audio, "field 'btn_audio'", Button.class);
    btnAudioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_motify = Utils.findRequiredViewAsType(source, R.id.tv_motify, "field 'tv_motify'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads the target into a local and clears the field before any other work, so a second call,
    // even from inside this method, hits the check below.
    PreviewAnswerSingleExamDetailFragment target = this.target;
    // A second unbind throws instead of silently doing nothing. Callers must call it exactly once
    // per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field the constructor set, so the fragment stops referencing views of a layout
    // it no longer shows.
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
    target.score = null;
    target.audio_icon = null;
    target.llAnswer = null;
    target.llExplain = null;
    target.deleteAnswerText = null;
    target.deleteAudio = null;
    target.pic_recycler = null;
    target.ivRecyclerBinDelete = null;
    target.rl_delete = null;
    target.ll_text_show = null;
    target.ll_audio_show = null;
    target.ll_multi_space_answer = null;
    target.btnCommict = null;
    target.ngv = null;
    target.student_comment = null;
    target.rb_latex = null;
    target.tv_percent = null;
    target.btn_audio = null;
    target.tv_motify = null;

    // Listeners are removed through the stored views because the fragment's fields are already
    // null. Detaching them also frees the captured fragment from views that may outlive it, and a
    // click after unbind no longer reaches onViewClicked.
    rbBroadView.setOnClickListener(null);
    rbBroadView = null;
    rbAlbumView.setOnClickListener(null);
    rbAlbumView = null;
    rbTextView.setOnClickListener(null);
    rbTextView = null;
    rbAnswerAudioIconView.setOnClickListener(null);
    rbAnswerAudioIconView = null;
    deleteAnswerTextView.setOnClickListener(null);
    deleteAnswerTextView = null;
    deleteAudioView.setOnClickListener(null);
    deleteAudioView = null;
    btnCommictView.setOnClickListener(null);
    btnCommictView = null;
    rbLatexView.setOnClickListener(null);
    rbLatexView = null;
    btnAudioView.setOnClickListener(null);
    btnAudioView = null;
  }
}
