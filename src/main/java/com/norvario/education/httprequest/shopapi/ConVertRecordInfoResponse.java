package com.norvario.education.httprequest.shopapi;

import com.norvario.education.httprequest.httpresponse.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 兑换记录
 */
public class ConVertRecordInfoResponse extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private int consumeIntegral;
        private long convertDate;
        private String convertGoodsCount;
        private String goodsName;
        private String goodsPhotoUrl;
        private String status;
        private long convertCancleDate;
        private int orginIntegral;
        private int recordId;

        public int getConsumeIntegral() {
            return consumeIntegral;
        }

        public long getConvertDate() {
            return convertDate;
        }

        public String getConvertGoodsCount() {
            return convertGoodsCount;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getGoodsPhotoUrl() {
            return goodsPhotoUrl;
        }

        public String getStatus() {
            return status;
        }

        public long getConvertCancleDate() {
            return convertCancleDate;
        }

        public int getOrginIntegral() {
            return orginIntegral;
        }

        public int getRecordId() {
            return recordId;
        }
    }
}
