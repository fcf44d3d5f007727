/*
 * Requests completion information for an exam from teach/getExamFinishInfo. getExamFinishInfo
 * builds a JSONObject of the fixed interUser/interPwd values and the caller's ids, including
 * accountNo only on request. It sends the JSON as requestJson on a GET and delivers the
 * GetExamFinishInfoResponse to the callback asynchronously.
 */
package com.norvario.education.httprequest.api;

import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.InterfaceParameters;
import com.norvario.education.httprequest.YQHApiCallback;
import com.norvario.education.httprequest.YQHApiRequest;
import com.norvario.education.httprequest.httpresponse.GetExamFinishInfoResponse;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 获取试题完成情况的接口
 */
public class ApiGetExamFinishInfo {

    private interface ApiStore {

        @GET("teach/getExamFinishInfo")
        Call<GetExamFinishInfoResponse> getExamFinishInfo(@Query("requestJson") String requestJson);
    }

    private ApiStore mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);

    /**
     * withAccountNo is the only non-String argument and controls whether accountNo is used; the
     * other Strings go straight into keys of the same names.
     */
    public void getExamFinishInfo(String operateAccountNo,
                                  String accountNo,
                                  String belongSchoolId,
                                  String taskId,
                                  String examId,
                                  boolean withAccountNo,
                                  String tchCourseId,
                                  String classId,
                                  ApiCallback<GetExamFinishInfoResponse> callback) {

        JSONObject object = new JSONObject();
        try {
            object.put("interUser", "runLfb");
            object.put("interPwd", InterfaceParameters.interPwd);
            object.put("operateAccountNo", operateAccountNo);
            // accountNo is added only when withAccountNo is true. With false, the accountNo
            // argument is ignored and the key is absent: passing "A" and "B" as the first two
            // arguments with false sends operateAccountNo A and no accountNo.
            if (withAccountNo) {
                object.put("accountNo", accountNo);
            }
            object.put("belongSchoolId", belongSchoolId);
            object.put("taskId", taskId);
            object.put("examId", examId);
            object.put("tchCourseId", tchCourseId);
            // A null tchCourseId or classId is dropped by put rather than sent as null.
            object.put("classId", classId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Call<GetExamFinishInfoResponse> call = mApiStore.getExamFinishInfo(object.toString());
        // The call is asynchronous; the result reaches callback via YQHApiCallback.
        call.enqueue(new YQHApiCallback<>(callback));

    }
}
