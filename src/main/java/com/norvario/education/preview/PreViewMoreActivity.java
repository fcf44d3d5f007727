/*
 * Shows a menu screen whose rows open other activities. For the listening row, it polls a local
 * cache for the current class until class data appears, then registers this user as a listener and
 * opens the listening screen. onViewClicked dispatches by view id, and most branches clear
 * isRuning before leaving; onResume sets it back to true. The listening path runs startPing, then
 * addListenering, then ListeningInfoActivity. isRuning is shared with the dialog's cancel button
 * and decides whether a cache result is still acted on.
 */
package com.norvario.education.preview;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.umeng.analytics.MobclickAgent;
import com.norvario.education.R;
import com.norvario.education.SelectTeacherActivity;
import com.norvario.education.base.BaseActivity;
import com.norvario.education.entity.EventBusMsg;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.api.AddListeningInfo;
import com.norvario.education.httprequest.httpresponse.AddListeningInfoResponse;
import com.norvario.education.httprequest.httpresponse.BaseResponse;
import com.norvario.education.httprequest.localapi.LocalApiGetCache;
import com.norvario.education.listening.ListeningInfoActivity;
import com.norvario.education.preview.mistakes.PreViewWrongActivity;
import com.norvario.education.preview.spoken.SpokenGameActivity;
import com.norvario.education.preview.statistics.PreViewStatisticsActivity;
import com.norvario.education.preview.study.PreViewStudyActivity;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.Constants;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class PreViewMoreActivity extends BaseActivity {

    @BindView(R.id.go_to_listen)
    LinearLayout goToListen;
    @BindView(R.id.ll_study)
    LinearLayout ll_study;
    @BindView(R.id.ll_wrong)
    LinearLayout ll_wrong;
    @BindView(R.id.ll_statistics)
    LinearLayout ll_statistics;
    @BindView(R.id.ll_back)
    LinearLayout ll_back;
    @BindView(R.id.ll_practice)
    LinearLayout llPractice;
    @BindView(R.id.goToClass)
    LinearLayout goToClass;
    @BindView(R.id.goToPreview)
    LinearLayout goToPreview;

    /**
     * Read once from the launching intent and possibly null; the study row ignores clicks unless
     * it holds text.
     */
    private String paragraphType;
    /**
     * Rebuilt on every listening click; the poll callbacks dismiss whichever dialog is current at
     * that moment.
     */
    private MaterialDialog progress;
    /**
     * True while a class found by the poll should still be joined; cancel and navigation clear it,
     * and onResume restores it.
     */
    private boolean isRuning = true;
    /**
     * Static, so the throttle is shared by every instance of this activity and survives
     * recreation.
     */
    private static long lastClickTime;
    private static final int MIN_CLICK_DELAY_TIME = 3000;

    /**
     * Returns true only when at least 3000 ms have passed since the previous call, and always
     * records the current time, so even a rejected call restarts the window. Calls at t=10000,
     * 11000, 13500 and 16600 give true, false (1000), false (2500, measured from 11000) and true
     * (3100).
     */
    public static boolean isFastClick() {
        boolean flag = false;
        long currentClickTime = System.currentTimeMillis();
        if ((currentClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
            flag = true;
        }
        lastClickTime = currentClickTime;
        return flag;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
        ButterKnife.bind(this);

        // Kept only to be forwarded to the study screen.
        paragraphType = getIntent().getStringExtra("paragraphType");
    }

    @OnClick({R.id.goToPreview, R.id.goToClass, R.id.ll_back, R.id.ll_practice, R.id.ll_statistics, R.id.ll_wrong, R.id.ll_study, R.id.go_to_listen})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.goToPreview:
                //预习
                MobclickAgent.onEvent(getApplicationContext(), "preview_to_preview");
                // Cleared before leaving so that a poll still in flight will not act on its
                // result.
                isRuning = false;
                CommonDatas.setIsPreview(true);
                startActivity(MainActivityForPreview.class);
                break;
            case R.id.goToClass:
                //课堂
                MobclickAgent.onEvent(getApplicationContext(), "preview_to_class");
                isRuning = false;
                CommonDatas.setIsPreview(false);
                startActivity(SelectTeacherActivity.class);
                break;
            case R.id.go_to_listen:
                //听课
                MobclickAgent.onEvent(getApplicationContext(), "listening");
                isRuning = true;
                // A fresh dialog with the search layout is built on each click and shown until the
                // poll ends or the user cancels.
                progress = new MaterialDialog.Builder(this).customView(R.layout.dialog_search_loading, false).build();
                // Color value 0 is fully transparent, so only the custom layout is visible, not
                // the default dialog frame.
                progress.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                TextView teacherInfo = progress.getCustomView().findViewById(R.id.tv);
                teacherInfo.setText("等待上课老师登录...");
                progress.getCustomView().findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With isRuning false, a later non-empty cache result is ignored instead
                        // of joined.
                        isRuning = false;
                        progress.dismiss();
                    }
                });
                progress.getCustomView().findViewById(R.id.btn_retry).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retries are throttled to one per 3 s; a press inside the window is
                        // ignored but still restarts the window.
                        if (isFastClick()) {
                            startPing();
                        }
                    }
                });
                // Not cancelable by back or outside touch, so only the buttons or the poll's
                // outcome close it.
                progress.setCancelable(false);
                progress.show();
                // The first poll starts immediately, without waiting for the retry button.
                startPing();
                break;
            case R.id.ll_back:
                isRuning = false;
                finish();
                break;
            case R.id.ll_practice:
                MobclickAgent.onEvent(getApplicationContext(), "preview_practice");
                startActivity(SpokenGameActivity.class);
                isRuning = false;
                break;
            case R.id.ll_statistics:
                MobclickAgent.onEvent(getApplicationContext(), "preview_statistics");
                isRuning = false;
                Intent statisticsIntent = new Intent(this, PreViewStatisticsActivity.class);
                startActivity(statisticsIntent);
                break;
            case R.id.ll_study:
                // Both null and empty values are refused, so the study screen always gets a
                // non-empty paragraphType.
                if (paragraphType != null && !"".equals(paragraphType)) {
                    MobclickAgent.onEvent(getApplicationContext(), "preview_study");
                    isRuning = false;
                    Intent intent = new Intent(this, PreViewStudyActivity.class);
                    intent.putExtra("paragraphType", paragraphType);
                    startActivity(intent);
                }
                break;
            case R.id.ll_wrong:
                MobclickAgent.onEvent(getApplicationContext(), "preview_wrong");
                isRuning = false;
                Intent errorIntent = new Intent(this, PreViewWrongActivity.class);
                startActivity(errorIntent);
                break;
        }
    }

    private void startPing() {
        // Reads the "classInfo" entry from the local cache; each empty answer triggers another
        // read from inside the callback.
        new LocalApiGetCache().GetCache("classInfo", new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse model) {
                // Only code "0" is handled; any other code leaves the dialog open with no further
                // request.
                if ("0".equals(model.getCode())) {
                    Log.i("获取本节课课堂数据", model.getValue());
                    // An empty JSON object means no class data yet, so the cache is read again at
                    // once, with no delay, while the waiting dialog is still open and isRuning holds.
                    if (model.getValue().equals("{}")) {
                        if (isRuning && progress.isShowing()) {
                            startPing();
                        }
                    } else {
                        if (isRuning) {
                            try {
                                // optString yields an empty string for a missing key, so absent
                                // fields reach the request as empty text.
                                JSONObject jsonObject = new JSONObject(model.getValue());
                                String teacherId = jsonObject.optString("operateAccountNo");
                                String teacherName = jsonObject.optString("teacherName");
                                String belongSchoolId = jsonObject.optString("belongSchoolId");
                                String classId = jsonObject.optString("classId");
                                String className = jsonObject.optString("className");
                                String subjectType = jsonObject.optString("subjectType");
                                String teacherIcon = jsonObject.optString("teacherIcon");
                                // The teacher id is parsed before the request is sent, so a
                                // non-numeric id joins nothing. The listening request is
                                // asynchronous; the teacher details are stored as soon as it is
                                // sent, not after it succeeds.
                                CommonDatas.setTeacherAccount(Integer.parseInt(teacherId));
                                addListenering(teacherId, teacherName, belongSchoolId, classId, className, subjectType);
                                CommonDatas.setTeacherName(teacherName);
                                CommonDatas.setTeacherIcon(teacherIcon);
                            } catch (JSONException | NumberFormatException e) {
                                e.printStackTrace();
                            }
                            // Dismissed whether or not parsing succeeded, but only while isRuning
                            // is still true.
                            progress.dismiss();
                        }
                    }
                }
            }

            @Override
            public void onError(String msg) {
                // An error or failure ends polling: the dialog closes and no new read is made.
                showToast(msg);
                progress.dismiss();
            }

            @Override
            public void onFailure() {
                progress.dismiss();
            }
        });
    }

    /**
     * Called with belongSchoolId as bottomId and subjectType as subjectId; on success it stores
     * the listening context, broadcasts an event and opens the listening screen.
     */
    private void addListenering(String teacherId, String teacherName, String bottomId, String classId, String className, String subjectId) {
        new AddListeningInfo().getData(CommonDatas.getAccountId(), bottomId, CommonDatas.getRoleType()
                , CommonDatas.getUserName(), teacherId, subjectId, classId, new ApiCallback<AddListeningInfoResponse>() {
                    @Override
                    public void onSuccess(AddListeningInfoResponse model) {
                        Constants.isListeningInfo = true;
                        CommonDatas.setBelongSchoolId(bottomId);
                        CommonDatas.setListeningAccount(Integer.parseInt(teacherId));
                        CommonDatas.setListeningSubjectType(subjectId);
                        CommonDatas.setClassId(classId);
                        CommonDatas.setListeningName(teacherName);
                        // Posts event code 6001 with no payload on the default bus, so subscribers
                        // learn the listening context was just set.
                        EventBusMsg eventBusMsg = new EventBusMsg(6001, null);
                        EventBus.getDefault().post(eventBusMsg);
                        Intent intent = new Intent(PreViewMoreActivity.this, ListeningInfoActivity.class);
                        intent.putExtra("className", className);
                        // The listening id is taken from the first element of the response data.
                        intent.putExtra("listeningId", model.getData().get(0).getListeningId());
                        startActivity(intent);
                    }

                    @Override
                    public void onError(String msg) {
                        showToast(msg);
                    }

                    // Nothing is shown on failure; the waiting dialog was already dismissed by
                    // startPing right after this request was sent.
                    @Override
                    public void onFailure() {

                    }
                });
    }

    /**
     * Coming back from any screen opened here re-arms isRuning, so the next listening attempt can
     * join a class.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isRuning = true;
    }
}
