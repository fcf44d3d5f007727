package com.norvario.education.httprequest.httpresponse;

import java.util.List;

/**
 * 评论的回复列表
 */
public class GetReplyResponse extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private List<ReplyListInfoBean> replyListInfo;

        public List<ReplyListInfoBean> getReplyListInfo() {
            return replyListInfo;
        }

        public static class ReplyListInfoBean {

            private int appraiseId;
            private int parentReplyId;
            private int replyAccount;
            private String replyContent;
            private String replyDate;

            public ReplyListInfoBean() {
            }

            public int getAppraiseId() {
                return appraiseId;
            }

            public int getParentReplyId() {
                return parentReplyId;
            }

            public void setParentReplyId(int parentReplyId) {
                this.parentReplyId = parentReplyId;
            }

            public int getReplyAccount() {
                return replyAccount;
            }

            public void setReplyAccount(int replyAccount) {
                this.replyAccount = replyAccount;
            }

            public String getReplyContent() {
                return replyContent;
            }

            public void setReplyContent(String replyContent) {
                this.replyContent = replyContent;
            }

            public String getReplyDate() {
                return replyDate;
            }
        }
    }
}
