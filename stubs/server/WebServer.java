/*
 * Stand-in for the app's web service, for tests and the start command: a JDK-only HTTP server on port 80 of
 * 127.0.0.1, or of the loopback address given as the second argument, and the same over HTTPS on port 443 with the
 * PKCS12 key store given as the third argument (password "changeit"; stubs/server.sh makes it for the hosts file's
 * names). Requests to .../webservices.php are routed on the "operacion"
 * parameter (query string or form body); requests to /api/NAME (webservice.WSConnect) on NAME. Each area's replies
 * are computed from the data files in the folder given as the first argument (stubs/data).
 * GET /requests lists the requests received so far, one line each (path, after "https:" when it came over TLS, and
 * parameters), for tests to read back.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class WebServer {

    /** A reply: its JSON text from the request's parameters. */
    interface Handler {
        String handle(Map<String, String> params) throws IOException;
    }

    static Path data;
    static final Map<String, Handler> OPERATIONS = new HashMap<>();
    static final Map<String, Handler> API = new HashMap<>();
    static final List<String> REQUESTS = new ArrayList<>();
    /** Replies that are not JSON (images...): path prefix to handler. */
    static final Map<String, HttpHandler> ROUTES = new HashMap<>();

    public static void main(String[] args) throws IOException, GeneralSecurityException {
        data = Paths.get(args.length > 0 ? args[0] : "stubs/data");
        String address = args.length > 1 ? args[1] : "127.0.0.1";
        HttpServer server = HttpServer.create(new InetSocketAddress(address, 80), 0);
        server.createContext("/", WebServer::serve);
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Paths.get(args.length > 2 ? args[2] : "target/stub-server/stub.p12"))) {
            keys.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, "changeit".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        HttpsServer secure = HttpsServer.create(new InetSocketAddress(address, 443), 0);
        secure.setHttpsConfigurator(new HttpsConfigurator(tls));
        secure.createContext("/", WebServer::serve);
        Centros.register();
        PrimerosAuxilios.register();
        Informacion.register();
        Empresa.register();
        Slider.register();
        PrivateArea.register();
        Accidents.register();
        Analytics.register();
        Notificaciones.register();
        server.start();
        secure.start();
        System.out.println("web stand-in listening on " + address + ":80 and :443");
    }

    static void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        params.putAll(parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
        String reply;
        Handler handler;
        if (path.equals("/requests")) {
            synchronized (REQUESTS) {
                reply = String.join("\n", REQUESTS);
            }
            send(exchange, 200, "text/plain", reply);
            return;
        }
        synchronized (REQUESTS) {
            REQUESTS.add((exchange instanceof HttpsExchange ? "https:" : "") + path + " " + params);
        }
        for (Map.Entry<String, HttpHandler> route : ROUTES.entrySet()) {
            if (path.startsWith(route.getKey())) {
                route.getValue().handle(exchange);
                return;
            }
        }
        if (path.endsWith("webservices.php")) {
            handler = OPERATIONS.get(params.get("operacion"));
        } else if (path.startsWith("/api/")) {
            handler = API.get(path.substring("/api/".length()));
        } else {
            handler = null;
        }
        if (handler == null) {
            send(exchange, 404, "application/json", "{\"error\":true,\"message\":\"not found\"}");
            return;
        }
        try {
            reply = handler.handle(params);
        } catch (RuntimeException | IOException e) {
            send(exchange, 500, "application/json", "{\"error\":true,\"message\":" + quote(String.valueOf(e)) + "}");
            return;
        }
        send(exchange, 200, "application/json", reply);
    }

    static Map<String, String> parse(String query) {
        Map<String, String> params = new LinkedHashMap<>();
        if (query == null || query.isEmpty()) {
            return params;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            // a repeated key (such as name[]) keeps all its values, in order, joined by commas
            try {
                params.merge(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"), (a, b) -> a + "," + b);
            } catch (IllegalArgumentException | IOException e) {
                params.merge(key, value, (a, b) -> a + "," + b);
            }
        }
        return params;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The JSON text of a Map, a Collection, a String, a Number, a Boolean or null. */
    static String json(Object value) {
        if (value == null) {
            return "null";
        } else if (value instanceof String) {
            return quote((String) value);
        } else if (value instanceof Number || value instanceof Boolean) {
            return value.toString();
        } else if (value instanceof Map) {
            StringJoiner members = new StringJoiner(",", "{", "}");
            for (Map.Entry<?, ?> member : ((Map<?, ?>) value).entrySet()) {
                members.add(quote(String.valueOf(member.getKey())) + ":" + json(member.getValue()));
            }
            return members.toString();
        } else if (value instanceof Collection) {
            StringJoiner elements = new StringJoiner(",", "[", "]");
            for (Object element : (Collection<?>) value) {
                elements.add(json(element));
            }
            return elements.toString();
        }
        throw new IllegalArgumentException("no JSON for " + value.getClass());
    }

    /** The rows of a tab-separated file in the data folder: its first line names the columns; # starts a comment. */
    static List<Map<String, String>> rows(String file) throws IOException {
        List<Map<String, String>> rows = new ArrayList<>();
        String[] columns = null;
        for (String line : Files.readAllLines(data.resolve(file), StandardCharsets.UTF_8)) {
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] cells = line.split("\t", -1);
            if (columns == null) {
                columns = cells;
                continue;
            }
            Map<String, String> row = new LinkedHashMap<>();
            for (int i = 0; i < columns.length; i++) {
                row.put(columns[i], i < cells.length ? cells[i] : "");
            }
            rows.add(row);
        }
        return rows;
    }

    /** A JSON string literal. */
    static String quote(String text) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            switch (c) {
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                default:
                    if (c < 0x20) {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        return sb.append('"').toString();
    }
}
