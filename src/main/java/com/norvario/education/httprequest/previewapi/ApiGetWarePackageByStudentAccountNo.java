/*
 * Fetches the resource packages of a class by writing the account, class, subject and paging
 * values with fixed login fields into a JSON object, sending it as the requestJson query parameter
 * of a GET to resource/getWarePackageByStudentAccountNo, and delivering the GetWarePackageResponse
 * asynchronously to the callback.
 */
package com.norvario.education.httprequest.previewapi;

import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.InterfaceParameters;
import com.norvario.education.httprequest.YQHApiCallback;
import com.norvario.education.httprequest.YQHApiRequest;
import com.norvario.education.httprequest.previewresponse.GetWarePackageResponse;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 获取班级资源包
 *
 */

public class ApiGetWarePackageByStudentAccountNo {


	private ApiStore mApiStore;

	public ApiGetWarePackageByStudentAccountNo() {
		mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);
	}

	/**
	 * No school id is sent, and operateAccountNo fills both operateAccountNo and accountNo, so the
	 * request always names the operating user's own account.
	 */
	public void getData(String operateAccountNo,String classId, String subjectType, int pageSize,int currentPage,ApiCallback<GetWarePackageResponse> callback){
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("interUser", "runLfb");
			jsonObject.put("interPwd",InterfaceParameters.interPwd);
			jsonObject.put("operateAccountNo",operateAccountNo);
			jsonObject.put("classId",classId);
			jsonObject.put("accountNo",operateAccountNo);
			jsonObject.put("subjectType",subjectType);
			// pageSize and currentPage are ints and go out as JSON numbers; asking for page 2 with
			// 10 per page yields pageSize 10 and currentPage 2.
			jsonObject.put("pageSize",pageSize);
			jsonObject.put("currentPage",currentPage);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		Call<GetWarePackageResponse> call = mApiStore.getData(jsonObject.toString());
		call.enqueue(new YQHApiCallback<>(callback));
	}

	private interface ApiStore {
		@GET("resource/getWarePackageByStudentAccountNo")
		Call<GetWarePackageResponse> getData(@Query("requestJson") String requestJson);
	}
}
