package com.norvario.education.entity;

/**
 * 个人课堂表现：白板互批、范例、答题等加分
 */
public class PerPerformanceInfoBean {

    private ClassPerformanceEntity.GroupInfoBean.GroupCourseInfoBean personalBoardInfo;

    public ClassPerformanceEntity.GroupInfoBean.GroupCourseInfoBean getPersonalBoardInfo() {
        return personalBoardInfo;
    }
}
