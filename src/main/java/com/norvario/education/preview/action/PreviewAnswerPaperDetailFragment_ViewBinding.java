/*
 * Looks up the fragment's views by resource id inside a given root view, stores each one in a
 * field of the fragment, and routes clicks on ten of them to the fragment's single onViewClicked
 * method. The constructor does all lookups and listener wiring at once. Later, unbind clears the
 * fragment's view fields and detaches those ten listeners. The binding holds the fragment in
 * target and the ten clickable views in its own fields, because unbind still needs them after the
 * fragment's fields are nulled. Construct it once per inflated view on the UI thread and call
 * unbind at most once, since a second call throws.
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
 * Implements Unbinder, so the owner can release every reference to this view hierarchy with a
 * single unbind call.
 */
public class PreviewAnswerPaperDetailFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment only between construction and unbind. It is null afterwards, which is how
   * unbind detects a repeated call.
   */
  private PreviewAnswerPaperDetailFragment target;

  /**
   * These ten fields each keep a clickable view apart from the fragment's own copy, so unbind can
   * still remove its listener after setting the fragment's field to null. The fragment's typed
   * field and this plain View refer to the same object.
   */
  private View rbBroadView;
  private View rbAlbumView;
  private View rbTextView;
  private View audioIconView;
  private View deleteAnswerTextView;
  private View deleteAudioView;
  private View btnCommictView;
  private View rbLatexView;
  private View btnAudioView;
  private View tvPaperTitleView;

  /**
   * Must run on the main thread because it touches views and sets listeners. Every lookup is
   * required: if an id is missing from source, the ButterKnife helper throws an
   * IllegalStateException whose message includes the quoted description, such as "field 'mRbA'". A
   * layout that drops an id therefore fails here rather than later with a null field.
   */
  @UiThread
  public PreviewAnswerPaperDetailFragment_ViewBinding(final PreviewAnswerPaperDetailFragment target,
      View source) {
    this.target = target;

    // Scratch variable reused for each clickable view, holding the untyped lookup result while it
    // is cast, stored for unbind and given a listener.
    View view;
    // findRequiredViewAsType combines lookup and cast, so a view with this id but of another class
    // also fails with an exception naming the field.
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
    // Clickable views are fetched untyped first because the same object must be cast for the
    // fragment field, kept for unbind and given a listener. The description names both the field
    // and the method so an error message points at either.
    view = Utils.findRequiredView(source, R.id.rb_broad, "field 'mRbBroad' and method 'onViewClicked'");
    target.mRbBroad = Utils.castView(view, R.id.rb_broad, "field 'mRbBroad'", RadioButton.class);
    rbBroadView = view;
    // The debouncing listener drops a click that arrives while an earlier click from any such
    // listener is still pending in the same main-thread pass, so a rapid double tap reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All ten listeners call the same method with the clicked view, so the fragment has to
        // tell the sources apart from the view passed in, for example by its id.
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
    target.ll_audio_show = Utils.findRequiredViewAsType(source, R.id.ll_audio_show, "field 'll_audio_show'", LinearLayout.class);
    target.ll_text_show = Utils.findRequiredViewAsType(source, R.id.ll_text_show, "field 'll_text_show'", LinearLayout.class);
    target.mRgSubjective = Utils.findRequiredViewAsType(source, R.id.rg_subjective, "field 'mRgSubjective'", RadioGroup.class);
    target.mLlWebContent = Utils.findRequiredViewAsType(source, R.id.ll_web_content, "field 'mLlWebContent'", LinearLayout.class);
    target.ll_my_previous_answer = Utils.findRequiredViewAsType(source, R.id.ll_my_previous_answer, "field 'll_my_previous_answer'", LinearLayout.class);
    target.mLlWebSub = Utils.findRequiredViewAsType(source, R.id.ll_web_sub, "field 'mLlWebSub'", LinearLayout.class);
    target.mRl = Utils.findRequiredViewAsType(source, R.id.rl, "field 'mRl'", RelativeLayout.class);
    // Eight checkboxes matching the eight radio buttons above are bound only as fields, with no
    // click wiring here, so any handling of them is left to the fragment.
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
    // The judge radio buttons likewise get no listener here; their state is reachable only through
    // these fields.
    target.mRbRight = Utils.findRequiredViewAsType(source, R.id.rb_right, "field 'mRbRight'", RadioButton.class);
    target.mRbFalse = Utils.findRequiredViewAsType(source, R.id.rb_false, "field 'mRbFalse'", RadioButton.class);
    target.mRgSelectJudge = Utils.findRequiredViewAsType(source, R.id.rg_select_judge, "field 'mRgSelectJudge'", RadioGroup.class);
    target.answer_text = Utils.findRequiredViewAsType(source, R.id.answer_text, "field 'answer_text'", TextView.class);
    view = Utils.findRequiredView(source, R.id.audio_icon, "field 'audio_icon' and method 'onViewClicked'");
    target.audio_icon = Utils.castView(view, R.id.audio_icon, "field 'audio_icon'", ImageView.class);
    audioIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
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
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.fl_audio_show = Utils.findRequiredViewAsType(source, R.id.fl_audio_show, "field 'fl_audio_show'", FrameLayout.class);
    target.pic_recycler = Utils.findRequiredViewAsType(source, R.id.pic_recycler, "field 'pic_recycler'", RecyclerView.class);
    // The lookup uses the id, not the field name, so the two may differ as they do here. The field
    // name itself must still match the fragment's declaration exactly.
    target.ivRecyclerBinDelete = Utils.findRequiredViewAsType(source, R.id.iv_recycler_btn_delete, "field 'ivRecyclerBinDelete'", ImageView.class);
    target.rl_delete = Utils.findRequiredViewAsType(source, R.id.rl_delete, "field 'rl_delete'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_commict, "field 'btnCommict' and method 'onViewClicked'");
    target.btnCommict = Utils.castView(view, R.id.btn_commict, "field 'btnCommict'", Button.class);
    btnCommictView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_latex, "field 'rb_latex' and method 'onViewClicked'");
    target.rb_latex = Utils.castView(view, R.id.rb_latex, "field 'rb_latex'", RadioButton.class);
    rbLatexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Plain lookups placed between the clickable ones follow the same required-lookup rule. Each
    // lookup is independent, so their order does not change the result.
    target.ll_multi_space_answer = Utils.findRequiredViewAsType(source, R.id.ll_multi_space_answer, "field 'll_multi_space_answer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_audio, "field 'btn_audio' and method 'onViewClicked'");
    target.btn_audio = Utils.castView(view, R.id.btn_audio, "field 'btn_audio'", Button.class);
    btnAudioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_paper_title, "field 'tv_paper_title' and method 'onViewClicked'");
    // Bound as an ImageView, so the layout element with this id must be an ImageView or a subclass
    // whatever its name suggests; otherwise castView throws.
    target.tv_paper_title = Utils.castView(view, R.id.tv_paper_title, "field 'tv_paper_title'", ImageView.class);
    tvPaperTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * CallSuper makes any subclass override call this method, so the fragment's fields and listeners
   * still get cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    PreviewAnswerPaperDetailFragment target = this.target;
    // Guards against a second unbind. The first call nulls target just below, so a repeat throws
    // instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so from here on the binding holds no reference to the fragment and any later
    // unbind call hits the guard above.
    this.target = null;

    // Nulling every field drops the fragment's references to the view hierarchy, so those views
    // can be collected even while the fragment object is still alive. Fragment code that touches
    // these fields after unbind gets a NullPointerException.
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
    target.rb_latex = null;
    target.ll_multi_space_answer = null;
    target.btn_audio = null;
    target.tv_paper_title = null;

    // Removing each listener breaks the path from the view back to the fragment, because the
    // anonymous listener captures target. The binding's own reference is then dropped as well.
    rbBroadView.setOnClickListener(null);
    rbBroadView = null;
    rbAlbumView.setOnClickListener(null);
    rbAlbumView = null;
    rbTextView.setOnClickListener(null);
    rbTextView = null;
    audioIconView.setOnClickListener(null);
    audioIconView = null;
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
    // Last of the ten. Every view given a listener in the constructor needs a matching pair of
    // lines here, or its listener keeps a reference to the fragment after unbind.
    tvPaperTitleView.setOnClickListener(null);
    tvPaperTitleView = null;
  }
}
