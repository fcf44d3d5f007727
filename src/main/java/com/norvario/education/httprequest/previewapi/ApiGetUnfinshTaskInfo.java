/*
 * Fetches a page of course tasks by writing the account, school, role, course, task ids, target
 * account and paging values with fixed login fields into a JSON object, sending it as the
 * requestJson query parameter of a GET to teach/getCourseTaskList, and delivering the
 * UnfinishTaskInfoResponse asynchronously through the callback.
 */
package com.norvario.education.httprequest.previewapi;

import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.InterfaceParameters;
import com.norvario.education.httprequest.YQHApiCallback;
import com.norvario.education.httprequest.YQHApiRequest;
import com.norvario.education.httprequest.previewresponse.UnfinishTaskInfoResponse;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 获取测试试卷接口
 */

public class ApiGetUnfinshTaskInfo {
        private ApiStore mApiStore;

        public ApiGetUnfinshTaskInfo() {
            mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);
        }

    /**
     * Argument order differs from key order: id becomes accountNo, courseId becomes tchCourseId,
     * taskId becomes taskIds and personType becomes operateRoleType, so swapping two String
     * arguments still compiles but sends the values under the wrong keys.
     */
    public void getData(String accountNo, String schoolId, String id, String courseId, String taskId, String personType, String pageSize, String currentPage, ApiCallback<UnfinishTaskInfoResponse> callback){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("interUser","runLfb");
            jsonObject.put("interPwd",InterfaceParameters.interPwd);
            jsonObject.put("operateAccountNo",accountNo);
            jsonObject.put("belongSchoolId",schoolId);
            jsonObject.put("operateRoleType",personType);
            jsonObject.put("tchCourseId",courseId);
            jsonObject.put("taskIds",taskId);
            jsonObject.put("accountNo",id);
            // pageSize and currentPage are Strings here, so they go out as JSON strings such as
            // "20" and not as numbers.
            jsonObject.put("pageSize",pageSize);
            jsonObject.put("currentPage",currentPage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Call<UnfinishTaskInfoResponse> call = mApiStore.getData(jsonObject.toString());
        call.enqueue(new YQHApiCallback<>(callback));
    }

        private interface ApiStore {
            @GET("teach/getCourseTaskList")
            Call<UnfinishTaskInfoResponse> getData(@Query("requestJson") String requestJson);
        }
}
