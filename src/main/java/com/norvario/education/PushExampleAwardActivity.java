/*
 * Shows a pushed example image from the intent in a zoomable view and lets the teacher doodle over
 * it, award one point to the student named in the intent, or close the screen. The doodle layer is
 * a DrawingView whose pen color and width come from a popup that initStrokePop builds. Awarding
 * chains three requests: awardStudent posts a counter record, then LocalAward notifies the local
 * host and has getPerformanceInfo read the cached class performance list, which
 * cachePerformanceInfo extends and writes back. uploadFile posts a file to the local host's upload
 * endpoint and, on success, hands the returned URL to sendPicture, which saves board state and
 * downloads the pushed image to display it. Click throttling keeps its timestamps in fields, one
 * of them static.
 */
package com.norvario.education;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.cynorel.whiteboardlib.Utils.BitmapUtils;
import com.cynorel.whiteboardlib.Utils.ScreenUtils;
import com.norvario.education.base.BaseActivity;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.InterfaceParameters;
import com.norvario.education.httprequest.api.ApiAwardStudent;
import com.norvario.education.httprequest.httpresponse.BaseResponse;
import com.norvario.education.httprequest.localapi.LocalApiAward;
import com.norvario.education.httprequest.localapi.LocalApiGetCache;
import com.norvario.education.httprequest.localapi.LocalApiSendExample;
import com.norvario.education.photoview.PhotoView;
import com.norvario.education.photoview.PhotoViewAttacher;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.Constants;
import com.norvario.education.utils.LocalControlUtils;
import com.norvario.education.utils.LogUtils;
import com.norvario.education.utils.StringUtil;
import com.norvario.education.utils.TeacherLocalControlUtils;
import com.norvario.education.view.DrawingView;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushExampleAwardActivity extends BaseActivity{

	@BindView(R.id.img_screenshot)
	DrawingView img_screenshot;
	@BindView(R.id.btn_tuya)
	Button btn_tuya;
	@BindView(R.id.paint_bar)
	LinearLayout paint_bar;
	@BindView(R.id.quxiao)
	ImageButton quxiao;
	@BindView(R.id.brush)
	ImageButton brush;
	@BindView(R.id.undo)
	ImageButton undo;

	@BindView(R.id.btn_black)
	Button btn_black;

	@BindView(R.id.ivExample)
	PhotoView ivExample;
	@BindView(R.id.btn_award)
	Button btn_award;

	@BindView(R.id.ll_success)
	LinearLayout ll_success;

	PopupWindow strokePopupWindow;
	RadioGroup strokeColorRG;

	/**
	 * Opaque ARGB pen colors chosen by the popup's radio group; any other checked id falls back to
	 * black.
	 */
	static final int COLOR_BLACK = Color.parseColor("#ff000000");
	static final int COLOR_RED = Color.parseColor("#ffff4444");
	static final int COLOR_GREEN = Color.parseColor("#ff99cc00");
	static final int COLOR_ORANGE = Color.parseColor("#ffffbb33");
	static final int COLOR_BLUE = Color.parseColor("#ff33b5e5");

	int strokeMode;
	private ImageView strokeImageView;
	private SeekBar strokeSeekBar;
	/**
	 * Intrinsic pixel width of the circle drawable, filled in by initStrokePop; setSeekBarProgress
	 * scales pen width against it, so it must be set before the seek bar moves.
	 */
	private int size;
	private View popupStrokeLayout;

	Unbinder unbinder;

	private File file;

	String imgUrl;

	private String studentName;
	private String studentAccountId;
	private SeekBar eraserSeekBar;

	/**
	 * Static, so the 3-second award throttle is shared by every instance of this activity, not
	 * reset when the screen is reopened.
	 */
	private static long lastClickTime1;
	private final int MIN_CLICK_DELAY_TIME = 500;
	private static final int MIN_CLICK_DELAY_TIME1 = 3000;
	private long lastClickTime;
	/**
	 * Returns true only when at least 3000 ms have passed since the previous call, and it records
	 * the time on every call, even refused ones. Taps at 0, 2000 and 4000 ms give true, false,
	 * false, because the 4000 ms tap is compared with the 2000 ms one.
	 */
	public static boolean isFastClick1() {
		long currentTime = System.currentTimeMillis();
		boolean isAllowClick;
		if (currentTime - lastClickTime1 >= MIN_CLICK_DELAY_TIME1) {
			isAllowClick = true;
		} else {
			isAllowClick = false;
		}
		lastClickTime1 = currentTime;
		return isAllowClick;
	}
	/**
	 * Same rule as isFastClick1 with a 500 ms window, but the timestamp is per instance.
	 */
	public boolean isFastClick() {
		long currentTime = System.currentTimeMillis();
		boolean isAllowClick;
		if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
			isAllowClick = true;
		} else {
			isAllowClick = false;
		}
		lastClickTime = currentTime;
		return isAllowClick;
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_push_example_award);
		unbinder = ButterKnife.bind(this);
		// All three extras may be absent. studentName and studentAccountId are used later in the
		// award and push payloads.
		imgUrl =getIntent().getStringExtra("PUSH_EXAMPLE_IMAGEURL");
		studentName=getIntent().getStringExtra("FROM_NAME");
		studentAccountId=getIntent().getStringExtra("FROM_ACCOUNTID");
		// With a null or empty URL nothing is loaded and the example view stays blank, but the
		// listeners below are still installed.
		if (!StringUtil.isEmpty(imgUrl)) initWhiteBoard(imgUrl);
		if (CommonDatas.getRoleType().equals("A02")&&!Constants.isListeningInfo){
			boolean pushing = Constants.TEACHER_CURENT_PUSH_EXAMPLE_STATE;
		}
		initListener();
	}
	/**
	 * Runs on every press of the doodle button, so a new popup and a new set of listeners replace
	 * the previous ones each time. The brush button's popup exists only after this has run.
	 */
	private void initStrokePop() {
		strokeMode = 2;
		size = getResources().getDrawable(R.drawable.circle).getIntrinsicWidth();
		LayoutInflater menuInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		popupStrokeLayout = menuInflater.inflate(R.layout.popup_sketch_stroke2, null);
		strokeImageView = (ImageView) popupStrokeLayout.findViewById(R.id.stroke_circle);
		strokeSeekBar = (SeekBar) popupStrokeLayout.findViewById(R.id.stroke_seekbar);
		strokeColorRG = (RadioGroup) popupStrokeLayout.findViewById(R.id.stroke_color_radio_group);
		// 实例化一个PopupWindow
		strokePopupWindow = new PopupWindow(this);
		strokePopupWindow.setContentView(popupStrokeLayout);
		// Popup size is given in dp by pupWindowsDPWidth and strokePupWindowsDPHeight and
		// converted to pixels for this screen.
		strokePopupWindow.setWidth(ScreenUtils.dip2px(this, pupWindowsDPWidth));
		strokePopupWindow.setHeight(ScreenUtils.dip2px(this, strokePupWindowsDPHeight));
		// 设置可以获取焦点
		strokePopupWindow.setFocusable(true);
		// A focusable PopupWindow needs a background drawable to close when the user touches
		// outside it.
		strokePopupWindow.setBackgroundDrawable(new BitmapDrawable());
		strokePopupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
		strokeColorRG
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup arg0, int arg1) {
						// The checked radio id is mapped to one of the fixed colors and applied
						// straight to the drawing view.
						int color = COLOR_BLACK;
						switch (arg1) {
						case R.id.stroke_color_black:
							color = COLOR_BLACK;
							break;
						case R.id.stroke_color_red:
							color = COLOR_RED;
							break;
						case R.id.stroke_color_green:
							color = COLOR_GREEN;
							break;
						case R.id.stroke_color_orange:
							color = COLOR_ORANGE;
							break;
						case R.id.stroke_color_blue:
							color = COLOR_BLUE;
							break;

						default:
							color = COLOR_BLACK;
							break;

						}
						img_screenshot.setPenColor(color);
					}
				});

		// This is set before the listener is attached, so it does not reach the pen. The starting
		// pen size comes from setPenSize(10f) in the doodle handler.
		strokeSeekBar.setProgress(10);
		strokeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
										  boolean fromUser) {
				setSeekBarProgress(progress, 2);

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
	}

	/**
	 * Clamps progress to at least 1 and treats it as a percentage of size. For example, with size
	 * 40 and progress 25, width = round(40 / 100 × 25) = 10 px, which becomes the pen size.
	 */
	protected void setSeekBarProgress(int progress, int id) {
		if (progress <= 1)
			progress = 1;
		int width = Math.round(size / 100f * progress);
		int margin = Math.round((size - width) / 2);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, width);
		lp.setMargins(margin, margin, margin, margin);
		img_screenshot.setPenSize(width);
	}

	/**
	 * Glide fetches the URL asynchronously and puts the image into the zoomable example view.
	 */
	private void initWhiteBoard(String imgUrl) {
		LogUtils.e("小生--->得到的前4个字节："+imgUrl.substring(0,4));
		Glide.with(this).load(imgUrl).into(ivExample);
	}

	private void initListener() {
		btn_award.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Awarding needs classroom mode with a non-zero classroom id; in every other case
				// the reminder dialog is shown.
				if (Constants.isClassroom && CommonDatas.getAppClassRoomId() != 0){
					// 防止重复点击
					if (isFastClick1()) {
						awardStudent();
					}else {
						Toast.makeText(PushExampleAwardActivity.this, "你的操作太快啦！请等待3秒！", Toast.LENGTH_SHORT).show();
					}
				}else {
					TeacherLocalControlUtils.showRemindDialog(PushExampleAwardActivity.this);
				}
			}
		});
		// Tapping the image or the back button closes the activity.
		ivExample.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
			@Override
			public void onPhotoTap(View view, float x, float y) {
				finish();
			}
		});
		btn_black.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//涂鸦
		btn_tuya.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Doodling is blocked only in classroom mode with a zero classroom id. Outside
				// classroom mode it is allowed, which differs from the award rule above.
				if (Constants.isClassroom && CommonDatas.getAppClassRoomId() == 0){
					TeacherLocalControlUtils.showRemindDialog(PushExampleAwardActivity.this);
				}else {
					TeacherLocalControlUtils.addClassroomDetailInfo("O21","","涂鸦");
					// The popup is rebuilt first so the brush button has a window to show. Then
					// the canvas and toolbar appear, and the pen resets to size 10 and red,
					// whatever the popup last selected.
					initStrokePop();
					img_screenshot.setVisibility(View.VISIBLE);
					paint_bar.setVisibility(View.VISIBLE);
					img_screenshot.initializePen();
					img_screenshot.setPenSize(10f);
					img_screenshot.setPenColor(getResources().getColor(R.color.red));

				}
			}
		});
		brush.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Relies on strokePopupWindow having been created by the doodle handler.
				showParamsPopupWindow(v, 2);
			}
		});
		undo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				img_screenshot.undo();
			}
		});
		// Cancel discards all strokes and hides both the canvas and its toolbar; a later doodle
		// press starts again from a fresh pen.
		quxiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				img_screenshot.clean();
				img_screenshot.setVisibility(View.GONE);
				paint_bar.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Popup dimensions in dp; the width is also used as the landscape x offset.
	 */
	int pupWindowsDPWidth = 300;
	int strokePupWindowsDPHeight = 165;

	/**
	 * In landscape the popup is moved left by its own width and up by the anchor's height, so it
	 * sits to the left of the button, level with its top. In portrait it drops straight below the
	 * button. Only id 2 is handled.
	 */
	private void showParamsPopupWindow(View v, int id){
		if (BitmapUtils.isLandScreen(this)) {
			if (id == 2)
				strokePopupWindow.showAsDropDown(v, 
						ScreenUtils.dip2px(this, -pupWindowsDPWidth), 
						-v.getHeight());
		} else {
			if (id == 2)
				strokePopupWindow.showAsDropDown(v, 
						0, 
						0);

		}
	}

	private void uploadFile(File file,String name,String type,String classRoomId) {
		// The loading indicator is posted to the UI thread so this method can be called from any
		// thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showLoading();
			}
		});
		// A dedicated client allows 60 s for reading and writing a large upload but fails a
		// connection after 3 s.
		OkHttpClient.Builder builder = new OkHttpClient.Builder();
		builder.readTimeout(60000,TimeUnit.MILLISECONDS);
		builder.writeTimeout(60000,TimeUnit.MILLISECONDS);
		builder.connectTimeout(3000,TimeUnit.MILLISECONDS);
		PostRequest request = OkGo.<String>post(CommonDatas.getLocalHost()+ "upload")
				.client(builder.build())
				.tag(this)
				.isMultipart(true)//强制使用multipart/form-data表单上传
				.params("file", file);
		// Besides the file, the form carries name, byte length, type, course id, and a userId made
		// from accountId + "_" + userName.
		request.params("fileName",name)
					.params("fileSize",file.length())
					.params("type",type)
					.params("courseId",classRoomId)
					.params("userId",CommonDatas.getAccountId()+"_"+CommonDatas.getUserName());
		request.execute(new StringCallback() {
			@Override
			public void onSuccess(Response<String> response) {
				try {
					// Only a body with code "0" and a non-empty fileUrl continues to sendPicture
					// with the student's name. A body that is not JSON is only printed.
					JSONObject object = new JSONObject(response.body());
					if (StringUtil.isNotEmpty(object.optString("code"))
						&& "0".equals(object.optString("code"))) {
						if (StringUtil.isNotEmpty(object.optString("fileUrl"))){
							sendPicture("example",object.optString("fileUrl"),studentName);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void uploadProgress(Progress progress) {
				super.uploadProgress(progress);
			}

			@Override
			public void onError(Response<String> response) {
				// Network errors show a toast and hide the loading indicator that was shown at the
				// start.
				super.onError(response);
				showToast("发送失败");
				hideLoading();
				Log.e("PhotoView","失败");
			}

			@Override
			public void onStart(Request<String, ? extends Request> request) {
				super.onStart(request);
			}
		});
	}

	/**
	 * 发送图片
	 * @param sendType //范例
	 * @param imgUrl
	 * @param fromName
	 */
    public void sendPicture(final String sendType, final String imgUrl, final String fromName) {
        // An empty course id is replaced by the literal "tchCourseId", both in this request and in
        // the saved board state.
        new LocalApiSendExample()
                .SendPic(sendType,imgUrl, CommonDatas.getAccountId(), fromName,
                        StringUtil.isEmpty(CommonDatas.getCourseId())?"tchCourseId":CommonDatas.getCourseId(),
						new ApiCallback<BaseResponse>() {
							@Override
							public void onSuccess(BaseResponse response) {
								// Success requires code "0". Any other code, an error or a failure
								// each clear the doodle and hide the success panel.
								if (StringUtil.isNotEmpty(response.getCode())
										&& "0".equals(response.getCode())){
									showToast("发送成功");
									hideLoading();
									// The board state saved under "board" records the push action,
									// type, teacher, sender name, image URL and course.
									JSONObject obj = new JSONObject();
									try {
										obj.put("action", "pushWhiteBoard");
										obj.put("sendType", sendType);
										obj.put("teacherId", CommonDatas.getAccountId());
										obj.put("fromName", fromName);
										obj.put("imgUrl",imgUrl);
										obj.put("tchCourseId", StringUtil.isEmpty(CommonDatas.getCourseId())
												?"tchCourseId":CommonDatas.getCourseId());
									} catch (JSONException e) {
										e.printStackTrace();
									}
									LocalControlUtils.saveClassState("board",obj.toString());
									img_screenshot.clean();
									img_screenshot.setVisibility(View.GONE);
									ll_success.setVisibility(View.VISIBLE);
									// The returned imgUrl is a path on the local host, which
									// downloadAndShow fetches to replace the displayed example.
									downloadAndShow(imgUrl);
								}else {
									Toast.makeText(PushExampleAwardActivity.this,
											"推送范例失败!!",
											Toast.LENGTH_SHORT).show();
									img_screenshot.clean();
									img_screenshot.setVisibility(View.GONE);
									ll_success.setVisibility(View.GONE);
								}
							}

							@Override
							public void onError(String error) {
								hideLoading();
								LogUtils.file("推范例错误-->PushExampleAwardActivity<--："+error);
								Toast.makeText(PushExampleAwardActivity.this,
										"推范例错误!!",
										Toast.LENGTH_SHORT).show();
								img_screenshot.clean();
								img_screenshot.setVisibility(View.GONE);
								ll_success.setVisibility(View.GONE);
							}

							@Override
							public void onFailure() {
								hideLoading();
								LogUtils.file("推范例失败-->PushExampleAwardActivity<--");
								Toast.makeText(PushExampleAwardActivity.this,
										"推范例失败!!",
										Toast.LENGTH_SHORT).show();
								img_screenshot.clean();
								img_screenshot.setVisibility(View.GONE);
								ll_success.setVisibility(View.GONE);
							}
						});
    }

	private void downloadAndShow(String imgUrl){
		// The request is tagged with this activity; on success the downloaded file is loaded into
		// the example view in place of the earlier image.
		GetRequest getRequest = OkGo.<File>get(CommonDatas.getLocalHost()+imgUrl)
				.tag(this);
		getRequest.execute(new FileCallback() {
			@Override
			public void onSuccess(Response<File> response) {
				Glide.with(PushExampleAwardActivity.this).load(response.body()).into(ivExample);
			}
		});
	}

	/**
	 * 奖励学生
	 */
	private void awardStudent(){
		// Builds two payloads. obj goes to the award API with one counter entry of value 1 for the
		// student. list holds one entry with score 1 for the local host and the performance cache.
		// A JSONException is only printed, and whatever was built is still sent.
		final JSONObject obj = new JSONObject();
		final JSONArray list = new JSONArray();
		try{
			obj.put("interUser","runLfb");
			obj.put("interPwd", InterfaceParameters.interPwd);
			obj.put("roleType",CommonDatas.getRoleType());
			obj.put("belongSchoolId",CommonDatas.getBelongSchoolId());
			obj.put("operateAccountNo",CommonDatas.getAccountId());
			obj.put("operateType","A01");
			JSONArray counterDetailList = new JSONArray();
			JSONObject counterDetail = new JSONObject();
			counterDetail.put("accountNo",studentAccountId);
			counterDetail.put("originType","O03");
			counterDetail.put("counterValue",1);
			counterDetail.put("counterType","U01");
			counterDetail.put("originObjectId",CommonDatas.getAccountId());
			counterDetailList.put(counterDetail);
			obj.put("intCounterDetailList",counterDetailList);

			JSONObject obj1 = new JSONObject();
			obj1.put("userId",studentAccountId);
			obj1.put("userName",studentName);
			obj1.put("score",1);
			list.put(obj1);
		}catch (JSONException e){
			e.printStackTrace();
		}
		// The success toast needs isFlag(), but the local notification and the classroom log entry
		// run on any successful response, even when the flag is false.
		new ApiAwardStudent().AwardStudent(obj.toString(), new ApiCallback<BaseResponse>() {
			@Override
			public void onSuccess(BaseResponse response) {
				hideLoading();
				if (response.isFlag()){
					showToast("奖励成功！");
					LogUtils.file("奖励成功"+obj.toString());
				}
				LocalAward(list);
				TeacherLocalControlUtils.addClassroomDetailInfo("O08","",studentName+"被老师奖励");
			}

			@Override
			public void onError(String error) {
				hideLoading();
				showToast(error);
				LogUtils.file("奖励失败"+error);
			}

			@Override
			public void onFailure() {
				hideLoading();
				showToast("网络错误,奖励失败！");
			}
		});
	}

	/**通知主控机被奖励*/
	private void LocalAward(final JSONArray list){
		// The cache update and the award notice are two independent async requests with no
		// ordering between them. Errors and failures of the notice are ignored.
		getPerformanceInfo(list);
		new LocalApiAward().Award(list.toString(), CommonDatas.getAccountId(), new ApiCallback<BaseResponse>() {
			@Override
			public void onSuccess(BaseResponse response) {
				LogUtils.file("通知学生被老师奖励"+list.toString());
			}

			@Override
			public void onError(String error) {

			}

			@Override
			public void onFailure() {

			}
		});
	}

	/**获取课堂表现信息*/
	private void getPerformanceInfo(final JSONArray list){
		// The cached value is passed on only when the response code is "0"; otherwise the cache is
		// left unchanged.
		new LocalApiGetCache().GetCache("classPerformanceInfo", new ApiCallback<BaseResponse>() {
			@Override
			public void onSuccess(BaseResponse response) {
				if ("0".equals(response.getCode())) {
					cachePerformanceInfo(list,response.getValue());
					LogUtils.file("获取本节课课堂表现内容"+list.toString()+response.getValue());
				}
			}

			@Override
			public void onError(String error) {

			}

			@Override
			public void onFailure() {

			}
		});
	}

	/**缓存课堂表现信息*/
	private void cachePerformanceInfo(JSONArray list, String info){ //缓存课堂表现信息到主控机
		// An empty or null list means there is nothing to cache, so the stored value is left
		// untouched.
		if (list==null||list.length()==0){
			return;
		}
		JSONArray jsonArray = null; // 存储课堂表现信息
		try{
			// The string "{}" marks an empty cache and starts a new array; any other value must
			// parse as a JSON array.
			if ("{}".equals(info)){
				jsonArray = new JSONArray();
			}else {
				jsonArray = new JSONArray(info);
			}
			// Each awarded student is appended as a new entry without checking for an existing
			// one, so repeated awards to the same student add duplicate entries. A score of 1 is
			// stored as the string "1", because it is read with optString.
			for (int i =0; i <list.length();i++){
				JSONObject obj = new JSONObject();
				JSONObject obj1 = new JSONObject();
				JSONObject obj2 = new JSONObject();
				obj.put("userId",list.getJSONObject(i).optString("userId"));
				obj.put("userName",list.getJSONObject(i).optString("userName"));
				// org.json's put with a null value removes the key, so personalInfo is left out of
				// the written entry.
				obj.put("personalInfo",null);
				obj1.put("name","课堂表现");
				obj2.put("Type","A03");
				obj2.put("score",list.getJSONObject(i).optString("score"));
				obj1.put("personalBoardInfo",obj2);
				obj.put("perPerformanceInfo",obj1);
				jsonArray.put(obj);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		// Only the case where parsing info failed ends here with nothing written. If an exception
		// occurs partway through the loop, the entries built so far are still written.
		if (jsonArray ==null){
			return;
		}
		LogUtils.file("缓存本节奖励信息到主控机"+jsonArray.toString());
		// The whole array, old entries plus the new ones, is written back under the same key it
		// was read from.
		LocalControlUtils.emptyClassInfo("classPerformanceInfo",jsonArray.toString());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the ButterKnife view bindings made in onCreate.
		unbinder.unbind();
	}
}
