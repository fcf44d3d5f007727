/*
 * Fetches one page of mall goods filtered by school, goods name, goods type and two further
 * criteria. All arguments and fixed credentials go as one JSON string in the requestJson query
 * parameter of an asynchronous GET. The reply, a GoodsInfoForSchoolResponse, is passed to the
 * caller's ApiCallback.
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
 * Description : 商城——获取本校商品信息
 */

public class ApiGetMallGoodsInfoForSchool {

    private ApiStore mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);

    private interface ApiStore {
        @GET("mall/getMallGoodsInfoForSchool.action")
        Call<GoodsInfoForSchoolResponse> request(@Query("requestJson") String requestJson);
    }

    /**
     * Several parameters go out under different keys. Keep that mapping in mind when adding
     * callers, since argument order alone does not show which key each value fills.
     */
    public void getMallGoodsInfoForSchool(int pageSize, int currentPage, String schoolId, String convertAccountNo, String goodsName, String goodsType, String goodsSource, int redeemSource, ApiCallback<GoodsInfoForSchoolResponse> apiCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("interUser", "runLfb");
            jsonObject.put("interPwd", InterfaceParameters.interPwd);
            jsonObject.put("pageSize", pageSize);
            jsonObject.put("currentPage", currentPage);
            // The single schoolId String is sent under schoolIdList as it is; it is not split or
            // wrapped in an array.
            jsonObject.put("schoolIdList", schoolId);
            jsonObject.put("convertAccountNo", convertAccountNo);
            jsonObject.put("goodsName", goodsName);
            jsonObject.put("goodsType", goodsType);
            // goodsSource is sent under redeemType.
            jsonObject.put("redeemType", goodsSource);
            // The int redeemSource is sent under limitNumber as a JSON number. In Android's
            // org.json, a null String argument such as goodsName leaves its key out of the body.
            jsonObject.put("limitNumber", redeemSource);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mApiStore.request(jsonObject.toString()).enqueue(new YQHApiCallback<>(apiCallback));
    }
}
