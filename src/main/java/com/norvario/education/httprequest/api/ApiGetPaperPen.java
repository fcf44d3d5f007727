/*
 * Asks the server for pen-stroke or comment data tied to an answer and a homework record, posting
 * the JSON as a form-encoded requestJson field. The operating account and school come from
 * CommonDatas rather than from parameters. The request parameters are written to the file log
 * before the call is enqueued with YQHApiCallback.
 */
package com.norvario.education.httprequest.api;

import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.InterfaceParameters;
import com.norvario.education.httprequest.YQHApiCallback;
import com.norvario.education.httprequest.YQHApiRequest;
import com.norvario.education.httprequest.httpresponse.PaperPenResponse;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class ApiGetPaperPen {

    private interface ApiStore {
        /**
         * FormUrlEncoded puts requestJson in the POST body instead of in the URL, unlike the GET
         * endpoints in this package.
         */
        @FormUrlEncoded
        @POST( "public/getPaperPen")
        Call<PaperPenResponse> add(@Field("requestJson") String requestJson);
    }

    private ApiStore mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);

    /**
     *
     * @param finishId 答案ID
     * @param paperPenType 笔迹 F01  评语 F02
     * @param groupFinishId 作业Id
     */
    public void getPaperPen(String finishId, String paperPenType, String groupFinishId,
                            ApiCallback<PaperPenResponse> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("interUser", "runLfb");
            jsonObject.put("interPwd", InterfaceParameters.interPwd);
            jsonObject.put("operateAccountNo", CommonDatas.getAccountId());
            jsonObject.put("belongSchoolId", CommonDatas.getPreviewSchoolId());
            jsonObject.put("finishId", finishId);
            jsonObject.put("paperPenType", paperPenType);
            jsonObject.put("groupFinishId", groupFinishId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The string that is sent is captured before interPwd is removed, so the server still
        // receives the password. Reversing these two steps would also strip it from the request.
        String requestJson = jsonObject.toString();
        // keep the interface password out of the log file
        jsonObject.remove("interPwd");
        LogUtils.files("获取纸笔轨迹GetPaperPen，请求参数:" + jsonObject.toString());
        mApiStore.add(requestJson).enqueue(new YQHApiCallback<PaperPenResponse>(callback));
    }
}
