/*
 * Binds one row of a class counter ranking: a display name, the counter value, a one-based index
 * from the row's position, and a VIP badge chosen by the student's stored code. The name falls
 * back to the account number when StoredDatas has no name for it.
 */
package com.norvario.education.student.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvario.education.R;
import com.norvario.education.httprequest.httpresponse.GetClassCounterSumResponse;
import com.norvario.education.imageloader.ImageLoader;
import com.norvario.education.utils.StoredDatas;
import com.norvario.education.utils.StringUtil;

import java.util.List;

public class PerformanceAdapter extends BaseQuickAdapter<GetClassCounterSumResponse.DataBean.UserCounterListBean, BaseViewHolder> {

    public PerformanceAdapter(@Nullable List<GetClassCounterSumResponse.DataBean.UserCounterListBean> data) {
        super(R.layout.item_performance, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetClassCounterSumResponse.DataBean.UserCounterListBean item) {
        // getStudentName is called twice, once to test the name and once to show it; an empty or
        // missing name shows the account number instead.
        helper.setText(R.id.tv_name,
                StringUtil.isNotEmpty(StoredDatas.getStudentName(item.getAccountNo()))? StoredDatas.getStudentName(item.getAccountNo()):item.getAccountNo()+"")
                .setText(R.id.tv_score, item.getCounterValue() + "")
                .setText(R.id.tv_index, (helper.getAdapterPosition() + 1) + "");
        ImageLoader.getInstace().loadCircleImg(mContext, ((ImageView) helper.getView(R.id.iv_head)), "");
        // S00 hides the badge, while S01 and S02 show it with different icons. Any other code
        // leaves the badge exactly as the recycled view last had it.
        switch (StoredDatas.getStudentVip(item.getAccountNo())) {
            case "S00":
                helper.getView(R.id.student_vip).setVisibility(View.GONE);
                break;
            case "S01":
                helper.getView(R.id.student_vip).setVisibility(View.VISIBLE);
                helper.getView(R.id.student_vip).setBackgroundResource(R.mipmap.icon_vip);
                break;
            case "S02":
                helper.getView(R.id.student_vip).setVisibility(View.VISIBLE);
                helper.getView(R.id.student_vip).setBackgroundResource(R.mipmap.icon_vips);
                break;
        }
    }
}
