/*
 * Holds answer state for an entry of a list of ErrorExamDetailResponse question beans, addressed
 * by position, subPos and smallPosition. It also keeps a text answer, picture and audio paths, and
 * upload flags. Fields are public and can also be reached through getters and setters. Several of
 * these come in both a getX and an isX form that read the same field.
 */
package com.norvario.education.entity;

import com.norvario.education.httprequest.previewresponse.ErrorExamDetailResponse;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 大组合题中的小题
 */
public class ResultErrorExam implements Serializable {
    /**
     * Text and path fields start as empty strings rather than null, and the booleans start as
     * false.
     */
    public String answer="";
    public boolean isCommit = false;
    public  boolean haveMp3=false;
    public String mp3Path ="";
    public boolean isUpload;
    public boolean isPic;

    public String mCurrentPathPack="";//手写图片（不是pad上传的）
    public String picPath="";
    public String answerPack="";//答案图片

    public boolean isAnswer;

    /**
     * Every constructor stores the caller's list reference, not a copy, so later changes to that
     * list show through here.
     */
    public ArrayList<ErrorExamDetailResponse.DataBean.ExamQuestionInfoBean> bean;
    public  int position;
    public  int subPos;
    public  int smallPosition;//小组合中的小题

    /**
     * No constructor fills this group list, so it stays null until setBeans is called. When this
     * object is serialized, GroupExamInfo and ExamQuestionInfoBean elements must be Serializable
     * as well, or writing fails with NotSerializableException.
     */
    public ArrayList<GroupExamInfo> beans;//放组合题

    public boolean isCorrect;
    public boolean isMp3Upload;

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public ResultErrorExam(ArrayList<ErrorExamDetailResponse.DataBean.ExamQuestionInfoBean> bean, int position, int subPos) {
        this.bean = bean;
        this.subPos = subPos;
        this.position = position;
    }

    /**
     * This is the only constructor that sets smallPosition; the others leave it at 0.
     */
    public ResultErrorExam(ArrayList<ErrorExamDetailResponse.DataBean.ExamQuestionInfoBean> bean, int position, int subPos, int smallPosition) {
        this.bean = bean;
        this.subPos = subPos;
        this.position = position;
        this.smallPosition=smallPosition;
    }

    public ResultErrorExam(ArrayList<ErrorExamDetailResponse.DataBean.ExamQuestionInfoBean> bean, int position, boolean isCommit) {
        this.bean = bean;
        this.subPos = position;
        this.isCommit = isCommit;
    }

    public boolean getIsAnswer() {
        return isAnswer;
    }

    public void setIsAnswer(boolean isAnswer) {
        this.isAnswer = isAnswer;
    }

    public ArrayList<GroupExamInfo> getBeans() {
        return beans;
    }

    public void setBeans(ArrayList<GroupExamInfo> beans) {
        this.beans = beans;
    }

    /**
     * getUpload and isUpload both return isUpload. getPic/isPic, getCommit/isCommit,
     * getHaveMp3/isHaveMp3 and getMp3Upload/isMp3Upload likewise each share one field.
     */
    public boolean getUpload() {
        return isUpload;
    }

    public void setUpload(boolean upload) {
        isUpload = upload;
    }

    public boolean getPic() {
        return isPic;
    }

    public void setPic(boolean pic) {
        isPic = pic;
    }

    public ArrayList<ErrorExamDetailResponse.DataBean.ExamQuestionInfoBean> getBean() {
        return bean;
    }

    public int getSubPos() {
        return subPos;
    }

    public int getPosition() {
        return position;
    }

    public boolean getCommit() {
        return isCommit;
    }

    public void setCommit(boolean commit) {
        isCommit = commit;
    }




    public ResultErrorExam(ArrayList<ErrorExamDetailResponse.DataBean.ExamQuestionInfoBean> bean, int position) {
        this(bean, position, false);
    }

    public String getMp3Path() {
        return mp3Path;
    }

    public void setMp3Path(String mp3Path) {
        this.mp3Path = mp3Path;
    }

    public boolean getHaveMp3() {
        return haveMp3;
    }

    public void setHaveMp3(boolean haveMp3) {
        this.haveMp3 = haveMp3;
    }

    public boolean getMp3Upload() {
        return isMp3Upload;
    }

    public void setMp3Upload(boolean mp3Upload) {
        isMp3Upload = mp3Upload;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public String getmCurrentPathPack() {
        return mCurrentPathPack;
    }

    public void setmCurrentPathPack(String mCurrentPathPack) {
        this.mCurrentPathPack = mCurrentPathPack;
    }

    public String getAnswerPack() {
        return answerPack;
    }

    public void setAnswerPack(String answerPack) {
        this.answerPack = answerPack;
    }

    public void setBean(ArrayList<ErrorExamDetailResponse.DataBean.ExamQuestionInfoBean> bean) {
        this.bean = bean;
    }

    public void setSubPos(int subPos) {
        this.subPos = subPos;
    }

    public int getSmallPosition() {
        return smallPosition;
    }

    public void setSmallPosition(int smallPosition) {
        this.smallPosition = smallPosition;
    }

    public void setPosition(int position) {
        this.position = position;
    }


    /**
     * Reads the same field as getIsAnswer, so either accessor may be used.
     */
    public boolean isAnswer() {
        return isAnswer;
    }

    /**
     * This boolean overload writes isAnswer, the same field as setIsAnswer. Java picks it over
     * setAnswer(String) by argument type, so setAnswer(true) and setAnswer("true") change
     * different fields.
     */
    public void setAnswer(boolean answer) {
        isAnswer = answer;
    }

    public boolean isUpload() {
        return isUpload;
    }

    public boolean isPic() {
        return isPic;
    }

    public boolean isCommit() {
        return isCommit;
    }

    public boolean isCorrect() {
        return isCorrect;
    }

    public void setCorrect(boolean correct) {
        isCorrect = correct;
    }

    public boolean isHaveMp3() {
        return haveMp3;
    }

    public boolean isMp3Upload() {
        return isMp3Upload;
    }
}
