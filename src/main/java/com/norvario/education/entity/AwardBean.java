package com.norvario.education.entity;

/**
 * 新的加减分协议（AwardNew）的消息体，字段同 AwardMessage
 */
public class AwardBean extends AwardMessage {
}
