package com.norvario.education.httprequest.httpresponse;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 班级学生任务得分，每行一个键值表
 */
public class ClassStuTaskScoreResponse extends BaseResponse {

    private ArrayList<HashMap<String,String>> data;

    public ArrayList<HashMap<String,String>> getData() {
        return data;
    }
}
