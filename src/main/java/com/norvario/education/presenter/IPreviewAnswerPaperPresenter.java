/*
 * Loads a course task's question data from one of two detail APIs and flattens it into a list of
 * per-question Result rows. It fills each row's answer state from the student's saved answer and
 * hands the list to the view. getData's callback looks only at the first data entry and takes one
 * of two paths: singleExamItem for a lone question, possibly split into groups, or setPagerDetail
 * for a sectioned test paper. Both paths append a Result to the shared mResults list and then call
 * setData or setData2 with that row's index, so a row must exist before its answer is parsed.
 * getOssUploadPolicy works out a time value and commits the paper, and saveStuTask sends a
 * save-student-task request.
 */
package com.norvario.education.presenter;

import com.norvario.education.entity.ExamQuestion;
import com.norvario.education.entity.ExamQuestionInfo;
import com.norvario.education.entity.GroupExamInfo;
import com.norvario.education.entity.Result;
import com.norvario.education.entity.SectionExam;
import com.norvario.education.entity.SectionExamInfo;
import com.norvario.education.entity.TestPaperExamGroup;
import com.norvario.education.entity.TestPaperInfo;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.api.ApiGetCourseTaskDetail;
import com.norvario.education.httprequest.api.ApiSaveCommitResultV3;
import com.norvario.education.httprequest.api.ApiSaveStudentTask;
import com.norvario.education.httprequest.httpresponse.BaseResponse;
import com.norvario.education.httprequest.httpresponse.CourseDetailResponse;
import com.norvario.education.httprequest.previewapi.ApiNewCourseTaskDetail;
import com.norvario.education.mvp.BasePresenter;
import com.norvario.education.presenter.contract.IPreviewAnswerPaperContract;
import com.norvario.education.preview.backrefresh.MessageEvent;
import com.norvario.education.preview.backrefresh.MessageEvent3;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.HtmlStyle;
import com.norvario.education.utils.HtmlUtil;
import com.norvario.education.utils.LogUtils;
import com.norvario.education.utils.StoredDatas;
import com.norvario.education.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class IPreviewAnswerPaperPresenter extends BasePresenter<IPreviewAnswerPaperContract.View> implements IPreviewAnswerPaperContract.Presenter {

    /**
     * Rows built for the current task, one per ungrouped question and one per group of a grouped
     * question. getData replaces it with a fresh list on each non-empty response, so indexes
     * passed to setData and setData2 start at 0 again. The same list object is handed to the view
     * through onSuccess.
     */
    private ArrayList<Result> mResults;

    public IPreviewAnswerPaperPresenter(IPreviewAnswerPaperContract.View view) {
        super(view);

    }

    /**
     * Requests the task detail and builds mResults inside the callback; results reach the view
     * only through the callback, never through a return value. isWeb only selects which API class
     * sends the request; both get the same arguments, including the fixed code "A03".
     */
    @Override
    public void getData(String actionId, String courseTaskId, String receiveTaskId, boolean isWeb) {
        ApiCallback<CourseDetailResponse> callback = new ApiCallback<CourseDetailResponse>() {
            @Override
            public void onSuccess(CourseDetailResponse result) {
                // Only the first element of getData() is ever read. A null or empty list counts as
                // a bad response: the view gets a tip, the error is logged, and onDataEmpty is
                // called.
                if (result.getData() != null && result.getData().size() != 0) {
                    mResults = new ArrayList<>();
                    // Both durations are passed through unchanged to the view's onSuccess; the
                    // concatenation turns the duration value into a String.
                    String duration = "" + result.getData().get(0).getDuration();
                    String durationStudent = result.getData().get(0).getDurationStudent();

                    // stays true unless the task holds a single question instead of a test paper
                    boolean isSingle = true;
                    // The single-question path runs only when there is no test paper info at all
                    // and an ExamQuestionInfo is present. In that case isSingle becomes false, so
                    // the test-paper branch below is skipped even if it would also match.
                    if (result.getData().get(0).getTestPaperInfo() == null || result.getData().get(0).getTestPaperInfo().size() == 0) {
                        ExamQuestionInfo examQuestionInfo = result.getData().get(0).getExamQuestionInfo();
                        if (examQuestionInfo != null) {
                            isSingle = false;
                            singleExamItem(result,duration,durationStudent,isSingle);
                        }
                    }
                    // When neither a test paper nor an ExamQuestionInfo is present, neither
                    // builder runs. onSuccess is then never called, but onShowSuccess below still
                    // is.
                    if(isSingle)
                        if (result.getData().get(0).getTestPaperInfo() != null && result.getData().get(0).getTestPaperInfo().size() != 0) {
                            // The paper id comes from the section info of the first TestPaperInfo
                            // only; later sections are assumed to share it.
                            String testPaperId = "" + result.getData().get(0).getTestPaperInfo().get(0).getTestPaperSectionInfo().getTestPaperId();
                            setPagerDetail(result.getData().get(0).getTestPaperInfo(),testPaperId,duration,durationStudent,isSingle);
                        }
                    // Runs after whichever builder was chosen has already called mView.onSuccess,
                    // so the view receives its data before this notification.
                    mView.onShowSuccess();
                } else {
                    // The tip text reports that the backend returned wrong data.
                    mView.onShowTip("后台返回数据有误！");
                    LogUtils.fileE("后台返回数据有误！");
                    mView.onDataEmpty();
                }
            }

            // A server-side error message is shown with a prefix, and the view is told that there
            // is no data.
            @Override
            public void onError(String errorMsg) {
                mView.onShowTip("错误：" + errorMsg);
                mView.onDataEmpty();
            }

            // Transport failures go straight to the view with no tip or log here.
            @Override
            public void onFailure() {
                mView.onFailure();
            }
        };
        if (isWeb)
            new ApiGetCourseTaskDetail().getCourseDetail(CommonDatas.getAccountId(), "A03", CommonDatas.getPreviewSchoolId(), CommonDatas.getAccountId(), actionId, courseTaskId, callback);
        else
            new ApiNewCourseTaskDetail().getCourseDetail(CommonDatas.getAccountId(), "A03", CommonDatas.getPreviewSchoolId(), CommonDatas.getAccountId(), actionId, courseTaskId, callback);
    }

    /**
     * Turns a lone ExamQuestionInfo into Result rows. With a group list there is one row per
     * group, built as a synthetic SectionExam with Result(sectionExam, i, i, i) and parsed by
     * setData2. Without one there is a single row Result(sectionExam, 0, -1, 0) parsed by setData.
     * It expects mResults to be freshly emptied, because rows are looked up by these same indexes.
     */
    private void singleExamItem(CourseDetailResponse result,String duration,String durationStudent,boolean isSingle) {
        ExamQuestionInfo examQuestionInfo = result.getData().get(0).getExamQuestionInfo();
        if (!EmptyUtils.isEmpty(examQuestionInfo.getGroupExamList()) && examQuestionInfo.getGroupExamList().size() != 0) {
            // One list is shared by every SectionExam made in the loop, so each group is appended
            // to the same list. After the loop every SectionExam sees all groups, not only its
            // own.
            List<TestPaperExamGroup> mGroupLists = new ArrayList<>();
            // Each pass copies one group's fields into a new GroupExamInfo and copies the parent
            // question's fields into a new ExamQuestion, so every row carries the full question
            // plus its group.
            for (int i = 0; i < examQuestionInfo.getGroupExamList().size(); i++) {
                SectionExam sectionExam = new SectionExam();
                SectionExamInfo sectionExamInfo = new SectionExamInfo();
                TestPaperExamGroup testPaperExamGroup = new TestPaperExamGroup();
                GroupExamInfo groupExamInfo = new GroupExamInfo();
                groupExamInfo.setAnswer(examQuestionInfo.getGroupExamList().get(i).getAnswer());
                groupExamInfo.setAnswerType(examQuestionInfo.getGroupExamList().get(i).getAnswerType());
                groupExamInfo.setAutoScoring(examQuestionInfo.getGroupExamList().get(i).getAutoScoring());
                groupExamInfo.setExamExplain(examQuestionInfo.getGroupExamList().get(i).getExamExplain());
                groupExamInfo.setExamGroupId(examQuestionInfo.getGroupExamList().get(i).getExamGroupId());
                groupExamInfo.setGroupId(examQuestionInfo.getGroupExamList().get(i).getGroupId());
                groupExamInfo.setTitle(examQuestionInfo.getGroupExamList().get(i).getTitle());
                groupExamInfo.setIsMark(examQuestionInfo.getGroupExamList().get(i).getIsMark());
                groupExamInfo.setIsRight(examQuestionInfo.getGroupExamList().get(i).getIsRight());
                groupExamInfo.setOptionCount(examQuestionInfo.getGroupExamList().get(i).getOptionCount());
                groupExamInfo.setStudentAnswer(examQuestionInfo.getGroupExamList().get(i).getStudentAnswer());
                groupExamInfo.setPercent(examQuestionInfo.getGroupExamList().get(i).getPercent());
                groupExamInfo.setExamGroupIndex(examQuestionInfo.getGroupExamList().get(i).getExamGroupIndex());
                groupExamInfo.setTitleType(examQuestionInfo.getGroupExamList().get(i).getTitleType());
                groupExamInfo.setPaperPenType(examQuestionInfo.getGroupExamList().get(i).getPaperPenType());
                groupExamInfo.setPaperPen(examQuestionInfo.getGroupExamList().get(i).isPaperPen());
                groupExamInfo.setFinishId(examQuestionInfo.getGroupExamList().get(i).getFinishId());
                groupExamInfo.setGroupFinishId(examQuestionInfo.getGroupExamList().get(i).getGroupFinishId());
                testPaperExamGroup.setGroupExamInfo(groupExamInfo);
                // The group has to be in mGroupLists before setData2 runs, because setData2 reads
                // getTestPaperExamGroup().get(i) from this shared list. At pass i the list holds
                // exactly i+1 entries, so index i is the entry just added.
                mGroupLists.add(testPaperExamGroup);
                sectionExamInfo.setExamId(examQuestionInfo.getExamId());
                sectionExamInfo.setGroupId(examQuestionInfo.getGroupId());
                ExamQuestion examQuestion = new ExamQuestion();
                examQuestion.setAnswer(examQuestionInfo.getAnswer());
                examQuestion.setAnswerType(examQuestionInfo.getAnswerType());
                examQuestion.setAutoScoring(examQuestionInfo.getAutoScoring());
                examQuestion.setExamExplain(examQuestionInfo.getExamExplain());
                examQuestion.setExamId(examQuestionInfo.getExamId());
                examQuestion.setGroupId(examQuestionInfo.getGroupId());
                examQuestion.setTitle(examQuestionInfo.getTitle());
                examQuestion.setIsMark(examQuestionInfo.getIsMark());
                examQuestion.setIsRight(examQuestionInfo.getIsRight());
                examQuestion.setOptionCount(examQuestionInfo.getOptionCount());
                examQuestion.setStudentAnswer(examQuestionInfo.getStudentAnswer());
                examQuestion.setPercent(examQuestionInfo.getPercent());
                examQuestion.setTitleType(examQuestionInfo.getTitleType());
                examQuestion.setPaperPenType(examQuestionInfo.getPaperPenType());
                examQuestion.setPaperPen(examQuestionInfo.isPaperPen());
                examQuestion.setFinishId(examQuestionInfo.getFinishId());
                sectionExam.setExamQuestion(examQuestion);
                sectionExam.setTestPaperExamGroup(mGroupLists);
                sectionExam.setSectionExamInfo(sectionExamInfo);
                // Row i is appended just before setData2(i, i, ...) writes into list.get(i). Since
                // mResults started empty, the row index and the group index stay equal, e.g. the
                // third group is row 2 and group 2.
                mResults.add(new Result(sectionExam, i, i, i));
                setData2(i, i, sectionExam);
            }
        } else {
            // No groups, or an empty group list, gives exactly one row at index 0 with group index
            // -1, the same marker setPagerDetail uses for ungrouped questions.
            SectionExam sectionExam = new SectionExam();
            ExamQuestion examQuestion = new ExamQuestion();
            examQuestion.setAnswer(examQuestionInfo.getAnswer());
            examQuestion.setAnswerType(examQuestionInfo.getAnswerType());
            examQuestion.setAutoScoring(examQuestionInfo.getAutoScoring());
            examQuestion.setExamExplain(examQuestionInfo.getExamExplain());
            examQuestion.setExamId(examQuestionInfo.getExamId());
            examQuestion.setGroupId(examQuestionInfo.getGroupId());
            examQuestion.setTitle(examQuestionInfo.getTitle());
            examQuestion.setIsMark(examQuestionInfo.getIsMark());
            examQuestion.setIsRight(examQuestionInfo.getIsRight());
            examQuestion.setOptionCount(examQuestionInfo.getOptionCount());
            examQuestion.setStudentAnswer(examQuestionInfo.getStudentAnswer());
            examQuestion.setPercent(examQuestionInfo.getPercent());
            examQuestion.setTitleType(examQuestionInfo.getTitleType());
            examQuestion.setPaperPenType(examQuestionInfo.getPaperPenType());
            examQuestion.setPaperPen(examQuestionInfo.isPaperPen());
            examQuestion.setFinishId(examQuestionInfo.getFinishId());
            sectionExam.setExamQuestion(examQuestion);
            mResults.add(new Result(sectionExam, 0, -1, 0));
            setData(0, sectionExam);
            // The log reads row 0 back, which exists because it was added two lines above.
            LogUtils.files("getAnswerType：" + mResults.get(0).getBean().getExamQuestion().getAnswerType() + "option:" + mResults.get(0).getBean().getExamQuestion().getOptionCount());
        }
        // Receives an empty paper id; the isSingle it passes is whatever the caller supplied,
        // which is false on the only call path in getData.
        mView.onSuccess("", duration, durationStudent, mResults,isSingle);
    }

    /**
     * Walks every section and its questions in order. It appends one Result per ungrouped question
     * and one per group of a grouped question, then parses each row as soon as it is added. m is
     * the running row index, and questionNum is the question count, which advances once per
     * question however many groups it has. Example: a section with question A (no groups), B (3
     * groups) and C (no groups) gives rows A(q0, -1, m0), B(q1, 0, m1), B(q1, 1, m2), B(q1, 2,
     * m3), C(q2, -1, m4).
     */
    private void setPagerDetail(List<TestPaperInfo> testPaperInfo,String testPaperId,String duration,String durationStudent,boolean isSingle) {
        // sectionNum is 1-based and is used to fetch the current section's TestPaperSectionInfo.
        // testPaperInfo.get(sectionNum - 1) is therefore the same element as p.
        int sectionNum = 1;
        int m = 0;
        int questionNum = 0;
        for (TestPaperInfo p : testPaperInfo) {
            for (SectionExam bean : p.getSectionExam()) {
                // Questions with no group list get group index -1 and are parsed from their own
                // ExamQuestion by setData.
                if (EmptyUtils.isEmpty(bean.getTestPaperExamGroup())) {
                    mResults.add(new Result(bean, questionNum, -1, m, testPaperInfo.get(sectionNum - 1).getTestPaperSectionInfo()));
                    setData(m, bean);
                    questionNum++;
                    m++;
                } else {
                    // Each group becomes its own row. setData2 takes both m, the row index, and j,
                    // the group index inside bean, because they differ once earlier questions have
                    // added rows.
                    for (int j = 0; j < bean.getTestPaperExamGroup().size(); j++) {
                        mResults.add(new Result(bean, questionNum, j, m, testPaperInfo.get(sectionNum - 1).getTestPaperSectionInfo()));
                        setData2(m, j, bean);
                        m++;
                    }
                    // Advances once after all of a question's groups, so every group of one
                    // question shares a single question number.
                    questionNum++;
                }
            }
            sectionNum++;
        }
        // The view receives the completed list only after every row has been parsed.
        mView.onSuccess(testPaperId, duration, durationStudent, mResults,isSingle);
    }

    /**
     * Shortcut used while building rows; it targets mResults, so position must already be a valid
     * index in it.
     */
    private void setData(int position, SectionExam item) {
        setData(position, item, mResults);
    }

    /**
     * Shortcut used while building rows; it targets mResults, so i must already be a valid index
     * in it.
     */
    private void setData2(int i, int j, SectionExam item) {
        setData2(i, j, item, mResults);
    }

    /**
     * Sets the answered state and answer content of list.get(position) from item's
     * ExamQuestion.getStudentAnswer(), chosen by answer type. The row must already exist at
     * position. Only fields tied to a detected answer are written; other fields of the Result are
     * left as they were.
     */
    public void setData(int position, SectionExam item, List<Result> list) {
        // An empty student answer marks the row unanswered without looking at the answer type.
        if (StringUtil.isNotEmpty(item.getExamQuestion().getStudentAnswer())) {
            // A switch on a String throws NullPointerException if the answer type is null, so any
            // question with a non-empty student answer needs a type.
            switch (item.getExamQuestion().getAnswerType()) {
                case "A01":
                case "A02":
                case "A03":
                    // "<p></p>" is the one empty-HTML form treated as unanswered. For these three
                    // types any other value is stored raw, without HTML stripping.
                    if (item.getExamQuestion().getStudentAnswer().equals("<p></p>")) {
                        list.get(position).setIsAnswer(false);
                    } else {
                        list.get(position).setAnswer(item.getExamQuestion().getStudentAnswer());
                        list.get(position).setIsAnswer(true);
                    }
                    break;
                case "A04":
                    // With auto scoring set to "1", the answer is stripped to text and its "|||"
                    // separators turn into commas. Example: "cat|||dog" becomes "cat,dog". Two
                    // empty blanks, "|||", become "," and count as unanswered.
                    if (StringUtil.isNotEmpty(item.getExamQuestion().getAutoScoring()) && item.getExamQuestion().getAutoScoring().equals("1")) {
                        String answerPack = HtmlUtil.Html2Text(item.getExamQuestion().getStudentAnswer()).replace("|||", ",");
                        if (answerPack.equals(",") || StringUtil.isEmpty(answerPack)) {
                            list.get(position).setIsAnswer(false);
                        } else {
                            list.get(position).setAnswerPack(answerPack);
                            // answerPack holds the comma-joined form, while answer keeps the
                            // stripped text with its original "|||" separators.
                            list.get(position).setAnswer(HtmlUtil.Html2Text(item.getExamQuestion().getStudentAnswer()));
                            LogUtils.files("填空题答案：" + answerPack + "，题号：" + (position + 1));
                            list.get(position).setIsAnswer(true);
                        }
                    } else {
                        // Without auto scoring, the answer may hold text, images and audio at
                        // once. Each part that is found sets its own fields and marks the row
                        // answered; if none is found, the answered flag is not touched in this
                        // branch.
                        if (StringUtil.isNotEmpty(HtmlUtil.Html2Text(item.getExamQuestion().getStudentAnswer()))) {
                            // The text form has the word 音频 removed, so that text in the HTML does
                            // not show up as typed text.
                            list.get(position).setAnswer(HtmlUtil.Html2Text(item.getExamQuestion().getStudentAnswer()).replace("音频", ""));
                            list.get(position).setIsAnswer(true);
                        }
                        if (StringUtil.isNotEmpty(item.getExamQuestion().getStudentAnswer())) {
                            // A null return from HtmlStyle.getImg skips the picture handling
                            // entirely.
                            List<String> imgSrc = HtmlStyle.getImg(item.getExamQuestion().getStudentAnswer());
                            if (imgSrc != null) {
                                // Two forms are built from the image sources. Example: ["a.png",
                                // "b.png"] gives originImageStr "a.png、b.png、" with a trailing
                                // separator, and finalImg "<img src=\"a.png\"/><img
                                // src=\"b.png\"/>".
                                String originImageStr = "";
                                String finalImg = "";
                                for (String s : imgSrc) {
                                    originImageStr += s + "、";
                                    finalImg += "<img src=\"" + s + "\"/>";
                                    LogUtils.file("图片解析：" + s);
                                }
                                LogUtils.i("图片答案：" + finalImg + ",originImageStr:" + originImageStr);
                                // The paper-pen fields are copied only when the question is
                                // flagged as paper-pen and the answer contained images.
                                if (item.getExamQuestion().isPaperPen()) {

                                    list.get(position).setPaperPenType(item.getExamQuestion().getPaperPenType());
                                    list.get(position).setFinishId("" + item.getExamQuestion().getFinishId());
                                    list.get(position).setPaperPen(true);

                                }
                                list.get(position).setPicPath(finalImg);
                                list.get(position).setmCurrentPathPack(originImageStr);
                                list.get(position).setPic(true);
                                list.get(position).setIsAnswer(true);
                            }

                            // Audio is found by searching for the text "audio/mp3" in the answer
                            // after HtmlStyle.replaceImg. Jsoup's Elements.attr then takes src
                            // from the first matched audio element that has one. A failure is
                            // logged and leaves the text and image results already set.
                            String mp3Str = HtmlStyle.replaceImg(item.getExamQuestion().getStudentAnswer());
                            if (mp3Str.contains("audio/mp3")) {
                                try {
                                    Document doc = Jsoup.parse(mp3Str);
                                    String mp3Path = doc.select("audio").select("audio").attr("src");
                                    list.get(position).setMp3Path(mp3Path);
                                    list.get(position).setHaveMp3(true);
                                    list.get(position).setIsAnswer(true);
                                    LogUtils.files("音频答案：" + mp3Path);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    LogUtils.fileE("音频答案解析 error：" + e.getMessage());
                                }

                            }

                        }
                    }
                    break;
                // The raw answer is taken as audio paths joined by "|||". Example: "x.mp3|||y.mp3"
                // gives mp3PathPack "x.mp3,y.mp3", while mp3Path keeps the raw string. A bare
                // "|||" is ignored and leaves the row's answered flag unset.
                case "A07":
                    if (StringUtil.isNotEmpty(item.getExamQuestion().getStudentAnswer()) && !item.getExamQuestion().getStudentAnswer().equals("|||")) {
                        String mp3PathPack = item.getExamQuestion().getStudentAnswer().replace("|||", ",");
                        list.get(position).setMp3PathPack(mp3PathPack);
                        list.get(position).setMp3Path(item.getExamQuestion().getStudentAnswer());
                        list.get(position).setHaveMp3(true);
                        list.get(position).setIsAnswer(true);
                        LogUtils.i("音频答案：" + mp3PathPack);
                    }
                    break;
                // Unlisted answer types use the same text, image and audio extraction as the
                // non-auto-scored branch above, except that "<p></p>" is first rejected as
                // unanswered.
                default:
                    if (item.getExamQuestion().getStudentAnswer().equals("<p></p>")) {
                        list.get(position).setIsAnswer(false);
                    } else {
                        if (StringUtil.isNotEmpty(HtmlUtil.Html2Text(item.getExamQuestion().getStudentAnswer()))) {
                            list.get(position).setAnswer(HtmlUtil.Html2Text(item.getExamQuestion().getStudentAnswer()).replace("音频", ""));
                            list.get(position).setIsAnswer(true);
                        }
                        if (StringUtil.isNotEmpty(item.getExamQuestion().getStudentAnswer())) {
                            List<String> imgSrc = HtmlStyle.getImg(item.getExamQuestion().getStudentAnswer());
                            if (imgSrc != null) {
                                String originImageStr = "";
                                String finalImg = "";
                                for (String s : imgSrc) {
                                    originImageStr += s + "、";
                                    finalImg += "<img src=\"" + s + "\"/>";
                                    LogUtils.file("图片解析：" + s);
                                }
                                LogUtils.files("图片答案：" + finalImg + ",originImageStr" + originImageStr);
                                if (item.getExamQuestion().isPaperPen()) {
                                    list.get(position).setPaperPenType(item.getExamQuestion().getPaperPenType());
                                    list.get(position).setFinishId("" + item.getExamQuestion().getFinishId());
                                    list.get(position).setPaperPen(true);
                                }
                                list.get(position).setPicPath(finalImg);
                                list.get(position).setmCurrentPathPack(originImageStr);
                                list.get(position).setPic(true);
                                list.get(position).setIsAnswer(true);
                            }
                            String mp3Str = HtmlStyle.replaceImg(item.getExamQuestion().getStudentAnswer());
                            if (mp3Str.contains("audio/mp3")) {
                                try {
                                    Document doc = Jsoup.parse(mp3Str);
                                    String mp3Path = doc.select("audio").select("audio").attr("src");
                                    list.get(position).setMp3Path(mp3Path);
                                    list.get(position).setHaveMp3(true);
                                    list.get(position).setIsAnswer(true);
                                    LogUtils.i("音频答案：" + mp3Path);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    LogUtils.fileE(e.getMessage());
                                }

                            }

                        }
                    }
                    break;
            }
        } else {
            // The row is explicitly marked unanswered, so a Result reused from an earlier parse
            // cannot keep a stale answered flag.
            list.get(position).setIsAnswer(false);
        }
    }

    /**
     * Same rules as setData, but the answer comes from the GroupExamInfo of group j inside item,
     * and the output goes to list.get(position). position and j differ in general: position
     * indexes the flat row list, j indexes item's group list, and both must be in range.
     */
    public void setData2(int position, int j, SectionExam item, List<Result> list) {
        if (StringUtil.isNotEmpty(item.getTestPaperExamGroup().get(j).getGroupExamInfo().getStudentAnswer())) {
            switch (item.getTestPaperExamGroup().get(j).getGroupExamInfo().getAnswerType()) {
                case "A01":
                case "A02":
                case "A03":
                    if (item.getTestPaperExamGroup().get(j).getGroupExamInfo().getStudentAnswer().equals("<p></p>")) {
                        list.get(position).setIsAnswer(false);
                    } else {
                        list.get(position).setAnswer(item.getTestPaperExamGroup().get(j).getGroupExamInfo().getStudentAnswer());
                        list.get(position).setIsAnswer(true);
                    }
                    break;
                case "A04":
                    // As in setData, the auto-scored blank answer is stripped and "|||" becomes a
                    // comma, and both "," and an empty result count as unanswered.
                    if (StringUtil.isNotEmpty(item.getTestPaperExamGroup().get(j).getGroupExamInfo().getAutoScoring()) && item.getTestPaperExamGroup().get(j).getGroupExamInfo().getAutoScoring().equals("1")) {
                        String answerPack = HtmlUtil.Html2Text(item.getTestPaperExamGroup().get(j).getGroupExamInfo().getStudentAnswer()).replace("|||", ",");
                        if (answerPack.equals(",") || StringUtil.isEmpty(answerPack)) {
                            list.get(position).setIsAnswer(false);
                        } else {
                            list.get(position).setAnswerPack(answerPack);
                            list.get(position).setIsAnswer(true);

                            // Unlike setData, the stored answer here is the raw student answer,
                            // HTML and "|||" included, rather than the stripped text.
                            list.get(position).setAnswer(item.getTestPaperExamGroup().get(j).getGroupExamInfo().getStudentAnswer());
                        }
                    } else {
                        if (StringUtil.isNotEmpty(HtmlUtil.Html2Text(item.getTestPaperExamGroup().get(j).getGroupExamInfo().getStudentAnswer()))) {
                            list.get(position).setAnswer(HtmlUtil.Html2Text(item.getTestPaperExamGroup().get(j).getGroupExamInfo().getStudentAnswer()).replace("音频", ""));
                            list.get(position).setIsAnswer(true);
                        }
                        if (StringUtil.isNotEmpty(item.getTestPaperExamGroup().get(j).getGroupExamInfo().getStudentAnswer())) {
                            List<String> imgSrc = HtmlStyle.getImg(item.getTestPaperExamGroup().get(j).getGroupExamInfo().getStudentAnswer());
                            if (imgSrc != null) {
                                String originImageStr = "";
                                String finalImg = "";
                                for (String s : imgSrc) {
                                    originImageStr += s + "、";
                                    finalImg += "<img src=\"" + s + "\"/>";
                                    LogUtils.files("图片解析：" + s);
                                }

                                // For paper-pen groups, groupId is also filled from the group's
                                // groupFinishId in addition to finishId; setData has no such step.
                                if (item.getTestPaperExamGroup().get(j).getGroupExamInfo().isPaperPen()) {
                                    list.get(position).setPaperPenType(item.getTestPaperExamGroup().get(j).getGroupExamInfo().getPaperPenType());
                                    list.get(position).setFinishId("" + item.getTestPaperExamGroup().get(j).getGroupExamInfo().getFinishId());
                                    list.get(position).setGroupId("" + item.getTestPaperExamGroup().get(j).getGroupExamInfo().getGroupFinishId());
                                    list.get(position).setPaperPen(true);
                                }
                                list.get(position).setPicPath(finalImg);
                                list.get(position).setmCurrentPathPack(originImageStr);
                                list.get(position).setPic(true);
                                list.get(position).setIsAnswer(true);
                                LogUtils.files("图片答案：" + finalImg + ",originImageStr" + originImageStr);
                            }
                            String mp3Str = HtmlStyle.replaceImg(item.getTestPaperExamGroup().get(j).getGroupExamInfo().getStudentAnswer());
                            if (mp3Str.contains("audio/mp3")) {
                                try {
                                    Document doc = Jsoup.parse(mp3Str);
                                    String mp3Path = doc.select("audio").select("audio").attr("src");
                                    list.get(position).setMp3Path(mp3Path);
                                    list.get(position).setHaveMp3(true);
                                    list.get(position).setIsAnswer(true);
                                    LogUtils.i("音频答案：" + mp3Path);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    LogUtils.fileE(e.getMessage());
                                }

                            }

                        }
                    }
                    break;
                // Same handling as setData's A07 branch, applied to the group's answer.
                case "A07":
                    if (StringUtil.isNotEmpty(item.getTestPaperExamGroup().get(j).getGroupExamInfo().getStudentAnswer()) && !item.getTestPaperExamGroup().get(j).getGroupExamInfo().getStudentAnswer().equals("|||")) {
                        String mp3PathPack = item.getTestPaperExamGroup().get(j).getGroupExamInfo().getStudentAnswer().replace("|||", ",");
                        list.get(position).setMp3PathPack(mp3PathPack);
                        list.get(position).setMp3Path(item.getTestPaperExamGroup().get(j).getGroupExamInfo().getStudentAnswer());
                        list.get(position).setHaveMp3(true);
                        list.get(position).setIsAnswer(true);
                        LogUtils.i("音频答案：" + mp3PathPack);
                    }
                    break;
                // Same fallback as setData's default branch, with groupId also set for paper-pen
                // groups.
                default:
                    if (item.getTestPaperExamGroup().get(j).getGroupExamInfo().getStudentAnswer().equals("<p></p>")) {
                        list.get(position).setIsAnswer(false);
                    } else {
                        if (StringUtil.isNotEmpty(HtmlUtil.Html2Text(item.getTestPaperExamGroup().get(j).getGroupExamInfo().getStudentAnswer()))) {
                            list.get(position).setAnswer(HtmlUtil.Html2Text(item.getTestPaperExamGroup().get(j).getGroupExamInfo().getStudentAnswer()).replace("音频", ""));
                            list.get(position).setIsAnswer(true);
                        }
                        if (StringUtil.isNotEmpty(item.getTestPaperExamGroup().get(j).getGroupExamInfo().getStudentAnswer())) {
                            List<String> imgSrc = HtmlStyle.getImg(item.getTestPaperExamGroup().get(j).getGroupExamInfo().getStudentAnswer());
                            if (imgSrc != null) {
                                String originImageStr = "";
                                String finalImg = "";
                                for (String s : imgSrc) {
                                    originImageStr += s + "、";
                                    finalImg += "<img src=\"" + s + "\"/>";
                                    LogUtils.file("图片解析：" + s);
                                }
                                if (item.getTestPaperExamGroup().get(j).getGroupExamInfo().isPaperPen()) {
                                    list.get(position).setPaperPenType(item.getTestPaperExamGroup().get(j).getGroupExamInfo().getPaperPenType());
                                    list.get(position).setFinishId("" + item.getTestPaperExamGroup().get(j).getGroupExamInfo().getFinishId());
                                    list.get(position).setGroupId("" + item.getTestPaperExamGroup().get(j).getGroupExamInfo().getGroupFinishId());
                                    list.get(position).setPaperPen(true);
                                }
                                list.get(position).setPicPath(finalImg);
                                list.get(position).setmCurrentPathPack(originImageStr);
                                list.get(position).setPic(true);
                                list.get(position).setIsAnswer(true);
                                LogUtils.files("图片答案：" + finalImg + ",originImageStr" + originImageStr);
                            }
                            String mp3Str = HtmlStyle.replaceImg(item.getTestPaperExamGroup().get(j).getGroupExamInfo().getStudentAnswer());
                            if (mp3Str.contains("audio/mp3")) {
                                try {
                                    Document doc = Jsoup.parse(mp3Str);
                                    String mp3Path = doc.select("audio").select("audio").attr("src");
                                    list.get(position).setMp3Path(mp3Path);
                                    list.get(position).setHaveMp3(true);
                                    list.get(position).setIsAnswer(true);
                                    LogUtils.files("音频答案：" + mp3Path);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    LogUtils.fileE("音频答案解析 error:" + e.getMessage());
                                }

                            }

                        }
                    }
                    break;
            }
        } else {
            // An empty group answer marks only this row unanswered; other groups of the same
            // question keep their own state.
            list.get(position).setIsAnswer(false);
        }
    }

    /**
     * Works out score_times from the time spent and the stored time limit, then commits the paper
     * with code "S03". up_time_start is a System.currentTimeMillis() value. loadTime, when
     * non-empty, must parse as an int number of seconds, or Integer.parseInt throws.
     */
    @Override
    public void getOssUploadPolicy(long up_time_start, String actionId, String courseTaskId, String loadTime) {
        long up_time_end = System.currentTimeMillis();
        // Elapsed milliseconds are divided by 1000, so partial seconds are dropped. Example:
        // 125900 ms gives 125.
        int up_time_use = Integer.parseInt(String.valueOf((up_time_end - up_time_start) / 1000));

        int load_time_use;
        if (StringUtil.isNotEmpty(loadTime))
            load_time_use = Integer.parseInt(loadTime);
        else
            load_time_use = 0;

        // The stored "duration" is read as minutes; a missing or empty value is treated as "0".
        String timeLImitStr = StoredDatas.getAnswerData("duration");
        if (!StringUtil.isNotEmpty(timeLImitStr))
            timeLImitStr = "0";
        long timeLimit = 0;
        long subTime = 0;
        // A non-numeric duration leaves both timeLimit and subTime at 0, so score_times ends up 0.
        if (StringUtil.strIsNum(timeLImitStr)) {
            timeLimit = Long.parseLong(timeLImitStr) * 60;
            subTime = timeLimit - (up_time_use + load_time_use);
        }

        // The spent time is reported, capped at the limit. Example: duration "30" gives timeLimit
        // 1800; up 1500 plus load 200 leaves subTime 100, so score_times is 1700. Up 1700 plus
        // load 200 gives subTime -100, so score_times is 1800. With a limit of 0, subTime is at
        // most 0, so score_times is 0.
        long score_times = 0;
        if (subTime <= 0) {
            score_times = timeLimit;
        } else {
            score_times = up_time_use + load_time_use;
        }

        // mView.getModifyAfterSubmit() is read when the request is built, not when the response
        // arrives.
        new ApiSaveCommitResultV3().commitV3(CommonDatas.getAccountId(), CommonDatas.getPreviewSchoolId(), actionId, courseTaskId, "S03", CommonDatas.getAccountId(), score_times, null, mView.getModifyAfterSubmit(),
                new ApiCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse result) {
                        // Both events are posted before the view is told, so subscribers elsewhere
                        // receive them before onCommitSuccess runs.
                        EventBus.getDefault().post(new MessageEvent());
                        EventBus.getDefault().post(new MessageEvent3("S03"));
                        mView.onCommitSuccess();

                    }

                    // Server errors and network failures are both logged and sent to the view as
                    // commit errors, with different texts saying that submitting the paper failed.
                    @Override
                    public void onError(String errorMsg) {
                        LogUtils.fileE("试卷提交失败 " + errorMsg);
                        mView.onCommitError("试卷提交失败 " + errorMsg);
                    }

                    @Override
                    public void onFailure() {
                        LogUtils.fileE("网络错误，试卷提交失败");
                        mView.onCommitError("网络错误，试卷提交失败 ");
                    }
                });

    }


    /**
     * Sends a save-student-task request with code "T03" and an empty trailing argument. Success
     * shows the tip 请开始作答, which asks the student to start answering.
     */
    @Override
    public void saveStuTask(String actionId, String courseTaskId) {
        new ApiSaveStudentTask()
                .saveStuTask(CommonDatas.getAccountId(), CommonDatas.getPreviewSchoolId(), CommonDatas.getAccountId(), actionId, "T03", courseTaskId, "",
                (new ApiCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse result) {
                        mView.onShowTip("请开始作答");
                    }
                    @Override
                    public void onError(String errorMsg) {
                        mView.onShowTip(errorMsg);
                        LogUtils.fileE(errorMsg);
                    }
                    // Network failures are ignored here: the view gets no tip and nothing is
                    // logged.
                    @Override
                    public void onFailure() {
                    }
                }));
    }
}
