/*
 * Binds each student's counter summary row in a ranking list, showing the name, counter value, a
 * circular avatar and a rank marker. The first three adapter positions get medal images in iv_rank
 * with tv_rank hidden. Every later row hides the image and shows the item's rank string in
 * tv_rank. Both helpers set the visibility of both views every time because row holders are
 * reused, so a row that once showed a medal must have it hidden again.
 */
package com.norvario.education.preview.statistics;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvario.education.R;
import com.norvario.education.httprequest.previewresponse.ClassCounterSummaryResponse;
import com.norvario.education.imageloader.ImageLoader;

import java.util.List;

public class CounterListAdapter extends BaseQuickAdapter<ClassCounterSummaryResponse.DataBean.UserCounterListBean, BaseViewHolder> {
    public CounterListAdapter(@Nullable List<ClassCounterSummaryResponse.DataBean.UserCounterListBean> data) {
        super(R.layout.item_statistics_performance_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassCounterSummaryResponse.DataBean.UserCounterListBean item) {

        // The top-three choice goes by list position, not by item.getRank(), so the medals assume
        // the data arrives already sorted. Position 3 and onward take the text rank.
        if (helper.getAdapterPosition() <= 2) {
            setTopThreeImg(helper.getAdapterPosition(), helper);
        } else {
            setOtherNumber(item.getRank(), helper);
        }

        // Appending an empty string turns the value into text before it reaches setText, so a null
        // name shows as the word null.
        helper.setText(R.id.tv_name, item.getStudentName() + "");
        helper.setText(R.id.tv_total_score, item.getCounterValue() + "");

        ImageLoader.getInstace().loadCircleImg(mContext, (ImageView) helper.getView(R.id.iv_avatar), item.getIconUrl());


    }

    /**
     * 第四名之后排行的标识
     *
     * @param position
     * @param helper
     */
    private void setOtherNumber(String position, BaseViewHolder helper) {
        helper.setVisible(R.id.iv_rank, false);
        helper.setVisible(R.id.tv_rank, true);
        helper.setText(R.id.tv_rank, position);
    }

    /**
     * 设置前三排名图片
     *
     * @param position
     * @param helper
     */
    private void setTopThreeImg(int position, BaseViewHolder helper) {
        helper.setVisible(R.id.iv_rank, true);
        helper.setVisible(R.id.tv_rank, false);
        int res = 0;
        switch (position) {
            case 0:
                res = R.mipmap.icon_ranking_one;
                break;
            case 1:
                res = R.mipmap.icon_ranking_two;
                break;
            case 2:
                res = R.mipmap.icon_ranking_three;
                break;
        }
        helper.setImageResource(R.id.iv_rank, res);
    }
}
