package com.norvario.education.httprequest.httpresponse;

import java.util.List;

/**
 * 课堂资料列表
 */
public class GetInClassInfoResponse extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private ClassTeachingDataBean classTeachingData;

        public DataBean() {
        }

        public ClassTeachingDataBean getClassTeachingData() {
            return classTeachingData;
        }

        public void setClassTeachingData(ClassTeachingDataBean classTeachingData) {
            this.classTeachingData = classTeachingData;
        }

        public static class ClassTeachingDataBean {

            private String createDate;
            private String dataType;
            private String dataUrl;
            private String name;
            private int resourceId;
            private String resourceType;
            private String srcUrl;
            private boolean teacher;
            private int downloadProgress;
            private int seqId;

            public ClassTeachingDataBean() {
            }

            public String getCreateDate() {
                return createDate;
            }

            public void setCreateDate(String createDate) {
                this.createDate = createDate;
            }

            public String getDataType() {
                return dataType;
            }

            public String getDataUrl() {
                return dataUrl;
            }

            public void setDataUrl(String dataUrl) {
                this.dataUrl = dataUrl;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getResourceId() {
                return resourceId;
            }

            public String getResourceType() {
                return resourceType;
            }

            public String getSrcUrl() {
                return srcUrl;
            }

            public boolean isTeacher() {
                return teacher;
            }

            public void setTeacher(boolean teacher) {
                this.teacher = teacher;
            }

            public int getDownloadProgress() {
                return downloadProgress;
            }

            public void setDownloadProgress(int downloadProgress) {
                this.downloadProgress = downloadProgress;
            }

            public int getSeqId() {
                return seqId;
            }
        }
    }
}
