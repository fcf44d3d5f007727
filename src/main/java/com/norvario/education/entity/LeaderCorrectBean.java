/*
 * Carries a teacher course id and a list of per-student entries. Each entry has a student id and
 * name, file, image and original picture locations, and commit and task-end flags that start
 * false.
 */
package com.norvario.education.entity;

import java.util.List;

public class LeaderCorrectBean {
    /**
     * Null until setData is called. getData hands back the stored list itself, so edits made
     * through it reach this bean.
     */
    private List<DataBean> data;
    private String tchCourseId;

    public String getTchCourseId() {
        return tchCourseId;
    }

    public void setTchCourseId(String tchCourseId) {
        this.tchCourseId = tchCourseId;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested class, so entries exist without an outer instance and can be built or
     * deserialized on their own.
     */
    public static class DataBean {

        private String fileUrl;
        private String stuId;
        private String stuName;
        private String imgUrl;
        /**
         * commit and endTask start false on every new entry and change only through their setters.
         */
        private boolean commit=false;
        private String originalPic;
        private boolean endTask =false;

        public boolean isEndTask() {
            return endTask;
        }

        public void setEndTask(boolean endTask) {
            this.endTask = endTask;
        }

        public String getOriginalPic() {
            return originalPic;
        }

        public void setOriginalPic(String originalPic) {
            this.originalPic = originalPic;
        }

        public boolean isCommit() {
            return commit;
        }

        public void setCommit(boolean commit) {
            this.commit = commit;
        }

        public String getFileUrl() {
            return fileUrl;
        }

        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }

        public String getStuId() {
            return stuId;
        }

        public void setStuId(String stuId) {
            this.stuId = stuId;
        }

        public String getStuName() {
            return stuName;
        }

        public void setStuName(String stuName) {
            this.stuName = stuName;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }
    }
}
