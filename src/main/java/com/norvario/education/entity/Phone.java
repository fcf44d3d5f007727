package com.norvario.education.entity;

/**
 * 音节内的一个音素的评测结果
 */
public class Phone {
    public String content; //音素内容
    public int beg_pos; //音素在句子中的起始位置
    public int end_pos; //音素在句子中的结束位置
    public int dp_message;
    public int time_len; //音素的时长
}
