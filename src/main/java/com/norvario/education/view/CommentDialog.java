/*
 * Shows a dialog where a comment is typed or picked from presets, then passes the confirm or
 * cancel tap to an OnClickBottomListener. Setters store the title, the button labels and the
 * comment text, and return the dialog for chaining. onCreate binds the views and preset comments,
 * applies the stored text and wires the buttons. A popup list of preset comments, grouped under
 * headers, fills the edit field with the chosen entry.
 */
package com.norvario.education.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvario.education.R;
import com.norvario.education.entity.CommentEntiy;
import com.norvario.education.entity.CommentSection;
import com.norvario.education.teacher.adapter.CommentAdapter;
import com.norvario.education.utils.StringUtil;
import com.norvario.education.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class CommentDialog extends Dialog {
    /**
     * 标题
     */
    private String title;
    private String name;

    /**
     * 确认和取消按钮的文字内容。
     * 如果为空，则使用默认内容
     */
    private String positive, negtive;

    /**
     * 确认、取消和选择评语 按钮。
     */
    private Button negtiveBn, positiveBn,btnComment;

    /**
     * 标题内容。
     */
    private TextView titleTv;
    private LimitedEditText tv_name;
    private CommentAdapter mAdapter;
    private List<CommentSection> mData = new ArrayList<>();
    public CommentDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment_dialog_layout);
        // 点击外面不消失

        setCanceledOnTouchOutside(false);

        // initView must run first because refreshView and initEvent both use the view fields it
        // assigns.
        initView();
        // 刷新界面。
        refreshView();

        // 为确认和取消按钮设置监听器。
        initEvent();
    }

    /**
     * 初始化监听器。
     */
    private void initEvent(){
        positiveBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input only shows a toast. Otherwise the text is stored through setName
                // before the callback runs, so getName inside onPositiveClick returns what was
                // typed. Neither button dismisses the dialog; the listener has to do that.
                if (StringUtil.isEmpty(tv_name.getText().toString()))
                    ToastUtils.showShortToast("请输入评语！");
                else {
                    setName(tv_name.getText().toString());
                    if (onClickBottomListener!= null) {
                        onClickBottomListener.onPositiveClick();
                    }
                }
            }
        });
        negtiveBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener!= null) {
                    onClickBottomListener.onNegtiveClick();
                }
            }
        });

    }

    /**
     * 刷新标题和确定、取消按钮的文字
     */
    private void refreshView(){
        //如果用户自定了title
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
            titleTv.setVisibility(View.VISIBLE);
        }
        else
            titleTv.setVisibility(View.GONE);

        //如果设置按钮的文字
        if (!TextUtils.isEmpty(positive)) {
            positiveBn.setText(positive);
        } else {
            positiveBn.setText("创建");
        }
        if (!TextUtils.isEmpty(negtive)) {
            negtiveBn.setText(negtive);
        } else {
            negtiveBn.setText("取消");
        }
    }
    @Override
    public void show() {
        // super.show triggers onCreate on the first call, so the views exist before refreshView
        // runs. On later calls this picks up title or label changes made since creation.
        super.show();
        refreshView();
    }

    private void initView(){
        negtiveBn =  findViewById(R.id.negtive);
        positiveBn =   findViewById(R.id.positive);
        titleTv = findViewById(R.id.title);
        btnComment = findViewById(R.id.btn_comment);
        tv_name = findViewById(R.id.limitedEditText);
        // Header rows carry a group label and are ignored on click. The entries after a header
        // belong to that group until the next header.
        mData.add(new CommentSection(true, "优秀"));
        mData.add(new CommentSection(new CommentEntiy("你是老师最值得骄傲的学生")));
        mData.add(new CommentSection(new CommentEntiy("题题正确，非常出色")));
        mData.add(new CommentSection(new CommentEntiy("你做题很细心，从不出错")));
        mData.add(new CommentSection(new CommentEntiy("你的作业很秀气，老师很欣赏")));
        mData.add(new CommentSection(new CommentEntiy("一丝不苟，值得学习")));
        mData.add(new CommentSection(new CommentEntiy("你的作业设计的很美观")));
        mData.add(new CommentSection(true, "激励"));
        mData.add(new CommentSection(new CommentEntiy("思考好，再作对，会更好")));
        mData.add(new CommentSection(new CommentEntiy("你若是把字再写工整，会更优秀")));
        mData.add(new CommentSection(new CommentEntiy("再细心一些，相信你会做的更好！")));
        mData.add(new CommentSection(new CommentEntiy("你的作业质量有明显提高")));
        mData.add(new CommentSection(new CommentEntiy("有点小错不要紧，你已经进步了")));
        mData.add(new CommentSection(new CommentEntiy("再努力一把，相信你会更好")));
        mData.add(new CommentSection(true, "批评"));
        mData.add(new CommentSection(new CommentEntiy("为什么总有错字？我等待你的回答")));
        mData.add(new CommentSection(new CommentEntiy("字要写正，不出格")));
        mData.add(new CommentSection(new CommentEntiy("学习退步，我会注意你")));
        mData.add(new CommentSection(new CommentEntiy("放松要求了吧")));
        btnComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tap builds a new popup view and a new adapter over the same mData list, so
                // the clicked position indexes mData and the adapter alike.
                View commentView = View.inflate(getContext(), R.layout.view_comment, null);
                RecyclerView rv = commentView.findViewById(R.id.rv);
                rv.setLayoutManager(new LinearLayoutManager(getContext()));
                rv.setAdapter(mAdapter);
                mAdapter = new CommentAdapter(R.layout.item_comment_content, R.layout.def_comment_head, mData, getContext());
                rv.setAdapter(mAdapter);
                rv.addOnItemTouchListener(new OnItemClickListener() {
                    @Override
                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // Picking an entry copies its text into both the button label and the edit
                        // field, then closes the popup. Tapping a header leaves the popup open.
                        if (!mData.get(position).isHeader){
                            btnComment.setText(mAdapter.getItem(position).t.getName());
                            tv_name.setText(mAdapter.getItem(position).t.getName());
                            commentWindow.dismiss();
                        }

                    }
                });
                // Width wraps the list and height is fixed at 379 pixels. Passing true makes the
                // popup focusable while it is open.
                commentWindow = new PopupWindow(commentView, ViewGroup.LayoutParams.WRAP_CONTENT, 379, true);
                commentWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
                commentWindow.showAsDropDown(v);
            }
        });
    }


    /**
     * Holds the most recently shown popup so that the item click can dismiss it.
     */
    private PopupWindow commentWindow;
    public CommentDialog setOnClickBottomListener(CommentDialog.OnClickBottomListener onClickBottomListener){
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }
    public String getTitle() {
        return title;
    }

    /**
     * Overloads Dialog.setTitle(CharSequence). A String argument selects this version, which only
     * stores the text for the custom title view that refreshView fills.
     */
    public CommentDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getName() {
        return name;
    }

    public CommentDialog setName(String name) {
        this.name = name;
        return this;
    }

    public String getPositive() {
        return positive;
    }

    public CommentDialog setPositive(String positive) {
        this.positive = positive;
        return this;
    }

    public String getNegtive() {
        return negtive;
    }

    public CommentDialog setNegtive(String negtive) {
        this.negtive = negtive;
        return this;
    }
    public CommentDialog setImageResId(int imageResId) {
        return this;
    }

    /**
     * 设置确定和取消按钮回调
     */
    public CommentDialog.OnClickBottomListener onClickBottomListener;
    /**
     * The confirm button calls onPositiveClick only after a non-empty comment has been stored. The
     * cancel button calls onNegtiveClick every time.
     */
    public interface OnClickBottomListener{
        void onPositiveClick();
        void onNegtiveClick();
    }
}
