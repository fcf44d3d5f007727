package com.norvario.education.httprequest.httpresponse;

import java.util.List;

/**
 * 新增听课记录返回的听课编号
 */
public class AddListeningInfoResponse extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int listeningId;

        public int getListeningId() {
            return listeningId;
        }
    }
}
