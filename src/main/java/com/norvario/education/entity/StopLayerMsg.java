package com.norvario.education.entity;

/**
 * 分层任务结束的消息：类型与任务编号
 */
public class StopLayerMsg {

    private String type;
    private String uuid;

    public StopLayerMsg(String type, String uuid) {
        this.type = type;
        this.uuid = uuid;
    }

    public String getType() {
        return type;
    }

    public String getUuid() {
        return uuid;
    }
}
