/*
 * Builds a settings screen that reads and writes shared settings held in CommonDatas. It covers a
 * resolution choice with an auto-adjust toggle, a cloud-host switch with an address field and save
 * button, and, for one role type, commands to shut down or restart the local host machine.
 * onCreateView attaches each control's listener before restoring its stored value, so restoring
 * runs the same code a user change would. All clicks go through onViewClicked, which routes by
 * view id to confirmation dialogs, a single-choice picker or the address save. Shutdown and
 * restart go out through LocalApiProjectionScreen and report their results by toast and file log.
 */
package com.norvario.education.teacher.more;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.MaterialDialog;
import com.norvario.education.R;
import com.norvario.education.base.BaseFragment;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.httpresponse.BaseResponse;
import com.norvario.education.httprequest.localapi.LocalApiProjectionScreen;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.Constants;
import com.norvario.education.utils.LogUtils;
import com.norvario.education.utils.StringUtil;
import com.norvario.education.utils.ToastUtils;
import com.norvario.education.view.CollectDialog;
import com.norvario.education.view.RoundTextView;
import com.norvario.education.view.RoundViewDelegate;

public class MoreFragment extends BaseFragment {

    /**
     * Holds the ButterKnife binding made in onCreateView; onDestroyView releases it.
     */
    Unbinder unbinder;
    @BindView(R.id.close)
    Button mBtClose;
    @BindView(R.id.reBoot)
    Button mBtReboot;
    @BindView(R.id.reBoot_close)
    RelativeLayout mRlReBootAndClose;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_qxd)
    TextView mTvQxd;
    @BindView(R.id.cb_adjust)
    CheckBox mCbAdjust;
    @BindView(R.id.rl_setting)
    RelativeLayout mRlSetting;
    @BindView(R.id.et_ip)
    EditText mEtIp;
    @BindView(R.id.tv_btn_ok)
    RoundTextView tvBtnOk;
    @BindView(R.id.ll_ip_edit)
    LinearLayout llIpEdit;
    @BindView(R.id.ip_switch)
    Switch ipSwitch;
    @BindView(R.id.tv_3)
    TextView mTv3;
    @BindView(R.id.iv_web)
    ImageView ivWeb;
    /**
     * Display labels for the resolution setting. The stored resolution is used directly as an
     * index into this array, so it must be 0, 1 or 2. The picker stores its chosen position back
     * as that index.
     */
    private String[] mQxdTitle={"标清","高清","超清"};
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across configuration changes, but the views are still rebuilt each
        // time, so all view setup lives in onCreateView.
        setRetainInstance(true);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.new_more_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The settings panel and the shutdown/restart panel are made visible only for role type
        // "A02" while Constants.isListeningInfo is false; in every other case they keep the
        // visibility the layout gives them.
        if ("A02".equals(CommonDatas.getRoleType()) && !Constants.isListeningInfo) {
            mRlSetting.setVisibility(View.VISIBLE);
            mRlReBootAndClose.setVisibility(View.VISIBLE);
        }
        // Registered before setChecked below, so restoring the stored value runs this listener
        // whenever that value differs from the checkbox's initial state. While auto adjust is on,
        // the resolution label is disabled and cannot be picked by hand.
        mCbAdjust.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                CommonDatas.setAutoAdjust(isChecked);
                mTvQxd.setEnabled(!isChecked);
            }
        });
        // Example: a stored resolution of 1 shows the second label; any value outside 0 to 2
        // throws here.
        mTvQxd.setText(mQxdTitle[CommonDatas.getResolution()]);
        mCbAdjust.setChecked(CommonDatas.getAutoAdjust());

        // Turning the switch on shows and enables the address editor. Turning it off hides the
        // editor, passes null for all four local host values and asks the user by toast to restart
        // the app.
        ipSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                llIpEdit.setVisibility(isChecked ? View.VISIBLE : View.GONE);

                CommonDatas.setIsCloudHost(isChecked);
                mEtIp.setEnabled(isChecked);

                if (!isChecked) {
                    CommonDatas.setLocalHostIpAndRtmpAddress(null, null, null, null);
                    showToast("请重启APP搜索本地主控机！");
                }

                if (isChecked) {
                    // With the switch on, the OK button's state comes from the saved cloud host
                    // alone. A saved value gives solid green and an enabled button; an empty one
                    // gives the same green with an 0x80 alpha prefix and a disabled button. The
                    // text watcher below refines this as the user types.
                    RoundViewDelegate delegate = tvBtnOk.getDelegate();



                    if (StringUtil.isNotEmpty(CommonDatas.getCloudHost())){
                        delegate.setBackgroundColor(Color.parseColor("#22ad7e"));
                        tvBtnOk.setEnabled(true);
                    }else {
                        delegate.setBackgroundColor(Color.parseColor("#8022ad7e"));
                        tvBtnOk.setEnabled(false);
                    }
                }
            }
        });
        // Restores the switch after its listener is attached. CompoundButton notifies only on an
        // actual change, so the listener runs here only if the stored flag differs from the
        // initial state; that is why the next line also sets the field's enabled state directly.
        ipSwitch.setChecked(CommonDatas.isCloudHost());
        mEtIp.setEnabled(CommonDatas.isCloudHost());
        mEtIp.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                RoundViewDelegate delegate = tvBtnOk.getDelegate();
                // The button stays enabled if either the typed text or the already saved host is
                // non-empty. Example: with the saved host empty and the field cleared, the button
                // is disabled. With a saved host present and the field cleared, it stays enabled,
                // and tapping it then saves an empty host.
                if (StringUtil.isNotEmpty(s.toString()) || StringUtil.isNotEmpty(CommonDatas.getCloudHost())) {
                    delegate.setBackgroundColor(Color.parseColor("#22ad7e"));
                    tvBtnOk.setEnabled(true);
                } else {
                    delegate.setBackgroundColor(Color.parseColor("#8022ad7e"));
                    tvBtnOk.setEnabled(false);
                }
            }
        });
        // Set last, after the watcher is attached, so filling in the saved host also runs
        // afterTextChanged and sets the button state.
        mEtIp.setText(CommonDatas.getCloudHost());
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views; this is needed because the retained fragment outlives each
        // view hierarchy.
        unbinder.unbind();
    }

    /**
     * One handler for all bound clicks, dispatched by view id.
     */
    @OnClick({R.id.close, R.id.tv_btn_ok, R.id.reBoot, R.id.tv_qxd,R.id.iv_web})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.close:
                final CollectDialog dialog = new CollectDialog(getActivity()); //定义上下文，进行初始化
                dialog.setTitle("提示")                                      //标题
                        .setMessage("确认关机吗?")                             //提示语
                        .setPositive("确定")
                        .setNegtive("取消")
                        .setSingle(false)
                        .setError(false)
                        .setOnClickBottomListener(new CollectDialog.OnClickBottomListener() {  //按钮点击事件
                            @Override
                            public void onPositiveClick() {
                                // Runs only after the user confirms. It sends command code "13"
                                // with an identifier of the form accountId_userName; for example,
                                // account 42 and user li give "42_li". The dialog is dismissed
                                // right away without waiting for the reply, and onSuccess, onError
                                // and onFailure each report by toast and write a file log line.
                                new LocalApiProjectionScreen().ProjectionScreen("13", "", ""
                                        , CommonDatas.getAccountId() + "_" + CommonDatas.getUserName(), new ApiCallback<BaseResponse>() {
                                            @Override
                                            public void onSuccess(BaseResponse response) {
                                                ToastUtils.showShortToast("" + response.getMessage());
                                                LogUtils.file("关闭课堂主控服务器成功");
                                            }

                                            @Override
                                            public void onError(String message) {
                                                ToastUtils.showShortToast(message);
                                                LogUtils.file("关闭课堂主控服务器错误，错误信息：" + message + "\r\n");
                                            }

                                            @Override
                                            public void onFailure() {
                                                ToastUtils.showShortToast("连接主控机失败");
                                                LogUtils.file("关闭课堂主控服务器错误，错误信息：onFailure\r\n");
                                            }
                                        });
                                dialog.dismiss();
                            }

                            @Override
                            public void onNegtiveClick() {
                                dialog.dismiss();
                            }
                        }).show();
                break;
            case R.id.reBoot:
                // Restart uses a plain AlertDialog, which closes itself on either button. Its
                // confirm button sends command code "12" with the same accountId_userName
                // identifier, and its cancel button does nothing else.
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                alertDialog.setTitle("确认重启吗？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                new LocalApiProjectionScreen().ProjectionScreen("12", "", ""
                                        , CommonDatas.getAccountId() + "_" + CommonDatas.getUserName(), new ApiCallback<BaseResponse>() {
                                            @Override
                                            public void onSuccess(BaseResponse response) {
                                                ToastUtils.showShortToast("" + response.getMessage());
                                                LogUtils.file("重启课堂主控服务器成功:\r\n");
                                            }

                                            @Override
                                            public void onError(String message) {
                                                ToastUtils.showShortToast(message);
                                                LogUtils.file("重启课堂主控服务器失败:" + message + "\r\n");
                                            }

                                            @Override
                                            public void onFailure() {
                                                ToastUtils.showShortToast("连接主控机失败");
                                                LogUtils.file("重启课堂主控服务器失败:onFailure\r\n");
                                            }
                                        });
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                            }
                        })
                        .show();
                break;
            case R.id.tv_qxd:
                 // Opens a single-choice list preselected at the stored resolution. A choice
                 // stores its position as the new resolution and shows its label, so the list
                 // order must match mQxdTitle.
                 new MaterialDialog.Builder(getContext())
                        .items(mQxdTitle)
                        .itemsCallbackSingleChoice(CommonDatas.getResolution(), new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                CommonDatas.setResolution(which);
                                mTvQxd.setText(text);

                                return false;
                            }
                        })
                        .title("选择清晰度")
                        .show();

                break;
            case R.id.tv_btn_ok:
                // Stores the field text as the cloud host. An empty field stores an empty string,
                // after which the OK button is enabled only while new text is present.
                if (StringUtil.isNotEmpty(mEtIp.getText().toString())) {
                    CommonDatas.saveCloudHost(mEtIp.getText().toString());
                } else {
                    CommonDatas.saveCloudHost("");
                }
                ToastUtils.showShortToast("设置成功");
                break;
            default:
                break;
        }
    }
}
