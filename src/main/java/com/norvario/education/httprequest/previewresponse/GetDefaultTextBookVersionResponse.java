/*
 * Carries a list of DataBean records, each tying a textbook id to grade, subject and term strings
 * plus sort and audit fields. The layout follows GetDefaultConfigResponse.DataBean, but the four
 * default id fields are replaced by textBookId and operateAccountNo, and createDate and updateDate
 * are added. All members are unchecked getters and setters over private fields, so nothing is
 * validated, converted or copied on the way in or out, and no setter depends on another having run
 * first.
 */
package com.norvario.education.httprequest.previewresponse;

import com.norvario.education.httprequest.httpresponse.BaseResponse;

import java.util.List;

public class GetDefaultTextBookVersionResponse extends BaseResponse {
    /**
     * Null until setData runs. getData returns the stored reference rather than a copy, so edits
     * made through it change this response.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One element of the data list; static, so it needs no enclosing response instance to be
     * created.
     */
    public static class DataBean {
        private String classGrade;
        /**
         * createDate and updateDate are Strings while createTime and modifyTime are Object. No
         * conversion between the two pairs happens here, so each pair is set and read on its own.
         */
        private String createDate;
        private Object createTime;
        private String creater;
        private String descOrAsc;
        private String interPwd;
        private String interUser;
        private String modifier;
        private Object modifyTime;
        /**
         * int fields such as this one, seqId and textBookId read 0 when never set, so 0 is
         * indistinguishable from an explicit zero.
         */
        private int operateAccountNo;
        private String orderBy;
        private int seqId;
        private String statusCd;
        private String subjectType;
        private String termType;
        private int textBookId;
        private String updateDate;

        public String getClassGrade() {
            return classGrade;
        }

        public void setClassGrade(String classGrade) {
            this.classGrade = classGrade;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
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

        public Object getModifyTime() {
            return modifyTime;
        }

        public void setModifyTime(Object modifyTime) {
            this.modifyTime = modifyTime;
        }

        public int getOperateAccountNo() {
            return operateAccountNo;
        }

        public void setOperateAccountNo(int operateAccountNo) {
            this.operateAccountNo = operateAccountNo;
        }

        public String getOrderBy() {
            return orderBy;
        }

        public void setOrderBy(String orderBy) {
            this.orderBy = orderBy;
        }

        public int getSeqId() {
            return seqId;
        }

        public void setSeqId(int seqId) {
            this.seqId = seqId;
        }

        public String getStatusCd() {
            return statusCd;
        }

        public void setStatusCd(String statusCd) {
            this.statusCd = statusCd;
        }

        public String getSubjectType() {
            return subjectType;
        }

        public void setSubjectType(String subjectType) {
            this.subjectType = subjectType;
        }

        public String getTermType() {
            return termType;
        }

        public void setTermType(String termType) {
            this.termType = termType;
        }

        public int getTextBookId() {
            return textBookId;
        }

        public void setTextBookId(int textBookId) {
            this.textBookId = textBookId;
        }

        public String getUpdateDate() {
            return updateDate;
        }

        public void setUpdateDate(String updateDate) {
            this.updateDate = updateDate;
        }
    }
}
