package com.norvario.education.entity;

/**
 * 停止作答等课堂消息：类型与内容
 */
public class StopMsg {

    private String type;
    private String message;

    public StopMsg(String type, String message) {
        this.type = type;
        this.message = message;
    }

    public String getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }
}
