package com.norvario.education.ninegrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Nine-grid of a student's answer pictures: set with the pictures themselves, a tap reports the
 * picture's position and big URL to the listener.
 */
public class NineGridViewStu extends NineGridView {
    private OnNineClickListener onNineListener;

    public NineGridViewStu(Context context) {
        super(context);
    }

    public NineGridViewStu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUrls(ArrayList<ImageInfo> urls) {
        setImages(urls);
    }

    public void setOnNineListener(OnNineClickListener onNineListener) {
        this.onNineListener = onNineListener;
    }

    @Override
    protected void onItemClick(View view, int index, List<ImageInfo> list) {
        if (onNineListener != null) {
            onNineListener.onNineListener(view, index, list.get(index).getBigImageUrl());
        }
    }

    public interface OnNineClickListener {
        void onNineListener(View view, int position, String imgUrl);
    }
}
