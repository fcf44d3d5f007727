package com.norvario.education.entity;

/**
 * 无内容的实体类型
 */
public class NoBodyEntity {
}
