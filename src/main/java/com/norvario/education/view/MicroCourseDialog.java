/*
 * Shows a dialog where the user picks a course from a spinner, then confirms or cancels. The
 * caller sets the data, title and button labels through chainable setters and then shows it.
 * onCreate finds the views, refreshView applies those settings and fills the spinner, and
 * initEvent connects the buttons. Picking a course stores its teaching, system and related course
 * ids, which the caller reads through the getters. Both buttons only call OnClickBottomListener
 * and leave dismissing to it.
 */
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
import com.norvario.education.httprequest.httpresponse.GetCourseInfoResponse;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class MicroCourseDialog extends Dialog {
    /**
     * 确定按钮
     */
    private Button positiveBn;
    /**
     * 取消按钮
     */
    private Button negtiveBn;
    /**
     * 选择课程
     **/
    private Spinner spinner_course;
    /**
     * 是否只有确定按钮
     */
    private boolean isSingle = false;
    private TextView titleTv;
    private String title;
    /**
     * 课程包Id
     */
    private int toPackageId;
    /**
     * 课程包Name
     */
    private String name;
    /**
     * 课程包数据
     */
    private List<GetCourseInfoResponse.DataBean> mData;

    /**
     * 选中课程Id
     **/
    private int tchCourseId;
    /**
     * 选中系统课程Id
     **/
    private int sysCourseId;
    /**
     * 选中关联课程Id
     **/
    private int relationSeqId;
    /**
     * 确定按钮文字
     */
    private String positive;
    /**
     * 取消按钮文字
     */
    private String negtive;
    /**
     * Rebuilt on each refresh; spinner position i names getData().get(i).
     */
    private ArrayList<String> courseNameList;

    public MicroCourseDialog(Context context) {
        super(context, R.style.AlertDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_dialog_layout);
        // A touch outside no longer closes the dialog; the back key still cancels it, because a
        // Dialog is cancelable by default.
        setCanceledOnTouchOutside(false);
        // initView must run first, because refreshView and initEvent both use the views it finds.
        initView();
        refreshView();
        initEvent();
    }

    /**
     * The listener is read at click time, so it can be set after the dialog is shown; with a null
     * listener the buttons do nothing.
     */
    private void initEvent() {
        //确定
        positiveBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onPositiveClick();
                }
            }
        });
        //取消
        negtiveBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onNegtiveClick();
                }
            }
        });

    }

    /**
     * Runs from onCreate and from show, so settings changed between shows are applied on the next
     * show; changes made while the dialog is showing are not.
     */
    private void refreshView() {
        //如果设置了title, 则直接使用此TextView显示title
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
            titleTv.setVisibility(View.VISIBLE);
        } else {//不显示
            titleTv.setVisibility(View.GONE);
        }
        //设置按钮文字
        if (!TextUtils.isEmpty(positive)) {
            // An empty or null label falls back to the default text.
            positiveBn.setText(positive);
        } else {
            positiveBn.setText("创建");
        }
        if (!TextUtils.isEmpty(negtive)) {
            negtiveBn.setText(negtive);
        } else {
            negtiveBn.setText("取消");
        }

        courseNameList = new ArrayList<>();
        // With null or empty data the method shows a toast and stops here, so the spinner keeps
        // any adapter from an earlier show and the three ids keep their earlier values.
        if (EmptyUtils.isEmpty(getData())) {
            ToastUtils.showShortToast("找不到课程信息！");
            return;
        }
        for (int i = 0; i < getData().size(); i++) {
            // Every item must carry a teaching course info object, because its course name is read
            // without a check.
            courseNameList.add(getData().get(i).getTchCourseInfo().getCourseName());
        }
        ArrayAdapter<String> arr_adapter = new ArrayAdapter<String>(getContext(), R.layout.simple_spinner_item, courseNameList);
        // 设置样式
        arr_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // 加载适配器
        spinner_course.setAdapter(arr_adapter);
        // Selects the first course. The ids are set only in onItemSelected, so until that runs
        // they keep their earlier values, which are 0 on a new dialog.
        spinner_course.setSelection(0, true);
        spinner_course.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The data is read at the moment an item is picked; with three courses, picking
                // position 2 copies the three ids of the third item.
                if (position < courseNameList.size()) {
                    setTchCourseId(getData().get(position).getTchCourseInfo().getTchCourseId());
                    setSysCourseId(getData().get(position).getTchCourseInfo().getSysCourseId());
                    setRelationSeqId(getData().get(position).getTchCourseInfo().getRelationCourseId());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    public void show() {
        // On the first show, super.show runs onCreate, so the views exist before refreshView; on
        // that show refreshView runs twice.
        super.show();
        refreshView();
    }

    private void initView() {
        negtiveBn = (Button) findViewById(R.id.negtive);
        positiveBn = (Button) findViewById(R.id.positive);
        spinner_course = (Spinner) findViewById(R.id.spinner_course);
        titleTv = (TextView) findViewById(R.id.title);
    }

    public MicroCourseDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Overloads Dialog.setTitle(CharSequence): a String argument picks this method, which puts the
     * text in the layout's title view instead of the window title; an empty or null title hides
     * that view.
     */
    public MicroCourseDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public int getToPackageId() {
        return toPackageId;
    }

    public MicroCourseDialog setToPackageId(int toPackageId) {
        this.toPackageId = toPackageId;
        return this;
    }

    public String getName() {
        return name;
    }

    public MicroCourseDialog setName(String name) {
        this.name = name;
        return this;
    }

    public List<GetCourseInfoResponse.DataBean> getData() {
        return mData;
    }

    /**
     * The list is kept by reference, and it must be set before show for the spinner to fill.
     */
    public MicroCourseDialog setData(List<GetCourseInfoResponse.DataBean> data) {
        mData = data;
        return this;
    }

    public int getTchCourseId() {
        return tchCourseId;
    }

    /**
     * Public, so the caller can preset it, but picking a course in the spinner overwrites all
     * three ids.
     */
    public MicroCourseDialog setTchCourseId(int tchCourseId) {
        this.tchCourseId = tchCourseId;
        return this;
    }

    public int getSysCourseId() {
        return sysCourseId;
    }

    public MicroCourseDialog setSysCourseId(int sysCourseId) {
        this.sysCourseId = sysCourseId;
        return this;
    }

    public int getRelationSeqId() {
        return relationSeqId;
    }

    public MicroCourseDialog setRelationSeqId(int relationSeqId) {
        this.relationSeqId = relationSeqId;
        return this;
    }

    public String getPositive() {
        return positive;
    }

    public MicroCourseDialog setPositive(String positive) {
        this.positive = positive;
        return this;
    }

    public String getNegtive() {
        return negtive;
    }

    public MicroCourseDialog setNegtive(String negtive) {
        this.negtive = negtive;
        return this;
    }

    public boolean isSingle() {
        return isSingle;
    }

    public MicroCourseDialog setSingle(boolean single) {
        isSingle = single;
        return this;
    }

    public MicroCourseDialog setImageResId(int imgResId) {
        return this;
    }

    /**
     * May be null; setOnClickBottomListener sets it and returns the dialog for chaining.
     */
    public OnClickBottomListener onClickBottomListener;

    public interface OnClickBottomListener {
        /**
         * 点击确定按钮事件
         */
        public void onPositiveClick();

        /**
         * 点击取消按钮事件
         */
        public void onNegtiveClick();
    }
}
