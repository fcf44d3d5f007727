/*
 * Tracks one answer slot of an exam question with public fields. It holds the answer text, commit,
 * picture, upload, answer and correctness flags, and a question position and sub-position, along
 * with the ExamQuestionInfo it belongs to. The constructors differ only in whether position is
 * set.
 */
package com.norvario.education.entity;

public class ExamItemResult {

    public String answer = "";         //答案
    public boolean isCommit = false;  //是否提交
    public boolean isPic;
    public boolean isUpload;
    public boolean isAnswer;
    public int position;          //所属题目序号
    public int subPos;            //子题位置
    public boolean isCorrect;

    public ExamQuestionInfo bean;

    /**
     * Only this constructor sets position; the shorter ones leave it at 0.
     */
    public ExamItemResult(ExamQuestionInfo bean, int position, int subPos, boolean isCommit) {
        this.bean = bean;
        this.position   = position;
        this.subPos = subPos;
        this.isCommit = isCommit;
    }

    /**
     * Delegates with isCommit false, so for example (bean, 2) gives subPos 2, position 0 and an
     * uncommitted slot.
     */
    public ExamItemResult(ExamQuestionInfo bean, int subPos) {
        this(bean,subPos,false);
    }

    /**
     * The remaining flags start false and answer starts as an empty string, from the field
     * initializers.
     */
    public ExamItemResult(ExamQuestionInfo bean, int subPos,boolean isCommit) {
        this.bean = bean;
        this.subPos = subPos;
        this.isCommit = isCommit;
    }
}
