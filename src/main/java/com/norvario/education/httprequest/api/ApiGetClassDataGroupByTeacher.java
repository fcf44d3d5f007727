/*
 * Requests class resources grouped by teacher from teach/getClassDataGroupByTeacher. getData takes
 * no request arguments: every JSON value other than the fixed strings is read from CommonDatas at
 * call time, so that shared state decides what is asked for. The JSON text is sent as requestJson,
 * and the reply arrives asynchronously.
 */
package com.norvario.education.httprequest.api;

import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.InterfaceParameters;
import com.norvario.education.httprequest.YQHApiCallback;
import com.norvario.education.httprequest.YQHApiRequest;
import com.norvario.education.httprequest.httpresponse.GetClassDataGroupByTeacherResponse;
import com.norvario.education.utils.CommonDatas;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 按教师分组获取班级资料的接口
 */
public class ApiGetClassDataGroupByTeacher {

    private interface ApiStore {

        @GET("teach/getClassDataGroupByTeacher")
        Call<GetClassDataGroupByTeacherResponse> getData(@Query("requestJson") String requestJson);
    }

    private ApiStore mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);

    public void getData( ApiCallback<GetClassDataGroupByTeacherResponse> callback) {
        JSONObject object = new JSONObject();
        try {
            object.put("interUser", "runLfb");
            object.put("interPwd", InterfaceParameters.interPwd);
            // The account, school, course, class and role ids are all read from CommonDatas when
            // this runs; if a getter returns null, JSONObject.put drops that key.
            object.put("operateAccountNo", CommonDatas.getAccountId());
            object.put("belongSchoolId", CommonDatas.getBelongSchoolId());
            object.put("tchCourseId", CommonDatas.getCourseId());
            object.put("classId", CommonDatas.getClassId());
            // resourceClass is fixed to C02, so this request always asks for that one resource
            // class.
            object.put("resourceClass", "C02");
            object.put("roleType", CommonDatas.getRoleType());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Call<GetClassDataGroupByTeacherResponse> call = mApiStore.getData(object.toString());
        // enqueue returns at once; the grouped data reaches callback later via YQHApiCallback.
        call.enqueue(new YQHApiCallback<>(callback));
    }
}
