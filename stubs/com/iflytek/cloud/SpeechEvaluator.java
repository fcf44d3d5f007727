// Stand-in for iFlytek speech evaluation (com.iflytek.cloud, not served; a native cloud SDK that cannot run here):
// there is no microphone and no evaluation engine here, so each startEvaluating hears nothing: it reports,
// through the listener on the main thread, the begin and end of speech and a result in the engine's XML
// form with every word of the given text missed (dp_message 16) and scored 0.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechEvaluator {

    private final Map<String, String> parameters = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private SpeechEvaluator() {
    }

    public static SpeechEvaluator createEvaluator(Context context, InitListener initListener) {
        return new SpeechEvaluator();
    }

    public boolean setParameter(String key, String value) {
        parameters.put(key, value);
        return true;
    }

    public int startEvaluating(String text, String params, final EvaluatorListener listener) {
        final String xml = resultOfSilence(text);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onBeginOfSpeech();
                listener.onEndOfSpeech();
                listener.onResult(new EvaluatorResult(xml), true);
            }
        });
        return 0;
    }

    /** the result XML for the text (after its "[word]" or "[content]" header line) when nothing was read */
    private String resultOfSilence(String text) {
        String content = text.replaceFirst("^\\[\\w+\\]\\s*", "");
        String category = parameters.containsKey("category") ? parameters.get("category") : "read_sentence";
        StringBuilder words = new StringBuilder();
        int index = 0;
        for (String word : content.split("[^A-Za-z']+")) {
            if (word.isEmpty()) continue;
            words.append("<word content=\"").append(word.toLowerCase()).append("\" index=\"").append(index).append("\" global_index=\"")
                .append(index).append("\" beg_pos=\"0\" end_pos=\"0\" time_len=\"0\" dp_message=\"16\" total_score=\"0\"/>");
            index++;
        }
        String escaped = content.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
        return "<?xml version=\"1.0\" ?><xml_result><" + category + " lan=\"" + parameters.get("language") + "\"><rec_paper>"
            + "<read_chapter content=\"" + escaped + "\" total_score=\"0\" time_len=\"0\" is_rejected=\"true\">"
            + "<sentence content=\"" + escaped + "\" index=\"0\" beg_pos=\"0\" end_pos=\"0\" time_len=\"0\" word_count=\"" + index
            + "\" total_score=\"0\">" + words + "</sentence></read_chapter></rec_paper></" + category + "></xml_result>";
    }

    public boolean isEvaluating() {
        return false;
    }

    public void stopEvaluating() {
    }

    public boolean destroy() {
        return true;
    }
}
