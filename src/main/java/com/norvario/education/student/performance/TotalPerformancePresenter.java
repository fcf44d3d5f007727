/*
 * Loads class ranking data for the performance screens. getTotalPerformance runs on a pooled
 * background thread and makes blocking calls in order: first the class's subgroup and student
 * list, then the class score totals filtered by the subgroup ids from that list. From the scores
 * it builds a student list and a map from account number to each student's entry, and the group
 * lists reuse those same entries. Results and errors are posted back through a Handler to an
 * OnPerformanceListener, with person data delivered before group data. getClassGroupList makes a
 * separate asynchronous request whose result is only logged.
 */
package com.norvario.education.student.performance;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.norvario.education.entity.GroupIntegralData;
import com.norvario.education.entity.IntegralData;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.api.ApiGetPerformance;
import com.norvario.education.httprequest.api.ApiGetStudentData;
import com.norvario.education.httprequest.httpresponse.GetClassCounterSumResponse;
import com.norvario.education.httprequest.httpresponse.StudentDataResponse;
import com.norvario.education.mvp.BasePresenter;
import com.norvario.education.preview.pager.base.HttpResult;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.ThreadManager;
import com.norvario.education.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TotalPerformancePresenter extends BasePresenter {

    private static final String TAG = TotalPerformancePresenter.class.getSimpleName();
    /**
     * Created when the presenter is constructed, so it posts to that thread's Looper. The
     * presenter must be built on the main thread for callbacks to reach the UI.
     */
    private Handler handler = new Handler();
    public TotalPerformancePresenter(Object callbackObj) {
        super(callbackObj);
    }

    /**
     * Uses the student's own account as both account number and property code, unlike
     * getTotalPerformance, which uses the teacher account. The response is only logged and errors
     * are ignored.
     */
    public void getClassGroupList() {
        String accountNo = CommonDatas.getAccountId();
        String orgId = CommonDatas.getBelongSchoolId();
        String propertyCode = accountNo;
        String classId = CommonDatas.getClassId();
        String displayResourceCode = CommonDatas.getSubjectType();
        new ApiGetStudentData().getData(accountNo, orgId, propertyCode, classId, displayResourceCode, new ApiCallback<StudentDataResponse>() {
            @Override
            public void onSuccess(StudentDataResponse response) {
                Log.d(TAG, "onSuccess: ");
            }

            @Override
            public void onError(String message) {

            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * 获取全班排名列表，列表中的内容包括个人+小组积分
     * 先读取班级分组信息，得到各小组及组内学生；再读取个人积分接口，
     * 个人积分减掉其小组积分，剩余部分就是其个人积分，以个人为key缓存，
     * 再按小组汇总组内学生并设置小组积分
     * @param callback 回调
     */
    public void getTotalPerformance(boolean ascend, OnPerformanceListener callback) {
        // The getDataExecute calls block, so the whole sequence runs off the UI thread and reports
        // only through postUiThread.
        ThreadManager.getInstance().getNewCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {

                //先读取分组信息，可以获取到每个组内学生的id信息
                String accountNo = CommonDatas.getTeacherAccount();
                String orgId = CommonDatas.getBelongSchoolId();
                String propertyCode = accountNo;
                String classId = CommonDatas.getClassId();
                String displayResourceCode = CommonDatas.getSubjectType();

                HttpResult<StudentDataResponse> groupResult = new ApiGetStudentData()
                        .getDataExecute(accountNo, orgId, propertyCode, classId, displayResourceCode).getResult();

                // Stays null when the subgroup request fails, and that null is passed to the score
                // request as is.
                ArrayList<Integer> groupIdList = null;

                if(groupResult.isSuccess()) {
                    StudentDataResponse groupResponse = groupResult.getData();
                    groupIdList = getGroupIdList(groupResponse);
                }

                //再读取个人积分
                HttpResult<GetClassCounterSumResponse> personResult = new ApiGetPerformance()
                        .getDataExecute(CommonDatas.getClassId(), "U01", groupIdList)
                        .getResult();

                Map<String, IntegralData> tempMap = new HashMap<>();
                // Person data is posted first. Group data is built only when both requests
                // succeeded, and it needs tempMap, which handlePersonData fills, so these steps
                // must stay in this order.
                if (personResult.isSuccess() && EmptyUtils.isNotEmpty(personResult.getData().getData())) {
                    GetClassCounterSumResponse personResponse = personResult.getData();
                    List<IntegralData> dataList = handlePersonData(personResponse, tempMap);

                    final List<IntegralData> finalDataList = dataList;
                    postUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onPersonData(finalDataList);
                        }
                    });

                    if (groupResult.isSuccess()) {
                        //获取小组排名
                        List<GetClassCounterSumResponse.DataBean.GroupScoreInfoListBean> groupScoreInfoList = null;
                        // Subgroup scores are read from the first data entry only, just as
                        // handlePersonData reads only index 0.
                        if (EmptyUtils.isNotEmpty(personResult.getData().getData())) {
                            groupScoreInfoList = personResult.getData().getData().get(0).getGroupScoreInfoList();
                        }

                        List<GroupIntegralData> groupDataList = handleGroupData(groupResult.getData(), tempMap, groupScoreInfoList);

                        Collections.sort(groupDataList, new GroupScoreComparator());

                        final List<GroupIntegralData> finalGroupDataList = groupDataList;
                        postUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onGroupData(finalGroupDataList);
                            }
                        });
                    } else {
                        // When the subgroup request fails, the person list has already been
                        // delivered, so only the group side is reported, with false.
                        postUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError(groupResult.getError().getMessage(), false);
                            }
                        });
                    }

                } else {
                    // With no usable person data neither list can be built, so both sides get the
                    // same message, once with true and once with false.
                    postUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(personResult.getError().getMessage(), true);
                            callback.onError(personResult.getError().getMessage(), false);
                        }
                    });
                }

            }
        });
    }

    /**
     * Keeps only subgroups that have at least one student and whose id is not the string "0",
     * parsing each id with Utils.parseInt. handleGroupData applies the same filter, so the
     * requested ids and the built groups line up.
     */
    private ArrayList<Integer> getGroupIdList(StudentDataResponse groupResponse) {
        ArrayList<Integer> groupList = new ArrayList<>();
        for (StudentDataResponse.DataBean dataBean : groupResponse.getData()) {

            StudentDataResponse.DataBean.TchClassSubGroupStudentBean tchClassSubGroupStudent =
                    dataBean.getTchClassSubGroupStudent();
            StudentDataResponse.DataBean.TchClassSubGroupStudentBean.TchClassSubGroupBean tchClassSubGroup =
                    tchClassSubGroupStudent.getTchClassSubGroup();

            List<StudentDataResponse.DataBean.TchClassSubGroupStudentBean.TchSubGroupStudentBean> tchSubGroupStudent =
                    tchClassSubGroupStudent.getTchSubGroupStudent();


            if (EmptyUtils.isNotEmpty(tchSubGroupStudent) && !"0".equals(tchClassSubGroup.getSubgroupId())) {

                groupList.add(Utils.parseInt(tchClassSubGroup.getSubgroupId()));
            }
        }

        return groupList;
    }


    private void postUiThread(Runnable runnable) {

        handler.post(runnable);
    }

    /**
     * Builds one GroupIntegralData for each kept subgroup and fills its member list from tempMap
     * by account number. Students with no score entry are left out, and a group with no matching
     * score entry keeps the score 0 set at construction. The member entries are the same objects
     * as in the person list.
     */
    private List<GroupIntegralData> handleGroupData(StudentDataResponse groupResponse,
                                         Map<String, IntegralData> tempMap, List<GetClassCounterSumResponse.DataBean.GroupScoreInfoListBean> groupScoreInfoList) {
        List<GroupIntegralData> groupList = new ArrayList<>();
        for (StudentDataResponse.DataBean dataBean : groupResponse.getData()) {

            StudentDataResponse.DataBean.TchClassSubGroupStudentBean tchClassSubGroupStudent =
                    dataBean.getTchClassSubGroupStudent();
            StudentDataResponse.DataBean.TchClassSubGroupStudentBean.TchClassSubGroupBean tchClassSubGroup =
                    tchClassSubGroupStudent.getTchClassSubGroup();

            List<StudentDataResponse.DataBean.TchClassSubGroupStudentBean.TchSubGroupStudentBean> tchSubGroupStudent =
                    tchClassSubGroupStudent.getTchSubGroupStudent();


            if (EmptyUtils.isNotEmpty(tchSubGroupStudent) && !"0".equals(tchClassSubGroup.getSubgroupId())) {

                List<IntegralData> dataList = new ArrayList<>();
                GroupIntegralData groupData = new GroupIntegralData(Integer.parseInt(tchClassSubGroup.getSubgroupId()),
                        tchClassSubGroup.getSubgroupName(), 0, dataList);
                for (StudentDataResponse.DataBean.TchClassSubGroupStudentBean.TchSubGroupStudentBean studentBean : tchSubGroupStudent) {
                    IntegralData integralData = tempMap.get(studentBean.getAccountNo());
                    if (integralData != null) {
                        dataList.add(integralData);
                    }
                }

                if (EmptyUtils.isNotEmpty(groupScoreInfoList)) {
                    int index = containGroupId(groupScoreInfoList, tchClassSubGroup.getSubgroupId());
                    if (index >= 0) {
                        groupData.setScore(groupScoreInfoList.get(index).getScore());
                    }
                }

                groupList.add(groupData);
            }
        }

        return groupList;
    }

    /**
     * Returns the index of the first score entry whose group id, converted to a string, equals id,
     * or -1. An empty id never matches.
     */
    private int containGroupId(List<GetClassCounterSumResponse.DataBean.GroupScoreInfoListBean> groupScoreInfoList,
                               String id) {
        for (int i = 0; i < groupScoreInfoList.size(); i++) {
            GetClassCounterSumResponse.DataBean.GroupScoreInfoListBean groupScoreInfo = groupScoreInfoList.get(i);
            if (!TextUtils.isEmpty(id) && id.equals("" + groupScoreInfo.getGroupId())) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Callers must pass a response with at least one data entry, as getTotalPerformance checks,
     * because only index 0 is read. Each user counter becomes one IntegralData in the returned
     * list, but tempMap keeps only the first entry per account number, so later duplicates appear
     * in the list yet handleGroupData never finds them. An empty counter list returns an empty
     * list.
     */
    private List<IntegralData> handlePersonData(GetClassCounterSumResponse personResponse,
                                                Map<String, IntegralData> tempMap) {

        List<GetClassCounterSumResponse.DataBean> data = personResponse.getData();
        List<IntegralData> dataList = new ArrayList<>();

        if (EmptyUtils.isNotEmpty(data.get(0).getUserCounterList())) {

            // Maps account number strings to each student's group score; setStudentScore reads it.
            Map<String, Integer> studentIdMap = data.get(0).getGroupIntegral();

            for (GetClassCounterSumResponse.DataBean.UserCounterListBean personBean :
                    data.get(0).getUserCounterList()) {

                personBean.getCounterValue();
                personBean.getCounterType();
                IntegralData integralData = new IntegralData();
                integralData.setId(personBean.getAccountNo());
                integralData.setName(personBean.getStudentName());

                setStudentScore(studentIdMap, personBean, integralData);

                dataList.add(integralData);
                if (!tempMap.containsKey("" + personBean.getAccountNo())) {
                    tempMap.put("" + personBean.getAccountNo(), integralData);
                }
            }
        }

        return dataList;
    }

    /**
     * The counter value is a combined score. When the group map has the student, the group part is
     * stored separately and subtracted. Example: a counter of 50 with a group entry of 20 stores
     * group 20 and personal 30; with no entry, personal is 50 and the group score is not set.
     */
    private void setStudentScore(Map<String, Integer> studentIdMap, GetClassCounterSumResponse.DataBean.UserCounterListBean personBean, IntegralData integralData) {

        int score = personBean.getCounterValue();
        if (EmptyUtils.isNotEmpty(studentIdMap)
                && studentIdMap.containsKey("" + personBean.getAccountNo())) {
            Integer groupScore = studentIdMap.get("" + personBean.getAccountNo());
            if (EmptyUtils.isNotEmpty(studentIdMap)) {
                integralData.setGroupTaskCompleScore(groupScore);
                score -= groupScore;
            }
        }

        integralData.setPerTaskCompleScore(score);
    }
}
