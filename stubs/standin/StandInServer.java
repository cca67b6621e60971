/* Stand-in for the EMM server (net/ObvelioNetService, base URL Api.apiBaseUrl) and the risk-analysis
 * server (net/BDNetService), which can't be had: a plain JDK HTTP server on 127.0.0.1 whose endpoints
 * live in Endpoints classes, one file per area, listed in AREAS. Each server instance holds its own state
 * in its own Endpoints instances, so answers follow from the requests and from what was sent before. */
package standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Supplier;

public class StandInServer {

    /** Every endpoint area; a new area adds one line here. */
    private static final List<Supplier<Endpoints>> AREAS = List.of(
            AccountEndpoints::new,
            AccountChangeEndpoints::new,
            RiskEndpoints::new,
            ProfileEndpoints::new,
            OnlineEndpoints::new,
            StoreEndpoints::new,
            LocksEndpoints::new
    );

    public interface Endpoints {
        /** Adds this area's routes with server.route(...). */
        void register(StandInServer server);
    }

    public interface Handler {
        Response handle(Request request) throws Exception;
    }

    public static class Request {
        public final String method;
        /** Path relative to the root, without the leading '/', e.g. "work-profile/onlineMessage". */
        public final String path;
        public final Map<String, String> query;
        /** Header names match in any case. */
        public final Map<String, String> headers;
        public final byte[] body;
        /** The body parsed as a JSON object, or null when it is not one. */
        public final Map<String, Object> json;

        Request(String method, String path, Map<String, String> query, Map<String, String> headers, byte[] body,
                Map<String, Object> json) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
            this.json = json;
        }

        public String header(String name) {
            return headers.get(name);
        }
    }

    public static class Response {
        public final int status;
        public final String contentType;
        public final byte[] body;

        public Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        /** Any object written as JSON by Gson. */
        public static Response json(Object object) {
            return new Response(200, "application/json; charset=utf-8",
                    GSON.toJson(object).getBytes(StandardCharsets.UTF_8));
        }

        public static Response bytes(byte[] body, String contentType) {
            return new Response(200, contentType, body);
        }

        /** {"code":200,"msg":"操作成功","data":data} */
        public static Response ok(Object data) {
            Map<String, Object> answer = answer(200, "操作成功");
            answer.put("data", data);
            return json(answer);
        }

        /** {"code":200,"msg":"查询成功","rows":rows} */
        public static Response rows(List<?> rows) {
            Map<String, Object> answer = answer(200, "查询成功");
            answer.put("rows", rows);
            return json(answer);
        }

        /** {"code":code,"msg":msg} */
        public static Response fail(int code, String msg) {
            return json(answer(code, msg));
        }

        private static Map<String, Object> answer(int code, String msg) {
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("code", code);
            answer.put("msg", msg);
            return answer;
        }
    }

    static final Gson GSON = new Gson();

    private final HttpServer httpServer;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<Class<?>, Endpoints> areas = new HashMap<>();

    private StandInServer(int port) throws IOException {
        httpServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        httpServer.createContext("/", this::serve);
        for (Supplier<Endpoints> supplier : AREAS) {
            Endpoints area = supplier.get();
            areas.put(area.getClass(), area);
            area.register(this);
        }
    }

    public static StandInServer start() throws IOException {
        return start(0);
    }

    public static StandInServer start(int port) throws IOException {
        StandInServer server = new StandInServer(port);
        server.httpServer.start();
        return server;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + httpServer.getAddress().getPort() + "/";
    }

    public void stop() {
        httpServer.stop(0);
    }

    /** Adds a route; path is relative to the root, e.g. route("GET", "work-profile/onlineMessage", ...). */
    public void route(String method, String path, Handler handler) {
        routes.put(method + " " + path, handler);
    }

    /** This server's instance of an endpoint area, to read or change the state it holds. */
    public <T extends Endpoints> T area(Class<T> type) {
        return type.cast(areas.get(type));
    }

    /** Replaces the message answered at GET work-profile/onlineMessage (the "data" object). */
    public void setOnlineMessage(Map<String, Object> message) {
        area(OnlineEndpoints.class).setMessage(message);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Response response;
        try {
            String path = exchange.getRequestURI().getPath().substring(1);
            Handler handler = routes.get(exchange.getRequestMethod() + " " + path);
            if (handler == null) {
                response = new Response(404, "text/plain", ("no endpoint " + path).getBytes(StandardCharsets.UTF_8));
            } else {
                response = handler.handle(request(exchange, path));
            }
        } catch (Exception e) {
            response = new Response(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        exchange.getResponseHeaders().set("Content-Type", response.contentType);
        exchange.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(response.body);
        }
    }

    @SuppressWarnings("unchecked")
    private static Request request(HttpExchange exchange, String path) throws IOException {
        Map<String, String> query = new LinkedHashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                String name = equals < 0 ? pair : pair.substring(0, equals);
                String value = equals < 0 ? "" : pair.substring(equals + 1);
                query.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        exchange.getRequestHeaders().forEach((name, values) -> headers.put(name, values.get(0)));
        byte[] body = exchange.getRequestBody().readAllBytes();
        Map<String, Object> json = null;
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (text.startsWith("{")) {
            try {
                json = GSON.fromJson(text, Map.class);
            } catch (RuntimeException notJson) {
                json = null;
            }
        }
        return new Request(exchange.getRequestMethod(), path, query, headers, body, json);
    }

    /** Runs the server alone: standin.StandInServer [port], port 8198 by default. */
    public static void main(String[] args) throws IOException {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8198);
        System.out.println(server.baseUrl());
    }
}
