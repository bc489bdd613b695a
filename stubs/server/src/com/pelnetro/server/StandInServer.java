// Stand-in for the app's backend (stubs/server): used by tests and the start command, not part of the app.
package com.pelnetro.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * Stands in for the app's backend (the server under appconfig.baseUrl) in tests and in the start
 * command. JDK com.sun.net.httpserver + Gson, in-process, on the port of
 * src/main/assets/app_config.json's baseUrl. Not part of the app.
 *
 * <h2>Adding endpoints (one class per area)</h2>
 * <ol>
 * <li>Write {@code XxxApi implements Api} in this package and add {@code new XxxApi()} to
 * {@link #AREAS} below (one line).</li>
 * <li>In {@code routes(Routes r)} register handlers:
 * {@code r.get("/tongplatform/.../article-recomm/{id}", this::article);} also {@code post},
 * {@code put}, {@code delete}. {@code {name}} matches one path segment; a trailing slash in the
 * request is ignored. The full path (with "/zuul" if the app sends it) is matched.</li>
 * <li>A handler is {@code Object handle(Call c)}: the returned object (JsonElement, String, number,
 * List, Map, any bean) becomes {@code content} of {@code {status:1, code:"0", message:"成功"}}.
 * Throw {@link Reply#fail(String)} / {@link Reply#fail(String, String)} for status 0,
 * {@link Reply#notLoggedIn()} for status 2, {@link Reply#raw(String, byte[])} for a non-envelope
 * body (file download).</li>
 * <li>Request: {@code c.path("id")}, {@code c.query("appVersion")}, {@code c.param("x")} (query,
 * then JSON body, then form/multipart fields), {@code c.body()} (JsonObject of a JSON body),
 * {@code c.bodyArray()}, {@code c.files()} (multipart parts), {@code c.header("token")},
 * {@code c.baseParams()} (the parsed {@code base-params} header).</li>
 * <li>User: {@code c.user()} (the "users" row of the token; null for a visitor without token; an
 * unknown token throws the status-2 reply), {@code c.requireUser()} (status 2 also without
 * token). Login issues a token with {@code c.sessions().issue(user)}; logout
 * {@code c.sessions().invalidate(c.token())}. Seeded users: data/users.json (phone, password).</li>
 * <li>State: {@code c.store()} - tables seeded from stubs/server/data/NAME.json (a JSON array each):
 * {@code list("articles")}, {@code find("articles", "id", id)}, {@code insert("comments", obj)}
 * (gives it an "id" when it has none), {@code remove(...)}; write changes so later reads see them.
 * Single-object seeds (a JSON object file) via {@code object("name")}. In seed files
 * {@code ${baseUrl}} becomes the server's base URL; data/files/NAME is served at
 * {@code ${baseUrl}/stand-in/static/NAME} (images the seeds link to).</li>
 * <li>Paging: {@code Paging.page(c, list)} reads pageNo/pageNum/page/current (1-based) or
 * lastdate/lastId cursors and pageSize/size from the request; {@code Paging.pageResult(c, list)}
 * wraps it as {records,total,pageNo,pageSize}.</li>
 * </ol>
 * Handlers run one at a time (a global lock), so state needs no extra locking. Tests reset the state
 * with {@link #reset()}, read what was sent with {@link #requests()}, and can make the next requests
 * go unanswered with {@link #hangUpNext(int)} or answer maintenance with {@link #setMaintenance}.
 * Robolectric tests extend com.pelnetro.testsupport.ServerTestBase (its runner starts the server
 * before the Application is built and resets it before each test).
 */
public class StandInServer {

    /** Every area of endpoints; add your area with one line. */
    static final List<Api> AREAS = Arrays.asList(
            new GeneralConfigApi(),
            new ServiceApi(),
            new FileApi(),
            new AccountApi(),
            new MicroAppApi(),
            new ContentApi(),
            new AuthApi(),
            new MessageApi(),
            new SettingApi(),
            new GovApi(),
            new GovOnlineApi(),
            new HomeApi(),
            new NoticeApi()
    );

    public static final String CONFIG = "src/main/assets/app_config.json";
    private static final String STARTED = "standin.server.started";
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private static StandInServer instance;

    private final HttpServer http;
    private final String baseUrl;
    private final Routes routes = new Routes();
    private final Store store;
    private final Sessions sessions = new Sessions();
    private final List<RecordedRequest> requests = Collections.synchronizedList(new ArrayList<RecordedRequest>());
    private final Object lock = new Object();
    private volatile int hangUps;
    private volatile String maintenance;

    private StandInServer(String baseUrl, Path dataDir) throws IOException {
        this.baseUrl = baseUrl;
        this.store = new Store(dataDir, baseUrl);
        for (Api area : AREAS) {
            area.routes(routes);
        }
        URI uri = URI.create(baseUrl);
        int port = uri.getPort() > 0 ? uri.getPort() : 80;
        http = bind(new InetSocketAddress(uri.getHost(), port));
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::handle);
        http.start();
    }

    /**
     * Another build on this machine may hold the port for a while (its tests or start command);
     * waits for it (-Dstandin.bindWaitSeconds, default 300) instead of failing at once.
     */
    private static HttpServer bind(InetSocketAddress address) throws IOException {
        long until = System.currentTimeMillis() + 1000L * Long.getLong("standin.bindWaitSeconds", 300);
        while (true) {
            try {
                return HttpServer.create(address, 50);
            } catch (BindException e) {
                if (System.currentTimeMillis() > until) {
                    throw e;
                }
                System.out.println("stand-in server: port " + address.getPort() + " busy, waiting");
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException ie) {
                    throw e;
                }
            }
        }
    }

    /** Starts the server once per JVM on the port of app_config.json's baseUrl. */
    public static synchronized StandInServer ensureStarted() {
        if (instance == null) {
            if (System.getProperty(STARTED) != null) {
                // started by another class loader of this JVM (a Robolectric sandbox copy)
                throw new IllegalStateException("stand-in server already runs in this JVM; run Robolectric tests with"
                        + " com.pelnetro.testsupport.StandInTestRunner (extend ServerTestBase)");
            }
            try {
                Path config = Paths.get(System.getProperty("standin.config", CONFIG));
                JsonObject json = JsonParser.parseString(new String(Files.readAllBytes(config), StandardCharsets.UTF_8)).getAsJsonObject();
                String baseUrl = json.getAsJsonObject("appconfig").get("baseUrl").getAsString();
                Path data = Paths.get(System.getProperty("standin.data", "stubs/server/data"));
                instance = new StandInServer(baseUrl.replaceAll("/+$", ""), data);
                System.out.println("stand-in server: listening on " + instance.baseUrl);
                System.setProperty(STARTED, instance.baseUrl);
            } catch (IOException e) {
                throw new IllegalStateException("stand-in server did not start", e);
            }
        }
        return instance;
    }

    public static StandInServer get() {
        return ensureStarted();
    }

    public String baseUrl() {
        return baseUrl;
    }

    public Store store() {
        return store;
    }

    public Sessions sessions() {
        return sessions;
    }

    /** Back to the seeded state: data reloaded, sessions, files and recorded requests dropped. */
    public void reset() {
        synchronized (lock) {
            store.reload();
            sessions.clear();
            requests.clear();
            hangUps = 0;
            maintenance = null;
        }
    }

    /** Requests received so far (oldest first). */
    public List<RecordedRequest> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** The last request whose path starts with the given path, or null. */
    public RecordedRequest lastRequest(String pathPrefix) {
        List<RecordedRequest> all = requests();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).path.startsWith(pathPrefix)) {
                return all.get(i);
            }
        }
        return null;
    }

    /** The next n requests get no reply at all: the connection is closed unanswered. */
    public void hangUpNext(int n) {
        hangUps = n;
    }

    /** Non-null: every request is answered status 0, code "99999999" with this message. */
    public void setMaintenance(String message) {
        maintenance = message;
    }

    private void handle(HttpExchange exchange) throws IOException {
        RecordedRequest recorded = null;
        try {
            Call call = new Call(this, exchange);
            recorded = call.record();
            if (hangUps > 0) {
                requests.add(recorded);
                hangUps--;
                exchange.close();
                return;
            }
            Reply reply;
            if (maintenance != null) {
                reply = Reply.fail("99999999", maintenance);
            } else {
                Routes.Match match = routes.match(exchange.getRequestMethod(), call.requestPath());
                if (match == null) {
                    reply = Reply.status(404, "no endpoint " + exchange.getRequestMethod() + " " + call.requestPath());
                } else {
                    call.pathParams = match.params;
                    synchronized (lock) {
                        try {
                            reply = Reply.ok(match.handler.handle(call));
                        } catch (Reply r) {
                            reply = r;
                        }
                    }
                }
            }
            // recorded once handled, so a test that sees the request also sees what it changed
            requests.add(recorded);
            send(exchange, reply);
        } catch (Throwable t) {
            t.printStackTrace();
            if (recorded != null && !requests.contains(recorded)) {
                requests.add(recorded);
            }
            JsonObject error = new JsonObject();
            error.addProperty("status", 0);
            error.addProperty("code", "500");
            error.addProperty("message", "stand-in server error: " + t);
            byte[] bytes = error.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
            exchange.sendResponseHeaders(500, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } finally {
            exchange.close();
        }
    }

    private void send(HttpExchange exchange, Reply reply) throws IOException {
        byte[] bytes;
        String type;
        if (reply.rawBody != null) {
            bytes = reply.rawBody;
            type = reply.rawType;
        } else {
            JsonObject envelope = new JsonObject();
            envelope.addProperty("status", reply.status);
            envelope.addProperty("code", reply.code);
            envelope.addProperty("message", reply.message);
            envelope.add("content", reply.content == null ? null : toJson(reply.content));
            bytes = GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8);
            type = "application/json;charset=UTF-8";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(reply.httpStatus, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    static JsonElement toJson(Object o) {
        if (o instanceof JsonElement) {
            return (JsonElement) o;
        }
        return GSON.toJsonTree(o);
    }

    /** Runs the server on its own (java -cp ... com.pelnetro.server.StandInServer). */
    public static void main(String[] args) throws Exception {
        ensureStarted();
        Thread.currentThread().join();
    }
}
