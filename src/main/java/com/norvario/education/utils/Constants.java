package com.norvario.education.utils;

import android.os.Environment;

import com.norvario.education.ninegrid.ImageInfo;

import java.util.List;

/**
 * 全局常量和运行时共享的状态。
 */
public class Constants {

    /** 日志目录，LogUtils 写入当天的 app-log_yyyyMMdd.txt */
    public static final String LOG_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/示例课堂//Log/";
    /** 下载图片的保存目录 */
    public static final String DM_TARGET_FOLDER = Environment.getExternalStorageDirectory().getAbsolutePath() + "/示例课堂//Download/";

    /** 找到了教室主控机（局域网课堂） */
    public static boolean isClassroom = false;
    /** 正在旁听 */
    public static boolean isListeningInfo = false;
    /** 学生端 */
    public static boolean isStudent = false;
    /** 来源代码：登录后为 I01，首页切换为 I01 / I02 */
    public static String SOURCE = "";
    /** 商城滚动页是否在顶部 */
    public static boolean IsTop = true;

    /** 查看大图时的全部图片 */
    public static List<ImageInfo> allImageInfo;

    public static String KEY_TASK_NAME = "";
    public static boolean IS_PUSH_EXAMPLE_FROM_PAPER = false;
    public static boolean TEACHER_CURENT_PUSH_EXAMPLE_STATE = false;
    public static boolean IS_END_ANSWER = false;

    public static String tchCourseId = "";
    public static String sysCourseId = "";
    public static String relationSeqId = "";
    public static String areaCode = "";
    /** 老师所在学校 id，逗号分隔并以逗号结尾 */
    public static String schoolIdList = "";
    public static String gongxiaoSchool = "";
    public static String xiaoquSchool = "";
    /** 老师类型，以"、"分隔 */
    public static String teacherType = "";
}
