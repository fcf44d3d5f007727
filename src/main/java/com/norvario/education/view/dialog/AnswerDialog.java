/*
 * Shows an answer-card dialog as a four-column grid of answer sections built by
 * SectionAnswerAdapter. Tapping an item cell passes that item's small position to the listener,
 * and tapping a header does nothing. The data, selected position and paper flag must be set
 * through the chained setters before the first show, because initView reads them once in onCreate.
 * The cancel icon and a touch outside both close it.
 */
package com.norvario.education.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvario.education.R;
import com.norvario.education.entity.AnswerSection;
import com.norvario.education.preview.adapter.SectionAnswerAdapter;

import java.util.List;

public class AnswerDialog extends Dialog {
    private RecyclerView rv;
    private SectionAnswerAdapter sectionAdapter;
    private List<AnswerSection> mData;
    private int currentSelectPostion;
    private boolean isPager;
    public OnClickBottomListener onClickBottomListener;


    public interface OnClickBottomListener {
        void onPositiveClick(int positon);

    }

    public AnswerDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_answer);
        setCanceledOnTouchOutside(true);
        initView();
        initEvent();
    }


    @Override
    public void show() {
        super.show();
    }

    private void initView() {
        findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnswerDialog.this.dismiss();
            }
        });
        rv = (RecyclerView) findViewById(R.id.rv);
        // Each row holds four cells. Header rows come from the def_answer_head layout passed to
        // the adapter.
        rv.setLayoutManager(new GridLayoutManager(getContext(), 4));
        sectionAdapter = new SectionAnswerAdapter(R.layout.item_answer_content, R.layout.def_answer_head, mData, getContext(), currentSelectPostion, isPager);
        rv.setAdapter(sectionAdapter);
        sectionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Adapter positions map one-to-one onto mData, headers included, so the position
                // can index the list directly.
                AnswerSection data = mData.get(position);
                if (!data.isHeader) {
                    if (onClickBottomListener != null) {
                        // The dialog stays open after the callback, so the listener decides
                        // whether to dismiss.
                        onClickBottomListener.onPositiveClick(data.t.getSmallPosition());
                    }
                }
            }
        });
    }

    /**
     * Stores the list for the adapter built in onCreate. Changes made after the first show are not
     * picked up here.
     */
    public AnswerDialog setData(List<AnswerSection> mData) {
        this.mData = mData;
        return this;
    }

    public AnswerDialog setPosition(int currentSelectPostion) {
        this.currentSelectPostion = currentSelectPostion;
        return this;
    }

    public AnswerDialog setIsPaper(boolean isPager) {
        this.isPager = isPager;
        return this;
    }

    public AnswerDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    private void initEvent() {

    }

}
