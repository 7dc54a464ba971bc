/*
 * Stand-in for the SDK's own HTTP server (the onesdk host, stats, log and crash collectors):
 * a plain local server on 127.0.0.1 so the project's code runs here. It computes each answer
 * from the request and its data file stubs/server-data.json, and keeps every request for tests.
 */
package com.baidu.mgame.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class StubServer {

    private static final String DATA_FILE = "stubs/server-data.json";
    private static final String CONFIG_FILE = "stubs/assets/onesdk_config.properties";

    private static HttpServer server;
    private static String prefix;
    private static volatile JSONObject data;
    private static final Map<String, List<JSONObject>> kept = new ConcurrentHashMap<>();
    private static final Map<String, JSONObject> logTasks = new ConcurrentHashMap<>();
    private static final AtomicInteger counter = new AtomicInteger();

    public static synchronized void start() {
        if (server != null) {
            return;
        }
        try {
            reset();
            Properties props = new Properties();
            FileInputStream in = new FileInputStream(CONFIG_FILE);
            props.load(in);
            in.close();
            URL host = new URL(props.getProperty("hostUrl"));
            prefix = host.getPath();
            final HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", host.getPort()), 0);
            s.setExecutor(Executors.newFixedThreadPool(4, new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "stub-server");
                    t.setDaemon(true);
                    return t;
                }
            }));
            s.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) {
                    serve(exchange);
                }
            });
            // The dispatcher thread inherits the daemon flag of the thread that starts it.
            Thread starter = new Thread(new Runnable() {
                @Override
                public void run() {
                    s.start();
                }
            });
            starter.setDaemon(true);
            starter.start();
            starter.join();
            server = s;
        } catch (Exception e) {
            throw new RuntimeException("stub server failed to start", e);
        }
    }

    public static synchronized void reset() {
        try {
            data = new JSONObject(new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new RuntimeException("cannot read " + DATA_FILE, e);
        }
        kept.clear();
        logTasks.clear();
    }

    public static JSONObject data() {
        return data;
    }

    public static List<JSONObject> received(String endpoint) {
        List<JSONObject> list = kept.get(endpoint);
        return list == null ? new ArrayList<JSONObject>() : new ArrayList<>(list);
    }

    public static JSONObject logTask(String taskId) {
        return logTasks.get(taskId);
    }

    private static void serve(HttpExchange exchange) {
        try {
            String path = exchange.getRequestURI().getPath();
            String endpoint = path.startsWith(prefix) ? path.substring(prefix.length()) : path.substring(1);
            JSONObject req = readRequest(exchange);
            System.out.println("[server] " + endpoint + " " + req);
            List<JSONObject> list = kept.get(endpoint);
            if (list == null) {
                kept.putIfAbsent(endpoint, new CopyOnWriteArrayList<JSONObject>());
                list = kept.get(endpoint);
            }
            list.add(req);
            // Paths outside the prefix are matched with their leading slash.
            String name = path.startsWith(prefix) ? endpoint : "/" + endpoint;
            if (name.startsWith("/h5/") || name.equals("/cs")) {
                String text = name.equals("/cs") ? "Customer service for uid " + req.optString("uid") : "Page " + endpoint;
                send(exchange, 200, "text/html", "<html><body><h1>" + text.replace("<", "&lt;") + "</h1></body></html>");
                return;
            }
            JSONObject answer = answer(name, req);
            send(exchange, answer.getInt("errno") == 404 ? 404 : 200, "application/json", answer.toString());
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(exchange, 200, "application/json", result(400, "bad request: " + e).toString());
            } catch (Exception ignored) {
                exchange.close();
            }
        }
    }

    // POST: the body is the request object. GET: the query, or the object in data= when that is all.
    private static JSONObject readRequest(HttpExchange exchange) throws Exception {
        if ("POST".equals(exchange.getRequestMethod())) {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            String body = new String(out.toByteArray(), StandardCharsets.UTF_8).trim();
            return body.isEmpty() ? new JSONObject() : new JSONObject(body);
        }
        JSONObject query = new JSONObject();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                query.put(key, key.equals("data") && !value.isEmpty() ? new JSONTokener(value).nextValue() : value);
            }
        }
        if (query.length() == 1 && query.opt("data") instanceof JSONObject) {
            return query.getJSONObject("data");
        }
        return query;
    }

    private static JSONObject answer(String endpoint, JSONObject req) throws Exception {
        JSONObject d = data;
        if (endpoint.equals("pop/initPopConfig")) {
            return result(0, "success").put("list", d.getJSONArray("popConfig"));
        } else if (endpoint.equals("pop/showH5BeforeWindow")) {
            return h5(d.getJSONObject("h5Before"));
        } else if (endpoint.equals("pop/showH5AfterWindow")) {
            return h5(d.getJSONObject("h5After"));
        } else if (endpoint.equals("pop/getGameRecommend")) {
            return h5(d.getJSONObject("h5Recommend"));
        } else if (endpoint.equals("loginProxy")) {
            String uid = req.optString("uid");
            if (uid.isEmpty() || req.optString("token").isEmpty()) {
                return result(1002, "invalid session");
            }
            if (!d.getString("appKey").equals(req.optString("onesdk_appkey"))) {
                return result(1003, "unknown app");
            }
            JSONObject limit = d.getJSONObject("loginLimits").optJSONObject(uid);
            if (limit != null) {
                return result(limit.getInt("errno"), limit.optString("errmsg"));
            }
            return result(0, "success").put("uid", uid).put("token", UUID.randomUUID().toString())
                    .put("channel", req.optString("channel"));
        } else if (endpoint.equals("genOnesdkOrderId")) {
            long fee;
            try {
                fee = Long.parseLong(req.optString("payfee"));
            } catch (NumberFormatException e) {
                fee = 0;
            }
            if (fee <= 0) {
                return result(1004, "invalid fee");
            }
            JSONObject limit = d.getJSONObject("payLimits").optJSONObject(req.optString("userId"));
            if (limit != null) {
                return result(limit.getInt("errno"), limit.optString("errmsg"));
            }
            String id = "OS" + System.currentTimeMillis() + counter.incrementAndGet();
            req.put("orderid", id);
            return result(0, "success").put("orderid", id);
        } else if (endpoint.equals("querySdkLogConfig")) {
            JSONObject log = d.getJSONObject("logConfig");
            return result(0, "success").put("status", log.getInt("status")).put("task_id", log.getString("task_id"));
        } else if (endpoint.equals("recordSdkLog")) {
            logTasks.put(req.optString("task_id"), new JSONObject()
                    .put("task_state", req.optString("task_state")).put("log_url", req.optString("log_url")));
            return result(0, "success");
        } else if (endpoint.equals("certification/verifiedIsOpen")) {
            return result(0, "success").put("is_open", cert(req, "open"));
        } else if (endpoint.equals("certification/getCertificationInfo")) {
            return result(0, "success").put("adult", cert(req, "adult"))
                    .put("already_time", cert(req, "already_time")).put("total_time", cert(req, "total_time"));
        } else if (endpoint.equals("message/reportDeviceInfo") || endpoint.equals("/bilog")
                || endpoint.equals("/alonedudailog") || endpoint.equals("/crash")) {
            return result(0, "success");
        }
        return result(404, "not found");
    }

    private static JSONObject h5(JSONObject page) throws Exception {
        return result(0, "success").put("id", page.opt("id")).put("url", page.optString("url"))
                .put("frequency", page.opt("frequency"));
    }

    // The uid's own value, else the default's.
    private static int cert(JSONObject req, String key) throws Exception {
        JSONObject entry = data.getJSONObject("certification").optJSONObject(req.optString("uid"));
        if (entry == null || !entry.has(key)) {
            entry = data.getJSONObject("certificationDefault");
        }
        return entry.getInt(key);
    }

    private static JSONObject result(int errno, String errmsg) throws Exception {
        return new JSONObject().put("errno", errno).put("errmsg", errmsg);
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws Exception {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
