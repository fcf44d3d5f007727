/*
 * Saves one question's answer to teach/saveExamAnswer as a form-encoded POST with the JSON payload
 * in a single requestJson field. saveExamAnswer mixes its arguments with account and school ids
 * read from CommonDatas and with task, class and course ids read from StoredDatas, so both must
 * hold the current task's data before calling. It adds an optional duration marker and pen data,
 * logs the payload with interPwd removed through toLogString, then enqueues the full object.
 */
package com.norvario.education.httprequest.api;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.InterfaceParameters;
import com.norvario.education.httprequest.YQHApiCallback;
import com.norvario.education.httprequest.YQHApiRequest;
import com.norvario.education.httprequest.httpresponse.BaseResponse;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.LogUtils;
import com.norvario.education.utils.StoredDatas;
import com.norvario.education.utils.StringUtil;

import java.util.LinkedHashMap;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class ApiSaveExamAnswer {
    private ApiStore mApiStore;

    public ApiSaveExamAnswer() {
        mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);
    }

    public void saveExamAnswer(String examId,
                               String groupId, String autoScoring, String titleType,
                               String answer,
                               int knowledgePointId, String examGroupId,String examGroupAutoScoring,String examGroupTitleType,
                               long duration,String recordType,
                               JSONArray jsonArray, int deviceType,
                               ApiCallback<BaseResponse> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("interUser", "runLfb");
            jsonObject.put("interPwd", InterfaceParameters.interPwd);

            jsonObject.put("operateAccountNo", CommonDatas.getAccountId());
            jsonObject.put("belongSchoolId", CommonDatas.getBelongSchoolId());
            // The same account id fills both operateAccountNo and accountNo.
            jsonObject.put("accountNo", CommonDatas.getAccountId());

            jsonObject.put("taskId", StoredDatas.getAnswerData("taskId"));
            jsonObject.put("classId", StoredDatas.getAnswerData("classId"));
            jsonObject.put("tchCourseId", StoredDatas.getAnswerData("tchCourseId"));

            jsonObject.put("examId", examId);
            jsonObject.put("groupId", groupId);
            jsonObject.put("taskType", StoredDatas.getAnswerData("taskType"));
            jsonObject.put("autoScoring", autoScoring);
            jsonObject.put("titleType", titleType);

            // An answer that StringUtil.isEmpty reports as empty is sent as an explicit empty
            // string, so the answer key is always present.
            if (StringUtil.isEmpty(answer)) {
                jsonObject.put("answer", "");
            } else {
                jsonObject.put("answer", answer);
            }

            jsonObject.put("knowledgePointId", knowledgePointId);

            jsonObject.put("examGroupId", examGroupId);
            jsonObject.put("examGroupAutoScoring", examGroupAutoScoring);
            jsonObject.put("examGroupTitleType",examGroupTitleType);
            jsonObject.put("duration", duration);

            //recordType 为 S01 时附带耗时标记
            if(recordType.equals("S01")){
                jsonObject.put("recordDuration", "D01");
            }

            //支持点阵笔
            if (jsonArray.size() > 0) {
                jsonObject.put("paperPen", true);
                jsonObject.put("deviceType", deviceType);
                jsonObject.put("paperPenVos", jsonArray);
            } else {
                jsonObject.put("paperPen", false);
            }
            // The log entry is written before the request is sent and is built from a copy, so the
            // password field never reaches the log file.
            LogUtils.files("答案保存："+toLogString(jsonObject));
        } catch (JSONException ex) {
            ex.printStackTrace();
            // The error log shows only the fields put before the failure, and the request below is
            // still enqueued with that partial object.
            LogUtils.fileE("答案保存 error："+toLogString(jsonObject));
        }
        mApiStore.commitV2(jsonObject.toString()).enqueue(new YQHApiCallback(callback));
    }

    //日志中不输出接口密码
    private static String toLogString(JSONObject source) {
        // Copying the entries into a new LinkedHashMap keeps the source's iteration order, and it
        // lets interPwd be removed without touching the source, which is sent after logging.
        JSONObject copy = new JSONObject(new LinkedHashMap<String, Object>(source));
        copy.remove("interPwd");
        return copy.toString();
    }

    private interface ApiStore {
        @FormUrlEncoded
        @POST("teach/saveExamAnswer")
        Call<BaseResponse> commitV2(@Field("requestJson") String requestJson);
    }

}
