/*
 * Holds a resource detail reply: a list of DataBean entries, each naming a course, a relation
 * sequence and a resource type, with lists of courseware, test papers and loosely typed exam
 * questions and discussions. Each courseware entry carries count fields such as collectCount and
 * useCount and also a list of type/value counter pairs. It also has a downloadProgress value that,
 * like every field, changes only through its setter. Everything is plain mutable data with no
 * checks: getters hand back the stored objects and setters replace them. TestPaperInfoBean is the
 * only class here with Serializable in its declaration.
 */
package com.norvario.education.httprequest.httpresponse;

import java.io.Serializable;
import java.util.List;

/**
 * 资源详情
 */
public class CourseResDetail extends BaseResponse {
    /**
     * Null until setData runs; getData returns this same list, so edits made through it show up
     * here.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One resource entry. As a static nested class it needs no outer instance, and its implicit
     * no-argument constructor leaves the ints at 0 and the lists null.
     */
    public static class DataBean {
        private int tchCourseId;
        /**
         * An int that reads 0 when unset, so an unset value looks the same as a real 0.
         */
        private int relationSeqId;
        /**
         * An int rather than a boolean. Its getter and setter keep the underscored spelling, so
         * the bean property name is is_set_visable exactly as written.
         */
        private int is_set_visable;
        /**
         * Stored next to tchCourseId with no check linking the two ids.
         */
        private int sysCourseId;
        private String resourceType;
        /**
         * A wildcard list: elements can be read only as Object and nothing but null can be added.
         * Callers must cast each element to the type they expect, and a wrong cast fails with
         * ClassCastException at that point.
         */
        private List<?> examQuestion;
        /**
         * A list here, whereas CourseDetailResponse.DataBean holds a single courseware object; the
         * element types are also different classes.
         */
        private List<CoursewareBean> courseware;
        /**
         * Same wildcard typing as examQuestion: elements are read as Object and must be cast by
         * the caller.
         */
        private List<?> discussInfo;
        /**
         * Its elements are CourseResDetail.TestPaperInfoBean, which is declared at the top level
         * of CourseResDetail rather than inside DataBean.
         */
        private List<TestPaperInfoBean> testPaperInfo;


        public int getTchCourseId() {
            return tchCourseId;
        }

