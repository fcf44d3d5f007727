/*
 * Binds the views of the PreViewExperienceActivity layout to the activity's fields and routes
 * clicks on sixteen of them to its single onViewClicked method. The constructor looks up each view
 * by id under a root view and casts it to the field's declared type. For each clickable view it
 * also keeps the raw View in a private field and installs a debouncing listener. unbind reverses
 * this: it clears the activity's fields, then detaches each stored listener. The binding must be
 * built after the activity's content view is set, and unbind may run only once per binding.
 */
package com.norvario.education.preview.pager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.norvario.education.R;

/**
 * Holds the bound activity until unbind; a null target marks the binding as already released. The
 * private View fields exist only for the sixteen clickable views, so unbind can still reach them
 * to remove listeners after the activity's own fields are nulled.
 */
public class PreViewExperienceActivity_ViewBinding implements Unbinder {
  private PreViewExperienceActivity target;

  /**
   * Each of these fields keeps the exact View that received a listener. They are set in the
   * constructor and cleared in unbind, so they are non-null only between those two calls.
   */
  private View btnBlackView;

  private View btnSubmitView;

  private View deleteTvAnswerView;

  private View audioIconView;

  private View deleteAudioView;

  private View videoIconView;

  private View deleteVideoView;

  private View rbTextView;

  private View rbBroadView;

  private View rbAlbumView;

  private View rbAudioView;

  private View rbLatexView;

  private View rbExperienceView;

  private View audioCommitView;

  private View videoCommitView;

  private View rbPaperPenView;

