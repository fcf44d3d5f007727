/*
 * Fetches a user's coin and stock records. It sends account, school and role values together with
 * two fixed filter arrays as one JSON string in the requestJson query parameter of an asynchronous
 * GET. The first array always lists the same two counter types. The second array lists origin
 * types and depends on the role: "A03" gets one set of codes, and every other role gets another.
 * The reply is a GetMyCoininfoResponse handed to the caller's ApiCallback.
 */
package com.norvario.education.httprequest.shopapi;

import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.InterfaceParameters;
import com.norvario.education.httprequest.YQHApiCallback;
import com.norvario.education.httprequest.YQHApiRequest;
import com.norvario.education.httprequest.shopresponse.GetMyCoininfoResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Description : 商品——获取库存（商品）信息分页
 */

public class ApiGetMyCoinInfo {

    private ApiStore mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);

    private interface ApiStore {
        @GET("counter/getMyCoinInfo")
        Call<GetMyCoininfoResponse> request(@Query("requestJson") String requestJson);
    }

    /**
     * role must not be null. role.equals below would throw NullPointerException, which the
     * JSONException handler does not catch, so no request would be sent.
     */
    public void getMyCoinInfo(String operateAccountNo, String belongSchoolId,String conditionName,String role,ApiCallback<GetMyCoininfoResponse>  apiCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("interUser", "runLfb");
            jsonObject.put("interPwd", InterfaceParameters.interPwd);
            jsonObject.put("operateAccountNo", operateAccountNo);
            jsonObject.put("belongSchoolId", belongSchoolId);
            // conditionName is sent under the key accountNo, separately from operateAccountNo on
            // the line above.
            jsonObject.put("accountNo", conditionName);
            jsonObject.put("roleType", role);
            // Each counter type is wrapped in its own object rather than sent as a bare string.
            // The two literals become [{"counterType":"U01"},{"counterType":"C03"}].
            JSONArray counterTypeListArray = new JSONArray();
            List<String> counterTypeList = new ArrayList<>();
            counterTypeList.add("U01");
            counterTypeList.add("C03");
            for (int i = 0; i < counterTypeList.size(); i++) {
                JSONObject counterTypeJson = new JSONObject();
                counterTypeJson.put("counterType", counterTypeList.get(i));
                counterTypeListArray.put(counterTypeJson);
            }
            jsonObject.put("counterTypeList", counterTypeListArray);
            JSONArray orginTypeListArray = new JSONArray();
            List<String> orginTypeList = new ArrayList<>();
            // The comparison is exact and case-sensitive. Role "A03" yields 8 origin codes, and
            // any other role yields 18; for example, role "a03" falls into the 18-code branch.
            if(role.equals("A03")){
                orginTypeList.add("O01");
                orginTypeList.add("O02");
                orginTypeList.add("O03");
                orginTypeList.add("O16");
                orginTypeList.add("O31");
                orginTypeList.add("O32");
                orginTypeList.add("O33");
                orginTypeList.add("O34");
            }else{
                orginTypeList.add("O01");
                orginTypeList.add("O05");
                orginTypeList.add("O06");
                orginTypeList.add("O19");
                orginTypeList.add("O20");
                orginTypeList.add("O21");
                orginTypeList.add("O22");
                orginTypeList.add("O23");
                orginTypeList.add("O24");
                orginTypeList.add("O25");
                orginTypeList.add("O26");
                orginTypeList.add("O27");
                orginTypeList.add("O28");
                orginTypeList.add("O29");
                orginTypeList.add("O35");
                orginTypeList.add("O36");
                orginTypeList.add("O37");
                orginTypeList.add("O44");
            }
            // Wraps each code the same way as the counter types. For role "A03" the array begins
            // {"orginType":"O01"},{"orginType":"O02"} and holds 8 objects in the order they were
            // added.
            for (int i = 0; i < orginTypeList.size(); i++) {
                JSONObject orginTypeJson = new JSONObject();
                orginTypeJson.put("orginType", orginTypeList.get(i));
                orginTypeListArray.put(orginTypeJson);
            }
            jsonObject.put("orginTypeList", orginTypeListArray);
        } catch (JSONException e) {
            // If a put fails, only the stack trace is printed. The body below may then lack
            // counterTypeList or orginTypeList, but the request is still sent.
            e.printStackTrace();
        }
        mApiStore.request(jsonObject.toString()).enqueue(new YQHApiCallback<>(apiCallback));
    }
}
