/*
 * Renders one exam per row from the list response: subject icon, name, begin–end range, duration,
 * date, start time, a state button and a description. The state button's look is chosen by
 * comparing the item's current time with its begin and end times. Only in-progress rows register
 * the button as a child click target for the activity's listener. After layout, the description is
 * checked, and a "more" view is shown when its last line is ellipsized.
 */
package com.norvario.education.preview.examination;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.Layout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvario.education.R;
import com.norvario.education.httprequest.httpresponse.StudentExaminationListResponse;
import com.norvario.education.utils.StringUtil;
import com.norvario.education.utils.TimeUtils;
import com.norvario.education.view.RoundTextView;
import com.norvario.education.view.RoundViewDelegate;

import java.util.Date;
import java.util.List;

/**
     *
     * @describe 考试adpter
    */
public class ExaminationAdapter extends BaseQuickAdapter<StudentExaminationListResponse.DataBean, BaseViewHolder> {

    /**
     * Every row uses the examination_item layout; null data means the list starts empty.
     */
    public ExaminationAdapter(@Nullable List<StudentExaminationListResponse.DataBean> data) {
        super(R.layout.examination_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StudentExaminationListResponse.DataBean item) {

        // The delegate controls the rounded button's fill and border colours.
        RoundTextView tvState = (RoundTextView) helper.getView(R.id.tv_state);
        RoundViewDelegate delegate = tvState.getDelegate();
        // The first row's start time is shown in green. Both branches set a colour, so a recycled
        // view does not keep the other row's colour.
        if (helper.getLayoutPosition() == 0) {
            helper.setTextColor(R.id.time,mContext.getResources().getColor(R.color.color_22AD7E));
        }else {
            helper.setTextColor(R.id.time,mContext.getResources().getColor(R.color.color_333333));
        }
        getImage(helper, item.getSubjectType());
        helper.setText(R.id.tv_name, item.getExaminationName());
        helper.setText(R.id.tv_time, TimeUtils.millis2StringHH(item.getBeginDate()) + " ~ " + TimeUtils.millis2StringHH(item.getEndDate()));
        // TimeUtils derives the duration from the begin and end times after they are formatted as
        // strings.
        helper.setText(R.id.tv_duration, TimeUtils.formatSeconds(TimeUtils.getDifference(TimeUtils.millis2String(item.getBeginDate()),TimeUtils.millis2String(item.getEndDate()))));
        helper.setText(R.id.tv_date, TimeUtils.millis2String(item.getBeginDate(), "MM-dd"));
        helper.setText(R.id.time, TimeUtils.millis2String(item.getBeginDate(), "HH:mm"));

        Date currentTime = TimeUtils.millis2Date(item.getCurrentDate());
        Date startTime = TimeUtils.millis2Date(item.getBeginDate());
        Date endTime = TimeUtils.millis2Date(item.getEndDate());
        // Resets the button before the state branches, since a recycled row may have been bound
        // earlier to a clickable in-progress exam.
        tvState.setOnClickListener(null);
        tvState.setClickable(false);

        //未开始
        if (currentTime.getTime() < startTime.getTime() && currentTime.getTime() < endTime.getTime()) {
            tvState.setText("未开始");
            delegate.setBackgroundColor(Color.parseColor("#EDEDED"));
            delegate.setStrokeColor(Color.parseColor("#EDEDED"));
            tvState.setTextColor(mContext.getResources().getColor(R.color.color_a8a8a8));
        }
        //进行中
        if (currentTime.getTime() >= startTime.getTime() && currentTime.getTime() < endTime.getTime()) {
            tvState.setText("进行中");
            delegate.setBackgroundColor(Color.parseColor("#22AD7E"));
            delegate.setStrokeColor(Color.parseColor("#22AD7E"));
            // This is the only place tv_state is registered as a child click, and the activity
            // handles that click by starting the exam.
            helper.addOnClickListener(R.id.tv_state);
            tvState.setTextColor(mContext.getResources().getColor(R.color.white));
        }
        //已结束
        if (currentTime.getTime() >= endTime.getTime()) {
            tvState.setText("已结束");
            delegate.setBackgroundColor(Color.parseColor("#EDEDED"));
            delegate.setStrokeColor(Color.parseColor("#EDEDED"));
            tvState.setTextColor(mContext.getResources().getColor(R.color.color_a8a8a8));
        }
        // Remarks that StringUtil judges empty are replaced by the placeholder meaning "no
        // description yet".
        helper.setText(R.id.tv_description, StringUtil.isEmpty(item.getRemark()) ? "暂无描述~" : item.getRemark());
        // The description is always a child click target, although the activity's handler acts
        // only on tv_state.
        helper.addOnClickListener(R.id.tv_description);
        TextView tvDescription = (TextView) helper.getView(R.id.tv_description);
        // Posted so it runs after the text view has been laid out; before layout getLayout returns
        // null and the check is skipped.
        tvDescription.post(new Runnable() {
            @Override
            public void run() {
                Layout layout = tvDescription.getLayout();
                if (layout != null) {
                    int lines = layout.getLineCount();
                    // An ellipsis on the last line means the text was cut off, so the "more" view
                    // is shown. Otherwise it is hidden, which also resets recycled rows.
                    if (layout.getEllipsisCount(lines - 1) > 0) {
                        helper.setVisible(R.id.tv_description_more,true);
                    }else {
                        helper.setVisible(R.id.tv_description_more,false);
                    }
                }
            }
        });
    }

    /**
     *
     * @describe S01 语文;S02 数学;S03 英语;S04 物理;S05 化学;S06 政治;S07 历史;S08 生物;S09 地理
    */

    private void getImage(BaseViewHolder helper, String subjectType) {
        // Maps the nine subject codes to their icons; any other code leaves the icon's background
        // as it was.
        switch (subjectType) {
            case "S01":
                helper.setBackgroundRes(R.id.iv_icon, R.mipmap.icon_subject_yw);
                break;
            case "S02":
                helper.setBackgroundRes(R.id.iv_icon, R.mipmap.icon_subject_sx);
                break;
            case "S03":
                helper.setBackgroundRes(R.id.iv_icon, R.mipmap.icon_subject_eng);
                break;
            case "S04":
                helper.setBackgroundRes(R.id.iv_icon, R.mipmap.icon_subject_wl);
                break;
            case "S05":
                helper.setBackgroundRes(R.id.iv_icon, R.mipmap.icon_subject_hx);
                break;
            case "S06":
                helper.setBackgroundRes(R.id.iv_icon, R.mipmap.icon_subject_zz);
                break;
            case "S07":
                helper.setBackgroundRes(R.id.iv_icon, R.mipmap.icon_subject_ls);
                break;
            case "S08":
                helper.setBackgroundRes(R.id.iv_icon, R.mipmap.icon_subject_sw);
                break;
            case "S09":
                helper.setBackgroundRes(R.id.iv_icon, R.mipmap.icon_subject_geography);
                break;
        }
    }
}
