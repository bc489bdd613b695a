// Stand-in for the app's backend (stubs/server): used by tests and the start command, not part of the app.
package com.pelnetro.server;

import java.util.Map;

/**
 * Stands in for the app's backend: one request as the stand-in server received it, for tests to
 * check what the app sent. Plain Java types only (tests run in another class loader than Gson's).
 */
public class RecordedRequest {

    public final String method;
    public final String path;
    public final String query;
    /** Header names in lower case. */
    public final Map<String, String> headers;
    /** The body as text (multipart bodies are not kept here). */
    public final String body;

    RecordedRequest(String method, String path, String query, Map<String, String> headers, String body) {
        this.method = method;
        this.path = path;
        this.query = query;
        this.headers = headers;
        this.body = body;
    }

    public String header(String name) {
        return headers.get(name.toLowerCase());
    }

    @Override
    public String toString() {
        return method + " " + path + (query == null ? "" : "?" + query);
    }
}
