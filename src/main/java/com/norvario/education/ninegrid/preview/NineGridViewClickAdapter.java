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

/** 九宫格的数据和item的点击：点击后在大图预览里从被点的那张开始看 */
public class NineGridViewClickAdapter {
    protected Context context;
    private List<ImageInfo> imageInfo;

    public NineGridViewClickAdapter(Context context, List<ImageInfo> imageInfo) {
        this.context = context;
        this.imageInfo = imageInfo;
    }

    public List<ImageInfo> getImageInfo() {
        return imageInfo;
    }

    public void onImageItemClick(Context context, NineGridView nineGridView, int index, List<ImageInfo> imageInfoList) {
        Constants.allImageInfo = new ArrayList<>(imageInfoList);
        Intent intent = new Intent(context, PicJustPreviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("EXTRA_CURRENT_POSITION", index);
        bundle.putInt("mIndex", 0);
        bundle.putString("mTaskId", "");
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public int getStatusHeight(Context context) {
        return 0;
    }
}
