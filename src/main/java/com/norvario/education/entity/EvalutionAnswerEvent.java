/*
 * Carries the answer data for one sentence: answer type, sentence position, score, a list of
 * EvaluationAnswerResult entries, evaluation and redo markers and their two date strings. The
 * single constructor assigns every field, and each field also has a plain getter and setter.
 */
package com.norvario.education.entity;

import java.util.ArrayList;

public class EvalutionAnswerEvent {
  private int answerType; //答案类型
  private int mPosition; //当前主题的第几个句子
  private ArrayList<EvaluationAnswerResult> ealuationResultList;
  private int score;
  /**
   * The "I01" initializers on isEvaluation and isRedo are always replaced, because the only
   * constructor assigns both fields from its arguments, even when those arguments are null.
   */
  private String isEvaluation= "I01"; //是否已经评价
  private String isRedo = "I01"; //是否重做
  private String evaluationDate; //评价
  private String redoDate; //重做时间

  /**
   * redoDate comes before evaluationDate in the parameter list, the reverse of the field order, so
   * positional arguments must follow this order.
   */
  public EvalutionAnswerEvent(int answerType, ArrayList<EvaluationAnswerResult> ealuationResultList, int mPosition, int score, String isEvaluation, String isRedo, String redoDate,String evaluationDate) {
    // The list is stored as given, so the event and the caller share the same ArrayList.
    this.ealuationResultList = ealuationResultList;
    this.answerType = answerType;
    this.mPosition = mPosition;
    this.score = score;
    this.isEvaluation = isEvaluation;
    this.isRedo = isRedo;
    this.redoDate = redoDate;
    this.evaluationDate = evaluationDate;
  }

  public String getEvaluationDate() {
    return evaluationDate;
  }

  public void setEvaluationDate(String evaluationDate) {
    this.evaluationDate = evaluationDate;
  }

  public String getRedoDate() {
    return redoDate;
  }

  public void setRedoDate(String redoDate) {
    this.redoDate = redoDate;
  }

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

  public ArrayList<EvaluationAnswerResult> getEaluationResultList() {
    return ealuationResultList;
  }

  public void setEaluationResultList(ArrayList<EvaluationAnswerResult> ealuationResultList) {
    this.ealuationResultList = ealuationResultList;
  }

  public int getAnswerType() {
    return answerType;
  }

  public void setAnswerType(int answerType) {
    this.answerType = answerType;
  }

  /**
   * The getter and setter names keep the field's m prefix, as getmPosition and setmPosition.
   */
  public int getmPosition() {
    return mPosition;
  }

  public void setmPosition(int mPosition) {
    this.mPosition = mPosition;
  }

  public int getScore() {
    return score;
  }

  public void setScore(int score) {
    this.score = score;
  }

}
