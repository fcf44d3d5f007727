package com.norvario.education.httprequest.httpresponse;

import java.util.List;

/**
 * 年度累计积分
 */
public class CumulationResponse extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String annual;
        private int total;
        private List<AnnullyCountDetailListBean> annullyCountDetailList;

        public String getAnnual() {
            return annual;
        }

        public int getTotal() {
            return total;
        }

        public List<AnnullyCountDetailListBean> getAnnullyCountDetailList() {
            return annullyCountDetailList;
        }

        public static class AnnullyCountDetailListBean {

            private String classId;
            private String className;
            private long create_date;
            private String originType;
            private String originTypeName;
            private String schoolId;
            private String schoolName;
            private int total;

            public String getClassId() {
                return classId;
            }

            public String getClassName() {
                return className;
            }

            public long getCreate_date() {
                return create_date;
            }

            public String getOriginType() {
                return originType;
            }

            public String getOriginTypeName() {
                return originTypeName;
            }

            public String getSchoolId() {
                return schoolId;
            }

            public String getSchoolName() {
                return schoolName;
            }

            public int getTotal() {
                return total;
            }
        }
    }
}
