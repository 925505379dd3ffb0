package com.ixtalor.platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

/**
 * Stand-in for the channel's platform server, which can't be had. It answers the channel SDK's
 * screens on this machine from a data file (stubs/platform_data.json) that holds each known
 * token's notices, recharge orders and rebate applications; a resubmitted application is kept in
 * memory. Answers are {"code": 1, "msg", "data"}; an unknown token gives code -1, an unknown id 0.
 */
public class PlatformServer implements HttpHandler {

    private final JsonObject data;

    private PlatformServer(JsonObject data) {
        this.data = data;
    }

    public static HttpServer start(int port, String dataFile) throws IOException {
        try (Reader reader = new InputStreamReader(new FileInputStream(dataFile), StandardCharsets.UTF_8)) {
            // Binds only to the loopback address, so only processes on this machine can reach it,
            // whereas devices reach the channel's platform server over the network.
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            server.createContext("/", new PlatformServer(JsonParser.parseReader(reader).getAsJsonObject()));
            server.start();
            return server;
        }
    }

    /** Arguments: the port (8089, as the app's xt_config.json says) and the data file. */
    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089,
                args.length > 1 ? args[1] : "stubs/platform_data.json");
        System.out.println("Platform server on http://localhost:" + server.getAddress().getPort());
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = new HashMap<>();
        String body = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").findInLine("(?s).*");
        for (String pair : body == null ? new String[0] : body.split("&")) {
            String[] field = pair.split("=", 2);
            form.put(URLDecoder.decode(field[0], "UTF-8"), field.length > 1 ? URLDecoder.decode(field[1], "UTF-8") : "");
        }
        JsonObject user = data.getAsJsonObject(form.getOrDefault("token", ""));
        if (path.startsWith("/notice/")) {
            // Any path under /notice/ is answered before the token is checked, with a page that
            // shows only the id taken from the path, where the channel's server would serve the
            // notice's text.
            send(exchange, 200, "text/html", "<html><body>" + path.substring(8) + "</body></html>");
            return;
        }
        if (user == null) {
            send(exchange, 200, "application/json", answer(-1, "请先登录", null));
            return;
        }
        JsonElement found;
        switch (path) {
            case "/message/detail":
                found = find(user.getAsJsonArray("notices"), "id", form.get("article_id"));
                if (found != null) {
                    found = found.deepCopy();
                    found.getAsJsonObject().addProperty("content", "http://" + exchange.getRequestHeaders()
                            .getFirst("Host") + "/notice/" + form.get("article_id"));
                }
                break;
            case "/order/recharge/list":
                found = user.get("recharge_orders");
                break;
            case "/order/recharge/detail":
                found = find(user.getAsJsonArray("recharge_orders"), "order_id", form.get("order_id"));
                break;
            case "/rebate/apply/list":
                found = user.get("rebate_applies");
                break;
            case "/rebate/apply":
                found = find(user.getAsJsonArray("rebate_applies"), "id", form.get("id"));
                if (found != null) {
                    JsonObject application = found.getAsJsonObject();
                    for (String field : new String[]{"game_server", "role_name", "role_id", "apply_prop", "remarks"}) {
                        application.addProperty(field, form.get(field));
                    }
                    application.addProperty("status", 0);
                    application.addProperty("admin_remarks", "");
                }
                break;
            default:
                send(exchange, 404, "text/plain", "Not found");
                return;
        }
        send(exchange, 200, "application/json", found == null ? answer(0, "数据不存在", null) : answer(1, "ok", found));
    }

    private static JsonElement find(JsonArray items, String key, String value) {
        for (JsonElement item : items) {
            if (item.getAsJsonObject().get(key).getAsString().equals(value)) {
                return item;
            }
        }
        return null;
    }

    private static String answer(int code, String msg, JsonElement payload) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        answer.add("data", payload);
        return answer.toString();
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
