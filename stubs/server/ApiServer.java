// Stand-in for the app's API server (geo, login, server list, review, reports) and its Firestore documents, on the JDK's HttpServer.
//
// Run: java stubs/server/ApiServer.java [port] [records file]   (port 8787 by default)
// Data: config.json, geo.json and fs/COLLECTION/DOC.json in the data folder: $API_DATA, else
// stubs/server when run from the project root, else the current folder. Files are read on every
// request. Reviews and reports are appended as JSON lines to the records file ($API_RECORDS,
// else the second argument, else records.jsonl in the data folder) and printed to the log.
//
//   GET  api/geo            geo.json entry for the caller's address (longest "prefix" match, else
//                           "default"), with "ip" set to that address
//   POST api/login          {"result": Base64 of config.json}
//   POST api/servers        the same
//   POST api/review         recorded as "review"          -> {"code":0,"message":"ok"}
//   POST api/report/launch  recorded as "launch"          -> {"code":0,"message":"ok"}
//   POST api/report/failure recorded as "failure"         -> {"code":0,"message":"ok"}
//   GET  fs/COLLECTION/DOC  the document's fields; a field holding a JSON object is sent as the
//                           Base64 of that object's JSON, as the app's settings documents are
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

@SuppressWarnings("unchecked")
public class ApiServer {
    static Path data;
    static Path records;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8787;
        String dir = System.getenv("API_DATA");
        if (dir == null || dir.isEmpty()) {
            dir = Files.exists(Path.of("stubs/server/config.json")) ? "stubs/server" : ".";
        }
        data = Path.of(dir);
        String file = System.getenv("API_RECORDS");
        if (file == null || file.isEmpty()) {
            file = args.length > 1 ? args[1] : data.resolve("records.jsonl").toString();
        }
        records = Path.of(file);
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", ApiServer::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        log("listening on port " + port + ", data " + data.toAbsolutePath() + ", records " + records.toAbsolutePath());
    }

    static void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        int status = 200;
        Object answer;
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (path.equals("api/geo")) {
                answer = geo(caller(exchange));
            } else if (path.equals("api/login") || path.equals("api/servers")) {
                Map<String, Object> request = object(body);
                log(path + " from " + caller(exchange) + " " + Json.write(request));
                Map<String, Object> result = new LinkedHashMap<>();
                result.put("result", encode(Json.parse(read("config.json"))));
                answer = result;
            } else if (path.equals("api/review")) {
                answer = record("review", caller(exchange), object(body));
            } else if (path.equals("api/report/launch")) {
                answer = record("launch", caller(exchange), object(body));
            } else if (path.equals("api/report/failure")) {
                answer = record("failure", caller(exchange), object(body));
            } else if (path.matches("fs/[A-Za-z0-9_-]+/[A-Za-z0-9_-]+") && method.equals("GET")) {
                Path doc = data.resolve(path + ".json");
                if (Files.exists(doc)) {
                    Map<String, Object> fields = new LinkedHashMap<>();
                    for (Map.Entry<String, Object> field : ((Map<String, Object>) Json.parse(Files.readString(doc))).entrySet()) {
                        fields.put(field.getKey(), field.getValue() instanceof Map ? encode(field.getValue()) : field.getValue());
                    }
                    answer = fields;
                } else {
                    status = 404;
                    answer = message(404, "no document " + path);
                }
            } else {
                status = 404;
                answer = message(404, "not found");
            }
        } catch (IllegalArgumentException e) {
            status = 400;
            answer = message(400, "bad request: " + e.getMessage());
        } catch (Exception e) {
            status = 500;
            answer = message(500, e.toString());
        }
        byte[] out = Json.write(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
        log(method + " /" + path + " -> " + status);
    }

    /**
     * The address the request came from: the first X-Forwarded-For entry, else the peer.
     */
    static String caller(HttpExchange exchange) {
        String forwarded = exchange.getRequestHeaders().getFirst("X-Forwarded-For");
        if (forwarded != null && !forwarded.isBlank()) {
            return forwarded.split(",")[0].trim();
        }
        return exchange.getRemoteAddress().getAddress().getHostAddress();
    }

    static Map<String, Object> geo(String ip) throws IOException {
        Map<String, Object> geo = (Map<String, Object>) Json.parse(read("geo.json"));
        Map<String, Object> entry = (Map<String, Object>) geo.get("default");
        int best = -1;
        for (Object item : (List<Object>) geo.getOrDefault("networks", new ArrayList<>())) {
            Map<String, Object> network = (Map<String, Object>) item;
            String prefix = String.valueOf(network.get("prefix"));
            if (ip.startsWith(prefix) && prefix.length() > best) {
                best = prefix.length();
                entry = network;
            }
        }
        Map<String, Object> answer = new LinkedHashMap<>(entry);
        answer.remove("prefix");
        answer.put("ip", ip);
        return answer;
    }

    static synchronized Map<String, Object> record(String type, String ip, Map<String, Object> body) throws IOException {
        Map<String, Object> line = new LinkedHashMap<>();
        line.put("time", Instant.now().toString());
        line.put("type", type);
        line.put("remote", ip);
        line.putAll(body);
        String text = Json.write(line);
        if (records.getParent() != null) {
            Files.createDirectories(records.getParent());
        }
        Files.writeString(records, text + "\n", StandardCharsets.UTF_8, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        log("recorded " + text);
        return message(0, "ok");
    }

    static Map<String, Object> object(String body) {
        Object value = Json.parse(body);
        if (!(value instanceof Map)) {
            throw new IllegalArgumentException("a JSON object is expected");
        }
        return (Map<String, Object>) value;
    }

    static Map<String, Object> message(int code, String text) {
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("code", code);
        message.put("message", text);
        return message;
    }

    static String encode(Object json) {
        return Base64.getEncoder().encodeToString(Json.write(json).getBytes(StandardCharsets.UTF_8));
    }

    static String read(String name) throws IOException {
        return Files.readString(data.resolve(name), StandardCharsets.UTF_8);
    }

    static synchronized void log(String text) {
        System.out.println(Instant.now() + " " + text);
    }

    /**
     * Just enough JSON: objects keep their key order, numbers are BigDecimal, strings are written
     * as UTF-8 with only the escapes JSON needs.
     */
    static class Json {
        final String text;
        int pos;

        Json(String text) {
            this.text = text;
        }

        static Object parse(String text) {
            Json json = new Json(text);
            Object value = json.value();
            json.space();
            if (json.pos != text.length()) {
                throw new IllegalArgumentException("extra text at " + json.pos);
            }
            return value;
        }

        void space() {
            while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
                pos++;
            }
        }

        char next() {
            space();
            if (pos >= text.length()) {
                throw new IllegalArgumentException("unexpected end of JSON");
            }
            return text.charAt(pos);
        }

        void expect(char c) {
            if (next() != c) {
                throw new IllegalArgumentException("'" + c + "' expected at " + pos);
            }
            pos++;
        }

        Object value() {
            char c = next();
            if (c == '{') {
                Map<String, Object> map = new LinkedHashMap<>();
                pos++;
                if (next() == '}') {
                    pos++;
                    return map;
                }
                do {
                    String key = string();
                    expect(':');
                    map.put(key, value());
                } while (comma());
                expect('}');
                return map;
            }
            if (c == '[') {
                List<Object> list = new ArrayList<>();
                pos++;
                if (next() == ']') {
                    pos++;
                    return list;
                }
                do {
                    list.add(value());
                } while (comma());
                expect(']');
                return list;
            }
            if (c == '"') {
                return string();
            }
            for (String word : new String[]{"true", "false", "null"}) {
                if (text.startsWith(word, pos)) {
                    pos += word.length();
                    return word.equals("null") ? null : Boolean.valueOf(word);
                }
            }
            int start = pos;
            while (pos < text.length() && "+-.0123456789eE".indexOf(text.charAt(pos)) >= 0) {
                pos++;
            }
            try {
                return new BigDecimal(text.substring(start, pos));
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException("unexpected text at " + start);
            }
        }

        boolean comma() {
            if (next() == ',') {
                pos++;
                return true;
            }
            return false;
        }

        String string() {
            expect('"');
            StringBuilder b = new StringBuilder();
            while (true) {
                if (pos >= text.length()) {
                    throw new IllegalArgumentException("unterminated string");
                }
                char c = text.charAt(pos++);
                if (c == '"') {
                    return b.toString();
                }
                if (c != '\\') {
                    b.append(c);
                    continue;
                }
                char e = text.charAt(pos++);
                switch (e) {
                    case 'n': b.append('\n'); break;
                    case 't': b.append('\t'); break;
                    case 'r': b.append('\r'); break;
                    case 'b': b.append('\b'); break;
                    case 'f': b.append('\f'); break;
                    case 'u': b.append((char) Integer.parseInt(text.substring(pos, pos + 4), 16)); pos += 4; break;
                    default: b.append(e);
                }
            }
        }

        static String write(Object value) {
            StringBuilder b = new StringBuilder();
            write(b, value);
            return b.toString();
        }

        static void write(StringBuilder b, Object value) {
            if (value instanceof Map) {
                b.append('{');
                String sep = "";
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                    b.append(sep);
                    write(b, String.valueOf(entry.getKey()));
                    b.append(':');
                    write(b, entry.getValue());
                    sep = ",";
                }
                b.append('}');
            } else if (value instanceof List) {
                b.append('[');
                String sep = "";
                for (Object item : (List<?>) value) {
                    b.append(sep);
                    write(b, item);
                    sep = ",";
                }
                b.append(']');
            } else if (value instanceof String) {
                b.append('"');
                for (char c : ((String) value).toCharArray()) {
                    if (c == '"' || c == '\\') {
                        b.append('\\').append(c);
                    } else if (c == '\n') {
                        b.append("\\n");
                    } else if (c == '\r') {
                        b.append("\\r");
                    } else if (c == '\t') {
                        b.append("\\t");
                    } else if (c < 0x20) {
                        b.append(String.format("\\u%04x", (int) c));
                    } else {
                        b.append(c);
                    }
                }
                b.append('"');
            } else if (value instanceof BigDecimal) {
                b.append(((BigDecimal) value).toPlainString());
            } else {
                b.append(value);
            }
        }
    }
}
