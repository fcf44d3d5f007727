package com.norvario.education.httprequest.microresponse;

import com.norvario.education.httprequest.httpresponse.BaseResponse;

import java.util.List;

/**
 * 微课资源包列表
 */
public class GetMicroCoursePackageList extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int packageId;
        private String packageName;
        private int resourceCount;
        /**
         * 共享到的班级
         */
        private List<Integer> classIdList;

        public int getPackageId() {
            return packageId;
        }

        public String getPackageName() {
            return packageName;
        }

        public int getResourceCount() {
            return resourceCount;
        }

        public List<Integer> getClassIdList() {
            return classIdList;
        }
    }
}
