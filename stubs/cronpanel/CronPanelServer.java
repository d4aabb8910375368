// Stand-in for the cron-task panel whose HTTP API the app is a client of: a server that runs scripts on
// schedules, which can't be had here. This one keeps its tasks in memory, on 127.0.0.1, with one account;
// it runs no script: running a task marks it running and writes a line to the task's log.
package cronpanel;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class CronPanelServer {
    private final HttpServer server;
    private final String username;
    private final String password;
    private final Set<String> tokens = new HashSet<>();
    private final Map<String, JsonObject> tasks = new LinkedHashMap<>();
    private final Map<String, StringBuilder> logs = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final JsonObject lastLogin = new JsonObject();
    private int nextId = 1;
    private int retries = 0;
    /** The headers of the latest request. */
    public volatile Headers lastHeaders;

    /** Listens on 127.0.0.1 at port (0: a free one) for the account username / password. */
    public CronPanelServer(int port, String username, String password) throws IOException {
        this.username = username;
        this.password = password;
        lastLogin.addProperty("lastip", "");
        lastLogin.addProperty("lastaddr", "");
        lastLogin.addProperty("lastlogon", 0);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** A new task, idle and enabled. */
    public synchronized JsonObject addTask(String name, String command, String schedule) {
        String id = String.valueOf(nextId++);
        JsonObject task = new JsonObject();
        task.addProperty("_id", id);
        task.addProperty("name", name);
        task.addProperty("command", command);
        task.addProperty("schedule", schedule);
        task.addProperty("created", System.currentTimeMillis());
        task.addProperty("timestamp", new java.util.Date().toString());
        task.addProperty("saved", true);
        task.addProperty("status", 1);
        for (String flag : new String[]{"isDisabled", "isPinned", "isSystem"}) task.addProperty(flag, 0);
        task.addProperty("log_path", "logs/" + id + ".log");
        tasks.put(id, task);
        logs.put(id, new StringBuilder());
        return task;
    }

    /** run, stop, enable, disable or delete the tasks of ids; an error message if one is unknown. */
    public synchronized String apply(String action, List<String> ids) {
        for (String id : ids) {
            if (!tasks.containsKey(id)) return "任务不存在: " + id;
        }
        for (String id : ids) {
            JsonObject task = tasks.get(id);
            long now = System.currentTimeMillis();
            switch (action) {
                case "run":
                    task.addProperty("status", 0);
                    task.addProperty("last_execution_time", now / 1000);
                    logs.get(id).append(new java.util.Date(now)).append(" 开始执行 ").append(task.get("command").getAsString()).append('\n');
                    break;
                case "stop":
                    task.addProperty("status", 1);
                    logs.get(id).append(new java.util.Date(now)).append(" 已停止\n");
                    break;
                case "enable":
                case "disable":
                    task.addProperty("isDisabled", action.equals("disable") ? 1 : 0);
                    break;
                default:
                    tasks.remove(id);
                    logs.remove(id);
            }
        }
        return null;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        lastHeaders = exchange.getRequestHeaders();
        if (method.equals("POST") && path.equals("/api/login")) {
            login(exchange, form(body));
            return;
        }
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (authorization == null || !tokens.contains(authorization.replaceFirst("^Bearer ", ""))) {
            exchange.sendResponseHeaders(401, -1);
            exchange.close();
            return;
        }
        String[] parts = path.split("/");
        if (method.equals("GET") && path.equals("/api/crons")) {
            String search = form(exchange.getRequestURI().getRawQuery()).getOrDefault("searchValue", "");
            JsonArray found = new JsonArray();
            for (JsonObject task : tasks.values()) {
                if (task.get("name").getAsString().contains(search) || task.get("command").getAsString().contains(search)) found.add(task);
            }
            send(exchange, 200, "success", found);
        } else if (method.equals("POST") && path.equals("/api/crons")) {
            JsonObject input = new Gson().fromJson(body, JsonObject.class);
            for (String field : new String[]{"name", "command", "schedule"}) {
                if (input == null || !input.has(field) || input.get(field).getAsString().isEmpty()) {
                    send(exchange, 400, "缺少参数: " + field, null);
                    return;
                }
            }
            send(exchange, 200, "success", addTask(input.get("name").getAsString(), input.get("command").getAsString(), input.get("schedule").getAsString()));
        } else if (method.equals("GET") && parts.length == 5 && parts[4].equals("log") && logs.containsKey(parts[3])) {
            send(exchange, 200, "success", new Gson().toJsonTree(logs.get(parts[3]).toString()));
        } else if ((method.equals("PUT") && parts.length == 4 && parts[3].matches("run|stop|enable|disable"))
                || (method.equals("DELETE") && path.equals("/api/crons"))) {
            List<String> ids = new ArrayList<>();
            new Gson().fromJson(body, JsonArray.class).forEach(id -> ids.add(id.getAsString()));
            String error = apply(method.equals("DELETE") ? "delete" : parts[3], ids);
            send(exchange, error == null ? 200 : 400, error == null ? "success" : error, null);
        } else {
            send(exchange, 404, "找不到 " + method + " " + path, null);
        }
    }

    private void login(HttpExchange exchange, Map<String, String> fields) throws IOException {
        if (!username.equals(fields.get("username")) || !password.equals(fields.get("password"))) {
            retries++;
            send(exchange, 400, "错误的用户名密码，请重试", null);
            return;
        }
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) token.append(String.format("%02x", b));
        tokens.add(token.toString());
        JsonObject user = lastLogin.deepCopy();
        user.addProperty("token", token.toString());
        user.addProperty("platform", String.valueOf(exchange.getRequestHeaders().getFirst("User-Agent")));
        user.addProperty("retries", retries);
        String address = exchange.getRemoteAddress().getAddress().getHostAddress();
        lastLogin.addProperty("lastip", address);
        lastLogin.addProperty("lastaddr", address);
        lastLogin.addProperty("lastlogon", System.currentTimeMillis());
        retries = 0;
        exchange.getResponseHeaders().add("Set-Cookie", "session=" + token.substring(0, 8) + "; Path=/; Max-Age=86400");
        send(exchange, 200, "success", user);
    }

    private static Map<String, String> form(String text) {
        Map<String, String> fields = new HashMap<>();
        if (text == null || text.isEmpty()) return fields;
        for (String pair : text.split("&")) {
            String[] kv = pair.split("=", 2);
            fields.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return fields;
    }

    private static void send(HttpExchange exchange, int code, String message, JsonElement data) throws IOException {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("message", message);
        answer.add("data", data);
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
