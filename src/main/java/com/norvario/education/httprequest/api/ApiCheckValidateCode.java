/*
 * Asks the server to check a verification code for a phone number with a POST to
 * user/checkValidateCode. Both values are sent as URL query parameters rather than a form body,
 * and a BaseResponse is returned through YQHApiCallback.
 */
package com.norvario.education.httprequest.api;

import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.YQHApiCallback;
import com.norvario.education.httprequest.YQHApiRequest;
import com.norvario.education.httprequest.httpresponse.BaseResponse;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class ApiCheckValidateCode {
    private ApiStore mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);

    public void checkValidateCode(String validateCode, String mobile, ApiCallback<BaseResponse> apiCallback) {
        // The mobile argument goes out under the query name phoneNo.
        mApiStore.checkValidateCode(validateCode, mobile).enqueue(new YQHApiCallback<>(apiCallback));
    }

    private interface ApiStore {
        @POST("user/checkValidateCode")
        Call<BaseResponse> checkValidateCode(@Query("validateCode") String validateCode, @Query("phoneNo") String mobile);
    }
}
