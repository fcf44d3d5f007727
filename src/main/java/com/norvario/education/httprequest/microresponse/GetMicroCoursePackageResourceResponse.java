/*
 * Holds the parsed reply of a request for a micro-course package's resources. The base response
 * fields come from BaseResponse, and data carries one DataBean per courseware item. Each DataBean
 * is a plain holder with a getter and setter per field and no logic, so values are read back
 * exactly as they were set. Most fields are kept as strings, including the counts, flags and
 * several date or time values, so any parsing or formatting is left to the code that reads them.
 */
package com.norvario.education.httprequest.microresponse;

import com.norvario.education.httprequest.httpresponse.BaseResponse;

import java.util.List;

public class GetMicroCoursePackageResourceResponse extends BaseResponse {

    /**
     * The list of courseware entries. It stays null until setData is called or the deserializer
     * fills it, so readers should check for null as well as for an empty list.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One courseware entry. Because the class is static, instances can be built on their own,
     * without an enclosing response object.
     */
    public static class DataBean {

        /**
         * The four int fields default to 0 when they are never set, so a real 0 cannot be told
         * apart from a missing value.
         */
        private int belongSchoolId;
        private int belongAccountNo;
        private int seqId;
        private int coursewareId;
        private String coursewareName;
        private String coursewareType;
        private String knowledgePointId;
        private String creater;
        private String modifier;
        /**
         * modifyTime, createTime and updateDate are text, while createDate below is a long, so
         * callers must choose the field whose type fits how they use it.
         */
        private String modifyTime;
        private String createTime;
        /**
         * This is the only long field, and like the int fields it defaults to 0 when it is absent.
         */
        private long createDate;
        private String updateDate;
        private String belongAreaCode;
        private String interPwd;
        /**
         * orderBy and descOrAsc are plain strings carried with each entry. Nothing in this class
         * sorts anything by them.
         */
        private String orderBy;
        private String descOrAsc;
        private String statusCd;
        /**
         * srcUrl, dstUrl and imageUrl are returned exactly as received. No URL is checked or built
         * here.
         */
        private String srcUrl;
        private String dstUrl;
        private String imageUrl;
        private String shareType;
        /**
         * isDownload and isShow are flags held as strings, so a check against a specific value has
         * to compare text. A null means the flag was never set.
         */
        private String isDownload;
        private String coursewareClassify;
        private String isShow;

        /**
         * The download and collection counts are strings, so comparing or summing them needs
         * parsing first. A null or non-numeric value would make that parsing fail.
         */
        private String downCount;
        private String collectCount;

        private String approveAccountNo;
        private String interUser;
        private String source;

        public String getIsDownload() {
            return isDownload;
        }

        public void setIsDownload(String isDownload) {
            this.isDownload = isDownload;
        }

        public String getDescOrAsc() {
            return descOrAsc;
        }

        public void setDescOrAsc(String descOrAsc) {
            this.descOrAsc = descOrAsc;
        }

        public String getUpdateDate() {
            return updateDate;
        }

        public void setUpdateDate(String updateDate) {
            this.updateDate = updateDate;
        }

        public String getDstUrl() {
            return dstUrl;
        }

        public void setDstUrl(String dstUrl) {
            this.dstUrl = dstUrl;
        }

        public String getModifier() {
            return modifier;
        }

        public void setModifier(String modifier) {
            this.modifier = modifier;
        }

        public String getKnowledgePointId() {
            return knowledgePointId;
        }

        public void setKnowledgePointId(String knowledgePointId) {
            this.knowledgePointId = knowledgePointId;
        }

        public String getOrderBy() {
            return orderBy;
        }

        public void setOrderBy(String orderBy) {
            this.orderBy = orderBy;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getShareType() {
            return shareType;
        }

        public void setShareType(String shareType) {
            this.shareType = shareType;
        }

        public int getBelongSchoolId() {
            return belongSchoolId;
        }

        public void setBelongSchoolId(int belongSchoolId) {
            this.belongSchoolId = belongSchoolId;
        }

        public int getCoursewareId() {
            return coursewareId;
        }

        public void setCoursewareId(int coursewareId) {
            this.coursewareId = coursewareId;
        }

        public String getModifyTime() {
            return modifyTime;
        }

        public void setModifyTime(String modifyTime) {
            this.modifyTime = modifyTime;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getSrcUrl() {
            return srcUrl;
        }

        public void setSrcUrl(String srcUrl) {
            this.srcUrl = srcUrl;
        }

        public String getApproveAccountNo() {
            return approveAccountNo;
        }

        public void setApproveAccountNo(String approveAccountNo) {
            this.approveAccountNo = approveAccountNo;
        }

        public int getSeqId() {
            return seqId;
        }

        public void setSeqId(int seqId) {
            this.seqId = seqId;
        }

        public long getCreateDate() {
            return createDate;
        }

        public void setCreateDate(long createDate) {
            this.createDate = createDate;
        }

        public int getBelongAccountNo() {
            return belongAccountNo;
        }

        public void setBelongAccountNo(int belongAccountNo) {
            this.belongAccountNo = belongAccountNo;
        }

        public String getCollectCount() {
            return collectCount;
        }

        public void setCollectCount(String collectCount) {
            this.collectCount = collectCount;
        }

        public String getCoursewareClassify() {
            return coursewareClassify;
        }

        public void setCoursewareClassify(String coursewareClassify) {
            this.coursewareClassify = coursewareClassify;
        }

        public String getInterUser() {
            return interUser;
        }

        public void setInterUser(String interUser) {
            this.interUser = interUser;
        }

        public String getStatusCd() {
            return statusCd;
        }

        public void setStatusCd(String statusCd) {
            this.statusCd = statusCd;
        }

        public String getIsShow() {
            return isShow;
        }

        public void setIsShow(String isShow) {
            this.isShow = isShow;
        }

        public String getCoursewareType() {
            return coursewareType;
        }

        public void setCoursewareType(String coursewareType) {
            this.coursewareType = coursewareType;
        }

        public String getDownCount() {
            return downCount;
        }

        public void setDownCount(String downCount) {
            this.downCount = downCount;
        }

        /**
         * Like downCount and collectCount, this value is returned as raw text and may be null.
         */
        public String getUserCount() {
            return userCount;
        }

        public void setUserCount(String userCount) {
            this.userCount = userCount;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getBelongAreaCode() {
            return belongAreaCode;
        }

        public void setBelongAreaCode(String belongAreaCode) {
            this.belongAreaCode = belongAreaCode;
        }

        public String getCreater() {
            return creater;
        }

        public void setCreater(String creater) {
            this.creater = creater;
        }

        public String getCoursewareName() {
            return coursewareName;
        }

        public void setCoursewareName(String coursewareName) {
            this.coursewareName = coursewareName;
        }

        public String getInterPwd() {
            return interPwd;
        }

        public void setInterPwd(String interPwd) {
            this.interPwd = interPwd;
        }

        /**
         * This field is declared after the accessors that use it. Java lets methods refer to a
         * field declared later in the class, so these accessors work the same as the others.
         */
        private String userCount;
    }
}
