/*
 * Renders each StudentExaminationListResponse.DataBean as one history_exam_item row. A row shows a
 * subject icon, the exam name, the begin-to-end time, a duration, a status badge, an optional
 * paper button, and a description with a "more" marker. The badge and paper button depend on
 * whether TchTaskStudentInfo exists, on its markType, and on the row's correctStatus. tv_state and
 * tv_paper are registered as clickable children only in the statistics case, and
 * HistoryExamActivity's onItemChildClick turns those clicks into navigation.
 */
package com.norvario.education.preview.examination;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.Layout;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvario.education.R;
import com.norvario.education.httprequest.httpresponse.StudentExaminationListResponse;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.StringUtil;
import com.norvario.education.utils.TimeUtils;
import com.norvario.education.view.RoundTextView;
import com.norvario.education.view.RoundViewDelegate;

import java.util.List;

public class HistoryExamAdapter extends BaseQuickAdapter<StudentExaminationListResponse.DataBean, BaseViewHolder> {
    /**
     * data may be null; HistoryExamActivity passes null, so the list stays empty until setNewData.
     */
    public HistoryExamAdapter(@Nullable List<StudentExaminationListResponse.DataBean> data) {
        super(R.layout.history_exam_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StudentExaminationListResponse.DataBean item) {
        RoundTextView tvState = helper.getView(R.id.tv_state);
        RoundTextView tvPaper = helper.getView(R.id.tv_paper);
        // The RoundViewDelegate holds each badge's rounded background and stroke. Every branch
        // sets both to the same color so the fill and border match.
        RoundViewDelegate tvStateDelegate = tvState.getDelegate();
        RoundViewDelegate tvPaperDelegate = tvPaper.getDelegate();
        tvState.setOnClickListener(null);
        tvState.setClickable(false);
        getImage(helper,item.getSubjectType());
        helper.setText(R.id.tv_name, item.getExaminationName());
        // Begin and end are millisecond timestamps, shown as "start ~ end" through
        // millis2StringHH.
        helper.setText(R.id.tv_time, TimeUtils.millis2StringHH(item.getBeginDate()) + " ~ " + TimeUtils.millis2StringHH(item.getEndDate()));
        // The duration turns both timestamps into strings with millis2String, lets getDifference
        // compute the gap between them, and formats the result with formatSeconds.
        helper.setText(R.id.tv_duration, TimeUtils.formatSeconds(TimeUtils.getDifference(TimeUtils.millis2String(item.getBeginDate())
                , TimeUtils.millis2String(item.getEndDate()))));
        if (EmptyUtils.isNotEmpty(item.getTchTaskStudentInfo())) {//学生提交了试卷
            if (EmptyUtils.isEmpty(item.getTchTaskStudentInfo().getMarkType())) {//没有批改
                tvState.setText("未批改");
                tvStateDelegate.setBackgroundColor(Color.parseColor("#EDEDED"));
                tvStateDelegate.setStrokeColor(Color.parseColor("#EDEDED"));
                tvState.setTextColor(mContext.getResources().getColor(R.color.color_a8a8a8));
                tvPaper.setVisibility(View.GONE);
            } else {//批改过了
                // Once the paper is marked, correctStatus "S03" is checked before markType. In
                // that case the badge becomes an orange statistics button and the green paper
                // button is shown, and this is the only branch that registers both for child
                // clicks.
                if (item.getCorrectStatus().equals("S03") ){//允许学生看统计
                    tvState.setText("查看统计");
                    tvStateDelegate.setBackgroundColor(Color.parseColor("#FCBA4A"));
                    tvStateDelegate.setStrokeColor(Color.parseColor("#FCBA4A"));
                    tvState.setTextColor(mContext.getResources().getColor(R.color.white));
                    tvPaper.setText("查看试卷");
                    tvPaperDelegate.setBackgroundColor(Color.parseColor("#22AD7E"));
                    tvPaperDelegate.setStrokeColor(Color.parseColor("#22AD7E"));
                    tvPaper.setTextColor(mContext.getResources().getColor(R.color.white));
                    helper.addOnClickListener(R.id.tv_state);
                    helper.addOnClickListener(R.id.tv_paper);
                    tvPaper.setVisibility(View.VISIBLE);
                } else if (item.getTchTaskStudentInfo().getMarkType().equals("T01")) {
                    tvState.setText("已批改");
                    tvStateDelegate.setBackgroundColor(Color.parseColor("#EDEDED"));
                    tvStateDelegate.setStrokeColor(Color.parseColor("#EDEDED"));
                    tvState.setTextColor(mContext.getResources().getColor(R.color.color_a8a8a8));
                    tvPaper.setVisibility(View.GONE);
                } else {
                    tvState.setText("已批改");
                    tvStateDelegate.setBackgroundColor(Color.parseColor("#EDEDED"));
                    tvStateDelegate.setStrokeColor(Color.parseColor("#EDEDED"));
                    tvState.setTextColor(mContext.getResources().getColor(R.color.color_a8a8a8));
                    tvPaper.setVisibility(View.GONE);
                }
            }
        } else {//学生未提交试卷，状态默认是未批改
            tvState.setText("未批改");
            tvStateDelegate.setBackgroundColor(Color.parseColor("#EDEDED"));
            tvStateDelegate.setStrokeColor(Color.parseColor("#EDEDED"));
            tvState.setTextColor(mContext.getResources().getColor(R.color.color_a8a8a8));
            tvPaper.setVisibility(View.GONE);
        }
        // An empty remark shows the placeholder "暂无描述~", so the line is never blank.
        // tv_description is registered as clickable in every row.
        helper.setText(R.id.tv_description, StringUtil.isEmpty(item.getRemark()) ? "暂无描述~" : item.getRemark());
        helper.addOnClickListener(R.id.tv_description);
        final TextView tvDescription = helper.getView(R.id.tv_description);
        // post delays the check until the TextView has been laid out. Before that, getLayout can
        // return null, and the null check then leaves the marker unchanged.
        tvDescription.post(new Runnable() {
            @Override
            public void run() {
                final Layout l = tvDescription.getLayout();
                if (l != null) {
                    // Only the last visible line is checked: an ellipsis count above 0 there means
                    // the text was cut off, so tv_description_more is shown. For example, with 3
                    // lines, index 2 is tested.
                    int lines = l.getLineCount() - 1;
                    if (l.getEllipsisCount(lines) > 0) {

                        helper.setVisible(R.id.tv_description_more, true);
                    } else {
                        helper.setVisible(R.id.tv_description_more, false);
                    }
                }
            }
        });
    }

    /**
     * Maps subject codes S01 to S09 to their icons and sets the icon as the iv_icon background; an
     * unlisted code sets nothing.
     */
    private void getImage(BaseViewHolder helper,String type){
        switch (type) {
            case "S01"://语文
                helper.setBackgroundRes(R.id.iv_icon,R.mipmap.icon_subject_yw);
                break;
            case "S02"://数学
                helper.setBackgroundRes(R.id.iv_icon,R.mipmap.icon_subject_sx);
                break;
            case "S03"://英语
                helper.setBackgroundRes(R.id.iv_icon,R.mipmap.icon_subject_eng);

                break;
            case "S04"://物理
                helper.setBackgroundRes(R.id.iv_icon,R.mipmap.icon_subject_wl);

                break;
            case "S05"://化学
                helper.setBackgroundRes(R.id.iv_icon,R.mipmap.icon_subject_hx);

                break;
            case "S06"://政治
                helper.setBackgroundRes(R.id.iv_icon,R.mipmap.icon_subject_zz);

                break;
            case "S07"://历史
                helper.setBackgroundRes(R.id.iv_icon,R.mipmap.icon_subject_ls);

                break;
            case "S08"://生物
                helper.setBackgroundRes(R.id.iv_icon,R.mipmap.icon_subject_sw);

                break;
            case "S09"://地理
                helper.setBackgroundRes(R.id.iv_icon,R.mipmap.icon_subject_geography);

                break;
        }
    }
}
