package com.norvario.education.httprequest.previewresponse;

import com.norvario.education.httprequest.httpresponse.BaseResponse;

import java.util.List;

/**
 * 各题型题目数
 */
public class QuestionTypeResponse extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private List<Integer> pointIdList;
        private List<TitleTypeListBean> titleTypeList;

        public List<Integer> getPointIdList() {
            return pointIdList;
        }

        public List<TitleTypeListBean> getTitleTypeList() {
            return titleTypeList;
        }

        public static class TitleTypeListBean {

            private int cnt;
            private int examCount;
            private String examType;
            private String examTypeName;

            public int getCnt() {
                return cnt;
            }

            public void setCnt(int cnt) {
                this.cnt = cnt;
            }

            public int getExamCount() {
                return examCount;
            }

            public String getExamType() {
                return examType;
            }

            public String getExamTypeName() {
                return examTypeName;
            }
        }
    }
}
