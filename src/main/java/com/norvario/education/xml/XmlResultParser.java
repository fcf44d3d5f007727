package com.norvario.education.xml;

import android.text.TextUtils;
import android.util.Xml;

import com.norvario.education.entity.EvaluationResult;
import com.norvario.education.entity.Phone;
import com.norvario.education.entity.ReadSentenceResult;
import com.norvario.education.entity.Sentence;
import com.norvario.education.entity.Syll;
import com.norvario.education.entity.Word;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.ArrayList;

/**
 * 解析语音评测返回的 xml：外层 read_xxx 给出评测类型与语种，rec_paper 中的 read_xxx 给出整体结果，
 * 其下依次是 sentence、word、syll、phone；FinalResult 只有返回值与总分。
 */
public class XmlResultParser {

    public EvaluationResult parse(String xml) {
        if (TextUtils.isEmpty(xml)) {
            return null;
        }
        EvaluationResult result = null;
        Sentence sentence = null;
        Word word = null;
        Syll syll = null;
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    String tag = parser.getName();
                    if (tag.startsWith("read_")) {
                        if (result == null) {
                            result = "read_sentence".equals(tag) ? new ReadSentenceResult() : new EvaluationResult();
                            result.category = tag;
                            result.language = parser.getAttributeValue(null, "lan");
                        } else {
                            result.content = parser.getAttributeValue(null, "content");
                            result.total_score = toFloat(parser, "total_score");
                            result.time_len = toInt(parser, "time_len");
                            result.except_info = parser.getAttributeValue(null, "except_info");
                            result.is_rejected = Boolean.parseBoolean(parser.getAttributeValue(null, "is_rejected"));
                        }
                    } else if ("sentence".equals(tag) && result != null) {
                        sentence = new Sentence();
                        sentence.content = parser.getAttributeValue(null, "content");
                        sentence.index = toInt(parser, "index");
                        sentence.beg_pos = toInt(parser, "beg_pos");
                        sentence.end_pos = toInt(parser, "end_pos");
                        sentence.time_len = toInt(parser, "time_len");
                        sentence.word_count = toInt(parser, "word_count");
                        sentence.total_score = toFloat(parser, "total_score");
                        sentence.words = new ArrayList<>();
                        if (result.sentences == null) {
                            result.sentences = new ArrayList<>();
                        }
                        result.sentences.add(sentence);
                    } else if ("word".equals(tag) && sentence != null) {
                        word = new Word();
                        word.content = parser.getAttributeValue(null, "content");
                        word.symbol = parser.getAttributeValue(null, "symbol");
                        word.index = toInt(parser, "index");
                        word.global_index = toInt(parser, "global_index");
                        word.beg_pos = toInt(parser, "beg_pos");
                        word.end_pos = toInt(parser, "end_pos");
                        word.time_len = toInt(parser, "time_len");
                        word.dp_message = toInt(parser, "dp_message");
                        word.total_score = toFloat(parser, "total_score");
                        word.sylls = new ArrayList<>();
                        sentence.words.add(word);
                    } else if ("syll".equals(tag) && word != null) {
                        syll = new Syll();
                        syll.symbol = parser.getAttributeValue(null, "symbol");
                        syll.beg_pos = toInt(parser, "beg_pos");
                        syll.end_pos = toInt(parser, "end_pos");
                        syll.time_len = toInt(parser, "time_len");
                        syll.dp_message = toInt(parser, "dp_message");
                        syll.phones = new ArrayList<>();
                        word.sylls.add(syll);
                    } else if ("phone".equals(tag) && syll != null) {
                        Phone phone = new Phone();
                        phone.content = parser.getAttributeValue(null, "content");
                        phone.beg_pos = toInt(parser, "beg_pos");
                        phone.end_pos = toInt(parser, "end_pos");
                        phone.time_len = toInt(parser, "time_len");
                        phone.dp_message = toInt(parser, "dp_message");
                        syll.phones.add(phone);
                    } else if ("FinalResult".equals(tag)) {
                        result = new FinalResult();
                    } else if ("ret".equals(tag) && result instanceof FinalResult) {
                        ((FinalResult) result).ret = toInt(parser, "value");
                    } else if ("total_score".equals(tag) && result instanceof FinalResult) {
                        ((FinalResult) result).total_score = toFloat(parser, "value");
                    }
                }
                event = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return result;
    }

    private static int toInt(XmlPullParser parser, String name) {
        String value = parser.getAttributeValue(null, name);
        return TextUtils.isEmpty(value) ? 0 : Integer.parseInt(value);
    }

    private static float toFloat(XmlPullParser parser, String name) {
        String value = parser.getAttributeValue(null, name);
        return TextUtils.isEmpty(value) ? 0 : Float.parseFloat(value);
    }
}
