/*
 * Binds spoken-game stage cards. Each bind sizes two rating bars to the height of their star
 * images and shows the stage index and level name. It turns the stage's degree code into a
 * one-to-three star difficulty bar, and the task status and score into a zero-to-five star result
 * bar with a matching background. The star heights are kept in fields, so a failed decode reuses
 * the last measured height, which is zero before any success.
 */
package com.norvario.education.preview.adapter;

import android.graphics.BitmapFactory;
import android.support.annotation.Nullable;
import android.widget.RatingBar;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvario.education.R;
import com.norvario.education.httprequest.previewresponse.SpokenGameStageListResponse;
import com.norvario.education.utils.StringUtil;

import java.util.List;

public class SpokenGameStageAdapter extends BaseQuickAdapter<SpokenGameStageListResponse.DataBean, BaseViewHolder> {
    /**
     * Height in pixels of the star image, used as the height of ratingbar2; measured again on
     * every bind.
     */
    private int starsImgHeight;
    /**
     * Height in pixels of the selected-star image, used as the height of the score rating bar.
     */
    private int starsImgHeight2;

    public SpokenGameStageAdapter(@Nullable List<SpokenGameStageListResponse.DataBean> data) {
        super(R.layout.item_spoken_game_stage, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, SpokenGameStageListResponse.DataBean item) {
        try {
            // The bitmap is decoded on every bind only to read its height.
            starsImgHeight = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.star).getHeight();
        } catch (Exception e) {
            e.printStackTrace();
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ((RatingBar) helper.getView(R.id.ratingbar2)).getLayoutParams();
        layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.height = starsImgHeight;
        ((RatingBar) helper.getView(R.id.ratingbar2)).setLayoutParams(layoutParams);
        try {
            starsImgHeight2 = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.em_icon_star_select).getHeight();
        } catch (Exception e) {
            e.printStackTrace();
        }
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) ((RatingBar) helper.getView(R.id.ratingbar)).getLayoutParams();
        layoutParams2.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        layoutParams2.height = starsImgHeight2;
        ((RatingBar) helper.getView(R.id.ratingbar)).setLayoutParams(layoutParams2);
          helper.setText(R.id.tv_index, "关卡"+item.getStageIndex());
        // Degree codes D01, D02 and D03 give one, two and three stars; an empty or other code
        // leaves ratingbar2 as it was before this bind.
        if(StringUtil.isNotEmpty(item.getStageDegree())){
            if(item.getStageDegree().equals("D01")){
                helper.setRating(R.id.ratingbar2,1);
            }else if(item.getStageDegree().equals("D02")){
                helper.setRating(R.id.ratingbar2,2);
            }else if(item.getStageDegree().equals("D03")){
                helper.setRating(R.id.ratingbar2,3);
            }
        }
        helper.setText(R.id.tv_level_name, item.getLevelName());
        // Status S01 resets the score bar to zero and uses the alternate background; every other
        // status rates the score.
        if (item.getGameTaskStatus().equals("S01")) {
            helper.setRating(R.id.ratingbar, 0);
            helper.getView(R.id.rebg).setBackgroundResource(R.mipmap.iv_base_l_gaty);
        } else {
            helper.getView(R.id.rebg).setBackgroundResource(R.mipmap.iv_base_l);
            int score = item.getScore();
            // Score bands are 0–29 one star, 30–49 two, 50–69 three, 70–85 four and 86–100 five,
            // so 72 gives four; a score outside 0–100 leaves the rating as it was.
            if (score >= 0 && score <= 29) {
                helper.setRating(R.id.ratingbar, 1);
            } else if (score >= 30 && score <= 49) {
                helper.setRating(R.id.ratingbar, 2);
            } else if (score >= 50 && score <= 69) {
                helper.setRating(R.id.ratingbar, 3);
            } else if (score >= 70 && score <= 85) {
                helper.setRating(R.id.ratingbar, 4);
            } else if (score >= 86 && score <= 100) {
                helper.setRating(R.id.ratingbar, 5);
            }
        }
    }
}
