/*
 * Stand-in for the app's config server: answers api/queryConfigByKey (by key), api/getPolicyInfo
 * (by umengid) and the policy pages under m/ from the files in its data folder, one file an answer.
 * Run: java stubs/server/configserver/ConfigServer.java [port] [data folder]   (on 127.0.0.1)
 */
package configserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

public class ConfigServer {
    private final HttpServer server;
    private final Path dataDir;

    /** Starts the server on 127.0.0.1 and the port, 0 for a free one. */
    public ConfigServer(Path dataDir, int port) throws IOException {
        this.dataDir = dataDir.toAbsolutePath();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/queryConfigByKey", e -> answer(e, "queryConfigByKey", query(e).get("key")));
        server.createContext("/api/getPolicyInfo", e -> answer(e, "getPolicyInfo", query(e).get("umengid")));
        server.createContext("/m/", this::page);
        server.start();
    }

    /** The address the app takes as its base, ending in a slash. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> params = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw == null) return params;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return params;
    }

    /** The file of the folder named by the key, or null when there is none. */
    private Path file(String folder, String name) {
        Path file = name == null ? null : dataDir.resolve(folder).resolve(name).normalize();
        return file != null && file.startsWith(dataDir.resolve(folder)) && Files.isRegularFile(file) ? file : null;
    }

    /** The answer stored for the key; an unknown key gets code 404. */
    private void answer(HttpExchange exchange, String folder, String key) throws IOException {
        Path file = file(folder, key == null ? null : key + ".json");
        byte[] body = file != null ? Files.readAllBytes(file)
                : "{\"code\":404,\"msg\":\"unknown key\"}".getBytes(StandardCharsets.UTF_8);
        send(exchange, 200, "application/json; charset=utf-8", body);
    }

    private void page(HttpExchange exchange) throws IOException {
        Path file = file("m", exchange.getRequestURI().getPath().substring("/m/".length()));
        if (file == null) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, "text/html; charset=utf-8", Files.readAllBytes(file));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        ConfigServer server = new ConfigServer(Path.of(args.length > 1 ? args[1] : "stubs/server/data"),
                args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("config server at " + server.baseUrl());
    }
}
