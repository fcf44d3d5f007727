/*
 * Carries a list of entries, each pairing one subgroup record with the list of student records
 * under it, three bean levels below the fields inherited from BaseResponse. Data moves only
 * through plain getters and setters. A caller fills or reads the outer list, then walks each
 * entry's wrapper to reach the subgroup bean and its student list. The beans hold no logic and
 * share no state. A few fields start as empty strings or false, so reading them before any set
 * gives a usable value instead of null.
 */
package com.norvario.education.httprequest.httpresponse;

import java.io.Serializable;
import java.util.List;

public class StudentDataResponse extends BaseResponse implements Serializable {


    /**
     * Fixed version tag for Java serialization of the outer class; changing it makes data written
     * under the old value fail to load back into this class.
     */
    private static final long serialVersionUID = 4863726647304575308L;
    /**
     * Null until setData is called; getData hands back the stored list itself, so changes made
     * through it show up in this response.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One entry of the outer list, holding a single wrapper object that stays null until its
     * setter runs.
     */
    public static class DataBean {
        private TchClassSubGroupStudentBean tchClassSubGroupStudent;

        public TchClassSubGroupStudentBean getTchClassSubGroupStudent() {
            return tchClassSubGroupStudent;
        }

        public void setTchClassSubGroupStudent(TchClassSubGroupStudentBean tchClassSubGroupStudent) {
            this.tchClassSubGroupStudent = tchClassSubGroupStudent;
        }

        /**
         * Groups one subgroup record with its students; both fields start null, so a reader must
         * check each before walking into it.
         */
        public static class TchClassSubGroupStudentBean {
            private TchClassSubGroupBean tchClassSubGroup;
            private List<TchSubGroupStudentBean> tchSubGroupStudent;

            public TchClassSubGroupBean getTchClassSubGroup() {
                return tchClassSubGroup;
            }

            public void setTchClassSubGroup(TchClassSubGroupBean tchClassSubGroup) {
                this.tchClassSubGroup = tchClassSubGroup;
            }

            public List<TchSubGroupStudentBean> getTchSubGroupStudent() {
                return tchSubGroupStudent;
            }

            public void setTchSubGroupStudent(List<TchSubGroupStudentBean> tchSubGroupStudent) {
                this.tchSubGroupStudent = tchSubGroupStudent;
            }

            /**
             * One student row. String fields without an initializer read null until set, while
             * iconUrl, studentName and subgroupName start as "", so those three read as empty
             * rather than null unless a setter stores null.
             */
            public static class TchSubGroupStudentBean {
                private String accountNo;
                private String identityType;
                private String operateAccountNo;
                private String registerDate;
                /**
                 * Primitive int, so it reads 0 when never set, and a real zero cannot be told
                 * apart from an unset value.
                 */
                private int schClassStudentSeqId;
                /**
                 * Held apart from the subgroupId and subgroupName in TchClassSubGroupBean; nothing
                 * in this code keeps the copies in step.
                 */
                private String subgroupId;
                private String iconUrl = "";
                private String studentName = "";
                private String subgroupName = "";
                /**
                 * Both flags start false and change only through setOnline and setCheck.
                 */
                private boolean isOnline = false;
                private boolean isCheck = false;

                public String getSubgroupName() {
                    return subgroupName;
                }

                public void setSubgroupName(String subgroupName) {
                    this.subgroupName = subgroupName;
                }


                public int getSchClassStudentSeqId() {
                    return schClassStudentSeqId;
                }

                public void setSchClassStudentSeqId(int schClassStudentSeqId) {
                    this.schClassStudentSeqId = schClassStudentSeqId;
                }

                /**
                 * Under JavaBeans naming this isCheck/setCheck pair exposes a property called
                 * check, not isCheck, which matters to any tool that maps values by accessor name.
                 */
                public boolean isCheck() {
                    return isCheck;
                }

                public void setCheck(boolean check) {
                    isCheck = check;
                }


                /**
                 * Likewise, this pair exposes a property called online rather than isOnline.
                 */
                public boolean isOnline() {
                    return isOnline;
                }

                public void setOnline(boolean online) {
                    isOnline = online;
                }

                public String getIconUrl() {
                    return iconUrl;
                }

                public void setIconUrl(String iconUrl) {
                    this.iconUrl = iconUrl;
                }


                public String getStudentName() {
                    return studentName;
                }

                public void setStudentName(String studentName) {
                    this.studentName = studentName;
                }


                public String getSubgroupId() {
                    return subgroupId;
                }

                public void setSubgroupId(String subgroupId) {
                    this.subgroupId = subgroupId;
                }


                public String getAccountNo() {
                    return accountNo;
                }

                public void setAccountNo(String accountNo) {
                    this.accountNo = accountNo;
                }

                public String getIdentityType() {
                    return identityType;
                }

                public void setIdentityType(String identityType) {
                    this.identityType = identityType;
                }

                public String getOperateAccountNo() {
                    return operateAccountNo;
                }

                public void setOperateAccountNo(String operateAccountNo) {
                    this.operateAccountNo = operateAccountNo;
                }

                public String getRegisterDate() {
                    return registerDate;
                }

                public void setRegisterDate(String registerDate) {
                    this.registerDate = registerDate;
                }
            }

            /**
             * The subgroup record itself; teamCheck is its only field with an initializer, and
             * every String field stays null until set.
             */
            public static class TchClassSubGroupBean {
                private String classId;
                private String operateAccountNo;
                /**
                 * registerDate is a String in both beans of this file, while
                 * StudentExaminationListResponse keeps its dates as long or Object, so values
                 * cannot pass between them without conversion.
                 */
                private String registerDate;
                private String subgroupId;
                private String subgroupName;
                private String subjectType;
                private boolean teamCheck = false;

                /**
                 * Exposes a boolean property named teamCheck, read with isTeamCheck because the
                 * field is a primitive boolean.
                 */
                public boolean isTeamCheck() {
                    return teamCheck;
                }

                public void setTeamCheck(boolean teamCheck) {
                    this.teamCheck = teamCheck;
                }

                public String getSubgroupId() {
                    return subgroupId;
                }

                public void setSubgroupId(String subgroupId) {
                    this.subgroupId = subgroupId;
                }

                public String getSubgroupName() {
                    return subgroupName;
                }

                public void setSubgroupName(String subgroupName) {
                    this.subgroupName = subgroupName;
                }

                public String getSubjectType() {
                    return subjectType;
                }

                public void setSubjectType(String subjectType) {
                    this.subjectType = subjectType;
                }

                public String getClassId() {
                    return classId;
                }

                public void setClassId(String classId) {
                    this.classId = classId;
                }

                public String getOperateAccountNo() {
                    return operateAccountNo;
                }

                public void setOperateAccountNo(String operateAccountNo) {
                    this.operateAccountNo = operateAccountNo;
                }

                public String getRegisterDate() {
                    return registerDate;
                }

                public void setRegisterDate(String registerDate) {
                    this.registerDate = registerDate;
                }
            }
        }
    }
}
