package standin.controller;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import standin.Request;
import standin.xmpp.XmppServer;

/**
 * Stand-in for the classroom master controller (a LAN box beside the teacher's and the students' tablets):
 * GET :9090 answers the app's search; :8080 keeps the cache keys, stores uploaded files and serves them,
 * fetches courseware on request (download), creates XMPP accounts (teacher/register) and turns the
 * teacher/* and student/* commands and openFire/sendMessage into chat messages to the XMPP users
 * ({@link XmppServer}); classRoom/*Local and teach/* go on to the REST backend (as classRoom/* and teach/*,
 * the form as requestJson), and it keeps the open lesson for layer/recoverClassroom and the layered-task
 * hand-ins. It serves the app's package ({@link #APP_PACKAGE}) and the update package ({@link #UPDATE_PACKAGE}) from the start.
 *
 * <p>A command is relayed as the JSON of its form fields plus "type" (the form's "type", else the last path
 * segment), to: the listed "studentIds", else the "studentId"/"userId" it names, else (teacher/*) every
 * account but the sender's, or (student/*) the "teacherId". A path that needs another answer gets its own
 * handler: write {@code standin/controller/<Area>Commands.java} implementing {@link Area}, call
 * {@code controller.on("teacher/award", request -> ...)} there, and add it on your part's line in
 * {@link #AREAS}.
 */
public final class Controller {

    public static final int PROBE_PORT = 9090;
    public static final int API_PORT = 8080;
    /** the app's package that the controller box offers the tablets (the about page's download), a placeholder here */
    public static final String APP_PACKAGE = "file/gaofenyun.apk";
    /** the newer version's package that the seeded version row (data.json moduleVersions) names as downloadUrl, a placeholder here */
    public static final String UPDATE_PACKAGE = "file/education-1.1.apk";

    /** one path's answer */
    public interface Handler {
        JsonObject answer(Request request) throws Exception;
    }

    /** the controller paths of one area */
    public interface Area {
        void register(Controller controller);
    }

