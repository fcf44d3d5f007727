/*
 * Binds one member row of a group score dialog, showing the member's name, a combined total, and
 * the personal and group parts. The avatar comes from the student stored under the item's id, with
 * a remote icon when one is set and a fixed drawable otherwise.
 */
package com.norvario.education.student.adapter;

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

public class NewGroupPerformanceItemAdapter extends BaseQuickAdapter<IntegralData,BaseViewHolder> {
    /**
     * Same digit grouping as the group list, so 12345 shows as "12,345".
     */
    private final DecimalFormat mDecimalFormat = new DecimalFormat("###,###,###");

    public NewGroupPerformanceItemAdapter(@Nullable List<IntegralData> data) {
        super(R.layout.item_new_group_performance_dialog_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, IntegralData item) {

        int personTotalScore = item.getPersonTotalScore();
        int groupTotalScore = item.getGroupTotalScore();

        helper.setText(R.id.tv_name, item.getName());
        // The total is the sum of the two scores: 1200 personal and 300 group show "1,500", then
        // "个人1,200" and "小组300".
        helper.setText(R.id.tv_total_score, "" + mDecimalFormat.format(personTotalScore + groupTotalScore));
        helper.setText(R.id.tv_person_score,"个人"+mDecimalFormat.format(personTotalScore));
        helper.setText(R.id.tv_group_score,"小组"+mDecimalFormat.format(groupTotalScore));

        handleAvatar(helper,item);

    }

    private void handleAvatar(BaseViewHolder helper, IntegralData item) {
        // Looks the member up in StoredDatas by item id. There are three outcomes: a remote icon
        // if one is set, otherwise a drawable chosen by sex, and female_student when no student is
        // stored.
        GetClassStuResponse.DataBean.ClassStudentBean personBean = StoredDatas.getStudentBean(item.getId());
        if (personBean!=null){
            if (!TextUtils.isEmpty(personBean.getIconUrl())){
                ImageLoader.getInstace().load2 (
                        mContext,
                        (ImageView) helper.getView(R.id.iv_avatar),
                        personBean.getIconUrl(),
                        mContext.getDrawable(R.drawable.female_student),
                        null,
                        true,
                        false,
                        false,
                        0);

            }else {
                // Only the value "女" selects the female drawable; any other sex value, including
                // null, gives the male one.
                if ("女".equals(personBean.getSex())){
                    helper.setImageResource(R.id.iv_avatar,R.drawable.female_student);
                }else {
                    helper.setImageResource(R.id.iv_avatar,R.drawable.male_student);

                }
            }
        }else {
            helper.setImageResource(R.id.iv_avatar,R.drawable.female_student);
        }

    }
}
