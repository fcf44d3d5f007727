/*
 * Supplies Retrofit with a converter that reads the body as text, parses it with Gson into the
 * declared type, then re-reads the raw JSON and copies the top-level flag, msg, message and code
 * into the BaseResponse fields, overriding what Gson mapped. When the text is empty or any step
 * throws, a toast shows the raw text and a new instance of the declared class is returned with
 * flag false and empty msg and message. YQHApiCallback therefore receives a non-success body
 * instead of null. Declared response types must be BaseResponse subclasses given as plain classes.
 */
package com.norvario.education.httprequest;

import com.google.gson.Gson;
import com.norvario.education.httprequest.httpresponse.BaseResponse;
import com.norvario.education.utils.LogUtils;
import com.norvario.education.utils.StringUtil;
import com.norvario.education.utils.ToastUtils;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * @des 自定义响应转换，补齐flag、msg、message、code字段
 */
public class YQHApiConvertFactory extends Converter.Factory {

    /**
     * Convenience overload using a default Gson.
     */
    public static YQHApiConvertFactory create() {
        return create(new Gson());
    }

    @SuppressWarnings("ConstantConditions") // Guarding public API nullability.
    public static YQHApiConvertFactory create(Gson gson) {
        return new YQHApiConvertFactory(gson);
    }

    private YQHApiConvertFactory(Gson gson) {
        if (gson == null) throw new NullPointerException("gson == null");
    }

    //json转model
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                            Annotation[] annotations, Retrofit retrofit) {
        // The annotations and the Retrofit instance are not consulted, so every response type gets
        // the same converter.
        return new GsonResponseBodyConverter<>(type);
    }

    final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
        private final Type mType;

        GsonResponseBodyConverter(Type type) {
            this.mType = type;
        }

        @Override
        public T convert(ResponseBody value) throws IOException {
            // string() consumes the body and can run only once, so the text is kept for both
            // parses and for logging.
            String response = value.string();
            Gson gson = new Gson();
            BaseResponse result = null;
            LogUtils.files("接口数据" + response);
            try {
                // Gson returns null for empty text, which is why the field copying sits inside the
                // non-empty check.
                result = gson.fromJson(response, mType);     //调用gson，获得返回值
                if (StringUtil.isNotEmpty(response)) {
                    JSONObject jsonObject = new JSONObject(response);
                    // optString yields "" for an absent key, so only keys present with non-empty
                    // text are copied. A JSON false gives "false", which is non-empty, so
                    // setFlag(false) runs. optBoolean also accepts the string "true".
                    if (StringUtil.isNotEmpty(jsonObject.optString("flag"))) {
                        result.setFlag(jsonObject.optBoolean("flag"));
                    }
                    if (StringUtil.isNotEmpty(jsonObject.optString("msg"))) {
                        result.setMsg(jsonObject.optString("msg"));
                    }
                    if (StringUtil.isNotEmpty(jsonObject.optString("message"))) {
                        result.setMessage(jsonObject.optString("message"));
                    }
                    if (StringUtil.isNotEmpty(jsonObject.optString("code"))) {
                        result.setCode(jsonObject.optString("code"));
                    }
                    // Reached only with non-empty text that parsed as a JSON object; a JSON array
                    // or malformed text throws into the catch.
                    return (T) result;
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showLongToastSafe("后台返回数据格式有误: " + response);
                LogUtils.file(e.getMessage());
            }
            // 数据为空或解析失败时返回flag为false的默认对象
            result = (BaseResponse) StringUtil.getObject(((Class) mType).getName());
            // If creation yields null, the NullPointerException from the setters is caught here,
            // and null is what gets returned.
            try {
                result.setFlag(false);
                result.setMsg("");
                result.setMessage("");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return (T) result;
        }
    }
}
