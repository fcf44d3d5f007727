package com.norvario.education.httprequest.previewapi;

import com.norvario.education.httprequest.httpresponse.BaseResponse;

import java.util.List;

/**
 * 教材目录
 */
public class TextBookCourseInfoResponse extends BaseResponse {

    private List<ResTextbookCourseInfoListBean> resTextbookCourseInfoList;

    public List<ResTextbookCourseInfoListBean> getResTextbookCourseInfoList() {
        return resTextbookCourseInfoList;
    }

    public static class ResTextbookCourseInfoListBean {

        private int courseId;
        private String nodeName;
        private int nodeId;
        private int parentId;

        public int getCourseId() {
            return courseId;
        }

        public String getNodeName() {
            return nodeName;
        }

        public int getNodeId() {
            return nodeId;
        }

        public int getParentId() {
            return parentId;
        }
    }
}
