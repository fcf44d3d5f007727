package com.norvario.education.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.norvario.education.ninegrid.ImageInfo;
import com.norvario.education.ninegrid.NineGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * Nine-grid of the pictures of an answer; a tap on a thumbnail goes to the callback with the
 * pictures it was set with.
 */
public class MessagePicturesLayout extends NineGridView {
    private ArrayList<ImageInfo> pictures;
    private Callback callback;

    public MessagePicturesLayout(Context context) {
        super(context);
    }

    public MessagePicturesLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void set(ArrayList<ImageInfo> pictures) {
        this.pictures = pictures;
        setImages(pictures);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected void onItemClick(View view, int index, List<ImageInfo> list) {
        if (callback != null) {
            callback.onThumbPictureClick(index, pictures);
        }
    }

    public interface Callback {
        void onThumbPictureClick(int i, ArrayList<ImageInfo> imageInfo);
    }
}
