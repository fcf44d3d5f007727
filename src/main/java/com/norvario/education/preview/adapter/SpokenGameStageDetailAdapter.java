/*
 * Binds rows for the spoken items of one stage. Each row sizes its rating bar to the star image
 * height and shows the item title. For status S03 it shows the best score and a star rating banded
 * from that score. Every other status clears the stars and the score text.
 */
package com.norvario.education.preview.adapter;

import android.graphics.BitmapFactory;
import android.support.annotation.Nullable;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvario.education.R;
import com.norvario.education.httprequest.previewresponse.SpokenGameStageResourceResponse;

import java.util.List;

public class SpokenGameStageDetailAdapter extends BaseQuickAdapter<SpokenGameStageResourceResponse.DataBean, BaseViewHolder> {
    /**
     * Last measured star image height; if decoding fails it keeps its previous value, which is
     * zero at first.
     */
    private int starsImgHeight;

    public SpokenGameStageDetailAdapter(@Nullable List<SpokenGameStageResourceResponse.DataBean> data) {
        super(R.layout.item_stage_detail, data);
    }
    @Override
    protected void convert(BaseViewHolder helper, SpokenGameStageResourceResponse.DataBean item) {
        try {
            starsImgHeight = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.star).getHeight();
        } catch (Exception e) {
            e.printStackTrace();
        }
        RatingBar ratingbar= (RatingBar) helper.getView(R.id.ratingbar);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ratingbar.getLayoutParams();
        layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.height = starsImgHeight;
        ratingbar.setLayoutParams(layoutParams);
          // The score is truncated to an int, e.g. 85.9 becomes 85, and that value is what the
          // bands use.
          int score = (int) item.getScore();
        helper.setText(R.id.tv_title,item.getSpokenTitle());
        if (item.getGameTaskStatus().equals("S03")) {
            helper.setText(R.id.tv_score,"闯关最高分:"+ (int) item.getScore());

            // Unlike the stage list, a score of 0 falls through to the else branch and shows no
            // stars, as do scores below 0 or above 100.
            if (score > 0 && score <= 29) {
                helper.setRating(R.id.ratingbar, 1);
            } else if (score >= 30 && score <= 49) {
                helper.setRating(R.id.ratingbar, 2);
            } else if (score >= 50 && score <= 69) {
                helper.setRating(R.id.ratingbar, 3);
            } else if (score >= 70 && score <= 85) {
                helper.setRating(R.id.ratingbar, 4);
            } else if (score >= 86&& score <= 100) {
                helper.setRating(R.id.ratingbar, 5);
            }else{
                helper.setRating(R.id.ratingbar, 0);
            }
        } else {
            helper.setRating(R.id.ratingbar, 0);
            helper.setText(R.id.tv_score, "");
        }
    }
}
