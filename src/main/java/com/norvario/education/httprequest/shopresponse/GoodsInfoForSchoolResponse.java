package com.norvario.education.httprequest.shopresponse;

import com.norvario.education.httprequest.httpresponse.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 学校的积分商品
 */
public class GoodsInfoForSchoolResponse extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private int goodsId;
        private String goodsName;
        private String goodsPhotoUrl;
        private String goodsColorPhotoUrl;
        private String goodsType;
        private int collectId;
        private int isCollect;
        private int discountIntegral;
        private String remark;
        private String status;
        private MallConvertRuleInfoBean mallConvertRuleInfo;
        private MallGoodsStockInfoBean mallGoodsStockInfo;

        public int getGoodsId() {
            return goodsId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getGoodsPhotoUrl() {
            return goodsPhotoUrl;
        }

        public String getGoodsColorPhotoUrl() {
            return goodsColorPhotoUrl;
        }

        public String getGoodsType() {
            return goodsType;
        }

        public int getCollectId() {
            return collectId;
        }

        public int getIsCollect() {
            return isCollect;
        }

        public int getDiscountIntegral() {
            return discountIntegral;
        }

        public String getRemark() {
            return remark;
        }

        public String getStatus() {
            return status;
        }

        public MallConvertRuleInfoBean getMallConvertRuleInfo() {
            return mallConvertRuleInfo;
        }

        public MallGoodsStockInfoBean getMallGoodsStockInfo() {
            return mallGoodsStockInfo;
        }

        public static class MallConvertRuleInfoBean implements Serializable {

            private int ruleId;
            private int integralNumber;

            public int getRuleId() {
                return ruleId;
            }

            public int getIntegralNumber() {
                return integralNumber;
            }
        }

        public static class MallGoodsStockInfoBean implements Serializable {

            private int stockId;
            private long stockNumber;
            private long convertNumber;

            public int getStockId() {
                return stockId;
            }

            public long getStockNumber() {
                return stockNumber;
            }

            public long getConvertNumber() {
                return convertNumber;
            }
        }
    }
}
