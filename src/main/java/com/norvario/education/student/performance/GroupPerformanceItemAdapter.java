/*
 * Binds one member row in the group dialog: a rank taken from the row position, the name, the
 * personal, group and combined scores, and an avatar looked up from stored student data.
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

public class GroupPerformanceItemAdapter extends BaseQuickAdapter<IntegralData, BaseViewHolder> {
    private final DecimalFormat decimalFormat;

    public GroupPerformanceItemAdapter(@Nullable List<IntegralData> data) {
        super(R.layout.item_group_performance_dialog_layout, data);
        // The pattern groups digits by thousands, so 12345 is shown as 12,345.
        decimalFormat = new DecimalFormat("###,###,###");
    }

    @Override
    protected void convert(BaseViewHolder helper, IntegralData item) {
        int personScore = item.getPersonTotalScore();
        int groupScore = item.getGroupTotalScore();
        // The rank is the row position plus one, so it reflects whatever order the list arrived
        // in; the dialog sorts the list before handing it over.
        helper.setText(R.id.tv_position, helper.getAdapterPosition() + 1 + "");
        helper.setText(R.id.tv_name, item.getName());
        // The total is not read from the item but computed here as personal plus group score, for
        // example 40 + 15 = 55.
        helper.setText(R.id.tv_total_score, "" + decimalFormat.format(personScore + groupScore));
        helper.setText(R.id.tv_person_score, "" + decimalFormat.format(personScore));
        helper.setText(R.id.tv_group_score, "" + decimalFormat.format(groupScore));

        handleAvatar(helper, item);
    }


    private void handleAvatar(BaseViewHolder helper, final IntegralData item) {
        // A stored student with an icon URL has it loaded with the female drawable as placeholder;
        // with no URL the drawable follows the sex field; with no stored student the female
        // drawable is used.
        GetClassStuResponse.DataBean.ClassStudentBean studentBean = StoredDatas.getStudentBean(item.getId());
        if (studentBean != null) {
            if (!TextUtils.isEmpty(studentBean.getIconUrl()))
                ImageLoader.getInstace().load2(mContext, (ImageView) helper.getView(R.id.iv_avatar), studentBean.getIconUrl(), mContext.getDrawable(R.drawable.female_student), null,
                        true, false, false, 0);
            else {
                if ("女".equals(studentBean.getSex()))
                    helper.setImageResource(R.id.iv_avatar, R.drawable.female_student);
                else
                    helper.setImageResource(R.id.iv_avatar, R.drawable.male_student);
            }
        } else
            helper.setImageResource(R.id.iv_avatar, R.drawable.female_student);

    }
}
