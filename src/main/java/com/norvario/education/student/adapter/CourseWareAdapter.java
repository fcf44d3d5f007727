/*
 * Lists a course's courseware files, picking a type icon from the file extension of each source
 * URL and overlaying a download progress bar. Download code calls updatePb to store a new
 * percentage on the item and rebind its row, and convert then decides whether the bar is shown.
 * Rows with an empty URL show only the name.
 */
package com.norvario.education.student.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvario.education.R;
import com.norvario.education.httprequest.httpresponse.CourseResDetail;
import com.norvario.education.utils.EmptyUtils;

import java.util.List;

public class CourseWareAdapter extends BaseQuickAdapter<CourseResDetail.DataBean.CoursewareBean, BaseViewHolder> {

    public CourseWareAdapter(@Nullable List<CourseResDetail.DataBean.CoursewareBean> data) {
        super(R.layout.item_course_ware_new, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseResDetail.DataBean.CoursewareBean item) {
        helper.setText(R.id.tv_course_name, item.getCoursewareName());
        if(EmptyUtils.isNotEmpty(item.getSrcUrl())){
            // The dot is escaped because split takes a regex, and the last piece is treated as the
            // extension. For example, "files/notes.PDF" splits into "files/notes" and "PDF", which
            // matches pdf regardless of case. A URL with no dot yields one piece, the whole URL,
            // which falls through to the default word icon.
            String[] s =item.getSrcUrl().split("\\.");
            // A URL made only of dots splits into an empty array because trailing empty strings
            // are dropped. In that case the row returns early and skips the icon and progress bar.
            if (s.length == 0) return;

            if (s[s.length - 1].equalsIgnoreCase("doc") || s[s.length - 1].equalsIgnoreCase("dox") || s[s.length - 1].equalsIgnoreCase("docx")) {//word
                helper.setBackgroundRes(R.id.ll_type, R.mipmap.icon_word_bg);
            } else if (s[s.length - 1].equalsIgnoreCase("ppt") || s[s.length - 1].equalsIgnoreCase("pptx")) {//ppt
                helper.setBackgroundRes(R.id.ll_type, R.mipmap.icon_ppt_bg);
            } else if (s[s.length - 1].equalsIgnoreCase("xlsx") || s[s.length - 1].equalsIgnoreCase("xls")) {//excel
                helper.setBackgroundRes(R.id.ll_type, R.mipmap.icon_excel_bg);
            } else if (s[s.length - 1].equalsIgnoreCase("pdf")) {//pdf
                helper.setBackgroundRes(R.id.ll_type, R.mipmap.icon_pdf_bg);
            } else if (s[s.length - 1].equalsIgnoreCase("jpg") || s[s.length - 1].equalsIgnoreCase("jpeg") || s[s.length - 1].equalsIgnoreCase("png")) {//图片
                helper.setBackgroundRes(R.id.ll_type, R.mipmap.icon_image_bg);
            } else if (s[s.length - 1].equalsIgnoreCase("mp4") || s[s.length - 1].equalsIgnoreCase("rmvb") || s[s.length - 1].equalsIgnoreCase("flv") || s[s.length - 1].equalsIgnoreCase("avi")
                    || s[s.length - 1].equalsIgnoreCase("mkv") || s[s.length - 1].equalsIgnoreCase("wmv")) {//视频
                helper.setBackgroundRes(R.id.ll_type, R.mipmap.icon_mp4_bg);
            } else if (s[s.length - 1].equalsIgnoreCase("mp3")) {//音频
                helper.setBackgroundRes(R.id.ll_type, R.mipmap.icon_mp3_bg);
            } else if (s[s.length - 1].equalsIgnoreCase("gif")) {//GIF
                helper.setBackgroundRes(R.id.ll_type, R.mipmap.icon_image_bg);
            }else if (s[s.length - 1].equalsIgnoreCase("zip")) {//zip
                helper.setBackgroundRes(R.id.ll_type, R.mipmap.icon_zip_bg);
            }else if (s[s.length - 1].equalsIgnoreCase("rar")) {//rar
                helper.setBackgroundRes(R.id.ll_type, R.mipmap.icon_zip_bg);
            }else {
                // Unknown extensions reuse the word document background.
                helper.setBackgroundRes(R.id.ll_type, R.mipmap.icon_word_bg);
            }

            // INVISIBLE hides the bar but keeps its space in the layout. A progress of 0 hides it,
            // values from 1 to 99 show that value, and 100 sets the value and then hides the bar
            // again, so a finished download shows no bar.
            if(item.getDownloadProgress() == 0){
                helper.getView(R.id.pb).setVisibility(View.INVISIBLE);
            }else{
                helper.getView(R.id.pb).setVisibility(View.VISIBLE);
                helper.setProgress(R.id.pb,item.getDownloadProgress());
                if(item.getDownloadProgress() == 100){
                    helper.getView(R.id.pb).setVisibility(View.INVISIBLE);
                }
            }


        }

    }


    /**
     * position indexes mData, the adapter's data list, so it must lie within its bounds.
     * notifyItemChanged rebinds only that row, and convert then applies the new progress.
     */
    public void  updatePb(int progress,int position){
        mData.get(position).setDownloadProgress(progress);
        notifyItemChanged(position);
    }
}
