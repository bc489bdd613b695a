// Stand-in for the app's backend (stubs/server): used by tests and the start command, not part of the app.
package com.pelnetro.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the app's backend: the path table of the stand-in server. Patterns are full paths
 * whose {name} segments match one path segment each.
 */
public class Routes {

    static class Match {
        final Api.Handler handler;
        final Map<String, String> params;

        Match(Api.Handler handler, Map<String, String> params) {
            this.handler = handler;
            this.params = params;
        }
    }

    private static class Route {
        final String method;
        final String[] segments;
        final Api.Handler handler;

        Route(String method, String pattern, Api.Handler handler) {
            this.method = method;
            this.segments = split(pattern);
            this.handler = handler;
        }
    }

    private final List<Route> routes = new ArrayList<>();

    public Routes get(String pattern, Api.Handler handler) {
        return add("GET", pattern, handler);
    }

    public Routes post(String pattern, Api.Handler handler) {
        return add("POST", pattern, handler);
    }

    public Routes put(String pattern, Api.Handler handler) {
        return add("PUT", pattern, handler);
    }

    public Routes delete(String pattern, Api.Handler handler) {
        return add("DELETE", pattern, handler);
    }

    public Routes add(String method, String pattern, Api.Handler handler) {
        routes.add(new Route(method, pattern, handler));
        return this;
    }

    /** Literal routes win over ones with parameters; among equals the first registered wins. */
    Match match(String method, String path) {
        String[] parts = split(path);
        Match best = null;
        int bestParams = Integer.MAX_VALUE;
        for (Route route : routes) {
            if (!route.method.equalsIgnoreCase(method) || route.segments.length != parts.length) {
                continue;
            }
            Map<String, String> params = new HashMap<>();
            boolean ok = true;
            for (int i = 0; i < parts.length && ok; i++) {
                String seg = route.segments[i];
                if (seg.startsWith("{") && seg.endsWith("}")) {
                    params.put(seg.substring(1, seg.length() - 1), parts[i]);
                } else {
                    ok = seg.equals(parts[i]);
                }
            }
            if (ok && params.size() < bestParams) {
                best = new Match(route.handler, params);
                bestParams = params.size();
            }
        }
        return best;
    }

    private static String[] split(String path) {
        String p = path.replaceAll("/+", "/").replaceAll("^/|/$", "");
        return p.isEmpty() ? new String[0] : p.split("/");
    }
}
