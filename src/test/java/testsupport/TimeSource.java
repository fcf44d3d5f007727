package testsupport;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Test support: stand-in for the web time source the teacher app reads the time from (the Date header of
 * http://www.timesource.example and http://www.classroom-time.example, the force-offline check). A small
 * HTTP server on loopback answers every request with the current time, shifted by {@link #shift}; the
 * JVM's proxy selector sends only the *.example hosts to it, everything else goes direct.
 */
public final class TimeSource {

    private static HttpServer server;
    private static volatile long shiftMillis;

    private TimeSource() {
    }

    /** starts the time source once and routes the *.example time hosts to it */
    public static synchronized void start() throws IOException {
        shiftMillis = 0;
        if (server != null) return;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            SimpleDateFormat http = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
            http.setTimeZone(TimeZone.getTimeZone("GMT"));
            exchange.getResponseHeaders().set("Date", http.format(new Date(System.currentTimeMillis() + shiftMillis)));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        final ProxySelector direct = ProxySelector.getDefault();
        final Proxy proxy = new Proxy(Proxy.Type.HTTP, server.getAddress());
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                if (uri.getHost() != null && uri.getHost().endsWith(".example")) return Collections.singletonList(proxy);
                return direct != null ? direct.select(uri) : Collections.singletonList(Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });
    }

    /** the time source runs this many seconds ahead of this machine's clock (behind when negative) */
    public static void shift(int seconds) {
        shiftMillis = seconds * 1000L;
    }
}
