/*
 * Per-question answer record for a test paper. It holds the answer text and a packed copy, whether
 * the question was passed, upload and media flags with local image and audio paths, and the
 * question's position indices, along with its SectionExam item and optional TestPaperSectionInfo.
 * Most fields are public and also have getters and setters, so a change through either route is
 * seen by both. The constructors differ only in which of position, subPos, smallPosition, section
 * info and isCommit they set. Anything a constructor omits keeps its Java default of 0, false or
 * null, while the path strings start empty and pictureList starts as an empty list.
 */
package com.norvario.education.entity;

import com.alibaba.fastjson.JSONArray;

import java.io.Serializable;
import java.util.ArrayList;

public class Result implements Serializable {
	/**
	 * Both start as empty strings rather than null, so reading them before any setter runs returns
	 * a non-null value.
	 */
	public String answer = "";
	public String answerPack = "";


	private boolean paperPen;
	private String paperPenType;

	public boolean isImgUpload;
	/**
	 * Starts as an empty list created here. setPictureList swaps in the caller's reference, so
	 * that list is shared afterwards, and passing null makes getPictureList return null.
	 */
	private ArrayList<PreviewDiscussPictureMsg> pictureList = new ArrayList<>();
	/**
	 * No constructor sets it, so it is null until assigned directly or through setJsonArray.
	 */
	public JSONArray jsonArray;

	public boolean isAnswer; // 是否通过该题：包括判断题、单选、多选、填空、连线
	public boolean isUpload; // 是否上传到服务器：包括图片、音频
	public boolean isPic;
	public boolean haveMp3 = false;

	public SectionExam bean;// 对应item 填空、连线
	public int subPos; // 小题序号
	public int position;	//大题位置
	public int smallPosition;
	public String picPath = ""; //图片的本地路径
	public String mp3Path = ""; // 音频的本地路径
	public String mCurrentPathPack = "";
	public String mp3PathPack = "";
	public int mposition;  // item 自身位置 跟 单选多选 有关
	public boolean isMp3Upload;
	public boolean isCommit = false;
	public boolean isCorrect;

	/**
	 * Set only by the constructors that take it or by setTestPaperSectionInfo; otherwise null.
	 */
	private TestPaperSectionInfo testPaperSectionInfo;



