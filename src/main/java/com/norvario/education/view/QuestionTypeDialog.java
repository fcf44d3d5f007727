package com.norvario.education.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.norvario.education.R;
import com.norvario.education.httprequest.previewresponse.QuestionTypeResponse;
import com.norvario.education.preview.study.PreViewQuestionTypeAdapter;
import com.norvario.education.view.dialog.BottomButtonDialog;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Sets up a self-made test: the difficulty (1 easy, 2 middle, 3 hard) and how many questions of
 * each type.
 */
public class QuestionTypeDialog extends BottomButtonDialog<QuestionTypeDialog, QuestionTypeDialog.OnClickBottomListener> {
    private static final String[] DIFFICULTIES = {"容易", "中等", "困难"};
    private List<QuestionTypeResponse.DataBean.TitleTypeListBean> data = new ArrayList<>();
    private RadioGroup difficultGroup;
    private PreViewQuestionTypeAdapter adapter;

    public QuestionTypeDialog(Context context) {
        super(context, R.layout.dialog_choose);
    }

    public QuestionTypeDialog setData(List<QuestionTypeResponse.DataBean.TitleTypeListBean> data) {
        if (data != null) {
            this.data = data;
        }
        return this;
    }

    @Override
    protected void initView() {
        LinearLayout content = (LinearLayout) findViewById(R.id.content);
        difficultGroup = new RadioGroup(getContext());
        difficultGroup.setOrientation(RadioGroup.HORIZONTAL);
        for (int i = 0; i < DIFFICULTIES.length; i++) {
            RadioButton button = new RadioButton(getContext());
            button.setId(i + 1);
            button.setText(DIFFICULTIES[i]);
            difficultGroup.addView(button);
        }
        difficultGroup.check(1);
        content.addView(difficultGroup);
        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new PreViewQuestionTypeAdapter(getContext(), data);
        // the adapter keeps a row's count (getCnt) only while a callback is set
        adapter.setNumberCallback(new PreViewQuestionTypeAdapter.NumberCallback() {
            @Override
            public void numberaddLoad(int number) {
            }

            @Override
            public void numbersubLoad(int number) {
            }
        });
        recyclerView.setAdapter(adapter);
        content.addView(recyclerView);
    }

    public int getDifficult() {
        return difficultGroup == null ? 1 : difficultGroup.getCheckedRadioButtonId();
    }

    /** the adapter's rules: {type, cnt, score} for each question type with a count above 0 */
    public JSONArray getRxamRuleList() {
        return adapter == null ? new JSONArray() : adapter.examRuleList();
    }

    public interface OnClickBottomListener extends BottomButtonDialog.BottomListener {
    }
}
