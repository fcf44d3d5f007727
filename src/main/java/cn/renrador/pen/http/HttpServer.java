/*
 * Builds request parameters for three note operations on one service base URL: creating a note,
 * appending pen trail data to a note, and requesting recognition of a note. Each operation has an
 * asynchronous form that hands an OkHttp Callback to HttpHandler.doPost, and a blocking form that
 * returns the Response from HttpHandler.doPostSyc. Raw trail bytes are Base64-encoded into the
 * trails field. The task name passed along tells HttpHandler which field layout to sign. When a
 * guard rejects the inputs, the asynchronous forms return without sending and never invoke the
 * callback, and the blocking forms return null.
 */
package cn.renrador.pen.http;

import android.text.TextUtils;
import android.util.Log;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Callback;
import okhttp3.Response;

import org.apache.commons.codec.binary.Base64;

public class HttpServer {
    public static final String moPenNoteUrl = "https://trails.notes-service.example/";

    /**
     * 创建笔记，获得noteKey
     *
     * @param trailsData
     * @param callback
     * @param source
     * @param deviceType
     * @param accessKey
     * @param accessSecret
     * @param direction
     * @param userId
     */
    public static void createNoteRequest(byte[] trailsData, Callback callback, int source, int deviceType, String accessKey, String accessSecret, int direction, String userId) {
        // accessKey must be non-empty here but is not placed in the request; a source or
        // deviceType of 0 counts as missing.
        if (source == 0 || deviceType == 0 || TextUtils.isEmpty(accessKey) || TextUtils.isEmpty(accessSecret) || TextUtils.isEmpty(userId)) {
            return;
        }

        String deviceTypeStr = String.valueOf(deviceType);
        String directStr = String.valueOf(direction);
        String url = moPenNoteUrl + "original/create_note";
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", userId);
        params.put("device_type", deviceTypeStr);
        // direct carries the direction argument as text, while the blocking variant always sends
        // 0.
        params.put("direct", directStr);
        // getMerge signs this fixed task value for createNote; it is separate from the task name
        // createNote passed to doPost.
        params.put("task", "00001");
        Log.d("RequestBodyMyPro","RequestBodyMyProDeviceType="+deviceType);
        // A null or empty array sends no trails field, and getMerge then signs the shorter
        // createNote layout without trails.
        if (trailsData != null && trailsData.length > 0) {
            Charset charset = Charset.forName("UTF-8");
            // Base64 output is ASCII, so reading it as UTF-8 is exact; each 3 input bytes become 4
            // characters, so 5 bytes give 8 characters with padding.
            byte[] trailsArray = Base64.encodeBase64(trailsData);
            String trailsBase64Str = new String(trailsArray, charset);
            params.put("trails", trailsBase64Str);
        }
        HttpHandler.doPost(url, params, callback, "createNote", source, accessSecret);
    }


    /**
     * 创建笔记，获得noteKey(同步请求)
     *
     * @param trailsData
     * @param source
     * @param deviceType
     * @param userId
     * @param accessSecret
     */
    public static Response createNoteSycRequest(byte[] trailsData, int source, int deviceType, String userId, String accessSecret) {
        // Unlike the asynchronous form, this one takes no accessKey and no direction, and direct
        // is fixed to 0 below.
        if (source == 0 || deviceType == 0 || TextUtils.isEmpty(userId) || TextUtils.isEmpty(accessSecret)) {
            return null;
        }
        String deviceTypeStr = String.valueOf(deviceType);
        String url = moPenNoteUrl + "original/create_note";
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", userId);
        params.put("device_type", deviceTypeStr);
        params.put("direct", "0");
        params.put("task", "00001");
        if (trailsData != null && trailsData.length > 0) {
            Charset charset = Charset.forName("UTF-8");
            byte[] trailsArray = Base64.encodeBase64(trailsData);
            String trailsBase64Str = new String(trailsArray, charset);
            params.put("trails", trailsBase64Str);
        }
        // Returns null both for rejected inputs and for a failed request, so callers cannot tell
        // the two apart by the result.
        return HttpHandler.doPostSyc(url, params, "createNote", source, accessSecret);
    }

