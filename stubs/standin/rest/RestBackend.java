package standin.rest;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import standin.Request;
import standin.Store;

/**
 * Stand-in for the REST backend ("service-soa/"): a small HTTP server on this machine that answers the
 * app's Api* requests from the {@link Store}, in the shape YQHApiConvertFactory reads:
 * {@code {"flag":true,"code":"0000","msg":"...","data":[...],"total":n}}, or flag false with the message the
 * app shows.
 *
 * <p>How to add endpoints (one class per area, so that parts don't edit the same lines):
 * <ol>
 * <li>Write {@code standin/rest/<Area>Endpoints.java} implementing {@link Area}; in {@code register} call
 * {@code rest.on("school/getTeacherByStuAccountNo", (json, request) -> ok(store.where(...)))} once per path
 * that your jobs call. The path is the one in the Api class's {@code @GET/@POST}; {@code json} is the
 * request's {@code requestJson}, or its separate query/form fields as one object. Read and write the rows
 * through {@code rest.store()}; answer with {@link #ok}, {@link #page} or {@link #fail}.</li>
 * <li>Add {@code new <Area>Endpoints(),} on your part's line in {@link #AREAS}.</li>
 * <li>Rows your jobs need go into your tables in {@code stubs/standin/data.json}.</li>
 * </ol>
 */
public final class RestBackend {

    public static final String ROOT = "/service-soa/";

    /** one endpoint: the request as JSON (and the whole request, for files) to the answer */
    public interface Handler {
        JsonObject answer(JsonObject json, Request request) throws Exception;
    }

    /** the endpoints of one area */
    public interface Area {
        void register(RestBackend rest);
    }

    /** every area's endpoints */
    private static final Area[] AREAS = {
        new LoginEndpoints(),     // start and login

        new OssEndpoints(),       // upload policy and read URLs for the object storage

        new VersionEndpoints(),   // version check
        new TipsEndpoints(),      // the eye-rest tip

        // teacher classroom
        new TeacherEndpoints(),   // classes, roster, groups, lessons, awards
        new MicroLessonEndpoints(), // the teacher's micro-lesson packages and their lessons

        // student classroom
        new StudentEndpoints(),   // the student's teachers

        // preview / self-study
        new PreviewEndpoints(),   // student home, preview tasks and papers, mistake book
        new SpokenEndpoints(),    // spoken tasks and the spoken-game practice
        new DiscussEndpoints(),   // a task's discussion: posts, appends, likes, corrections, pen data
        new StudyEndpoints(),     // self-study: textbooks, courseware, self-made tests

        // shop, listening, feedback, account
        new AccountEndpoints(), new ShopEndpoints(), new FeedbackEndpoints(), new ListeningEndpoints(),

    };

    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    private final Store store;
    private final HttpServer server;

    public RestBackend(String host, Store store) throws IOException {
        this.store = store;
        for (Area area : AREAS) area.register(this);
        server = HttpServer.create(new InetSocketAddress(host, 0), 0);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-rest");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", exchange -> {
            try {
                Request request = new Request(exchange, ROOT);
                Handler handler = handlers.get(request.path);
                if (handler == null) request.sendNotFound();
                else request.sendJson(handler.answer(request.json(), request));
            } catch (Exception e) {
                e.printStackTrace();
                exchange.sendResponseHeaders(500, -1);
            } finally {
                exchange.close();
            }
        });
        server.start();
    }

    /** registers the answer to one path (relative to service-soa/, e.g. "user/checkUsrLoginV2") */
    public void on(String path, Handler handler) {
        handlers.put(path, handler);
    }

    public Store store() {
        return store;
    }

    public String baseUrl() {
        InetSocketAddress address = server.getAddress();
        return "http://" + address.getHostString() + ":" + address.getPort() + ROOT;
    }

    public void stop() {
        server.stop(0);
    }

    /** success with these rows as data */
    public static JsonObject ok(List<JsonObject> rows) {
        return page(rows, rows.size());
    }

    /** success with one row as data[0] */
    public static JsonObject ok(JsonObject row) {
        return ok(Collections.singletonList(row));
    }

    /** success with one page of rows and the total count over all pages */
    public static JsonObject page(List<JsonObject> rows, int total) {
        JsonObject answer = new JsonObject();
        answer.addProperty("flag", true);
        answer.addProperty("code", "0000");
        answer.addProperty("msg", "成功");
        JsonArray data = new JsonArray();
        for (JsonObject row : rows) data.add(row);
        answer.add("data", data);
        answer.addProperty("total", total);
        return answer;
    }

    /** failure with the message the app shows */
    public static JsonObject fail(String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("flag", false);
        answer.addProperty("code", "9999");
        answer.addProperty("msg", msg);
        answer.add("data", new JsonArray());
        return answer;
    }

    /** the page the request asks for (currentPage from 1, pageSize rows), with the number of pages as total (the screens load more until their page number reaches it) */
    public static JsonObject paged(List<JsonObject> rows, JsonObject json) {
        int pageSize = json.has("pageSize") ? json.get("pageSize").getAsInt() : rows.size();
        int pageNo = json.has("currentPage") ? json.get("currentPage").getAsInt() : 1;
        int from = Math.min(rows.size(), Math.max(0, (pageNo - 1) * pageSize));
        int to = Math.min(rows.size(), from + Math.max(pageSize, 0));
        return page(rows.subList(from, to), (rows.size() + Math.max(pageSize, 1) - 1) / Math.max(pageSize, 1));
    }
}
