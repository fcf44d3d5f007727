/*
 * Fetches one page of a user's exchange records. It sends the paging values, the account and a
 * fixed list of status codes as a JSON string in the requestJson query parameter of an
 * asynchronous GET. The reply is parsed as a ConVertRecordInfoResponse and delivered to the
 * caller's ApiCallback.
 */
package com.norvario.education.httprequest.shopapi;

import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.InterfaceParameters;
import com.norvario.education.httprequest.YQHApiCallback;
import com.norvario.education.httprequest.YQHApiRequest;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Description : 商品——获取已兑换列表
 */

public class ApiGetMallConvertRecordInfo {
    private ApiStore mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);

    private interface ApiStore {
        /**
         * The path is used exactly as written, with no .action suffix, unlike most of the mall
         * paths in this package.
         */
        @GET("mall/getMallConvertRecordInfo")
        Call<ConVertRecordInfoResponse> request(@Query("requestJson") String requestJson);
    }

    public void getMallConvertRecordInfo(int pageSize, int currentPage, String convertAccountNo, ApiCallback<ConVertRecordInfoResponse> apiCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("interUser", "runLfb");
            jsonObject.put("interPwd", InterfaceParameters.interPwd);
            jsonObject.put("pageSize", pageSize);
            jsonObject.put("currentPage", currentPage);
            jsonObject.put("convertAccountNo", convertAccountNo);
            // The five status codes go as one comma-separated String, not as a JSON array. To
            // change which records are listed, edit this literal.
            jsonObject.put("statusList","S01,S02,S03,S05,S08");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mApiStore.request(jsonObject.toString()).enqueue(new YQHApiCallback<>(apiCallback));
    }
}
