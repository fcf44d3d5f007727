/*
 * Holds a list of tips records, each with an int id, String type, classification, text, photo,
 * status and remark fields, a long createDate and an int operateAccountNo. Eight further fields
 * are typed Object and accept any value. Everything is reached by direct getters and setters, and
 * the list reference is stored and returned as given.
 */
package com.norvario.education.httprequest.httpresponse;

import java.util.List;

public class GetUserTipsInfoResponse extends BaseResponse {

    /**
     * Null until setData is called.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested, so it is created without an outer response; the Object-typed fields accept
     * any value and must be cast by readers, while the typed fields below them default to null or
     * 0.
     */
    public static class DataBean {

        private Object orderBy;
        private Object descOrAsc;
        private Object creater;
        private Object modifier;
        private Object createTime;
        private Object modifyTime;
        private Object interUser;
        private Object interPwd;

        public Object getOrderBy() {
            return orderBy;
        }

        public void setOrderBy(Object orderBy) {
            this.orderBy = orderBy;
        }

        public Object getDescOrAsc() {
            return descOrAsc;
        }

        public void setDescOrAsc(Object descOrAsc) {
            this.descOrAsc = descOrAsc;
        }

        public Object getCreater() {
            return creater;
        }

        public void setCreater(Object creater) {
            this.creater = creater;
        }

        public Object getModifier() {
            return modifier;
        }

        public void setModifier(Object modifier) {
            this.modifier = modifier;
        }

        public Object getCreateTime() {
            return createTime;
        }

        public void setCreateTime(Object createTime) {
            this.createTime = createTime;
        }

        public Object getModifyTime() {
            return modifyTime;
        }

        public void setModifyTime(Object modifyTime) {
            this.modifyTime = modifyTime;
        }

        public Object getInterUser() {
            return interUser;
        }

        public void setInterUser(Object interUser) {
            this.interUser = interUser;
        }

        public Object getInterPwd() {
            return interPwd;
        }

        public void setInterPwd(Object interPwd) {
            this.interPwd = interPwd;
        }

        /**
         * Primitive int, so an unset id reads as 0.
         */
        private int tipsId;
        /**
         * tipsType and subsClassification are free Strings; no allowed values are enforced here.
         */
        private String tipsType;
        private String subsClassification;
        private String tipsText;
        /**
         * Held as a plain String; no format is checked when it is set.
         */
        private String tipsPhoto;
        /**
         * A long here, while the counter bean declares createDate as a String, so the same field
         * name carries different types across these beans.
         */
        private long createDate;
        private String statusCd;
        /**
         * Reads as 0 when unset, like tipsId.
         */
        private int operateAccountNo;
        /**
         * Null when never set; getRemark returns whatever was last stored.
         */
        private String remark;

        public int getTipsId() {
            return tipsId;
        }

        public void setTipsId(int tipsId) {
            this.tipsId = tipsId;
        }

        public String getTipsType() {
            return tipsType;
        }

        public void setTipsType(String tipsType) {
            this.tipsType = tipsType;
        }

        public String getSubsClassification() {
            return subsClassification;
        }

        public void setSubsClassification(String subsClassification) {
            this.subsClassification = subsClassification;
        }

        public String getTipsText() {
            return tipsText;
        }

        public void setTipsText(String tipsText) {
            this.tipsText = tipsText;
        }

        public String getTipsPhoto() {
            return tipsPhoto;
        }

        public void setTipsPhoto(String tipsPhoto) {
            this.tipsPhoto = tipsPhoto;
        }

        public long getCreateDate() {
            return createDate;
        }

        public void setCreateDate(long createDate) {
            this.createDate = createDate;
        }

        public String getStatusCd() {
            return statusCd;
        }

        public void setStatusCd(String statusCd) {
            this.statusCd = statusCd;
        }

        public int getOperateAccountNo() {
            return operateAccountNo;
        }

        public void setOperateAccountNo(int operateAccountNo) {
            this.operateAccountNo = operateAccountNo;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }
}
