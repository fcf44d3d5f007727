package com.norvario.education.utils;

import java.security.MessageDigest;

/**
 * MD5 摘要（小写十六进制）。
 */
public class MD5Util {

    public static String MD5Encode(String origin, String charsetName) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = charsetName == null || charsetName.isEmpty()
                    ? md.digest(origin.getBytes()) : md.digest(origin.getBytes(charsetName));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
