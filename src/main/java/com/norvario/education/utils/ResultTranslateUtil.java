/*
 * Maps numeric result codes to fixed text labels through a static map filled once at class load.
 */
package com.norvario.education.utils;

import java.util.HashMap;

public class ResultTranslateUtil {

    private static HashMap<Integer, String> dp_message_map = new HashMap<>();

    static {
        dp_message_map.put(0, "正常");
        dp_message_map.put(16, "漏读");
        dp_message_map.put(32, "增读");
        dp_message_map.put(64, "回读");
        dp_message_map.put(128, "替换");
    }

    public static String getDpMessageInfo(int code) {
        // Only exact keys match, so a combined code such as 48 (16 plus 32) returns null.
        return dp_message_map.get(code);
    }

}
