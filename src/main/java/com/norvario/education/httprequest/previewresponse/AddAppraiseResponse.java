/*
 * Models a reply whose data is a list of entries, each wrapping one appraise record. Lombok's
 * @Getter and @Setter on each class generate all accessors at compile time, so none are written by
 * hand.
 */
package com.norvario.education.httprequest.previewresponse;

import com.norvario.education.httprequest.httpresponse.BaseResponse;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class AddAppraiseResponse extends BaseResponse {

    private List<DataBean> data;



    @Getter
    @Setter
    public static class DataBean {

        /**
         * Null when the entry carries no record, so callers check it before reading the inner
         * fields.
         */
        private AppraiseInfoBean appraiseInfo;


        @Getter
        @Setter
        public static class AppraiseInfoBean {

            /**
             * Every field is a String, counts and dates included. praiseCount, replyCount and
             * collectCount must be parsed before any arithmetic and read as null when absent.
             */
            private String appraiseAccountNo;
            private String appraiseContent;
            private String appraiseDate;
            private String appraiseId;
            private String appraisedAccountNo;
            private String classId;
            private String collectCount;
            private String createTime;
            private String creater;
            private String descOrAsc;
            private String essFlag;
            private String interPwd;
            private String interUser;
            private String modifier;
            private String modifyTime;
            private String objectId;
            private String objectTypeCd;
            private String orderBy;
            private String praiseCount;
            private String replyCount;
            private String statusCd;
            private String topDate;
            private String topFlag;
            private String verifyPerson;


        }
    }
}
