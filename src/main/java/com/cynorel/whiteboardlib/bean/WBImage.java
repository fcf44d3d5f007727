package com.cynorel.whiteboardlib.bean;

/**
 * 已保存的白板图片及其选中状态
 */
public class WBImage {
    private String path;
    private boolean check;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
