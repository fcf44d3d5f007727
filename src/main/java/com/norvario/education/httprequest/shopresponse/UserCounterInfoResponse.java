package com.norvario.education.httprequest.shopresponse;

import com.norvario.education.httprequest.httpresponse.BaseResponse;

import java.util.List;

/**
 * 我的积分与已用积分
 */
public class UserCounterInfoResponse extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int counterValue;
        private int usedCounterValue;

        public int getCounterValue() {
            return counterValue;
        }

        public int getUsedCounterValue() {
            return usedCounterValue;
        }
    }
}
