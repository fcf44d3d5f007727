package com.norvario.education.httprequest.httpresponse;

import java.util.List;

/**
 * None of the nested bean classes implements Serializable, so those objects cannot go through Java
 * object serialization as they are.
 */
public class MicroResDetail extends BaseResponse {

    /**
     * data : [{"resourceType":"resourceType","is_set_visable":1,"relationSeqId":123,"sysCourseId":123,"tchCourseId":123,"courseware":[{"imageUrl":"imageUrl","srcUrl":"srcUrl","approveAccountNo":1,"coursewareName":"coursewareName","knowledgePointId":1,"stateName":"stateName","createDate":"2017-03-26 00:00:00","coursewareId":1,"belongSchoolId":1,"resourseCounterItem":[{"counterValue":1,"counterType":"counterType"}],"coursewareType":"coursewareType","isShow":"isShow","source":"source","url":"url","statusCd":"statusCd"}]}]
     * resultCode : 0
     * resultMsg : resultMsg
     */



    private List<DataBean> data;

    /**
     * Returns the stored list itself, not a copy; it is null if never set.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One resource group: resourceType as text, three course or relation ids as ints, and the
     * courseware items that belong to it.
     */
    public static class DataBean {
        /**
         * resourceType : resourceType
         * is_set_visable : 1
         * relationSeqId : 123
         * sysCourseId : 123
         * tchCourseId : 123
         * courseware : [{"imageUrl":"imageUrl","srcUrl":"srcUrl","approveAccountNo":1,"coursewareName":"coursewareName","knowledgePointId":1,"stateName":"stateName","createDate":"2017-03-26 00:00:00","coursewareId":1,"belongSchoolId":1,"resourseCounterItem":[{"counterValue":1,"counterType":"counterType"}],"coursewareType":"coursewareType","isShow":"isShow","source":"source","url":"url","statusCd":"statusCd"}]
         */

        private String resourceType;
        /**
         * is_set_visable is an int (1 in the sample) spelled with underscores. Its accessors keep
         * that spelling, getIs_set_visable, so the name still matches the sample key.
         */
        private int is_set_visable;
        /**
         * relationSeqId, sysCourseId and tchCourseId are ints, so a missing key reads as 0 and a
         * value outside the int range cannot be held.
         */
        private int relationSeqId;
        private int sysCourseId;
        private int tchCourseId;
        /**
         * Null when the key is absent, so check before iterating.
         */
        private List<CoursewareBean> courseware;

        public int getTchCourseId() {
            return tchCourseId;
        }

        public void setTchCourseId(int tchCourseId) {
            this.tchCourseId = tchCourseId;
        }

        public int getSysCourseId() {
            return sysCourseId;
        }

        public void setSysCourseId(int sysCourseId) {
            this.sysCourseId = sysCourseId;
        }

        public int getRelationSeqId() {
            return relationSeqId;
        }

        public void setRelationSeqId(int relationSeqId) {
            this.relationSeqId = relationSeqId;
        }

        public int getIs_set_visable() {
            return is_set_visable;
        }

        public void setIs_set_visable(int is_set_visable) {
            this.is_set_visable = is_set_visable;
        }

        public String getResourceType() {
            return resourceType;
        }

        public void setResourceType(String resourceType) {
            this.resourceType = resourceType;
        }

        public List<CoursewareBean> getCourseware() {
            return courseware;
        }

        public void setCourseware(List<CoursewareBean> courseware) {
            this.courseware = courseware;
        }

        /**
         * One courseware item. Fields and accessors are mixed in no fixed order, and the sample
         * above covers only part of the fields.
         */
        public static class CoursewareBean {
            /**
             * imageUrl : imageUrl
             * srcUrl : srcUrl
             * approveAccountNo : 1
             * coursewareName : coursewareName
             * knowledgePointId : 1
             * stateName : stateName
             * createDate : 2017-03-26 00:00:00
             * coursewareId : 1
             * belongSchoolId : 1
             * resourseCounterItem : [{"counterValue":1,"counterType":"counterType"}]
             * coursewareType : coursewareType
             * isShow : isShow
             * source : source
             * url : url
             * statusCd : statusCd
             */
            private int downloadProgress;
            private String statusCd;
            /**
             * createDate is kept as date-time text in the sample's form. Nothing here parses it,
             * so sorting or comparing by date needs a parse first.
             */
            private String createDate;
            private String stateName;
            private int coursewareId;
            private int approveAccountNo;
            /**
             * useCount is not among the sample keys, so it reads 0 unless a value is supplied.
             */
            private int useCount;
            private String coursewareName;
            private String imageUrl;
            private String srcUrl;
            /**
             * collectId, and collectName and collectCount below it, are not in the sample; they
             * default to 0 or null.
             */
            private int collectId;

            /**
             * Reads belongAccountName, which is declared after this method; Java lets methods use
             * fields declared anywhere in the class body.
             */
            public String getBelongAccountName() {
                return belongAccountName;
            }

