package com.norvario.education.teacher.course;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvario.education.R;
import com.norvario.education.base.BaseActivity;
import com.norvario.education.entity.EventBusMsg;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.api.ApiUpdateAppend;
import com.norvario.education.httprequest.httpresponse.BaseResponse;
import com.norvario.education.utils.CommonDatas;

import org.greenrobot.eventbus.EventBus;

/**
 * 批注追加内容：老师修改学生追加的文字，保存后讨论列表用新文字替换原文字（EventBus 4005）
 */
public class RichTextAppendActivity extends BaseActivity {

    @BindView(R.id.et_rich_text)
    EditText etRichText;

    private String richText;
    private String answer;
    private int appendId;
    private int appraiseId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rich_text);
        ButterKnife.bind(this);
        richText = getIntent().getStringExtra("richText");
        answer = getIntent().getStringExtra("answer");
        appendId = getIntent().getIntExtra("appendId", 0);
        appraiseId = getIntent().getIntExtra("appraiseId", 0);
        etRichText.setText(richText);
    }

    @OnClick({R.id.tv_back, R.id.btn_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.btn_save:
                final String newText = etRichText.getText().toString();
                showLoading();
                new ApiUpdateAppend().getData(CommonDatas.getAccountId(), CommonDatas.getBelongSchoolId(), appendId, appraiseId,
                        answer.replace(richText, newText), new ApiCallback<BaseResponse>() {
                            @Override
                            public void onSuccess(BaseResponse model) {
                                hideLoading();
                                showToast("批注成功！！");
                                EventBus.getDefault().post(new EventBusMsg(4005, new String[]{appraiseId + "", appendId + "", richText, newText}));
                                finish();
                            }

                            @Override
                            public void onError(String msg) {
                                hideLoading();
                                showToast(msg);
                            }

                            @Override
                            public void onFailure() {
                                hideLoading();
                                showToast("批注失败");
                            }
                        });
                break;
            default:
                break;
        }
    }
}
