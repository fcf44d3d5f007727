package com.norvario.education.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvario.education.R;
import com.norvario.education.httprequest.httpresponse.MySchoolInfoResponse;

import java.util.List;

/**
 * 微课包共享：勾选共享到的班级
 */
public class MicroShareDialog extends Dialog {
    private Button positiveBn;
    private Button negtiveBn;
    private TextView titleTv;
    private LinearLayout llClass;
    private String title;
    private String positive;
    private String negtive;
    /**
     * 当前学科下的班级
     */
    private List<MySchoolInfoResponse.DataBean.SchoolListBean.ClassGradeListBean.SubjectListBean.ClassListBean> mData;
    /**
     * 已共享的班级Id
     */
    private List<Integer> classList;
    public OnClickBottomListener onClickBottomListener;

    public interface OnClickBottomListener {
        void onPositiveClick();

        void onNegtiveClick();
    }

    public MicroShareDialog(Context context) {
        super(context, R.style.AlertDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_micro_share);
        setCanceledOnTouchOutside(false);
        titleTv = (TextView) findViewById(R.id.title);
        llClass = (LinearLayout) findViewById(R.id.ll_class);
        positiveBn = (Button) findViewById(R.id.positive);
        negtiveBn = (Button) findViewById(R.id.negtive);
        positiveBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onPositiveClick();
                }
            }
        });
        negtiveBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onNegtiveClick();
                }
            }
        });
        titleTv.setText(title);
        titleTv.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        positiveBn.setText(TextUtils.isEmpty(positive) ? "确定" : positive);
        negtiveBn.setText(TextUtils.isEmpty(negtive) ? "取消" : negtive);
        if (mData != null) {
            for (int i = 0; i < mData.size(); i++) {
                CheckBox checkBox = new CheckBox(getContext());
                checkBox.setText(mData.get(i).getClassName());
                checkBox.setTag(mData.get(i).getClassId());
                checkBox.setChecked(classList != null && classList.contains(mData.get(i).getClassId()));
                llClass.addView(checkBox);
            }
        }
    }

    /**
     * 勾选的班级Id，以“|”分隔
     */
    public String getClassId() {
        StringBuilder classId = new StringBuilder();
        for (int i = 0; i < llClass.getChildCount(); i++) {
            CheckBox checkBox = (CheckBox) llClass.getChildAt(i);
            if (checkBox.isChecked()) {
                classId.append(checkBox.getTag()).append("|");
            }
        }
        return classId.toString();
    }

    public MicroShareDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    public MicroShareDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public MicroShareDialog setPositive(String positive) {
        this.positive = positive;
        return this;
    }

    public MicroShareDialog setNegtive(String negtive) {
        this.negtive = negtive;
        return this;
    }

    public MicroShareDialog setData(List<MySchoolInfoResponse.DataBean.SchoolListBean.ClassGradeListBean.SubjectListBean.ClassListBean> data) {
        this.mData = data;
        return this;
    }

    public MicroShareDialog setClassList(List<Integer> classList) {
        this.classList = classList;
        return this;
    }
}
