/*
 * Requests the list of unfinished video-course tasks by writing the operating account, school and
 * target account with fixed login fields into a JSON object, sending it as the requestJson query
 * parameter of a GET to teach/getUnfinishCourseTaskList, and delivering the
 * UnfinishCourseTaskResponse asynchronously through the callback.
 */
package com.norvario.education.httprequest.previewapi;

import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.InterfaceParameters;
import com.norvario.education.httprequest.YQHApiCallback;
import com.norvario.education.httprequest.YQHApiRequest;
import com.norvario.education.httprequest.previewresponse.UnfinishCourseTaskResponse;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 获取未完成视频课任务接口
 */

public class ApiGetUnfinishCourseTask {
    private ApiStore mApiStore;

    public ApiGetUnfinishCourseTask() {
        // The ApiStore implementation is obtained once here and reused by every request from this
        // object.
        mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);
    }

    /**
     * accountNo is sent as operateAccountNo and cellId as accountNo; both pass through unchanged,
     * so they may be equal or differ.
     */
    public void GetUnfinishCourseTask(String accountNo, String belongSchoolId, String cellId, ApiCallback<UnfinishCourseTaskResponse> callback){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("interUser", "runLfb");
            jsonObject.put("interPwd",InterfaceParameters.interPwd);
            jsonObject.put("operateAccountNo",accountNo);
            jsonObject.put("belongSchoolId",belongSchoolId);
            jsonObject.put("accountNo",cellId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // No paging fields are sent with this request.
        Call<UnfinishCourseTaskResponse> call = mApiStore.GetUnfinishCourseTask(jsonObject.toString());
        call.enqueue(new YQHApiCallback<>(callback));
    }

    private interface ApiStore {
        @GET("teach/getUnfinishCourseTaskList")
        Call<UnfinishCourseTaskResponse> GetUnfinishCourseTask(@Query("requestJson") String requestJson);
    }
}
