package scratch;

import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.concurrent.*;
import okhttp3.*;
import org.jivesoftware.smack.*;
import org.jivesoftware.smack.chat.*;
import org.jivesoftware.smack.tcp.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import testsupport.StandInHosts;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class) @org.robolectric.annotation.Config(application = android.app.Application.class)
public class ScratchTest {
  OkHttpClient http = new OkHttpClient();
  String post(String url, RequestBody body) throws Exception { try (Response r = http.newCall(new Request.Builder().url(url).post(body).build()).execute()) { return r.code() + " " + r.body().string(); } }
  String get(String url) throws Exception { try (Response r = http.newCall(new Request.Builder().url(url).build()).execute()) { return r.code() + " " + r.body().string(); } }

  @Test public void all() throws Exception {
    StandInHosts.pointApp();
    String rest = StandInHosts.restBaseUrl(), ip = StandInHosts.controllerIp();
    System.out.println("rest " + rest + " ip " + ip + " oss " + StandInHosts.ossEndpoint());
    System.out.println(post(rest + "user/checkUsrLoginV2", new FormBody.Builder().add("requestJson", "{\"loginName\":\"20200101\",\"passwordNo\":\"E10ADC3949BA59ABBE56E057F20F883E\"}").build()));
    System.out.println(post(rest + "user/checkUsrLoginV2", new FormBody.Builder().add("requestJson", "{\"loginName\":\"20200101\",\"passwordNo\":\"X\"}").build()));
    String pol = get(rest + "public/stsAuthUploadPolicyForApi?requestJson=" + java.net.URLEncoder.encode("{\"operateAccountNo\":\"20200101\",\"docTypeCd\":\"T03\",\"sysTypeCd\":\"T03\"}", "UTF-8"));
    System.out.println(pol);
    JsonObject t = new JsonParser().parse(pol.substring(4)).getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject().getAsJsonObject("stsTokenInfo");
    OSSClient oss = new OSSClient(RuntimeEnvironment.getApplication(), t.get("endpoint").getAsString(), new OSSStsTokenCredentialProvider(t.get("accessid").getAsString(), t.get("accessSecret").getAsString(), t.get("security").getAsString()));
    String key = t.get("dir").getAsString() + "/a.png";
    oss.putObject(new PutObjectRequest(t.get("bucketName").getAsString(), key, "hello".getBytes()));
    String pub = "http://" + t.get("bucketName").getAsString() + "." + t.get("endpoint").getAsString() + "/" + key + "?x-oss-process=style/max_width_1000";
    System.out.println(pub + " -> " + get(pub));
    // controller
    System.out.println(get("http://" + ip + ":9090"));
    System.out.println(post("http://" + ip + ":8080/teacher/register", new FormBody.Builder().add("userId", "20200101").add("passWord", "pw").build()));
    XMPPTCPConnection c = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder().setHost(ip).setConnectTimeout(5000).setServiceName("xmpp.example").setPort(5222).setUsernameAndPassword("20200101", "pw").setSecurityMode(ConnectionConfiguration.SecurityMode.disabled).setCompressionEnabled(false).build());
    BlockingQueue<String> got = new LinkedBlockingQueue<>();
    c.addConnectionListener(new AbstractConnectionListener() { @Override public void connected(XMPPConnection x) {
      ChatManager.getInstanceFor(x).addChatListener((chat, local) -> chat.addMessageListener((ch, m) -> got.add(m.getBody()))); } });
    c.connect(); c.login();
    System.out.println(post("http://" + ip + ":8080/openFire/sendMessage", new FormBody.Builder().add("type", "remind").add("message", "m").add("sendMode", "M01").add("fromUserId", "T1001").add("toUserIds", "20200101").build()));
    System.out.println("xmpp got: " + got.poll(5, TimeUnit.SECONDS));
    System.out.println(post("http://" + ip + ":8080/teacher/lockScreen", new FormBody.Builder().add("teacherId", "T1001").build()));
    System.out.println("xmpp got: " + got.poll(5, TimeUnit.SECONDS));
    System.out.println(post("http://" + ip + ":8080/cache/teacherInfo", new FormBody.Builder().add("cacheKey", "classInfo").add("value", "{\"a\":1}").add("expire", "60").build()));
    System.out.println(get("http://" + ip + ":8080/cache/getInfo?cacheKey=classInfo"));
    System.out.println(post("http://" + ip + ":8080/upload", new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("file", "x.png", RequestBody.create(MediaType.parse("image/png"), "PNGDATA")).addFormDataPart("fileName", "x.png").addFormDataPart("type", "ScreenCache").build()));
    System.out.println(get("http://" + ip + ":8080//upload/ScreenCache/x.png"));
    System.out.println(post("http://" + ip + ":8080/download", new FormBody.Builder().add("fileName", "v.png").add("downloadUrl", pub).build()));
    Thread.sleep(500);
    System.out.println(post("http://" + ip + ":8080/download", new FormBody.Builder().add("fileName", "v.png").add("downloadUrl", pub).build()));
    System.out.println(get("http://" + ip + ":8080/download/v.png"));
    System.out.println(post("http://" + ip + ":8080/teacher/award", new FormBody.Builder().add("list", "[{\"userId\":\"20200101\",\"userName\":\"a\",\"score\":1}]").add("teacherId", "T1001").build()));
    System.out.println("xmpp got: " + got.poll(5, TimeUnit.SECONDS));
    System.out.println(post("http://" + ip + ":8080/classRoom/attendClassroomLocal", new FormBody.Builder().add("belongAccountNo", "T1001").add("belongClassId", "101").build()));
    System.out.println(get("http://" + ip + ":8080/layer/recoverClassroom?operateAccountNo=T1001&classId=101"));
    c.disconnect();
  }
}
