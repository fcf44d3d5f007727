/*
 * Binds a ranked row per student: it sums six personal and six group score parts, derives the rank
 * from the row position and the sort direction, formats large numbers with thousands separators,
 * and fills in the avatar from stored student data. Call setAscent to match the list's order
 * before rows bind, since the rank depends on it.
 */
package com.norvario.education.student.performance;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvario.education.R;
import com.norvario.education.entity.IntegralData;
import com.norvario.education.httprequest.httpresponse.GetClassStuResponse;
import com.norvario.education.imageloader.ImageLoader;
import com.norvario.education.utils.StoredDatas;

import java.text.DecimalFormat;
import java.util.List;

public class PersonPerformanceAdapter extends BaseQuickAdapter<IntegralData, BaseViewHolder> {

    /**
     * When true, the rank counts from the end of the list, so the last row is rank 1.
     */
    private boolean isAscent;
    private final DecimalFormat decimalFormat;

    public PersonPerformanceAdapter(@Nullable List<IntegralData> data) {
        super(R.layout.item_person_performance_layout, data);
        decimalFormat = new DecimalFormat("###,###,###");
    }

    public void setAscent(boolean ascent) {
        isAscent = ascent;
    }

    @Override
    protected void convert(BaseViewHolder holder, IntegralData item) {
        // Both totals are computed from their parts here rather than read from the item; the row
        // total is their sum.
        int perScore = item.getPerAnswerScore() + item.getPerBoardScore() + item.getPerExampleScore() + item.getPerOtherScore()
                + item.getPerTaskCompleScore() + item.getPerTaskNofinshScore();
        int groupScore = item.getGroupAnswerScore() + item.getGroupBoardScore() + item.getGroupExampleScore() + item.getGroupOtherScore()
                + item.getGroupTaskCompleScore() + item.getGroupTaskNofinshScore();
        int totalScore = perScore + groupScore;
        int rank = 0;
        if (!isAscent) {
            rank = holder.getAdapterPosition() + 1;
        } else {
            // Adapter positions include header rows, so the header count is added back: with 10
            // items and one header, the first item at position 1 gets rank 10 - 1 - 1 + 1 + 1 =
            // 10, and the last item, at position 10, gets 1.
            rank = getData().size() - 1 - holder.getAdapterPosition() + getHeaderLayoutCount() + 1;
        }

        String personScore = perScore + "";
        String groupScoreStr = groupScore + "";
        String totalScoreStr = totalScore + "";

        // Only values of 1000 and above are formatted, so 1234 shows as 1,234 while 999 and any
        // negative value keep their plain digits.
        if (perScore >= 1000) {
            personScore = decimalFormat.format(perScore);
        }
        if (groupScore >= 1000) {
            groupScoreStr = decimalFormat.format(groupScore);
        }
        if (totalScore >= 1000) {
            totalScoreStr = decimalFormat.format(totalScore);
        }
        holder.setText(R.id.tv_name, item.getName())
                .setText(R.id.tv_rank, rank + "");
        holder.setText(R.id.tv_person_score, personScore);
        holder.setText(R.id.tv_group_score, groupScoreStr);
        holder.setText(R.id.tv_total_score, totalScoreStr);

        handleAvatar(holder, item);
    }


    private void handleAvatar(BaseViewHolder helper, final IntegralData item) {
        // Same avatar choice as the group dialog rows, but with the mipmap teacher icons as
        // placeholder and fallbacks.
        GetClassStuResponse.DataBean.ClassStudentBean studentBean = StoredDatas.getStudentBean(item.getId());
        if (studentBean != null) {
            if (!TextUtils.isEmpty(studentBean.getIconUrl()))
                ImageLoader.getInstace().load2(mContext, (ImageView) helper.getView(R.id.iv_avatar), studentBean.getIconUrl(), mContext.getDrawable(R.mipmap.icon_select_teacher_female), null,
                        true, false, false, 0);
            else {
                if ("女".equals(studentBean.getSex()))
                    helper.setImageResource(R.id.iv_avatar, R.mipmap.icon_select_teacher_female);
                else
                    helper.setImageResource(R.id.iv_avatar, R.mipmap.icon_select_teacher_male);
            }
        } else
            helper.setImageResource(R.id.iv_avatar, R.mipmap.icon_select_teacher_female);

    }
}
