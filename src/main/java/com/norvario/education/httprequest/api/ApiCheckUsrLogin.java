/*
 * Logs a user in by building one JSON object from the credentials, login name, password, system
 * type and device information. Its text is POSTed as the form field requestJson to
 * user/checkUsrLoginV2, and the LoginResponse comes back asynchronously to the given callback via
 * YQHApiCallback.
 */
package com.norvario.education.httprequest.api;

import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.InterfaceParameters;
import com.norvario.education.httprequest.YQHApiCallback;
import com.norvario.education.httprequest.YQHApiRequest;
import com.norvario.education.httprequest.httpresponse.LoginResponse;
import com.norvario.education.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class ApiCheckUsrLogin {
    private ApiStore mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);

    public void Login(String loginName, String passwordNo, String sysType, ApiCallback<LoginResponse> loginCallbackCallback) {
        // With org.json, putting a null value drops the key, so a null argument is left out of the
        // JSON instead of being sent as null.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("interUser", "runLfb");
            jsonObject.put("interPwd", InterfaceParameters.interPwd);
            jsonObject.put("loginName", loginName);
            jsonObject.put("passwordNo", passwordNo);
            jsonObject.put("sysType", sysType);
            jsonObject.put("userDeviceInfo", Utils.getUserDeviceInfo());
        } catch (JSONException e) {
            // A JSONException is only printed; the call below still runs with the fields that were
            // set before the failure.
            e.printStackTrace();
        }
        mApiStore.login(jsonObject.toString()).enqueue(new YQHApiCallback<>(loginCallbackCallback));
    }

    private interface ApiStore {
        @FormUrlEncoded
        @POST("user/checkUsrLoginV2")
        Call<LoginResponse> login(@Field("requestJson") String requestJson);
    }

}