  /**
   * Uses the window's decor view as the search root, so every id is looked up across the whole
   * window. Calling this before the layout is set makes the first required lookup fail.
   */
  @UiThread
  public PreViewExperienceActivity_ViewBinding(PreViewExperienceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lookups run in source order and stop at the first failure. findRequiredView throws when an id
   * is absent and castView throws when the found view is not of the requested class, so a partly
   * built binding is never returned to the caller. The quoted strings only feed those error
   * messages.
   */
  @UiThread
  public PreViewExperienceActivity_ViewBinding(final PreViewExperienceActivity target, View source) {
    this.target = target;

    View view;
    // This pattern repeats for every clickable view: find it, cast it into the activity's field,
    // remember the raw View for unbind, then attach a listener.
    view = Utils.findRequiredView(source, R.id.btn_black, "field 'btn_black' and method 'onViewClicked'");
    target.btn_black = Utils.castView(view, R.id.btn_black, "field 'btn_black'", TextView.class);
    btnBlackView = view;
    // The debouncing listener drops a rapid repeat click before forwarding. The anonymous class
    // captures target, so the view keeps the activity reachable until unbind removes the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view forwards to this same method, so the activity has to tell the
        // sources apart. For example, a tap on the submit button arrives with p0.getId() equal to
        // R.id.btn_submit.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'onViewClicked'");
    target.btn_submit = Utils.castView(view, R.id.btn_submit, "field 'btn_submit'", TextView.class);
    btnSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views with no click handling are bound in one step by findRequiredViewAsType and need no
    // stored View.
    target.mLlComment = Utils.findRequiredViewAsType(source, R.id.ll_comment, "field 'mLlComment'", LinearLayout.class);
    target.ll_text_root = Utils.findRequiredViewAsType(source, R.id.ll_text_root, "field 'll_text_root'", LinearLayout.class);
    target.tv_count = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tv_count'", TextView.class);
    view = Utils.findRequiredView(source, R.id.delete_tv_answer, "field 'deleteTvAnswer' and method 'onViewClicked'");
    target.deleteTvAnswer = Utils.castView(view, R.id.delete_tv_answer, "field 'deleteTvAnswer'", ImageView.class);
    deleteTvAnswerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // rl_delete is cast to LinearLayout; the class named here must match the layout's element at
    // that id or the cast throws.
    target.rl_delete = Utils.findRequiredViewAsType(source, R.id.rl_delete, "field 'rl_delete'", LinearLayout.class);
    target.pic_recycler = Utils.findRequiredViewAsType(source, R.id.pic_recycler, "field 'pic_recycler'", RecyclerView.class);
    target.ll_audio_root = Utils.findRequiredViewAsType(source, R.id.ll_audio_root, "field 'll_audio_root'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.audio_icon, "field 'audioIcon' and method 'onViewClicked'");
    target.audioIcon = Utils.castView(view, R.id.audio_icon, "field 'audioIcon'", ImageView.class);
    audioIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_total = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tv_total'", TextView.class);
    view = Utils.findRequiredView(source, R.id.delete_audio, "field 'deleteAudio' and method 'onViewClicked'");
    target.deleteAudio = Utils.castView(view, R.id.delete_audio, "field 'deleteAudio'", ImageView.class);
    deleteAudioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ll_video_root = Utils.findRequiredViewAsType(source, R.id.ll_video_root, "field 'll_video_root'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.video_icon, "field 'videoIcon' and method 'onViewClicked'");
    target.videoIcon = Utils.castView(view, R.id.video_icon, "field 'videoIcon'", ImageView.class);
    videoIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_video, "field 'deleteVideo' and method 'onViewClicked'");
    target.deleteVideo = Utils.castView(view, R.id.delete_video, "field 'deleteVideo'", ImageView.class);
    deleteVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The rb_* views are bound as ImageView and each gets its own listener. Nothing here makes
    // them mutually exclusive, so any selection logic among them happens in onViewClicked.
    view = Utils.findRequiredView(source, R.id.rb_text, "field 'rbText' and method 'onViewClicked'");
    target.rbText = Utils.castView(view, R.id.rb_text, "field 'rbText'", ImageView.class);
    rbTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_broad, "field 'rbBroad' and method 'onViewClicked'");
    target.rbBroad = Utils.castView(view, R.id.rb_broad, "field 'rbBroad'", ImageView.class);
    rbBroadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_album, "field 'rbAlbum' and method 'onViewClicked'");
    target.rbAlbum = Utils.castView(view, R.id.rb_album, "field 'rbAlbum'", ImageView.class);
    rbAlbumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_audio, "field 'rbAudio' and method 'onViewClicked'");
    target.rbAudio = Utils.castView(view, R.id.rb_audio, "field 'rbAudio'", ImageView.class);
    rbAudioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_latex, "field 'rb_latex' and method 'onViewClicked'");
    target.rb_latex = Utils.castView(view, R.id.rb_latex, "field 'rb_latex'", ImageView.class);
    rbLatexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_experience, "field 'rb_experience' and method 'onViewClicked'");
    target.rb_experience = Utils.castView(view, R.id.rb_experience, "field 'rb_experience'", ImageView.class);
    rbExperienceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rgSubjective = Utils.findRequiredViewAsType(source, R.id.rg_subjective, "field 'rgSubjective'", LinearLayout.class);
    target.tvAnswer = Utils.findRequiredViewAsType(source, R.id.tv_answer, "field 'tvAnswer'", EditText.class);
    // Both progress bars use the external CircleProgressBar class, so the layout has to declare
    // that class at these ids for the casts to pass.
    target.audio_progressbar = Utils.findRequiredViewAsType(source, R.id.audio_progressbar, "field 'audio_progressbar'", CircleProgressBar.class);
    target.video_progressbar = Utils.findRequiredViewAsType(source, R.id.video_progressbar, "field 'video_progressbar'", CircleProgressBar.class);
    target.ll_pro = Utils.findRequiredViewAsType(source, R.id.ll_pro, "field 'll_pro'", LinearLayout.class);
    target.tv_size = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'tv_size'", TextView.class);
    view = Utils.findRequiredView(source, R.id.audio_commit, "field 'audio_commit' and method 'onViewClicked'");
    target.audio_commit = Utils.castView(view, R.id.audio_commit, "field 'audio_commit'", TextView.class);
    audioCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ll_video = Utils.findRequiredViewAsType(source, R.id.ll_video, "field 'll_video'", LinearLayout.class);
    target.tv_video_size = Utils.findRequiredViewAsType(source, R.id.tv_video_size, "field 'tv_video_size'", TextView.class);
    view = Utils.findRequiredView(source, R.id.video_commit, "field 'video_commit' and method 'onViewClicked'");
    target.video_commit = Utils.castView(view, R.id.video_commit, "field 'video_commit'", TextView.class);
    videoCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvImageText = Utils.findRequiredViewAsType(source, R.id.tv_image_text, "field 'tvImageText'", TextView.class);
    target.ivVideoPlay = Utils.findRequiredViewAsType(source, R.id.iv_video_play, "field 'ivVideoPlay'", ImageView.class);
    // The field rlTitle is filled from id rl2, so the field name and the layout id differ here.
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl2, "field 'rlTitle'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rb_paper_pen, "field 'rbPaperPen' and method 'onViewClicked'");
    target.rbPaperPen = Utils.castView(view, R.id.rb_paper_pen, "field 'rbPaperPen'", ImageView.class);
    rbPaperPenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Releases the binding by copying target to a local, marking the binding cleared, then nulling
   * the activity's fields. The views can then be collected along with the old layout. A second
   * call finds target null and throws IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    PreViewExperienceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this.target before any other step means that even if a later step throws, the
    // binding is already marked released.
    this.target = null;

    target.btn_black = null;
    target.btn_submit = null;
    target.mLlComment = null;
    target.ll_text_root = null;
    target.tv_count = null;
    target.deleteTvAnswer = null;
    target.rl_delete = null;
    target.pic_recycler = null;
    target.ll_audio_root = null;
    target.audioIcon = null;
    target.tv_total = null;
    target.deleteAudio = null;
    target.ll_video_root = null;
    target.videoIcon = null;
    target.deleteVideo = null;
    target.rbText = null;
    target.rbBroad = null;
    target.rbAlbum = null;
    target.rbAudio = null;
    target.rb_latex = null;
    target.rb_experience = null;
    target.rgSubjective = null;
    target.tvAnswer = null;
    target.audio_progressbar = null;
    target.video_progressbar = null;
    target.ll_pro = null;
    target.tv_size = null;
    target.audio_commit = null;
    target.ll_video = null;
    target.tv_video_size = null;
    target.video_commit = null;
    target.tvTitle = null;
    target.tvImageText = null;
    target.ivVideoPlay = null;
    target.rlTitle = null;
    target.rbPaperPen = null;

    // Listeners are removed through the stored Views, not the activity fields, which are already
    // null at this point. Removing them drops each anonymous listener's reference to the activity.
    btnBlackView.setOnClickListener(null);
    btnBlackView = null;
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
    deleteTvAnswerView.setOnClickListener(null);
    deleteTvAnswerView = null;
    audioIconView.setOnClickListener(null);
    audioIconView = null;
    deleteAudioView.setOnClickListener(null);
    deleteAudioView = null;
    videoIconView.setOnClickListener(null);
    videoIconView = null;
    deleteVideoView.setOnClickListener(null);
    deleteVideoView = null;
    rbTextView.setOnClickListener(null);
    rbTextView = null;
    rbBroadView.setOnClickListener(null);
    rbBroadView = null;
    rbAlbumView.setOnClickListener(null);
    rbAlbumView = null;
    rbAudioView.setOnClickListener(null);
    rbAudioView = null;
    rbLatexView.setOnClickListener(null);
    rbLatexView = null;
    rbExperienceView.setOnClickListener(null);
    rbExperienceView = null;
    audioCommitView.setOnClickListener(null);
    audioCommitView = null;
    videoCommitView.setOnClickListener(null);
    videoCommitView = null;
    rbPaperPenView.setOnClickListener(null);
    rbPaperPenView = null;
  }
}
