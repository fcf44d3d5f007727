/*
 * A set of public fields with no accessors or logic; sylls stays null until a caller assigns a
 * list.
 */
package com.norvario.education.entity;

import java.util.ArrayList;

public class Word {

    public ArrayList<Syll> sylls;
    public String symbol;
    public int global_index;
    public int beg_pos;
    public int end_pos;
    public int dp_message;
    public int index;
    public int time_len;
    public float total_score;
    public String content;
}
