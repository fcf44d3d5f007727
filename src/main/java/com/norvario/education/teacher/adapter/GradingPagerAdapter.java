/*
 * Shows one student per row for task statistics. The circular avatar and the name are both looked
 * up in StoredDatas by the student's account number, and the name color marks whether the entry is
 * checked.
 */
package com.norvario.education.teacher.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvario.education.R;
import com.norvario.education.httprequest.httpresponse.StatTaskStat;
import com.norvario.education.imageloader.ImageLoader;
import com.norvario.education.utils.StoredDatas;

import java.util.List;

public class GradingPagerAdapter extends BaseQuickAdapter<StatTaskStat.DataBean.StudentStatListBean, BaseViewHolder> {

    /**
     * The row layout comes from the caller but must contain R.id.iv and R.id.tv_name.
     */
    public GradingPagerAdapter(int layoutResId, @Nullable List<StatTaskStat.DataBean.StudentStatListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StatTaskStat.DataBean.StudentStatListBean item) {
        ImageLoader.getInstace().loadCircleImg(mContext, ((ImageView) helper.getView(R.id.iv)), StoredDatas.getStudentIconUrl(item.getAccountNo()));
        helper.setText(R.id.tv_name, StoredDatas.getStudentName(item.getAccountNo()));
        // Both branches set a color because a recycled holder keeps the color of the item it
        // showed before.
        if (item.isCheck()) {
            helper.setTextColor(R.id.tv_name, mContext.getResources().getColor(R.color.color_13d8ce));
        } else {
            helper.setTextColor(R.id.tv_name, mContext.getResources().getColor(R.color.color_666666));
        }

    }
}
