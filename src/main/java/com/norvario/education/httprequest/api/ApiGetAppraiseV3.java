/*
 * Builds the appraisal query as JSON and sends it as requestJson to public/getAppraiseV2,
 * optionally limited to the account id held in CommonDatas. GetCourseInfo fills a JSONObject with
 * the fixed interUser/interPwd values and the caller's filters. When asked, it also adds
 * appraiseAccountNo from CommonDatas. It then enqueues the GET, so the reply reaches the
 * ApiCallback later.
 */
package com.norvario.education.httprequest.api;

import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.InterfaceParameters;
import com.norvario.education.httprequest.YQHApiCallback;
import com.norvario.education.httprequest.YQHApiRequest;
import com.norvario.education.httprequest.httpresponse.GetAppraiseResponse;
import com.norvario.education.utils.CommonDatas;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 回去老师或者学生的消息 接口
 */
public class ApiGetAppraiseV3 {

    private interface ApiStore {

        /**
         * Same endpoint and single requestJson parameter as ApiGetAppraiseV2; the requests differ
         * only in the JSON this class builds.
         */
        @GET("public/getAppraiseV2")
        Call<GetAppraiseResponse> getAppraise(@Query("requestJson") String requestJson);
    }

    /**
     * Created once per instance from the shared YQHApiRequest.
     */
    private ApiStore mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);

    public void GetCourseInfo(String objectTypeCd,
                              String objectId,
                              String currPage,
                              String pageSize,
                              String operateAccountNo,
                              String roleType,
                              String belongSchoolId,
                              String classId,
                              boolean isAppendMode,
                              boolean addAppraiseAccount,
                              ApiCallback<GetAppraiseResponse> callback) {
        // A null argument is removed by JSONObject.put, so its key is missing from the request.
        JSONObject object = new JSONObject();
        try {
            object.put("interUser", "runLfb");
            object.put("interPwd", InterfaceParameters.interPwd);
            object.put("objectTypeCd", objectTypeCd);
            object.put("objectId", objectId);
            object.put("currPage", currPage);
            object.put("pageSize", pageSize);
            object.put("operateAccountNo", operateAccountNo);
            object.put("roleType", roleType);
            object.put("belongSchoolId", belongSchoolId);
            object.put("classId", classId);
            object.put("isAppendMode", isAppendMode);
            // appraiseAccountNo is added only when addAppraiseAccount is true; with false the key
            // is absent, not empty.
            if (addAppraiseAccount) {
                // CommonDatas.getAccountId() is read at call time, so the value sent is whatever
                // CommonDatas holds at that moment; if it returns null, the key is dropped.
                object.put("appraiseAccountNo", CommonDatas.getAccountId());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Call<GetAppraiseResponse> call = mApiStore.getAppraise(object.toString());
        // enqueue returns immediately; the reply reaches callback through YQHApiCallback.
        call.enqueue(new YQHApiCallback<>(callback));
    }

}
