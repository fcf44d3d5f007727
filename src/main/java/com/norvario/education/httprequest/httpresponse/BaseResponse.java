package com.norvario.education.httprequest.httpresponse;

/**
 * 接口返回的公共字段：flag、msg、message、code（后台接口），value、picUrl（主控机接口），total（分页总数）
 */
public class BaseResponse {

    private boolean flag;
    private String msg;
    private String message;
    private String code;
    private String value;
    private String picUrl;
    private String total;

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getValue() {
        return value;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getTotal() {
        return total;
    }
}
