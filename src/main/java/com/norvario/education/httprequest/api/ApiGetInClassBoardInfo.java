/*
 * Requests a page of class resources from teach/getCourseSummitInfo. getData fills a JSONObject
 * with the fixed interUser/interPwd values, the caller's filters and a fixed page size, and
 * normalises batchNo. It sends the JSON as requestJson on a GET and delivers the
 * GetInClassInfoResponse asynchronously.
 */
package com.norvario.education.httprequest.api;

import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.InterfaceParameters;
import com.norvario.education.httprequest.YQHApiCallback;
import com.norvario.education.httprequest.YQHApiRequest;
import com.norvario.education.httprequest.httpresponse.GetInClassInfoResponse;
import com.norvario.education.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 获取上课板书的接口
 */
public class ApiGetInClassBoardInfo {

    private interface ApiStore {

        @GET("teach/getCourseSummitInfo")
        Call<GetInClassInfoResponse> getData(@Query("requestJson") String requestJson);
    }

    private ApiStore mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);

    /**
     * accountType is passed through unchecked; its parameter comment gives ALL for every resource,
     * or STUDENT/TEACHER for the caller's own uploads.
     */
    public void getData (String batchNo,
                        String accountType, //获取全部的资源或者自己上传资源，全部：ALL,自己上传：STUDENT/TEACHER
                        String operateAccountNo,
                        String belongSchoolId,
                        String tchCourseId,
                        String currentPage,
                        String resourceClass,
                        String classId,ApiCallback<GetInClassInfoResponse> callback) {
        JSONObject object = new JSONObject();
        try {
            object.put("interUser", "runLfb");
            object.put("interPwd", InterfaceParameters.interPwd);
            object.put("operateAccountNo", operateAccountNo);
            object.put("belongSchoolId", belongSchoolId);
            object.put("tchCourseId", tchCourseId);
            object.put("currentPage", currentPage);
            // pageSize is always "20", so currentPage steps through blocks of twenty and callers
            // cannot change the block size.
            object.put("pageSize", "20");
            object.put("resourceClass", resourceClass);
            object.put("accountType", accountType);
            object.put("classId", classId);
            // Both branches put a non-null value, so batchNo is always present in the JSON. A
            // value that StringUtil.isNotEmpty accepts is sent as is. Otherwise the key carries
            // the empty string, unlike the other keys here, where a null value drops the key.
            if(StringUtil.isNotEmpty(batchNo)){
                object.put("batchNo", batchNo);
            }else {
                object.put("batchNo", "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Call<GetInClassInfoResponse> call = mApiStore.getData(object.toString());
        // enqueue returns at once; the resources reach callback later via YQHApiCallback.
        call.enqueue(new YQHApiCallback<>(callback));
    }
}
