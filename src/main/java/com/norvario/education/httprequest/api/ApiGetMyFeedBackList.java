/*
 * Fetches a page of feedback records for one account. The account, the paging values and several
 * filter fields are serialized into JSON and sent as the requestJson query of a GET, and the reply
 * is delivered asynchronously through a YQHApiCallback around the caller's callback.
 */
package com.norvario.education.httprequest.api;

import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.YQHApiCallback;
import com.norvario.education.httprequest.YQHApiRequest;
import com.norvario.education.httprequest.httpresponse.MyFeedBackListResponse;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 获取反馈记录 Json串
 */
public class ApiGetMyFeedBackList {

    private interface ApiStore {
        @GET("oprParentFeedback/getMyFeedBackList")
        Call<MyFeedBackListResponse> getData(@Query("requestJson") String requestjson);
    }

    private ApiStore mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);

    /**
     *
     * @param accountNo 反馈人id
     * @param pageSize
     * @param currentPage 当前页
     * @param callback
     */
    public void getData(String accountNo, int pageSize, int currentPage,ApiCallback<MyFeedBackListResponse> callback) {
        // This body carries no interUser or interPwd fields, only the account, paging and filter
        // values.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("accountNo",accountNo);
            jsonObject.put("pageSize", pageSize);
            jsonObject.put("currentPage",currentPage );
            // The follow-up, status and date filters are always sent as empty strings, and callers
            // cannot set them through this method.
            jsonObject.put("followAccountNo","");//跟进人ID
            jsonObject.put("feedbackStatus","");//F10 提交中 F20 已跟进 F30 已解决
            jsonObject.put("createDateStart","");
            jsonObject.put("createDateEnd","");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        mApiStore.getData(jsonObject.toString()).enqueue(new YQHApiCallback<MyFeedBackListResponse>(callback));
    }
}
