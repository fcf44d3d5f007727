/*
 * Renders one row of the individual score ranking list for each IntegralData entry. convert sums
 * six personal and six group component scores into personal, group and total figures. It derives a
 * display rank from the row's adapter position, shows medal icons for ranks 1 to 3, and loads the
 * avatar through handleAvatar. After reordering the data, the owner must call setAscent before the
 * rows rebind, so the rank numbers match the new order.
 */
package com.norvario.education.student.course;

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

public class NewPersonPerformanceAdapter extends BaseQuickAdapter<IntegralData,BaseViewHolder>{
    private final DecimalFormat decimalFormat = new DecimalFormat("###,###,###");
    /**
     * When false, rank numbers count up from the first row. When true, they are mirrored, so after
     * a reversed sort the last row is ranked 1.
     */
    private boolean isAscent;

    public NewPersonPerformanceAdapter(@Nullable List<IntegralData> data) {
        super(R.layout.item_new_person_performance_layout, data);
    }



    public void setAscent(boolean ascend) {
        isAscent = ascend;
    }

    @Override
    protected void convert(BaseViewHolder helper, IntegralData item) {
        // The shown figures are sums of the component scores. For example, personal parts 3, 2, 0,
        // 1, 4, 0 give 10, and a group sum of 5 gives a total of 15.
        int perXueXi = item.getPerAnswerScore() + item.getPerBoardScore() + item.getPerExampleScore() + item.getPerOtherScore() + item.getPerTaskCompleScore() + item.getPerTaskNofinshScore();
        int groupXueXi = item.getGroupAnswerScore() + item.getGroupBoardScore() + item.getGroupExampleScore() + item.getGroupOtherScore() + item.getGroupTaskCompleScore() + item.getGroupTaskNofinshScore();
        int total = perXueXi + groupXueXi;
        int position;
        // Adapter position is zero-based and counts header views, so adding 1 gives a one-based
        // rank. In ascending mode the rank is mirrored: with 10 items and no headers, position 0
        // becomes 10 - 1 + 0 + 1 = 10, and position 9 becomes 10 - 10 + 0 + 1 = 1.
        position = helper.getAdapterPosition() + 1;
        if(isAscent){
            position = getData().size()-position + getHeaderLayoutCount() + 1;
        }

        helper.setText(R.id.tv_name,item.getName());
        // Ranks 1 to 3 show a medal image with empty text. Any other rank shows its number and
        // clears the background, because a recycled view may still carry a medal from an earlier
        // row.
        switch (position){
            case 1:
                helper.setBackgroundRes(R.id.tv_rank,R.mipmap.icon_ranking_one);
                helper.setText(R.id.tv_rank,"");
                break;
            case 2:
                helper.setBackgroundRes(R.id.tv_rank,R.mipmap.icon_ranking_two);
                helper.setText(R.id.tv_rank,"");
                break;
            case 3:
                helper.setBackgroundRes(R.id.tv_rank,R.mipmap.icon_ranking_three);
                helper.setText(R.id.tv_rank,"");
                break;
            default:
                helper.setText(R.id.tv_rank,""+position);
                helper.setBackgroundRes(R.id.tv_rank,0);
                break;
        }

        helper.setText(R.id.tv_person_score, "个人" + perXueXi);
        helper.setText(R.id.tv_group_score, "小组" + groupXueXi);
        helper.setText(R.id.tv_total_score,"总分" + total);
        handleAvatar(helper,item);
        //恢复默认颜色
        helper.setBackgroundRes(R.id.ll, 0);
        helper.setTextColor(R.id.tv_person_score,mContext.getResources().getColor(R.color.color_999999));
        helper.setTextColor(R.id.tv_group_score,mContext.getResources().getColor(R.color.color_999999));
        helper.setTextColor(R.id.tv_total_score,mContext.getResources().getColor(R.color.color_333333));
    }

    /**
     * Looks the student up by id in StoredDatas. A non-empty icon URL is loaded with the female
     * icon as placeholder. Without a URL, the sex value "女" picks the female icon and any other
     * value the male one. An unknown student gets the female icon.
     */
    private void handleAvatar(BaseViewHolder helper,IntegralData item) {
        GetClassStuResponse.DataBean.ClassStudentBean studentBean = StoredDatas.getStudentBean(item.getId());
        if (studentBean != null) {
            if (!TextUtils.isEmpty(studentBean.getIconUrl())) {
                ImageLoader.getInstace().load2(mContext,(ImageView) helper.getView(R.id.iv_avatar),
                        studentBean.getIconUrl(),
                        mContext.getDrawable(R.mipmap.icon_select_teacher_female),
                        null,true,false,false,0);
            } else {
                if ("女".equals(studentBean.getSex())) {
                    helper.setImageResource(R.id.iv_avatar,R.mipmap.icon_select_teacher_female);
                } else {
                    helper.setImageResource(R.id.iv_avatar,R.mipmap.icon_select_teacher_male);
                }
            }
        } else {
            helper.setImageResource(R.id.iv_avatar,R.mipmap.icon_select_teacher_female);
        }
    }
}
