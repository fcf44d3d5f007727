/*
 * Binds the views of a CommentActivity to its fields and routes clicks on the list and the send
 * button to its onViewClicked, then undoes all of it in unbind. The constructor must run on the UI
 * thread after the layout is set, and unbind may be called only once.
 */
package com.norvario.education.student.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvario.education.R;
import com.norvario.education.view.ContainsEmojiEditText;

public class CommentActivity_ViewBinding implements Unbinder {
  private CommentActivity target;

  private View rvView;

  private View tvSendView;

  @UiThread
  public CommentActivity_ViewBinding(CommentActivity target) {
    // The decor view serves as the search root, so every bound id must exist in the activity's
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommentActivity_ViewBinding(final CommentActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type fails here with the field name in the message,
    // rather than leaving a null field.
    view = Utils.findRequiredView(source, R.id.rv, "field 'mRv' and method 'onViewClicked'");
    target.mRv = Utils.castView(view, R.id.rv, "field 'mRv'", RecyclerView.class);
    rvView = view;
    // Repeated clicks in quick succession are collapsed into one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLlComment = Utils.findRequiredViewAsType(source, R.id.ll_comment, "field 'mLlComment'", RelativeLayout.class);
    target.mEtContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'mEtContent'", ContainsEmojiEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_send, "field 'mTvSend' and method 'onViewClicked'");
    target.mTvSend = Utils.castView(view, R.id.tv_send, "field 'mTvSend'", TextView.class);
    tvSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.headview_activity_discuss_comment_title = Utils.findRequiredViewAsType(source, R.id.headview_activity_discuss_comment_title, "field 'headview_activity_discuss_comment_title'", TextView.class);
    target.headview_activity_discuss_comment_back = Utils.findRequiredViewAsType(source, R.id.headview_activity_discuss_comment_back, "field 'headview_activity_discuss_comment_back'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentActivity target = this.target;
    // A second unbind throws, since the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRv = null;
    target.mLlComment = null;
    target.mEtContent = null;
    target.mTvSend = null;
    target.headview_activity_discuss_comment_title = null;
    target.headview_activity_discuss_comment_back = null;

    // The listeners are removed so the views no longer hold the activity through them.
    rvView.setOnClickListener(null);
    rvView = null;
    tvSendView.setOnClickListener(null);
    tvSendView = null;
  }
}
