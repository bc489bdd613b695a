// Stand-in for the app's backend (stubs/server): used by tests and the start command, not part of the app.
package com.pelnetro.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Stands in for the app's backend: the in-memory state of the stand-in server. Each
 * stubs/server/data/NAME.json holding a JSON array is the table NAME; one holding a JSON object is
 * the object NAME. Uploaded files are kept as blobs.
 */
public class Store {

    /** A stored upload. */
    public static class Blob {
        public final String id;
        public final String name;
        public final String contentType;
        public final byte[] data;

        Blob(String id, String name, String contentType, byte[] data) {
            this.id = id;
            this.name = name;
            this.contentType = contentType;
            this.data = data;
        }
    }

    private final Path dataDir;
    private final String baseUrl;
    private final Map<String, JsonArray> tables = new HashMap<>();
    private final Map<String, JsonObject> objects = new HashMap<>();
    private final Map<String, Blob> blobs = new HashMap<>();
    private long sequence;

    /** "${baseUrl}" in the seed files becomes the server's base URL (links to served files). */
    Store(Path dataDir, String baseUrl) {
        this.dataDir = dataDir;
        this.baseUrl = baseUrl;
        reload();
    }

    final synchronized void reload() {
        tables.clear();
        objects.clear();
        blobs.clear();
        sequence = 1000;
        if (!Files.isDirectory(dataDir)) {
            return;
        }
        try (DirectoryStream<Path> files = Files.newDirectoryStream(dataDir, "*.json")) {
            for (Path file : files) {
                String name = file.getFileName().toString().replaceAll("\\.json$", "");
                String text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8).replace("${baseUrl}", baseUrl);
                JsonElement json = JsonParser.parseString(text);
                if (json.isJsonArray()) {
                    tables.put(name, json.getAsJsonArray());
                } else if (json.isJsonObject()) {
                    objects.put(name, json.getAsJsonObject());
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The rows of a table, in seed/insert order (a new list of the live rows: edits to a row stay). */
    public synchronized List<JsonObject> list(String table) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : table(table)) {
            rows.add(e.getAsJsonObject());
        }
        return rows;
    }

    public synchronized List<JsonObject> where(String table, Predicate<JsonObject> filter) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : list(table)) {
            if (filter.test(row)) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** The first row whose field, as text, equals value; null when none. */
    public synchronized JsonObject find(String table, String field, String value) {
        if (value == null) {
            return null;
        }
        for (JsonObject row : list(table)) {
            if (value.equals(text(row, field))) {
                return row;
            }
        }
        return null;
    }

    /** Adds a row; a row without "id" gets a new one. Returns the row. */
    public synchronized JsonObject insert(String table, JsonObject row) {
        if (!row.has("id") || row.get("id").isJsonNull()) {
            row.addProperty("id", nextId());
        }
        table(table).add(row);
        return row;
    }

    public synchronized boolean remove(String table, String field, String value) {
        JsonArray rows = table(table);
        for (int i = 0; i < rows.size(); i++) {
            if (value != null && value.equals(text(rows.get(i).getAsJsonObject(), field))) {
                rows.remove(i);
                return true;
            }
        }
        return false;
    }

    /** A seeded single object (data/NAME.json holding an object); an empty one if none. */
    public synchronized JsonObject object(String name) {
        return objects.computeIfAbsent(name, n -> new JsonObject());
    }

    /** A new id, unique within this run. */
    public synchronized String nextId() {
        return String.valueOf(++sequence);
    }

    public synchronized Blob putBlob(String name, String contentType, byte[] data) {
        Blob blob = new Blob(nextId(), name, contentType, data);
        blobs.put(blob.id, blob);
        return blob;
    }

    public synchronized Blob blob(String id) {
        return blobs.get(id);
    }

    /** A file shipped with the seeds (data/files/NAME), or null. */
    public byte[] seedFile(String name) {
        Path file = dataDir.resolve("files").resolve(name).normalize();
        if (!file.startsWith(dataDir.resolve("files")) || !Files.isRegularFile(file)) {
            return null;
        }
        try {
            return Files.readAllBytes(file);
        } catch (IOException e) {
            return null;
        }
    }

    private JsonArray table(String name) {
        return tables.computeIfAbsent(name, n -> new JsonArray());
    }

    /** A field as text: strings as they are, numbers without a trailing ".0", null when absent. */
    public static String text(JsonObject row, String field) {
        JsonElement e = row == null ? null : row.get(field);
        if (e == null || e.isJsonNull()) {
            return null;
        }
        if (e.isJsonPrimitive()) {
            JsonPrimitive p = e.getAsJsonPrimitive();
            if (p.isNumber()) {
                double d = p.getAsDouble();
                return d == Math.rint(d) && !Double.isInfinite(d) ? String.valueOf((long) d) : p.getAsString();
            }
            return p.getAsString();
        }
        return e.toString();
    }
}
