/*
 * Retrieves counter summaries for a class, either asynchronously through getData or through
 * getDataExecute, which hands back the prepared Call wrapped in SimpleResult. Both methods build a
 * requestJson string for the same GET endpoint. The second method also sets haveGroupIntegral and
 * may add a list of group ids.
 */
package com.norvario.education.httprequest.api;

import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.InterfaceParameters;
import com.norvario.education.httprequest.YQHApiCallback;
import com.norvario.education.httprequest.YQHApiRequest;
import com.norvario.education.httprequest.httpresponse.GetClassCounterSumResponse;
import com.norvario.education.preview.pager.base.SimpleResult;
import com.norvario.education.utils.EmptyUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 获取班级小组表现
 */
public class ApiGetPerformance {

    private interface ApiStore {
        @GET("counter/getClassCounterSummary")
        Call<GetClassCounterSumResponse> getData(@Query("requestJson") String requestjson);
    }

    private ApiStore mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);

    /**
     * Sends only the class and the counter type, without the group fields that getDataExecute
     * adds.
     */
    public void getData(String classId, String counterType, ApiCallback<GetClassCounterSumResponse> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("interUser", "runLfb");
            jsonObject.put("interPwd", InterfaceParameters.interPwd);
            jsonObject.put("classId", classId);
            jsonObject.put("counterType", counterType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mApiStore.getData(jsonObject.toString()).enqueue(new YQHApiCallback<GetClassCounterSumResponse>(callback));
    }

    /**
     * 同步获取
     */
    public SimpleResult<GetClassCounterSumResponse> getDataExecute(String classId, String counterType, List<Integer> groupIdList) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("interUser", "runLfb");
            jsonObject.put("interPwd", InterfaceParameters.interPwd);
            jsonObject.put("classId", classId);
            jsonObject.put("counterType", counterType);
            jsonObject.put("haveGroupIntegral", "H01");//有小组积分

            // The group list is written only when EmptyUtils.isNotEmpty accepts it, and otherwise
            // the key is left out. For example, a list such as [3, 7] is sent as the JSON array
            // [3,7].
            if (EmptyUtils.isNotEmpty(groupIdList)) {
                jsonObject.put("groupIdList", new JSONArray(groupIdList));//小组id
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Call<GetClassCounterSumResponse> responseCall = mApiStore.getData(jsonObject.toString());
        return new SimpleResult(responseCall);
    }

}
