/*
 * Turns JSON text into plain Java values: single strings, flat HashMaps with a fixed set of keys,
 * or nested LinkedHashMap/ArrayList trees built by the two recursive reflect overloads. It also
 * has a helper that strips HTML tags. jsonToMapList picks the root kind with getJSONType and
 * passes the parsed root to reflect, which walks every level. Each parsing method catches
 * JSONException and prints it instead of throwing, so bad input shows up as a null or empty result
 * that the caller must check.
 */
package com.norvario.education.utils;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

    /**
     * Root-kind codes that getJSONType derives from the first character. jsonToMapList branches on
     * them, with JSON_TYPE_ERROR covering empty input and any other leading character.
     */
    public static final int JSON_TYPE_OBJECT = 1;

    public static final int JSON_TYPE_ARRAY = 2;

    public static final int JSON_TYPE_ERROR = 3;

    /**
     * 将json格式的字符串转换成String对象
     * 根据目标对象的name来取值
     * return : 返回一个String对象，解析失败时返回null
     */
    public static String getStrByName(String json, String name) {
        // Stays null only when the text fails to parse. A parsed object that lacks the key gives
        // the empty string from optString.
        String str = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            str = jsonObject.optString(name);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /*
    * 返回一个包含以下字段的数据
    * taskId, taskType, duration, paperId, courseId, teacherId
    */
    public static HashMap<String, String> getPaperMap(String json) {
        // optString never throws, so the constructor is the only failure point. The result is
        // either empty on bad JSON or holds all six keys, with an empty string for any key the
        // JSON lacks.
        HashMap<String, String> map = new HashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            map.put("taskId", object.optString("taskId"));
            map.put("taskType", object.optString("taskType"));
            map.put("duration", object.optString("duration"));
            map.put("paperId", object.optString("paperId"));
            map.put("courseId", object.optString("courseId"));
            map.put("teacherId", object.optString("teacherId"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    /*
     * 返回一个包含以下字段的数据
     * taskId, taskType, duration, paperId, examId, courseId, teacherId, uuid, appClassroomId
     */
    public static HashMap<String, String> getLayerPaperMap(String json) {
        // Same all-or-nothing shape as getPaperMap, with nine keys: every key is present after a
        // successful parse and none after a failed one.
        HashMap<String, String> map = new HashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            map.put("taskId", object.optString("taskId"));
            map.put("taskType", object.optString("taskType"));
            map.put("duration", object.optString("duration"));
            map.put("paperId", object.optString("paperId"));
            map.put("examId", object.optString("examId"));
            map.put("courseId", object.optString("courseId"));
            map.put("teacherId", object.optString("teacherId"));
            map.put("uuid", object.optString("uuid"));
            map.put("appClassroomId", object.optString("appClassroomId"));      //班级id

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    /*
     * 返回一个包含以下字段的数据
     * courseId, teacherId, uuid, boardUrl, appClassroomId
     */
    public static HashMap<String, String> getLayerBoardMap(String json) {
        // Five keys on success, an empty map on parse failure; a missing boardUrl arrives as an
        // empty string, not null.
        HashMap<String, String> map = new HashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            map.put("courseId", object.optString("courseId"));
            map.put("teacherId", object.optString("teacherId"));
            map.put("uuid", object.optString("uuid"));
            map.put("boardUrl", object.optString("boardUrl"));
            map.put("appClassroomId", object.optString("appClassroomId"));      //班级id

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    /*
     * 返回一个包含以下字段的数据
     * taskId, taskType, duration, courseId, paperId, teacherId
     */
    public static HashMap<String, String> getTopicMap(String json) {
        // Holds the same six keys as getPaperMap, inserted in another order, which a HashMap does
        // not keep anyway.
        HashMap<String, String> map = new HashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            map.put("taskId", object.optString("taskId"));
            map.put("taskType", object.optString("taskType"));
            map.put("duration", object.optString("duration"));
            map.put("courseId", object.optString("courseId"));
            map.put("paperId", object.optString("paperId"));
            map.put("teacherId", object.optString("teacherId"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    /*
     * 返回一个包含以下字段的数据
     * courseId, relationCourseId, sysCourseId, teacherId
     */
    public static HashMap<String, String> getOpenCourseMap(String json) {
        HashMap<String, String> map = new HashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            map.put("courseId", object.optString("courseId"));
            map.put("relationCourseId", object.optString("relationCourseId"));
            map.put("sysCourseId", object.optString("sysCourseId"));
            map.put("teacherId", object.optString("teacherId"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    //获取请假申请的提示
    public static String getLeaveApp(String json) {
        // Reads the message field: null when parsing fails, empty when the field is absent.
        String str = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            str = jsonObject.optString("message");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    //获取抢答用户及抢答时间
    public static HashMap<String, String> getResponderTime(String json) {
        HashMap<String, String> map = new HashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            map.put("userId", object.optString("userId"));
            // responderTime is kept as the string optString yields, so a numeric JSON value comes
            // back as text, e.g. 1500 becomes "1500".
            map.put("responderTime", object.optString("responderTime"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * 过滤html tag
     */
    public static String filterHtmlTip(String tipStr) {
        // Removes each span from '<' to the next '>', so "<p>Hi <b>all</b></p>" becomes "Hi all".
        // A '<' with no later '>' is left in place, and tipStr must not be null.
        String regEx = "<([^>]*)>";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(tipStr);
        StringBuffer sb = new StringBuffer();
        boolean result = m.find();
        while (result) {
            // Replacing with the empty string copies the text before the tag into sb and drops the
            // tag itself; appendTail then adds whatever follows the last tag.
            m.appendReplacement(sb, "");
            result = m.find();
        }
        m.appendTail(sb);
        return sb.toString();
    }

    //json转list
    public static List<Object> jsonToMapList(String string) {
        Map<String, Object> map = null;
        List<Object> list = null;
        try {
            // Only the first character decides the branch, so " [1]" with a leading space is
            // classed as an error and the method returns null.
            if (getJSONType(string) == JSON_TYPE_OBJECT) {
                map = reflect(new JSONObject(string));
                list = new ArrayList<>();
                // A lone object is wrapped in a one-element list so that object and array input
                // both come back as a list.
                list.add(map);
            } else if (getJSONType(string) == JSON_TYPE_ARRAY) {
                list = reflect(new JSONArray(string));
            } else {
                // Neither '{' nor '[' comes first: the input is only logged, and list stays null.
                Log.e("smartTable", "json异常");
            }
        } catch (JSONException e) {
            // A root like "{bad" passes the type check but fails in the constructor, which also
            // leaves list null.
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 获取json串类型
     */
    private static int getJSONType(String str) {
        // Null or empty input is classed as an error before substring runs, since substring(0, 1)
        // would throw on an empty string.
        if (TextUtils.isEmpty(str)) {
            return JSON_TYPE_ERROR;
        }
        final char[] chars = str.substring(0, 1).toCharArray();
        final char first = chars[0];
        if (first == '{') {
            return JSON_TYPE_OBJECT;
        } else if (first == '[') {
            return JSON_TYPE_ARRAY;
        } else {
            return JSON_TYPE_ERROR;
        }

    }

    /**
     * 把json对象反射为Map对象
     */
    public static Map<String, Object> reflect(JSONObject jsonObject) {
        // LinkedHashMap keeps entries in the order keys() yields them rather than in hash order.
        Map<String, Object> map = new LinkedHashMap<>();

        Iterator<String> iterator = jsonObject.keys();

        try {
            while (iterator.hasNext()) {
                String key = iterator.next();
                // Nested objects and arrays are converted recursively, so no JSONObject or
                // JSONArray remains in the result. Scalars such as String, Number, Boolean and
                // JSONObject.NULL are stored as they are.
                Object childJsonObject = jsonObject.get(key);

                if (childJsonObject instanceof JSONArray) {
                    map.put(key, reflect((JSONArray) childJsonObject));
                } else if (childJsonObject instanceof JSONObject) {
                    map.put(key, reflect((JSONObject) childJsonObject));
                } else {
                    map.put(key, childJsonObject);
                }

            }
        } catch (JSONException e) {
            // A failure ends the loop early and returns the entries collected so far rather than
            // throwing.
            e.printStackTrace();
        }

        return map;
    }

    /**
     * 把json数组反射为List<Object>对象
     */
    public static List<Object> reflect(JSONArray jsonArray) {
        // Element order follows the array index; for example, [1,[2,{"a":3}]] becomes a list of 1
        // and a list holding 2 and the map {a=3}.
        List<Object> list = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                Object childJsonObject = jsonArray.get(i);
                if (childJsonObject instanceof JSONArray) {
                    list.add(reflect((JSONArray) childJsonObject));
                } else if (childJsonObject instanceof JSONObject) {
                    list.add(reflect((JSONObject) childJsonObject));
                } else {
                    list.add(childJsonObject);
                }
            }
        } catch (JSONException e) {
            // As in the object overload, an error returns the elements gathered before it.
            e.printStackTrace();
        }
        return list;
    }

}
