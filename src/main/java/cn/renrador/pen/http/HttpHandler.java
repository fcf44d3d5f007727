/*
 * Sends signed form POST requests with OkHttp, either asynchronously through a Callback or
 * blocking for a Response. Both send paths copy the caller's parameters into a form, add a seconds
 * timestamp e and the source, and then add a token that getToken computes from that same
 * timestamp. getToken builds the string POST&encoded-url&encoded-merge and signs it with the
 * access secret followed by &. getMerge lays out a fixed, alphabetically ordered set of fields
 * chosen by task name, so the form and the signed string must carry the same values.
 */
package cn.renrador.pen.http;

import android.util.Log;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpHandler {
    public static void doPost(String url, Map<String, String> params, Callback callback, String task, int source, String accessSecret) {
        // A new client is built for each request; enqueue returns at once, and OkHttp invokes the
        // callback on its own worker thread.
        final OkHttpClient client = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        Iterator<String> it = params.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next();
            builder.add(key, params.get(key));
        }
        // Read once and used in both the form and the token, because two separate readings could
        // fall on either side of a second boundary.
        String e = getTimestamp();
        builder.add("e", e);
        builder.add("source", String.valueOf(source));
        String token = getToken(params, e, url, task, source, accessSecret);
        builder.add("token", token);
        RequestBody formBody = builder.build();
        final Request request = new Request.Builder()
                .url(url)
                .post(formBody)
                .build();
        Call call = client.newCall(request);
        call.enqueue(callback);

    }
    /**
     * Blocks the calling thread until the response arrives, which Android does not allow on the
     * main thread. Any failure is printed and yields null, so callers must check for null.
     */
    public static Response doPostSyc(String url, Map<String, String> params, String task, int source, String accessSecret) {
        final OkHttpClient client = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        Iterator<String> it = params.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next();
            builder.add(key, params.get(key));
        }
        String e = getTimestamp();
        builder.add("e", e);
        builder.add("source", String.valueOf(source));
        String token = getToken(params, e, url, task, source, accessSecret);
        builder.add("token", token);
        RequestBody formBody = builder.build();
        final Request request = new Request.Builder()
                .url(url)
                .post(formBody)
                .build();
        Call call = client.newCall(request);
        try {
            return call.execute();
        } catch (Exception exc) {
            exc.printStackTrace();
        }
        return null;
    }

    public static String getTimestamp() {
        long timestamp = System.currentTimeMillis();
        // The first ten digits of the thirteen-digit millisecond clock are the whole seconds; for
        // example, 1499940213123 gives 1499940213.
        return String.valueOf(timestamp).substring(0, 10);
    }

    public static String getToken(Map<String, String> params, String e, String url, String task, int source, String accessSecret) {
        String merge = getMerge(params, e, task, source);
        Log.d("RequestBodyMyPro","createNoteRequest.merge=" + merge);
        // The signing key is the access secret followed by &; for example, secret s becomes s&.
        String key = accessSecret + "&";
        String content = "";
        String token = "";
        try {
            // The URL is percent-encoded, so : and / become %3A and %2F, while merge arrives
            // already encoded. If a step throws, the exception is printed and the earlier value is
            // kept.
            content = "POST&" + URLEncoder.encode(url, "utf-8") + "&" + merge;
        } catch (Exception exc) {
            exc.printStackTrace();
        }
        try {
            token = MacSignature.macUrlSignature(content, key);
        } catch (Exception exc) {
            exc.printStackTrace();
        }
        return token;
    }

    /**
     * 创建笔记
     * <p>
     * a)device_type=1&amp;direct=0&amp;e=1499940213&amp;source=1&amp;task=00001&amp;trails=jhfduh&amp;user_id=user
     * b)device_type=1&amp;direct=0&amp;e=1499940213&amp;source=1&amp;task=00001&amp;user_id=user
     * <p>
     * 追加轨迹
     * device_type=1&amp;e=1499940213&amp;note_key=sdf&amp;source=1&amp;trails=sdfhd&amp;user_id=user
     * <p>
     * 识别笔记
     * e=1499940213&amp;note_key=notekey&amp;source=1&amp;user_id=user
     */
    public static String getMerge(Map<String, String> params, String e, String task, int source) {
        String merge = "";
        try {
            // Field order is fixed and alphabetical, whatever order the map has. For createNote,
            // the layout with trails is chosen only when that key is present, which matches
            // whether HttpServer added trail data.
            if ("createNote".equals(task)) {
                if (!params.containsKey("trails")) {
                    // A key missing from the map is concatenated as the text null.
                    merge = "device_type=" + params.get("device_type") + "&direct=" + params.get("direct") + "&e=" + e
                            + "&source=" + source + "&task=" + params.get("task") + "&user_id=" + params.get("user_id");
                } else {
                    merge = "device_type=" + params.get("device_type") + "&direct=" + params.get("direct") + "&e="
                            + e + "&source=" + source + "&task=" + params.get("task") + "&trails=" + params.get("trails")
                            + "&user_id=" + params.get("user_id");
                }
            } else if ("appendNote".equals(task)) {
                merge = "device_type=" + params.get("device_type") + "&e=" + e + "&note_key=" + params.get("note_key")
                        + "&source=" + source + "&trails=" + params.get("trails") + "&user_id="
                        + params.get("user_id");
            } else if ("noteRecog".equals(task)) {
                merge = "e=" + e + "&note_key=" + params.get("note_key") + "&source=" + source
                        + "&user_id=" + params.get("user_id");
            }
            // The whole string is encoded once more, so = and & become %3D and %26; an unknown
            // task leaves merge empty.
            merge = URLEncoder.encode(merge, "utf-8");
        } catch (Exception exc) {
            exc.printStackTrace();
        }
        return merge;
    }

}
