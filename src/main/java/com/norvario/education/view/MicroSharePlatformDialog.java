package com.norvario.education.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norvario.education.R;

/**
 * 分享微课：填写描述并选择分享平台
 */
public class MicroSharePlatformDialog extends Dialog {
    private TextView titleTv;
    private TextView messageTv;
    private EditText etRemark;
    private String title;
    private String message;
    public OnClickBottomListener onClickBottomListener;

    public interface OnClickBottomListener {
        void onShareWechatClick();

        void onShareWxcircleClick();

        void onShareQQClick();

        void onShareQzoneClick();
    }

    public MicroSharePlatformDialog(Context context) {
        super(context, R.style.AlertDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_micro_share_platform);
        titleTv = (TextView) findViewById(R.id.title);
        messageTv = (TextView) findViewById(R.id.message);
        etRemark = (EditText) findViewById(R.id.et_remark);
        titleTv.setText(title);
        messageTv.setText(message);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener == null) {
                    return;
                }
                switch (v.getId()) {
                    case R.id.tv_share_wechat:
                        onClickBottomListener.onShareWechatClick();
                        break;
                    case R.id.tv_share_wxcircle:
                        onClickBottomListener.onShareWxcircleClick();
                        break;
                    case R.id.tv_share_qq:
                        onClickBottomListener.onShareQQClick();
                        break;
                    case R.id.tv_share_qzone:
                        onClickBottomListener.onShareQzoneClick();
                        break;
                    default:
                        break;
                }
                dismiss();
            }
        };
        findViewById(R.id.tv_share_wechat).setOnClickListener(listener);
        findViewById(R.id.tv_share_wxcircle).setOnClickListener(listener);
        findViewById(R.id.tv_share_qq).setOnClickListener(listener);
        findViewById(R.id.tv_share_qzone).setOnClickListener(listener);
    }

    /**
     * 分享描述
     */
    public String getRemark() {
        return etRemark == null ? "" : etRemark.getText().toString();
    }

    public MicroSharePlatformDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public MicroSharePlatformDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public MicroSharePlatformDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }
}
