/*
 * Shows a result sheet after answering: a score line and a four-column grid of answer sections.
 * Tapping a non-header cell reports that item's small position to the listener. Callers set the
 * data, selected position, paper flag, score and optional score text with chained setters before
 * the first show, because onCreate reads these fields only once when it builds the views. Both the
 * cancel icon and a touch outside close the dialog.
 */
package com.norvario.education.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvario.education.R;
import com.norvario.education.entity.AnswerSection;
import com.norvario.education.preview.adapter.SectionAfterAnswerAdapter;

import java.util.List;

public class AfterAnswerDialog extends Dialog {
    private RecyclerView rv;
    private SectionAfterAnswerAdapter sectionAdapter;
    private List<AnswerSection> mData;
    private int currentSelectPostion;
    private boolean isPager;
    public OnClickBottomListener onClickBottomListener;
    private TextView tvTotalText;
    private TextView tv_score;
    private float studentScore;
    /**
     * When non-empty, this text replaces the numeric score and the total label is hidden.
     */
    private String scoreText;


    public interface OnClickBottomListener {
        void onPositiveClick(int positon);

    }

    public AfterAnswerDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_after_answer);
        setCanceledOnTouchOutside(true);
        initView();
        initEvent();
    }


    @Override
    public void show() {
        super.show();
    }

    private void initView() {
        rv = (RecyclerView) findViewById(R.id.rv);
        tvTotalText = (TextView) findViewById(R.id.tv_total_text);
        tv_score = (TextView) findViewById(R.id.tv_score);
        findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AfterAnswerDialog.this.dismiss();
            }
        });
        // Example: with scoreText null and studentScore 85.5, the score reads "85.5分" and the
        // total label stays visible. With scoreText "A", the label is hidden and "A" is shown
        // instead.
        if (TextUtils.isEmpty(scoreText)) {
            tv_score.setText(studentScore + "分");
            tvTotalText.setVisibility(View.VISIBLE);
        } else {
            tvTotalText.setVisibility(View.GONE);
            tv_score.setText(scoreText);
        }
        rv.setLayoutManager(new GridLayoutManager(getContext(), 4));
        // The adapter gets the same mData list, the selected position and the paper flag. Setters
        // called after the first show therefore have no effect on the grid.
        sectionAdapter = new SectionAfterAnswerAdapter(R.layout.item_answer_content, R.layout.def_answer_head, mData, getContext(), currentSelectPostion, isPager);
        rv.setAdapter(sectionAdapter);
        sectionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The click position indexes mData directly, so header rows take positions in the
                // list too. Taps on headers are ignored, and only item taps forward
                // getSmallPosition.
                AnswerSection data = mData.get(position);
                if (!data.isHeader) {
                    if (onClickBottomListener != null) {
                        onClickBottomListener.onPositiveClick(data.t.getSmallPosition());
                    }
                }
            }
        });
    }

    /**
     * Keeps the list reference as given. It takes effect only if called before onCreate runs.
     */
    public AfterAnswerDialog setData(List<AnswerSection> mData) {
        this.mData = mData;
        return this;
    }

    public AfterAnswerDialog setPosition(int currentSelectPostion) {
        this.currentSelectPostion = currentSelectPostion;
        return this;
    }

    public AfterAnswerDialog setIsPaper(boolean isPager) {
        this.isPager = isPager;
        return this;
    }

    public AfterAnswerDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }


    public AfterAnswerDialog setStudentScore(float studentScore) {
        this.studentScore = studentScore;
        return this;
    }

    public AfterAnswerDialog setScoreText(String scoreText) {
        this.scoreText = scoreText;
        return this;
    }

    private void initEvent() {

    }

}
