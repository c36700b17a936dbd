// Stand-in of the app's server, on this machine, for the tests and the start command: it answers the
// server check, serves the config and the theme list pages from data files beside it, and answers the
// public key request with an ApiResult that holds an RSA public key it generates.
package standin;

import com.base.model.proto.ApiResultProto.ApiResult;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

public class AppServerStandIn {
    private static final String DATA = "stubs/standin/";
    // Faults a test can ask for: how many key requests to answer with an error, and a failing config.
    public static volatile int keyFailures;
    public static volatile boolean configFails;
    private static HttpServer server;
    private static String publicKey;

    /**
     * Starts once, on the given port of 127.0.0.1, with Google's translate stand-in beside the app's API.
     */
    public static synchronized void start(int port) throws IOException, NoSuchAlgorithmException {
        if (server != null) {
            return;
        }
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        publicKey = Base64.getEncoder().encodeToString(generator.generateKeyPair().getPublic().getEncoded());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/ping", exchange -> send(exchange, 200, "ok".getBytes(StandardCharsets.UTF_8)));
        server.createContext("/api/config", exchange -> {
            if (configFails) {
                send(exchange, 500, new byte[0]);
            } else {
                send(exchange, 200, Files.readAllBytes(Paths.get(DATA + "config.json")));
            }
        });
        server.createContext("/api/publicKey", exchange -> {
            ApiResult.Builder result = ApiResult.newBuilder();
            if (keyFailures > 0) {
                keyFailures--;
                result.setCode(500).setMsg("no key now");
            } else {
                result.setCode(0).setData(publicKey);
            }
            send(exchange, 200, result.build().toByteArray());
        });
        server.createContext("/api/ex/v3/theme/list", AppServerStandIn::themePage);
        server.createContext("/translate_a/single", GoogleTranslateStandIn::translate);
        server.start();
    }

    /**
     * Page n (from 1) of pageSize themes; past the end, an empty page.
     */
    private static void themePage(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange);
        int page = Integer.parseInt(query.get("page"));
        int size = Integer.parseInt(query.get("pageSize"));
        JsonArray themes = new Gson().fromJson(Files.readString(Paths.get(DATA + "themes.json")), JsonArray.class);
        JsonArray slice = new JsonArray();
        for (int index = (page - 1) * size; index < Math.min(themes.size(), page * size); index++) {
            slice.add(themes.get(index));
        }
        JsonObject answer = new JsonObject();
        answer.add("data", slice);
        send(exchange, 200, answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> params = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] parts = pair.split("=", 2);
            params.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8), parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
        }
        return params;
    }

    static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
