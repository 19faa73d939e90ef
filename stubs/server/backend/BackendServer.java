package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Replacement backend: stands in for the app's API server (not available here). It answers the
 * /ljh POSTs (token header, body {"param":…,"request_sign":…}) and the secondary host's GETs
 * (sign header), checks both signs, and replies {"code","msg","data"} computed from the request and
 * the {@link Store}. Each area registers its endpoints in its own class (see the constructor).
 */
public class BackendServer {

    /** Accepted distance in seconds between the header sign's time and this server's clock. */
    static final long SIGN_WINDOW = 300;

    public final Store store;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, FileHandler> files = new HashMap<>();
    private final Map<String, String> fileTypes = new HashMap<>();
    private final Map<String, HttpHandler> raws = new HashMap<>();
    private HttpServer http;

    /** An endpoint: returns the reply's data, or throws Reply for a failure code. */
    public interface Handler {
        Object handle(Call call) throws Reply;
    }

    /** A file endpoint: the bytes named by the rest of the path, or null when there is none. */
    public interface FileHandler {
        byte[] handle(String name);
    }

    /** A reply with a code other than "0". */
    public static class Reply extends Exception {
        final String code;

        public Reply(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One request: its parameters, token and the store. */
    public class Call {
        public final Map<String, String> params = new LinkedHashMap<>();
        public final String token;
        public final Store store = BackendServer.this.store;

        Call(Map<String, String> params, String token) {
            this.params.putAll(params);
            this.token = token;
        }

        public String param(String name) {
            return params.get(name);
        }

        /** The signed-in (or temporary) user of the token; code "401" when the token is unknown. */
        public Store.User user() throws Reply {
            Store.User user = store.userByToken(token);
            if (user == null) throw new Reply("401", "登录已失效，请重新登录");
            return user;
        }
    }

    public BackendServer() {
        this(Store.seeded());
    }

    public BackendServer(Store store) {
        this.store = store;
        LoginApi.register(this);
        SysApi.register(this);
        CountApi.register(this);
        CommissionApi.register(this);
        QuoteApi.register(this);
        CheckApi.register(this);
        UpdateApi.register(this);
        PageApi.register(this);
        HomeApi.register(this);
        RechargeApi.register(this);
        OssApi.register(this);
        UserApi.register(this);
        QueryApi.register(this);
        StaticApi.register(this);
    }

    /** Registers a POST endpoint whose body sign is checked. */
    public void post(String path, Handler handler) {
        routes.put("POST " + path, handler);
    }

    /** Registers a GET endpoint whose sign header is checked. */
    public void get(String path, Handler handler) {
        routes.put("GET " + path, handler);
    }

    /** Registers a GET of PNG pictures under a path prefix, unsigned as image loaders fetch them. */
    public void png(String prefix, FileHandler handler) {
        file(prefix, "image/png", handler);
    }

    /** Registers an unsigned GET of files of one content type under a path prefix (pages, downloads). */
    public void file(String prefix, String contentType, FileHandler handler) {
        files.put(prefix, handler);
        fileTypes.put(prefix, contentType);
    }

    /**
     * Registers a handler of every request under a path prefix, unchecked and answered by the
     * handler itself (not by the app: object storage, a payment provider's notice); it locks the
     * store itself.
     */
    public void raw(String prefix, HttpHandler handler) {
        raws.put(prefix, handler);
    }

    public BackendServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        raws.forEach(http::createContext);
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    /** The base URL the app's host setting points at, e.g. http://127.0.0.1:8082. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** The text with "{host}" (as seeded data may hold it) replaced by this server's URL. */
    public String hosted(String text) {
        return text == null ? null : text.replace("{host}", url());
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            Handler handler = routes.get(method + " " + exchange.getRequestURI().getPath());
            if (handler == null) {
                sendFile(exchange);
                return;
            }
            Map<String, Object> envelope = new LinkedHashMap<>();
            try {
                Call call = method.equals("POST") ? signedBody(exchange) : signedQuery(exchange);
                Object data;
                synchronized (store) {
                    data = handler.handle(call);
                }
                envelope.put("code", "0");
                envelope.put("msg", "success");
                envelope.put("data", data);
            } catch (Reply reply) {
                envelope.put("code", reply.code);
                envelope.put("msg", reply.getMessage());
            }
            send(exchange, 200, new Gson().toJson(envelope));
        } catch (RuntimeException e) {
            send(exchange, 500, "{}");
        }
    }

    /** Reads {"param":…,"request_sign":…} and checks the sign as Request builds it. */
    private Call signedBody(HttpExchange exchange) throws Reply {
        String token = exchange.getRequestHeaders().getFirst("token");
        JsonObject body = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonElement param = body.get("param");
        String sign = body.has("request_sign") ? body.get("request_sign").getAsString() : "";
        String expected = md5((new Gson().toJson((Object) param) + md5(token == null ? "" : token))
                .replaceAll("[\\u4e00-\\u9fa5]", "").replace("\\u003d", "="));
        if (!expected.equals(sign)) throw new Reply("403", "请求签名错误");
        Map<String, String> params = new LinkedHashMap<>();
        if (param != null && param.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : param.getAsJsonObject().entrySet()) {
                params.put(e.getKey(), e.getValue().isJsonNull() ? null : e.getValue().getAsString());
            }
        }
        return new Call(params, token);
    }

    /** Reads the query and checks the sign header: Base64 of (unix * 3 + 888) * 120. */
    private Call signedQuery(HttpExchange exchange) throws Reply {
        long signValue;
        try {
            signValue = Long.parseLong(new String(Base64.getDecoder().decode(exchange.getRequestHeaders().getFirst("sign")), StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            throw new Reply("403", "请求签名错误");
        }
        if (signValue % 120 != 0 || (signValue / 120 - 888) % 3 != 0
                || Math.abs((signValue / 120 - 888) / 3 - System.currentTimeMillis() / 1000) > SIGN_WINDOW) {
            throw new Reply("403", "请求签名错误");
        }
        Map<String, String> params = new LinkedHashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return new Call(params, exchange.getRequestHeaders().getFirst("token"));
    }

    /** The bytes of the first file endpoint whose prefix starts the path, with their length, else 404. */
    private void sendFile(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] bytes = null;
        String type = null;
        for (Map.Entry<String, FileHandler> e : files.entrySet()) {
            if (bytes == null && exchange.getRequestMethod().equals("GET") && path.startsWith(e.getKey())) {
                synchronized (store) {
                    bytes = e.getValue().handle(path.substring(e.getKey().length()));
                }
                type = fileTypes.get(e.getKey());
            }
        }
        if (bytes == null) {
            send(exchange, 404, "{}");
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the server by hand: {@code BackendServer [port]} (8082 when none is given). */
    public static void main(String[] args) throws IOException {
        BackendServer server = new BackendServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8082);
        System.out.println("backend listening on " + server.url());
    }
}
