package servicestub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Replacement for the app's backend and its update source, which can't be had here: one small
 * HTTPS server for both host names.
 * - POST /device_reg (api.service.example) registers a device from its form fields firebase,
 *   token and device, and answers {"key": ...}: the same key for the same installation token, a
 *   new one for a new token; 400 when a field is missing.
 * - GET /version?package=p (update.service.example) answers the newest version it has been given
 *   for p as {"versionCode": n, "versionName": "..."}, or "none".
 * Runs and tests reach it through settings, never through the app's code: jdk.net.hosts.file
 * names 127.0.0.1 for both hosts, and javax.net.ssl.trustStore trusts the certificate made by
 * tools/android_build.py (target/stub-tls.p12), which this server presents.
 */
public final class ReplacementServer {
    public static final String KEY_STORE = "target/stub-tls.p12";
    private static final char[] PASSWORD = "stubpass".toCharArray();

    private final HttpsServer server;
    private final Map<String, String> keys = new ConcurrentHashMap<>();
    private final Map<String, String> releases = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    public ReplacementServer(int port) throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(KEY_STORE)) {
            store.load(in, PASSWORD);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(store, PASSWORD);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/device_reg", this::register);
        server.createContext("/version", this::version);
    }

    /** From now on the newest version of packageName is this one; null forgets it. */
    public void release(String packageName, Long versionCode, String versionName) {
        if (versionCode == null) {
            releases.remove(packageName);
        } else {
            releases.put(packageName, "{\"versionCode\":" + versionCode + ",\"versionName\":\""
                    + versionName.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}");
        }
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void register(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            answer(exchange, 405, "{\"error\":\"POST only\"}");
            return;
        }
        Map<String, String> form = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        for (String field : new String[] {"firebase", "token", "device"}) {
            if (form.getOrDefault(field, "").isEmpty()) {
                answer(exchange, 400, "{\"error\":\"missing " + field + "\"}");
                return;
            }
        }
        String key = keys.computeIfAbsent(form.get("token"), token -> {
            byte[] bytes = new byte[16];
            random.nextBytes(bytes);
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        });
        answer(exchange, 200, "{\"key\":\"" + key + "\"}");
    }

    private void version(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String packageName = parse(query == null ? "" : query).getOrDefault("package", "");
        answer(exchange, 200, releases.getOrDefault(packageName, "none"));
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : form.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", body.startsWith("{") ? "application/json" : "text/plain");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
