/*
 * Links a MultiMediaQuestion to its inflated layout. The constructor looks up each view by id and
 * stores it in the matching field of the target. It also routes clicks on the four radio buttons
 * and on the delete-text view to onViewClicked through debouncing listeners. unbind clears all of
 * those fields and listeners so the target no longer holds the views, and it can succeed only once
 * per binding.
 */
package com.norvario.education.preview.pager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvario.education.R;

public class MultiMediaQuestion_ViewBinding implements Unbinder {
  private MultiMediaQuestion target;

  /**
   * Kept so that unbind can detach the click listeners after it has already nulled the target's
   * fields.
   */
  private View clickViewRbText;
  private View clickViewRbBroad;
  private View clickViewRbAlbum;
  private View clickViewRbLatex;
  private View clickViewDeleteAnswerText;
  @UiThread
  public MultiMediaQuestion_ViewBinding(MultiMediaQuestion target, View source) {
    this.target = target;

    // findRequiredViewAsType throws with the given description when the id is absent or the view
    // has another type, so a layout mismatch fails at bind time.
    target.picRecycler = Utils.findRequiredViewAsType(source, R.id.pic_recycler, "field 'picRecycler'", RecyclerView.class);
    target.audioIcon = Utils.findRequiredViewAsType(source, R.id.audio_icon, "field 'audioIcon'", ImageView.class);
    target.flAudioShow = Utils.findRequiredViewAsType(source, R.id.fl_audio_show, "field 'flAudioShow'", FrameLayout.class);
    target.deleteAudio = Utils.findRequiredViewAsType(source, R.id.delete_audio, "field 'deleteAudio'", TextView.class);
    target.llAudioShow = Utils.findRequiredViewAsType(source, R.id.ll_audio_show, "field 'llAudioShow'", LinearLayout.class);
    View view;
    // Each clickable view is found once, cast into its field, remembered for unbind and given a
    // listener. The description names both the field and the method for the error message.
    view = Utils.findRequiredView(source, R.id.rb_text, "field 'rbText' and method 'onViewClicked'");
    target.rbText = Utils.castView(view, R.id.rb_text, "field 'rbText'", RadioButton.class);
    clickViewRbText = view;
    // DebouncingOnClickListener ignores further clicks until its re-enable step runs on the main
    // thread, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_broad, "field 'rbBroad' and method 'onViewClicked'");
    target.rbBroad = Utils.castView(view, R.id.rb_broad, "field 'rbBroad'", RadioButton.class);
    clickViewRbBroad = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_album, "field 'rbAlbum' and method 'onViewClicked'");
    target.rbAlbum = Utils.castView(view, R.id.rb_album, "field 'rbAlbum'", RadioButton.class);
    clickViewRbAlbum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_latex, "field 'rbLatex' and method 'onViewClicked'");
    target.rbLatex = Utils.castView(view, R.id.rb_latex, "field 'rbLatex'", RadioButton.class);
    clickViewRbLatex = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.rgSubjective = Utils.findRequiredViewAsType(source, R.id.rg_subjective, "field 'rgSubjective'", RadioGroup.class);
    target.answerText = Utils.findRequiredViewAsType(source, R.id.answer_text, "field 'answerText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.delete_answer_text, "field 'deleteAnswerText' and method 'onViewClicked'");
    target.deleteAnswerText = Utils.castView(view, R.id.delete_answer_text, "field 'deleteAnswerText'", TextView.class);
    clickViewDeleteAnswerText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.llTextShow = Utils.findRequiredViewAsType(source, R.id.ll_text_show, "field 'llTextShow'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MultiMediaQuestion target = this.target;
    // Since target is set to null just below, a second call to unbind throws
    // IllegalStateException.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.picRecycler = null;
    target.audioIcon = null;
    target.flAudioShow = null;
    target.deleteAudio = null;
    target.llAudioShow = null;
    target.rbText = null;
    target.rbBroad = null;
    target.rbAlbum = null;
    target.rbLatex = null;
    target.rgSubjective = null;
    target.answerText = null;
    target.deleteAnswerText = null;
    target.llTextShow = null;

    // Listeners are removed through the stored views because the target's own fields were already
    // set to null above.
    clickViewRbText.setOnClickListener(null);
    clickViewRbText = null;
    clickViewRbBroad.setOnClickListener(null);
    clickViewRbBroad = null;
    clickViewRbAlbum.setOnClickListener(null);
    clickViewRbAlbum = null;
    clickViewRbLatex.setOnClickListener(null);
    clickViewRbLatex = null;
    clickViewDeleteAnswerText.setOnClickListener(null);
    clickViewDeleteAnswerText = null;
  }
}
