/*
 * Saves one question's answer to teach/saveExamAnswerV2 as a raw JSON request body instead of a
 * form field. saveExamAnswer builds the per-question fields, credentials and ids from CommonDatas
 * and StoredDatas into an inner answer object, then wraps that object in an envelope with schoolId
 * and the pen data. toLogString logs the envelope with the nested interPwd removed before the body
 * is created and enqueued.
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
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.LogUtils;
import com.norvario.education.utils.StoredDatas;
import com.norvario.education.utils.StringUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public class ApiSaveExamAnswerNew {
    private ApiStore mApiStore;

    public ApiSaveExamAnswerNew() {
        mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);
    }

    public void saveExamAnswer(String examId,
                               String groupId, String autoScoring, String titleType,
                               String answer,
                               int knowledgePointId, String examGroupId,String examGroupAutoScoring,String examGroupTitleType,
                               long duration, String recordType,
                               JSONArray jsonArray, int deviceType,
                               ApiCallback<BaseResponse> callback) {
        JSONObject answerObject = new JSONObject();//答案
        // jsonObject is the envelope that is actually sent. answerObject becomes the value of its
        // answer key, and only answerObject holds interUser and interPwd.
        JSONObject jsonObject = new JSONObject();
        try {
            answerObject.put("interUser", "runLfb");
            answerObject.put("interPwd", InterfaceParameters.interPwd);

            answerObject.put("operateAccountNo", CommonDatas.getAccountId());
            answerObject.put("belongSchoolId", CommonDatas.getBelongSchoolId());
            answerObject.put("accountNo", CommonDatas.getAccountId());

            answerObject.put("taskId", StoredDatas.getAnswerData("taskId"));
            answerObject.put("classId", StoredDatas.getAnswerData("classId"));
            answerObject.put("tchCourseId", StoredDatas.getAnswerData("tchCourseId"));

            answerObject.put("examId", examId);
            answerObject.put("groupId", groupId);
            answerObject.put("taskType", StoredDatas.getAnswerData("taskType"));
            answerObject.put("autoScoring", autoScoring);
            answerObject.put("titleType", titleType);

            if (StringUtil.isEmpty(answer)) {
                answerObject.put("answer", "");
            } else {
                answerObject.put("answer", answer);
            }

            answerObject.put("knowledgePointId", knowledgePointId);

            answerObject.put("examGroupId", examGroupId);
            answerObject.put("examGroupAutoScoring", examGroupAutoScoring);
            answerObject.put("examGroupTitleType",examGroupTitleType);
            answerObject.put("duration", duration);

            //recordType 为 S01 时附带耗时标记
            if(recordType.equals("S01")){
                answerObject.put("recordDuration", "D01");
            }

            // answerObject is nested only after all its fields are set, and later puts on the
            // envelope do not change it.
            jsonObject.put("answer", answerObject);
            // schoolId repeats, at envelope level, the same school id already stored as
            // belongSchoolId inside answerObject.
            jsonObject.put("schoolId", CommonDatas.getBelongSchoolId());

            //支持点阵笔
            if (EmptyUtils.isNotEmpty(jsonArray)) {
                jsonObject.put("paperPen", true);
                jsonObject.put("deviceType", deviceType);
                jsonObject.put("paperPenVos", jsonArray);
            } else {
                jsonObject.put("paperPen", false);
            }
            LogUtils.files("答案保存："+toLogString(jsonObject));
        } catch (JSONException ex) {
            ex.printStackTrace();
            LogUtils.fileE("答案保存 error："+toLogString(jsonObject));
        }
        // The serialised envelope is sent as the entire body with the application/json UTF-8 media
        // type, with no requestJson wrapper.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                , jsonObject.toString());
        mApiStore.commitV2(requestBody).enqueue(new YQHApiCallback(callback));
    }

    //日志中不输出接口密码
    private static String toLogString(JSONObject source) {
        // The nested answer object is cloned separately before interPwd is removed, so the removal
        // lands on a fresh object and not on answerObject, which the envelope being sent still
        // carries.
        JSONObject copy = source.clone();
        Object answer = copy.get("answer");
        // If the envelope has no answer object yet, as when a put fails before it is nested, the
        // clone is logged unchanged.
        if (answer instanceof JSONObject) {
            JSONObject answerCopy = ((JSONObject) answer).clone();
            answerCopy.remove("interPwd");
            copy.put("answer", answerCopy);
        }
        return copy.toString();
    }

    private interface ApiStore {
        @POST("teach/saveExamAnswerV2")
        Call<BaseResponse> commitV2(@Body RequestBody requestBody);
    }

}
