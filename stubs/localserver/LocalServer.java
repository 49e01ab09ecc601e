// Stands in for the app's remote servers (remote config, upgrade check, game feed, analytics
// upload, guard/battery/ball config, the notification box's priority list): one local HTTP server
// that the JVM's HTTP proxy points at, so the app's URLs stay as written.
package localserver;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * An HTTP server on 127.0.0.1 that works as the JVM's HTTP proxy: each request arrives with its
 * absolute URL and is answered from the data folder, data/&lt;host&gt;/&lt;path&gt;. A query is
 * part of the file name ("m/config?moduleid=98"); trailing parameters are dropped until a file
 * matches, and a folder answers with its index.html. What serve() was given comes before the
 * files. A request with a body (POST, PUT) is kept (getPosted) and answered 200 with the
 * matching file, or "{}". No match: 404.
 */
public class LocalServer {

    /** The data folder, relative to the project; -Dlocalserver.data=... gives another. */
    public static final String DATA = "stubs/localserver/data";

    private final HttpServer server;
    private final ExecutorService executor;
    private final File data;
    private final Map<String, byte[]> served = new ConcurrentHashMap<>();
    private final List<Request> posted = new CopyOnWriteArrayList<>();
    private final List<String> requested = new CopyOnWriteArrayList<>();

    private LocalServer(File data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "localserver");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server on a free port that serves the data folder. */
    public static LocalServer start() throws IOException {
        return new LocalServer(new File(System.getProperty("localserver.data", DATA)));
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /**
     * Points the JVM's HTTP proxy (http.proxyHost/http.proxyPort) at this server. https URLs are
     * then opened as plain http through it (a URL handler for "https", installed once per JVM,
     * which opens them as usual again after stop()).
     */
    public void routeJvm() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(getPort()));
        System.setProperty("localserver.port", String.valueOf(getPort()));
        installHttpsMapping();
    }

    /** Stops the server and clears the proxy settings routeJvm made. */
    public void stop() {
        if (String.valueOf(getPort()).equals(System.getProperty("localserver.port"))) {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            System.clearProperty("localserver.port");
        }
        server.stop(0);
        executor.shutdownNow();
    }

    /**
     * Answers requests for this URL (and longer queries of it) with this body, before the data
     * folder; a null body removes it.
     */
    public void serve(String url, String body) {
        if (body == null) {
            served.remove(key(URI.create(url)));
        } else {
            served.put(key(URI.create(url)), body.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Every request with a body, in order of arrival. */
    public List<Request> getPosted() {
        return new ArrayList<>(posted);
    }

    /** The requests with a body whose URL starts with this prefix. */
    public List<Request> getPosted(String urlPrefix) {
        List<Request> found = new ArrayList<>();
        for (Request request : posted) {
            if (request.url.startsWith(urlPrefix)) {
                found.add(request);
            }
        }
        return found;
    }

    /** Every request as "METHOD url -> code", in order of arrival. */
    public List<String> getRequested() {
        return new ArrayList<>(requested);
    }

    /** One request that carried a body. */
    public static final class Request {
        public final String method;
        public final String url;
        public final Headers headers;
        public final byte[] body;

        Request(String method, String url, Headers headers, byte[] body) {
            this.method = method;
            this.url = url;
            this.headers = headers;
            this.body = body;
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            URI uri = exchange.getRequestURI();
            if (!uri.isAbsolute()) {
                uri = URI.create("http://" + exchange.getRequestHeaders().getFirst("Host") + uri);
            }
            byte[] body = readAll(exchange.getRequestBody());
            boolean withBody = "POST".equals(method) || "PUT".equals(method);
            if (withBody) {
                posted.add(new Request(method, uri.toString(), exchange.getRequestHeaders(), body));
            }
            byte[] answer = find(uri);
            int code = answer != null || withBody ? 200 : 404;
            if (answer == null) {
                answer = (withBody ? "{}" : "not found").getBytes(StandardCharsets.UTF_8);
            }
            requested.add(method + " " + uri + " -> " + code);
            System.out.println("LocalServer: " + method + " " + uri + " -> " + code);
            boolean noBody = answer.length == 0 || "HEAD".equals(method);
            exchange.sendResponseHeaders(code, noBody ? -1 : answer.length);
            if (!noBody) {
                OutputStream out = exchange.getResponseBody();
                out.write(answer);
                out.close();
            }
        } finally {
            exchange.close();
        }
    }

    /** host/path?query without scheme and port. */
    private static String key(URI uri) {
        String path = uri.getPath() == null || uri.getPath().isEmpty() ? "/" : uri.getPath();
        return uri.getHost() + path + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
    }

    private byte[] find(URI uri) throws IOException {
        String key = key(uri);
        int q = key.indexOf('?');
        String base = q < 0 ? key : key.substring(0, q);
        List<String> params = q < 0 ? new ArrayList<>() : new ArrayList<>(Arrays.asList(key.substring(q + 1).split("&")));
        while (true) {
            String candidate = params.isEmpty() ? base : base + "?" + String.join("&", params);
            byte[] body = served.get(candidate);
            if (body != null) {
                return body;
            }
            File file = new File(data, candidate);
            if (file.isDirectory()) {
                file = new File(file, "index.html");
            }
            if (file.isFile()) {
                return Files.readAllBytes(file.toPath());
            }
            if (params.isEmpty()) {
                return null;
            }
            params.remove(params.size() - 1);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toByteArray();
    }

    /**
     * While localserver.port is set, https URLs open as http URLs (same host, port and file),
     * which go through the HTTP proxy; otherwise through the JVM's own https handler.
     */
    private static synchronized void installHttpsMapping() {
        if (System.getProperty("localserver.https") != null) {
            return;
        }
        try {
            final URL platform = new URL("https://localhost/");
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) throws IOException {
                    if (System.getProperty("localserver.port") == null) {
                        return new URL(platform, url.toExternalForm()).openConnection();
                    }
                    return new URL("http", url.getHost(), url.getPort(), url.getFile()).openConnection();
                }

                @Override
                protected int getDefaultPort() {
                    return 443;
                }
            });
            System.setProperty("localserver.https", "mapped");
        } catch (MalformedURLException | Error e) {
            System.out.println("LocalServer: https URLs not mapped: " + e);
        }
    }
}
