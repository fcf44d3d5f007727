package cn.renrador.pen.http;

import java.net.URLEncoder;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

/**
 * 接口令牌：HmacSHA1 签名经 Base64 后再做 URL 编码
 */
public class MacSignature {

    public static String macUrlSignature(String text, String key) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(key.getBytes("utf-8"), "HmacSHA1"));
        byte[] sign = mac.doFinal(text.getBytes("utf-8"));
        return URLEncoder.encode(new String(Base64.encodeBase64(sign), "utf-8"), "utf-8");
    }
}