    /** the controller paths of each area */
    private static final Area[] AREAS = {

        // teacher classroom
        new ProjectorCommands(),

        // student classroom

        // listening
        new ListeningCommands(),

    };

    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    private final Map<String, String> cache = new ConcurrentHashMap<>();
    private final Map<String, Long> expiries = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, String> downloads = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> classrooms = new ConcurrentHashMap<>();
    private final List<JsonObject> layerTasks = new CopyOnWriteArrayList<>();
    private final ExecutorService workers = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "standin-controller");
        t.setDaemon(true);
        return t;
    });
    private final XmppServer xmpp;
    private final String restBaseUrl;
    private final HttpServer probe;
    private final ServerSocket front;
    private final HttpServer api;

    public Controller(String host, XmppServer xmpp, String restBaseUrl) throws IOException {
        this.xmpp = xmpp;
        this.restBaseUrl = restBaseUrl;
        registerOwnPaths();
        for (Area area : AREAS) area.register(this);
        files.put(APP_PACKAGE, APP_PACKAGE.getBytes(StandardCharsets.UTF_8));
        files.put(UPDATE_PACKAGE, UPDATE_PACKAGE.getBytes(StandardCharsets.UTF_8));
        probe = HttpServer.create(new InetSocketAddress(host, PROBE_PORT), 0);
        probe.setExecutor(workers);
        probe.createContext("/", exchange -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("code", "0");
            answer.addProperty("host", host);
            new Request(exchange, "/").sendJson(answer);
            exchange.close();
        });
        try {
            front = new ServerSocket();
            front.bind(new InetSocketAddress(host, API_PORT));
            api = HttpServer.create(new InetSocketAddress(host, 0), 0);
        } catch (IOException e) {
            probe.stop(0);
            throw e;
        }
        api.setExecutor(workers);
        api.createContext("/", exchange -> {
            try {
                Request request = new Request(exchange, "/");
                Handler handler = handlers.get(request.path);
                if (handler != null) request.sendJson(handler.answer(request));
                else if (request.path.startsWith("teacher/") || request.path.startsWith("student/")) request.sendJson(relay(request));
                else if (files.containsKey(request.path)) request.send(200, contentType(request.path), files.get(request.path));
                else request.sendNotFound();
            } catch (Exception e) {
                e.printStackTrace();
                exchange.sendResponseHeaders(500, -1);
            } finally {
                exchange.close();
            }
        });
        probe.start();
        api.start();
        workers.execute(() -> {
            try {
                while (true) {
                    Socket app = front.accept();
                    workers.execute(() -> passOn(app));
                }
            } catch (IOException stopped) {
                // the front closed
            }
        });
    }

    /** answers one path (e.g. "teacher/award") with the handler instead of the plain relay */
    public void on(String path, Handler handler) {
        handlers.put(path, handler);
    }

    /** the cached value of the key, "" when none or expired */
    public String cached(String key) {
        Long expiry = expiries.get(key);
        if (expiry != null && expiry < System.currentTimeMillis()) {
            cache.remove(key);
            expiries.remove(key);
        }
        String value = cache.get(key);
        return value == null ? "" : value;
    }

    /** keeps a value under the cache key, with no expiry */
    public void keep(String key, String value) {
        cache.put(key, value);
        expiries.remove(key);
    }

    /** keeps a file the controller serves at this path */
    public void keepFile(String path, byte[] data) {
        files.put(path, data);
    }

    /** a file the app uploaded or the controller fetched, by its path ("upload/..."), or null */
    public byte[] file(String path) {
        return files.get(path);
    }

    /** the paths of the files it holds under this folder ("upload/app_log_student/"), sorted */
    public List<String> files(String folder) {
        List<String> paths = new ArrayList<>();
        for (String path : files.keySet()) {
            if (path.startsWith(folder)) paths.add(path);
        }
        Collections.sort(paths);
        return paths;
    }

    /** sends the body to the users over XMPP */
    public void send(List<String> users, String body) throws Exception {
        xmpp.send(users, body);
    }

    /** every XMPP account but the given one (the whole class, from the sender's side) */
    public List<String> everyoneBut(String sender) {
        List<String> users = xmpp.users();
        users.remove(sender);
        return users;
    }

    public void clear() {
        cache.clear();
        expiries.clear();
        files.keySet().removeIf(path -> !path.equals(APP_PACKAGE) && !path.equals(UPDATE_PACKAGE));
        downloads.clear();
        classrooms.clear();
        layerTasks.clear();
    }

    /** the layered-task hand-ins received so far, oldest first */
    public List<JsonObject> layerTasks() {
        return new ArrayList<>(layerTasks);
    }

    public void stop() {
        probe.stop(0);
        try {
            front.close();
        } catch (IOException ignored) {
            // closed already
        }
        api.stop(0);
    }

    public static JsonObject done() {
        JsonObject answer = new JsonObject();
        answer.addProperty("flag", true);
        answer.addProperty("code", "0");
        answer.addProperty("msg", "成功");
        answer.addProperty("message", "成功");
        return answer;
    }

    private void registerOwnPaths() {
        on("teacher/register", request -> {
            xmpp.register(request.param("userId"), request.param("passWord"));
            return done();
        });
        Handler keep = request -> {
            String key = request.param("cacheKey");
            cache.put(key, request.param("value"));
            int expire = request.params.containsKey("expire") ? Integer.parseInt(request.param("expire")) : 0;
            if (expire > 0) expiries.put(key, System.currentTimeMillis() + expire * 1000L);
            else expiries.remove(key);
            return done();
        };
        on("cache/teacherInfo", keep);
        on("cache/studentInfo", keep);
        on("cache/listenerInfo", keep);
        on("cache/getInfo", request -> {
            JsonObject answer = done();
            // a key that holds nothing reads as "{}", as the app checks it
            String value = cached(request.param("cacheKey"));
            answer.addProperty("value", value.isEmpty() ? "{}" : value);
            return answer;
        });
        on("openFire/sendMessage", request -> {
            JsonObject body = new JsonObject();
            body.addProperty("type", request.param("type"));
            body.addProperty("message", request.param("message"));
            body.addProperty("fromUserId", request.param("fromUserId"));
            body.addProperty("toUserIds", request.param("toUserIds"));
            List<String> to = "M03".equals(request.param("sendMode")) ? everyoneBut(request.param("fromUserId")) : list(request.param("toUserIds"));
            send(to, body.toString());
            return done();
        });
        on("upload", request -> {
            String name = request.param("fileName").isEmpty() ? request.fileNames.get("file") : request.param("fileName");
            String path = "upload/" + (request.param("type").isEmpty() ? "file" : request.param("type")) + "/" + name;
            files.put(path, request.files.get("file"));
            JsonObject answer = done();
            answer.addProperty("fileUrl", path);
            return answer;
        });
        on("download", this::download);
        // one chat message per awarded student: list = [{userId, userName, score}]
        on("teacher/award", request -> {
            JsonArray list = new JsonParser().parse(request.param("list")).getAsJsonArray();
            for (JsonElement entry : list) {
                JsonObject body = entry.getAsJsonObject().deepCopy();
                body.addProperty("type", "award");
                body.addProperty("teacherId", request.param("teacherId"));
                send(list(body.get("userId").getAsString()), body.toString());
            }
            return done();
        });
        // the projector PC's controls (cast, screenshot, reboot, shutdown): no such device here
        on("teacher/control", request -> done());
        // the lesson's record is the backend's; the controller keeps the open one for layer/recoverClassroom
        on("classRoom/attendClassroomLocal", request -> {
            JsonObject answer = forward("classRoom/attendClassroom", request);
            JsonArray data = answer.has("data") ? answer.getAsJsonArray("data") : new JsonArray();
            if (!answer.has("flag") || !answer.get("flag").getAsBoolean() || data.size() == 0) return answer;
            JsonObject classroom = data.get(0).getAsJsonObject();
            if (!classroom.has("tchCourseId")) classroom.addProperty("tchCourseId", request.param("tchCourseId"));
            classrooms.put(request.param("belongAccountNo") + "/" + request.param("belongClassId"), classroom);
            JsonObject done = done();
            done.addProperty("value", classroom.toString());
            return done;
        });
        on("classRoom/finishClassroomLocal", request -> {
            JsonObject answer = forward("classRoom/finishClassroom", request);
            classrooms.values().removeIf(c -> c.has("appClassroomId") && c.get("appClassroomId").getAsString().equals(request.param("appClassroomId")));
            return answer;
        });
        on("classRoom/updateClassroomDurationLocal", request -> forward("classRoom/updateClassroomDuration", request));
        on("classRoom/addClassroomDetailInfoLocal", request -> forward("classRoom/addClassroomDetailInfo", request));
        on("teach/getClassroomDetailInfo", request -> forward("teach/getClassroomDetailInfo", request));
        on("layer/recoverClassroom", request -> {
            JsonObject answer = done();
            JsonObject classroom = classrooms.get(request.param("operateAccountNo") + "/" + request.param("classId"));
            if (classroom != null) answer.add("appClassroomInfo", classroom);
            return answer;
        });
        // a student's layered-task hand-in, kept as the controller received it
        on("layer/commitLayerTask", request -> {
            layerTasks.add(request.json());
            return done();
        });
    }

    /** a teacher/* or student/* command: the form as a chat message to its receivers */
    private JsonObject relay(Request request) throws Exception {
        JsonObject body = new JsonObject();
        String segment = request.path.substring(request.path.lastIndexOf('/') + 1);
        body.addProperty("type", request.param("type").isEmpty() ? segment : request.param("type"));
        for (Map.Entry<String, String> field : request.params.entrySet()) {
            if (!field.getKey().equals("type")) body.addProperty(field.getKey(), field.getValue());
        }
        List<String> to;
        if (!request.param("studentIds").isEmpty()) to = list(request.param("studentIds"));
        else if (!request.param("studentId").isEmpty()) to = list(request.param("studentId"));
        else if (request.path.startsWith("teacher/") && !request.param("userId").isEmpty()) to = list(request.param("userId"));
        else if (request.path.startsWith("teacher/")) to = everyoneBut(request.param("teacherId"));
        else to = list(request.param("teacherId"));
        send(to, body.toString());
        // the teacher app shows the controller's message and keeps the lock state only when there is one
        JsonObject answer = done();
        answer.addProperty("message", "已发送给" + to.size() + "人");
        return answer;
    }

    /** fetches the courseware once in the background: code 1 while it loads, then 0 and its local path */
    private JsonObject download(Request request) {
        String name = request.param("fileName");
        String path = "download/" + name;
        JsonObject answer = new JsonObject();
        String state = downloads.putIfAbsent(path, "loading");
        if (state == null) {
            String url = request.param("downloadUrl");
            workers.execute(() -> {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    try (InputStream in = connection.getInputStream()) {
                        files.put(path, Request.readAll(in));
                    }
                    downloads.put(path, "done");
                } catch (Exception e) {
                    downloads.put(path, "下载失败: " + e.getMessage());
                }
            });
            state = "loading";
        }
        if (state.equals("loading")) {
            answer.addProperty("code", 1);
            answer.addProperty("progress", 0);
        } else if (state.equals("done")) {
            answer.addProperty("code", 0);
            answer.addProperty("downloadUrl", path);
        } else {
            downloads.remove(path);
            answer.addProperty("code", 2);
            answer.addProperty("message", state);
        }
        return answer;
    }

    /**
     * One connection to the API port, passed on to the API server as one request (Connection: close) whose
     * path starts with one slash: the about page asks for getLocalHost() + "/file/...", a doubled slash that
     * web servers serve and the JDK's server refuses (400).
     */
    private void passOn(Socket client) {
        try (Socket app = client; Socket server = new Socket(api.getAddress().getAddress(), api.getAddress().getPort())) {
            InputStream in = app.getInputStream();
            StringBuilder head = new StringBuilder();
            while (head.indexOf("\r\n\r\n") < 0) {
                int b = in.read();
                if (b < 0) return;
                head.append((char) b);
            }
            OutputStream out = server.getOutputStream();
            out.write(head.toString().replaceFirst("^(\\S+) /+", "$1 /").replaceFirst("\r\n", "\r\nConnection: close\r\n")
                .getBytes(StandardCharsets.ISO_8859_1));
            workers.execute(() -> copy(in, out));
            copy(server.getInputStream(), app.getOutputStream());
        } catch (IOException e) {
            // the app or the API server went away
        }
    }

    private static void copy(InputStream in, OutputStream out) {
        try {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        } catch (IOException e) {
            // the other side closed
        }
    }

    /** the controller passes the classroom records on to the REST backend as its requestJson */
    private JsonObject forward(String restPath, Request request) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(restBaseUrl + restPath).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        connection.getOutputStream().write(("requestJson=" + URLEncoder.encode(request.json().toString(), "UTF-8")).getBytes(StandardCharsets.UTF_8));
        if (connection.getResponseCode() != 200) {
            JsonObject answer = new JsonObject();
            answer.addProperty("flag", false);
            answer.addProperty("code", String.valueOf(connection.getResponseCode()));
            answer.addProperty("msg", "后台无法连接");
            return answer;
        }
        try (InputStream in = connection.getInputStream()) {
            return new JsonParser().parse(new String(Request.readAll(in), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    private static List<String> list(String commaSeparated) {
        List<String> users = new ArrayList<>();
        // the teacher's app sends a list's toString(): "[1001, 1002]"
        for (String user : Arrays.asList(commaSeparated.replaceAll("[\\[\\]]", "").split(","))) if (!user.trim().isEmpty()) users.add(user.trim());
        return users;
    }

    private static String contentType(String path) {
        String type = java.net.URLConnection.guessContentTypeFromName(path);
        return type == null ? "application/octet-stream" : type;
    }
}
