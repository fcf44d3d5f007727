/*
 * Fills each courseware row with its name, creation date and a thumbnail. A non-empty image URL is
 * loaded as a rounded picture. Otherwise the file type is taken from the text after the last dot
 * of the destination URL, and only mp3 or mp4 get a stock audio or video picture.
 */
package com.norvario.education.preview.study;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvario.education.R;
import com.norvario.education.httprequest.previewresponse.ResCourseWareInfoResponse;
import com.norvario.education.imageloader.ImageLoader;
import com.norvario.education.utils.StringUtil;

import java.util.List;

public class PreViewLearningVideoAdapter extends BaseQuickAdapter<ResCourseWareInfoResponse.ResCourseWareOrderInfoListBean, BaseViewHolder> {
    public PreViewLearningVideoAdapter(@Nullable List<ResCourseWareInfoResponse.ResCourseWareOrderInfoListBean> data) {
        super(R.layout.item_learning_video, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ResCourseWareInfoResponse.ResCourseWareOrderInfoListBean item) {

        if (StringUtil.isNotEmpty(item.getResCourseWareInfo().getImageUrl())) {
            ImageLoader.getInstace().loadImgRound(mContext, (ImageView) helper.getView(R.id.iv_pic), item.getResCourseWareInfo().getImageUrl());
        } else {
            // Splitting on an escaped dot puts the extension in the last piece, e.g.
            // "lesson/intro.MP4" becomes ["lesson/intro", "MP4"], which matches mp4 because the
            // test ignores case.
            ((ImageView) helper.getView(R.id.iv_pic)).setImageDrawable(null);
            String[] mSuffix = item.getResCourseWareInfo().getDstUrl().split("\\.");
            if (mSuffix.length != 0) {
                if (mSuffix[mSuffix.length - 1].equalsIgnoreCase("mp3")) {
                    ImageLoader.getInstace().loadMp3Img(mContext, (ImageView) helper.getView(R.id.iv_pic), "");
                }
                if (mSuffix[mSuffix.length - 1].equalsIgnoreCase("mp4")) {
                    ImageLoader.getInstace().loadMp4Img(mContext, (ImageView) helper.getView(R.id.iv_pic), "");
                }
            }
        }


        helper.setText(R.id.tv_name, item.getResCourseWareInfo().getCoursewareName());
        helper.setText(R.id.tv_date, item.getResCourseWareInfo().getCreateDate());
    }
}
