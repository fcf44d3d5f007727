package com.norvario.education.entity;

/**
 * 手写板回放中的一页笔迹
 */
public class HandwritingBoardBean {
}
