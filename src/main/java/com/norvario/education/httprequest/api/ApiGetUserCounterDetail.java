/*
 * Fetches a page of counter detail records for the current account. getData takes only the page
 * number. The operator and the target account both come from CommonDatas, the school comes from
 * Constants, and the role, counter type and page size are fixed. The JSON then goes out as the
 * requestJson query of a GET, enqueued with YQHApiCallback.
 */
package com.norvario.education.httprequest.api;

import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.InterfaceParameters;
import com.norvario.education.httprequest.YQHApiCallback;
import com.norvario.education.httprequest.YQHApiRequest;
import com.norvario.education.httprequest.httpresponse.GetUserCounterDetailResponse;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.Constants;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 学生个人详情
 */
public class ApiGetUserCounterDetail {

    private interface ApiStore {
        @GET("counter/getUserCounterDetail")
        Call<GetUserCounterDetailResponse> getData(@Query("requestJson") String requestjson);
    }

    private ApiStore mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);

    public void getData( int currentPage, ApiCallback<GetUserCounterDetailResponse> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("interUser", "runLfb");
            jsonObject.put("interPwd", InterfaceParameters.interPwd);
            jsonObject.put("operateAccountNo", CommonDatas.getAccountId());
            jsonObject.put("belongSchoolId", Constants.gongxiaoSchool);
            jsonObject.put("roleType", "A02");
            // The same account id serves as both operator and subject, so the request asks about
            // the account that sends it.
            jsonObject.put("accountNo", CommonDatas.getAccountId());
            jsonObject.put("counterType", "U01");
            // pageSize is the integer 10, sent as a JSON number, unlike the string "20" used by
            // some other requests.
            jsonObject.put("pageSize", 10);
            jsonObject.put("currentPage", currentPage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mApiStore.getData(jsonObject.toString()).enqueue(new YQHApiCallback<GetUserCounterDetailResponse>(callback));
    }
}
