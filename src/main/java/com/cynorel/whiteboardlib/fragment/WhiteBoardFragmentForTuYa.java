package com.cynorel.whiteboardlib.fragment;

import com.cynorel.whiteboardlib.R;

/**
 * 在图片上涂鸦的白板；宿主有自己的按钮时把白板的按钮栏隐藏，只留书写
 */
public class WhiteBoardFragmentForTuYa extends WhiteBoardFragment {

    public static WhiteBoardFragmentForTuYa newInstanceFroTuYa() {
        return new WhiteBoardFragmentForTuYa();
    }

    public void addPhotoByPaths(String path) {
        addPhotoByPath(path);
    }

    public void setHideButton() {
        show(false, R.id.ll_top);
    }
}
