package testsupport;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Test support: a student's tablet on the stand-in controller, as the classroom has one beside the
 * teacher's: its XMPP account is made through the controller (teacher/register, as the student app does),
 * it logs in to the controller's XMPP server, adds the teacher as a friend (so the teacher sees it online)
 * and keeps every chat message that reaches it, to check what the teacher's commands delivered.
 */
public final class StudentTablet implements AutoCloseable {

    public static final String PASSWORD = "XMPP_PASSWORD_PLACEHOLDER";

    public final String accountNo;
    private final XMPPTCPConnection connection;
    private final List<JSONObject> messages = new CopyOnWriteArrayList<>();

    private StudentTablet(String accountNo, XMPPTCPConnection connection) {
        this.accountNo = accountNo;
        this.connection = connection;
    }

    /** the student's tablet, logged in and friends with the teacher */
    public static StudentTablet join(String accountNo, String teacherAccountNo) throws Exception {
        String ip = StandInHosts.controllerIp();
        post("http://" + ip + ":8080/teacher/register", "userId=" + accountNo + "&passWord=" + PASSWORD);
        XMPPTCPConnection connection = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
            .setHost(ip).setPort(5222).setServiceName("xmpp.example")
            .setUsernameAndPassword(accountNo, PASSWORD)
            .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled)
            .setCompressionEnabled(false).setConnectTimeout(5000).build());
        StudentTablet tablet = new StudentTablet(accountNo, connection);
        ChatManager.getInstanceFor(connection).addChatListener((chat, local) ->
            chat.addMessageListener((c, message) -> {
                if (message.getBody() == null) return;
                try {
                    tablet.messages.add(new JSONObject(message.getBody()));
                } catch (Exception ignored) {
                    // not a classroom command
                }
            }));
        connection.connect();
        connection.login();
        Roster roster = Roster.getInstanceFor(connection);
        roster.setSubscriptionMode(Roster.SubscriptionMode.accept_all);
        roster.createEntry(teacherAccountNo + "@xmpp.example", teacherAccountNo, new String[]{"Friends"});
        return tablet;
    }

    /** waits (idling the app's main looper) for a message of this type and returns the latest one */
    public JSONObject await(String type) {
        StandInHosts.waitFor(accountNo + " receives " + type, () -> last(type) != null);
        return last(type);
    }

    /** the latest message of this type, or null */
    public JSONObject last(String type) {
        JSONObject found = null;
        for (JSONObject message : messages) {
            if (type.equals(message.optString("type"))) found = message;
        }
        return found;
    }

    /** sends a command to the controller as the student app does (form POST), e.g. student/commitPaper */
    public void send(String path, String form) throws Exception {
        post("http://" + StandInHosts.controllerIp() + ":8080/" + path, form);
    }

    public static String encode(String value) throws Exception {
        return URLEncoder.encode(value, "UTF-8");
    }

    @Override
    public void close() {
        connection.disconnect();
    }

    private static void post(String url, String form) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = http.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        if (http.getResponseCode() != 200) throw new IllegalStateException(url + ": " + http.getResponseCode());
        http.getInputStream().close();
    }
}
