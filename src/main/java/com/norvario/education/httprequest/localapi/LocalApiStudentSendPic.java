/*
 * Posts a score and picture details as form fields to student/stuSendPicture and delivers the
 * BaseResponse asynchronously. SendPic takes the score as an int, turns it into text, reorders the
 * remaining arguments to the interface's order and enqueues one Call per invocation.
 */
package com.norvario.education.httprequest.localapi;

import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.YQHApiCallback;
import com.norvario.education.httprequest.YQHLocalApiRequest;
import com.norvario.education.httprequest.httpresponse.BaseResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class LocalApiStudentSendPic {
    private ApiStore mApiStore;

    public LocalApiStudentSendPic() {
        mApiStore = YQHLocalApiRequest.getInstance().create(ApiStore.class);
    }

    private interface ApiStore {
        /**
         * @param accountId 学生账号id
         */
        @FormUrlEncoded
        @POST("student/stuSendPicture")
        Call<BaseResponse> SendPic(
                @Field("score") String score,
                @Field("sendType") String sendType,
                @Field("teacherId") String teacherId,
                @Field("fromName") String fromName,
                @Field("imgUrl") String imgUrl,
                @Field("accountId") String accountId
        );
    }

    /**
     * imgUrl is third here but fifth in the form, after fromName.
     */
    public void SendPic(int score,
                        String sendType, String imgUrl, String teacherId, String fromName, String accountId,
                        ApiCallback<BaseResponse> apiCallback
    ) {
        // String concatenation renders the int in decimal, so 85 becomes "85" and -1 becomes "-1".
        // The score field is therefore never null.
        mApiStore.SendPic(
                "" + score,
                sendType,
                teacherId,
                fromName,
                imgUrl,
                accountId
        ).enqueue(new YQHApiCallback<>(apiCallback));
    }
}
