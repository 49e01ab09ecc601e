/*
 * Wraps LocalServer as a JUnit rule. Each test runs against a freshly started server that the
 * JVM's HTTP proxy points at, and the server is stopped afterwards whether the test passes or
 * fails.
 */
package localserver;

import org.junit.rules.ExternalResource;

import java.io.IOException;
import java.util.List;

/**
 * Starts the LocalServer (stubs/localserver) before each test, points the JVM's HTTP proxy at it
 * (https URLs go to it as http) and stops it after:
 * <pre>
 * &#64;Rule public LocalServerRule server = new LocalServerRule();
 * server.serve("http://cf.app.example/m/config?moduleid=98", "{...}");   // answer instead of data/
 * server.getPosted("http://analytics.app.example/")                   // what was posted there
 * </pre>
 */
public class LocalServerRule extends ExternalResource {

    private LocalServer server;

    @Override
    protected void before() throws IOException {
        // Each test gets its own server, so answers given to serve and recorded posts never carry
        // over to the next test. server stays null until here, so the methods below only work
        // inside a test.
        server = LocalServer.start();
        server.routeJvm();
    }

    @Override
    protected void after() {
        server.stop();
    }

    public LocalServer server() {
        return server;
    }

    public void serve(String url, String body) {
        server.serve(url, body);
    }

    public List<LocalServer.Request> getPosted(String urlPrefix) {
        return server.getPosted(urlPrefix);
    }

    public List<String> getRequested() {
        return server.getRequested();
    }
}
