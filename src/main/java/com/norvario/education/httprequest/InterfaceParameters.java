/*
 * Shared values every endpoint needs: the server base address and the credential pair sent with
 * each request.
 */
package com.norvario.education.httprequest;

import com.norvario.education.utils.MD5Util;

/**
 * @des 接口统一参数
 */
public class InterfaceParameters {

    public static final String REQUEST_HTTP_URL = "http://203.0.113.10:8080/service-soa/";
    public static final String interUser = "INTER_USER_PLACEHOLDER";
    /**
     * Computed once at class load: the plain value through MD5Util.MD5Encode with UTF-8, then
     * upper-cased.
     */
    public static final String interPwd = MD5Util.MD5Encode("INTER_PWD_PLACEHOLDER", "UTF-8").toUpperCase();
}
