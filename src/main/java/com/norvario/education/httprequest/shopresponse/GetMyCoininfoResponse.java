package com.norvario.education.httprequest.shopresponse;

import com.norvario.education.httprequest.httpresponse.BaseResponse;

import java.util.List;

/**
 * 我的积分明细
 */
public class GetMyCoininfoResponse extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private List<IntUserDetailCountResultVoBean> intUserDetailCountResultVo;

        public List<IntUserDetailCountResultVoBean> getIntUserDetailCountResultVo() {
            return intUserDetailCountResultVo;
        }

        public static class IntUserDetailCountResultVoBean {

            private String counterValue;
            private String originType;

            public String getCounterValue() {
                return counterValue;
            }

            public String getOriginType() {
                return originType;
            }
        }
    }
}
