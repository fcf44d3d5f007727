/*
 * Serializable state for one spoken sentence in an evaluation list. It keeps the sentence bean
 * from ResSpokenResourceInfo, its position in the list and a selected flag, all set by the
 * constructor. It also holds answer data that callers fill in later through setters: reference
 * answer and explanation, type, score, answer flag, evaluation and redo markers with their dates,
 * and a list of EvaluationAnswerResult entries.
 */
package com.norvario.education.entity;

import com.norvario.education.httprequest.httpresponse.ResSpokenResourceInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class EvaluationBean implements Serializable{

    /**
     * referenceAnswer and type start as empty strings rather than null, so callers can compare or
     * display them before any setter runs.
     */
    private String referenceAnswer = "";
    private String sentenceContent;
    private boolean isAnswer = false;
    private String type = "";
    /**
     * Public and also exposed through getPosition/setPosition, so code may write it either way;
     * both paths touch the same int.
     */
    public   int position;

    /**
     * Starts at the code "I01"; isRedo has no initial value and stays null until set.
     */
    private String isEvaluation= "I01"; //是否已经评价
    private String isRedo; //是否重做
    /**
     * Both dates are held as Strings, so no date parsing or checking happens here.
     */
    private String evaluationDate; //评价
    private String redoDate; //重做时间
    /**
     * Null until setEaluationResultList is called; the getter returns the stored list itself, so
     * changes to it affect this bean.
     */
    private ArrayList<EvaluationAnswerResult> ealuationResultList;

    public String getIsEvaluation() {
        return isEvaluation;
    }

    public void setIsEvaluation(String isEvaluation) {
        this.isEvaluation = isEvaluation;
    }

    public String getIsRedo() {
        return isRedo;
    }

    public void setIsRedo(String isRedo) {
        this.isRedo = isRedo;
    }

    public String getRedoDate() {
        return redoDate;
    }

    public void setRedoDate(String redoDate) {
        this.redoDate = redoDate;
    }

    public String getEvaluationDate() {
        return evaluationDate;
    }

    public void setEvaluationDate(String evaluationDate) {
        this.evaluationDate = evaluationDate;
    }


    public ArrayList<EvaluationAnswerResult> getEaluationResultList() {
        return ealuationResultList;
    }

    public void setEaluationResultList(ArrayList<EvaluationAnswerResult> ealuationResultList) {
        this.ealuationResultList = ealuationResultList;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSentenceContent() {
        return sentenceContent;
    }

    public void setSentenceContent(String sentenceContent) {
        this.sentenceContent = sentenceContent;
    }

    /**
     * Declared between accessors, but set by the constructor like the other constructor-backed
     * fields.
     */
    private ResSpokenResourceInfo.SpokenSplitSentenceListBean spokenSplitSentenceListBean;


    public ResSpokenResourceInfo.SpokenSplitSentenceListBean getSpokenSplitSentenceListBean() {
        return spokenSplitSentenceListBean;
    }

    public void setSpokenSplitSentenceListBean(ResSpokenResourceInfo.SpokenSplitSentenceListBean spokenSplitSentenceListBean) {
        this.spokenSplitSentenceListBean = spokenSplitSentenceListBean;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getReferenceAnswer() {
        return referenceAnswer;
    }

    public void setReferenceAnswer(String referenceAnswer) {
        this.referenceAnswer = referenceAnswer;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * Public field declared after its accessors; isSelected() reads the same value that direct
     * field access does.
     */
    public boolean isSelected;

    public String getReferenceExplain() {
        return referenceExplain;
    }

    public void setReferenceExplain(String referenceExplain) {
        this.referenceExplain = referenceExplain;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public boolean isAnswer() {
        return isAnswer;
    }

    public void setAnswer(boolean answer) {
        isAnswer = answer;
    }

    /**
     * referenceExplain defaults to null and score to 0 until their setters are called.
     */
    private String referenceExplain;
    private int score;


    /**
     * Sets only the sentence bean, position and isSelected; every other field keeps its
     * initializer or Java default, for example isAnswer false and isEvaluation "I01".
     */
    public EvaluationBean(ResSpokenResourceInfo.SpokenSplitSentenceListBean spokenSplitSentenceListBean, int position, boolean isSelected) {
        this.spokenSplitSentenceListBean = spokenSplitSentenceListBean;
        this.position     = position;
        this.isSelected   = isSelected;
    }


}
