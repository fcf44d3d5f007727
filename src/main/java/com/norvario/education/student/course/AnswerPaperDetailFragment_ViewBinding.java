/*
 * Connects an AnswerPaperDetailFragment to the views of its inflated layout and wires eleven of
 * those views to the fragment's single onViewClicked handler. The constructor looks up every id
 * under a root view and stores most results in fields of the fragment. For clickable views it also
 * keeps the view in a field of this class and attaches a debounced listener. unbind reverses both
 * steps: it clears the fragment's fields, then detaches each listener and drops the saved view.
 * The constructor must run before unbind, and unbind may run only once.
 */
package com.norvario.education.student.course;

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

public class AnswerPaperDetailFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; unbind uses null here to reject a second call.
   */
  private AnswerPaperDetailFragment target;

  /**
   * Each click field holds one view that received a listener, kept apart from the fragment's
   * fields so unbind can still reach the view after those fields are nulled; tvPaperTitleClick has
   * no matching fragment field at all.
   */
  private View rbBroadClick;
  private View rbAlbumClick;
  private View rbTextClick;
  private View rbLatexClick;
  private View audioIconClick;
  private View deleteIvClick;
  private View deleteAnswerTextClick;
  private View deleteAudioClick;
  private View btnCommictClick;
  private View btnAudioClick;
  private View tvPaperTitleClick;

  /**
   * target is final because each anonymous listener captures it, so every listener holds the
   * fragment until unbind removes it from its view.
   */
  @UiThread
  public AnswerPaperDetailFragment_ViewBinding(final AnswerPaperDetailFragment target, View source) {
    this.target = target;

    // Reused for every view that needs both a field and a listener, since the listener is set on
    // the plain View returned by the lookup.
    View view;
    target.fl_audio_show = Utils.findRequiredViewAsType(source, R.id.fl_audio_show, "field 'fl_audio_show'", FrameLayout.class);
    target.ll_text_show = Utils.findRequiredViewAsType(source, R.id.ll_text_show, "field 'll_text_show'", LinearLayout.class);
    target.ll_picture_show = Utils.findRequiredViewAsType(source, R.id.ll_picture_show, "field 'll_picture_show'", LinearLayout.class);
    target.ll_audio_show = Utils.findRequiredViewAsType(source, R.id.ll_audio_show, "field 'll_audio_show'", LinearLayout.class);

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
    // Finding and casting in two steps keeps the uncast View for the listener. The text names both
    // the field and the method, so a missing id reports which binding failed, while a wrong view
    // type fails in castView with only the field text.
    view = Utils.findRequiredView(source, R.id.rb_broad, "field 'mRbBroad' and method 'onViewClicked'");
    target.mRbBroad = Utils.castView(view, R.id.rb_broad, "field 'mRbBroad'", RadioButton.class);
    rbBroadClick = view;
    // DebouncingOnClickListener forwards a click to doClick only while clicks are enabled, then
    // disables them and posts a re-enable to the main thread. A double tap on one button, or taps
    // on two such views before that post runs, therefore reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener passes the clicked view to the same onViewClicked, so the view itself is
        // the only thing that tells the handler which control was used; for example, after a tap
        // on rb_album its id is R.id.rb_album.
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
    view = Utils.findRequiredView(source, R.id.rb_latex, "field 'mRbLatex' and method 'onViewClicked'");
    target.mRbLatex = Utils.castView(view, R.id.rb_latex, "field 'mRbLatex'", RadioButton.class);
    rbLatexClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Plain lookups with no listener: these views are only stored in the fragment, and a missing
    // id throws just as for the clickable ones.
    target.mRgSubjective = Utils.findRequiredViewAsType(source, R.id.rg_subjective, "field 'mRgSubjective'", RadioGroup.class);
    target.mIv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'mIv'", ImageView.class);
    target.mLlWebContent = Utils.findRequiredViewAsType(source, R.id.ll_web_content, "field 'mLlWebContent'", LinearLayout.class);
    target.ll_my_previous_answer = Utils.findRequiredViewAsType(source, R.id.ll_my_previous_answer, "field 'll_my_previous_answer'", LinearLayout.class);
    target.mLlWebSub = Utils.findRequiredViewAsType(source, R.id.ll_web_sub, "field 'mLlWebSub'", LinearLayout.class);
    target.mRl = Utils.findRequiredViewAsType(source, R.id.rl, "field 'mRl'", RelativeLayout.class);


    // Multiple-choice options A to H as CheckBoxes, plus their scroll and container views; all
    // eight ids must be present in the layout even if a question uses fewer.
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

    // True/false choices in a separate RadioGroup, which lets at most one of its RadioButtons be
    // checked.
    target.mRbRight = Utils.findRequiredViewAsType(source, R.id.rb_right, "field 'mRbRight'", RadioButton.class);
    target.mRbFalse = Utils.findRequiredViewAsType(source, R.id.rb_false, "field 'mRbFalse'", RadioButton.class);
    target.mRgSelectJudge = Utils.findRequiredViewAsType(source, R.id.rg_select_judge, "field 'mRgSelectJudge'", RadioGroup.class);


    target.answer_text = Utils.findRequiredViewAsType(source, R.id.answer_text, "field 'answer_text'", TextView.class);
    // From here, audio_icon and the three delete views route to onViewClicked through the same
    // find-then-cast pattern used for the radio buttons above.
    view = Utils.findRequiredView(source, R.id.audio_icon, "field 'audio_icon' and method 'onViewClicked'");
    target.audio_icon = Utils.castView(view, R.id.audio_icon, "field 'audio_icon'", ImageView.class);
    audioIconClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_iv, "field 'deleteIv' and method 'onViewClicked'");
    target.deleteIv = Utils.castView(view, R.id.delete_iv, "field 'deleteIv'", TextView.class);
    deleteIvClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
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
    target.rv_multi_space_answer = Utils.findRequiredViewAsType(source, R.id.rv_multi_space_answer, "field 'rv_multi_space_answer'", RecyclerView.class);
    // btnCommict is cast to RoundTextView, so the view at btn_commict in the layout must be that
    // class or castView throws.
    view = Utils.findRequiredView(source, R.id.btn_commict, "field 'btnCommict' and method 'onViewClicked'");
    target.btnCommict = Utils.castView(view, R.id.btn_commict, "field 'btnCommict'", RoundTextView.class);
    btnCommictClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rl_delete = Utils.findRequiredViewAsType(source, R.id.rl_delete, "field 'rl_delete'", RelativeLayout.class);

    target.pic_recycler = Utils.findRequiredViewAsType(source, R.id.pic_recycler, "field 'pic_recycler'", RecyclerView.class);
    target.ivRecyclerBinDelete = Utils.findRequiredViewAsType(source, R.id.iv_recycler_btn_delete, "field 'ivRecyclerBinDelete'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_audio, "field 'btn_audio' and method 'onViewClicked'");
    target.btn_audio = Utils.castView(view, R.id.btn_audio, "field 'btn_audio'", RoundTextView.class);
    btnAudioClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The field is filled from the ll_paper_title id and cast to PagerAudioView, while the click
    // listener below sits on tv_paper_title; the two ids are separate lookups.
    target.pagerAudioView = Utils.findRequiredViewAsType(source, R.id.ll_paper_title, "field 'pagerAudioView'", PagerAudioView.class);
    // Only a method is bound for tv_paper_title, so the description names no field and the
    // fragment gets no reference; the view lives only in tvPaperTitleClick.
    view = Utils.findRequiredView(source, R.id.tv_paper_title, "method 'onViewClicked'");
    tvPaperTitleClick = view;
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
    AnswerPaperDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every fragment field set in the constructor, so the fragment holds no views from a
    // discarded layout; each new binding needs a matching line here.
    target.fl_audio_show = null;
    target.ll_text_show = null;
    target.ll_picture_show = null;
    target.ll_audio_show = null;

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
    target.mRbLatex = null;
    target.mRgSubjective = null;
    target.mIv = null;
    target.mLlWebContent = null;
    target.ll_my_previous_answer = null;
    target.mLlWebSub = null;
    target.mRl = null;
    target.mCbA=null;
    target.mCbB=null;
    target.mCbC=null;
    target.mCbD=null;
    target.mCbE=null;
    target.mCbF=null;
    target.mCbG=null;
    target.mCbH=null;
    target.hsSelectMulti=null;
    target.mLlSelectMulti=null;

    target.mRbRight=null;
    target.mRbFalse=null;
    target.mRgSelectJudge=null;
    target.answer_text = null;
    target.audio_icon = null;
    target.deleteIv = null;
    target.deleteAnswerText = null;
    target.deleteAudio = null;
    target.tv_content = null;
    target.rv_multi_space_answer = null;
    target.btnCommict = null;
    target.rl_delete = null;

    target.pic_recycler = null;
    target.ivRecyclerBinDelete = null;
    target.btn_audio = null;
    target.pagerAudioView = null;

    // Removing each listener releases the anonymous listener, and with it the captured fragment,
    // from the view. Every click field is used without a null check, so the constructor must have
    // completed before unbind runs.
    rbBroadClick.setOnClickListener(null);
    rbBroadClick = null;
    rbAlbumClick.setOnClickListener(null);
    rbAlbumClick = null;
    rbTextClick.setOnClickListener(null);
    rbTextClick = null;
    rbLatexClick.setOnClickListener(null);
    rbLatexClick = null;
    audioIconClick.setOnClickListener(null);
    audioIconClick = null;
    deleteIvClick.setOnClickListener(null);
    deleteIvClick = null;
    deleteAnswerTextClick.setOnClickListener(null);
    deleteAnswerTextClick = null;
    deleteAudioClick.setOnClickListener(null);
    deleteAudioClick = null;
    btnCommictClick.setOnClickListener(null);
    btnCommictClick = null;
    btnAudioClick.setOnClickListener(null);
    btnAudioClick = null;
    // tvPaperTitleClick is detached like the others even though no fragment field refers to its
    // view.
    tvPaperTitleClick.setOnClickListener(null);
    tvPaperTitleClick = null;
  }
}
