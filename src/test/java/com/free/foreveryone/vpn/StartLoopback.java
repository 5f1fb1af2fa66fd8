/*
 * Runs an HTTP server on a free loopback port that records every request as "path body" in asked
 * and answers it from the answer function. A three-digit answer becomes that status with the body
 * "{}". Any other non-null answer is sent as the JSON body. A null answer forwards the request to
 * the replacement server and relays its status and body. The constructor starts or reuses the
 * replacement server, then points the app's base-URL preference here, so tests set answer
 * afterwards and read bodies(path).
 */
package com.free.foreveryone.vpn;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;
import java.util.function.UnaryOperator;

/**
 * A server on a loopback port that the app is pointed at: a path for which answer gives a status ("503")
 * or a JSON body is answered so, every other request goes on to the replacement server (TestServer).
 */
final class StartLoopback {
    /**
     * The server's thread adds to this list while the test thread reads it, so a copy-on-write
     * list lets bodies() iterate while requests keep arriving.
     */
    final List<String> asked = new CopyOnWriteArrayList<>();
    final String upstream;
    /**
     * Volatile so that a function the test swaps in is seen by the handler thread; the default
     * answers nothing, so every path is forwarded.
     */
    volatile Function<String, String> answer = path -> null;

    StartLoopback() throws Exception {
        // This must run before point below, because use() points the app at the replacement
        // server, and this server then takes that setting over.
        upstream = TestServer.use();
        // Port 0 lets the system pick a free port; backlog 0 means the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress(0), 0);
        server.createContext("/", this::handle);
        server.start();
        TestServer.point("http://localhost:" + server.getAddress().getPort() + "/");
    }

    /** A login answer: the replacement server's config.json changed by edit, Base64-encoded as the API sends it. */
    static String config(UnaryOperator<String> edit) throws IOException {
        String json = edit.apply(new String(Files.readAllBytes(Paths.get("stubs/server/config.json")), StandardCharsets.UTF_8));
        return "{\"result\":\"" + Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8)) + "\"}";
    }

    /** The bodies of the requests made to path, oldest first. */
    List<String> bodies(String path) {
        List<String> found = new CopyOnWriteArrayList<>();
        // Matching "path " with its space keeps "api/login" from matching a longer path; substring
        // drops the path and the space, e.g. "api/servers {}" gives "{}".
        for (String a : asked) if (a.startsWith(path + " ")) found.add(a.substring(path.length() + 1));
        return found;
    }

    void handle(HttpExchange exchange) throws IOException {
        // Dropping the leading slash gives keys such as "api/login"; getPath excludes any query
        // string.
        String path = exchange.getRequestURI().getPath().substring(1);
        byte[] body = readAll(exchange.getRequestBody());
        // Recorded before answering, so overridden and forwarded requests are both counted.
        asked.add(path + " " + new String(body, StandardCharsets.UTF_8));
        String a = answer.apply(path);
        int status = 200;
        byte[] out;
        // Only exactly three digits count as a status, e.g. "503" gives status 503 with body "{}".
        if (a != null && a.matches("\\d{3}")) {
            status = Integer.parseInt(a);
            out = "{}".getBytes(StandardCharsets.UTF_8);
        } else if (a != null) {
            out = a.getBytes(StandardCharsets.UTF_8);
        } else {
            // upstream ends in "/", so appending the slash-less path gives the full URL.
            HttpURLConnection c = (HttpURLConnection) new URL(upstream + path).openConnection();
            c.setRequestMethod(exchange.getRequestMethod());
            // A body is written only when one came in; an empty request keeps the connection from
            // switching to output.
            if (body.length > 0) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream o = c.getOutputStream()) {
                    o.write(body);
                }
            }
            status = c.getResponseCode();
            // At 400 or above getInputStream throws, so the error stream is read; if it is null,
            // readAll gives an empty body.
            out = readAll(status < 400 ? c.getInputStream() : c.getErrorStream());
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream o = exchange.getResponseBody()) {
            o.write(out);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        try (InputStream i = in) {
            // A null stream yields an empty array; try-with-resources skips closing a null
            // resource.
            return i == null ? new byte[0] : i.readAllBytes();
        }
    }
}
