// Stand-in for the two servers that the app names by host name and that can't be had here: the
// app catalog (http://catalog.example/feed/2020apps1.php and 2020apps2.php, with the icons they
// link) and the error reports (http://reports.example/apperrordata.php). Plain JDK HTTP server;
// the JVM's http.proxyHost/http.proxyPort point the app's URLs at it, so it gets whole URLs.
// Its apps come from stubs/server/apps.txt, their icons from stubs/server/icons/.
// On its own: java -cp target/test-classes stubserver.StubServer PORT
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StubServer {

    /** Every request's whole URL, in the order they came. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    /** Every error report's decoded fields. */
    public final List<Map<String, String>> reports = Collections.synchronizedList(new ArrayList<>());

    private final File dataDir = new File("stubs/server");
    private final HttpServer server;

    public StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server on a free port and points this JVM's HTTP proxy at it. */
    public static StubServer startForThisJvm() throws IOException {
        StubServer stub = new StubServer(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(stub.server.getAddress().getPort()));
        return stub;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        requests.add(uri.toString());
        String path = uri.getPath();
        if (path.startsWith("/feed/")) {
            System.out.println("catalog stub: feed " + path + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery()));
            Map<String, String> query = form(uri.getRawQuery());
            reply(exchange, 200, "text/xml", feed(uri.getHost(), path.endsWith("2020apps2.php") ? query.get("packagename") : null));
        } else if (path.startsWith("/icons/") && new File(dataDir, path).isFile()) {
            reply(exchange, 200, "image/png", Files.readAllBytes(new File(dataDir, path).toPath()));
        } else if (path.equals("/apperrordata.php") && exchange.getRequestMethod().equals("POST")) {
            Map<String, String> report = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            reports.add(report);
            System.out.println("report stub: " + report);
            reply(exchange, 200, "text/plain", "ok".getBytes(StandardCharsets.UTF_8));
        } else {
            reply(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The apps of apps.txt as the catalog's XML, less the one whose appurl names excludedPackage. */
    private byte[] feed(String host, String excludedPackage) throws IOException {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<apps>\n");
        for (String line : Files.readAllLines(new File(dataDir, "apps.txt").toPath(), StandardCharsets.UTF_8)) {
            String[] app = line.split(";");
            if (line.startsWith("#") || app.length != 3 || app[1].endsWith("id=" + excludedPackage)) {
                continue;
            }
            xml.append("<app><appname>").append(escape(app[0])).append("</appname><appurl>").append(escape(app[1]))
                .append("</appurl><iconurl>http://").append(host).append("/icons/").append(escape(app[2]))
                .append("</iconurl></app>\n");
        }
        return xml.append("</apps>\n").toString().getBytes(StandardCharsets.UTF_8);
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> fields = new LinkedHashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                fields.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        new StubServer(port);
        System.out.println("catalog and report stub on 127.0.0.1:" + port
            + "; run the app with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + port);
    }
}
