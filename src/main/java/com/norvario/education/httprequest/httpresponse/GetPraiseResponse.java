/*
 * Holds a list of DataBean records, each wrapping a list of PraiseListInfoBean entries; setters
 * store references and getters return them unchanged. Every class here implements Serializable,
 * but the fields typed Object (createTime, modifyDate, modifyTime) can hold any value, and Java
 * serialization throws NotSerializableException if one holds an instance whose class is not
 * Serializable. The data list is declared as a List, so serializing also needs the list object
 * actually set to be serializable, as ArrayList is.
 */
package com.norvario.education.httprequest.httpresponse;

import java.io.Serializable;
import java.util.List;

/**
 * None of these classes declares serialVersionUID, so Java derives one from each class's
 * structure; adding or renaming a field changes it, and reading back an instance serialized before
 * the change fails with InvalidClassException.
 */
public class GetPraiseResponse extends BaseResponse implements Serializable {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        /**
         * The field name starts with a capital letter, yet the accessors are still
         * getPraiseListInfo and setPraiseListInfo.
         */
        private List<PraiseListInfoBean> PraiseListInfo;

        public List<PraiseListInfoBean> getPraiseListInfo() {
            return PraiseListInfo;
        }

        public void setPraiseListInfo(List<PraiseListInfoBean> praiseListInfo) {
            // No this. prefix is needed because the parameter praiseListInfo differs from the
            // field PraiseListInfo only in case, and Java names are case-sensitive.
            PraiseListInfo = praiseListInfo;
        }

        public static class PraiseListInfoBean implements Serializable {

            private int accountNo;
            private Object createTime;
            private String creater;
            private String descOrAsc;
            private String interPwd;
            private String interUser;
            private String modifier;
            private Object modifyDate;
            private Object modifyTime;
            private int objectId;
            private String objectTypeCd;
            private String orderBy;
            /**
             * A String, while createTime, modifyDate and modifyTime are Object; nothing here
             * parses it.
             */
            private String praiseDate;
            /**
             * Reads 0 when unset, so a missing id cannot be told apart from an id of 0.
             */
            private int praiseId;
            private String statusCd;

            public int getAccountNo() {
                return accountNo;
            }

            public void setAccountNo(int accountNo) {
                this.accountNo = accountNo;
            }

            public Object getCreateTime() {
                return createTime;
            }

            public void setCreateTime(Object createTime) {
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

            public Object getModifyDate() {
                return modifyDate;
            }

            public void setModifyDate(Object modifyDate) {
                this.modifyDate = modifyDate;
            }

            public Object getModifyTime() {
                return modifyTime;
            }

            public void setModifyTime(Object modifyTime) {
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
