package com.norvario.education.httprequest.httpresponse;

import java.util.List;

/**
 * 最新版本信息
 */
public class UpdateAPPResponse extends BaseResponse {

    public List<DataBean> data;

    public static class DataBean {

        public VersionRecordBean versionRecord;

        public static class VersionRecordBean {

            public String versionCode;
            public String downloadUrl;
            public String forcedUpgrade;
            public String uploadTitle;
            public String uploadDetail;
        }
    }
}
