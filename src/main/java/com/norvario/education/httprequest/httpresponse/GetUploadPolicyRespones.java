package com.norvario.education.httprequest.httpresponse;

import java.util.List;

/**
 * 上传策略：对象存储的地址、桶、目录与临时凭证
 */
public class GetUploadPolicyRespones extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private StsTokenInfoBean stsTokenInfo;

        public StsTokenInfoBean getStsTokenInfo() {
            return stsTokenInfo;
        }

        public static class StsTokenInfoBean {

            private String endpoint;
            private String bucketName;
            private String dir;
            private String accessid;
            private String accessSecret;
            private String security;

            public String getEndpoint() {
                return endpoint;
            }

            public String getBucketName() {
                return bucketName;
            }

            public String getDir() {
                return dir;
            }

            public String getAccessid() {
                return accessid;
            }

            public String getAccessSecret() {
                return accessSecret;
            }

            public String getSecurity() {
                return security;
            }
        }
    }
}
