/*
 * Shows a courseware row with its name, creation date and a file-type icon chosen from the
 * extension of the source URL. The extension is the last dot-separated piece of that URL, compared
 * without regard to case. Each group of extensions maps to one drawable, which Glide loads into
 * iv_type. When the source URL is empty, no icon is loaded.
 */
package com.norvario.education.preview.study;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvario.education.R;
import com.norvario.education.httprequest.previewresponse.ResCourseWareInfoResponse;
import com.norvario.education.utils.EmptyUtils;

import java.util.List;

public class PreViewLearningWareAdapter extends BaseQuickAdapter<ResCourseWareInfoResponse.ResCourseWareOrderInfoListBean, BaseViewHolder> {
    public PreViewLearningWareAdapter(@Nullable List<ResCourseWareInfoResponse.ResCourseWareOrderInfoListBean> data) {
        super(R.layout.item_learning_ware, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ResCourseWareInfoResponse.ResCourseWareOrderInfoListBean item) {

        helper.setText(R.id.tv_name, item.getResCourseWareInfo().getCoursewareName());
        helper.setText(R.id.tv_date, item.getResCourseWareInfo().getCreateDate());

        ((ImageView) helper.getView(R.id.iv_type)).setImageDrawable(null);
        if (EmptyUtils.isNotEmpty(item.getResCourseWareInfo().getSrcUrl())) {
            // For "unit1.final.PPTX" the split yields ["unit1", "final", "PPTX"], so only the last
            // piece counts and the ppt icon is used.
            String[] mSuffix = item.getResCourseWareInfo().getSrcUrl().split("\\.");
            // A URL made only of dots splits into an empty array because trailing empty pieces are
            // dropped; returning here avoids indexing position -1.
            if (mSuffix.length == 0) {
                return;
            }
            // The extension tests run top to bottom and stop at the first match, so each extension
            // reaches at most one icon.
            if (mSuffix[mSuffix.length - 1].equalsIgnoreCase("doc") || mSuffix[mSuffix.length - 1].equalsIgnoreCase("dox")) {
                Glide.with(mContext).load(R.drawable.ic_word).into((ImageView) helper.getView(R.id.iv_type));
            } else if (mSuffix[mSuffix.length - 1].equalsIgnoreCase("ppt") || mSuffix[mSuffix.length - 1].equalsIgnoreCase("pptx")) {
                Glide.with(mContext).load(R.drawable.ic_ppt).into((ImageView) helper.getView(R.id.iv_type));
            } else if (mSuffix[mSuffix.length - 1].equalsIgnoreCase("xlsx") || mSuffix[mSuffix.length - 1].equalsIgnoreCase("xls")) {
                Glide.with(mContext).load(R.drawable.ic_excel).into((ImageView) helper.getView(R.id.iv_type));
            } else if (mSuffix[mSuffix.length - 1].equalsIgnoreCase("pdf")) {
                Glide.with(mContext).load(R.drawable.ic_pdf).into((ImageView) helper.getView(R.id.iv_type));
            } else if (mSuffix[mSuffix.length - 1].equalsIgnoreCase("jpg") || mSuffix[mSuffix.length - 1].equalsIgnoreCase("jpeg") || mSuffix[mSuffix.length - 1].equalsIgnoreCase("png")) {
                Glide.with(mContext).load(R.drawable.ic_img).into((ImageView) helper.getView(R.id.iv_type));
            } else if (mSuffix[mSuffix.length - 1].equalsIgnoreCase("mp4") || mSuffix[mSuffix.length - 1].equalsIgnoreCase("rmvb") || mSuffix[mSuffix.length - 1].equalsIgnoreCase("flv")
                    || mSuffix[mSuffix.length - 1].equalsIgnoreCase("avi") || mSuffix[mSuffix.length - 1].equalsIgnoreCase("mkv")) {
                Glide.with(mContext).load(R.drawable.ic_video).into((ImageView) helper.getView(R.id.iv_type));
            } else if (mSuffix[mSuffix.length - 1].equalsIgnoreCase("mp3")) {
                Glide.with(mContext).load(R.drawable.ic_mp3).into((ImageView) helper.getView(R.id.iv_type));
            } else if (mSuffix[mSuffix.length - 1].equalsIgnoreCase("gif")) {
                Glide.with(mContext).load(R.drawable.ic_img).into((ImageView) helper.getView(R.id.iv_type));
            } else if (mSuffix[mSuffix.length - 1].equalsIgnoreCase("zip")) {
                Glide.with(mContext).load(R.drawable.ic_zip).into((ImageView) helper.getView(R.id.iv_type));
            } else if (mSuffix[mSuffix.length - 1].equalsIgnoreCase("rar")) {
                Glide.with(mContext).load(R.drawable.ic_rar).into((ImageView) helper.getView(R.id.iv_type));
            } else
                Glide.with(mContext).load(R.drawable.ic_word).into((ImageView) helper.getView(R.id.iv_type));
        }

    }
}
