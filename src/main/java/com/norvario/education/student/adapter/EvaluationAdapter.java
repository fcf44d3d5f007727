/*
 * Lists spoken-evaluation sentences. Each row shows the sentence text and its reference
 * explanation, plus labels derived from the type and difficulty codes. Tapping the audio icon
 * opens MusicPlayActivity and passes the sentence's reference answer as the music URL.
 */
package com.norvario.education.student.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvario.education.MusicPlayActivity;
import com.norvario.education.R;
import com.norvario.education.httprequest.httpresponse.ResSpokenResourceInfo;
import com.norvario.education.utils.LogUtils;

import java.util.List;

public class EvaluationAdapter extends BaseQuickAdapter<ResSpokenResourceInfo.SpokenSplitSentenceListBean, BaseViewHolder> {
    private String spokenType;

    public EvaluationAdapter(@Nullable List<ResSpokenResourceInfo.SpokenSplitSentenceListBean> data) {
        super(R.layout.item_evaluation_bean, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ResSpokenResourceInfo.SpokenSplitSentenceListBean item) {
        helper.setText(R.id.tv_reference_answer, item.getSentenceContent());
        helper.setText(R.id.tv_reference_explain, item.getReferenceExplain());
        // T01, T02 and T03 map to the labels for an English word, sentence and paragraph
        // respectively.
        if (item.getSpokenType().equals("T01")) {
            spokenType = "英语单词";
        } else if (item.getSpokenType().equals("T02")) {
            spokenType = "英语句子";
        } else if (item.getSpokenType().equals("T03")) {
            spokenType = "英语段落";
        }
        helper.setText(R.id.tv_type, spokenType);
        // Only D01 and D02 are matched explicitly. Every other code falls through to the hard
        // label, so "D03" or any unknown value shows 困难.
        helper.setText(R.id.tv_degree, item.getSpokenDegree().equals("D01") ? "简单" : item.getSpokenDegree().equals("D02") ? "中等" : "困难");
        helper.getView(R.id.iv_audio).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtils.d("音频", item.getReferenceAnswer());
                Intent intentVideo = new Intent(mContext, MusicPlayActivity.class);
                intentVideo.putExtra("musicUrl", item.getReferenceAnswer());
                // NEW_TASK lets startActivity work even when mContext is not an Activity.
                intentVideo.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intentVideo);
            }
        });
    }
}
