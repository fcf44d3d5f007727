package com.norvario.education.httprequest.httpresponse;

import java.util.List;

/**
 * 课程列表
 */
public class GetCourseInfoResponse extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private TchCourseInfoBean tchCourseInfo;
        private List<ResourceCountBean> resourceCount;

        public TchCourseInfoBean getTchCourseInfo() {
            return tchCourseInfo;
        }

        public List<ResourceCountBean> getResourceCount() {
            return resourceCount;
        }

        public static class TchCourseInfoBean {

            private String courseName;
            private int relationCourseId;
            private int sysCourseId;
            private int tchCourseId;

            public String getCourseName() {
                return courseName;
            }

            public int getRelationCourseId() {
                return relationCourseId;
            }

            public int getSysCourseId() {
                return sysCourseId;
            }

            public int getTchCourseId() {
                return tchCourseId;
            }
        }

        public static class ResourceCountBean {

            private String resourceCount;
            private String resourceType;

            public String getResourceCount() {
                return resourceCount;
            }

            public String getResourceType() {
                return resourceType;
            }
        }
    }
}
