package com.norvario.education.utils;

import com.norvario.education.entity.Sentence;
import com.norvario.education.entity.Word;

import java.util.ArrayList;

/**
 * 把评测结果的句子与单词排成可读的文字
 */
public class ResultFormatUtil {

    public static String formatDetails_CN(ArrayList<Sentence> sentences) {
        StringBuffer buffer = new StringBuffer();
        if (sentences == null) {
            return buffer.toString();
        }
        for (Sentence sentence : sentences) {
            buffer.append("\n").append(sentence.content).append("  总分：").append(sentence.total_score);
            if (sentence.words == null) {
                continue;
            }
            for (Word word : sentence.words) {
                buffer.append("\n    ").append(word.content).append("  朗读：").append(dpMessage(word.dp_message))
                        .append("  时长：").append(word.time_len);
            }
        }
        return buffer.toString();
    }

    public static String formatDetails_EN(ArrayList<Sentence> sentences) {
        StringBuffer buffer = new StringBuffer();
        if (sentences == null) {
            return buffer.toString();
        }
        for (Sentence sentence : sentences) {
            buffer.append("\n").append(sentence.content).append("  总分：").append(sentence.total_score);
            if (sentence.words == null) {
                continue;
            }
            for (Word word : sentence.words) {
                buffer.append("\n    ").append(word.content).append("  读音：").append(dpMessage(word.dp_message))
                        .append("  得分：").append(word.total_score);
            }
        }
        return buffer.toString();
    }

    private static String dpMessage(int dpMessage) {
        switch (dpMessage) {
            case 16:
                return "漏读";
            case 32:
                return "增读";
            case 64:
                return "回读";
            case 128:
                return "替换";
            default:
                return "正常";
        }
    }
}
