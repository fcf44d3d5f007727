package com.norvario.education.utils;

/**
 * 作答回调（讨论页持有此类型的字段，尚无方法被调用）
 */
public interface AnswerPaperCallBack {
}
