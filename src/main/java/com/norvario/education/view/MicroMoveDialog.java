package com.norvario.education.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.norvario.education.R;
import com.norvario.education.utils.EmptyUtils;

import java.util.List;

/**
 * 移动微课：选择目标微课包
 */
public class MicroMoveDialog extends Dialog {
    private Button positiveBn;
    private Button negtiveBn;
    private Spinner spinner_course;
    private TextView titleTv;
    private String title;
    private String positive;
    private String negtive;
    /**
     * 微课包名称与Id，下标一一对应
     */
    private List<String> packageNameList;
    private List<Integer> packageIdList;
    /**
     * 选中的目标微课包Id
     */
    private int toPackageId;
    public OnClickBottomListener onClickBottomListener;

    public interface OnClickBottomListener {
        void onPositiveClick();

        void onNegtiveClick();
    }

    public MicroMoveDialog(Context context) {
        super(context, R.style.AlertDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_dialog_layout);
        setCanceledOnTouchOutside(false);
        negtiveBn = (Button) findViewById(R.id.negtive);
        positiveBn = (Button) findViewById(R.id.positive);
        spinner_course = (Spinner) findViewById(R.id.spinner_course);
        titleTv = (TextView) findViewById(R.id.title);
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
        refreshView();
    }

    private void refreshView() {
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
            titleTv.setVisibility(View.VISIBLE);
        } else {
            titleTv.setVisibility(View.GONE);
        }
        positiveBn.setText(TextUtils.isEmpty(positive) ? "确定" : positive);
        negtiveBn.setText(TextUtils.isEmpty(negtive) ? "取消" : negtive);
        if (EmptyUtils.isEmpty(packageNameList)) {
            return;
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), R.layout.simple_spinner_item, packageNameList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_course.setAdapter(adapter);
        toPackageId = packageIdList.get(0);
        spinner_course.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                toPackageId = packageIdList.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    public MicroMoveDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    public MicroMoveDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public MicroMoveDialog setPositive(String positive) {
        this.positive = positive;
        return this;
    }

    public MicroMoveDialog setNegtive(String negtive) {
        this.negtive = negtive;
        return this;
    }

    public MicroMoveDialog setPackageNameList(List<String> packageNameList) {
        this.packageNameList = packageNameList;
        return this;
    }

    public MicroMoveDialog setPackageIdList(List<Integer> packageIdList) {
        this.packageIdList = packageIdList;
        return this;
    }

    public int getToPackageId() {
        return toPackageId;
    }
}
