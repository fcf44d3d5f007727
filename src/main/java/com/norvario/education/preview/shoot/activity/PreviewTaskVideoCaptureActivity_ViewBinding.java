/*
 * Butter Knife style view binding for the video capture screen. The constructor looks up every
 * required view by id in a source view and stores it in the activity's fields. The single-argument
 * form searches the activity's window decor view, so it must run after the layout is set. Calling
 * unbind clears all those fields and the target reference, and a second call throws.
 */
package com.norvario.education.preview.shoot.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvario.education.R;
import com.norvario.education.view.RecordButton;

public class PreviewTaskVideoCaptureActivity_ViewBinding implements Unbinder {
    private PreviewTaskVideoCaptureActivity target;

    @UiThread
    public PreviewTaskVideoCaptureActivity_ViewBinding(PreviewTaskVideoCaptureActivity target) {
        // The decor view contains the whole content layout, so every id below can be found from
        // it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PreviewTaskVideoCaptureActivity_ViewBinding(PreviewTaskVideoCaptureActivity target, View source) {
        this.target = target;

        // Throws if the id is missing or the view has another type; the quoted field name appears
        // in that error message.
        target.mCameraPreview = Utils.findRequiredViewAsType(source, R.id.camera_preview, "field 'mCameraPreview'", SurfaceView.class);
        target.mShutter = Utils.findRequiredViewAsType(source, R.id.record_shutter, "field 'mShutter'", RecordButton.class);
        target.mMinutePrefix = Utils.findRequiredViewAsType(source, R.id.timestamp_minute_prefix, "field 'mMinutePrefix'", TextView.class);
        target.mMinuteText = Utils.findRequiredViewAsType(source, R.id.timestamp_minute_text, "field 'mMinuteText'", TextView.class);
        target.mSecondPrefix = Utils.findRequiredViewAsType(source, R.id.timestamp_second_prefix, "field 'mSecondPrefix'", TextView.class);
        target.mSecondText = Utils.findRequiredViewAsType(source, R.id.timestamp_second_text, "field 'mSecondText'", TextView.class);
        target.mImageBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mImageBack'", ImageView.class);
        // This one is bound as a CheckBox, so it carries a checked state rather than being a plain
        // image.
        target.mImageFlash = Utils.findRequiredViewAsType(source, R.id.iv_flash, "field 'mImageFlash'", CheckBox.class);
        target.mImageChange = Utils.findRequiredViewAsType(source, R.id.iv_change, "field 'mImageChange'", ImageView.class);
        target.mAlbumVideo = Utils.findRequiredViewAsType(source, R.id.iv_album_video, "field 'mAlbumVideo'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PreviewTaskVideoCaptureActivity target = this.target;
        // A null target means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so any later call hits the check above.
        this.target = null;

        // Nulling each field drops the activity's references to the views.
        target.mCameraPreview = null;
        target.mShutter = null;
        target.mMinutePrefix = null;
        target.mMinuteText = null;
        target.mSecondPrefix = null;
        target.mSecondText = null;
        target.mImageBack = null;
        target.mImageFlash = null;
        target.mImageChange = null;
        target.mAlbumVideo = null;
    }
}
