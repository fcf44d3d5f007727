/*
 * Fetches one page of a user's collected mall goods. It sends the page size, the page number and
 * the account as a JSON string in the requestJson query parameter of an asynchronous GET. The
 * reply is parsed as a GoodsInfoForSchoolResponse, the same type ApiGetMallGoodsInfoForSchool uses
 * for its goods list.
 */
package com.norvario.education.httprequest.shopapi;

import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.InterfaceParameters;
import com.norvario.education.httprequest.YQHApiCallback;
import com.norvario.education.httprequest.YQHApiRequest;
import com.norvario.education.httprequest.shopresponse.GoodsInfoForSchoolResponse;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Description : 商城——获取商城收藏信息
 */

public class ApiGetMallCollectInfo {
    private ApiGetMallCollectInfo.ApiStore mApiStore = YQHApiRequest.getInstance().create(ApiGetMallCollectInfo.ApiStore.class);

    private interface ApiStore {
        @GET("mall/getMallCollectInfo.action")
        Call<GoodsInfoForSchoolResponse> request(@Query("requestJson") String requestJson);
    }

    /**
     * gaccountNo is sent under the key collectAccountNo. pageSize and currentPage are passed
     * through unchecked, so any paging rule, such as whether the first page is 0 or 1, is left to
     * the server.
     */
    public void getMallCollectInfo(int pageSize, int currentPage, String gaccountNo, ApiCallback<GoodsInfoForSchoolResponse> apiCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("interUser", "runLfb");
            jsonObject.put("interPwd", InterfaceParameters.interPwd);
            jsonObject.put("pageSize", pageSize);
            jsonObject.put("currentPage", currentPage);
            jsonObject.put("collectAccountNo", gaccountNo);
        } catch (JSONException e) {
            // A failed put is only printed, and the request below still goes out.
            e.printStackTrace();
        }
        mApiStore.request(jsonObject.toString()).enqueue(new YQHApiCallback<>(apiCallback));
    }
}
