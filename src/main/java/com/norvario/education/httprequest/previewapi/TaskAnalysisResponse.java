/*
 * Holds a reply whose data is a list of analysis entries. Each entry carries three lists, with
 * per-knowledge-point right counts, wrong counts and names, plus plain getters and setters.
 */
package com.norvario.education.httprequest.previewapi;

import com.norvario.education.httprequest.httpresponse.BaseResponse;

import java.util.List;

public class TaskAnalysisResponse extends BaseResponse {

    /**
     * data : [{"rightCounts":[8,3],"wrongCounts":[10,1],"knowLedgNameList":["向量的数量积","直线的参数方程"]}]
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
         * The three lists are read by shared index. In the sample, index 0 pairs 8 right and 10
         * wrong with the first name. Nothing here checks that the lengths match.
         */
        private List<Integer> rightCounts;
        private List<Integer> wrongCounts;
        private List<String> knowLedgNameList;

        public List<Integer> getRightCounts() {
            return rightCounts;
        }

        public void setRightCounts(List<Integer> rightCounts) {
            this.rightCounts = rightCounts;
        }

        public List<Integer> getWrongCounts() {
            return wrongCounts;
        }

        public void setWrongCounts(List<Integer> wrongCounts) {
            this.wrongCounts = wrongCounts;
        }

        public List<String> getKnowLedgNameList() {
            return knowLedgNameList;
        }

        public void setKnowLedgNameList(List<String> knowLedgNameList) {
            this.knowLedgNameList = knowLedgNameList;
        }
    }
}
