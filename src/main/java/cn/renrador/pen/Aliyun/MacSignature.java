package cn.renrador.pen.Aliyun;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 物联网连接密码：HmacSHA1 签名的十六进制串
 */
public class MacSignature {

    public static String macSignature(String text, String secretKey) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(secretKey.getBytes("utf-8"), "HmacSHA1"));
        StringBuilder builder = new StringBuilder();
        for (byte b : mac.doFinal(text.getBytes("utf-8"))) {
            builder.append(String.format("%02x", b));
        }
        return builder.toString();
    }
}
