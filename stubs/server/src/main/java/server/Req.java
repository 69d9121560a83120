// Part of the replacement server (stands in for the app's backends): one HTTP request, parsed.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.BiConsumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/** Path groups, query, fields (form, multipart or JSON alike), uploaded files and the caller's token. */
class Req {
    record Part(String name, String type, byte[] data) {}

    final String method, path, uri, host, bearer;
    final Map<String, String> query = new HashMap<>();
    final Map<String, List<String>> fields = new HashMap<>();
    final Map<String, List<Part>> files = new HashMap<>();
    JsonObject json = new JsonObject();
    Matcher m;
    Api.User user;

    Req(HttpExchange x) throws IOException {
        method = x.getRequestMethod();
        path = x.getRequestURI().getPath();
        uri = x.getRequestURI().toString();
        host = Objects.toString(x.getRequestHeaders().getFirst("Host"), "127.0.0.1");
        String auth = x.getRequestHeaders().getFirst("Authorization");
        bearer = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : "";
        // Query values go in a plain map, so a repeated key keeps only its last value, while
        // fields keep every value in order.
        decode(x.getRequestURI().getRawQuery(), query::put);
        byte[] body = x.getRequestBody().readAllBytes();
        String type = Objects.toString(x.getRequestHeaders().getFirst("Content-Type"), "");
        if (type.startsWith("multipart/")) {
            multipart(body, type);
        } else if (type.contains("json") && body.length > 0) {
            // A JSON body must be an object: an array or a bare value throws here, before the
            // request is handled.
            json = JsonParser.parseString(new String(body, UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : json.entrySet()) {
                // Only top-level primitives become fields, with numbers and booleans as their
                // text; nested objects and arrays are reachable only through json.
                if (e.getValue().isJsonPrimitive()) add(e.getKey(), e.getValue().getAsString());
            }
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            decode(new String(body, UTF_8), this::add);
        }
    }

    private void add(String k, String v) {
        fields.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
    }

    private static void decode(String raw, BiConsumer<String, String> put) {
        if (raw == null || raw.isEmpty()) return;
        for (String kv : raw.split("&")) {
            int eq = kv.indexOf('=');
            String k = eq < 0 ? kv : kv.substring(0, eq), v = eq < 0 ? "" : kv.substring(eq + 1);
            put.accept(URLDecoder.decode(k, UTF_8), URLDecoder.decode(v, UTF_8));
        }
    }

    /**
     * multipart/form-data, read leniently: the app's part names carry their own filename and a stray
     * quote (name="avatar"; filename="avatar.jpg" "), and its text parts may say multipart/form-data.
     * A part with a filename is a file; the rest are text fields.
     */
    private void multipart(byte[] b, String type) {
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (!bm.find()) return;
        byte[] delim = ("--" + bm.group(1)).getBytes(ISO_8859_1), gap = "\r\n\r\n".getBytes(ISO_8859_1);
        int at = indexOf(b, delim, 0);
        while (at >= 0) {
            int start = at + delim.length, next = indexOf(b, delim, start), head = indexOf(b, gap, start);
            if (next < 0 || head < 0 || head > next) break;
            String headers = new String(b, start, head - start, UTF_8);
            // Two bytes are dropped before the next delimiter for the CRLF that precedes it, and
            // Math.max keeps an empty part from giving a negative range.
            byte[] data = Arrays.copyOfRange(b, head + gap.length, Math.max(head + gap.length, next - 2));
            String name = find(headers, "(?i)(?<!file)name=\"([^\"]*)\""), file = find(headers, "(?i)filename=\"([^\"]*)\"");
            if (name != null && file != null) {
                files.computeIfAbsent(name, x -> new ArrayList<>())
                        .add(new Part(file, find(headers, "(?im)^content-type:\\s*([^\\s;]+)"), data));
            } else if (name != null) {
                add(name, new String(data, UTF_8));
            }
            at = next;
        }
    }

    private static String find(String s, String regex) {
        Matcher mt = Pattern.compile(regex).matcher(s);
        return mt.find() ? mt.group(1) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** A field (form, multipart or top-level JSON), else a query parameter; null when absent. */
    String s(String k) {
        List<String> v = fields.get(k);
        return v != null && !v.isEmpty() ? v.get(0) : query.get(k);
    }

    List<String> all(String k) {
        return fields.getOrDefault(k, List.of());
    }

    List<Part> files(String k) {
        return files.getOrDefault(k, List.of());
    }

    boolean has(String k) {
        return s(k) != null;
    }

    /** A number as an int ("35.0" and "true" included), or def. */
    int i(String k, int def) {
        String v = s(k);
        if ("true".equals(v)) return 1;
        if ("false".equals(v)) return 0;
        try {
            return (int) Double.parseDouble(v);
        } catch (RuntimeException e) {
            return def;
        }
    }

    Double d(String k) {
        try {
            return Double.valueOf(s(k));
        } catch (RuntimeException e) {
            return null;
        }
    }

    double d(String k, double def) {
        Double v = d(k);
        return v == null ? def : v;
    }

    int id() {
        return Integer.parseInt(m.group(1));
    }
}
