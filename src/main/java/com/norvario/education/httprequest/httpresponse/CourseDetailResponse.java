/*
 * Holds a course detail reply as plain mutable data: a list of DataBean entries, each tying one
 * task to optional courseware, a discussion, an exam question, spoken resources and test papers.
 * Nothing here validates or computes anything. Every getter returns the stored reference and every
 * setter replaces it, so a list handed out is the live list. The classes that implement
 * Serializable declare no serialVersionUID, so the runtime derives one from each class's shape.
 * Adding, removing or retyping a field therefore breaks reading back instances that were written
 * before the change.
 */
package com.norvario.education.httprequest.httpresponse;

import com.norvario.education.entity.ExamQuestionInfo;
import com.norvario.education.entity.TestPaperInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Adds only the data list to what BaseResponse holds. data stays null until setData is called, so
 * callers must check it before iterating.
 */
public class CourseDetailResponse extends BaseResponse implements Serializable {

    private List<DataBean> data;

    /**
     * Returns the list object itself, not a copy, so adding or removing entries through it changes
     * this response for every holder of it.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One entry of data. As a static nested class it holds no reference to an outer
     * CourseDetailResponse and can be built on its own through the implicit no-argument
     * constructor. That constructor leaves every int at 0, studentScore at 0.0 and every reference
     * null.
     */
    public static class DataBean implements Serializable {
        private CoursewareBean courseware;
        private DiscussInfoBean discussInfo;
        /**
         * A primitive int, so an unset duration reads as 0 and cannot be told apart from a real 0.
         */
        private int duration;
        /**
         * Text, unlike the int duration above, so comparing the two needs parsing first. For
         * example, Integer.parseInt("300") gives 300, while non-numeric text or null throws
         * NumberFormatException.
         */
        private String duration_student;
        /**
         * Java serialization of a DataBean also writes this object, each spoken resource entry and
         * each test paper when they are non-null. Those types must be serializable as well, or
         * writeObject throws NotSerializableException.
         */
        private ExamQuestionInfo examQuestionInfo;
        /**
         * A flag kept as a String rather than a boolean, so it is tested by comparing text; null
         * means it was never set.
         */
        private String isDrag;
        /**
         * A float keeps about seven significant digits. For example, 87.35f widened to double is
         * not equal to 87.35, so compare scores as floats or with a tolerance.
         */
        private float studentScore;
        private int taskId;
        private int tchCourseId;
        /**
         * This and tvStart below are raw strings that nothing here parses, so ordering them or
         * measuring the span between them needs conversion by the caller.
         */
        private String tvEnd;
        private String tvStart;
        private List<ResSpokenResourceInfo> resSpokenResourceInfo;
        /**
         * Kept as text. Nothing in this class ties its value to which of courseware, discussInfo,
         * examQuestionInfo, resSpokenResourceInfo or testPaperInfo is filled, so each of those
         * must be null-checked on its own.
         */
        private String resourceType;
        private List<TestPaperInfo> testPaperInfo;

        public String getTvStart() {
            return tvStart;
        }

        public void setTvStart(String tvStart) {
            this.tvStart = tvStart;
        }

        public String getTvEnd() {
            return tvEnd;
        }

        public void setTvEnd(String tvEnd) {
            this.tvEnd = tvEnd;
        }

        public float getStudentScore() {
            return studentScore;
        }

        public void setStudentScore(float studentScore) {
            this.studentScore = studentScore;
        }

        /**
         * Returns the stored list, which is null if setResSpokenResourceInfo was never called.
         */
        public List<ResSpokenResourceInfo> getResSpokenResourceInfo() {
            return resSpokenResourceInfo;
        }

        public void setResSpokenResourceInfo(List<ResSpokenResourceInfo> resSpokenResourceInfo) {
            this.resSpokenResourceInfo = resSpokenResourceInfo;
        }

        public String getIsDrag() {
            return isDrag;
        }

        public void setIsDrag(String isDrag) {
            this.isDrag = isDrag;
        }

        /**
         * The accessors are named for durationStudent while the field is duration_student. A tool
         * reading bean properties sees durationStudent; one reading fields directly sees
         * duration_student.
         */
        public String getDurationStudent() {
            return duration_student;
        }

        public void setDurationStudent(String duration_student) {
            this.duration_student = duration_student;
        }

        public int getTchCourseId() {
            return tchCourseId;
        }

        public void setTchCourseId(int tchCourseId) {
            this.tchCourseId = tchCourseId;
        }

        public int getTaskId() {
            return taskId;
        }

