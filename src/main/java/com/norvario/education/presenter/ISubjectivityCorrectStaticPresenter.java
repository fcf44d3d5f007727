/*
 * Fetches exam-finish data for the current account, school, task, exam and course through
 * ApiGetExamFinishInfo, and turns the reply into calls on the view. On success, the first data
 * item's title, group list and appraisal list go to the view first. One StudentAnswerResult is
 * then built per distinct key suffix, first from the group finish map and then from the finish
 * map, with each student's scores summed and any I01 mark flagged. The highest and lowest student
 * scores are taken from those rows before the view stops refreshing and shows them. The error and
 * failure paths only stop refreshing and end loading with a message.
 */
package com.norvario.education.presenter;

import com.norvario.education.entity.StudentAnswerResult;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.api.ApiGetExamFinishInfo;
import com.norvario.education.httprequest.httpresponse.GetExamFinishInfoResponse;
import com.norvario.education.httprequest.httpresponse.GroupFinishMapBean;
import com.norvario.education.mvp.BasePresenter;
import com.norvario.education.presenter.contract.ISubjectivityCorrectStaticContract;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.StoredDatas;
import com.norvario.education.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Every result goes back through mView, which is also read for the task, exam and course ids when
 * the request is made, and for the exam index when a reply arrives.
 */
public class ISubjectivityCorrectStaticPresenter extends BasePresenter<ISubjectivityCorrectStaticContract.View> implements ISubjectivityCorrectStaticContract.Presenter {
    public ISubjectivityCorrectStaticPresenter(ISubjectivityCorrectStaticContract.View view) {
        super(view);
    }

