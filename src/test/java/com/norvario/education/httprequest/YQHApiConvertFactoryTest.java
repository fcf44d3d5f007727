package com.norvario.education.httprequest;

import com.norvario.education.httprequest.api.ApiCheckUsrLogin;
import com.norvario.education.httprequest.httpresponse.LoginResponse;
import com.norvario.education.utils.CommonDatas;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import testsupport.StandInHosts;

import static org.junit.Assert.assertEquals;

/**
 * The converter and callback under the app's own login call: which answers reach onSuccess, onError and
 * onFailure. A small server on 127.0.0.1 gives each answer; the backend address setting points at it.
 */
@RunWith(RobolectricTestRunner.class)
public class YQHApiConvertFactoryTest {

    private HttpServer server;
    private volatile String body;
    private String outcome;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json;charset=UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        CommonDatas.saveHttpHost("http://127.0.0.1:" + server.getAddress().getPort() + "/service-soa/");
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void login(String answer) {
        body = answer;
        outcome = null;
        new ApiCheckUsrLogin().Login("20200101", "E10ADC3949BA59ABBE56E057F20F883E", "S02", new ApiCallback<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse data) {
                outcome = "success " + data.getData().get(0).getLoginInfoVo().getUsrInfo().getRoleType();
            }

            @Override
            public void onError(String errorMsg) {
                outcome = "error " + errorMsg;
            }

            @Override
            public void onFailure() {
                outcome = "failure";
            }
        });
    }

    @Test
    public void successWithFlagAndCode0000OrWithCode0() {
        login("{\"flag\":true,\"code\":\"0000\",\"data\":[{\"loginInfoVo\":{\"usrInfo\":{\"roleType\":\"A03\"}}}]}");
        StandInHosts.waitFor("answer", () -> outcome != null);
        assertEquals("success A03", outcome);

        login("{\"code\":\"0\",\"data\":[{\"loginInfoVo\":{\"usrInfo\":{\"roleType\":\"A02\"}}}]}");
        StandInHosts.waitFor("answer", () -> outcome != null);
        assertEquals("success A02", outcome);
    }

    @Test
    public void flagFalseGivesTheMessage() {
        login("{\"flag\":false,\"code\":\"10001\",\"msg\":\"密码错误\"}");
        StandInHosts.waitFor("answer", () -> outcome != null);
        assertEquals("error 密码错误", outcome);

        login("{\"flag\":false,\"message\":\"账号不存在\"}");
        StandInHosts.waitFor("answer", () -> outcome != null);
        assertEquals("error 账号不存在", outcome);

        login("{\"flag\":false,\"code\":\"10001\"}");
        StandInHosts.waitFor("answer", () -> outcome != null);
        assertEquals("failure", outcome);
    }

    @Test
    public void bodiesItCannotRead() {
        login("[\"not a response\"]");
        StandInHosts.waitFor("answer", () -> outcome != null);
        assertEquals("failure", outcome);
        assertEquals("后台返回数据格式有误: [\"not a response\"]", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();

        login("null");
        StandInHosts.waitFor("toast", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("后台返回数据格式有误: null", ShadowToast.getTextOfLatestToast());
    }
}
