/*
 * Plays the desktop tool with two local servers on free ports: a WebSocket server that records
 * each text message and keeps the last connection, and an HTTP file server. The test asks the
 * router to connect the engine to both, then sends numbered commands over the socket and checks
 * the runner folder, the page started afterwards and the messages that arrive back. stopPeer shuts
 * down the manager and both servers after each test.
 */
package com.melverio.ide;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import com.melverio.engine.AcWeEngine;
import com.melverio.engine.CacheActivity;
import com.melverio.engine.ui.browser.webview.ACBrowserActivity;
import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.pelnetro.testsupport.ServerTestBase;
import com.sun.net.httpserver.HttpServer;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The runner connects to the desktop tool (a WebSocket peer plus a file server),
 * answers its keep-alive, syncs the listed files into the runner folder and opens the app, refuses
 * a file path that leaves the folder, and sends the page's log back.
 */
public class WebAppManagerTest extends ServerTestBase {

    /**
     * Messages are added on the socket server's thread and read by the test thread, so the list is
     * copy-on-write and peer is volatile.
     */
    private final List<String> received = new CopyOnWriteArrayList<>();
    private volatile WebSocket peer;
    private WebSocketServer ide;
    private HttpServer files;

    /**
     * Runs after each test; ide and files are set by startPeer, so every test must call startPeer
     * before it ends.
     */
    @After
    public void stopPeer() throws Exception {
        WebAppManager.getInstance(RuntimeEnvironment.getApplication()).stop();
        ide.stop();
        files.stop(0);
    }

    private void startPeer() throws Exception {
        // Port 0 takes any free port, which is read back later through getAddress().getPort().
        files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        files.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // A path ending in config.xml returns a widget with appId m2; any other path returns
            // an HTML body that contains the path.
            byte[] body = path.endsWith("config.xml") ? "<widget appId=\"m2\"><name>runner</name></widget>".getBytes(StandardCharsets.UTF_8)
                    : ("<html>" + path + "</html>").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        files.start();
        ide = new WebSocketServer(new InetSocketAddress("127.0.0.1", 0)) {
            @Override
            public void onOpen(WebSocket conn, ClientHandshake handshake) {
                // The connection from the engine is kept so the test can send commands through it.
                peer = conn;
            }

            @Override
            public void onClose(WebSocket conn, int code, String reason, boolean remote) {
            }

            @Override
            public void onMessage(WebSocket conn, String message) {
                received.add(message);
            }

            @Override
            public void onError(WebSocket conn, Exception ex) {
            }

            @Override
            public void onStart() {
            }
        };
        ide.start();
        // getPort reports the bound port only once the server listens.
        waitFor("the peer to listen", () -> ide.getPort() > 0);
    }

    @Test
    public void ideSync_keepAliveSyncRefusesEscapingPathAndSendsLogs() throws Exception {
        startPeer();
        // no micro-app page open: a finished sync opens the runner page
        CacheActivity.finishActivity();
        Application app = RuntimeEnvironment.getApplication();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ACRouter.getACRouter().getmClient().invoke(host, new ACUri("ACComponentEngine://method/connectIde?ip=127.0.0.1&port="
                + ide.getPort() + "&filePort=" + files.getAddress().getPort()), new RouterCallback<Object>() {
            @Override
            public void callback(Result<Object> result) {
                // A successful connect answers with code 0.
                assertEquals(0, result.getCode());
            }
        });
        waitFor("the connection", () -> peer != null);

        peer.send("{\"command\":7}");
        peer.send("{\"command\":4,\"msg\":\"ping\"}");
        // After command 7 and a ping with command 4, the engine must send back a message
        // containing command 4.
        waitFor("the keep-alive answer", () -> received.stream().anyMatch(m -> m.contains("\"command\":4")));

        File runner = new File(Environment.getExternalStorageDirectory(), "ac/runner/wgt");
        // The file that the second listed path would reach after its two .. steps.
        File outside = new File(runner.getParentFile(), "evil.html");
        // The list mixes a valid path with one whose .. segments leave the runner folder; after a
        // second of idling neither file exists, so the whole sync is refused.
        peer.send("{\"command\":3,\"timestamp\":\"1\",\"list\":[\"/m2/index.html\",\"/m2/../../evil.html\"]}");
        idleFor(1000);
        assertFalse(outside.exists());
        assertFalse(new File(runner, "m2/index.html").exists());

        // A second sync with a new timestamp and only paths inside the folder is written out.
        peer.send("{\"command\":3,\"timestamp\":\"2\",\"list\":[\"/m2/index.html\",\"/m2/js/app.js\"]}");
        waitFor("the synced files", () -> new File(runner, "m2/js/app.js").exists());
        assertTrue(new File(runner, "m2/index.html").exists());
        waitFor("the runner page", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(ACBrowserActivity.class.getName(), page.getComponent().getClassName());
        // The page URL is the synced m2 folder's index.html with #/ appended.
        assertEquals("file://" + new File(runner, "m2").getPath() + "/index.html#/", page.getStringExtra(ACBrowserActivity.URL_KEY));

        AcWeEngine.getInstance().sendIdeLog(app, "console: ready");
        // A log sent through the engine must arrive at the tool as a socket message.
        waitFor("the log at the tool", () -> received.stream().anyMatch(m -> m.contains("console: ready")));
    }
}
