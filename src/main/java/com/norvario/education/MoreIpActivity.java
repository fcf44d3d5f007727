package com.norvario.education;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;

import com.norvario.education.base.BaseActivity;
import com.norvario.education.utils.CommonDatas;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

/**
 * 设置：后台地址与云主控机地址
 */
public class MoreIpActivity extends BaseActivity {

    @BindView(R.id.et_http_host)
    EditText etHttpHost;
    @BindView(R.id.ip_switch)
    Switch ipSwitch;
    @BindView(R.id.et_ip)
    EditText etIp;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_ip);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    public void initView() {
        etHttpHost.setText(CommonDatas.getHttpHost());
        ipSwitch.setChecked(CommonDatas.isCloudHost());
        etIp.setText(CommonDatas.getCloudHost());
        etIp.setEnabled(CommonDatas.isCloudHost());
        ipSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                etIp.setEnabled(isChecked);
            }
        });
    }

    @OnClick(R.id.btn_save)
    public void onViewClicked(View view) {
        CommonDatas.saveHttpHost(etHttpHost.getText().toString().trim());
        CommonDatas.setIsCloudHost(ipSwitch.isChecked());
        CommonDatas.saveCloudHost(etIp.getText().toString().trim());
        showToast("设置成功");
        finish();
    }
}
