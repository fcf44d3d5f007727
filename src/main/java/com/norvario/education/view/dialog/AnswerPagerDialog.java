/*
 * Confirms submission of a paper. It shows a four-column grid of Result items through
 * AnswerCommitAdapter, plus cancel and commit buttons. Commit calls onPositiveClick and leaves the
 * dialog open. Cancel dismisses it. Tapping a grid cell calls onJumpClick with that result's small
 * position. The data and paper flag must be set before the first show, since the adapter is built
 * from them once in onCreate.
 */
package com.norvario.education.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvario.education.R;
import com.norvario.education.entity.Result;
import com.norvario.education.preview.adapter.AnswerCommitAdapter;
import com.norvario.education.view.RoundTextView;

import java.util.List;

public class AnswerPagerDialog extends Dialog {
    private RecyclerView rv;
    private AnswerCommitAdapter mAdapter;
    private List<Result> mData;
    private RoundTextView commit;
    private RoundTextView cancle;
    private int currentSelectPostion;
    private boolean isPager;
    public OnClickBottomListener onClickBottomListener;

    public interface OnClickBottomListener {
        void onPositiveClick();

        void onJumpClick(int position);
    }

    public AnswerPagerDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_answer_paper_commit);
        // Touches outside are ignored, so the user has to leave through cancel or commit.
        setCanceledOnTouchOutside(false);
        initView();
        // initEvent runs after initView because it attaches listeners to the buttons found there.
        initEvent();
    }

    private void initEvent() {
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Commit does not dismiss the dialog itself. The listener is responsible for
                // closing it or keeping it open.
                if (onClickBottomListener != null) {
                    onClickBottomListener.onPositiveClick();
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
    }

    private void initView() {
        cancle = (RoundTextView) findViewById(R.id.cancle);
        commit = (RoundTextView) findViewById(R.id.commit);
        rv = (RecyclerView) findViewById(R.id.rv);
        rv.setLayoutManager(new GridLayoutManager(getContext(), 4));
        // The adapter is built from the list passed to setData, so positions from clicks index
        // that list.
        mAdapter = new AnswerCommitAdapter(mData, isPager);
        rv.setAdapter(mAdapter);
        // Clicks are caught by an item touch listener on the RecyclerView rather than on the
        // adapter. The position passed in is the adapter position.
        rv.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (onClickBottomListener != null) {
                    // The value sent is the result's small position, not the grid position. These
                    // can differ when the list does not match question order.
                    onClickBottomListener.onJumpClick(mAdapter.getData().get(position).getSmallPosition());
                }
            }
        });
    }

    public AnswerPagerDialog setData(List<Result> mData) {
        this.mData = mData;
        return this;
    }

    public AnswerPagerDialog setPosition(int currentSelectPostion) {
        this.currentSelectPostion = currentSelectPostion;
        return this;
    }

    public AnswerPagerDialog setIsPaper(boolean isPager) {
        this.isPager = isPager;
        return this;
    }

    public AnswerPagerDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

}
