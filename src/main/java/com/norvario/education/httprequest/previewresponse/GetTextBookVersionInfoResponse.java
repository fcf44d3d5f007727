package com.norvario.education.httprequest.previewresponse;

import com.norvario.education.httprequest.httpresponse.BaseResponse;

import java.util.List;

/**
 * 教材版本列表
 */
public class GetTextBookVersionInfoResponse extends BaseResponse {

    private List<TextbookVersionListBean> textbookVersionList;

    public List<TextbookVersionListBean> getTextbookVersionList() {
        return textbookVersionList;
    }

    public static class TextbookVersionListBean {

        private int textBookId;
        private String textBookName;

        public int getTextBookId() {
            return textBookId;
        }

        public String getTextBookName() {
            return textBookName;
        }
    }
}
