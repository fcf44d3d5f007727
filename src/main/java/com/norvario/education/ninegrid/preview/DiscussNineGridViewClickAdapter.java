/*
 * Opens a full-screen preview when a nine-grid image is tapped. It finds the tapped image's
 * position in a separate, wider list, stores that list in a shared static field, and starts
 * PicPreviewActivity with the position, mIndex and mTaskId. It also reads the status bar height by
 * reflection for the base adapter.
 */
package com.norvario.education.ninegrid.preview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norvario.education.ninegrid.ImageInfo;
import com.norvario.education.ninegrid.NineGridView;
import com.norvario.education.preview.ui.PicPreviewActivity;
import com.norvario.education.utils.Constants;

import java.util.ArrayList;
import java.util.List;

/** 九宫格item的点击（继承NineGridViewClickAdapter） */
public class DiscussNineGridViewClickAdapter extends NineGridViewClickAdapter {

    ArrayList<ImageInfo> imageInfos;
    private int mIndex;
    private String mTaskId;

    public DiscussNineGridViewClickAdapter(Context context, ArrayList<ImageInfo> imageInfo, ArrayList<ImageInfo> imageInfos, int mIndex, String mTaskId) {
        super(context, imageInfo);
        this.imageInfos = imageInfos;
        this.mIndex = mIndex;
        this.mTaskId = mTaskId;
    }

    @Override
    public void onImageItemClick(Context context, NineGridView nineGridView, int index, List<ImageInfo> imageInfoList) {
        int selectNum = 0;
        // Takes the last entry whose big image URL matches the tapped one. For example, tapping
        // grid item 1 when its URL is entry 4 of imageInfos gives position 4; if nothing matches,
        // the position stays 0.
        for (int i = 0; i < imageInfos.size(); i++) {
            if (imageInfos.get(i).getBigImageUrl().equals(imageInfoList.get(index).getBigImageUrl())) {
                selectNum = i;
            }
        }
        // The whole list is passed through this static field, not the bundle.
        Constants.allImageInfo = imageInfos;
        Intent intent = new Intent(context, PicPreviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("EXTRA_CURRENT_POSITION", selectNum);
        bundle.putInt("mIndex", mIndex);
        bundle.putString("mTaskId", mTaskId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 获取status的高度
     */
    @Override
    public int getStatusHeight(Context context) {
        // Stays -1 if reading the system status_bar_height resource fails in any way.
        int statusHeight = -1;
        try {
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height")
                    .get(object).toString());
            statusHeight = context.getResources().getDimensionPixelSize(
                    height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusHeight;
    }
}