            public void setBelongAccountName(String belongAccountName) {
                this.belongAccountName = belongAccountName;
            }

            public int getBelongAccountNo() {
                return belongAccountNo;
            }

            public void setBelongAccountNo(int belongAccountNo) {
                this.belongAccountNo = belongAccountNo;
            }

            /**
             * belongAccountName and belongAccountNo are not in the sample either, so they stay
             * null and 0 unless set.
             */
            private String belongAccountName;

            private int belongAccountNo;
            private String collectName;

            public String getCollectName() {
                return collectName;
            }

            public void setCollectName(String collectName) {
                this.collectName = collectName;
            }

            public int getCollectId() {
                return collectId;
            }

            public void setCollectId(int collectId) {
                this.collectId = collectId;
            }

            private int knowledgePointId;

            /**
             * Same int id as knowledgePointId in the listening result beans, defaulting to 0 when
             * absent.
             */
            public int getKnowledgePointId() {
                return knowledgePointId;
            }

            public void setKnowledgePointId(int knowledgePointId) {
                this.knowledgePointId = knowledgePointId;
            }

            /**
             * Reads coursewareClassify, which is declared just below; this declaration order has
             * no effect on behavior.
             */
            public String getCoursewareClassify() {
                return coursewareClassify;
            }

            public void setCoursewareClassify(String coursewareClassify) {
                this.coursewareClassify = coursewareClassify;
            }

            private String coursewareClassify;

            private int belongSchoolId;

            /**
             * collectCount and downLoadCount are ints outside the sample, so both read 0 when not
             * supplied.
             */
            private int collectCount;

            /**
             * Spelled downLoadCount with a capital L, unlike downloadProgress; each accessor
             * follows its own field's spelling, so the two cannot be swapped by name.
             */
            private int downLoadCount;
            private String shareType;
            private String url;
            private String isShow;
            private String coursewareType;
            private String source;
            /**
             * Keeps the sample's spelling resourseCounterItem; null when the key is absent.
             */
            private List<ResourseCounterItemBean> resourseCounterItem;

            /**
             * Returns the last value stored through setDownloadProgress or by a binder, or 0 if
             * never set, since the sample has no such key.
             */
            public int getDownloadProgress() {
                return downloadProgress;
            }

            public void setDownloadProgress(int downloadProgress) {
                this.downloadProgress = downloadProgress;
            }

            public int getCollectCount() {
                return collectCount;
            }

            public void setCollectCount(int collectCount) {
                this.collectCount = collectCount;
            }

            public String getStatusCd() {
                return statusCd;
            }

            public void setStatusCd(String statusCd) {
                this.statusCd = statusCd;
            }

            public String getSource() {
                return source;
            }

            public void setSource(String source) {
                this.source = source;
            }

            public int getDownLoadCount() {
                return downLoadCount;
            }

            public void setDownLoadCount(int downLoadCount) {
                this.downLoadCount = downLoadCount;
            }

            public String getShareType() {
                return shareType;
            }

            public void setShareType(String shareType) {
                this.shareType = shareType;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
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



            /**
             * Returns the String field typed as Object, so callers need a cast or toString() to
             * use String methods, and must guard against null first.
             */
            public Object getStateName() {
                return stateName;
            }

            public void setStateName(String stateName) {
                this.stateName = stateName;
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


            public int getApproveAccountNo() {
                return approveAccountNo;
            }

            public void setApproveAccountNo(int approveAccountNo) {
                this.approveAccountNo = approveAccountNo;
            }


            public int getUseCount() {
                return useCount;
            }

            public void setUseCount(int useCount) {
                this.useCount = useCount;
            }

            public String getCoursewareName() {
                return coursewareName;
            }

            public void setCoursewareName(String coursewareName) {
                this.coursewareName = coursewareName;
            }


            /**
             * Returns the raw text unchanged.
             */
            public String getCreateDate() {
                return createDate;
            }

            public void setCreateDate(String createDate) {
                this.createDate = createDate;
            }



            /**
             * Returns the live list, not a copy; null when absent.
             */
            public List<ResourseCounterItemBean> getResourseCounterItem() {
                return resourseCounterItem;
            }

            public void setResourseCounterItem(List<ResourseCounterItemBean> resourseCounterItem) {
                this.resourseCounterItem = resourseCounterItem;
            }

            /**
             * One counter pair: counterType as text and counterValue as an int, 1 in the sample.
             */
            public static class ResourseCounterItemBean {
                /**
                 * counterValue : 1
                 * counterType : counterType
                 */

                private int counterValue;
                private String counterType;

                public int getCounterValue() {
                    return counterValue;
                }

                public void setCounterValue(int counterValue) {
                    this.counterValue = counterValue;
                }

                public String getCounterType() {
                    return counterType;
                }

                public void setCounterType(String counterType) {
                    this.counterType = counterType;
                }
            }
        }
    }
}
