/*
 * Shows each classroom teaching file as a list row with its name, an icon picked from the
 * extension at the end of its source URL, and a download progress bar. updatePb writes a new
 * percentage into the matching item of the adapter's data list. It then asks for only that row to
 * be redrawn, so convert runs again and the bar shows the stored value.
 */
package com.norvario.education.student.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvario.education.R;
import com.norvario.education.httprequest.httpresponse.GetInClassInfoResponse;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.LogUtils;

import java.util.List;

public class JiangyiAdapter extends BaseQuickAdapter<GetInClassInfoResponse.DataBean, BaseViewHolder> {


    public JiangyiAdapter(@Nullable List<GetInClassInfoResponse.DataBean> data) {
        super(R.layout.item_course_ware_new, data);
    }

    /**
     * Every view except the name depends on a non-empty source URL. When the URL is empty, the
     * icon, video badge and progress bar are left as they were.
     */
    @Override
    protected void convert(BaseViewHolder helper, GetInClassInfoResponse.DataBean item) {
        final GetInClassInfoResponse.DataBean.ClassTeachingDataBean file = item.getClassTeachingData();
        helper.setText(R.id.tv_course_name, file.getName());

        if (EmptyUtils.isNotEmpty(file.getSrcUrl())) {
            // Splitting on literal dots and taking the last piece gives the extension. For
            // example, "files/unit1.PPTX" gives "PPTX", and the case-insensitive checks below map
            // it to the slide icon. A URL with no dot gives back the whole URL as the last piece,
            // so it falls to the default icon.
            String[] types = file.getSrcUrl().split("\\.");
            // split drops trailing empty strings, so the array is empty only when the URL is made
            // of dots alone. The row then stops before it touches the icon or the progress bar.
            if (types.length == 0) {
                return;
            }
            helper.getView(R.id.iv_video).setVisibility(View.GONE);
            // Loading a null model replaces any earlier Glide request on the recycled icon view,
            // before a background resource is chosen below.
            Glide.with(mContext).load((String) null).into((ImageView) helper.getView(R.id.iv_type));
            if (types[types.length - 1].equalsIgnoreCase("doc") || types[types.length - 1].equalsIgnoreCase("dox")) {
                helper.setBackgroundRes(R.id.iv_type, R.mipmap.icon_word);
            } else if (types[types.length - 1].equalsIgnoreCase("ppt") || types[types.length - 1].equalsIgnoreCase("pptx")) {
                helper.setBackgroundRes(R.id.iv_type, R.mipmap.icon_ppt);
            } else if (types[types.length - 1].equalsIgnoreCase("xlsx") || types[types.length - 1].equalsIgnoreCase("xls")) {
                helper.setBackgroundRes(R.id.iv_type, R.mipmap.icon_excle);
            } else if (types[types.length - 1].equalsIgnoreCase("pdf")) {
                helper.setBackgroundRes(R.id.iv_type, R.mipmap.icon_pdf);
            } else if (types[types.length - 1].equalsIgnoreCase("jpg") || types[types.length - 1].equalsIgnoreCase("jpeg") || types[types.length - 1].equalsIgnoreCase("png")) {
                helper.setBackgroundRes(R.id.iv_type, R.mipmap.icon_img);
            } else if (types[types.length - 1].equalsIgnoreCase("mp4") || types[types.length - 1].equalsIgnoreCase("rmvb") || types[types.length - 1].equalsIgnoreCase("flv") || types[types.length - 1].equalsIgnoreCase("avi") || types[types.length - 1].equalsIgnoreCase("mkv") || types[types.length - 1].equalsIgnoreCase("wmv")) {
                helper.setBackgroundRes(R.id.iv_type, R.mipmap.icon_video);
            } else if (types[types.length - 1].equalsIgnoreCase("mp3")) {
                helper.setBackgroundRes(R.id.iv_type, R.mipmap.ic_mp3);
            } else if (types[types.length - 1].equalsIgnoreCase("gif")) {
                Glide.with(mContext).load(file.getSrcUrl()).into((ImageView) helper.getView(R.id.iv_type));
            } else if (types[types.length - 1].equalsIgnoreCase("zip")) {
                helper.setBackgroundRes(R.id.iv_type, R.mipmap.ic_zip);
            } else if (types[types.length - 1].equalsIgnoreCase("rar")) {
                helper.setBackgroundRes(R.id.iv_type, R.mipmap.ic_zip);
            } else {
                helper.setBackgroundRes(R.id.iv_type, R.mipmap.icon_word);
            }


            LogUtils.d(file.getDownloadProgress() + "   ");
            // The progress value is a percentage. 0 hides the bar, 1 to 99 show it filled to that
            // value (45 fills it a little under half), and 100 sets the value and then hides the
            // bar again.
            if (file.getDownloadProgress() == 0) {
                helper.getView(R.id.pb).setVisibility(View.INVISIBLE);
            } else {
                helper.getView(R.id.pb).setVisibility(View.VISIBLE);
                helper.setProgress(R.id.pb, file.getDownloadProgress());
                if (file.getDownloadProgress() == 100) {
                    helper.getView(R.id.pb).setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * position must be a valid index into the data list, or get throws. notifyItemChanged then
     * rebinds only that row.
     */
    public void updatePb(int per, int position) {
        mData.get(position).getClassTeachingData().setDownloadProgress(per);
        notifyItemChanged(position);

    }
}
