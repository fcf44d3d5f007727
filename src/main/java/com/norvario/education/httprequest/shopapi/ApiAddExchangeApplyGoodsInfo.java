/*
 * Sends a request to add an exchange application for one goods item. The public method packs its
 * arguments, fixed interface credentials and a chosen school id into one JSON object. It then
 * serialises that object and passes it as the requestJson query parameter of an asynchronous GET.
 * The reply, a plain BaseResponse, reaches the caller's ApiCallback through a YQHApiCallback
 * wrapper.
 */
package com.norvario.education.httprequest.shopapi;

import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.InterfaceParameters;
import com.norvario.education.httprequest.YQHApiCallback;
import com.norvario.education.httprequest.YQHApiRequest;
import com.norvario.education.httprequest.httpresponse.BaseResponse;
import com.norvario.education.utils.Constants;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Description : 商城——添加兑换申请
 */

public class ApiAddExchangeApplyGoodsInfo {
    /**
     * Built once, when the object is constructed, from the shared YQHApiRequest instance, and
     * reused for every call made on this object.
     */
    private ApiStore mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);

    private interface ApiStore {
        @GET("mall/addExchangeApplyGoodsInfo.action")
        Call<BaseResponse> request(@Query("requestJson") String requestJson);
    }

    /**
     * Returns at once; the outcome arrives later through apiCallback. convertGoodsCount is a long
     * and is written into the body as a JSON number.
     */
    public void addExchangeApplyGoodsInfo(int goodsId, String goodsType, long convertGoodsCount, int ruleId, int stockId, String convertAccountNo, String roleType, ApiCallback<BaseResponse> apiCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("interUser", "runLfb");
            jsonObject.put("interPwd", InterfaceParameters.interPwd);
            jsonObject.put("goodsId", goodsId);
            jsonObject.put("goodsType", goodsType);
            jsonObject.put("convertGoodsCount", convertGoodsCount);
            jsonObject.put("ruleId", ruleId);
            jsonObject.put("stockId", stockId);
            jsonObject.put("convertAccountNo", convertAccountNo);
            jsonObject.put("roleType", roleType);
            // Picks the school id. Constants.gongxiaoSchool is used when it is non-empty;
            // otherwise Constants.xiaoquSchool is used. For example, if gongxiaoSchool is "", the
            // body carries the xiaoquSchool value.
            if (!Constants.gongxiaoSchool.equals("")) {
                jsonObject.put("belongSchoolId", Constants.gongxiaoSchool);
            } else {
                jsonObject.put("belongSchoolId", Constants.xiaoquSchool);
            }
        } catch (JSONException e) {
            // A failed put is only printed. The request below still goes out, carrying whatever
            // keys were added before the failure.
            e.printStackTrace();
        }
        mApiStore.request(jsonObject.toString()).enqueue(new YQHApiCallback<>(apiCallback));
    }
}
