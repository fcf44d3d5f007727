/*
 * Asks for a student's task recovery with a GET to layer/recoverStudentTask whose single
 * requestJson query parameter holds a JSON object. recoverStudentTask adds the class id from
 * CommonDatas, read at call time, and a fixed operateType to four caller values, then enqueues the
 * call.
 */
package com.norvario.education.httprequest.localapi;

import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.YQHApiCallback;
import com.norvario.education.httprequest.YQHLocalApiRequest;
import com.norvario.education.httprequest.httpresponse.RecoverStudentTaskResponse;
import com.norvario.education.utils.CommonDatas;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class LocalApiRecoverStudentTask {
    private ApiStore mApiStore;

    public LocalApiRecoverStudentTask() {
        mApiStore = YQHLocalApiRequest.getInstance().create(ApiStore.class);
    }

    private interface ApiStore {
        @GET("layer/recoverStudentTask")
        Call<RecoverStudentTaskResponse> recoverStudentTask(
                @Query("requestJson") String requestJson
        );
    }

    public void recoverStudentTask(String appClassroomId, String teacherAccountNo, String studentAccountNo, String tchCourseId, ApiCallback<RecoverStudentTaskResponse> apiCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // org.json drops a key whose value is null, so a null argument is omitted rather than
            // written as null.
            jsonObject.put("appClassroomId", appClassroomId);
            jsonObject.put("teacherAccountNo", teacherAccountNo);
            jsonObject.put("studentAccountNo", studentAccountNo);
            jsonObject.put("tchCourseId", tchCourseId);
            jsonObject.put("classId", CommonDatas.getClassId());
            jsonObject.put("operateType", "T03");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mApiStore.recoverStudentTask(jsonObject.toString()).enqueue(new YQHApiCallback<RecoverStudentTaskResponse>(apiCallback));
    }
}
