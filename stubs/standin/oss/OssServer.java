package standin.oss;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.Request;

/**
 * Stand-in for the object storage (Aliyun OSS): stores the objects the OSS SDK PUTs and serves them by GET,
 * ignoring signatures and image-processing parameters. At start and after each {@link #clear()} it holds a
 * small placeholder for every object of the bucket that the data file names (a short HTML page for a page,
 * a few bytes for media and documents).
 *
 * <p>The app's OSS clients (default configuration) address only OSS's own domain names, bucket first and on
 * the default port: {@code http://<bucket>.<endpoint>/<key>}, the same URL the app shows the object at. So the
 * upload policy names the bucket {@code classroom} and the endpoint {@code oss-standin.aliyuncs.com}; this
 * server listens on port 80 of the stand-ins' address, and {@link standin.Hosts} gives the test JVM that
 * address for the name {@link #BUCKET_HOST} (-Djdk.net.hosts.file).
 */
public final class OssServer {

    public static final String BUCKET = "classroom";
    public static final String ENDPOINT = "oss-standin.aliyuncs.com";
    public static final String BUCKET_HOST = BUCKET + "." + ENDPOINT;
    public static final int PORT = 80;

    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    private final Map<String, String> types = new ConcurrentHashMap<>();
    private final File seed;
    private final HttpServer server;

    public OssServer(String host, File seed) throws IOException {
        this.seed = seed;
        server = HttpServer.create(new InetSocketAddress(host, PORT), 0);
        clear();
        serve();
    }

    /** the object stored under the key, or null */
    public byte[] get(String key) {
        return objects.get(key);
    }

    /** drops the uploaded objects, back to the placeholders of the objects the data file names */
    public void clear() throws IOException {
        objects.clear();
        types.clear();
        Matcher named = Pattern.compile("http://" + Pattern.quote(BUCKET_HOST) + "/([^\"?]+)")
            .matcher(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8));
        while (named.find()) {
            String key = named.group(1);
            String type = URLConnection.guessContentTypeFromName(key);
            String placeholder = "text/html".equals(type) ? "<html><head><meta charset=\"utf-8\"><title>" + key + "</title></head><body><p>" + key + "</p></body></html>" : key;
            objects.put(key, placeholder.getBytes(StandardCharsets.UTF_8));
            types.put(key, type == null ? "application/octet-stream" : type);
        }
    }

    public void stop() {
        server.stop(0);
    }

    private void serve() {
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-oss");
            t.setDaemon(true);
            return t;
        }));
        HttpHandler handler = exchange -> {
            try {
                Request request = new Request(exchange, "/");
                String key = request.path;
                if ("PUT".equals(request.method) || "POST".equals(request.method)) {
                    objects.put(key, request.body);
                    String type = exchange.getRequestHeaders().getFirst("Content-Type");
                    types.put(key, type == null ? "application/octet-stream" : type);
                    exchange.getResponseHeaders().set("ETag", "\"" + md5(request.body) + "\"");
                    exchange.getResponseHeaders().set("x-oss-request-id", Long.toHexString(System.nanoTime()));
                    request.send(200, "application/xml", new byte[0]);
                } else if (objects.containsKey(key)) {
                    byte[] object = objects.get(key);
                    exchange.getResponseHeaders().set("ETag", "\"" + md5(object) + "\"");
                    request.send(200, types.get(key), "HEAD".equals(request.method) ? new byte[0] : object);
                } else {
                    request.send(404, "application/xml", ("<Error><Code>NoSuchKey</Code><Key>" + key + "</Key></Error>").getBytes("UTF-8"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                exchange.sendResponseHeaders(500, -1);
            } finally {
                exchange.close();
            }
        };
        server.createContext("/", handler);
        server.start();
    }

    private static String md5(byte[] bytes) throws Exception {
        return String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
    }
}
