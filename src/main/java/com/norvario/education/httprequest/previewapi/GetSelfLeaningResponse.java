/*
 * Holds a reply whose data is a list of task records, each a flat bean of task, course, resource,
 * timing and exam-result values with one getter and setter per field. BaseResponse is extended, so
 * any shared reply fields it declares sit alongside data. Nothing here validates or converts a
 * value; callers get back exactly what the parser or a setter stored.
 */
package com.norvario.education.httprequest.previewapi;

import com.norvario.education.httprequest.httpresponse.BaseResponse;

import java.util.List;

public class GetSelfLeaningResponse extends BaseResponse{

    /**
     * Null until set or filled by a parser, so callers must check for null as well as for an empty
     * list before iterating.
     */
    private List<DataBean> data;


    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }


    /**
     * One task entry. The snake_case names, including the tast_ spellings, are used as they stand;
     * a mapper that binds JSON keys by field name would leave any renamed field unfilled.
     */
    public static class DataBean {

        /**
         * end_date, register_date and start_date are raw text; no date format is parsed or checked
         * here.
         */
        private String end_date;
        /**
         * The id fields are ints, so a value that was never set reads as 0 rather than null and
         * cannot be told apart from a real id of 0.
         */
        private int operate_account_no;
        private int tch_course_id;
        private int class_id;
        private String resource_type;
        private String description;
        private int task_id;
        private String register_date;
        /**
         * A single String rather than a list; any splitting of several account numbers is left to
         * the caller.
         */
        private String account_no_list;
        private String tast_type;
        /**
         * duration and use_duration are plain ints with no unit stated here; they are stored and
         * returned unchanged.
         */
        private int duration;
        /**
         * status_cd, resource_type, tast_type and tast_origin are text codes kept exactly as
         * received and never checked against a set of allowed values.
         */
        private String status_cd;
        private int task_index;
        private int resource_id;
        private int test_paper_id;
        /**
         * is_finish is a String rather than a boolean, so callers compare its text with equals; a
         * missing value reads as null.
         */
        private String is_finish;
        private String tast_origin;
        private int use_duration;
        private String tast_name;
        /**
         * The two exam counts are independent ints and nothing keeps rightExamCount at or below
         * totalExamCount. To get a ratio, cast first: with 3 right of 5, (double) 3 / 5 gives 0.6,
         * while the plain int division 3 / 5 gives 0.
         */
        private int totalExamCount;
        private int rightExamCount;
        private String start_date;

        /**
         * Every getter returns its field as stored and every setter overwrites it with no checks,
         * so the bean can be filled in any order.
         */
        public String getEnd_date() {
            return end_date;
        }

        public void setEnd_date(String end_date) {
            this.end_date = end_date;
        }

        public int getOperate_account_no() {
            return operate_account_no;
        }

        public void setOperate_account_no(int operate_account_no) {
            this.operate_account_no = operate_account_no;
        }

        public int getTch_course_id() {
            return tch_course_id;
        }

        public void setTch_course_id(int tch_course_id) {
            this.tch_course_id = tch_course_id;
        }

        public int getClass_id() {
            return class_id;
        }

        public void setClass_id(int class_id) {
            this.class_id = class_id;
        }

        public String getResource_type() {
            return resource_type;
        }

        public void setResource_type(String resource_type) {
            this.resource_type = resource_type;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public int getTask_id() {
            return task_id;
        }

        public void setTask_id(int task_id) {
            this.task_id = task_id;
        }


        public String getRegister_date() {
            return register_date;
        }

        public void setRegister_date(String register_date) {
            this.register_date = register_date;
        }

        public String getAccount_no_list() {
            return account_no_list;
        }

        public void setAccount_no_list(String account_no_list) {
            this.account_no_list = account_no_list;
        }

        public String getTast_type() {
            return tast_type;
        }

        public void setTast_type(String tast_type) {
            this.tast_type = tast_type;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public String getStatus_cd() {
            return status_cd;
        }

        public void setStatus_cd(String status_cd) {
            this.status_cd = status_cd;
        }

        public int getTask_index() {
            return task_index;
        }

        public void setTask_index(int task_index) {
            this.task_index = task_index;
        }

        public int getResource_id() {
            return resource_id;
        }

        public void setResource_id(int resource_id) {
            this.resource_id = resource_id;
        }


        public int getTest_paper_id() {
            return test_paper_id;
        }

        public void setTest_paper_id(int test_paper_id) {
            this.test_paper_id = test_paper_id;
        }

        public String getIs_finish() {
            return is_finish;
        }

        public void setIs_finish(String is_finish) {
            this.is_finish = is_finish;
        }

        public String getTast_origin() {
            return tast_origin;
        }

        public void setTast_origin(String tast_origin) {
            this.tast_origin = tast_origin;
        }

        public int getUse_duration() {
            return use_duration;
        }

        public void setUse_duration(int use_duration) {
            this.use_duration = use_duration;
        }

        public String getTast_name() {
            return tast_name;
        }

        public void setTast_name(String tast_name) {
            this.tast_name = tast_name;
        }

        public int getTotalExamCount() {
            return totalExamCount;
        }

        public void setTotalExamCount(int totalExamCount) {
            this.totalExamCount = totalExamCount;
        }

        public int getRightExamCount() {
            return rightExamCount;
        }

        public void setRightExamCount(int rightExamCount) {
            this.rightExamCount = rightExamCount;
        }

        public String getStart_date() {
            return start_date;
        }

        public void setStart_date(String start_date) {
            this.start_date = start_date;
        }
    }
}
