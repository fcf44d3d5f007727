/*
 * Fetches the details of one exam item from teach/getExamItemDetail. getData puts the fixed
 * interUser/interPwd values and the caller's ids into a JSONObject, adding classId only when it is
 * non-empty. It then sends the JSON as requestJson on a GET and hands the ExamItemDetailResponse
 * to the ApiCallback named result, asynchronously.
 */
package com.norvario.education.httprequest.api;

import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.InterfaceParameters;
import com.norvario.education.httprequest.YQHApiCallback;
import com.norvario.education.httprequest.YQHApiRequest;
import com.norvario.education.httprequest.httpresponse.ExamItemDetailResponse;
import com.norvario.education.utils.EmptyUtils;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 获取题目的详细信息
 */
public class ApiGetExamItemDetail {

    private interface ApiStore {

        @GET("teach/getExamItemDetail")
        Call<ExamItemDetailResponse> getDetail(@Query("requestJson") String requestJson);
    }

    private ApiStore mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);

    /**
     * The parameter order (examId, classId, groupId) differs from the order of puts; all are
     * Strings, so the compiler does not catch a swap.
     */
    public void getData(String operateAccountNo,
                        String belongSchoolId,
                        String taskId,
                        String examId, //题目的ID
                        String classId,
                        String groupId, //试题的序号
                        ApiCallback<ExamItemDetailResponse> result) {

        JSONObject object = new JSONObject();
        try {
            object.put("interUser", "runLfb");
            object.put("interPwd", InterfaceParameters.interPwd);
            object.put("operateAccountNo", operateAccountNo);
            object.put("belongSchoolId", belongSchoolId);
            object.put("taskId", taskId);
            // groupId and examId are sent as given; a null one is removed by put.
            object.put("groupId", groupId);
            object.put("examId", examId);
            // classId is put only when EmptyUtils.isNotEmpty(classId) holds; otherwise the JSON
            // has no classId key at all.
            if (EmptyUtils.isNotEmpty(classId)) {
                object.put("classId", classId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Call<ExamItemDetailResponse> call = mApiStore.getDetail(object.toString());
        // enqueue returns immediately; the detail reaches result later through YQHApiCallback.
        call.enqueue(new YQHApiCallback<>(result));
    }
}
