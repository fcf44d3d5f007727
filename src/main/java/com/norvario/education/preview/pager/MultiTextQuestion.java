package com.norvario.education.preview.pager;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvario.education.R;
import com.norvario.education.entity.Result;
import com.norvario.education.preview.adapter.PreViewMultiSpaceAdapter;
import com.norvario.education.preview.pager.base.BindPaperItem;
import com.norvario.education.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动判分的填空题：每个空一个输入框，答案以 "|||" 连接，答案包以 "," 连接
 */
public class MultiTextQuestion extends BindPaperItem {

    private final List<String> blanks = new ArrayList<>();
    private PreViewMultiSpaceAdapter adapter;

    @Override
    public PaperType getPaperType() {
        return PaperType.MULTI_TEXT;
    }

    @Override
    public View getLayoutView(Context context, ViewGroup container) {
        setContext(context);
        View view = LayoutInflater.from(context).inflate(R.layout.question_multi_text_layout, container, false);
        RecyclerView rv = view.findViewById(R.id.rv_multi_space_answer);
        rv.setLayoutManager(new LinearLayoutManager(context));
        adapter = new PreViewMultiSpaceAdapter(blanks);
        rv.setAdapter(adapter);
        adapter.setOnTextChangeListener(new PreViewMultiSpaceAdapter.OnTextChangedListener() {
            @Override
            public void onResult(String text, int position) {
                saveAnswer();
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter a, View v, int position) {
                if (v.getId() == R.id.delete_answer_text) {
                    blanks.set(position, "");
                    adapter.notifyDataSetChanged();
                    saveAnswer();
                }
            }
        });
        return view;
    }

    @Override
    public void initializePaperData(Result data) {
        super.initializePaperData(data);
        int count = result.getSubPos() >= 0
                ? result.getBean().getTestPaperExamGroup().get(result.getSubPos()).getGroupExamInfo().getOptionCount()
                : result.getBean().getExamQuestion().getOptionCount();
        String[] answers = StringUtil.isNotEmpty(result.getAnswer()) ? result.getAnswer().split("\\|\\|\\|", -1) : new String[0];
        blanks.clear();
        for (int i = 0; i < count; i++) {
            blanks.add(i < answers.length ? answers[i] : "");
        }
        adapter.setNewData(blanks);
    }

    private void saveAnswer() {
        StringBuilder answer = new StringBuilder();
        StringBuilder pack = new StringBuilder();
        boolean answered = false;
        for (int i = 0; i < blanks.size(); i++) {
            if (i > 0) {
                answer.append("|||");
                pack.append(",");
            }
            answer.append(blanks.get(i));
            pack.append(blanks.get(i));
            answered |= StringUtil.isNotEmpty(blanks.get(i));
        }
        result.setAnswer(answered ? answer.toString() : "");
        result.setAnswerPack(answered ? pack.toString() : "");
        result.setIsAnswer(answered);
        sendPaperAction(ACTION_NOTIFY_INDEX_ITEM);
    }

    @Override
    public void handlePaperData(int actionType, Bundle bundle) {
    }
}
