package com.norvario.education.httprequest.shopresponse;

import com.norvario.education.httprequest.httpresponse.BaseResponse;

import java.util.List;

/**
 * 数据字典
 */
public class SysDictListResponse extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private List<SysDictInfoListBean> sysDictInfoList;

        public List<SysDictInfoListBean> getSysDictInfoList() {
            return sysDictInfoList;
        }

        public static class SysDictInfoListBean {

            private String dictKey;
            private String dictValue;

            public String getDictKey() {
                return dictKey;
            }

            public String getDictValue() {
                return dictValue;
            }
        }
    }
}
