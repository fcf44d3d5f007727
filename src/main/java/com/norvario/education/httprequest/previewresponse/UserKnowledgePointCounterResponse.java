package com.norvario.education.httprequest.previewresponse;

import com.norvario.education.httprequest.httpresponse.BaseResponse;

import java.util.List;

/**
 * 知识点掌握统计
 */
public class UserKnowledgePointCounterResponse extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private List<SectionItemListBean> sectionItemList;

        public List<SectionItemListBean> getSectionItemList() {
            return sectionItemList;
        }

        public static class SectionItemListBean {

            private String sectionName;
            private List<CourseKnowledgePointItemBean> courseKnowledgePointItem;

            public String getSectionName() {
                return sectionName;
            }

            public List<CourseKnowledgePointItemBean> getCourseKnowledgePointItem() {
                return courseKnowledgePointItem;
            }

            public static class CourseKnowledgePointItemBean {

                private String courseName;
                private List<KnowledgePointItemBean> knowledgePointItem;

                public String getCourseName() {
                    return courseName;
                }

                public List<KnowledgePointItemBean> getKnowledgePointItem() {
                    return knowledgePointItem;
                }

                public static class KnowledgePointItemBean {

                    private String knowledgePointName;
                    private int rigthCount;
                    private int totalCount;

                    public String getKnowledgePointName() {
                        return knowledgePointName;
                    }

                    public int getRigthCount() {
                        return rigthCount;
                    }

                    public int getTotalCount() {
                        return totalCount;
                    }
                }
            }
        }
    }
}
