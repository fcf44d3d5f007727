/*
 * Public-field holder for one syllable: positions, symbol, length, a dp_message int and its Phone
 * list.
 */
package com.norvario.education.entity;

import java.util.ArrayList;

public  class Syll {
    public int beg_pos; // 音素在句子中的起始位置
    public int end_pos; //音素在句子中的结束位置
    public String symbol;  //音素编号
    public int time_len; //音节的时长
    public int dp_message;
    public ArrayList<Phone> phones; //音节内部的音素
}
