/*
 * Represents a reply with a list of DataBean rows, each describing one spoken-game stage resource.
 * A row holds stage, game, spoken, task, progress and account ids, a resource index, a title, a
 * status string, a float score and a course id, plus eight Object-typed sort and audit fields. The
 * outer class adds only the data list on top of BaseResponse. Every accessor stores or returns its
 * field directly with no checks, conversion or copying.
 */
package com.norvario.education.httprequest.previewresponse;

import com.norvario.education.httprequest.httpresponse.BaseResponse;

import java.util.List;

public class SpokenGameStageResourceResponse extends BaseResponse {


    /**
     * Null until setData is called. getData returns this same reference, so changes to the
     * returned list affect the response.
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
         * The eight fields from here through interPwd are Object and take any value; their runtime
         * type has to be checked before a cast.
         */
        private Object orderBy;
        private Object descOrAsc;
        private Object creater;
        private Object modifier;
        private Object createTime;
        private Object modifyTime;
        private Object interUser;
        private Object interPwd;
        /**
         * Id and index fields are ints that read 0 when unset, so a 0 cannot be distinguished from
         * an explicitly stored zero.
         */
        private int seqId;
        private int stageId;
        private int gameId;
        private int spokenId;
        /**
         * No range check is made. A negative or oversized value is stored as given, so callers
         * that use it as a list index must bound it themselves.
         */
        private int resourceIndex;
        private int taskId;
        private int progressId;
        private int accountNo;
        private String spokenTitle;
        /**
         * A free-form String; no set of allowed status values is enforced here.
         */
        private String gameTaskStatus;
        /**
         * Stored as a float, so it holds the nearest float to any value set. For example, a score
         * set to 87.35f compared with == against the double literal 87.35 is false, because the
         * float widens to 87.3499984741211.
         */
        private float score;
        private int tchCourseId;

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

        public int getSeqId() {
            return seqId;
        }

        public void setSeqId(int seqId) {
            this.seqId = seqId;
        }

        public int getStageId() {
            return stageId;
        }

        public void setStageId(int stageId) {
            this.stageId = stageId;
        }

        public int getGameId() {
            return gameId;
        }

        public void setGameId(int gameId) {
            this.gameId = gameId;
        }

        public int getSpokenId() {
            return spokenId;
        }

        public void setSpokenId(int spokenId) {
            this.spokenId = spokenId;
        }

        public int getResourceIndex() {
            return resourceIndex;
        }

        public void setResourceIndex(int resourceIndex) {
            this.resourceIndex = resourceIndex;
        }

        public int getTaskId() {
            return taskId;
        }

        public void setTaskId(int taskId) {
            this.taskId = taskId;
        }

        public int getProgressId() {
            return progressId;
        }

        public void setProgressId(int progressId) {
            this.progressId = progressId;
        }

        public int getAccountNo() {
            return accountNo;
        }

        public void setAccountNo(int accountNo) {
            this.accountNo = accountNo;
        }

        public String getSpokenTitle() {
            return spokenTitle;
        }

        public void setSpokenTitle(String spokenTitle) {
            this.spokenTitle = spokenTitle;
        }

        public String getGameTaskStatus() {
            return gameTaskStatus;
        }

        public void setGameTaskStatus(String gameTaskStatus) {
            this.gameTaskStatus = gameTaskStatus;
        }

        public float getScore() {
            return score;
        }

        public void setScore(float score) {
            this.score = score;
        }

        public int getTchCourseId() {
            return tchCourseId;
        }

        public void setTchCourseId(int tchCourseId) {
            this.tchCourseId = tchCourseId;
        }
    }
}
