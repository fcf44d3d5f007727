package com.norvario.education.entity;

/**
 * 计时器是否在倒计时
 */
public class SaveRun {

    private static boolean isdaojishi;

    public static void setisdaojishi(boolean isdaojishi) {
        SaveRun.isdaojishi = isdaojishi;
    }
}
