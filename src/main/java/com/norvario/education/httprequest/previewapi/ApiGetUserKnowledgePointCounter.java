/*
 * Requests a student's weakest knowledge points by writing the account, school, class, subject,
 * term, grade and target account with fixed login fields into a JSON object, sending it as the
 * requestJson query parameter of a GET to counter/getUserKnowledgePointCounter, and delivering the
 * UserKnowledgePointCounterResponse asynchronously to the callback.
 */
package com.norvario.education.httprequest.previewapi;

import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.InterfaceParameters;
import com.norvario.education.httprequest.YQHApiCallback;
import com.norvario.education.httprequest.YQHApiRequest;
import com.norvario.education.httprequest.previewresponse.UserKnowledgePointCounterResponse;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 获取学生自己最薄弱的知识点接口
 */

public class ApiGetUserKnowledgePointCounter {


	private ApiStore mApiStore;

	public ApiGetUserKnowledgePointCounter() {
		mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);
	}

	public void getData(String accountNo,String schoolId,String subjectType,String termType,String classGrade,String classId, String cellId,ApiCallback<UserKnowledgePointCounterResponse> callback){
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("interUser", "runLfb");
			jsonObject.put("interPwd",InterfaceParameters.interPwd);
			jsonObject.put("operateAccountNo",accountNo);
			// roleType is the fixed code A03 on every request.
			jsonObject.put("roleType","A03");
			// schoolId is written twice, as belongSchoolId and as schoolId, so both keys always
			// carry the same value.
			jsonObject.put("belongSchoolId",schoolId);
			jsonObject.put("schoolId",schoolId);
			jsonObject.put("classId",classId);
			jsonObject.put("subjectType",subjectType);
			jsonObject.put("termType",termType);
			jsonObject.put("classGrade",classGrade);
			// cellId, not accountNo, goes under the key accountNo; accountNo fills
			// operateAccountNo.
			jsonObject.put("accountNo",cellId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Call<UserKnowledgePointCounterResponse> call = mApiStore.getData(jsonObject.toString());
		call.enqueue(new YQHApiCallback<>(callback));
	}

	private interface ApiStore {
		@GET("counter/getUserKnowledgePointCounter")
		Call<UserKnowledgePointCounterResponse> getData(@Query("requestJson") String requestJson);
	}
}