    public boolean isMp3Upload() {
		return isMp3Upload;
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

    public boolean isUpload() {
        return isUpload;
	}
	public String getPaperPenType() {
		return paperPenType;
	}
	public void setPaperPenType(String paperPenType) {
		this.paperPenType = paperPenType;
	}

	public boolean isPaperPen() {
		return paperPen;
	}

	public void setPaperPen(boolean paperPen) {
		this.paperPen = paperPen;
	}
	private String finishId;// 下发的任务id

	private String groupId;// 下发的分组id

	public String getFinishId() {
		return finishId;
	}

	public void setFinishId(String finishId) {
		this.finishId = finishId;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}


    public boolean isHaveMp3() {
        return haveMp3;
	}

	/**
	 * Leaves smallPosition at 0, isCommit false and testPaperSectionInfo null.
	 */
	public Result(SectionExam bean, int position, int subPos) {
		this.bean = bean;
		this.subPos = subPos;
		this.position = position;
	}

    public Result(SectionExam bean, int position, int subPos, int smallPosition, boolean isCommit) {
        this.bean = bean;
        this.subPos = subPos;
        this.position = position;
        this.smallPosition =  smallPosition;
        this.isCommit = isCommit;
    }
    /**
     * The only constructor that sets position, subPos, smallPosition, section info and isCommit
     * together.
     */
    public Result(SectionExam bean, int position, int subPos, int smallPosition, TestPaperSectionInfo testPaperSectionInfo, boolean isCommit) {
        this.bean = bean;
        this.subPos = subPos;
        this.position = position;
        this.smallPosition =  smallPosition;
        this.testPaperSectionInfo = testPaperSectionInfo;
        this.isCommit = isCommit;
    }
	public ArrayList<PreviewDiscussPictureMsg> getPictureList() {
		return pictureList;
	}

	public void setPictureList(ArrayList<PreviewDiscussPictureMsg> pictureList) {
		this.pictureList = pictureList;
	}


    public int getMposition() {
        return mposition;
	}

	public void setMposition(int mposition) {
		this.mposition = mposition;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public String getAnswerPack() {
		return answerPack;
	}

	public void setAnswerPack(String answerPack) {
		this.answerPack = answerPack;
	}

	public boolean getIsAnswer() {
		return isAnswer;
	}

	/**
	 * Writes the same isAnswer field as setAnswer(boolean).
	 */
	public void setIsAnswer(boolean status) {
		this.isAnswer = status;
	}

	public boolean getUpload() {
		return isUpload;
	}

	public void setUpload(boolean status) {
		this.isUpload = status;
	}



	public boolean getPic() {
		return isPic;
	}

	public void setPic(boolean status) {
		this.isPic = status;
	}

	/**
	 * Sets isCommit but leaves smallPosition at 0 and testPaperSectionInfo null.
	 */
	public Result(SectionExam bean, int position, int subPos, boolean isCommit) {
		this.bean = bean;
		this.position = position;
		this.subPos = subPos;
		this.isCommit = isCommit;
	}

	public SectionExam getBean() {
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

	public void setCommit(boolean status) {
		this.isCommit = status;
	}

	/**
	 * Delegates to the (bean, subPos, isCommit) constructor, not the (bean, position, subPos) one,
	 * so new Result(b, 3) gives subPos 3, position 0 and isCommit false.
	 */
	public Result(SectionExam bean, int subPos) {
		this(bean, subPos, false);
	}

    public int getSmallPosition() {
        return smallPosition;
	}

	public void setSmallPosition(int smallPosition) {
		this.smallPosition = smallPosition;
	}
	public String getMp3Path() {
		return mp3Path;
	}

	public void setMp3Path(String path) {
		this.mp3Path = path;
	}
	public String getMp3PathPack() {
		return mp3PathPack;
	}

	public void setMp3PathPack(String path) {
		this.mp3PathPack = path;
	}

	public boolean getHaveMp3() {
		return haveMp3;
	}

	public void setHaveMp3(boolean status) {
		this.haveMp3 = status;
	}

	public boolean getMp3Upload() {
		return isMp3Upload;
	}

	public void setMp3Upload(boolean status) {
		this.isMp3Upload = status;
	}

	/**
	 * Same as the (bean, position, subPos) constructor but also sets smallPosition; isCommit stays
	 * false.
	 */
	public Result(SectionExam bean, int position, int subPos,
                  int smallPosition) {
		this.bean = bean;
		this.subPos = subPos;
		this.position = position;
		this.smallPosition = smallPosition;
	}

	public Result(SectionExam bean, int position, int subPos,
				  int smallPosition,TestPaperSectionInfo testPaperSectionInfo) {
		this.bean = bean;
		this.subPos = subPos;
		this.position = position;
		this.smallPosition = smallPosition;
		this.testPaperSectionInfo = testPaperSectionInfo;
	}
    public Result(SectionExam bean, int position, int subPos,
                  TestPaperSectionInfo testPaperSectionInfo) {
        this.bean = bean;
        this.subPos = subPos;
        this.position = position;
        this.smallPosition = smallPosition;
        this.testPaperSectionInfo = testPaperSectionInfo;
    }
    public boolean isImgUpload() {
        return isImgUpload;
	}

	public void setImgUpload(boolean imgUpload) {
		isImgUpload = imgUpload;
	}
	public String getPicPath() {
		return picPath;
	}

	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}


    /**
     * position is not set here, so it stays 0 until setPosition is called.
     */
    public Result(SectionExam bean, int subPos, boolean isCommit) {
        this.bean = bean;
        this.subPos = subPos;
        this.isCommit = isCommit;
	}

	public String getmCurrentPathPack() {
		return mCurrentPathPack;
	}

	public void setmCurrentPathPack(String mCurrentPathPack) {
		this.mCurrentPathPack = mCurrentPathPack;
	}

    public TestPaperSectionInfo getTestPaperSectionInfo() {
        return testPaperSectionInfo;
	}

	public void setTestPaperSectionInfo(TestPaperSectionInfo testPaperSectionInfo) {
		this.testPaperSectionInfo = testPaperSectionInfo;
	}
    public boolean isPic() {
        return isPic;
    }


    public JSONArray getJsonArray() {
        return jsonArray;
	}

	public void setJsonArray(JSONArray jsonArray) {
		this.jsonArray = jsonArray;
	}

	public void setBean(SectionExam bean) {
		this.bean = bean;
	}

	public void setSubPos(int subPos) {
		this.subPos = subPos;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public boolean isAnswer() {
		return isAnswer;
	}

	/**
	 * Overloads setAnswer(String) but writes isAnswer, the pass flag, not the answer text, so
	 * setAnswer(true) and setAnswer("true") change different fields.
	 */
	public void setAnswer(boolean answer) {
		isAnswer = answer;
	}
}
