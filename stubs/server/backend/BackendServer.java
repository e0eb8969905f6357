/*
 * Stand-in for the app's own server (the wxmp backend), which can't be had here: a small server
 * on the JDK's HTTP server that keeps its state in memory, seeded from seed.json beside it, and
 * answers every request in the envelope the app's network layer reads: {code, msg, data}, code 0
 * for success and 401 for an unknown member. The member is the one whose wechatId the request's
 * openId header names. It listens on 127.0.0.1 at the port of ApiConfig.HOST.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.obmeria.www.ApiConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class BackendServer {
    private static BackendServer running;
    final Map<String, Api.Handler> routes = new HashMap<>();
    final Store store = new Store();
    private final HttpServer http;

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4));
        Api.registerAll(this);
        http.start();
    }

    /**
     * Starts the server once for this process, at the port ApiConfig.HOST names.
     */
    public static synchronized BackendServer start() throws IOException {
        if (running == null)
            running = new BackendServer(URI.create(ApiConfig.HOST).getPort());
        return running;
    }

    /**
     * Forgets every change and goes back to the seed data.
     */
    public static synchronized void reset() throws IOException {
        start().store.load();
    }

    /**
     * The last SMS code sent to phone, as the gateway's log shows it.
     */
    public static String smsCode(String phone) {
        return running == null ? null : running.store.smsCodes.get(phone);
    }

    /**
     * The member with this phone, as getPatriarchInfo answers it.
     */
    public static synchronized String memberJson(String phone) {
        return AccountApi.memberVo(running.store, running.store.find("members", "phone", phone)).toJSONString();
    }

    void route(String path, Api.Handler handler) {
        routes.put(path, handler);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("/+", "/").replaceAll("^/", "");
        Map<String, Object> result = new HashMap<>();
        byte[] raw = null;
        String type = "application/json; charset=utf-8";
        try {
            Api.Req req = new Api.Req(path);
            parseQuery(exchange.getRequestURI().getRawQuery(), req.params);
            readBody(exchange, req);
            synchronized (store) {
                store.expireUnpaid();
                req.member = store.memberByWechatId(exchange.getRequestHeaders().getFirst("openId"));
                Api.Handler handler = routes.get(path);
                if (handler == null && path.contains("/"))
                    handler = routes.get(path.substring(0, path.lastIndexOf('/')) + "/*");
                if (handler == null)
                    throw new Api.Fail(404, "接口不存在：" + path);
                Object data = handler.handle(req);
                if (data instanceof Api.Raw) {
                    raw = ((Api.Raw) data).bytes;
                    type = ((Api.Raw) data).type;
                }
                result.put("data", data);
            }
            result.put("code", 0);
            result.put("msg", "操作成功");
        } catch (Api.Fail fail) {
            result.put("code", fail.code);
            result.put("msg", fail.getMessage());
        } catch (RuntimeException e) {
            result.put("code", 500);
            result.put("msg", "服务器错误：" + e);
        }
        byte[] body = raw != null ? raw : JSON.toJSONString(result, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parseQuery(String query, Map<String, String> params) {
        if (query == null || query.isEmpty())
            return;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            params.put(key, eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static void readBody(HttpExchange exchange, Api.Req req) throws IOException {
        byte[] body = readAll(exchange.getRequestBody());
        if (body.length == 0)
            return;
        String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (contentType.startsWith("application/json")) {
            JSONObject json = JSON.parseObject(new String(body, StandardCharsets.UTF_8));
            if (json != null)
                for (Map.Entry<String, Object> entry : json.entrySet())
                    if (entry.getValue() != null)
                        req.params.put(entry.getKey(), String.valueOf(entry.getValue()));
        } else if (contentType.startsWith("multipart/form-data")) {
            Multipart.parse(body, contentType.substring(contentType.indexOf("boundary=") + 9), req);
        } else {
            parseQuery(new String(body, StandardCharsets.UTF_8), req.params);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; )
            out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
