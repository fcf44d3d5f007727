/*
 * Loads this lesson's performance scores from a local cache and turns them into per-student and
 * per-group scores for two listener types: a list-based OnPerformanceListener and a map-based
 * OnAwardPerformanceListener. Each public entry point reads the cache on a pooled background
 * thread. The cached value is a JSON array of score entries, which handlePersonData or
 * handleAwardPersonData folds into one IntegralData per user while recording group membership in a
 * groupScoreMap. Group results are then built from a student roster, fetched through
 * ApiGetStudentData in the list path and passed in by the caller in the award path. Every listener
 * callback goes through postUiThread.
 */
package com.norvario.education.student.performance;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.norvario.education.callback.OnAwardPerformanceListener;
import com.norvario.education.entity.ClassPerformanceEntity;
import com.norvario.education.entity.GroupIntegralData;
import com.norvario.education.entity.IntegralData;
import com.norvario.education.httprequest.api.ApiGetStudentData;
import com.norvario.education.httprequest.httpresponse.BaseResponse;
import com.norvario.education.httprequest.httpresponse.StudentDataResponse;
import com.norvario.education.httprequest.localapi.LocalApiGetCache;
import com.norvario.education.mvp.BasePresenter;
import com.norvario.education.preview.pager.base.HttpResult;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.ThreadManager;
import com.norvario.education.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class ClassPerformancePresenter extends BasePresenter {
    /**
     * Made by the no-argument Handler constructor, so it is bound to the Looper of the thread that
     * builds the presenter; posted callbacks run on that thread, which is the UI thread only when
     * the presenter is constructed there.
     */
    private Handler handler;

    public ClassPerformancePresenter(Object obj) {
        super(obj);
        handler = new Handler();
    }

    /**
     * 获取本节得分数据
     *
     * @param onPerformanceListener
     */
    public void getPerformanceInfo(final OnPerformanceListener onPerformanceListener) {
        // The cache read and all parsing happen off the calling thread; results come back only
        // through the listener.
        ThreadManager.getInstance().getNewCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // Both entry points read the same cache key, so they see the same stored scores.
                HttpResult<BaseResponse> result = new LocalApiGetCache().getCacheExecute("classPerformanceInfo").getResult();
                // A failed cache read is reported as empty person and group lists rather than as
                // an error.
                if (result.isSuccess()) {
                    handleData(result, onPerformanceListener);
                } else {
                    postUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (onPerformanceListener != null) {
                                onPerformanceListener.onPersonData(new ArrayList<IntegralData>());
                                onPerformanceListener.onGroupData(new ArrayList<GroupIntegralData>());
                            }
                        }
                    });
                }
            }
        });
    }


    /**
     * 获取奖励系统表现数据
     *
     * @param schoolSubGroup
     * @param onPerformanceListener
     */
    public void getAwardPerformance(final List<StudentDataResponse.DataBean> schoolSubGroup, final OnAwardPerformanceListener onPerformanceListener) {
        // Reads the same cache as getPerformanceInfo, but results are delivered as maps keyed by
        // id strings and are not sorted, and the roster comes from the caller instead of a network
        // call.
        ThreadManager.getInstance().getNewCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                HttpResult<BaseResponse> result = new LocalApiGetCache().getCacheExecute("classPerformanceInfo").getResult();
                if (result.isSuccess()) {
                    handleAwardData(schoolSubGroup, result, onPerformanceListener);
                } else {
                    // On a failed read the listener gets two empty maps.
                    postUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (onPerformanceListener != null) {
                                onPerformanceListener.onPersonData(new HashMap<String, IntegralData>());
                                onPerformanceListener.onGroupData(new HashMap<String, GroupIntegralData>());
                            }
                        }
                    });
                }
            }
        });
    }

    //处理奖励数据
    private void handleAwardData(List<StudentDataResponse.DataBean> schoolSubGroup, HttpResult<BaseResponse> result, final OnAwardPerformanceListener onPerformanceListener) {
        BaseResponse baseResponses = result.getData();
        final Map<String, IntegralData> localData = new HashMap<>();
        //Map<小组id，Map<用户id，IntegralData>>
        final Map<String, Map<String, IntegralData>> groupScoreMap = new HashMap<>();
        // A cached value of exactly "{}" means nothing was scored; it is compared as text, so
        // anything else, an empty array included, goes on to parsing.
        if (!"{}".equals(baseResponses.getValue())) {
            // Fills localData and groupScoreMap and posts onPersonData; groups are built only
            // afterwards because handleAwardGroup reads both maps. If parsing posts onError, group
            // data is still built and posted from whatever was parsed before the failure.
            handleAwardPersonData(baseResponses, localData, groupScoreMap, onPerformanceListener);
            final Map<String, GroupIntegralData> stringGroupIntegralDataMap = handleAwardGroup(schoolSubGroup, onPerformanceListener, localData, groupScoreMap);
            // Posted after the person callback from the same thread, so the handler delivers
            // onPersonData before onGroupData.
            postUiThread(new Runnable() {
                @Override
                public void run() {
                    if (onPerformanceListener != null)
                        onPerformanceListener.onGroupData(stringGroupIntegralDataMap);
                }
            });
        } else {
            postUiThread(new Runnable() {
                @Override
                public void run() {
                    if (onPerformanceListener != null) {
                        onPerformanceListener.onPersonData(new HashMap<String, IntegralData>());
                        onPerformanceListener.onGroupData(new HashMap<String, GroupIntegralData>());
                    }
                }
            });
        }
    }

    //处理奖励小组信息
    private Map<String, GroupIntegralData> handleAwardGroup(List<StudentDataResponse.DataBean> schoolSubGroup, OnAwardPerformanceListener onPerformanceListener, Map<String, IntegralData> localData, Map<String, Map<String, IntegralData>> groupScoreMap) {
        // Keyed by the group id string; a later group producing the same key replaces the earlier
        // entry.
        Map<String, GroupIntegralData> map = new HashMap<>();
        // Walks the caller's roster in order; each entry carries one subgroup and its students.
        for (StudentDataResponse.DataBean studentDataBean : schoolSubGroup) {
            StudentDataResponse.DataBean.TchClassSubGroupStudentBean tchClassSubGroupStudent = studentDataBean.getTchClassSubGroupStudent();
            StudentDataResponse.DataBean.TchClassSubGroupStudentBean.TchClassSubGroupBean tchClassSubGroup = tchClassSubGroupStudent.getTchClassSubGroup();
            List<StudentDataResponse.DataBean.TchClassSubGroupStudentBean.TchSubGroupStudentBean> tchSubGroupStudent = tchClassSubGroupStudent.getTchSubGroupStudent();
            // Groups with no students, and the group whose id is "0", are left out of the result.
            if (EmptyUtils.isNotEmpty(tchSubGroupStudent)) {
                if ("0".equals(tchClassSubGroup.getSubgroupId())) {
                    continue;
                }
                List<IntegralData> personIntegralList = new ArrayList<>();
                GroupIntegralData groupIntegralData = new GroupIntegralData(Utils.parseInt(tchClassSubGroup.getSubgroupId()), tchClassSubGroup.getSubgroupName(), 0, personIntegralList);
                // Null when no score entry named this group; then members only receive person
                // scores.
                Map<String, IntegralData> subGroundScoreMap = groupScoreMap.get(tchClassSubGroup.getSubgroupId());
                for (StudentDataResponse.DataBean.TchClassSubGroupStudentBean.TchSubGroupStudentBean tchSubGroupStudentBean : tchSubGroupStudent) {
                    String accountNo = tchSubGroupStudentBean.getAccountNo();
                    IntegralData integralData = new IntegralData();
                    integralData.setId(Utils.parseInt(accountNo));
                    integralData.setName(tchSubGroupStudentBean.getStudentName());
                    personIntegralList.add(integralData);
                    // A student recorded under this group takes both person and group scores from
                    // its local record, and its group total is added to the running group sum;
                    // otherwise only a person score is taken, and only if the student scored at
                    // all.
                    if (subGroundScoreMap != null && subGroundScoreMap.containsKey(accountNo)) {
                        IntegralData localIntegralScore = subGroundScoreMap.get(accountNo);
                        integralData.setPersonScore(localIntegralScore);
                        integralData.setGroupScore(localIntegralScore);
                        groupIntegralData.setScore(groupIntegralData.getScore() + integralData.getGroupTotalScore());
                    } else {
                        if (localData.containsKey(accountNo)) {
                            integralData.setPersonScore(localData.get(accountNo));
                        }
                    }
                }
                // The sum is divided by the whole member count, including members with no score,
                // using integer division: group totals 10, 5 and none over 3 members give 15 / 3 =
                // 5, and a single total of 10 over 3 members gives 3.
                if (EmptyUtils.isNotEmpty(groupIntegralData.getPersonIntegralList().size()))
                    groupIntegralData.setScore(groupIntegralData.getScore() / groupIntegralData.getPersonIntegralList().size());
                map.put("" + groupIntegralData.getId(), groupIntegralData);
            }
        }
        return map;
    }


    /**
     * Unlike the award path, group data here needs a roster request, which runs on this same
     * background thread after the person data is parsed and posted.
     */
    private void handleData(HttpResult<BaseResponse> result, final OnPerformanceListener onPerformanceListener) {
        BaseResponse baseResponses = result.getData();
        final Map<String, IntegralData> localData = new HashMap<>();
        //Map<小组id，Map<用户id，IntegralData>>
        final Map<String, Map<String, IntegralData>> groupScoreMap = new HashMap<>();
        // Same "{}" empty marker as handleAwardData; here the empty case sends empty lists.
        if (!"{}".equals(baseResponses.getValue())) {
            handlePersonData(baseResponses, localData, groupScoreMap, onPerformanceListener);
            // handlePersonData reports a JSON failure through onError itself; parsing again here
            // keeps the roster request and the group callback from running after such a failure,
            // when localData may hold only part of the entries.
            if (isPersonDataParsable(baseResponses.getValue()))
                handleGroup(onPerformanceListener, localData, groupScoreMap);
        } else {
            postUiThread(new Runnable() {
                @Override
                public void run() {
                    if (onPerformanceListener != null) {
                        onPerformanceListener.onPersonData(new ArrayList<IntegralData>());
                        onPerformanceListener.onGroupData(new ArrayList<GroupIntegralData>());
                    }
                }
            });
        }
    }

    /**
     * 处理小组信息
     *
     * @param onPerformanceListener
     * @param localData
     * @param groupScoreMap
     */
    private void handleGroup(final OnPerformanceListener onPerformanceListener, final Map<String, IntegralData> localData, final Map<String, Map<String, IntegralData>> groupScoreMap) {
        // The roster request passes the teacher account as both the first and third argument, plus
        // the current school, class and subject from CommonDatas.
        String accountNo = CommonDatas.getTeacherAccount();
        String schoolId = CommonDatas.getBelongSchoolId();
        String classId = CommonDatas.getClassId();
        String subjectType = CommonDatas.getSubjectType();
        // The result is used right away on the calling worker thread, which is why handleGroup is
        // only reached from the pooled thread in getPerformanceInfo.
        HttpResult<StudentDataResponse> schoolSubGroup = new ApiGetStudentData().getDataExecute(accountNo, schoolId, accountNo, classId, subjectType).getResult();
        if (schoolSubGroup.isSuccess()) {
            // Groups are built off the UI thread; only the sort runs inside the posted runnable,
            // just before onGroupData.
            final List<GroupIntegralData> groupIntegralData = handleGroupData(schoolSubGroup.getData(), localData, groupScoreMap);
            postUiThread(new Runnable() {
                @Override
                public void run() {
                    if (onPerformanceListener != null)
                        onPerformanceListener.onGroupData(sortGroupLocalData(groupIntegralData));
                }
            });
        } else {
            // A roster failure produces onError with false as the second argument, while JSON
            // failures in the person parsers pass true.
            postUiThread(new Runnable() {
                @Override
                public void run() {
                    if (onPerformanceListener != null)
                        onPerformanceListener.onError(schoolSubGroup.getError().getMessage(), false);
                }
            });
        }
    }

    /**
     * 处理小组信息
     *
     * @param response
     * @param localData
     * @param groupScoreMap
     * @return
     */
    private List<GroupIntegralData> handleGroupData(
            StudentDataResponse response,
            Map<String, IntegralData> localData,
            Map<String, Map<String, IntegralData>> groupScoreMap
    ) {
        // Builds the same per-group results as handleAwardGroup, but as a list in roster order.
        List<GroupIntegralData> groupIntegralDataList = new ArrayList<>();
        for (StudentDataResponse.DataBean studentDataBean : response.getData()) {
            StudentDataResponse.DataBean.TchClassSubGroupStudentBean tchClassSubGroupStudent = studentDataBean.getTchClassSubGroupStudent();
            StudentDataResponse.DataBean.TchClassSubGroupStudentBean.TchClassSubGroupBean tchClassSubGroup = tchClassSubGroupStudent.getTchClassSubGroup();
            List<StudentDataResponse.DataBean.TchClassSubGroupStudentBean.TchSubGroupStudentBean> tchSubGroupStudent = tchClassSubGroupStudent.getTchSubGroupStudent();
            if (EmptyUtils.isNotEmpty(tchSubGroupStudent)) {
                if ("0".equals(tchClassSubGroup.getSubgroupId())) {
                    continue;
                }
                List<IntegralData> personIntegralList = new ArrayList<>();
                GroupIntegralData groupIntegralData = new GroupIntegralData(Utils.parseInt(tchClassSubGroup.getSubgroupId()), tchClassSubGroup.getSubgroupName(), 0, personIntegralList);
                // groupScoreMap keys come from the group board id in each score entry (see
                // setLocalDataScore), so a group matches only when its roster subgroup id string
                // has the same form, e.g. "12".
                Map<String, IntegralData> subGroundScoreMap = groupScoreMap.get(tchClassSubGroup.getSubgroupId());
                for (StudentDataResponse.DataBean.TchClassSubGroupStudentBean.TchSubGroupStudentBean tchSubGroupStudentBean : tchSubGroupStudent) {
                    String accountNo = tchSubGroupStudentBean.getAccountNo();
                    IntegralData integralData = new IntegralData();
                    integralData.setId(Utils.parseInt(accountNo));
                    integralData.setName(tchSubGroupStudentBean.getStudentName());
                    personIntegralList.add(integralData);
                    if (subGroundScoreMap != null && subGroundScoreMap.containsKey(accountNo)) {
                        IntegralData localIntegralScore = subGroundScoreMap.get(accountNo);
                        integralData.setPersonScore(localIntegralScore);
                        integralData.setGroupScore(localIntegralScore);
                        groupIntegralData.setScore(groupIntegralData.getScore() + integralData.getGroupTotalScore());
                    } else {
                        if (localData.containsKey(accountNo)) {
                            integralData.setPersonScore(localData.get(accountNo));
                        }
                    }
                }
                // Unlike handleAwardGroup, averaging happens only when the summed score is zero or
                // more, so a negative sum stays the raw total: -6 over 3 members remains -6.
                if (groupIntegralData.getScore() >= 0 && EmptyUtils.isNotEmpty(groupIntegralData.getPersonIntegralList().size()))
                    groupIntegralData.setScore(groupIntegralData.getScore() / groupIntegralData.getPersonIntegralList().size());

                // Groups keep roster order here; sortGroupLocalData reorders them later on the UI
                // thread.
                groupIntegralDataList.add(groupIntegralData);
            }
        }
        return groupIntegralDataList;
    }


    /**
     * 处理奖励系统个人数据
     *
     * @param baseResponses
     * @param localData
     * @param groupScoreMap
     * @param onPerformanceListener
     */
    private void handleAwardPersonData(BaseResponse baseResponses,
                                       Map<String, IntegralData> localData,
                                       Map<String, Map<String, IntegralData>> groupScoreMap,
                                       final OnAwardPerformanceListener onPerformanceListener) {
        // Parses exactly as handlePersonData does; the difference is that the unsorted localData
        // map itself is handed to the listener.
        try {
            JSONArray jsonArray = new JSONArray(baseResponses.getValue());
            Gson gson = new Gson();
            for (int i = 0; i < jsonArray.length(); i++) {
                Log.i("本节得分", jsonArray.getJSONObject(i).toString());
                int userId = jsonArray.getJSONObject(i).optInt("userId");
                String userName = jsonArray.getJSONObject(i).optString("userName");
                IntegralData localIntegralData;
                if (!localData.containsKey("" + userId)) {
                    localIntegralData = new IntegralData();
                    localDataInit(localIntegralData, userId, userName);
                    localData.put("" + userId, localIntegralData);
                } else {
                    localIntegralData = localData.get("" + userId);
                }
                ClassPerformanceEntity performanceInfoData = gson.fromJson(jsonArray.getJSONObject(i).toString(), ClassPerformanceEntity.class);
                setLocalDataScore(localIntegralData, performanceInfoData, groupScoreMap);
            }
            // The listener receives the localData map that handleAwardGroup reads afterwards
            // without changing it.
            postUiThread(new Runnable() {
                @Override
                public void run() {
                    if (onPerformanceListener != null) {
                        onPerformanceListener.onPersonData(localData);
                    }
                }
            });
        } catch (final JSONException e) {
            e.printStackTrace();
            postUiThread(new Runnable() {
                @Override
                public void run() {
                    if (onPerformanceListener != null) {
                        onPerformanceListener.onError(e.getMessage(), true);
                    }
                }
            });
        }
    }


    /**
     * 解析本节个人数据
     *
     * @param baseResponses
     * @param localData
     * @param groupScoreMap
     * @param onPerformanceListener
     */
    private void handlePersonData(BaseResponse baseResponses,
                                  Map<String, IntegralData> localData,
                                  Map<String, Map<String, IntegralData>> groupScoreMap,
                                  final OnPerformanceListener onPerformanceListener) {
        try {
            // Throws JSONException unless the cached value is a JSON array, and getJSONObject
            // below throws unless each element is an object.
            JSONArray jsonArray = new JSONArray(baseResponses.getValue());
            Gson gson = new Gson();
            for (int i = 0; i < jsonArray.length(); i++) {
                Log.i("本节得分", jsonArray.getJSONObject(i).toString());
                // optInt yields 0 when userId is absent or not a number, so all such entries share
                // the "0" key.
                int userId = jsonArray.getJSONObject(i).optInt("userId");
                String userName = jsonArray.getJSONObject(i).optString("userName");
                IntegralData localIntegralData;
                // A user may appear in many entries: the first creates and labels the record, and
                // later ones add to the same object, so two entries with completed-task scores 3
                // and 2 leave 5.
                if (!localData.containsKey("" + userId)) {
                    localIntegralData = new IntegralData();
                    localDataInit(localIntegralData, userId, userName);
                    localData.put("" + userId, localIntegralData);
                } else {
                    localIntegralData = localData.get("" + userId);
                }
                // The same element is read again through Gson as a ClassPerformanceEntity, which
                // supplies the typed score sections that setLocalDataScore adds up.
                ClassPerformanceEntity performanceInfoData = gson.fromJson(jsonArray.getJSONObject(i).toString(), ClassPerformanceEntity.class);
                setLocalDataScore(localIntegralData, performanceInfoData, groupScoreMap);
            }
            postUiThread(new Runnable() {
                @Override
                public void run() {
                    if (onPerformanceListener != null) {
                        // The person list is sorted by ScoreComparator on the UI thread, just
                        // before delivery.
                        onPerformanceListener.onPersonData(sortLocalData(localData));
                    }
                }
            });
        } catch (final JSONException e) {
            e.printStackTrace();
            postUiThread(new Runnable() {
                @Override
                public void run() {
                    if (onPerformanceListener != null) {
                        onPerformanceListener.onError(e.getMessage(), true);
                    }
                }
            });
        }
    }

    /**
     * Repeats the two JSON steps handlePersonData depends on, array parsing and per-element object
     * access, and reports whether both succeed; an empty array counts as parsable.
     */
    private boolean isPersonDataParsable(String value) {
        try {
            JSONArray jsonArray = new JSONArray(value);
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonArray.getJSONObject(i);
            }
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * 初始化base数据
     *
     * @param localIntegralData
     * @param userId
     * @param userName
     */
    private void localDataInit(IntegralData localIntegralData, int userId, String userName) {
        // Only id and name vary per user; the rest are fixed Chinese display labels for each score
        // category, one set for personal scores and one for group scores.
        localIntegralData.setId(userId);
        localIntegralData.setName(userName);
        localIntegralData.setPerName("个人");
        localIntegralData.setPerTaskName("课程任务");
        localIntegralData.setPerTaskCompleName("已完成");
        localIntegralData.setPerTaskNofinshName("未完成");
        localIntegralData.setPerforName("课堂表现");
        localIntegralData.setPerBoardName("白板互批");
        localIntegralData.setPerExampleName("范例");
        localIntegralData.setPerAnswerName("答题");
        localIntegralData.setPeroOtherName("其他");
        localIntegralData.setGroupName("小组");
        localIntegralData.setGroupTaskName("课程任务");
        localIntegralData.setGroupTaskCompleName("已完成");
        localIntegralData.setGroupTaskNofinshName("未完成");
        localIntegralData.setGroupforName("课堂表现");
        localIntegralData.setGroupBoardName("白板互批");
        localIntegralData.setGroupExampleName("范例");
        localIntegralData.setGroupAnswerName("答题");
        localIntegralData.setGroupOtherName("其他");
    }


    /**
     * 本地数据设置
     *
     * @param localIntegralData
     * @param performanceInfoData
     * @param groupScoreMap
     */
    private void setLocalDataScore(IntegralData localIntegralData, ClassPerformanceEntity performanceInfoData, Map<String, Map<String, IntegralData>> groupScoreMap) {
        // Each section that is present adds its score to the user's running totals, so repeated
        // entries accumulate; Integer.valueOf parses the score text and throws
        // NumberFormatException on non-numeric text.
        if (EmptyUtils.isNotEmpty(performanceInfoData.getPersonalInfo())) {
            // Type "S01" adds to the completed-task score; any other type adds to the
            // unfinished-task score.
            if (performanceInfoData.getPersonalInfo().getCourseCompleteInfo().getType().equals("S01")) {
                localIntegralData.setPerTaskCompleScore(localIntegralData.getPerTaskCompleScore() + Integer.valueOf(performanceInfoData.getPersonalInfo().getCourseCompleteInfo().getScore()));
            } else {
                localIntegralData.setPerTaskNofinshScore(localIntegralData.getPerTaskNofinshScore() + Integer.valueOf(performanceInfoData.getPersonalInfo().getCourseCompleteInfo().getScore()));
            }
        }
        if (EmptyUtils.isNotEmpty(performanceInfoData.getPerPerformanceInfo())) {
            if (EmptyUtils.isNotEmpty(performanceInfoData.getPerPerformanceInfo().getPersonalBoardInfo())) {
                // Types "A01", "A02" and "A03" add to the board, example and answer scores; every
                // other type falls into the other score.
                if (performanceInfoData.getPerPerformanceInfo().getPersonalBoardInfo().getType().equals("A01")) {
                    localIntegralData.setPerBoardScore(localIntegralData.getPerBoardScore() + Integer.valueOf(performanceInfoData.getPerPerformanceInfo().getPersonalBoardInfo().getScore()));
                } else if (performanceInfoData.getPerPerformanceInfo().getPersonalBoardInfo().getType().equals("A02")) {
                    localIntegralData.setPerExampleScore(localIntegralData.getPerExampleScore() + Integer.valueOf(performanceInfoData.getPerPerformanceInfo().getPersonalBoardInfo().getScore()));
                } else if (performanceInfoData.getPerPerformanceInfo().getPersonalBoardInfo().getType().equals("A03")) {
                    localIntegralData.setPerAnswerScore(localIntegralData.getPerAnswerScore() + Integer.valueOf(performanceInfoData.getPerPerformanceInfo().getPersonalBoardInfo().getScore()));
                } else {
                    localIntegralData.setPerOtherScore(localIntegralData.getPerOtherScore() + Integer.valueOf(performanceInfoData.getPerPerformanceInfo().getPersonalBoardInfo().getScore()));
                }
            }
        }
        if (EmptyUtils.isNotEmpty(performanceInfoData.getGroupInfo())) {
            // Group course scores split on "S01" the same way as the personal task scores.
            ClassPerformanceEntity.GroupInfoBean.GroupCourseInfoBean groupCourseInfo = performanceInfoData.getGroupInfo().getGroupCourseInfo();
            if (groupCourseInfo.getType().equals("S01")) {
                localIntegralData.setGroupTaskCompleScore(localIntegralData.getGroupTaskCompleScore() + Integer.valueOf(groupCourseInfo.getScore()));
            } else {
                localIntegralData.setGroupTaskNofinshScore(localIntegralData.getGroupTaskNofinshScore() + Integer.valueOf(groupCourseInfo.getScore()));
            }
        }
        if (EmptyUtils.isNotEmpty(performanceInfoData.getGroupPerformanceInfo())) {
            ClassPerformanceEntity.GroupPerformanceInfoBean.GroupBoardInfoBean groupBoardInfo = performanceInfoData.getGroupPerformanceInfo().getGroupBoardInfo();
            // Only a positive group id registers the user in groupScoreMap, keyed by group id and
            // then user id, pointing at the same IntegralData object held in localData; the score
            // below is added whether or not the id is positive.
            int id = groupBoardInfo.getId();
            groupBoardInfo.getName();
            if (id > 0) {
                Map<String, IntegralData> groupSccoreMaps;
                if (groupScoreMap.containsKey("" + id)) {
                    groupSccoreMaps = groupScoreMap.get("" + id);
                } else {
                    groupSccoreMaps = new HashMap<>();
                    groupScoreMap.put("" + id, groupSccoreMaps);
                }
                // Repeated entries for the same user and group put the same object again, so a
                // user is listed once per group.
                groupSccoreMaps.put(localIntegralData.getId() + "", localIntegralData);
            }
            // Group board scores use the same "A01"/"A02"/"A03"/other split as personal board
            // scores.
            if (groupBoardInfo.getType().equals("A01")) {
                localIntegralData.setGroupBoardScore(localIntegralData.getGroupBoardScore() + Integer.valueOf(groupBoardInfo.getScore()));
            } else if (groupBoardInfo.getType().equals("A02")) {
                localIntegralData.setGroupExampleScore(localIntegralData.getGroupExampleScore() + Integer.valueOf(groupBoardInfo.getScore()));
            } else if (groupBoardInfo.getType().equals("A03")) {
                localIntegralData.setGroupAnswerScore(localIntegralData.getGroupAnswerScore() + Integer.valueOf(groupBoardInfo.getScore()));
            } else {
                localIntegralData.setGroupOtherScore(localIntegralData.getGroupOtherScore() + Integer.valueOf(groupBoardInfo.getScore()));
            }
        }
    }


    /**
     * 小组成绩排序
     *
     * @param groupIntegralDataList
     * @return
     */
    private List<GroupIntegralData> sortGroupLocalData(List<GroupIntegralData> groupIntegralDataList) {
        // Sorts in place with GroupScoreComparator and returns the same list.
        Collections.sort(groupIntegralDataList, new GroupScoreComparator());
        return groupIntegralDataList;
    }

    /**
     * 个人成绩排序
     *
     * @param localData
     * @return
     */
    private List<IntegralData> sortLocalData(Map<String, IntegralData> localData) {
        // Copies the map values into a new list because a HashMap has no order; Collections.sort
        // is stable, so users with equal totals keep the map's iteration order, which is not
        // defined.
        List<IntegralData> integralDataList = new ArrayList<>();
        for (Map.Entry<String, IntegralData> integralDataEntry : localData.entrySet()) {
            integralDataList.add(integralDataEntry.getValue());
        }
        Collections.sort(integralDataList, new ScoreComparator());
        return integralDataList;
    }

    /**
     * 个人成绩排名比较器
     */
    public static class ScoreComparator implements Comparator<IntegralData> {

        @Override
        public int compare(IntegralData object1, IntegralData object2) {// 实现接口中的方法
            // Ranks by person total plus group total, highest first: totals 12 and 8 compare as
            // -1, putting 12 ahead, and equal totals return 0.
            int score1 = object1.getPersonTotalScore()
                    + object1.getGroupTotalScore();
            int score2 = object2.getPersonTotalScore()
                    + object2.getGroupTotalScore();
            if (score1 == score2) {
                return 0;
            }

            return score1 > score2 ? -1 : 1;
        }
    }

    private void postUiThread(Runnable runnable) {
        // On the main thread the runnable runs at once, so the callback finishes before
        // postUiThread returns; on any other thread it is queued on the handler. A null runnable
        // is skipped on the main thread.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (runnable != null) {
                runnable.run();
            }
        } else {
            handler.post(runnable);
        }
    }
}
