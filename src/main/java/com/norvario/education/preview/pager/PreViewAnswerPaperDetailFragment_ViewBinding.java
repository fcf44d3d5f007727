/*
 * Connects the views of a fragment's inflated layout to that fragment's fields and sends clicks on
 * ten of them to the fragment's single onViewClicked handler, then undoes all of it in unbind. The
 * constructor looks up each id under the source view, checks its class, and writes it into the
 * matching target field. For each clickable view it also keeps a private reference, so unbind can
 * detach the listener after the target's own fields are nulled. The binding supports one cycle:
 * construct once, unbind once, because a second unbind throws. Since all ten clicks go to the same
 * method, the fragment has to tell them apart by view id.
 */
package com.norvario.education.preview.pager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvario.education.R;

public class PreViewAnswerPaperDetailFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; unbind uses a null value here to detect a
   * repeated call.
   */
  private PreViewAnswerPaperDetailFragment target;

  /**
   * The ten *Click fields hold the same views that are also stored in typed fields on the target,
   * kept as plain View only so that unbind can still reach them after the target fields are
   * cleared.
   */
  private View rbBroadClick;

  private View rbAlbumClick;

  private View rbTextClick;

  private View rbPenClick;

  private View deleteAnswerTextClick;

  private View rbLatexClick;

  private View tvPaperTitleClick;

  private View btnPreClick;

  private View btnNextClick;

  private View llBigClick;

  /**
   * Each lookup throws if the id is missing under source or the view has another class, using the
   * quoted field description in the message; lookups run in order, so a failure partway leaves the
   * earlier target fields already set.
   */
  @UiThread
  public PreViewAnswerPaperDetailFragment_ViewBinding(final PreViewAnswerPaperDetailFragment target,
      View source) {
    this.target = target;

    // Reused local for views that need both a typed field and a click listener, so each of those
    // is looked up only once.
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
    // findRequiredView followed by castView splits the lookup from the class check, letting the
    // untyped view be kept for the listener and the typed one stored on the fragment.
    view = Utils.findRequiredView(source, R.id.rb_broad, "field 'mRbBroad' and method 'onViewClicked'");
    target.mRbBroad = Utils.castView(view, R.id.rb_broad, "field 'mRbBroad'", RadioButton.class);
    rbBroadClick = view;
    // Butter Knife's debouncing listener drops a second click that arrives before the first has
    // been dispatched, so a fast double tap calls onViewClicked once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through unchanged, which is how the shared handler can switch
        // on its id.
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
    // These containers, the groups and the checkboxes below are only bound to fields and get no
    // listener, so any reaction to them must be set up by the fragment itself.
    target.ll_audio_show = Utils.findRequiredViewAsType(source, R.id.ll_audio_show, "field 'll_audio_show'", LinearLayout.class);
    target.ll_text_show = Utils.findRequiredViewAsType(source, R.id.ll_text_show, "field 'll_text_show'", LinearLayout.class);
    target.mRgSubjective = Utils.findRequiredViewAsType(source, R.id.rg_subjective, "field 'mRgSubjective'", RadioGroup.class);
    target.mLlWebContent = Utils.findRequiredViewAsType(source, R.id.ll_web_content, "field 'mLlWebContent'", LinearLayout.class);
    target.ll_my_previous_answer = Utils.findRequiredViewAsType(source, R.id.ll_my_previous_answer, "field 'll_my_previous_answer'", LinearLayout.class);
    target.mLlWebSub = Utils.findRequiredViewAsType(source, R.id.ll_web_sub, "field 'mLlWebSub'", LinearLayout.class);
    target.mRl = Utils.findRequiredViewAsType(source, R.id.rl, "field 'mRl'", RelativeLayout.class);
    // Checkbox ids use upper-case suffixes (cb_A to cb_H) while the radio buttons above use lower
    // case (rb_a to rb_h); the layout must match this exact spelling.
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
    view = Utils.findRequiredView(source, R.id.rb_pen, "field 'mRbPen' and method 'onViewClicked'");
    target.mRbPen = Utils.castView(view, R.id.rb_pen, "field 'mRbPen'", RadioButton.class);
    rbPenClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRbFalse = Utils.findRequiredViewAsType(source, R.id.rb_false, "field 'mRbFalse'", RadioButton.class);
    target.mRgSelectJudge = Utils.findRequiredViewAsType(source, R.id.rg_select_judge, "field 'mRgSelectJudge'", RadioGroup.class);
    target.answer_text = Utils.findRequiredViewAsType(source, R.id.answer_text, "field 'answer_text'", EditText.class);
    view = Utils.findRequiredView(source, R.id.delete_answer_text, "field 'deleteAnswerText' and method 'onViewClicked'");
    target.deleteAnswerText = Utils.castView(view, R.id.delete_answer_text, "field 'deleteAnswerText'", TextView.class);
    deleteAnswerTextClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.pic_recycler = Utils.findRequiredViewAsType(source, R.id.pic_recycler, "field 'pic_recycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.rb_latex, "field 'rb_latex' and method 'onViewClicked'");
    target.rb_latex = Utils.castView(view, R.id.rb_latex, "field 'rb_latex'", RadioButton.class);
    rbLatexClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rv_multi_space_answer = Utils.findRequiredViewAsType(source, R.id.rv_multi_space_answer, "field 'rv_multi_space_answer'", RecyclerView.class);
    target.btn_audio = Utils.findRequiredViewAsType(source, R.id.btn_audio, "field 'btn_audio'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_paper_title, "field 'tv_paper_title' and method 'onViewClicked'");
    // The field is bound as an ImageView despite its name, so the layout view with this id must be
    // an ImageView or castView throws.
    target.tv_paper_title = Utils.castView(view, R.id.tv_paper_title, "field 'tv_paper_title'", ImageView.class);
    tvPaperTitleClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_count = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tv_count'", TextView.class);
    // btn_pre and btn_next share the same handler as every other clickable view here, so the
    // fragment tells paging apart from answer-mode choices only by id.
    view = Utils.findRequiredView(source, R.id.btn_pre, "field 'btn_pre' and method 'onViewClicked'");
    target.btn_pre = Utils.castView(view, R.id.btn_pre, "field 'btn_pre'", Button.class);
    btnPreClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btn_next' and method 'onViewClicked'");
    target.btn_next = Utils.castView(view, R.id.btn_next, "field 'btn_next'", Button.class);
    btnNextClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_big, "field 'll_big' and method 'onViewClicked'");
    target.ll_big = Utils.castView(view, R.id.ll_big, "field 'll_big'", LinearLayout.class);
    llBigClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ll_multi_space_answer = Utils.findRequiredViewAsType(source, R.id.ll_multi_space_answer, "field 'll_multi_space_answer'", LinearLayout.class);
    target.ll_paper_title = Utils.findRequiredViewAsType(source, R.id.ll_paper_title, "field 'll_paper_title'", LinearLayout.class);
    target.rv_audio = Utils.findRequiredViewAsType(source, R.id.rv_audio, "field 'rv_audio'", RecyclerView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", SeekBar.class);
    target.totalTime = Utils.findRequiredViewAsType(source, R.id.totalTime, "field 'totalTime'", TextView.class);
    target.hs_subject = Utils.findRequiredViewAsType(source, R.id.hs_subject, "field 'hs_subject'", HorizontalScrollView.class);
    target.ll_pic = Utils.findRequiredViewAsType(source, R.id.ll_pic, "field 'll_pic'", LinearLayout.class);
    // The layout id start_time differs from the field name tvStartTime; renaming either side needs
    // this line changed to match.
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.start_time, "field 'tvStartTime'", TextView.class);
  }

  /**
   * Must run only after the constructor has finished, because it dereferences every saved click
   * view without a null check.
   */
  @Override
  @CallSuper
  public void unbind() {
    PreViewAnswerPaperDetailFragment target = this.target;
    // A second call finds target already null and throws here instead of touching views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the work below, while the local copy stays in use, so even a
    // later exception leaves this binding marked as cleared.
    this.target = null;

    // Nulling the fragment's fields drops its references to the old view tree, so that tree can be
    // released while the fragment object lives on; any later access to these fields sees null.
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
    target.mRbPen = null;
    target.mRbFalse = null;
    target.mRgSelectJudge = null;
    target.answer_text = null;
    target.deleteAnswerText = null;
    target.tv_content = null;
    target.pic_recycler = null;
    target.rb_latex = null;
    target.rv_multi_space_answer = null;
    target.btn_audio = null;
    target.tv_paper_title = null;
    target.tv_count = null;
    target.btn_pre = null;
    target.btn_next = null;
    target.ll_big = null;
    target.ll_multi_space_answer = null;
    target.ll_paper_title = null;
    target.rv_audio = null;
    target.seekBar = null;
    target.totalTime = null;
    target.hs_subject = null;
    target.ll_pic = null;
    target.tvStartTime = null;

    // Listeners are removed through the saved references because the matching target fields were
    // nulled above; this stops each view from holding an anonymous listener that refers back to
    // the fragment.
    rbBroadClick.setOnClickListener(null);
    rbBroadClick = null;
    rbAlbumClick.setOnClickListener(null);
    rbAlbumClick = null;
    rbTextClick.setOnClickListener(null);
    rbTextClick = null;
    rbPenClick.setOnClickListener(null);
    rbPenClick = null;
    deleteAnswerTextClick.setOnClickListener(null);
    deleteAnswerTextClick = null;
    rbLatexClick.setOnClickListener(null);
    rbLatexClick = null;
    tvPaperTitleClick.setOnClickListener(null);
    tvPaperTitleClick = null;
    btnPreClick.setOnClickListener(null);
    btnPreClick = null;
    btnNextClick.setOnClickListener(null);
    btnNextClick = null;
    llBigClick.setOnClickListener(null);
    llBigClick = null;
  }
}
