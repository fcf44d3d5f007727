/*
 * Fetches the exam list for the account held in CommonDatas. getStudentExaminationList takes only
 * the query type from the caller and reads the account and school from CommonDatas. It builds the
 * JSON request and sends it as the requestJson query of a GET to teach/getStudentExaminationList,
 * and the parsed StudentExaminationListResponse reaches the callback asynchronously through
 * YQHApiCallback.
 */
package com.norvario.education.httprequest.api;

import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.InterfaceParameters;
import com.norvario.education.httprequest.YQHApiCallback;
import com.norvario.education.httprequest.YQHApiRequest;
import com.norvario.education.httprequest.httpresponse.StudentExaminationListResponse;
import com.norvario.education.utils.CommonDatas;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 获取考试列表
 */
public class ApigetStudentExaminationList {
    private ApiStore mApiStore;

    public ApigetStudentExaminationList() {
        this.mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);
    }

    public void getStudentExaminationList(String examQueryType, ApiCallback<StudentExaminationListResponse> callback){
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("interUser", "runLfb");
            jsonObject.put("interPwd", InterfaceParameters.interPwd);
            // Account and school are read from CommonDatas at call time, so whatever values are
            // current then are sent. The account id fills both operateAccountNo and accountNo, and
            // the school comes from getPreviewSchoolId rather than getBelongSchoolId.
            jsonObject.put("operateAccountNo", CommonDatas.getAccountId());
            jsonObject.put("belongSchoolId", CommonDatas.getPreviewSchoolId());
            jsonObject.put("accountNo", CommonDatas.getAccountId());
            jsonObject.put("examQueryType", examQueryType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mApiStore.getStudentExaminationList(jsonObject.toString()).enqueue(new YQHApiCallback<>(callback));
    }

    private interface ApiStore {
        @GET("teach/getStudentExaminationList")
        Call<StudentExaminationListResponse> getStudentExaminationList(@Query("requestJson") String requestJson);
    }
}