    /**
     * 上传数据
     *
     * @param noteKey
     * @param trailsData
     * @param callback
     * @param source
     * @param deviceType
     * @param userId
     * @param accessSecret
     */
    public static void appendNoteTrailsRequest(String noteKey, byte[] trailsData, Callback callback, int source, int deviceType, String userId, String accessSecret) {
        // noteKey is not checked here, while the blocking variant rejects an empty one.
        if (source == 0 || deviceType == 0 || TextUtils.isEmpty(userId) || TextUtils.isEmpty(accessSecret)) {
            return;
        }
        // Appending needs trail data, so an empty array sends nothing rather than an empty trails
        // field.
        if (trailsData == null || trailsData.length == 0) {
            return;
        }
        String deviceTypeStr = String.valueOf(deviceType);
        Charset charset = Charset.forName("UTF-8");
        byte[] trailsArray = Base64.encodeBase64(trailsData);
        String trailsBase64Str = new String(trailsArray, charset);
        String url = moPenNoteUrl + "original/append_note_trails";
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", userId);
        params.put("device_type", deviceTypeStr);
        // The note key comes from an earlier create-note response and is signed under note_key in
        // the appendNote layout.
        params.put("note_key", noteKey);
        params.put("trails", trailsBase64Str);
        HttpHandler.doPost(url, params, callback, "appendNote", source, accessSecret);
    }

    /**
     * 上传数据(同步请求)
     *
     * @param noteKey
     * @param trailsData
     * @param source
     * @param deviceType
     * @param userId
     * @param accessSecret
     */
    public static Response appendNoteTrailsSycRequest(String noteKey, byte[] trailsData, int source, int deviceType, String userId, String accessSecret) {
        // Besides the checks of the asynchronous form, this one also rejects an empty noteKey and
        // returns null.
        if (source == 0 || deviceType == 0 || TextUtils.isEmpty(userId) || TextUtils.isEmpty(accessSecret) || TextUtils.isEmpty(noteKey)) {
            return null;
        }
        if (trailsData == null || trailsData.length == 0) {
            return null;
        }
        String deviceTypeStr = String.valueOf(deviceType);
        Charset charset = Charset.forName("UTF-8");
        byte[] trailsArray = Base64.encodeBase64(trailsData);
        String trailsBase64Str = new String(trailsArray, charset);
        String url = moPenNoteUrl + "original/append_note_trails";
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", userId);
        params.put("device_type", deviceTypeStr);
        params.put("note_key", noteKey);
        params.put("trails", trailsBase64Str);
        return HttpHandler.doPostSyc(url, params, "appendNote", source, accessSecret);
    }

    /**
     * 识别笔记
     */
    public static void getNoteRecogRequest(String noteKey, Callback callback, int source, int deviceType, String userId, String accessSecret) {
        // Only source, accessSecret and noteKey are checked; deviceType is accepted but neither
        // checked nor sent, and the noteRecog signed layout has no device_type field.
        if (source == 0 || TextUtils.isEmpty(accessSecret) || TextUtils.isEmpty(noteKey)) {
            return;
        }
        // Recognition uses a different path under the same base URL from the two original/
        // endpoints above.
        String url = moPenNoteUrl + "notes/item_recog";
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", userId);
        params.put("note_key", noteKey);
        HttpHandler.doPost(url, params, callback, "noteRecog", source, accessSecret);
    }

    /**
     * 识别笔记(同步请求)
     *
     * @param noteKey
     * @param source
     * @param deviceType
     * @param userId
     * @param accessSecret
     */
    public static Response getNoteRecogSycRequest(String noteKey, int source, int deviceType, String userId, String accessSecret) {
        // Same guard as the asynchronous recognition request, but it returns null instead of
        // returning silently.
        if (source == 0 || TextUtils.isEmpty(accessSecret) || TextUtils.isEmpty(noteKey)) {
            return null;
        }
        String url = moPenNoteUrl + "notes/item_recog";
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", userId);
        params.put("note_key", noteKey);
        return HttpHandler.doPostSyc(url, params, "noteRecog", source, accessSecret);
    }
}
