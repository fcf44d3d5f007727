/*
 * Shows one result icon per exam answer in a student statistics row. The icon is chosen from the
 * answer's getIs_rigth code and loaded through Glide with the adapter's mContext.
 */
package com.norvario.education.student.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvario.education.R;
import com.norvario.education.httprequest.httpresponse.StatTaskStat;
import com.norvario.education.utils.StringUtil;

import java.util.List;

public class ExamAdapter extends BaseQuickAdapter<StatTaskStat.DataBean.StudentStatListBean.ExamAnswerListBean, BaseViewHolder> {

    public ExamAdapter(@Nullable List<StatTaskStat.DataBean.StudentStatListBean.ExamAnswerListBean> data) {
        super(R.layout.item_content_table_exam, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StatTaskStat.DataBean.StudentStatListBean.ExamAnswerListBean item) {
        // An empty code shows ic_wait_check. The code is only compared against known values when
        // it is present.
        if (StringUtil.isNotEmpty(item.getIs_rigth())) {
            // I01 selects ic_corrot and I02 selects bandui.
            if ("I01".equals(item.getIs_rigth())) {
                Glide.with(mContext).load(R.mipmap.ic_corrot).into((ImageView) helper.getView(R.id.iv_exam));
            } else if ("I02".equals(item.getIs_rigth())) {
                Glide.with(mContext).load(R.mipmap.bandui).into((ImageView) helper.getView(R.id.iv_exam));
            } else {
                Glide.with(mContext).load(R.mipmap.ic_error).into((ImageView) helper.getView(R.id.iv_exam));
            }
        } else {
            Glide.with(mContext).load(R.mipmap.ic_wait_check).into((ImageView) helper.getView(R.id.iv_exam));

        }

    }
}
