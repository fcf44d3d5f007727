/*
 * Saves one recording-info record. getData packs the credentials and the caller's values into a
 * JSON object and sends its text as the requestJson query parameter of a GET to
 * operate/addListeningInfo. The AddListeningInfoResponse reply is handled by YQHApiCallback. The
 * Retrofit service is created once per instance from YQHApiRequest.
 */
package com.norvario.education.httprequest.api;

import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.InterfaceParameters;
import com.norvario.education.httprequest.YQHApiCallback;
import com.norvario.education.httprequest.YQHApiRequest;
import com.norvario.education.httprequest.httpresponse.AddListeningInfoResponse;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * @des 录音信息新增接口
 */
public class AddListeningInfo {

    private ApiStore mApiStore;

    public AddListeningInfo() {
        mApiStore = YQHApiRequest.getInstance().create(AddListeningInfo.ApiStore.class);
    }

    /**
     * Parameters are not sent under their own names: userId fills both operateAccountNo and
     * accountNo, accountNo is sent as name, objectId as teacherAccountNo, and subjectId as
     * subjectType.
     */
    public void getData(String userId,String schoolId, String flag, String accountNo,String objectId,String subjectId, String classId,
                        ApiCallback<AddListeningInfoResponse> callback) {
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("interUser", InterfaceParameters.interUser);
            jsonObject.put("interPwd",InterfaceParameters.interPwd);

            jsonObject.put("operateAccountNo", userId);//操作账号(学生编号)
            jsonObject.put("belongSchoolId",schoolId);//学校账号
            jsonObject.put("accountNo",userId);//学生编号

            jsonObject.put("roleType",flag);//角色(01-学生，02-教师学校管理员)
            jsonObject.put("name",accountNo);//录音文件名称
            jsonObject.put("teacherAccountNo",objectId);//教师账号
            jsonObject.put("subjectType",subjectId);//学科编码
            jsonObject.put("classId",classId);//班级编号集合

        } catch (JSONException e) {
            // A put failure is only printed, and the request still goes out with whatever keys
            // were added before it.
            e.printStackTrace();
        }
        mApiStore.getData(jsonObject.toString()).enqueue(new YQHApiCallback<>(callback));
    }

    private interface ApiStore {
        /**
         * Because this is a GET, the whole JSON travels URL-encoded in the query string.
         */
        @GET("operate/addListeningInfo")
        Call<AddListeningInfoResponse> getData(@Query("requestJson")String requestJson);
    }
}
