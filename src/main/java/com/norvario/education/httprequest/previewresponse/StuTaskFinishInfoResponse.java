/*
 * Holds a reply whose data list carries DataBean items, each grouping three lists of
 * task-completion statistics: per-title-type rows (StatListBean), per-account rows
 * (StatAccountBean) and per-task-type totals (TchCourseTaskCountBean). Data is reached from the
 * response to a DataBean, then to one of its three lists, then to the row objects. Each level is
 * null until its setter runs. Every member is a direct getter or setter, and nothing here computes
 * totals or percentages, so any derived figure has to be worked out by the caller from the stored
 * values.
 */
package com.norvario.education.httprequest.previewresponse;

import com.norvario.education.httprequest.httpresponse.BaseResponse;

import java.util.List;

public class StuTaskFinishInfoResponse extends BaseResponse {

    /**
     * Null until setData runs; the getter returns this reference itself.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * The three lists are independent. A DataBean can have some of them set and others still
         * null, so readers must check each one separately.
         */
        private List<StatListBean> statList;
        private List<StatAccountBean> statAccount;
        private List<TchCourseTaskCountBean> tchCourseTaskCount;

        public List<StatListBean> getStatList() {
            return statList;
        }

        public void setStatList(List<StatListBean> statList) {
            this.statList = statList;
        }

        public List<StatAccountBean> getStatAccount() {
            return statAccount;
        }

        public void setStatAccount(List<StatAccountBean> statAccount) {
            this.statAccount = statAccount;
        }

        public List<TchCourseTaskCountBean> getTchCourseTaskCount() {
            return tchCourseTaskCount;
        }

        public void setTchCourseTaskCount(List<TchCourseTaskCountBean> tchCourseTaskCount) {
            this.tchCourseTaskCount = tchCourseTaskCount;
        }

        /**
         * Mixes types: tast_type and exam_count are Strings, while total_finish and total_count
         * are ints that default to 0 when unset.
         */
        public static class TchCourseTaskCountBean {
            private String tast_type;
            private String exam_count;
            private int total_finish;
            private int total_count;

            public String getExam_count() {
                return exam_count;
            }

            public void setExam_count(String exam_count) {
                this.exam_count = exam_count;
            }

            public String getTast_type() {
                return tast_type;
            }

            public void setTast_type(String tast_type) {
                this.tast_type = tast_type;
            }

            public int getTotal_finish() {
                return total_finish;
            }

            public void setTotal_finish(int total_finish) {
                this.total_finish = total_finish;
            }

            public int getTotal_count() {
                return total_count;
            }

            public void setTotal_count(int total_count) {
                this.total_count = total_count;
            }
        }

        /**
         * Every field, counts included, is a String, unlike TchCourseTaskCountBean, where
         * total_finish and total_count are int. Arithmetic needs a parse such as Integer.parseInt
         * first, which throws NumberFormatException on null or non-numeric text.
         */
        public static class StatAccountBean {

            private String account_no;
            private String exam_count;
            private String paper_count;
            private String tv_count;
            private String discuss_count;
            private String total_finish;
            /**
             * Stored separately from total_finish and total_count; the class neither derives it
             * from them nor checks that the three values agree.
             */
            private String finish_precent;
            private String total_count;

            public String getExam_count() {
                return exam_count;
            }

            public void setExam_count(String exam_count) {
                this.exam_count = exam_count;
            }

            public String getPaper_count() {
                return paper_count;
            }

            public void setPaper_count(String paper_count) {
                this.paper_count = paper_count;
            }

            public String getTv_count() {
                return tv_count;
            }

            public void setTv_count(String tv_count) {
                this.tv_count = tv_count;
            }

            public String getDiscuss_count() {
                return discuss_count;
            }

            public void setDiscuss_count(String discuss_count) {
                this.discuss_count = discuss_count;
            }

            public String getTotal_finish() {
                return total_finish;
            }

            public void setTotal_finish(String total_finish) {
                this.total_finish = total_finish;
            }

            public String getFinish_precent() {
                return finish_precent;
            }

            public void setFinish_precent(String finish_precent) {
                this.finish_precent = finish_precent;
            }

            public String getTotal_count() {
                return total_count;
            }

            public void setTotal_count(String total_count) {
                this.total_count = total_count;
            }

            public String getAccount_no() {
                return account_no;
            }

            public void setAccount_no(String account_no) {
                this.account_no = account_no;
            }
        }

        /**
         * All four fields are Strings. taskNum and total_count hold counts only as text, so equals
         * or compareTo on them works on characters, not numeric value: "12".compareTo("9") is
         * negative.
         */
        public static class StatListBean {
            private String title_type;
            private String total_count;
            private String taskNum;
            private String finis_present;

            public String getTitle_type() {
                return title_type;
            }

            public void setTitle_type(String title_type) {
                this.title_type = title_type;
            }

            public String getTotal_count() {
                return total_count;
            }

            public void setTotal_count(String total_count) {
                this.total_count = total_count;
            }

            public String getTaskNum() {
                return taskNum;
            }

            public void setTaskNum(String taskNum) {
                this.taskNum = taskNum;
            }

            public String getFinis_present() {
                return finis_present;
            }

            public void setFinis_present(String finis_present) {
                this.finis_present = finis_present;
            }
        }
    }
}
