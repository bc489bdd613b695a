// Stand-in for the app's backend (stubs/server): used by tests and the start command, not part of the app.
package com.pelnetro.server;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the app's backend: the session store of the stand-in server (issued token to user
 * id).
 */
public class Sessions {

    private final Map<String, String> tokens = new ConcurrentHashMap<>();

    /** A new token for the user (a row of the "users" table). */
    public String issue(JsonObject user) {
        return issue(Store.text(user, "id"));
    }

    public String issue(String userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, userId);
        return token;
    }

    /** The user id of a token; null for a missing or unknown token. */
    public String userId(String token) {
        return token == null ? null : tokens.get(token);
    }

    public void invalidate(String token) {
        if (token != null) {
            tokens.remove(token);
        }
    }

    void clear() {
        tokens.clear();
    }
}
