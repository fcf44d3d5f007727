/*
 * Builds one JSON document for a finished exam task and posts it as the requestJson form field of
 * teach/commitExamResult. commit first fills in the fixed interface credentials and the task
 * fields passed by the caller. It then turns each Result into a pipe-separated string stored under
 * examResult1, examResult2 and so on. Finally it queues the call with a YQHApiCallback, so the
 * outcome reaches the given ApiCallback later.
 */
package com.norvario.education.httprequest.api;

import android.app.Activity;

import com.norvario.education.entity.Result;
import com.norvario.education.entity.SectionExam;
import com.norvario.education.entity.TestPaperExamGroup;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.InterfaceParameters;
import com.norvario.education.httprequest.YQHApiCallback;
import com.norvario.education.httprequest.YQHApiRequest;
import com.norvario.education.httprequest.httpresponse.BaseResponse;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Api提交作答结果
 */
public class ApiCommitResult {

    /**
     * 定义ApiStore，用于URL地址中api的请求地址
     */
    private interface ApiStore {

        // 提交作答结果
        @FormUrlEncoded
        @POST("teach/commitExamResult")
        Call<BaseResponse> commit(
                @Field("requestJson") String requestJson);
    }

    private ApiStore mApiStore;

    public ApiCommitResult() {
        mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);
    }

    /**
     * 提交作答结果
     * @param operateAccountNo
     * @param belongSchoolId
     * @param taskId
     * @param taskType
     * @param isFinish
     * @param accountNo
     * @param duration
     * @param callback
     * @param activity
     */
    public void commit(String operateAccountNo, String belongSchoolId, String
            taskId, String taskType, String isFinish,
                       String accountNo, String duration,String examCountexamCount, ArrayList<Result> results,ApiCallback<BaseResponse> callback, Activity activity) {
        // All parameters travel as one JSON string in the requestJson form field of a POST, so
        // none of the fields below end up in the URL.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("interUser", "runLfb");
            jsonObject.put("interPwd", InterfaceParameters.interPwd);
            jsonObject.put("operateAccountNo", operateAccountNo);
            jsonObject.put("belongSchoolId", belongSchoolId);
            jsonObject.put("taskId", taskId);
            jsonObject.put("taskType", taskType);
            jsonObject.put("isFinish", isFinish);
            jsonObject.put("accountNo", accountNo);
            jsonObject.put("duration", duration);
            jsonObject.put("examCount", examCountexamCount);
            // j goes up once per loop pass, just like i, so the keys run from examResult1 to
            // examResultN with no gaps. N is results.size(), and an empty list adds no examResult
            // keys at all.
            int j = 0;
            for (int i = 0; i < results.size(); i++) {
                String result;
                SectionExam sectionExam = results.get(i).bean;
                // A subPos of -1 marks a standalone question, encoded as
                // titleType|examId|knowledgePointId|0|0|autoScoring|answer|examScore. Any other
                // subPos is used as an index into the question's group list.
                if (results.get(i).subPos == -1) {
                    // 非组试题
                    result = sectionExam.getExamQuestion().getTitleType() + "|" + sectionExam
                            .getExamQuestion().getExamId() + "|" + sectionExam
                            .getExamQuestion().getKnowledgePointId() + "|0|0|" + sectionExam
                            .getExamQuestion().getAutoScoring() + "|" + results.get(i).answer + "|" +
                            sectionExam
                                    .getSectionExamInfo().getExamScore();
                } else {
                    // For example, a subPos of 2 reads element 2 of getTestPaperExamGroupList. An
                    // index outside the list throws IndexOutOfBoundsException, which the
                    // JSONException handler below does not catch.
                    TestPaperExamGroup testPaperExamGroup = sectionExam.getTestPaperExamGroupList
                            ().get(results.get(i).subPos);
                    // The grouped form is
                    // titleType|examGroupId|0|0|groupId|autoScoring|answer|examScore: the two
                    // zeros come right after the group entry id, and groupId takes the slot after
                    // them.
                    result = sectionExam.getExamQuestion().getTitleType() + "|" +
                            testPaperExamGroup.getGroupExamInfo().getExamGroupId() + "|0|0|" +
                            testPaperExamGroup.getGroupExamInfo().getGroupId() + "|" +
                            testPaperExamGroup.getGroupExamInfo().getAutoScoring() + "|" +
                            results.get(i).answer + "|" +
                            testPaperExamGroup.getTestPaperExamGroupInfo().getExamScore();
                }

                // The first result is stored as "examResult1", because j starts at 0 and 1 is
                // added when the key is built.
                jsonObject.put("examResult" + (j + 1), result);
                j++;
            }

        } catch (JSONException e) {
            // A JSONException is only logged. The request below is still sent with whatever keys
            // were put before the failure.
            e.printStackTrace();
        }
        Call<BaseResponse> mCall = mApiStore.commit(jsonObject.toString());
        mCall.enqueue(new YQHApiCallback<BaseResponse>(callback, activity));
    }
}
