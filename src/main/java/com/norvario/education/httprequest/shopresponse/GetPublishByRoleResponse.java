package com.norvario.education.httprequest.shopresponse;

import com.norvario.education.httprequest.httpresponse.BaseResponse;

import java.util.List;

/**
 * 按角色发布的说明页
 */
public class GetPublishByRoleResponse extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String detailUrl;

        public String getDetailUrl() {
            return detailUrl;
        }
    }
}
