package com.norvario.education.view.dialog;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norvario.education.R;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.api.ApiGenCode;
import com.norvario.education.httprequest.httpresponse.BaseResponse;

/**
 * The points shop's SMS check: "获取验证码" has a code sent to the account's phone, the code typed in
 * goes with the phone number to the caller, who has the server check it.
 */
public class MallValidationDialog extends BottomButtonDialog<MallValidationDialog, MallValidationDialog.OnClickBottomListener> {
    private String phone;
    private EditText etCode;
    private TextView tvGetCode;
    private CountDownTimer countDownTimer;

    public MallValidationDialog(Context context) {
        super(context, R.layout.dialog_mall_validation);
    }

    public MallValidationDialog setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    @Override
    protected void initView() {
        etCode = (EditText) findViewById(R.id.et_code);
        tvGetCode = (TextView) findViewById(R.id.tv_get_code);
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvGetCode.setText(millisUntilFinished / 1000 + "S");
            }

            @Override
            public void onFinish() {
                tvGetCode.setEnabled(true);
                tvGetCode.setText("获取验证码");
            }
        };
        tvGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvGetCode.setEnabled(false);
                new ApiGenCode().genCode(phone, new ApiCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse model) {
                        countDownTimer.start();
                    }

                    @Override
                    public void onError(String errorMsg) {
                        tvGetCode.setEnabled(true);
                        messageTv.setText(errorMsg);
                    }

                    @Override
                    public void onFailure() {
                        tvGetCode.setEnabled(true);
                    }
                });
            }
        });
    }

    @Override
    protected void refreshView() {
        super.refreshView();
        messageTv.setText("验证码将发送到手机：" + phone);
    }

    @Override
    protected void onPositive() {
        if (onClickBottomListener != null) {
            onClickBottomListener.onPositiveClick(etCode.getText().toString().trim(), phone);
        }
    }

    @Override
    protected void onNegtive() {
        if (onClickBottomListener != null) {
            onClickBottomListener.onNegtiveClick();
        }
    }

    @Override
    public void dismiss() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.dismiss();
    }

    public interface OnClickBottomListener {
        void onPositiveClick(String validateCode, String phone);

        void onNegtiveClick();
    }
}
