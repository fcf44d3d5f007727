package com.norvario.education.entity;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * 试卷题目列表的一行：大题标题，或带题号的一道题
 */
public class ExamSection extends SectionEntity<SectionExam> {

    private int questionIndex;

    public ExamSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public ExamSection(SectionExam t, int questionIndex) {
        super(t);
        this.questionIndex = questionIndex;
    }

    public int getQuestionIndex() {
        return questionIndex;
    }
}
