package com.norvario.education.httprequest.shopresponse;

import com.norvario.education.httprequest.httpresponse.BaseResponse;

import java.util.List;

/**
 * 收藏商品后的收藏编号
 */
public class AddMallCollectInfoResponse extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int collectId;

        public int getCollectId() {
            return collectId;
        }
    }
}
