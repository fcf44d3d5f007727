/*
 * Fetches course task details by writing the account, school, course, task and role with fixed
 * login fields into a JSON object, sending it as the requestJson query parameter of a GET to
 * teach/getCourseTaskDetail, and delivering the TeachNewResponse asynchronously to the callback.
 */
package com.norvario.education.httprequest.previewapi;

import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.InterfaceParameters;
import com.norvario.education.httprequest.YQHApiCallback;
import com.norvario.education.httprequest.YQHApiRequest;
import com.norvario.education.httprequest.previewresponse.TeachNewResponse;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 获取课程任务详情
 *
 */

public class ApiStudyTeachNew {
    private ApiStore mApiStore;

    public ApiStudyTeachNew(){
        mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);
    }


    /**
     * The operateRoleType argument is what is finally sent as the role.
     */
    public void getData(String rootAccountNo,String schoolId,String tchCourseId,String taskId, String operateRoleType, ApiCallback<TeachNewResponse> calback){

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("interUser", "runLfb");
            jsonObject.put("interPwd",InterfaceParameters.interPwd);
            jsonObject.put("operateAccountNo",rootAccountNo);
            jsonObject.put("belongSchoolId",schoolId);
            // This put must come before the later operateRoleType put; if the order were swapped,
            // A03 would be the value sent.
            jsonObject.put("operateRoleType","A03");
            jsonObject.put("tchCourseId",tchCourseId);
            // rootAccountNo fills both operateAccountNo and accountNo, so the details are always
            // requested for the operating user's own account.
            jsonObject.put("accountNo",rootAccountNo);
            jsonObject.put("taskId",taskId);
            // 覆盖上面的默认角色类型
            jsonObject.put("operateRoleType",operateRoleType);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Call<TeachNewResponse> call = mApiStore.getData(jsonObject.toString());
        call.enqueue(new YQHApiCallback<>(calback));

    }

    private interface ApiStore{

        /**
         * This is the teach path, unlike the teachNew path used by ApiNewCourseTaskDetail, and its
         * result is parsed as a TeachNewResponse.
         */
        @GET("teach/getCourseTaskDetail")
        Call<TeachNewResponse> getData(@Query("requestJson")String requestJson);

    }

}
