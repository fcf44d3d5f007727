/*
 * Renders one row per spoken sentence. When the evaluation result is exactly "[]", the row shows
 * the plain numbered sentence. Otherwise the result is parsed as a JSON array of word scores and
 * shown as one TextView per word in a FlexboxLayout, coloured by score. Two PlayPauseViews play
 * the reference and the student recording through AudioPlayListener, with playing flags stored on
 * the item so rebinding restores the button state. A total score label and a 1–5 star rating use
 * the same score bands.
 */
package com.norvario.education.preview.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.freedom.lauzy.playpauseviewlib.PlayPauseView;
import com.google.android.flexbox.FlexboxLayout;
import com.norvario.education.R;
import com.norvario.education.entity.EvaluationDetalInfo;
import com.norvario.education.httprequest.httpresponse.ResSpokenResourceInfo;
import com.norvario.education.utils.StringUtil;
import com.norvario.education.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评测详情 适配器
 */


public class EvaluationDetalAdapter extends BaseQuickAdapter<ResSpokenResourceInfo.SpokenSplitSentenceListBean, BaseViewHolder> {


    /**
     * Shared by all rows but cleared at the start of each evaluated bind. It only ever holds the
     * word views of the row being bound, so their colours can be set.
     */
    private ArrayList<TextView> textViews = new ArrayList<>();

