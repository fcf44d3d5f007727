package com.norvario.education.entity;

import java.util.ArrayList;

/**
 * Scoring result for one sentence. beg_pos and end_pos locate the sentence within the whole
 * passage.
 */
public class Sentence {
    public int index; //句子索引
    public  String content; //句子内容
    public  int beg_pos;  //句子在文章中的起始位置
    public  int end_pos;//句子在文章中的结束位置
    public  int time_len;//句子的时长
    public  int  word_count;//单词总数
    public float total_score; //句子的总分
    public ArrayList<Word> words;
}
