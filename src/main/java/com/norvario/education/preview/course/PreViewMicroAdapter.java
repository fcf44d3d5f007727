/*
 * Binds micro-lesson courseware items to rows with the name, the publisher, the creation time, a
 * download progress bar and a thumbnail chosen by courseware type code. updatePb records progress
 * on an item and rebinds that row so convert redraws the bar.
 */
package com.norvario.education.preview.course;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvario.education.R;
import com.norvario.education.httprequest.httpresponse.MicroResDetail;
import com.norvario.education.imageloader.ImageLoader;
import com.norvario.education.utils.StringUtil;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class PreViewMicroAdapter extends BaseQuickAdapter<MicroResDetail.DataBean.CoursewareBean, BaseViewHolder> {

    public PreViewMicroAdapter(@Nullable List<MicroResDetail.DataBean.CoursewareBean> data) {
        super(R.layout.item_micro_preview, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MicroResDetail.DataBean.CoursewareBean item) {
        helper.setText(R.id.tv_course_name, item.getCoursewareName());
        helper.setText(R.id.micro_author, "发布者: " + item.getBelongAccountName());
        helper.setText(R.id.micro_time, item.getCreateDate());
        // Progress 0 hides the bar, 100 sets the full value and then hides it, and any value in
        // between shows it.
        if (item.getDownloadProgress() == 0) {
            helper.getView(R.id.pb).setVisibility(View.INVISIBLE);
        } else {
            helper.getView(R.id.pb).setVisibility(View.VISIBLE);
            helper.setProgress(R.id.pb, item.getDownloadProgress());
            if (item.getDownloadProgress() == 100) {
                helper.getView(R.id.pb).setVisibility(View.INVISIBLE);
            }
        }
        // With no type code, the thumbnail and video marker are not set and convert stops here.
        if (TextUtils.isEmpty(item.getCoursewareType())) {
            return;
        }
        // Only "T01" and "T06" are handled; any other code leaves the thumbnail and marker
        // unchanged.
        switch (item.getCoursewareType()){
            case "T01":
                // An image URL is loaded with a corner radius of 20; otherwise a default drawable
                // is center-cropped and rounded with radius 20 and margin 0 on all corners.
                if(StringUtil.isNotEmpty(item.getImageUrl())){
                    ImageLoader.getInstace().loadRoundedCornersImg(mContext, (ImageView) helper.getView(R.id.iv_type), item.getImageUrl(), 20);
                }
                else {
                    Glide.with(mContext).load(R.drawable.icon_micro_video_default)
                            .bitmapTransform(new CenterCrop(mContext),new RoundedCornersTransformation(mContext,20,0, RoundedCornersTransformation.CornerType.ALL))
                            .into(((ImageView) helper.getView(R.id.iv_type)));
                }
                helper.getView(R.id.iv_video).setVisibility(View.VISIBLE);
                break;
            case "T06":
                //音频
                Glide.clear((View) helper.getView(R.id.iv_type));
                ((ImageView) helper.getView(R.id.iv_type)).setImageDrawable(null);
                helper.setBackgroundRes(R.id.iv_type, R.mipmap.ic_mp3);
                helper.getView(R.id.iv_video).setVisibility(View.GONE);
                break;
        }

    }

    /**
     * position indexes the data list directly and must be in range; only that row is rebound.
     */
    public void updatePb(int progress, int position) {
        mData.get(position).setDownloadProgress(progress);
        notifyItemChanged(position);
    }

}
