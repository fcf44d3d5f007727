/*
 * Models a reply holding a list of ordered courseware entries, where each entry wraps one
 * courseware record together with an order value, a user name and three counters. The data sits
 * two levels deep: the outer list holds ResCourseWareOrderInfoListBean items, and each of those
 * points to one ResCourseWareInfoBean with ids, names, URLs, flags and audit fields for the
 * courseware itself. Every member is a direct getter or setter with no validation or copying, and
 * nothing requires the setters to be called in any order. Unset references read as null and unset
 * ints as 0.
 */
package com.norvario.education.httprequest.previewresponse;

import com.norvario.education.httprequest.httpresponse.BaseResponse;

import java.util.List;

public class ResCourseWareInfoResponse extends BaseResponse {


    /**
     * Unlike the other responses here, the list is held under resCourseWareOrderInfoList rather
     * than data, so code written against a getData accessor does not apply to this class.
     */
    private List<ResCourseWareOrderInfoListBean> resCourseWareOrderInfoList;

    /**
     * Returns the stored list itself, or null if the setter was never called.
     */
    public List<ResCourseWareOrderInfoListBean> getResCourseWareOrderInfoList() {
        return resCourseWareOrderInfoList;
    }

    public void setResCourseWareOrderInfoList(List<ResCourseWareOrderInfoListBean> resCourseWareOrderInfoList) {
        this.resCourseWareOrderInfoList = resCourseWareOrderInfoList;
    }

    /**
     * Static nested class, so it can be created on its own; each instance pairs one courseware
     * record with per-entry values.
     */
    public static class ResCourseWareOrderInfoListBean {

        /**
         * Null until setResCourseWareInfo runs. Code that reads courseware fields through an entry
         * must check this for null first, or the chained call throws a NullPointerException.
         */
        private ResCourseWareInfoBean resCourseWareInfo;
        /**
         * Held as a String. If entries are ordered by it with String.compareTo, "10" comes before
         * "9", because the comparison is by character, not by number.
         */
        private String orderValue;
        private String userName;
        /**
         * downLoadCount, useCount and collectCount are ints that start at 0 and have no bounds
         * checks; a negative value passed to a setter is stored as given.
         */
        private int downLoadCount;
        private int useCount;
        private int collectCount;

        public ResCourseWareInfoBean getResCourseWareInfo() {
            return resCourseWareInfo;
        }

        public void setResCourseWareInfo(ResCourseWareInfoBean resCourseWareInfo) {
            this.resCourseWareInfo = resCourseWareInfo;
        }

        public String getOrderValue() {
            return orderValue;
        }

        public void setOrderValue(String orderValue) {
            this.orderValue = orderValue;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public int getDownLoadCount() {
            return downLoadCount;
        }

        public void setDownLoadCount(int downLoadCount) {
            this.downLoadCount = downLoadCount;
        }

        public int getUseCount() {
            return useCount;
        }

        public void setUseCount(int useCount) {
            this.useCount = useCount;
        }

        public int getCollectCount() {
            return collectCount;
        }

        public void setCollectCount(int collectCount) {
            this.collectCount = collectCount;
        }

        /**
         * Static, so it is referenced as ResCourseWareOrderInfoListBean.ResCourseWareInfoBean and
         * can be built without an entry or a response around it.
         */
        public static class ResCourseWareInfoBean {
            /**
             * coursewareId, knowledgePointId, belongSchoolId and belongAccountNo are plain ints
             * that default to 0 when unset.
             */
            private int coursewareId;
            private int knowledgePointId;
            private String coursewareClassify;
            private String coursewareType;
            private String coursewareName;
            /**
             * srcUrl, dstUrl and imageUrl are raw Strings; nothing here parses them or checks that
             * they form valid URLs.
             */
            private String srcUrl;
            private String dstUrl;
            private String imageUrl;
            private String source;
            private String shareType;
            private int belongSchoolId;
            /**
             * isShow and isDownload are Strings rather than booleans, so callers compare against
             * the stored text; no conversion to true or false happens in this class.
             */
            private String isShow;
            private String isDownload;
            private int belongAccountNo;
            private String belongAreaCode;
            private String createDate;
            private String statusCd;
            /**
             * From here through interPwd every field is typed Object, so the setters accept any
             * value and the getters return it unchanged; readers must test the runtime type before
             * casting.
             */
            private Object approveAccountNo;
            /**
             * updateDate is Object while createDate above is a String, so the two date fields
             * cannot be handled the same way without a type check.
             */
            private Object updateDate;
            private Object orderBy;
            private Object descOrAsc;
            private Object creater;
            private Object modifier;
            private Object createTime;
            private Object modifyTime;
            private Object interUser;
            private Object interPwd;

            public int getCoursewareId() {
                return coursewareId;
            }

            public void setCoursewareId(int coursewareId) {
                this.coursewareId = coursewareId;
            }

            public int getKnowledgePointId() {
                return knowledgePointId;
            }

            public void setKnowledgePointId(int knowledgePointId) {
                this.knowledgePointId = knowledgePointId;
            }

            public String getCoursewareClassify() {
                return coursewareClassify;
            }

            public void setCoursewareClassify(String coursewareClassify) {
                this.coursewareClassify = coursewareClassify;
            }

            public String getCoursewareType() {
                return coursewareType;
            }

            public void setCoursewareType(String coursewareType) {
                this.coursewareType = coursewareType;
            }

            public String getCoursewareName() {
                return coursewareName;
            }

            public void setCoursewareName(String coursewareName) {
                this.coursewareName = coursewareName;
            }

            public String getSrcUrl() {
                return srcUrl;
            }

            public void setSrcUrl(String srcUrl) {
                this.srcUrl = srcUrl;
            }

            public String getDstUrl() {
                return dstUrl;
            }

            public void setDstUrl(String dstUrl) {
                this.dstUrl = dstUrl;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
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

            public String getIsShow() {
                return isShow;
            }

            public void setIsShow(String isShow) {
                this.isShow = isShow;
            }

            public String getIsDownload() {
                return isDownload;
            }

            public void setIsDownload(String isDownload) {
                this.isDownload = isDownload;
            }

            public int getBelongAccountNo() {
                return belongAccountNo;
            }

            public void setBelongAccountNo(int belongAccountNo) {
                this.belongAccountNo = belongAccountNo;
            }

            public String getBelongAreaCode() {
                return belongAreaCode;
            }

            public void setBelongAreaCode(String belongAreaCode) {
                this.belongAreaCode = belongAreaCode;
            }

            public String getCreateDate() {
                return createDate;
            }

            public void setCreateDate(String createDate) {
                this.createDate = createDate;
            }

            public String getStatusCd() {
                return statusCd;
            }

            public void setStatusCd(String statusCd) {
                this.statusCd = statusCd;
            }

            public Object getApproveAccountNo() {
                return approveAccountNo;
            }

            public void setApproveAccountNo(Object approveAccountNo) {
                this.approveAccountNo = approveAccountNo;
            }

            public Object getUpdateDate() {
                return updateDate;
            }

            public void setUpdateDate(Object updateDate) {
                this.updateDate = updateDate;
            }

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
        }
    }
}
