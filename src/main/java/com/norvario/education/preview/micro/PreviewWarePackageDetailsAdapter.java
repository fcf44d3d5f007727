/*
 * Fills a grid of a micro-course package's resources. Each cell shows the courseware name, its
 * creation time to the second and an image chosen by courseware type.
 */
package com.norvario.education.preview.micro;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvario.education.R;
import com.norvario.education.httprequest.microresponse.GetMicroCoursePackageResourceResponse;
import com.norvario.education.utils.StringUtil;
import com.norvario.education.utils.TimeUtils;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class PreviewWarePackageDetailsAdapter extends BaseQuickAdapter<GetMicroCoursePackageResourceResponse.DataBean, BaseViewHolder> {
    public PreviewWarePackageDetailsAdapter(@Nullable List<GetMicroCoursePackageResourceResponse.DataBean> data) {
        super(R.layout.preview_ware_package_details_item, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, GetMicroCoursePackageResourceResponse.DataBean data) {
        holder.setText(R.id.tv_name, data.getCoursewareName());

        // createDate is taken as epoch milliseconds and formatted with the full yyyy-MM-dd
        // HH:mm:ss pattern.
        holder.setText(R.id.tv_date, TimeUtils.millis2String(data.getCreateDate(),"yyyy-MM-dd HH:mm:ss"));

        // A recycled holder drops its pending image load, image and play button before this item is
        // bound; without a type only the name and date are set.
        holder.setVisible(R.id.iv_play,false);
        Glide.clear((ImageView) holder.getView(R.id.iv_img));
        ((ImageView) holder.getView(R.id.iv_img)).setImageDrawable(null);
        // The type is checked before the switch because switching on a null String throws
        // NullPointerException.
        if (TextUtils.isEmpty(data.getCoursewareType())){return;}
        switch (data.getCoursewareType()){
            // T01 shows the play overlay and a cover cropped to the centre, with 20-pixel rounded
            // corners on all sides and no margin. The memory cache is skipped, and the default
            // video icon is the placeholder.
            case "T01":
                holder.setVisible(R.id.iv_play,true);
                // Without an image URL, an empty string is loaded in place of the URL, with the
                // same transforms and placeholder.
                if(StringUtil.isEmpty(data.getImageUrl())) {
                    Glide.with(mContext)
                            .load("")
                            .bitmapTransform(new CenterCrop(mContext),
                                    new RoundedCornersTransformation(mContext,20,0, RoundedCornersTransformation.CornerType.ALL))
                            .skipMemoryCache(true)
                            .placeholder(mContext.getDrawable(R.drawable.icon_micro_video_default))
                            .into((ImageView) holder.getView(R.id.iv_img));
                }else {
                    Glide.with(mContext)
                            .load(data.getImageUrl())
                            .skipMemoryCache(true)
                            .placeholder(mContext.getDrawable(R.drawable.icon_micro_video_default))
                            .bitmapTransform(new CenterCrop(mContext),
                                    new RoundedCornersTransformation(mContext,20,0, RoundedCornersTransformation.CornerType.ALL))
                            .into((ImageView) holder.getView(R.id.iv_img));
                }
                break;

            // "T06" uses a fixed audio icon with no play overlay; other types show no icon or
            // overlay.
            case "T06":
                holder.setVisible(R.id.iv_play,false);
                // The audio icon is set directly as a resource, without Glide, after the clear
                // above.
                holder.setImageResource(R.id.iv_img,R.drawable.icon_micro_audio);
                break;
        }
    }
}
