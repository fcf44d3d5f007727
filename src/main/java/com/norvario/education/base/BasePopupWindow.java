package com.norvario.education.base;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 弹出菜单基类：内容视图和大小由子类给出，构造时先 initViews 再 initEvents；点外部关闭。
 */
public abstract class BasePopupWindow extends PopupWindow {

    public BasePopupWindow(View contentView, int width, int height) {
        super(contentView, width, height, true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        initViews();
        initEvents();
    }

    public abstract void initViews();

    public abstract void initEvents();

    public View findViewById(int id) {
        return getContentView().findViewById(id);
    }
}
