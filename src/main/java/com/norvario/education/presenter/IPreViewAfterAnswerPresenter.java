/*
 * Loads one student's answers for a course task, works out whether answering ran past the time
 * limit, and turns the reply into a flat list of Result rows for the view. getAnswer picks one of
 * two detail requests, and both share the same success handling. That handling resets mResults,
 * then fills it through either singleExamItem (a lone question, possibly with sub-questions) or
 * setPagerDetail (a full paper of sections). Either builder hands the list to the view through
 * onSuccess, and the score is reported afterwards through onScore. Errors and failures go straight
 * to the matching view callbacks.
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
import com.norvario.education.httprequest.httpresponse.CourseDetailResponse;
import com.norvario.education.httprequest.previewapi.ApiNewCourseTaskDetail;
import com.norvario.education.mvp.BasePresenter;
import com.norvario.education.presenter.contract.IPreViewAfterAnswerContract;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.LogUtils;
import com.norvario.education.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class IPreViewAfterAnswerPresenter extends BasePresenter<IPreViewAfterAnswerContract.View> implements IPreViewAfterAnswerContract.Presenter {
    /**
     * Rows built from the latest successful reply. The same list object is passed to the view, and
     * each success replaces it with a new list instead of clearing it.
     */
    private ArrayList<Result> mResults = new ArrayList<>();

    public IPreViewAfterAnswerPresenter(IPreViewAfterAnswerContract.View view) {
        super(view);
    }

    /**
     * The isTests flag only chooses between ApiGetCourseTaskDetail and ApiNewCourseTaskDetail.
     * Both requests receive the same arguments and identical callbacks, so a change to the success
     * handling must be made in both branches.
     */
    @Override
    public void getAnswer(String studentId, String courseTaskId, boolean isCommonQuestion, boolean isTests) {
        if (isTests) {
            new ApiGetCourseTaskDetail().getCourseDetail(CommonDatas.getAccountId(), "A03", CommonDatas.getPreviewSchoolId(), CommonDatas.getAccountId(),
                    studentId, courseTaskId, new ApiCallback<CourseDetailResponse>() {
                        @Override
                        public void onSuccess(CourseDetailResponse response) {
                            // A null or empty data list ends here with a tip and onEmpty, and no
                            // rows or score are sent. Only the first data element is read after
                            // this.
                            if (response.getData() == null || response.getData().size() == 0) {
                                mView.onShowTip("后台返回数据有误！");
                                mView.onEmpty();
                            } else {
                                //获取答题是否超时
                                String duration = "0";
                                // Both values start as "0" so that they always hold a parseable
                                // string when the server leaves them blank or zero.
                                String durationStudent = "0";
                                if (StringUtil.isNotEmpty(response.getData().get(0).getDurationStudent())) {
                                    durationStudent = response.getData().get(0).getDurationStudent();
                                }
                                if (response.getData().get(0).getDuration() != 0) {
                                    duration = response.getData().get(0).getDuration() + "";
                                }

                                boolean timeOut = false;//时间是否超时
                                // The time check runs only when StringUtil.strIsNum accepts both
                                // strings; otherwise timeOut stays false.
                                if (StringUtil.strIsNum(duration) && StringUtil.strIsNum(durationStudent)) {
                                    // The limit comes in minutes and is converted to seconds
                                    // before it is compared with the student's time. For example,
                                    // a duration of 30 gives 1800, so a student time of "1800"
                                    // counts as timed out and "1799" does not. With a duration of
                                    // 0 the limit is 0, so any student time of 0 or more sets
                                    // timeOut to true.
                                    long timeMax = Long.parseLong(duration) * 60;
                                    long userStuTime = Long.parseLong(durationStudent);
                                    timeOut = userStuTime >= timeMax;
                                }


                                // Starts a fresh list so that rows from an earlier call are not
                                // mixed into this reply.
                                mResults = new ArrayList<>();
                                // With no paper sections the reply is treated as one question and
                                // passed with isHistory false; a paper is passed with isHistory
                                // true. If there are neither sections nor question info, the view
                                // receives no onSuccess and only the score.
                                if (response.getData().get(0).getTestPaperInfo() == null || response.getData().get(0).getTestPaperInfo().size() == 0) {
                                    //当单题的时候
                                    if (response.getData().get(0).getExamQuestionInfo() != null) {
                                        singleExamItem(response, false, timeOut);
                                    }
                                } else {
                                    //不为单题的时候
                                    if (response.getData().get(0).getTestPaperInfo() != null && response.getData().get(0).getTestPaperInfo().size() != 0)
                                        setPagerDetail(response, response.getData().get(0).getTestPaperInfo(), true, timeOut);
                                }
                                // Runs after the builders have already called onSuccess, so the
                                // view gets the rows before the score.
                                mView.onScore(response.getData().get(0).getStudentScore());
                            }
                        }

                        @Override
                        public void onError(String errorStr) {
                            // The error text is shown to the user and also written to the log file
                            // before the view switches to its error state.
                            mView.onShowTip(errorStr);
                            LogUtils.files(errorStr);
                            mView.onError();
                        }

                        @Override
                        public void onFailure() {
                            // Kept separate from onError: this path carries no message and does
                            // not log.
                            mView.onFailure();
                        }
                    });
        } else {
            // Same handling as the branch above, but for the other detail request.
            new ApiNewCourseTaskDetail().getCourseDetail(CommonDatas.getAccountId(), "A03", CommonDatas.getPreviewSchoolId(), CommonDatas.getAccountId(),
                    studentId, courseTaskId, new ApiCallback<CourseDetailResponse>() {
                        @Override
                        public void onSuccess(CourseDetailResponse response) {
                            if (response.getData() == null || response.getData().size() == 0) {
                                mView.onShowTip("后台返回数据有误！");
                                mView.onEmpty();
                            } else {
                                //获取答题是否超时
                                String duration = "0";
                                String durationStudent = "0";
                                if (StringUtil.isNotEmpty(response.getData().get(0).getDurationStudent())) {
                                    durationStudent = response.getData().get(0).getDurationStudent();
                                }
                                if (response.getData().get(0).getDuration() != 0) {
                                    duration = response.getData().get(0).getDuration() + "";
                                }

                                boolean timeOut = false;//时间是否超时
                                if (StringUtil.strIsNum(duration) && StringUtil.strIsNum(durationStudent)) {
                                    long timeMax = Long.parseLong(duration) * 60;
                                    long userStuTime = Long.parseLong(durationStudent);
                                    timeOut = userStuTime >= timeMax;
                                }


                                mResults = new ArrayList<>();
                                if (response.getData().get(0).getTestPaperInfo() == null || response.getData().get(0).getTestPaperInfo().size() == 0) {
                                    //当单题的时候
                                    if (response.getData().get(0).getExamQuestionInfo() != null) {
                                        singleExamItem(response, false, timeOut);
                                    }
                                } else {
                                    //不为单题的时候
                                    if (response.getData().get(0).getTestPaperInfo() != null && response.getData().get(0).getTestPaperInfo().size() != 0)
                                        setPagerDetail(response, response.getData().get(0).getTestPaperInfo(), true, timeOut);
                                }
                                mView.onScore(response.getData().get(0).getStudentScore());
                            }
                        }

                        @Override
                        public void onError(String errorStr) {
                            mView.onShowTip(errorStr);
                            LogUtils.files(errorStr);
                            mView.onError();
                        }

                        @Override
                        public void onFailure() {
                            mView.onFailure();
                        }
                    });
        }
    }

    /**
     * 处理多题
     *
     * @param response CourseDetailResponse
     * @param testList 多题
     */
    private void setPagerDetail(CourseDetailResponse response, List<TestPaperInfo> testList, boolean isHistory, boolean timeOut) {
        // Any exception while walking the paper is only printed. In that case the view gets no
        // onSuccess, and the partly filled mResults is kept.
        try {
            if (mView != null) {
                // The counters run across every paper in testList and are never reset. testItemId
                // counts questions: one per standalone item and one per group. typeTitleIndex
                // counts rows: one per standalone item and one per sub-question.
                int testItemId = 0;
                int typeTitleIndex = 0;
                int next = 0;

                for (TestPaperInfo testItem : testList) {
                    // next is the 1-based position of testItem, so testList.get(next - 1) below is
                    // the same paper as testItem.
                    next++;

                    for (SectionExam examItem : testItem.getSectionExam()) {
                        // A section item with no group list becomes one row with group index -1.
                        if (EmptyUtils.isEmpty(examItem.getTestPaperExamGroup())) {   //单题
                            Result result = new Result(examItem, testItemId, -1, typeTitleIndex, testList.get(next - 1).getTestPaperSectionInfo(), mView.isCommit());

                            mResults.add(result);
                            testItemId++;
                            typeTitleIndex++;
                        } else {     //题组
                            // A group adds one row per sub-question, and all of them share the
                            // group's testItemId. For example, a section holding [single, group of
                            // 3, single] gives (id 0, -1, title 0), (id 1, 0, title 1), (id 1, 1,
                            // title 2), (id 1, 2, title 3) and (id 2, -1, title 4).
                            for (int i = 0; i < examItem.getTestPaperExamGroup().size(); i++) {

                                Result result = new Result(examItem, testItemId, i, typeTitleIndex, testList.get(next - 1).getTestPaperSectionInfo(), mView.isCommit());
                                mResults.add(result);
                                typeTitleIndex++;
                            }
                            // The question counter moves on only once per group, after all of its
                            // sub-question rows are added.
                            testItemId++;
                        }
                    }
                }
                // Rows are handed over only when a view is attached; otherwise nothing is sent,
                // although mResults is still filled.
                mView.onSuccess(mResults, response, isHistory, timeOut);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理单题
     *
     * @param response CourseDetailResponse
     */
    private void singleExamItem(CourseDetailResponse response, boolean isHistory, boolean timeOut) {
        // Unlike setPagerDetail, this method calls mView without first checking that it is
        // non-null.
        ExamQuestionInfo examQuestion = response.getData().get(0).getExamQuestionInfo();

        // A question with no sub-questions is copied field by field into a new ExamQuestion and
        // wrapped in a SectionExam. The result is exactly one row.
        if (EmptyUtils.isEmpty(examQuestion.getGroupExamList()) || examQuestion.getGroupExamList().size() == 0) {
            SectionExam sectionExam = new SectionExam();
            ExamQuestion question = new ExamQuestion();

            question.setAnswer(examQuestion.getAnswer());
            question.setAnswerType(examQuestion.getAnswerType());
            question.setAutoScoring(examQuestion.getAutoScoring());
            question.setExamExplain(examQuestion.getExamExplain());
            question.setExamId(examQuestion.getExamId());
            question.setGroupId(examQuestion.getGroupId());
            question.setTitle(examQuestion.getTitle());
            question.setIsMark(examQuestion.getIsMark());
            question.setIsRight(examQuestion.getIsRight());
            question.setScore(examQuestion.getScore());
            question.setOptionCount(examQuestion.getOptionCount());
            question.setStudentAnswer(examQuestion.getStudentAnswer());
            question.setTitleType(examQuestion.getTitleType());
            question.setPercent(examQuestion.getPercent());
            question.setPaperPenType(examQuestion.getPaperPenType());
            question.setPaperPen(examQuestion.isPaperPen());
            question.setFinishId(examQuestion.getFinishId());

            sectionExam.setExamQuestion(question);
            // The lone row gets question id 1, group index -1 and title index 0, and it carries no
            // section info.
            mResults.add(new Result(sectionExam, 1, -1, 0, mView.isCommit()));

            // Index 0 is the row just added, because mResults was replaced before this method was
            // called.
            LogUtils.files("getAnswerType：" + mResults.get(0).getBean().getExamQuestion().getAnswerType()
                    + "option:" + mResults.get(0).getBean().getExamQuestion().getOptionCount());
        } else {
            //不为单题的时候，所有小题共用同一个题组列表
            List<TestPaperExamGroup> testPaperExamGroupList = new ArrayList<>();
            for (int i = 0; i < examQuestion.getGroupExamList().size(); i++) {
                // Each sub-question gets its own SectionExam, SectionExamInfo and ExamQuestion.
                // The ExamQuestion repeats the same parent fields every time.
                SectionExam sectionExam = new SectionExam();

                SectionExamInfo sectionExamInfo = new SectionExamInfo();
                TestPaperExamGroup testPaperExamGroup = new TestPaperExamGroup();
                GroupExamInfo groupExamInfo = new GroupExamInfo();

                groupExamInfo.setAnswer(examQuestion.getGroupExamList().get(i).getAnswer());
                groupExamInfo.setAnswerType(examQuestion.getGroupExamList().get(i).getAnswerType());
                groupExamInfo.setAutoScoring(examQuestion.getGroupExamList().get(i).getAutoScoring());
                groupExamInfo.setExamExplain(examQuestion.getGroupExamList().get(i).getExamExplain());
                groupExamInfo.setExamGroupId(examQuestion.getGroupExamList().get(i).getExamGroupId());
                groupExamInfo.setGroupId(examQuestion.getGroupExamList().get(i).getGroupId());
                groupExamInfo.setTitle(examQuestion.getGroupExamList().get(i).getTitle());
                groupExamInfo.setIsMark(examQuestion.getGroupExamList().get(i).getIsMark());
                groupExamInfo.setIsRight(examQuestion.getGroupExamList().get(i).getIsRight());
                groupExamInfo.setOptionCount(examQuestion.getGroupExamList().get(i).getOptionCount());
                groupExamInfo.setStudentAnswer(examQuestion.getGroupExamList().get(i).getStudentAnswer());
                groupExamInfo.setExamGroupIndex(examQuestion.getGroupExamList().get(i).getExamGroupIndex());
                groupExamInfo.setTitleType(examQuestion.getGroupExamList().get(i).getTitleType());
                groupExamInfo.setPercent(examQuestion.getGroupExamList().get(i).getPercent());
                groupExamInfo.setScore(examQuestion.getGroupExamList().get(i).getScore());
                groupExamInfo.setPaperPenType(examQuestion.getGroupExamList().get(i).getPaperPenType());
                groupExamInfo.setPaperPen(examQuestion.getGroupExamList().get(i).isPaperPen());
                groupExamInfo.setFinishId(examQuestion.getGroupExamList().get(i).getFinishId());
                groupExamInfo.setGroupFinishId(examQuestion.getGroupExamList().get(i).getGroupFinishId());

                // Every sub-question appends to one shared list. Because every SectionExam holds
                // that same list, once the loop ends each of them sees all n groups and not only
                // its own.
                testPaperExamGroup.setGroupExamInfo(groupExamInfo);
                testPaperExamGroupList.add(testPaperExamGroup);

                // Only the parent's exam and group ids are set on the section info; no other
                // section fields are filled.
                sectionExamInfo.setExamId(examQuestion.getExamId());
                sectionExamInfo.setGroupId(examQuestion.getGroupId());

                ExamQuestion question = new ExamQuestion();
                question.setAnswer(examQuestion.getAnswer());
                question.setAnswerType(examQuestion.getAnswerType());
                question.setAutoScoring(examQuestion.getAutoScoring());
                question.setExamExplain(examQuestion.getExamExplain());
                question.setExamId(examQuestion.getExamId());
                question.setGroupId(examQuestion.getGroupId());
                question.setTitle(examQuestion.getTitle());
                question.setIsMark(examQuestion.getIsMark());
                question.setIsRight(examQuestion.getIsRight());
                question.setOptionCount(examQuestion.getOptionCount());
                question.setStudentAnswer(examQuestion.getStudentAnswer());
                question.setTitleType(examQuestion.getTitleType());
                question.setPaperPenType(examQuestion.getPaperPenType());
                question.setPaperPen(examQuestion.isPaperPen());
                question.setFinishId(examQuestion.getFinishId());
                question.setPercent(examQuestion.getPercent());
                question.setScore(examQuestion.getScore());

                sectionExam.setExamQuestion(question);
                // Stores a reference to the shared list, not a copy, so entries added in later
                // iterations also appear here.
                sectionExam.setTestPaperExamGroup(testPaperExamGroupList);
                sectionExam.setSectionExamInfo(sectionExamInfo);
                // Row i uses i as both its group index and its title index, and every row shares
                // question id 1. With three sub-questions this gives (1, 0, 0), (1, 1, 1) and (1,
                // 2, 2).
                mResults.add(new Result(sectionExam, 1, i, i, mView.isCommit()));
            }
        }
        // Runs for both the lone and the grouped case, always with the isHistory value that
        // getAnswer passed in.
        mView.onSuccess(mResults, response, isHistory, timeOut);
    }

}