    @Override
    public void getDetail(String from) {
        // The loading state is shown before the request, and each callback branch ends it with
        // either hideLoadingSuccess or hideLoadingError.
        mView.showLoading("正在加载数据");
        // The account id fills both of the first two arguments, the boolean is fixed to false, and
        // from is passed through unchanged.
        new ApiGetExamFinishInfo().getExamFinishInfo(CommonDatas.getAccountId(), CommonDatas.getAccountId(),
                CommonDatas.getBelongSchoolId(), mView.getTaskId(), mView.getExamid(), false, mView.getTchCourseId(),from,
                new ApiCallback<GetExamFinishInfoResponse>() {
                    @Override
                    public void onSuccess(GetExamFinishInfoResponse response) {
                        // Empty data stops refreshing and ends loading with an empty error
                        // message, like the error and failure callbacks.
                        if (EmptyUtils.isEmpty(response.getData())) {
                            mView.onSetRefreshing();
                            mView.hideLoadingError("");
                        } else {
                            // Only the first element of the data list is read, here and in
                            // everything below.
                            mView.onExamFinishInfoView(response.getData().get(0).getTitle(), response.getData().get(0).getGroupExamList(), response.getData().get(0), response.getData().get(0).getAppraiseList());


                            List<StudentAnswerResult> studentAnswerResults = new ArrayList<>();
                            // Both bounds stay 0 when no student rows are built.
                            float maxScore = 0;
                            float minScore = 0;
                            // Only the keys of this map are used, as an ordered set of suffixes. A
                            // suffix is the text after the first underscore, so key "3_45" gives
                            // "45". Every map key needs an underscore, or split("_")[1] throws
                            // ArrayIndexOutOfBoundsException.
                            LinkedHashMap<String, Long> stringLongLinkedHashMap = new LinkedHashMap<>();

                            if (EmptyUtils.isNotEmpty(response.getData().get(0).getGroupFinishMap())) {
                                for (Map.Entry<String, GroupFinishMapBean> stringGroupFinishMapBeanEntry : response.getData().get(0).getGroupFinishMap().entrySet()) {
                                    // A repeated suffix overwrites its value but keeps its first
                                    // position, so rows follow the order in which each suffix
                                    // first turns up while the finish map is iterated.
                                    stringLongLinkedHashMap.put(stringGroupFinishMapBeanEntry.getKey().split("_")[1], (long) stringGroupFinishMapBeanEntry.getValue().getAccountNo());
                                }

                                // One StudentAnswerResult per distinct suffix. Every group entry
                                // whose suffix equals that suffix is
                                // gathered into the same student's list.
                                for (Map.Entry<String, Long> longLinkedHashMapEntry : stringLongLinkedHashMap.entrySet()) {
                                    StudentAnswerResult studentAnswerResult = new StudentAnswerResult();
                                    List<GroupFinishMapBean> groupFinishMapBeanList = new ArrayList<>();
                                    // The whole group finish map is scanned again for each suffix.
                                    // Because each suffix was taken from this same map, at least
                                    // one entry always matches.
                                    for (Map.Entry<String, GroupFinishMapBean> stringGroupFinishMapBeanEntry : response.getData().get(0).getGroupFinishMap().entrySet()) {

                                        // For example, with suffixes "12" and "2", the row for
                                        // "12" does not pick up the "2" entries, because
                                        // "12".equals("2") is false.
                                        if (longLinkedHashMapEntry.getKey().equals(stringGroupFinishMapBeanEntry.getKey().split("_")[1])) {

                                            // Id and name are set again on every match, so the
                                            // account number of the last matching entry wins.
                                            studentAnswerResult.setStuId(stringGroupFinishMapBeanEntry.getValue().getAccountNo());
                                            studentAnswerResult.setStuName(StoredDatas.getStudentName(stringGroupFinishMapBeanEntry.getValue().getAccountNo()));


                                            // If more than one group has the entry's examGroupId,
                                            // the answer type of the last one wins. If none match,
                                            // the title type is left as it was.
                                            for (int i = 0; i < response.getData().get(0).getGroupExamList().size(); i++) {
                                                //                                            判断两个id相等
                                                if (response.getData().get(0).getGroupExamList().get(i).getExamGroupId()
                                                        ==
                                                        stringGroupFinishMapBeanEntry.getValue().getExamGroupId()) {

                                                    stringGroupFinishMapBeanEntry.getValue().setTitleType(response.getData().get(0).getGroupExamList().get(i).getAnswerType());

                                                }

                                            }

                                            // This separate pass copies examGroupIndex, which is
                                            // the value MapComparator sorts on later.
                                            for (int i = 0; i < response.getData().get(0).getGroupExamList().size(); i++) {

                                                if (response.getData().get(0).getGroupExamList().get(i).getExamGroupId()
                                                        ==
                                                        stringGroupFinishMapBeanEntry.getValue().getExamGroupId()) {
                                                    stringGroupFinishMapBeanEntry.getValue().setGroupIndex(response.getData().get(0).getGroupExamList().get(i).getExamGroupIndex());

                                                }
                                            }
                                            // The exam index is read from the view when the reply
                                            // arrives, not when the request is sent.
                                            stringGroupFinishMapBeanEntry.getValue().setExamIndex(mView.getExamIndex());
                                            // The last matching reward entry sets the reward
                                            // score. If no account number matches,
                                            // setStudentRewardScore is never called for this row.
                                            for (int i = 0; i < response.getData().get(0).getRewardScoreInfo().size(); i++) {
                                                if (stringGroupFinishMapBeanEntry.getValue().getAccountNo()
                                                        == response.getData().get(0).getRewardScoreInfo().get(i).getAccountNo()) {

                                                    studentAnswerResult.setStudentRewardScore(response.getData().get(0).getRewardScoreInfo().get(i).getScore());
                                                }
                                            }
                                            groupFinishMapBeanList.add(stringGroupFinishMapBeanEntry.getValue());


                                            // Score and mark flag are worked out again over the
                                            // whole list after each match, so the row keeps the
                                            // totals from the last match. For example, scores 2
                                            // and 3.5 give 2 after the first entry and 5.5 after
                                            // the second.
                                            ArrayList<String> itemPicturesLists = new ArrayList<>();
                                            float score = 0;

                                            for (int i = 0; i < groupFinishMapBeanList.size(); i++) {

                                                if (StringUtil.isNotEmpty(groupFinishMapBeanList.get(i).getIsMark()) && groupFinishMapBeanList.get(i).getIsMark().equals("I01")) {
                                                    // Only whether this list is empty matters later. The
                                                    // stored index strings are never read.
                                                    itemPicturesLists.add(i + "");

                                                }

                                                score += groupFinishMapBeanList.get(i).getScore();
                                            }

                                            studentAnswerResult.setStudentScore(score);
                                            if (EmptyUtils.isEmpty(itemPicturesLists)) {
                                                studentAnswerResult.setCorrecting(false);
                                            } else {
                                                studentAnswerResult.setCorrecting(true);
                                            }


                                            // Float.compare puts the entries in ascending group
                                            // index. The same list object is set on the row again
                                            // after each match.
                                            Collections.sort(groupFinishMapBeanList, new MapComparator());
                                            studentAnswerResult.setGroupFinishMapBeans(groupFinishMapBeanList);
                                        }
                                    }
                                    // A row is added once per suffix, after all of that suffix's
                                    // entries have been merged into it.
                                    studentAnswerResults.add(studentAnswerResult);
                                }
                            }


                            // The same dedup map is reused after being cleared, so only suffixes
                            // from the finish map produce rows here.
                            if (EmptyUtils.isNotEmpty(response.getData().get(0).getFinishMap())) {
                                stringLongLinkedHashMap.clear();
                                // These rows are added after the group rows, so a suffix found in
                                // both maps gives two separate rows.
                                for (Map.Entry<String, GroupFinishMapBean> stringGroupFinishMapBeanEntry : response.getData().get(0).getFinishMap().entrySet()) {
                                    stringLongLinkedHashMap.put(stringGroupFinishMapBeanEntry.getKey().split("_")[1], (long) stringGroupFinishMapBeanEntry.getValue().getAccountNo());
                                }

                                for (Map.Entry<String, Long> longLinkedHashMapEntry : stringLongLinkedHashMap.entrySet()) {
                                    StudentAnswerResult studentAnswerResult = new StudentAnswerResult();
                                    List<GroupFinishMapBean> groupFinishMapBeanList = new ArrayList<>();
                                    for (Map.Entry<String, GroupFinishMapBean> stringGroupFinishMapBeanEntry : response.getData().get(0).getFinishMap().entrySet()) {

                                        if (longLinkedHashMapEntry.getKey().equals(stringGroupFinishMapBeanEntry.getKey().split("_")[1])) {

                                            studentAnswerResult.setStuId(stringGroupFinishMapBeanEntry.getValue().getAccountNo());
                                            studentAnswerResult.setStuName(StoredDatas.getStudentName(stringGroupFinishMapBeanEntry.getValue().getAccountNo()));

                                            for (int i = 0; i < response.getData().get(0).getRewardScoreInfo().size(); i++) {
                                                if (stringGroupFinishMapBeanEntry.getValue().getAccountNo()
                                                        == response.getData().get(0).getRewardScoreInfo().get(i).getAccountNo()) {

                                                    studentAnswerResult.setStudentRewardScore(response.getData().get(0).getRewardScoreInfo().get(i).getScore());
                                                }
                                            }
                                            stringGroupFinishMapBeanEntry.getValue().setExamIndex(mView.getExamIndex());
                                            // Unlike the group path, the title type comes from the
                                            // data item's own answer type. No group index is set,
                                            // and the list is not sorted.
                                            stringGroupFinishMapBeanEntry.getValue().setTitleType(response.getData().get(0).getAnswerType());
                                            groupFinishMapBeanList.add(stringGroupFinishMapBeanEntry.getValue());


                                            ArrayList<String> itemPicturesLists = new ArrayList<>();
                                            float score = 0;
                                            for (int i = 0; i < groupFinishMapBeanList.size(); i++) {
                                                if (StringUtil.isNotEmpty(groupFinishMapBeanList.get(i).getIsMark()) && groupFinishMapBeanList.get(i).getIsMark().equals("I01")) {
                                                    itemPicturesLists.add(i + "");
                                                }

                                                score += groupFinishMapBeanList.get(i).getScore();

                                            }
                                            studentAnswerResult.setStudentScore(score);

                                            if (EmptyUtils.isEmpty(itemPicturesLists)) {
                                                studentAnswerResult.setCorrecting(false);
                                            } else {
                                                studentAnswerResult.setCorrecting(true);
                                            }


                                            studentAnswerResult.setGroupFinishMapBeans(groupFinishMapBeanList);
                                        }
                                    }
                                    studentAnswerResults.add(studentAnswerResult);
                                }
                            }


                            // Both bounds start from the first row, so all-negative or all-equal
                            // scores still come out right. For example, scores 4, 9 and 1 give max
                            // 9 and min 1.
                            if (EmptyUtils.isNotEmpty(studentAnswerResults)) {
                                maxScore = studentAnswerResults.get(0).getStudentScore();
                                minScore = studentAnswerResults.get(0).getStudentScore();

                                for (int i = 0; i < studentAnswerResults.size(); i++) {
                                    if (minScore > studentAnswerResults.get(i).getStudentScore()) {
                                        minScore = studentAnswerResults.get(i).getStudentScore();
                                    }
                                    if (maxScore < studentAnswerResults.get(i).getStudentScore()) {
                                        maxScore = studentAnswerResults.get(i).getStudentScore();
                                    }
                                }
                            }

                            // Refreshing stops before the rows are delivered, and loading then
                            // ends with the success message.
                            mView.onSetRefreshing();
                            mView.onStudentResultView(studentAnswerResults, maxScore, minScore);
                            mView.hideLoadingSuccess("加载成功");
                        }


                    }

                    @Override
                    public void onError(String errorMsg) {
                        // The server's error message is passed on unchanged.
                        mView.onSetRefreshing();
                        mView.hideLoadingError(errorMsg);
                    }

                    @Override
                    public void onFailure() {
                        // A failure uses a fixed network message instead of a server message.
                        mView.onSetRefreshing();
                        mView.hideLoadingError("网络异常");
                    }
                });

    }

    /**
     * Returns true only when every entry's isMark equals I01, so an empty list gives true. A null
     * isMark throws NullPointerException at s.equals. The first mismatch prints a line to standard
     * output and returns false.
     */
    public static boolean isEqual(List<GroupFinishMapBean> list) {
        List<String> stringList = new ArrayList<>();
        // 将List中每个元素的批改标记添加到ArrayList中
        for (GroupFinishMapBean stringValue : list) {
            stringList.add(stringValue.getIsMark());
        }
        for (String s : stringList) {
            if (!s.equals("I01")) {
                System.out.println("有一个不相等，返回false");
                return false;
            }
        }
        return true;
    }

    /**
     * An inner class, so each instance holds a reference to the presenter. It orders entries by
     * group index using Float.compare.
     */
    class MapComparator implements Comparator<GroupFinishMapBean> {
        @Override
        public int compare(GroupFinishMapBean o1, GroupFinishMapBean o2) {
            return Float.compare(o1.getGroupIndex(), o2.getGroupIndex());
        }
    }


}
