package standin;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import standin.controller.Controller;
import standin.oss.OssServer;
import standin.rest.RestBackend;
import standin.xmpp.XmppServer;

/**
 * Stand-in for the app's outside hosts, all on this machine's loopback: the REST backend, the classroom
 * controller (ports 9090 and 8080, as the app probes them), its XMPP server (5222) and the object storage
 * (80). {@link #start()} starts them once per class loader; tests and the start command point the app's
 * settings at {@link #restBaseUrl()} and {@link #controllerIp()}. {@code main} runs them alone until stopped.
 *
 * <p>The fixed ports take 127.0.0.1 when it has them free, else the next free one of 127.0.1.1, 127.0.2.1, ...
 * (several test runs on one machine). The object storage's host name goes to that address in the hosts file
 * the JVM reads (-Djdk.net.hosts.file, see src/test/resources/standin-hosts), rewritten when it differs.
 */
public final class Hosts {

    private static String host;
    private static Store store;
    private static RestBackend rest;
    private static XmppServer xmpp;
    private static Controller controller;
    private static OssServer oss;

    private Hosts() {
    }

    /** starts every stand-in host, once */
    public static synchronized void start() throws Exception {
        if (controller != null) return;
        host = freeAddress();
        File data = dataFile();
        store = new Store(data);
        rest = new RestBackend(host, store);
        oss = new OssServer(host, data);
        nameObjectStorage();
        xmpp = new XmppServer(host);
        controller = new Controller(host, xmpp, rest.baseUrl());
    }

    /** the REST backend's base URL, e.g. http://127.0.0.1:41234/service-soa/ */
    public static String restBaseUrl() {
        return rest.baseUrl();
    }

    /** the controller's address (it listens on 9090 and 8080, XMPP on 5222) */
    public static String controllerIp() {
        return host;
    }

    /** the object storage's endpoint as the upload policy names it */
    public static String ossEndpoint() {
        return OssServer.ENDPOINT;
    }

    public static Store store() {
        return store;
    }

    public static Controller controller() {
        return controller;
    }

    public static OssServer oss() {
        return oss;
    }

    public static XmppServer xmpp() {
        return xmpp;
    }

    /** back to the data file: drops what the app wrote, the controller's cache and files (but the app's package) and the uploaded objects */
    public static synchronized void reset() throws IOException {
        store.reset();
        controller.clear();
        oss.clear();
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("REST backend  " + restBaseUrl());
        System.out.println("controller    " + controllerIp() + " :" + Controller.PROBE_PORT + " :" + Controller.API_PORT
            + ", XMPP :" + XmppServer.PORT);
        System.out.println("object store  " + OssServer.BUCKET_HOST + " = " + host + " :" + OssServer.PORT);
        Thread.currentThread().join();
    }

    private static String freeAddress() throws IOException {
        for (int i = 0; i < 64; i++) {
            String candidate = i == 0 ? "127.0.0.1" : "127.0." + i + ".1";
            if (free(candidate, Controller.PROBE_PORT) && free(candidate, Controller.API_PORT) && free(candidate, XmppServer.PORT)
                && free(candidate, OssServer.PORT)) {
                return candidate;
            }
        }
        throw new IOException("no loopback address with ports 9090, 8080, 5222 and 80 free");
    }

    /** maps the bucket's host name to the stand-ins' address in the JVM's hosts file, if it reads one */
    private static void nameObjectStorage() throws IOException {
        String path = System.getProperty("jdk.net.hosts.file");
        if (path == null) return;
        File file = new File(path);
        String hosts = "127.0.0.1 localhost\n" + host + " " + OssServer.BUCKET_HOST + "\n::1 localhost\n";
        if (file.isFile() && new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).contains(host + " " + OssServer.BUCKET_HOST)) return;
        Files.write(file.toPath(), hosts.getBytes(StandardCharsets.UTF_8));
    }

    private static boolean free(String address, int port) {
        try (ServerSocket socket = new ServerSocket()) {
            socket.bind(new InetSocketAddress(address, port));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** stubs/standin/data.json, found from the working directory or from where this class was compiled to */
    private static File dataFile() throws URISyntaxException, IOException {
        File file = new File("stubs/standin/data.json");
        if (file.isFile()) return file;
        File classes = new File(Hosts.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        for (File dir = classes; dir != null; dir = dir.getParentFile()) {
            file = new File(dir, "stubs/standin/data.json");
            if (file.isFile()) return file;
        }
        throw new IOException("stubs/standin/data.json not found");
    }
}
