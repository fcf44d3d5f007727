/*
 * Handles taps like the discussion adapter but opens PicJustPreviewActivity instead. It matches
 * the tapped image's big URL against the wider list, puts that list in a shared static field, and
 * passes position, mIndex and mTaskId in the intent bundle. The status bar height comes from a
 * hidden system dimension read by reflection.
 */
package com.norvario.education.ninegrid.preview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norvario.education.ninegrid.ImageInfo;
import com.norvario.education.ninegrid.NineGridView;
import com.norvario.education.preview.ui.PicJustPreviewActivity;
import com.norvario.education.utils.Constants;

import java.util.ArrayList;
import java.util.List;

/** 九宫格item的点击（继承NineGridViewClickAdapter） */
public class NomalNineGridViewClickAdapter extends NineGridViewClickAdapter {

    ArrayList<ImageInfo> imageInfos;
    private int mIndex;
    private String mTaskId;

    public NomalNineGridViewClickAdapter(Context context, ArrayList<ImageInfo> imageInfo, ArrayList<ImageInfo> imageInfos, int mIndex, String mTaskId) {
        super(context, imageInfo);
        this.mIndex = mIndex;
        this.mTaskId = mTaskId;
        this.imageInfos = imageInfos;

    }

    /**
     * This constructor takes no index or task id, so clicks then send mIndex as 0 and mTaskId as
     * null.
     */
    public NomalNineGridViewClickAdapter(Context context, ArrayList<ImageInfo> imageInfo1, ArrayList<ImageInfo> imageInfos1) {
        super(context, imageInfo1);
        this.mIndex = mIndex;
        this.imageInfos = imageInfos1;

    }

    @Override
    public void onImageItemClick(Context context, NineGridView nineGridView, int index, List<ImageInfo> imageInfoList) {

        int selectNum = 0;
        // A later duplicate URL wins. If imageInfos holds URLs a, b, a and the tapped item shows
        // a, the position is 2; if there is no match, it is 0.
        for (int i = 0; i < imageInfos.size(); i++) {
            if (imageInfos.get(i).getBigImageUrl().equals(imageInfoList.get(index).getBigImageUrl())) {
                selectNum = i;
            }
        }
        // The receiving screen gets the list only through this static field; the bundle holds just
        // the position and ids.
        Constants.allImageInfo = imageInfos;
        Intent intent = new Intent(context, PicJustPreviewActivity.class);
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
        // Returned unchanged as -1 when the reflective lookup throws.
        int statusHeight = -1;
        try {
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height")
                    .get(object).toString());
            // The reflected field holds a resource id, which is turned into a pixel size for this
            // device.
            statusHeight = context.getResources().getDimensionPixelSize(
                    height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusHeight;
    }
}
