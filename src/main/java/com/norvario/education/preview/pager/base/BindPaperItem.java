/*
 * Shared base for question pages: it holds the Context and the Result a page edits, plus an
 * optional OnPaperListener for upward actions. Subclasses call setContext during layout and read
 * the protected result after initializePaperData has stored it.
 */
package com.norvario.education.preview.pager.base;

import android.content.Context;
import android.os.Bundle;

import com.norvario.education.entity.Result;
import com.norvario.education.utils.EmptyUtils;

public abstract class BindPaperItem implements PaperItem {
    protected Context context;
    protected Result result;

    private OnPaperListener paperListener;
    /**
     * The bind flag is only stored and returned here; callers set it through setBindView.
     */
    private boolean isBind;//判断view 有无绑定

    protected BindPaperItem() {
        isBind = false;
    }

    protected void setContext(Context context) {
        this.context = context;
    }

    public void setBindView(boolean isBind) {
        this.isBind = isBind;
    }

    public boolean isBindView() {
        return isBind;
    }

    /**
     * 设置数据
     */
    @Override
    public void initializePaperData(Result result) {
        // A Result that EmptyUtils reports as empty is rejected with a NullPointerException, so
        // the result field is never set to such a value through this method.
        if (EmptyUtils.isEmpty(result))
            throw new NullPointerException("试题答题为空");
        this.result = result;
    }

    /***
     * 获得数据
     */
    @Override
    public Result getPaperData() {
        return result;
    }

    @Override
    public void setOnPaperListener(OnPaperListener listener) {
        this.paperListener = listener;
    }

    public boolean isHasListener() {
        return paperListener != null;
    }

    public void sendPaperAction(int action) {
        // With no listener set, actions are dropped without error, so a page can send actions
        // before the host attaches a listener.
        if (isHasListener())
            paperListener.onAction(action, null);
    }

    public void sendPaperAction(int action, Bundle extraBundle) {
        if (isHasListener())
            paperListener.onAction(action, extraBundle);
    }

}
