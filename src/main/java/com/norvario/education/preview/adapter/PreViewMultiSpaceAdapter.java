package com.norvario.education.preview.adapter;

import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvario.education.R;

import java.util.List;

/**
 * 填空题的多个空：每个空一行输入框，可清空；输入写回列表并通知调用方
 */
public class PreViewMultiSpaceAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private OnTextChangedListener onTextChangedListener;

    public PreViewMultiSpaceAdapter(@Nullable List<String> data) {
        super(R.layout.item_multi_space_answer, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_space_index, "第" + (helper.getLayoutPosition() - getHeaderLayoutCount() + 1) + "空：");
        helper.addOnClickListener(R.id.delete_answer_text);
        EditText editText = helper.getView(R.id.et_space_answer);
        // 复用的行先摘掉旧的监听，再填入本行的文字
        Object old = editText.getTag();
        if (old instanceof TextWatcher) {
            editText.removeTextChangedListener((TextWatcher) old);
        }
        editText.setText(item);
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int position = helper.getLayoutPosition() - getHeaderLayoutCount();
                if (position < 0 || position >= getData().size()) {
                    return;
                }
                getData().set(position, s.toString());
                if (onTextChangedListener != null) {
                    onTextChangedListener.onResult(s.toString(), position);
                }
            }
        };
        editText.addTextChangedListener(watcher);
        editText.setTag(watcher);
    }

    public void setOnTextChangeListener(OnTextChangedListener onTextChangedListener) {
        this.onTextChangedListener = onTextChangedListener;
    }

    public interface OnTextChangedListener {
        void onResult(String text, int position);
    }
}
