/*
 * Backend stand-in: one small HTTP server on a loopback port that stands in for the product's
 * servers (API, ad, share, update, city lookup, weather, violation query, coupons, ...), which
 * can't be had here. start() binds a free port on 127.0.0.1 and points the JVM's HTTP proxy at
 * it, so every request the code sends to the hosts it names arrives here; the server dispatches
 * on host and path to the routes each part registers, and answers from the request, its own
 * stored state and the seed data in stubs/server/data/.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class BackendServer {

    /** Answers one request: a String, byte[] or any object (sent as JSON). Null is a 404. */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** What a handler sees of a request. */
    public static final class Request {
        public final String method;
        public final String host;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, List<String>> headers;
        public final byte[] body;

        Request(String method, String host, String path, Map<String, List<String>> headers, byte[] body) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.headers = headers;
            this.body = body;
        }

        public String param(String name) {
            return params.get(name);
        }

        public String param(String name, String fallback) {
            String value = params.get(name);
            return value == null || value.isEmpty() ? fallback : value;
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    private static final class Route {
        final String host;
        final String path;
        final Handler handler;

        Route(String host, String path, Handler handler) {
            this.host = host;
            this.path = path;
            this.handler = handler;
        }

        boolean matches(String host, String path) {
            boolean hostOk = "*".equals(this.host) || this.host.equalsIgnoreCase(host);
            return hostOk && (this.path.endsWith("*")
                    ? path.startsWith(this.path.substring(0, this.path.length() - 1))
                    : this.path.equals(path));
        }
    }

    private static BackendServer instance;
    /** The request that this thread answers. */
    private static final ThreadLocal<Request> SERVING = new ThreadLocal<>();

    /** State the routes keep between requests (carts, orders, registered tokens ...). */
    public final Map<String, Object> store = new ConcurrentHashMap<>();
    /** Every request received, newest last: what the app sent. */
    public final List<Request> received = new CopyOnWriteArrayList<>();

    private final List<Route> routes = new CopyOnWriteArrayList<>();
    private final HttpServer http;

    private BackendServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts the server once and routes the JVM's HTTP traffic through it; returns it. */
    public static synchronized BackendServer start() {
        if (instance == null) {
            try {
                instance = new BackendServer();
            } catch (IOException e) {
                throw new IllegalStateException("backend stand-in failed to start", e);
            }
            Routes.registerAll(instance);
            String port = String.valueOf(instance.port());
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", port);
            System.setProperty("http.nonProxyHosts", "");
        }
        return instance;
    }

    /**
     * The user (callalinId) that the request's authToken names, "" when it names none: the one-key
     * login keeps what its tokens stand for ("token." + token); the other sign-ins issue
     * "token-<callalinId>[-<platform>]".
     */
    public String userOf(Request request) {
        String token = request.param("authToken", "");
        Object user = store.get("token." + token);
        if (user != null) {
            return (String) user;
        }
        if (!token.startsWith("token-")) {
            return "";
        }
        String rest = token.substring("token-".length());
        return rest.indexOf('-') < 0 ? rest : rest.substring(0, rest.indexOf('-'));
    }

    /** The user that the token of the request being answered names ("" for none). */
    public String servingUser() {
        return userOf(SERVING.get());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Registers a route: host "*" for any host, a path ending in "*" for a prefix. */
    public void route(String host, String path, Handler handler) {
        routes.add(new Route(host, path, handler));
    }

    /** The standard API envelope that cn.callalin.android.core.api.BaseApi reads. */
    public static JSONObject ok(Object data) {
        JSONObject json = new JSONObject();
        json.put("success", true);
        json.put("errorCode", 0);
        json.put("message", "");
        json.put("data", data);
        return json;
    }

    public static JSONObject fail(int errorCode, String message) {
        JSONObject json = new JSONObject();
        json.put("success", false);
        json.put("errorCode", errorCode);
        json.put("message", message);
        return json;
    }

    /** Reads a seed file from stubs/server/data (or the folder named by backend.data). */
    public static String seed(String name) {
        File file = new File(System.getProperty("backend.data", "stubs/server/data"), name);
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("missing seed data " + file, e);
        }
    }

    public static Object seedJson(String name) {
        return JSON.parse(seed(name));
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            URI uri = exchange.getRequestURI();
            String host = uri.getHost();
            if (host == null) {
                host = exchange.getRequestHeaders().getFirst("Host");
                if (host != null && host.contains(":")) {
                    host = host.substring(0, host.indexOf(':'));
                }
            }
            byte[] body = readAll(exchange.getRequestBody());
            Request request = new Request(exchange.getRequestMethod(), host == null ? "" : host,
                    uri.getPath() == null || uri.getPath().isEmpty() ? "/" : uri.getPath(),
                    Collections.unmodifiableMap(exchange.getRequestHeaders()), body);
            parseForm(uri.getRawQuery(), request.params);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), request.params);
            }
            received.add(request);
            SERVING.set(request);
            Object answer = null;
            for (Route route : routes) {
                if (route.matches(request.host, request.path)) {
                    answer = route.handler.handle(request);
                    break;
                }
            }
            if (answer == null) {
                send(exchange, 404, "text/plain", ("no route " + request.host + request.path).getBytes(StandardCharsets.UTF_8));
            } else if (answer instanceof byte[]) {
                send(exchange, 200, "application/octet-stream", (byte[]) answer);
            } else if (answer instanceof String) {
                String text = (String) answer;
                send(exchange, 200, text.startsWith("<") ? "text/html; charset=utf-8" : "text/plain; charset=utf-8",
                        text.getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/json; charset=utf-8", JSON.toJSONString(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
