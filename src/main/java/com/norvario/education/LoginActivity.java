/*
 * A student-only login screen. On creation it checks runtime permissions and the "don't keep
 * activities" developer setting, then refills saved credentials and starts searching for a
 * classroom control host. The search probes port 9090 on a configured or derived address and, on
 * failure, sweeps the device's address range, storing the first reply's host as the stream and API
 * base. A login sends the MD5-hashed password, and only a student role continues to
 * PreviewActivity. The shared OkHttp builder, the cancel flag and the progress dialog tie the
 * search, the dialog buttons and onDestroy together.
 */
package com.norvario.education;

import android.Manifest;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.umeng.analytics.MobclickAgent;
import com.norvario.education.base.BaseActivity;
import com.norvario.education.entity.LoginMsg;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.api.ApiCheckUsrLogin;
import com.norvario.education.httprequest.httpresponse.LoginResponse;
import com.norvario.education.imageloader.ImageLoader;
import com.norvario.education.preview.PreviewActivity;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.Constants;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.FastClickUtil;
import com.norvario.education.utils.LogUtils;
import com.norvario.education.utils.MD5Util;
import com.norvario.education.utils.NetworkUtil;
import com.norvario.education.utils.StringUtil;
import com.norvario.education.utils.ToastUtils;
import com.norvario.education.utils.Utils;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends BaseActivity {

  @BindView(R.id.btn_login) Button btnLogin;
  @BindView(R.id.cb_save_password) CheckBox cbSavePassword;
  @BindView(R.id.et_user_name) EditText etUserName;
  @BindView(R.id.et_user_password) EditText etUserPassword;
  @BindView(R.id.iv_cancel) ImageView ivCancel;
  @BindView(R.id.iv1) ImageView mIv1;
  @BindView(R.id.iv_wifi) ImageView ivWifi;
  @BindView(R.id.tv_wifi) TextView tv_wifi;
  @BindView(R.id.tv_netword) TextView tv_netword;
  @BindView(R.id.tv_ip) TextView tv_ip;
  @BindView(R.id.cb_show_pwd) CheckBox mCbShowPwd;
  @BindView(R.id.forgot_password) TextView forgot_password;
  @BindView(R.id.tv_agreement) TextView mTvAgreement;
  @BindView(R.id.student_vip) ImageView student_vip;
  @BindView(R.id.iv_user_pic) ImageView ivUserPic;
  @BindView(R.id.version_name) TextView tvVersionName;
  /**
   * Built once in initView and reused; clients built from one OkHttp builder share its dispatcher,
   * so cancelTag on a freshly built client still reaches calls started from an earlier one.
   */
  private OkHttpClient.Builder builder;
  private MaterialDialog progress;
  /**
   * Set by the dialog's cancel button and by onDestroy; the fallback scan checks it before issuing
   * each probe.
   */
  private boolean isCancle = false;
  /**
   * Taps on the version label counted inside the current three-second window; seven taps open an
   * external activity.
   */
  private int showControl = 0;
  /**
   * True while no three-second tap window is open; the first tap clears it and schedules the
   * reset.
   */
  private boolean flag = true;

  /**
   * Views are bound and the EventBus subscription made before initView runs, because initView and
   * the LoginMsg handler both touch the bound fields.
   */
  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_login);
    ButterKnife.bind(this);
    EventBus.getDefault().register(this);
    checkMyPermission();
    initDatas();
    initView();
    // Utils.getIPAddress is called twice here; the label shows "IP: " plus the address, or stays
    // blank when the address is empty.
    if (StringUtil.isNotEmpty(Utils.getIPAddress(getApplicationContext())))
      tv_ip.setText("IP: " + Utils.getIPAddress(getApplicationContext()));
    else tv_ip.setText("");
  }
  /**
   * Reads the global ALWAYS_FINISH_ACTIVITIES setting (0 when absent); only the value 1 triggers
   * the warning.
   */
  private void initDatas() {
    if (Settings.Global.getInt(getContentResolver(), Settings.Global.ALWAYS_FINISH_ACTIVITIES, 0) == 1) {
       Dialog dialog = new AlertDialog.Builder(this).setMessage
        ("由于您已开启'不保留活动',导致程序部分功能无法正常使用.我们建议您点击'设置'按钮,在'开发者选项'中关闭'不保留活动'功能.").setNegativeButton("取消", new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          //退出
          finish();
          // The negative button finishes the activity first, then closes the dialog.
          dialog.dismiss();
        }
      }).setPositiveButton("设置", new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          // Opens the system developer-options screen so the user can turn the setting off.
          Intent intent = new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
          startActivity(intent);
        }
      }).create();
      // Non-cancelable, so back or an outside touch cannot close it; the user has to pick one of
      // the two buttons.
      dialog.setCancelable(false);
      dialog.show();
    }
  }
  /**
   * Sets up the HTTP timeouts before pingControl, because the search requests build their clients
   * from this builder.
   */
  @Override public void initView() {
    builder = new OkHttpClient.Builder();
    builder.readTimeout(60 * 1000, TimeUnit.MILLISECONDS);
    builder.writeTimeout(60 * 1000, TimeUnit.MILLISECONDS);
    // A 3 s connect timeout keeps each probe of an unreachable address short, while reads and
    // writes may take up to 60 s.
    builder.connectTimeout(3 * 1000, TimeUnit.MILLISECONDS);
    pingControl();
    if (StringUtil.isNotEmpty(CommonDatas.getIconUrl()))
      ImageLoader.getInstace().loadCircleImg(getApplicationContext(), ivUserPic, CommonDatas.getIconUrl());//显示圆形头像
     else ImageLoader.getInstace().loadCircleImg(getApplicationContext(), ivUserPic, "");
    // A saved map fills both fields only when it holds a non-empty loginName and password; in that
    // case it also ticks "save password" and marks the login button selected.
    HashMap<String, String> loginInfo = CommonDatas.getLoginInfo();
    if (loginInfo != null) {
      if (!TextUtils.isEmpty(loginInfo.get("loginName")) && !TextUtils.isEmpty(loginInfo.get("password"))) {
        etUserName.setText(loginInfo.get("loginName"));
        etUserPassword.setText(loginInfo.get("password"));
        cbSavePassword.setChecked(true);
        btnLogin.setSelected(true);
      }
    } else {
      // The bare saved login name is used only when no login-info map exists at all.
      if (!TextUtils.isEmpty(CommonDatas.getLoginName())) {
        etUserName.setText(CommonDatas.getLoginName());
      }
    }
    // One-shot flag: when set, the password field is cleared and the flag is reset to false, so
    // later openings keep the saved password.
    if (CommonDatas.getPassWord()) {
      etUserPassword.setText("");
      CommonDatas.setPassWord(false);
    }
    tvVersionName.setText("V " + Utils.getLocalVersionName());
    mTvAgreement.setText(getAgreementText());
    //设置显示密码或者隐藏密码
    mCbShowPwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
          // 显示为普通文本
          etUserPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
          // 显示为密码形式
          etUserPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
      }
    });
    // Applied before the watcher is added, so typed spaces and newlines never reach
    // afterTextChanged.
    setEditTextInputSpace(etUserPassword);
    etUserPassword.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }
      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

      }
      @Override public void afterTextChanged(Editable s) {
        if (s != null) {
          // The selected state needs a non-empty password and a non-empty user name. Only the
          // password field has a watcher, so editing just the name does not update it.
          btnLogin.setSelected(!TextUtils.isEmpty(s.toString()) && !TextUtils.isEmpty(etUserName.getText().toString()));
          if (!TextUtils.isEmpty(s.toString())) {
            ivCancel.setVisibility(View.VISIBLE);
          } else {
            ivCancel.setVisibility(View.GONE);
          }
        }
      }
    });
    // The VIP code from the last login picks the badge: S01 and S02 show different icons, S00
    // hides it, and any other code leaves the view as it is.
    switch (CommonDatas.getVip()) {
      case "S01":
        student_vip.setVisibility(View.VISIBLE);
        student_vip.setBackgroundResource(R.mipmap.icon_vip);
        break;
      case "S00":
        //免费
        student_vip.setVisibility(View.GONE);
        break;
      case "S02":
        student_vip.setVisibility(View.VISIBLE);
        student_vip.setBackgroundResource(R.mipmap.icon_vips);
        break;
      default:
        break;
    }
  }
  private SpannableString getAgreementText() {
    String text8="登录表示同意相关";//8
    String text6="和";
    String text5="《服务协议》";
    // Span offsets come from the piece lengths. The 8-character prefix puts the first link at [8,
    // 14), the 6 characters of 《服务协议》. Skipping the 1-character 和 starts the second link at 15 and
    // runs it to the end, 21.
    String str= "登录表示同意相关" + "《服务协议》和《隐私政策》";
    SpannableString mSpannableString= new SpannableString(str);
    // Both links open the same StealthPolicyActivity and draw in the button text colour with an
    // underline.
    mSpannableString.setSpan(new ClickableSpan() {
      @Override public void onClick(@NonNull View widget) {
        startActivity(StealthPolicyActivity.class);
      }
      @Override public void updateDrawState(@NonNull TextPaint ds) {
        ds.setColor(getResources().getColor(R.color.new_btn_text_color));// 设置文本颜色
        ds.setUnderlineText(true);// 显示下划线
      }
    }, text8.length(), (text8+text5).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    mSpannableString.setSpan(new ClickableSpan() {
      @Override public void onClick(@NonNull View widget) {
        startActivity(StealthPolicyActivity.class);
      }
      @Override public void updateDrawState(@NonNull TextPaint ds) {
        ds.setColor(getResources().getColor(R.color.new_btn_text_color));// 设置文本颜色
        ds.setUnderlineText(true);// 显示下划线
      }
    }, (text8+text5+text6).length(), str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    return mSpannableString;
  }
  /**
   * 禁止EditText输入空格
   *
   * @param editText 设置editText
   */
  public static void setEditTextInputSpace(EditText editText) {
    // Only an insertion that is exactly one space or one newline is dropped; returning null keeps
    // any other input, including pasted text that contains spaces.
    InputFilter filter = new InputFilter() {
      @Override public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (source.equals(" ") || source.toString().contentEquals("\n")) return "";
        else return null;
      }
    };
    // setFilters replaces the field's whole filter array with this single filter.
    editText.setFilters(new InputFilter[]{ filter });
  }
  /**
   * Runs the control-host search only while a network is available; otherwise it just shows a
   * toast and opens no dialog.
   */
  private void pingControl() {
    if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
      progress = new MaterialDialog.Builder(this).customView(R.layout.dialog_search_loading, false).build();
      progress.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
      TextView mTv = (TextView) progress.getCustomView().findViewById(R.id.tv);
      mTv.setText("搜索主控机中...");
      progress.getCustomView().findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          // The flag stops the fallback loop from issuing more probes, and cancelTag aborts
          // requests tagged with the application context.
          isCancle = true;
          OkGo.cancelTag(builder.build(), getApplicationContext());
          progress.dismiss();
        }
      });
      progress.getCustomView().findViewById(R.id.btn_retry).setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          // The fast-click guard keeps repeated taps from starting overlapping searches.
          if (Utils.isFastClick()) {
            startPing();
            showToast("开始重试..");
          }
        }
      });
      // The dialog can't be dismissed by back or an outside touch, so it closes only through
      // cancel, a successful probe or onDestroy.
      progress.setCancelable(false);
      progress.show();
      LogUtils.file("Search localhost control start" + System.currentTimeMillis());
      startPing();
    } else {
      ToastUtils.showShortToast("当前无网络连接！");
    }
  }
  private void startPing() {
    // The cloud host, when enabled, replaces the stored local host IP; both are probed on port
    // 9090.
    String local = "http://" + CommonDatas.getLocalHostIP() + ":9090"; //192.168.10.44
    if (CommonDatas.isCloudHost()) local = "http://" + CommonDatas.getCloudHost() + ":9090";
    else {
      int sub = CommonDatas.getLocalHostIP().length() >= Utils.getIp(getApplicationContext()).length() ? Utils.getIp(getApplicationContext()).length() : CommonDatas.getLocalHostIP().length();
      if (!Utils.getIp(getApplicationContext()).equals(CommonDatas.getLocalHostIP().substring(0, sub)))
        local = "http://" + Utils.getIp(getApplicationContext()) + "68:9090";
    }
    LogUtils.file("local" + local);
    Log.i("local", local);
    // Each request is tagged with the application context, so the cancel button and onDestroy can
    // abort it with OkGo.cancelTag.
    GetRequest<String> getRequest = (GetRequest<String>) ((GetRequest) OkGo.get(local).client(builder.build())).tag(getApplicationContext());
    getRequest.execute(new StringCallback() {
      @Override public void onSuccess(Response<String> response) {
        // The answering host, not the probed string, is stored as the API base on 8080 and as the
        // RTMP and HTTP live-stream addresses on port 1395.
        Constants.isClassroom = true;
        String host = response.getRawResponse().request().url().host();
        CommonDatas.setLocalHostIpAndRtmpAddress("http://" + host + ":8080/", host, "rtmp://" + host + ":1395/mylive/rtmpstream",
          "http://" + host + "/live?port=1395&app=mylive&stream=rtmpstream");
        hideLoading();
        progress.dismiss();
        LogUtils.file(response.getRawResponse().request().url().host());
      }
      // On failure the flag is cleared, then a probe goes to each suffix 1 to 253 appended to the
      // Utils.getIp string.
      @Override public void onError(Response<String> response) {
        super.onError(response);
        LogUtils.file("主控机连接失败");
        Constants.isClassroom = false;
        String ipSub = Utils.getIp(getApplicationContext());
          for (int i = 1; i < 254; i++) {
          // The probes run asynchronously, so this check only stops probes not yet issued; ones
          // already sent keep running until cancelTag aborts them.
          if (isCancle) break;
          LogUtils.file("http://" + ipSub + i + ":9090");
          final GetRequest<String> getRequestIon = (GetRequest<String>) ((GetRequest) OkGo.get("http://" + ipSub + i + ":9090")
            .client(builder.build())).tag(getApplicationContext());
          // Only success is handled, so a silent address is ignored. If several hosts answer, each
          // success overwrites the stored addresses, and the last reply is the one kept.
          getRequestIon.execute(new StringCallback() {
            @Override public void onSuccess(Response<String> response) {
              Response<String> rawResponse = response;
              LogUtils.file("主控机连接成功" + rawResponse.getRawResponse().request().url().host());
              String host = rawResponse.getRawResponse().request().url().host();
              CommonDatas.setLocalHostIpAndRtmpAddress("http://" + host + ":8080/", host, "rtmp://" + host + ":1395/mylive/rtmpstream",
                "http://" + host + "/live?port=1395&app=mylive&stream=rtmpstream");
              hideLoading();
              Constants.isClassroom = true;
              progress.dismiss();
            }
          });
        }
      }
    });
  }
  /**
   * Marks the search cancelled and aborts its tagged requests so late callbacks don't act after
   * the activity is gone; the EventBus subscription from onCreate is released here.
   */
  @Override protected void onDestroy() {
    if (progress != null) progress.dismiss();
    EventBus.getDefault().unregister(this);
    isCancle = true;
    OkGo.cancelTag(builder.build(), getApplicationContext());
    super.onDestroy();
  }
  /**
   * One handler serves every clickable view, dispatching on the view id.
   */
  @OnClick({
          R.id.forgot_password,
          R.id.tv_wifi, R.id.tv_netword, R.id.tv_agreement, R.id.iv_cancel,
          R.id.btn_login, R.id.version_name })
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.btn_login:  // 登录
        // A tap that lands too soon after the last one is ignored, so double taps don't send two
        // logins.
        if (FastClickUtil.isFastClick()) {
          return;
        }
        // Both fields are trimmed before the empty check and before they are sent.
        if (TextUtils.isEmpty(etUserName.getText().toString().trim()) || TextUtils.isEmpty(etUserPassword.getText().toString().trim())) {
          showToast("用户名或密码不能为空！");
        } else {
          //开始登录
          showLoading();
          LogUtils.file("开始登录");
          userLogin(etUserName.getText().toString().trim(), etUserPassword.getText().toString().trim());
        }
        break;
      case R.id.iv_cancel:
        etUserPassword.setText("");
        break;
      case R.id.tv_wifi:
        MobclickAgent.onEvent(getApplicationContext(), "Wifi");
        //跳转到wifi列表界面
        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
        break;
      case R.id.tv_netword:
        MobclickAgent.onEvent(getApplicationContext(), "network");
        //跳转到网络列表界面
        startActivity(NetworkActivity.class);
        break;
      case R.id.forgot_password:
        //重置密码
        startActivity(ForgotPasswordActivity.class);
        break;
      case R.id.version_name:
        // The first tap opens a three-second window; the Runnable then restores flag and zeroes
        // the count, so seven taps must fall inside that window.
        showControl = showControl + 1;
        if (flag) {
          flag = false;
          Handler handler = new Handler();
          handler.postDelayed(new Runnable() {
            @Override public void run() {
              flag = true;
              showControl = 0;
            }
          }, 3000);
        }
        if (showControl == 7) {
          // The exception is caught and only printed, so a missing target activity doesn't crash
          // the login screen.
          try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            ComponentName cmp = new ComponentName("dev.romdev.com.m2pad", "dev.romdev.com.m2pad.MainActivity");
            intent.setComponent(cmp);
            startActivity(intent);
            showControl = 0;
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
        break;
      case R.id.tv_agreement:
        startActivity(StealthPolicyActivity.class);
        break;
    }
  }
  /**
   * 用户登录
   */
  private void userLogin(final String loginName, final String userPassword) {
    // Credentials are saved before the request, whatever the result: the password only when "save
    // password" is ticked, otherwise just the name with a null password.
    if (cbSavePassword.isChecked()) {
      CommonDatas.setLoginInfo(loginName, userPassword);
    } else {
      CommonDatas.setLoginName(loginName);
      CommonDatas.setLoginInfo(loginName, null);
    }
    // The server receives the uppercase MD5 hex of the UTF-8 password, not the plain text.
    String passwordLogin = MD5Util.MD5Encode(userPassword, "UTF-8").toUpperCase();
    ApiCheckUsrLogin mApiGetVideoBusinessList = new ApiCheckUsrLogin();
    mApiGetVideoBusinessList.Login(loginName, passwordLogin, "S02", new ApiCallback<LoginResponse>() {
      @Override public void onSuccess(LoginResponse model) {
        // Every later step reads only the first element of the data list.
        if (EmptyUtils.isEmpty(model.getData())) {
          ToastUtils.showShortToast("登录失败，数据为空！");
          hideLoading();
          return;
        }
        //处理VIP  根据后台辅导培优同一返回字段，S00 免费用户  S01 高级VIP   无字段不处理
        if (StringUtil.isNotEmpty(model.getData().get(0).getVipStatus())) {
          CommonDatas.setVip(model.getData().get(0).getVipStatus());
        }
        LoginResponse.DataBean.LoginInfoVoBean.UsrInfoBean usrInfoBean = model.getData().get(0).getLoginInfoVo().getUsrInfo();
        hideLoading();
        Intent intent = new Intent();
        // With an empty role type the loading indicator is hidden and nothing else happens: no
        // toast and no navigation.
        if (StringUtil.isNotEmpty(usrInfoBean.getRoleType())) {
          String roleType = usrInfoBean.getRoleType();
          switch (roleType) {
            // Only role A03 is accepted. It records the account with analytics, stores the profile
            // fields, resets eye-care mode, opens PreviewActivity and finishes this screen.
            case "A03"://学生
              showToast("登录成功");
              CommonDatas.setPhoneNo(usrInfoBean.getPhoneNo());
              LogUtils.i("手机号：", usrInfoBean.getPhoneNo());
              //用户账号，设置后，之后该设备的所有事件会关联上该ID
              MobclickAgent.onProfileSignIn(String.valueOf(usrInfoBean.getAccountNo()));
              MobclickAgent.onEvent(getApplicationContext(), "login");
              //登录日志
              LogUtils.file("登录成功");
              //设置用户头像
              CommonDatas.setIconUrl(usrInfoBean.getIconUrl());
              //设置地区
              CommonDatas.setAreaCode(usrInfoBean.getAreaCode());
              CommonDatas.saveAccountIdAndRoleType(usrInfoBean.getAccountNo() + "", usrInfoBean.getRoleType());
              //设置用户userName
              CommonDatas.saveUserName(usrInfoBean.getUserName());
              Constants.SOURCE = "I01";
              //重置护眼模式
              CommonDatas.setEyecare(false);
              Constants.areaCode = usrInfoBean.getAreaCode();
              //保存用户信息
              CommonDatas.saveAccountIdAndRoleType(usrInfoBean.getAccountNo() + "", usrInfoBean.getRoleType());
              CommonDatas.saveUserName(usrInfoBean.getUserName());
              intent.setClass(LoginActivity.this, PreviewActivity.class);
              // The plain-text password, not the hash, is passed on to the next screen.
              intent.putExtra("password", userPassword);
              startActivity(intent);
              finish();
              break;
            // Any other role stays on this screen with a prompt to use a student account.
            default:
              showToast("请输入学生帐号");
              break;
          }
        }
      }
      @Override public void onError(String error) {
        hideLoading();
        showToast(error);
        LogUtils.file("登录失败" + error);
      }
      @Override public void onFailure() {
        hideLoading();
        showToast("网络错误，登录失败！");
        LogUtils.file("网络错误，登录失败！");
      }
    });
  }
  @Override public void onBackPressed() {
    // Saves credentials the same way as userLogin, so the fields are remembered when leaving by
    // back.
    if (cbSavePassword.isChecked()) {
      CommonDatas.setLoginInfo(etUserName.getText().toString().trim(), etUserPassword.getText().toString().trim());
    } else {
      CommonDatas.setLoginName(etUserName.getText().toString().trim());
      CommonDatas.setLoginInfo(etUserName.getText().toString().trim(), null);
    }
    super.onBackPressed();
  }
  private void checkMyPermission() {
    if ((ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
      && (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED)
      && (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
            && (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)
              && (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
      // Only when all five permissions are already granted is the log directory set at once;
      // otherwise that waits for the request result.
      LogUtils.getConfig().setDir(Constants.LOG_PATH);
    } else {
      // Request code 1101 links this request to onRequestPermissionsResult.
      ActivityCompat.requestPermissions(this, new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.READ_PHONE_STATE
      }, 1101);
    }
  }
  @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    switch (requestCode) {
      case 1101:
        boolean allGranted = true;
        // A single denial marks the request failed; an empty results array leaves allGranted true,
        // so the log directory is still set.
        for (int result : grantResults) if (result != PackageManager.PERMISSION_GRANTED) allGranted = false;
        if (!allGranted) {
          showToast("请设置必须的应用权限，否则将会导致运行异常！");
        } else {
          LogUtils.getConfig().setDir(Constants.LOG_PATH);
        }
        break;
    }
  }
  /**
   * The back key finishes the activity and then ends the whole process, and the event is reported
   * as handled.
   */
  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    //确认退出判断键盘按下
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      //退出
      finish();
      System.exit(0);
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }
  /**
   * Runs on the main thread when a LoginMsg is posted, clearing the password field; it receives
   * events only between the register in onCreate and the unregister in onDestroy.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void LoginEven(LoginMsg event) {
    etUserPassword.setText("");
  }
}
