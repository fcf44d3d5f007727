/*
 * Fetches task completion statistics for a class from teach/statStuTaskFinishInfo. The constructor
 * binds an ApiStore via YQHApiRequest. getData puts the account, school, subject, term, grade and
 * class id, with the fixed interUser value and InterfaceParameters.interPwd, into JSON and
 * enqueues the serialized string as the requestJson query.
 */
package com.norvario.education.httprequest.previewapi;

import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.InterfaceParameters;
import com.norvario.education.httprequest.YQHApiCallback;
import com.norvario.education.httprequest.YQHApiRequest;
import com.norvario.education.httprequest.previewresponse.StuTaskFinishInfoResponse;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class ApiGetStuTaskFinishInfo {
    private ApiStore mApiStore;

    public ApiGetStuTaskFinishInfo() {
        mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);
    }

    /**
     * termType comes before classGrade here, so callers passing these strings by position must
     * follow this order.
     */
    public void getData(String operateAccountNo, String belongSchoolId, String subjectType, String termType,String classGrade,String classId, ApiCallback<StuTaskFinishInfoResponse> callback) {
        JSONObject mJson = new JSONObject();

        try {
            mJson.put("interUser", "runLfb");
            mJson.put("interPwd", InterfaceParameters.interPwd);
            mJson.put("operateAccountNo", operateAccountNo);
            mJson.put("belongSchoolId", belongSchoolId);
            mJson.put("subjectType", subjectType);
            mJson.put("termType",termType);
            mJson.put("classGrade", classGrade);
            // accountNo duplicates operateAccountNo, so no other account can be named.
            mJson.put("accountNo", operateAccountNo);
            mJson.put("classId", classId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Nothing is returned; callers learn the outcome only through callback.
        this.mApiStore.getData(mJson.toString()).enqueue(new YQHApiCallback(callback));
    }

    private interface ApiStore {
        @GET("teach/statStuTaskFinishInfo")
        Call<StuTaskFinishInfoResponse> getData(@Query("requestJson") String requestJson);
    }
}
