package com.norvario.education.httprequest.previewresponse;

import com.norvario.education.httprequest.httpresponse.BaseResponse;

import java.util.List;

/**
 * 自学任务的编号
 */
public class AddShelfLeanTaskResponse extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int taskId;
        private int tchCourseId;

        public int getTaskId() {
            return taskId;
        }

        public int getTchCourseId() {
            return tchCourseId;
        }
    }
}
