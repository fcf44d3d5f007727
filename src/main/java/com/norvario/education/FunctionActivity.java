/*
 * Home screen after login, offering class attendance, sitting in on a live lesson, micro-lesson
 * production and a popup menu under the user name. On creation it registers for EventBus, shows
 * the user name, loads the account's classes into shared school-id fields in Constants, and warns
 * when the stored login password equals the initial value. The listen flow shows a waiting dialog
 * and calls startPing, which reads the locally cached "classInfo". Once that holds a real object
 * and isRuning is still true, addListenering registers the session with the server and opens
 * ListeningInfoActivity. A LoginMsg event, such as the one ForgotPasswordActivity posts, returns
 * the user to LoginActivity.
 */
package com.norvario.education;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.umeng.analytics.MobclickAgent;
import com.norvario.education.base.BaseActivity;
import com.norvario.education.entity.LoginMsg;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.InterfaceParameters;
import com.norvario.education.httprequest.api.AddListeningInfo;
import com.norvario.education.httprequest.api.ApiSelectClass;
import com.norvario.education.httprequest.httpresponse.AddListeningInfoResponse;
import com.norvario.education.httprequest.httpresponse.BaseResponse;
import com.norvario.education.httprequest.httpresponse.getSchoolClassResponse;
import com.norvario.education.httprequest.localapi.LocalApiGetCache;
import com.norvario.education.listening.ListeningInfoActivity;
import com.norvario.education.shop.IntegralShopActivity;
import com.norvario.education.teacher.microlesson.MicroLessonDirectoryActivity;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.Constants;
import com.norvario.education.utils.LogUtils;
import com.norvario.education.utils.StringUtil;
import com.norvario.education.utils.ToastUtils;
import com.norvario.education.utils.Utils;
import com.norvario.education.view.CollectDialog;
import com.norvario.education.view.TeaFunctionPopupWindow;
import com.norvario.education.view.dialog.SafetyTipsDialog;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class FunctionActivity extends BaseActivity implements TeaFunctionPopupWindow.onPopupMenuItemClickListener {

    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.go_to_listen)
    LinearLayout goToListen;
    @BindView(R.id.go_to_class)
    LinearLayout goToClass;
    @BindView(R.id.ll_listen_w)
    LinearLayout ll_listen_w;
    private MaterialDialog progress;
    @BindView(R.id.ll_name)
    LinearLayout ll_name;
    @BindView(R.id.iv_head)
    ImageView iv_head;
    /**
     * Gates the hand-off from a cached class result to the listening screen. It is cleared by
     * going to class or cancelling the wait dialog, and set again by onResume and each listen
     * click.
     */
    private boolean isRuning = true;//判断页面是否关闭

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_function);
        ButterKnife.bind(this);
        // Paired with unregister in onDestroy. It is needed for LoginEven to receive LoginMsg.
        EventBus.getDefault().register(this);
        initData();
        getSchoolClass();
        setDialog();


    }

    private void initData() {
        tvName.setText(CommonDatas.getUserName());
    }

    private void getSchoolClass() {

        JSONObject object = new JSONObject();
        try {
            // The request body is a JSON object of interface credentials plus the account number.
            // A JSONException is only printed, and the request is still sent with whatever fields
            // were put.
            object.put("interUser", "YOUR_INTER_USER");
            object.put("interPwd", InterfaceParameters.interPwd);
            object.put("accountNo", CommonDatas.getAccountId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        new ApiSelectClass().getSchoolClass(object.toString(), new ApiCallback<getSchoolClassResponse>() {
            @Override
            public void onSuccess(getSchoolClassResponse model) {
                // A null or empty list only informs the user and writes a log line. The shared
                // school fields are left unchanged.
                if (model.getData() == null || model.getData().size() == 0) {
                    showToast("没有查询到相关班级信息！");
                    LogUtils.file("没有查询到相关班级信息");
                } else {
                    for (int i = 0; i < model.getData().size(); i++) {
                        for (int j = 0; j < model.getData().get(i).getSubjectClass().size(); j++) {
                            // Appends each subject class's school id plus a comma. For example,
                            // ids 12 and 15 add "12,15,". The string is not cleared here, so each
                            // call adds to what is already stored.
                            Constants.schoolIdList = Constants.schoolIdList + model.getData().get(i).getSubjectClass().get(j).getSchoolId() + ",";
                            // Overwritten on every pass, so it ends holding the school id of the
                            // last subject class visited.
                            Constants.gongxiaoSchool = model.getData().get(i).getSubjectClass().get(j).getSchoolId();
                        }
                    }
                }
            }

            @Override
            public void onError(String msg) {
                showToast(msg);
                LogUtils.file("班级信息查询失败" + msg);
            }

            @Override
            public void onFailure() {
                showToast("网络错误，请稍后重试！");
            }
        });
    }


    @OnClick({R.id.go_to_class, R.id.go_to_listen,R.id.ll_listen_w,R.id.ll_name})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_name:
                // The popup is as wide as the name row. This activity is its listener, so menu
                // picks arrive at the on...ButtunClick methods below.
                TeaFunctionPopupWindow window = new TeaFunctionPopupWindow(this, ll_name.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setOnPopupMenuItemClickListener(this);
                window.showAsDropDown(ll_name,0,20, Gravity.TOP);
                break;
            case R.id.go_to_class:
                // Stops any pending cache result from opening the listening screen while the user
                // is in class.
                isRuning = false;
                MobclickAgent.onEvent(getApplicationContext(), "attend_class");
                Intent intent = new Intent();
                intent.setClass(FunctionActivity.this, SelectClassAcitivity.class);
                startActivity(intent);
                break;
            case R.id.go_to_listen:
                MobclickAgent.onEvent(getApplicationContext(), "listening");
                isRuning = true;

                // A fresh dialog is built on each click and stored in progress, which startPing's
                // callbacks dismiss.
                progress = new MaterialDialog.Builder(FunctionActivity.this)
                        .customView(R.layout.dialog_search_loading, false)
                        .build();
                // ColorDrawable(0) is fully transparent, so only the custom loading layout is
                // visible.
                progress.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                ((TextView) progress.getCustomView().findViewById(R.id.tv)).setText("等待上课老师登录...");
                // Clearing isRuning means a cache result that arrives later is ignored instead of
                // opening the listening screen.
                progress.getCustomView().findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isRuning = false;
                        progress.dismiss();
                    }
                });
                // Retry polls only when Utils.isFastClick returns true.
                progress.getCustomView().findViewById(R.id.btn_retry).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Utils.isFastClick())
                            startPing();
                    }
                });
                // Back and outside taps cannot close it, so only its cancel button or a startPing
                // outcome does.
                progress.setCancelable(false);
                progress.show();

                startPing();
                break;
            case R.id.ll_listen_w:
                MobclickAgent.onEvent(getApplicationContext(),"micro_lesson_production");
                startActivity(new Intent(FunctionActivity.this, MicroLessonDirectoryActivity.class));
                break;
            default:
                break;
        }
    }


    /**
     * 弹窗（提示默认密码）
     */
    private void setDialog() {
        // Returns silently when there is no stored login info or no stored password.
        HashMap<String, String> loginInfo = CommonDatas.getLoginInfo();
        if(loginInfo == null){
            return;
        }
        if(!StringUtil.isNotEmpty(loginInfo.get("password"))){
            return;
        }
        // This is the same literal that the reset screen refuses as a new password.
        if (loginInfo.get("password").equals("123456")) {
            SafetyTipsDialog dialog = new SafetyTipsDialog(FunctionActivity.this);
            dialog.setTitle("安全提示")
                    .setMessage("当前密码为初始密码，强度过低，为了您的账号安全，请修改密码。")
                    .setNegtive("修改密码")
                    .setOnClickBottomListener(new SafetyTipsDialog.OnClickBottomListener() {
                        @Override
                        public void onPositiveClick() {
                            dialog.dismiss();
                        }

                        @Override
                        public void onNegtiveClick() {
                            Intent intent = new Intent(FunctionActivity.this, PasswordChangeActivity.class);
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    })
                    .show();
        }

    }

    /**
     * 查询本地缓存的课堂数据，等待上课老师登录
     */
    private void startPing() {
        new LocalApiGetCache().GetCache("classInfo", new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {

                // Only code "0" is handled. Any other code leaves the dialog open until the user
                // retries or cancels.
                if ("0".equals(response.getCode())) {
                    Log.i("获取本节课课堂数据", response.getValue());
                    // "{}" means the teacher has not logged in yet. The cache is polled again only
                    // when Utils.isFastClick allows it; otherwise the dialog waits for the retry
                    // button.
                    if (response.getValue().equals("{}")) {
                        if (Utils.isFastClick())
                            startPing();
                    } else {
                        if (isRuning) {

                            String teacherId = null;
                            String teacherName = null;
                            String belongSchoolId = null;
                            String classId = null;
                            String className = null;
                            String subjectType = null;
                            String teacherIcon = null;
                            try {
                                Log.i("是否确认登录","是否确认登录");
                                // optString gives "" for missing keys. An empty or non-numeric
                                // teacherId makes parseInt throw NumberFormatException, which is
                                // caught. Then addListenering and the name and icon setters are
                                // skipped, but the dialog is still dismissed.
                                JSONObject jsonObject1 = new JSONObject(response.getValue());
                                teacherId = jsonObject1.optString("operateAccountNo");
                                teacherName = jsonObject1.optString("teacherName");
                                belongSchoolId = jsonObject1.optString("belongSchoolId");
                                classId = jsonObject1.optString("classId");
                                className = jsonObject1.optString("className");
                                subjectType = jsonObject1.optString("subjectType");
                                teacherIcon = jsonObject1.optString("teacherIcon");

                                // Parsing first means a bad teacher id stops before any server
                                // call is made.
                                CommonDatas.setTeacherAccount(Integer.parseInt(teacherId));
                                addListenering(teacherId, teacherName, belongSchoolId, classId, className, subjectType);

                                CommonDatas.setTeacherName(teacherName);
                                CommonDatas.setTeacherIcon(teacherIcon);
                            } catch (JSONException | NumberFormatException e) {
                                e.printStackTrace();
                            }
                            progress.dismiss();
                        }
                    }
                }
            }

            @Override
            public void onError(String msg) {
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
     * 录入旁听
     */
    private void addListenering(final String teacherId, final String teacherName, final String belongSchoolId, final String classId,final String className,final String subjectType) {
        // Sends the viewer's account, role and name together with the teacher, school, subject and
        // class taken from the cached class info.
        new AddListeningInfo().getData(CommonDatas.getAccountId(), belongSchoolId, CommonDatas.getRoleType(), CommonDatas.getUserName(), teacherId, subjectType, classId, new ApiCallback<AddListeningInfoResponse>() {
            @Override
            public void onSuccess(final AddListeningInfoResponse model) {
                // Shared listening state is stored before the self-check, so it is set even when
                // the viewer turns out to be the teacher.
                CommonDatas.setBelongSchoolId(belongSchoolId);
                CommonDatas.setListeningAccount(Integer.parseInt(teacherId));
                CommonDatas.setListeningSubjectType(subjectType);
                CommonDatas.setClassId(classId);
                CommonDatas.setListeningName(teacherName);

                // Compares the viewer's account id string with the teacher id string read from the
                // cache.
                if (CommonDatas.getAccountId().equals(teacherId)) {
                    ToastUtils.showShortToast("您是当前上课老师，不允许进入旁听");
                } else {
                    Constants.isListeningInfo = true;
                    Intent intent = new Intent(FunctionActivity.this, ListeningInfoActivity.class);
                    intent.putExtra("className",className);
                    // The listening id is taken from the first element of the response data.
                    intent.putExtra("listeningId",model.getData().get(0).getListeningId());
                    startActivity(intent);
                }

            }

            @Override
            public void onError(String msg) {
                showToast(msg);
            }

            @Override
            public void onFailure() {

            }
        });
    }


    @Override
    public void onAccountSecurityButtunClick() {
        // Menu callback for account security. It opens the password change screen.
        startActivity(new Intent(FunctionActivity.this, PasswordChangeActivity.class));
    }

    @Override
    public void onMyOrderButtunClick() {
        // Despite its name, this callback records the "network" event and opens NetworkActivity.
        MobclickAgent.onEvent(getApplicationContext(), "network");
        startActivity(NetworkActivity.class);
    }

    @Override
    public void onMyresetPasswdButtunClick() {
        // Despite its name, this callback opens IntegralShopActivity.
        MobclickAgent.onEvent(getApplicationContext(), "mall_goods");
        startActivity(IntegralShopActivity.class);
    }

    @Override
    public void onMyInfosButtunClick() {
        // Asks for confirmation before ending the session. Confirming signs off the analytics
        // profile, records the exit, then finishes and ends the process.
        final CollectDialog dialog = new CollectDialog(this);
        dialog.setTitle("示例学堂提示")
                .setMessage("是否退出示例学堂?")
                .setPositive("确定")
                .setNegtive("取消")
                .setSingle(false)
                .setError(false)
                .setOnClickBottomListener(new CollectDialog.OnClickBottomListener() {

                    @Override
                    public void onPositiveClick() {
                        //友盟统计 退出登录
                        MobclickAgent.onProfileSignOff();
                        MobclickAgent.onEvent(getApplicationContext(), "exitApp");
                        MobclickAgent.onKillProcess(getApplicationContext());
                        finish();
                        System.exit(0);
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegtiveClick() {
                        dialog.dismiss();
                    }
                }).show();
    }

    @Override
    public void onFeedbackButtunClick() {
        // Menu callback that opens the feedback screen.
        startActivity(FeedBackActivity.class);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is intercepted with the same exit confirmation. Returning true consumes the key, so
        // the activity is not finished by default.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            final CollectDialog dialog = new CollectDialog(this);
            dialog.setTitle("示例学堂提示")
                    .setMessage("是否退出示例学堂?")
                    .setPositive("确定")
                    .setNegtive("取消")
                    .setSingle(false)
                    .setError(false)
                    .setOnClickBottomListener(new CollectDialog.OnClickBottomListener() {

                        @Override
                        public void onPositiveClick() {
                            //友盟统计 退出应用
                            MobclickAgent.onEvent(getApplicationContext(), "exitApp");
                            MobclickAgent.onKillProcess(getApplicationContext());
                            finish();
                            System.exit(0);
                            dialog.dismiss();
                        }

                        @Override
                        public void onNegtiveClick() {
                            dialog.dismiss();
                        }
                    }).show();

            return true;
        }
        // Every key other than back keeps its default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables the listen hand-off when returning, for example from the class screen that
        // cleared it.
        isRuning = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistered here so EventBus no longer delivers LoginMsg to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because it starts an activity and finishes this one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void LoginEven(LoginMsg msg) {
        startActivity(new Intent(FunctionActivity.this, LoginActivity.class));
        finish();
    }
}
