/*
 * Lists the user's feedback tickets with a colored status label, the problem title, the feedback
 * id, and the creation day and month. A year label appears on the first row and wherever the year
 * differs from the row above.
 */
package com.norvario.education.teacher.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvario.education.R;
import com.norvario.education.httprequest.httpresponse.MyFeedBackListResponse;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MyFeedBackAdapter extends BaseQuickAdapter<MyFeedBackListResponse.DataBean, BaseViewHolder> {


    public MyFeedBackAdapter(@Nullable List<MyFeedBackListResponse.DataBean> data) {
        super(R.layout.item_my_feed_back_new, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyFeedBackListResponse.DataBean item) {
        // Status codes S01 and S03 show as awaiting reply, S02 as replied, and S07 to S09 as
        // ended, each with its own text color.
        if (item.getFeedbackStatus().equals("S01") || item.getFeedbackStatus().equals("S03")) {
            helper.setTextColor(R.id.label_view, Color.parseColor("#DFA919"));
            helper.setText(R.id.label_view, "待回复");
        } else if (item.getFeedbackStatus().equals("S02")) {
            helper.setTextColor(R.id.label_view, Color.parseColor("#22AD7E"));
            helper.setText(R.id.label_view, "已回复");
        } else if (item.getFeedbackStatus().equals("S09") || item.getFeedbackStatus().equals("S08") || item.getFeedbackStatus().equals("S07")) {
            helper.setTextColor(R.id.label_view, helper.itemView.getResources().getColor(R.color.new_text_main_color));
            helper.setText(R.id.label_view, "已结束");
        }
        helper.setText(R.id.tv_message,item.getProblemTitle());
        helper.setText(R.id.tv_number,"编号：" + item.getFeedbackId());
        handleData(helper, item);
    }




    private void handleData(BaseViewHolder helper,MyFeedBackListResponse.DataBean item) {
        long time = item.getCreateDate();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(time));
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH counts from zero, so the month index 2 is shown as 3月.
        int month = calendar.get(Calendar.MONTH) + 1;
        int year = calendar.get(Calendar.YEAR);


        helper.setText(R.id.tv_day, String.valueOf(day))
                .setText(R.id.tv_month, String.valueOf(month + "月"));

        int position = helper.getAdapterPosition();
        // The label is hidden first so that a recycled holder does not keep the year label from
        // its earlier row.
        helper.setVisible(R.id.tv_year, false);

        if (position == 0) {
            helper.setVisible(R.id.tv_year, true);
            // Row 0 shows the bare year number, while later rows append 年.
            helper.setText(R.id.tv_year, String.valueOf(year));
        } else {
            // The year of the row above is compared with this row's year. When they differ, the
            // label shows this row's year with 年, so a run of rows from one year shows the label
            // only on its first row.
            if (position < getData().size()) {
                Calendar calendarNew = Calendar.getInstance();
                long curLong = getData().get(position - 1).getCreateDate();
                calendarNew.setTime(new Date(curLong));
                int yearNew = calendarNew.get(Calendar.YEAR);
                if (year != yearNew) {
                    helper.setText(R.id.tv_year, String.valueOf(year + "年"));
                    helper.setVisible(R.id.tv_year, true);
                } else {
                    helper.setVisible(R.id.tv_year, false);
                }
            }
        }

    }
}
