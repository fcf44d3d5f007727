/*
 * Fetches question-type settings for a set of courses by packing the account, school, subject and
 * every id from the course list into a JSON object, logging it, and posting it as the form field
 * requestJson to teach/getTitleTypeCount, with the QuestionTypeResponse passed asynchronously to
 * the caller's callback.
 */
package com.norvario.education.httprequest.previewapi;

import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.InterfaceParameters;
import com.norvario.education.httprequest.YQHApiCallback;
import com.norvario.education.httprequest.YQHApiRequest;
import com.norvario.education.httprequest.previewresponse.QuestionTypeResponse;
import com.norvario.education.utils.LogUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 获取题型设置接口
 */

public class ApiGetTitleTypeCount {

    private ApiStore mApiStore;

    public ApiGetTitleTypeCount() {
        mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);
    }

    /**
     * courseId must not be null, because size() is called on it and the catch only handles
     * JSONException; an empty list sends an empty array.
     */
    public void getTitleTypeCount(String accountNo,String schoolId, ArrayList<Integer> courseId,String subjectType,ApiCallback<QuestionTypeResponse> callback){
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            jsonObject.put("interUser","runLfb");
            jsonObject.put("interPwd",InterfaceParameters.interPwd);
            jsonObject.put("operateAccountNo",accountNo);
            jsonObject.put("belongSchoolId",schoolId);
            // Ids are copied in list order, so a list holding 12 then 7 becomes the JSON array
            // [12,7].
            for(int i=0; i<courseId.size();i++){
                jsonArray.put(courseId.get(i));
            }
            // The array is sent under the exact key coureIdList.
            jsonObject.put("coureIdList",jsonArray);
            jsonObject.put("subjectType",subjectType);
            // shareType is always the fixed code S03, whatever the arguments.
            jsonObject.put("shareType","S03");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The complete request JSON is logged under this tag before the call is made.
        LogUtils.d("题型设置请求参数",jsonObject.toString());
        Call<QuestionTypeResponse> call = mApiStore.getData(jsonObject.toString());
        call.enqueue(new YQHApiCallback<>(callback));
    }

    private interface ApiStore {
        @FormUrlEncoded
        @POST("teach/getTitleTypeCount")
        Call<QuestionTypeResponse> getData(@Field("requestJson") String requestJson);
    }
}
