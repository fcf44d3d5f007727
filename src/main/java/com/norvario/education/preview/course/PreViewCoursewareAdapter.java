/*
 * Binds courseware items to rows that show the name, a type icon picked from the source URL's file
 * extension, and a download progress bar. Callers report download progress through updatePb, which
 * stores it on the item and rebinds that row so convert redraws the bar.
 */
package com.norvario.education.preview.course;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvario.education.R;
import com.norvario.education.httprequest.httpresponse.MicroResDetail;
import com.norvario.education.utils.EmptyUtils;

import java.util.List;

/**
 * 课件适配器
 */
public class PreViewCoursewareAdapter
        extends BaseQuickAdapter<MicroResDetail.DataBean.CoursewareBean,
        BaseViewHolder> {

    public PreViewCoursewareAdapter(@Nullable List<MicroResDetail.DataBean.CoursewareBean> data) {
        super(R.layout.item_course_ware_new, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, MicroResDetail.DataBean.CoursewareBean item) {

        helper.setText(R.id.tv_course_name, item.getCoursewareName());
        if(EmptyUtils.isNotEmpty(item.getSrcUrl())){
            String srcUrl = item.getSrcUrl();
            // The regex escapes the dot, and the last piece is taken as the extension, so
            // "a/b.pdf" gives "pdf"; a URL without any dot is matched as a whole.
            String[] sz = srcUrl.split("\\.");
            // split drops trailing empty strings, so a URL made only of dots gives an empty array,
            // and the row returns without setting the icon or the bar.
            if(sz.length==0){
                return;
            }
            // Matching ignores case, so "PDF" and "pdf" pick the same icon; gif shares the image
            // icon and rar shares the zip icon.
            if (sz[sz.length - 1].equalsIgnoreCase("doc")
                    || sz[sz.length - 1].equalsIgnoreCase("dox")
                    || sz[sz.length - 1].equalsIgnoreCase("docx")) {
                helper.setBackgroundRes(R.id.ll_type, R.mipmap.icon_word_bg);
            } else if (sz[sz.length - 1].equalsIgnoreCase("ppt") || sz[sz.length - 1].equalsIgnoreCase("pptx")) {
                helper.setBackgroundRes(R.id.ll_type, R.mipmap.icon_ppt_bg);
            } else if (sz[sz.length - 1].equalsIgnoreCase("xlsx") || sz[sz.length - 1].equalsIgnoreCase("xls")) {
                helper.setBackgroundRes(R.id.ll_type, R.mipmap.icon_excel_bg);
            } else if (sz[sz.length - 1].equalsIgnoreCase("pdf")) {
                helper.setBackgroundRes(R.id.ll_type, R.mipmap.icon_pdf_bg);
            } else if (sz[sz.length - 1].equalsIgnoreCase("jpg") || sz[sz.length - 1].equalsIgnoreCase("jpeg")
                    || sz[sz.length - 1].equalsIgnoreCase("png")) {
                helper.setBackgroundRes(R.id.ll_type, R.mipmap.icon_image_bg);
            } else if (sz[sz.length - 1].equalsIgnoreCase("mp4") || sz[sz.length - 1].equalsIgnoreCase("rmvb")
                    || sz[sz.length - 1].equalsIgnoreCase("flv") || sz[sz.length - 1].equalsIgnoreCase("avi") || sz[sz.length - 1].equalsIgnoreCase("mkv")|| sz[sz.length - 1].equalsIgnoreCase("wmv")) {
                helper.setBackgroundRes(R.id.ll_type, R.mipmap.icon_mp4_bg);
            } else if (sz[sz.length - 1].equalsIgnoreCase("mp3")) {
                helper.setBackgroundRes(R.id.ll_type, R.mipmap.icon_mp3_bg);
            } else if(sz[sz.length - 1].equalsIgnoreCase("gif")){
                helper.setBackgroundRes(R.id.ll_type, R.mipmap.icon_image_bg);
            }else if(sz[sz.length - 1].equalsIgnoreCase("zip")){
                helper.setBackgroundRes(R.id.ll_type, R.mipmap.icon_zip_bg);
            }else if(sz[sz.length - 1].equalsIgnoreCase("rar")){
                helper.setBackgroundRes(R.id.ll_type, R.mipmap.icon_zip_bg);
            }else {
                helper.setBackgroundRes(R.id.ll_type, R.mipmap.icon_word_bg);
            }
            // Progress 0 hides the bar, 1 to 99 shows it at that value, and 100 sets the value and
            // then hides the bar again.
            if (item.getDownloadProgress() == 0) {
                helper.getView(R.id.pb).setVisibility(View.INVISIBLE);
            } else {
                helper.getView(R.id.pb).setVisibility(View.VISIBLE);
                helper.setProgress(R.id.pb, item.getDownloadProgress());
                if (item.getDownloadProgress() == 100) {
                    helper.getView(R.id.pb).setVisibility(View.INVISIBLE);
                }
            }
        } else {
            // Without a URL the row gets the Word icon and a hidden bar, whatever progress is
            // stored.
            helper.setBackgroundRes(R.id.ll_type, R.mipmap.icon_word_bg);
            helper.getView(R.id.pb).setVisibility(View.INVISIBLE);
        }



    }

    /**
     * position indexes the adapter's data list directly and must be in range; notifyItemChanged
     * rebinds just that row through convert.
     */
    public void updatePb(int progress, int position) {
        mData.get(position).setDownloadProgress(progress);
        notifyItemChanged(position);
    }
}
