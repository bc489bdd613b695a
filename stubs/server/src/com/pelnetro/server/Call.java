// Stand-in for the app's backend (stubs/server): used by tests and the start command, not part of the app.
package com.pelnetro.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the app's backend: one request to the stand-in server as its handlers see it
 * (path parameters, query, JSON/form/multipart body, headers, current user, state).
 */
public class Call {

    /** One multipart part that carried a file. */
    public static class Part {
        public final String name;
        public final String fileName;
        public final String contentType;
        public final byte[] data;

        Part(String name, String fileName, String contentType, byte[] data) {
            this.name = name;
            this.fileName = fileName;
            this.contentType = contentType;
            this.data = data;
        }
    }

    private final StandInServer server;
    private final HttpExchange exchange;
    private final String path;
    private final String rawQuery;
    private final Map<String, List<String>> query = new LinkedHashMap<>();
    private final Map<String, List<String>> fields = new LinkedHashMap<>();
    private final List<Part> files = new ArrayList<>();
    private final byte[] bodyBytes;
    private JsonElement json;
    Map<String, String> pathParams = Collections.emptyMap();

    Call(StandInServer server, HttpExchange exchange) throws IOException {
        this.server = server;
        this.exchange = exchange;
        this.path = exchange.getRequestURI().getRawPath();
        this.rawQuery = exchange.getRequestURI().getRawQuery();
        parseForm(rawQuery, query);
        this.bodyBytes = readAll(exchange.getRequestBody());
        String type = header("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/")) {
            parseMultipart(type);
        } else if (type != null && type.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(bodyBytes, StandardCharsets.UTF_8), fields);
        } else if (bodyBytes.length > 0) {
            try {
                json = JsonParser.parseString(new String(bodyBytes, StandardCharsets.UTF_8));
            } catch (Exception e) {
                // Not JSON: form fields are the last guess (Volley's default body type).
                parseForm(new String(bodyBytes, StandardCharsets.UTF_8), fields);
            }
        }
    }

    RecordedRequest record() {
        Map<String, String> headers = new HashMap<>();
        for (Map.Entry<String, List<String>> e : exchange.getRequestHeaders().entrySet()) {
            headers.put(e.getKey().toLowerCase(), e.getValue().isEmpty() ? "" : e.getValue().get(0));
        }
        String body = files.isEmpty() ? new String(bodyBytes, StandardCharsets.UTF_8) : null;
        return new RecordedRequest(exchange.getRequestMethod(), path, rawQuery, headers, body);
    }

    public String method() {
        return exchange.getRequestMethod();
    }

    /** The request path, without query. */
    public String requestPath() {
        return path;
    }

    /** A {name} segment of the matched pattern (URL-decoded). */
    public String path(String name) {
        String v = pathParams.get(name);
        return v == null ? null : decode(v);
    }

    public String query(String name) {
        List<String> v = query.get(name);
        return v == null || v.isEmpty() ? null : v.get(0);
    }

    public List<String> queryAll(String name) {
        List<String> v = query.get(name);
        return v == null ? Collections.<String>emptyList() : v;
    }

    /** Query, then JSON body member, then form/multipart field; null when absent or JSON null. */
    public String param(String name) {
        String v = query(name);
        if (v != null) {
            return v;
        }
        if (json != null && json.isJsonObject()) {
            JsonElement e = json.getAsJsonObject().get(name);
            if (e != null && !e.isJsonNull()) {
                return e.isJsonPrimitive() ? e.getAsString() : e.toString();
            }
        }
        List<String> f = fields.get(name);
        return f == null || f.isEmpty() ? null : f.get(0);
    }

    public String param(String name, String def) {
        String v = param(name);
        return v == null || v.isEmpty() ? def : v;
    }

    public int paramInt(String name, int def) {
        String v = param(name);
        try {
            return v == null || v.isEmpty() ? def : (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public long paramLong(String name, long def) {
        String v = param(name);
        try {
            return v == null || v.isEmpty() ? def : (long) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The JSON body as an object (empty object when the body is not a JSON object). */
    public JsonObject body() {
        return json != null && json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
    }

    /** The JSON body as an array (empty array when it is not one). */
    public JsonArray bodyArray() {
        return json != null && json.isJsonArray() ? json.getAsJsonArray() : new JsonArray();
    }

    public String bodyText() {
        return new String(bodyBytes, StandardCharsets.UTF_8);
    }

    /** The file parts of a multipart body, in order. */
    public List<Part> files() {
        return files;
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    /** The parsed base-params header ({clientParams, appId, areaCode, loginTerminal, orgCode}). */
    public JsonObject baseParams() {
        String h = header("base-params");
        try {
            return h == null ? new JsonObject() : JsonParser.parseString(h).getAsJsonObject();
        } catch (Exception e) {
            return new JsonObject();
        }
    }

    public String token() {
        String t = header("token");
        return t == null || t.isEmpty() ? null : t;
    }

    /**
     * The user of the token header: null when no token is sent (a visitor); a token the session
     * store does not know (expired, or issued before a restart) is answered status 2.
     */
    public JsonObject user() throws Reply {
        String token = token();
        if (token == null) {
            return null;
        }
        String userId = server.sessions().userId(token);
        JsonObject user = userId == null ? null : server.store().find("users", "id", userId);
        if (user == null) {
            throw Reply.notLoggedIn();
        }
        return user;
    }

    /** The user of the token header; status 2 when the token is missing or unknown. */
    public JsonObject requireUser() throws Reply {
        JsonObject user = user();
        if (user == null) {
            throw Reply.notLoggedIn();
        }
        return user;
    }

    public Store store() {
        return server.store();
    }

    public Sessions sessions() {
        return server.sessions();
    }

    /** The server's own base URL (for links to stored files). */
    public String baseUrl() {
        return server.baseUrl();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static void parseForm(String text, Map<String, List<String>> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            into.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
    }

    private void parseMultipart(String contentType) {
        String boundary = null;
        for (String p : contentType.split(";")) {
            p = p.trim();
            if (p.startsWith("boundary=")) {
                boundary = p.substring(9).replace("\"", "");
            }
        }
        if (boundary == null) {
            return;
        }
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(bodyBytes, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < bodyBytes.length && bodyBytes[start] == '-' && bodyBytes[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the boundary
            int headerEnd = indexOf(bodyBytes, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(bodyBytes, delim, start);
            if (headerEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(bodyBytes, start, headerEnd - start, StandardCharsets.UTF_8);
            int dataStart = headerEnd + 4;
            int dataEnd = next - 2; // CRLF before the boundary
            byte[] data = new byte[Math.max(0, dataEnd - dataStart)];
            System.arraycopy(bodyBytes, dataStart, data, 0, data.length);
            String name = null;
            String fileName = null;
            String partType = null;
            for (String line : headers.split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    name = attribute(line, "name");
                    fileName = attribute(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    partType = line.substring(line.indexOf(':') + 1).trim();
                }
            }
            if (fileName != null) {
                files.add(new Part(name, fileName, partType, data));
            } else if (name != null) {
                fields.computeIfAbsent(name, x -> new ArrayList<>()).add(new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attribute(String header, String key) {
        for (String p : header.split(";")) {
            p = p.trim();
            if (p.startsWith(key + "=")) {
                return p.substring(key.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