        public void setTchCourseId(int tchCourseId) {
            this.tchCourseId = tchCourseId;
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

        public int getSysCourseId() {
            return sysCourseId;
        }

        public void setSysCourseId(int sysCourseId) {
            this.sysCourseId = sysCourseId;
        }

        public String getResourceType() {
            return resourceType;
        }

        public void setResourceType(String resourceType) {
            this.resourceType = resourceType;
        }

        public List<?> getExamQuestion() {
            return examQuestion;
        }

        /**
         * Any list type can be passed in, because List<?> accepts a list of any element type.
         */
        public void setExamQuestion(List<?> examQuestion) {
            this.examQuestion = examQuestion;
        }

        public List<CoursewareBean> getCourseware() {
            return courseware;
        }

        public void setCourseware(List<CoursewareBean> courseware) {
            this.courseware = courseware;
        }

        public List<?> getDiscussInfo() {
            return discussInfo;
        }

        public void setDiscussInfo(List<?> discussInfo) {
            this.discussInfo = discussInfo;
        }

        public List<TestPaperInfoBean> getTestPaperInfo() {
            return testPaperInfo;
        }

        public void setTestPaperInfo(List<TestPaperInfoBean> testPaperInfo) {
            this.testPaperInfo = testPaperInfo;
        }

        /**
         * Courseware with more fields than CourseDetailResponse.DataBean.CoursewareBean, including
         * collection, download and use counts, an image link, a state name and download progress.
         * The two types are unrelated.
         */
        public static class CoursewareBean {
            private int approveAccountNo;
            private String belongAccountName;
            private int belongAccountNo;
            private int belongSchoolId;
            /**
             * collectCount, collectId and collectName are set independently; nothing keeps the
             * count in step with the id or the name.
             */
            private int collectCount;
            private int collectId;
            private String collectName;
            private String coursewareClassify;
            private int coursewareId;
            private String coursewareName;
            private String coursewareType;
            private String createDate;
            /**
             * The capital L carries into getDownLoadCount, so the bean property is downLoadCount.
             */
            private int downLoadCount;
            /**
             * Kept apart from url and srcUrl; each of the three is read and written only through
             * its own accessors.
             */
            private String imageUrl;
            private String isShow;
            private int knowledgePointId;
            private String shareType;
            private String source;
            private String srcUrl;
            /**
             * Stored beside statusCd with nothing keeping the two consistent. Setting one leaves
             * the other as it was.
             */
            private String stateName;
            private String statusCd;
            private String url;
            /**
             * A primitive int, so an unset count reads 0.
             */
            private int useCount;
            /**
             * The only field in these files with an explicit initializer. It gives 0, the same as
             * the int default, and changes only through setDownloadProgress.
             */
            private int downloadProgress = 0;
            /**
             * Counter pairs held separately from collectCount, downLoadCount and useCount. Nothing
             * links the two, so they can disagree, and the list may repeat a counterType.
             */
            private List<ResourseCounterItemBean> resourseCounterItem;

            public int getApproveAccountNo() {
                return approveAccountNo;
            }

            public void setApproveAccountNo(int approveAccountNo) {
                this.approveAccountNo = approveAccountNo;
            }

            public int getCollectCount() {
                return collectCount;
            }

            public void setCollectCount(int collectCount) {
                this.collectCount = collectCount;
            }

            public int getDownLoadCount() {
                return downLoadCount;
            }

            public void setDownLoadCount(int downLoadCount) {
                this.downLoadCount = downLoadCount;
            }

            public String getBelongAccountName() {
                return belongAccountName;
            }

            public void setBelongAccountName(String belongAccountName) {
                this.belongAccountName = belongAccountName;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }

            public int getBelongSchoolId() {
                return belongSchoolId;
            }

            public void setBelongSchoolId(int belongSchoolId) {
                this.belongSchoolId = belongSchoolId;
            }

            public String getCoursewareName() {
                return coursewareName;
            }

            public void setCoursewareName(String coursewareName) {
                this.coursewareName = coursewareName;
            }

            public int getUseCount() {
                return useCount;
            }

            public void setUseCount(int useCount) {
                this.useCount = useCount;
            }

            public String getCollectName() {
                return collectName;
            }

            public void setCollectName(String collectName) {
                this.collectName = collectName;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public int getKnowledgePointId() {
                return knowledgePointId;
            }

            public void setKnowledgePointId(int knowledgePointId) {
                this.knowledgePointId = knowledgePointId;
            }

            public int getCoursewareId() {
                return coursewareId;
            }

            public void setCoursewareId(int coursewareId) {
                this.coursewareId = coursewareId;
            }

            public String getSrcUrl() {
                return srcUrl;
            }

            public void setSrcUrl(String srcUrl) {
                this.srcUrl = srcUrl;
            }

            public String getCoursewareType() {
                return coursewareType;
            }

            public void setCoursewareType(String coursewareType) {
                this.coursewareType = coursewareType;
            }

            public int getBelongAccountNo() {
                return belongAccountNo;
            }

            public void setBelongAccountNo(int belongAccountNo) {
                this.belongAccountNo = belongAccountNo;
            }

            public String getSource() {
                return source;
            }

            public void setSource(String source) {
                this.source = source;
            }

            public String getStatusCd() {
                return statusCd;
            }

            public void setStatusCd(String statusCd) {
                this.statusCd = statusCd;
            }

            public String getCoursewareClassify() {
                return coursewareClassify;
            }

            public void setCoursewareClassify(String coursewareClassify) {
                this.coursewareClassify = coursewareClassify;
            }

            public String getStateName() {
                return stateName;
            }

            public void setStateName(String stateName) {
                this.stateName = stateName;
            }

            public int getCollectId() {
                return collectId;
            }

            public void setCollectId(int collectId) {
                this.collectId = collectId;
            }

            public String getCreateDate() {
                return createDate;
            }

            public void setCreateDate(String createDate) {
                this.createDate = createDate;
            }

            public String getShareType() {
                return shareType;
            }

            public void setShareType(String shareType) {
                this.shareType = shareType;
            }

            public String getIsShow() {
                return isShow;
            }

            public void setIsShow(String isShow) {
                this.isShow = isShow;
            }

            /**
             * Returns the live list, or null if it was never set. Finding one counterType means
             * scanning its entries.
             */
            public List<ResourseCounterItemBean> getResourseCounterItem() {
                return resourseCounterItem;
            }

            public void setResourseCounterItem(List<ResourseCounterItemBean> resourseCounterItem) {
                this.resourseCounterItem = resourseCounterItem;
            }

            public int getDownloadProgress() {
                return downloadProgress;
            }

            /**
             * Accepts any int, including negative values; nothing here clamps or checks it.
             */
            public void setDownloadProgress(int downloadProgress) {
                this.downloadProgress = downloadProgress;
            }

            /**
             * One counter pair. The class name is spelled as it stands, and it is nested two
             * levels deep, so from outside it is
             * CourseResDetail.DataBean.CoursewareBean.ResourseCounterItemBean.
             */
            public static class ResourseCounterItemBean {
                private String counterType;
                /**
                 * A primitive int, so a pair built without setCounterValue reports 0.
                 */
                private int counterValue;

                public String getCounterType() {
                    return counterType;
                }

                public void setCounterType(String counterType) {
                    this.counterType = counterType;
                }

                public int getCounterValue() {
                    return counterValue;
                }

                public void setCounterValue(int counterValue) {
                    this.counterValue = counterValue;
                }
            }
        }
    }


    /**
     * Implements Serializable without a serialVersionUID, so changing its fields changes the
     * derived id. Its nineteen fields match DownloadBean by name and type, but the two classes are
     * unrelated, so converting between them means copying each field.
     */
    public static class TestPaperInfoBean implements Serializable {
        private int testPaperId;
        private String areaCode;
        private String belongAccountName;
        private String provinceCode;
        /**
         * Whole-number score; a fractional value cannot be held.
         */
        private int score;
        private String classGrade;
        /**
         * The year is held as text, not a number, so comparing years compares strings unless the
         * caller parses them.
         */
        private String belongYear;
        private String subjectType;
        /**
         * This and subjectiveItemNum are independent ints; nothing here adds them up or checks
         * them against score.
         */
        private int objectiveItemNum;
        private int duration;
        private int belongAccountNo;
        private int subjectiveItemNum;
        private String testPaperName;
        private String statusCd;
        private String stateName;
        private String createDate;
        /**
         * testPaperType, testPaperMode and testPaperDegree are free strings with no fixed set of
         * accepted values in this class.
         */
        private String testPaperType;
        private String testPaperMode;
        private String testPaperDegree;

        public int getTestPaperId() {
            return testPaperId;
        }

        public void setTestPaperId(int testPaperId) {
            this.testPaperId = testPaperId;
        }

        public String getTestPaperDegree() {
            return testPaperDegree;
        }

        public void setTestPaperDegree(String testPaperDegree) {
            this.testPaperDegree = testPaperDegree;
        }

        public String getBelongAccountName() {
            return belongAccountName;
        }

        public void setBelongAccountName(String belongAccountName) {
            this.belongAccountName = belongAccountName;
        }

        public String getTestPaperMode() {
            return testPaperMode;
        }

        public void setTestPaperMode(String testPaperMode) {
            this.testPaperMode = testPaperMode;
        }

        public String getTestPaperType() {
            return testPaperType;
        }

        public void setTestPaperType(String testPaperType) {
            this.testPaperType = testPaperType;
        }

        public String getAreaCode() {
            return areaCode;
        }

        public void setAreaCode(String areaCode) {
            this.areaCode = areaCode;
        }

        public String getProvinceCode() {
            return provinceCode;
        }

        public void setProvinceCode(String provinceCode) {
            this.provinceCode = provinceCode;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public String getClassGrade() {
            return classGrade;
        }

        public void setClassGrade(String classGrade) {
            this.classGrade = classGrade;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public int getBelongAccountNo() {
            return belongAccountNo;
        }

        public void setBelongAccountNo(int belongAccountNo) {
            this.belongAccountNo = belongAccountNo;
        }

        public int getObjectiveItemNum() {
            return objectiveItemNum;
        }

        public void setObjectiveItemNum(int objectiveItemNum) {
            this.objectiveItemNum = objectiveItemNum;
        }

        public int getSubjectiveItemNum() {
            return subjectiveItemNum;
        }

        public void setSubjectiveItemNum(int subjectiveItemNum) {
            this.subjectiveItemNum = subjectiveItemNum;
        }

        public String getTestPaperName() {
            return testPaperName;
        }

        public void setTestPaperName(String testPaperName) {
            this.testPaperName = testPaperName;
        }

        public String getStatusCd() {
            return statusCd;
        }

        public void setStatusCd(String statusCd) {
            this.statusCd = statusCd;
        }

        public String getStateName() {
            return stateName;
        }

        public void setStateName(String stateName) {
            this.stateName = stateName;
        }

        public String getBelongYear() {
            return belongYear;
        }

        public void setBelongYear(String belongYear) {
            this.belongYear = belongYear;
        }

        public String getSubjectType() {
            return subjectType;
        }

        public void setSubjectType(String subjectType) {
            this.subjectType = subjectType;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }
    }
}
