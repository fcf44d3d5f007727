/*
 * Binds the views of the fragment's evaluation-detail layout to the fragment's fields, connects
 * two of those views to its click handler, and undoes all of it in unbind. The constructor fills
 * each field from the given root view. It also keeps the two clickable views in its own fields,
 * because unbind still needs to reach them after the fragment's fields are cleared. unbind may run
 * once after construction, and a second call throws.
 */
package com.norvario.education.preview.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.freedom.lauzy.playpauseviewlib.PlayPauseView;
import com.google.android.flexbox.FlexboxLayout;
import com.norvario.education.R;
import com.norvario.education.view.WaveView;

public class PreviewEvaluationDetailFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind runs; a null value afterwards marks the bindings as cleared.
   */
  private PreviewEvaluationDetailFragment target;

  /**
   * The clickable wave view is kept here so that unbind can remove its listener.
   */
  private View view2131298364;

  /**
   * The clickable recording icon is kept here for the same reason.
   */
  private View view2131297028;

  /**
   * There is no one-argument form, so the caller must pass the root view to search. Each lookup
   * throws if the id is missing from source or the view has a different type, so the layout must
   * contain all twelve ids.
   */
  @UiThread
  public PreviewEvaluationDetailFragment_ViewBinding(final PreviewEvaluationDetailFragment target,
      View source) {
    this.target = target;

    View view;
    target.tv_topic = Utils.findRequiredViewAsType(source, R.id.tv_topic, "field 'tv_topic'", TextView.class);
    target.tv_translation = Utils.findRequiredViewAsType(source, R.id.tv_translation, "field 'tv_translation'", TextView.class);
    target.ll_answer = Utils.findRequiredViewAsType(source, R.id.ll_answer, "field 'll_answer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.wave_view, "field 'waveLineView' and method 'onViewClicked'");
    target.waveLineView = Utils.castView(view, R.id.wave_view, "field 'waveLineView'", WaveView.class);
    view2131298364 = view;
    // The debouncing listener filters rapid repeated clicks before it forwards them. onViewClicked
    // receives the clicked view, so it can tell the wave view from the recording icon.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_recording, "field 'ivRecording' and method 'onViewClicked'");
    target.ivRecording = Utils.castView(view, R.id.iv_recording, "field 'ivRecording'", ImageView.class);
    view2131297028 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ll_con = Utils.findRequiredViewAsType(source, R.id.ll_con, "field 'll_con'", FlexboxLayout.class);
    target.tv_total_score = Utils.findRequiredViewAsType(source, R.id.tv_total_score, "field 'tv_total_score'", TextView.class);
    target.tv_fen = Utils.findRequiredViewAsType(source, R.id.tv_fen, "field 'tv_fen'", TextView.class);
    target.ratingbar = Utils.findRequiredViewAsType(source, R.id.ratingbar, "field 'ratingbar'", RatingBar.class);
    target.play_recording_view = Utils.findRequiredViewAsType(source, R.id.play_recording_view, "field 'play_recording_view'", PlayPauseView.class);
    target.icon_no = Utils.findRequiredViewAsType(source, R.id.icon_no, "field 'icon_no'", ImageView.class);
    target.playPauseView = Utils.findRequiredViewAsType(source, R.id.play_pause_view, "field 'playPauseView'", PlayPauseView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PreviewEvaluationDetailFragment target = this.target;
    // Stops a second unbind, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_topic = null;
    target.tv_translation = null;
    target.ll_answer = null;
    target.waveLineView = null;
    target.ivRecording = null;
    target.ll_con = null;
    target.tv_total_score = null;
    target.tv_fen = null;
    target.ratingbar = null;
    target.play_recording_view = null;
    target.icon_no = null;
    target.playPauseView = null;

    // Removing the listeners drops the anonymous listeners that still reference the fragment.
    view2131298364.setOnClickListener(null);
    view2131298364 = null;
    view2131297028.setOnClickListener(null);
    view2131297028 = null;
  }
}