    public EvaluationDetalAdapter(@Nullable List<ResSpokenResourceInfo.SpokenSplitSentenceListBean> data) {
        super(R.layout.item_ealuation_detal, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ResSpokenResourceInfo.SpokenSplitSentenceListBean item) {
        // Only the exact string "[]" counts as no result; any other string goes to JSON parsing.
        if (item.getEvaluationResult().equals("[]")) {//无评测结果
            helper.getView(R.id.tv_content).setVisibility(View.VISIBLE);
            helper.getView(R.id.ll_con).setVisibility(View.GONE);
            helper.setText(R.id.tv_content, (helper.getAdapterPosition() + 1) + "、" + item.getSentenceContent());
        } else {//有评测结果
            helper.getView(R.id.tv_content).setVisibility(View.GONE);
            helper.getView(R.id.ll_con).setVisibility(View.VISIBLE);
            ((FlexboxLayout) helper.getView(R.id.ll_con)).removeAllViews();
            if (textViews != null) {
                textViews.clear();
            }

            ArrayList<EvaluationDetalInfo> evaluationDetalInfos = new ArrayList<>();

            // If a JSONException occurs, the entries parsed before the bad one are still shown and
            // the rest are dropped.
            try {
                JSONArray jsonArray = new JSONArray(item.getEvaluationResult());
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject evaluationDetalObject = jsonArray.getJSONObject(i);
                    EvaluationDetalInfo evaluationDetalInfo = new EvaluationDetalInfo();
                    // Each element carries its score under "s" and its word under "w".
                    evaluationDetalInfo.setScore(evaluationDetalObject.getInt("s"));
                    evaluationDetalInfo.setWord(evaluationDetalObject.getString("w"));
                    evaluationDetalInfos.add(evaluationDetalInfo);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            for (int i = 0; i < evaluationDetalInfos.size(); i++) {
                TextView textView = new TextView(mContext);
                textView.setGravity(Gravity.CENTER);
                textView.setHeight(StringUtil.dip2px(mContext, 40));
                textView.setTextSize(15);
                textView.setPadding(10, 10, 10, 10);
                textView.setText(evaluationDetalInfos.get(i).getWord());
                // The first word carries the 1-based row number, so row 3 starting with "Hello"
                // shows "3、Hello".
                if (i == 0) {
                    textView.setText((helper.getAdapterPosition() + 1) + "、" + evaluationDetalInfos.get(0).getWord());
                }
                ((FlexboxLayout) helper.getView(R.id.ll_con)).addView(textView);
                textViews.add(textView);
            }

            // Both lists are filled in the same loop, so index i matches. Scores of 69 or less are
            // red, 70–85 dark grey and 86–100 green, so 75 gives #333333. Above 100 the default
            // text colour stays.
            for (int i = 0; i < textViews.size(); i++) {
                if (evaluationDetalInfos.get(i).getScore() <= 69) {
                    textViews.get(i).setTextColor(Color.parseColor("#ff1a1a"));
                } else if (evaluationDetalInfos.get(i).getScore() >= 70 && evaluationDetalInfos.get(i).getScore() <= 85) {
                    textViews.get(i).setTextColor(Color.parseColor("#333333"));
                } else if (evaluationDetalInfos.get(i).getScore() >= 86 && evaluationDetalInfos.get(i).getScore() <= 100) {
                    textViews.get(i).setTextColor(Color.parseColor("#57ff5b"));
                }
            }
        }

        PlayPauseView originPlay = helper.getView(R.id.play_recording_view_origin);
        // Each bind sets a new listener, which captures this bind's item and holder.
        originPlay.setPlayPauseListener(new PlayPauseView.PlayPauseListener() {
            @Override
            public void play() {
                // Starting the reference first stops the student recording, so only one track
                // plays at a time.
                if (listener != null)
                    listener.stopAnswer();
                if (StringUtil.isNotEmpty(item.getReferenceAnswer()) && listener != null) {
                    // The flag is set before the listener is told, and a track already marked
                    // playing is not restarted.
                    if (!item.isOriginPlaying()) {
                        item.setOriginPlaying(true);
                        originPlay.play();
                        listener.originPlay(item.getReferenceAnswer(), helper.getAdapterPosition());
                    }
                } else {
                    // With no URL or no listener, a toast is shown and the button is reset to
                    // paused.
                    ToastUtils.showShortToast("录音文件已损坏");
                    originPlay.pause();
                }
            }

            @Override
            public void pause() {
                // Pause only notifies the listener. isOriginPlaying is not cleared here, so a
                // rebind keeps showing play until the flag is reset elsewhere.
                if (StringUtil.isNotEmpty(item.getReferenceAnswer()) && listener != null) {
                    if (item.isOriginPlaying()) {
                        listener.originStop(helper.getAdapterPosition());
                    }
                } else {
                    ToastUtils.showShortToast("录音文件已损坏");
                    originPlay.pause();
                }
            }
        });
        PlayPauseView answerPlay = helper.getView(R.id.play_recording_view_student);
        answerPlay.setPlayPauseListener(new PlayPauseView.PlayPauseListener() {
            @Override
            public void play() {
                // Mirrors the reference button: it stops the reference track before the student
                // answer starts.
                if (listener != null)
                    listener.stopOrigin();
                if (StringUtil.isNotEmpty(item.getStudentAnswer()) && listener != null) {
                    if (!item.isAnswerPlaying()) {
                        item.setAnswerPlaying(true);
                        answerPlay.play();
                        listener.answerPlay(item.getStudentAnswer(), helper.getAdapterPosition());
                    }
                } else {
                    ToastUtils.showShortToast("录音文件已损坏");
                    answerPlay.pause();
                }
            }

            @Override
            public void pause() {
                if (StringUtil.isNotEmpty(item.getStudentAnswer()) && listener != null) {
                    // The stop request goes out only if the item is marked playing, so pausing an
                    // idle button is a no-op.
                    if (item.isAnswerPlaying()) {
                        listener.answerStop(helper.getAdapterPosition());
                    }
                } else {
                    ToastUtils.showShortToast("录音文件已损坏");
                    answerPlay.pause();
                }
            }
        });

        // Recycled play buttons keep their old visual state, so it is reset from the item's flags
        // on every bind.
        if (item.isOriginPlaying()){
            originPlay.play();
        }else {
            originPlay.pause();
        }

        if (item.isAnswerPlaying()){
            answerPlay.play();
        }else {
            answerPlay.pause();
        }

        int studentSocre = item.getStudentSocre();
        helper.setText(R.id.tv_total_score, studentSocre + "分");
        // The bands match the badge bands, so a score of 55 gives 3 stars and orange #FF9657. A
        // score outside 0–100 leaves the rating and colour from the previous bind.
        if (studentSocre >= 0 && studentSocre <= 29) {
            helper.setRating(R.id.ratingbar, 1);
            helper.setTextColor(R.id.tv_total_score, Color.parseColor("#FF5757"));
        } else if (studentSocre >= 30 && studentSocre <= 49) {
            helper.setRating(R.id.ratingbar, 2);
            helper.setTextColor(R.id.tv_total_score, Color.parseColor("#FFF100"));
        } else if (studentSocre >= 50 && studentSocre <= 69) {
            helper.setRating(R.id.ratingbar, 3);
            helper.setTextColor(R.id.tv_total_score, Color.parseColor("#FF9657"));
        } else if (studentSocre >= 70 && studentSocre <= 85) {
            helper.setRating(R.id.ratingbar, 4);
            helper.setTextColor(R.id.tv_total_score, Color.parseColor("#23C2FD"));
        } else if (studentSocre >= 86 && studentSocre <= 100) {
            helper.setRating(R.id.ratingbar, 5);
            helper.setTextColor(R.id.tv_total_score, Color.parseColor("#57ff5b"));
        }
    }

    /**
     * Null until set. While it is null, either play button shows the damaged-file toast instead of
     * playing.
     */
    private AudioPlayListener listener;

    public void setAudioPlayListener(AudioPlayListener l) {
        this.listener = l;
    }

    /**
     * Play calls pass the recording URL and the adapter position, and stop calls pass the
     * position. stopAnswer and stopOrigin are called before the other track starts.
     */
    public interface AudioPlayListener {
        void originPlay(String url, int position);

        void answerPlay(String url, int position);

        void originStop(int position);

        void answerStop(int position);

        void stopAnswer();

        void stopOrigin();
    }
}