        public void setTaskId(int taskId) {
            this.taskId = taskId;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public CoursewareBean getCourseware() {
            return courseware;
        }

        public void setCourseware(CoursewareBean courseware) {
            this.courseware = courseware;
        }

        public DiscussInfoBean getDiscussInfo() {
            return discussInfo;
        }

        public void setDiscussInfo(DiscussInfoBean discussInfo) {
            this.discussInfo = discussInfo;
        }

        public ExamQuestionInfo getExamQuestionInfo() {
            return examQuestionInfo;
        }

        public void setExamQuestionInfo(ExamQuestionInfo examQuestionInfo) {
            this.examQuestionInfo = examQuestionInfo;
        }

        public String getResourceType() {
            return resourceType;
        }

        public void setResourceType(String resourceType) {
            this.resourceType = resourceType;
        }

        public List<TestPaperInfo> getTestPaperInfo() {
            return testPaperInfo;
        }

        public void setTestPaperInfo(List<TestPaperInfo> testPaperInfo) {
            this.testPaperInfo = testPaperInfo;
        }

        /**
         * Courseware attached to one DataBean. It is a separate type from
         * CourseResDetail.DataBean.CoursewareBean, which has more fields, and neither extends the
         * other. Values therefore cannot be cast across and have to be copied field by field.
         */
        public static class CoursewareBean implements Serializable {
            /**
             * Account numbers and ids are primitive ints, so each reads 0 until its setter runs.
             */
            private int approveAccountNo;
            private String belongAccountName;
            private int belongAccountNo;
            private int belongSchoolId;
            private String coursewareClassify;
            private int coursewareId;
            private String coursewareName;
            private String coursewareType;
            /**
             * The date is kept as unparsed text, so sorting by it is a string comparison unless
             * the caller converts it.
             */
            private String createDate;
            /**
             * getIsShow exposes this as a String bean property named isShow, not as a boolean
             * property named show.
             */
            private String isShow;
            private int knowledgePointId;
            private String shareType;
            private String source;
            /**
             * Stored apart from url below. Each setter touches only its own field, so changing one
             * never updates the other.
             */
            private String srcUrl;
            private String statusCd;
            private String url;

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

            public String getBelongAccountName() {
                return belongAccountName;
            }

            public void setBelongAccountName(String belongAccountName) {
                this.belongAccountName = belongAccountName;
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

            public String getCoursewareClassify() {
                return coursewareClassify;
            }

            public void setCoursewareClassify(String coursewareClassify) {
                this.coursewareClassify = coursewareClassify;
            }

            public String getStatusCd() {
                return statusCd;
            }

            public void setStatusCd(String statusCd) {
                this.statusCd = statusCd;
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
        }
    }

    /**
     * Discussion data for a DataBean, though it is declared directly in CourseDetailResponse
     * rather than inside DataBean. From outside, it is named CourseDetailResponse.DiscussInfoBean.
     */
    public static class DiscussInfoBean implements Serializable {
        private int approveAccountNo;
        private String belongAccountName;
        private int belongAccountNo;
        private int belongSchoolId;
        /**
         * A flag held as a String, so it is checked by text comparison; it is null until
         * setCheckFlag runs.
         */
        private String checkFlag;
        private String createDate;
        /**
         * Free text with no length or format check; whatever the setter receives is stored as is.
         */
        private String discussContent;
        private int discussId;
        private String discussName;
        private String shareType;
        private String statusCd;

        public int getApproveAccountNo() {
            return approveAccountNo;
        }

        public void setApproveAccountNo(int approveAccountNo) {
            this.approveAccountNo = approveAccountNo;
        }

        public int getBelongAccountNo() {
            return belongAccountNo;
        }

        public void setBelongAccountNo(int belongAccountNo) {
            this.belongAccountNo = belongAccountNo;
        }

        public String getBelongAccountName() {
            return belongAccountName;
        }

        public void setBelongAccountName(String belongAccountName) {
            this.belongAccountName = belongAccountName;
        }

        public int getDiscussId() {
            return discussId;
        }

        public void setDiscussId(int discussId) {
            this.discussId = discussId;
        }

        public String getStatusCd() {
            return statusCd;
        }

        public void setStatusCd(String statusCd) {
            this.statusCd = statusCd;
        }

        public int getBelongSchoolId() {
            return belongSchoolId;
        }

        public void setBelongSchoolId(int belongSchoolId) {
            this.belongSchoolId = belongSchoolId;
        }

        public String getDiscussName() {
            return discussName;
        }

        public void setDiscussName(String discussName) {
            this.discussName = discussName;
        }

        public String getDiscussContent() {
            return discussContent;
        }

        public void setDiscussContent(String discussContent) {
            this.discussContent = discussContent;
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

        public String getCheckFlag() {
            return checkFlag;
        }

        public void setCheckFlag(String checkFlag) {
            this.checkFlag = checkFlag;
        }
    }
}
