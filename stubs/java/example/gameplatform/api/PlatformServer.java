/* Stand-in for the game platform's server (https://api.gameplatform.example/), which is not
   rebuilt here: a small working stand-in written from its callers (PluginLoader). It offers one
   plugin package, serves it, and records the exception reports it gets. Tests start it in their own
   process; main() starts it on its own (see the README). */
package example.gameplatform.api;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class PlatformServer {
    // Every exception/report form received, in order.
    public final List<Map<String, String>> reports = Collections.synchronizedList(new ArrayList<>());

    private final File packageFile;
    private final int versionCode;
    private final String md5;
    private final long size;
    private HttpsServer server;
    private boolean printReports;

    // java -cp target/classes example.gameplatform.api.PlatformServer PACKAGE_FILE VERSION_CODE
    public static void main(String[] args) throws Exception {
        PlatformServer platform = new PlatformServer(new File(args[0]), Integer.parseInt(args[1]));
        platform.printReports = true;
        platform.start();
        System.out.println("Platform server stand-in on https://127.0.0.1:443/ offers " + args[0]
                + " (versionCode " + args[1] + ", MD5 " + platform.md5 + ")");
    }

    // The package offered and its versionCode; its MD5 and size are taken now.
    public PlatformServer(File packageFile, int versionCode) throws IOException {
        this.packageFile = packageFile;
        this.versionCode = versionCode;
        byte[] bytes = Files.readAllBytes(packageFile.toPath());
        this.size = bytes.length;
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            this.md5 = hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    public void start() throws IOException, GeneralSecurityException {
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance(new File(System.getProperty("platform.keystore", "target/server.jks")), password);
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/api/platform/v1/sdk-version/check-update-package", this::checkUpdate);
        server.createContext("/download/pluginpaysdk.apk", this::download);
        server.createContext("/api/temporary/v1/exception/report", this::report);
        server.start();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    // Offers the package when its versionCode is newer than the caller's packageVersionCode;
    // a request without a known game (appId) gets status 0.
    private void checkUpdate(HttpExchange exchange) throws IOException {
        try {
            if (!"GET".equals(exchange.getRequestMethod())) {
                send(exchange, 405, "");
                return;
            }
            Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
            if (!query.getOrDefault("appId", "").matches("[1-9][0-9]*")) {
                send(exchange, 200, "{\"status\":0,\"msg\":\"unknown game\"}");
                return;
            }
            int current;
            try {
                current = Integer.parseInt(query.get("packageVersionCode"));
            } catch (NumberFormatException e) {
                current = 0;
            }
            String content = "{}";
            if (versionCode > current) {
                content = "{\"packageUrl\":\"https://api.gameplatform.example/download/pluginpaysdk.apk\""
                        + ",\"mD5\":\"" + md5 + "\""
                        + ",\"packageSize\":" + size
                        + ",\"updateContent\":\"plugin update\""
                        + ",\"updateType\":1"
                        + ",\"packageVersionName\":\"" + versionCode + ".0\"}";
            }
            send(exchange, 200, "{\"status\":1,\"content\":" + content + "}");
        } finally {
            exchange.close();
        }
    }

    // The package file's current bytes.
    private void download(HttpExchange exchange) throws IOException {
        try {
            if (!packageFile.isFile()) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            byte[] bytes = Files.readAllBytes(packageFile.toPath());
            exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } finally {
            exchange.close();
        }
    }

    private void report(HttpExchange exchange) throws IOException {
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                send(exchange, 405, "");
                return;
            }
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Map<String, String> form = parseForm(body);
            reports.add(form);
            if (printReports) {
                System.out.println("report: " + form);
            }
            send(exchange, 200, "{\"status\":1}");
        } finally {
            exchange.close();
        }
    }

    // a=1&b=2 (URL-encoded) to a map.
    private static Map<String, String> parseForm(String text) {
        Map<String, String> map = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return map;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static void send(HttpExchange exchange, int code, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }
}
