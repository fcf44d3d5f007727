package com.norvario.education.httprequest.previewresponse;

import com.norvario.education.httprequest.httpresponse.BaseResponse;

import java.util.List;

/**
 * 学生可见的微课资源包
 */
public class GetWarePackageResponse extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private long createDate;
        private int packageId;
        private String operateName;
        private String packageName;
        private String resourceCount;

        public long getCreateDate() {
            return createDate;
        }

        public int getPackageId() {
            return packageId;
        }

        public String getOperateName() {
            return operateName;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getResourceCount() {
            return resourceCount;
        }
    }
}
