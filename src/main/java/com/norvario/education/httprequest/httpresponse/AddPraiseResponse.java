/*
 * Holds the server's reply to adding a praise. On top of BaseResponse it carries a list of
 * DataBean entries, and each entry wraps a single PraiceInfoBean with the praise record's values.
 * Every method only reads or writes one field, so nothing is checked or converted here, and a
 * field never set stays null, or 0 for the int fields.
 */
package com.norvario.education.httprequest.httpresponse;

import java.util.List;

/**
 * 添加点赞返回值
 */

public class AddPraiseResponse extends BaseResponse {

    /**
     * This is null until setData runs or the response is filled in, so callers should test for
     * null as well as for an empty list before reading entries.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One list entry, which holds nothing beyond the praiceInfo reference, and that reference may
     * itself be null.
     */
    public static class DataBean {

        private PraiceInfoBean praiceInfo;

        public PraiceInfoBean getPraiceInfo() {
            return praiceInfo;
        }

        public void setPraiceInfo(PraiceInfoBean praiceInfo) {
            this.praiceInfo = praiceInfo;
        }

        /**
         * Flat record of one praise: its id, the account, the target object id and type code, the
         * praise and audit dates, the status, the query keys orderBy and descOrAsc, and the
         * interface user and password keys.
         */
        public static class PraiceInfoBean {

            /**
             * accountNo, objectId and praiseId are ints, so an id missing from the reply reads as
             * 0 and cannot be told apart from a real 0.
             */
            private int accountNo;
            private String createTime;
            private String creater;
            private String descOrAsc;
            private String interPwd;
            private String interUser;
            private String modifier;
            /**
             * modifyDate is typed Object while the other dates are strings, so its runtime type
             * depends on what was stored and callers must check it before casting.
             */
            private Object modifyDate;
            private String modifyTime;
            private int objectId;
            private String objectTypeCd;
            private String orderBy;
            private String praiseDate;
            private int praiseId;
            private String statusCd;

            public int getAccountNo() {
                return accountNo;
            }

            public void setAccountNo(int accountNo) {
                this.accountNo = accountNo;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getCreater() {
                return creater;
            }

            public void setCreater(String creater) {
                this.creater = creater;
            }

            public String getDescOrAsc() {
                return descOrAsc;
            }

            public void setDescOrAsc(String descOrAsc) {
                this.descOrAsc = descOrAsc;
            }

            public String getInterPwd() {
                return interPwd;
            }

            public void setInterPwd(String interPwd) {
                this.interPwd = interPwd;
            }

            public String getInterUser() {
                return interUser;
            }

            public void setInterUser(String interUser) {
                this.interUser = interUser;
            }

            public String getModifier() {
                return modifier;
            }

            public void setModifier(String modifier) {
                this.modifier = modifier;
            }

            /**
             * Returns the stored object as is, with no conversion to a date or a string.
             */
            public Object getModifyDate() {
                return modifyDate;
            }

            public void setModifyDate(Object modifyDate) {
                this.modifyDate = modifyDate;
            }

            public String getModifyTime() {
                return modifyTime;
            }

            public void setModifyTime(String modifyTime) {
                this.modifyTime = modifyTime;
            }

            public int getObjectId() {
                return objectId;
            }

            public void setObjectId(int objectId) {
                this.objectId = objectId;
            }

            public String getObjectTypeCd() {
                return objectTypeCd;
            }

            public void setObjectTypeCd(String objectTypeCd) {
                this.objectTypeCd = objectTypeCd;
            }

            public String getOrderBy() {
                return orderBy;
            }

            public void setOrderBy(String orderBy) {
                this.orderBy = orderBy;
            }

            public String getPraiseDate() {
                return praiseDate;
            }

            public void setPraiseDate(String praiseDate) {
                this.praiseDate = praiseDate;
            }

            public int getPraiseId() {
                return praiseId;
            }

            public void setPraiseId(int praiseId) {
                this.praiseId = praiseId;
            }

            public String getStatusCd() {
                return statusCd;
            }

            public void setStatusCd(String statusCd) {
                this.statusCd = statusCd;
            }
        }
    }
}
