/*
 * Replacement backend (stand-in) for the app's own server, which can't be had. One front socket on
 * port 80 of the loopback interface answers every host of stubs/server/hosts by path: it reads the
 * request head and hands the connection on, byte for byte, to an internal com.sun.net.httpserver
 * (plain HTTP) or, for "Upgrade: websocket", to an internal Java-WebSocket server (the order push
 * channel ws://service.example/api/websocket?<secret><token>2). State and routes live in Backend.
 * Start: java -Djdk.net.hosts.file=stubs/server/hosts -cp ... server.ReplacementServer
 * (-Dserver.port=N moves the front, -Dserver.seed=FILE picks the seed, -Dserver.verbose=true logs).
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.*;

public class ReplacementServer {
    private static ReplacementServer shared;
    private final Backend backend = new Backend();
    private volatile boolean running;
    private ServerSocket front;
    private HttpServer http;
    private Ws ws;
    private ExecutorService pool;

    /** One instance per JVM is enough; tests and main() share it. */
    public static synchronized ReplacementServer shared() {
        if (shared == null) shared = new ReplacementServer();
        return shared;
    }

    public static void main(String[] args) throws Exception {
        shared().start();
        System.out.println("replacement server listening on port " + shared().port());
        Thread.currentThread().join();
    }

    /** Starts the three listeners; a second call on a running server does nothing. */
    public synchronized ReplacementServer start() {
        if (running) return this;
        try {
            InetAddress lo = InetAddress.getLoopbackAddress();
            pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "replacement-server"); t.setDaemon(true); return t; });
            http = HttpServer.create(new InetSocketAddress(lo, 0), 50);
            http.createContext("/", this::serve);
            http.setExecutor(pool);
            http.start();
            ws = new Ws(new InetSocketAddress(lo, 0));
            ws.start();
            if (!ws.started.await(10, TimeUnit.SECONDS)) throw new IOException("websocket server did not start");
            front = new ServerSocket();
            front.setReuseAddress(true);
            front.bind(new InetSocketAddress(lo, Integer.getInteger("server.port", 80)), 50);
            running = true;
            pool.execute(this::acceptLoop);
        } catch (Exception e) {
            stop();
            throw new IllegalStateException("replacement server failed to start: " + e, e);
        }
        return this;
    }

    public synchronized void stop() {
        running = false;
        try { if (front != null) front.close(); } catch (IOException ignored) { }
        if (http != null) http.stop(0);
        try { if (ws != null) ws.stop(500); } catch (Exception ignored) { }
        if (pool != null) pool.shutdownNow();
        front = null; http = null; ws = null; pool = null;
    }

    public boolean isRunning() { return running; }
    public int port() { return front == null ? -1 : front.getLocalPort(); }
    /** The state (members, orders, ...) and the driver-side calls, for tests. */
    public Backend state() { return backend; }
    /** Back to the seed state (drops every login, order and money move). */
    public ReplacementServer reset() { backend.reset(); return this; }

    // ---- front: read the head, then pipe the connection to the HTTP or the websocket server ----
    private void acceptLoop() {
        ServerSocket s = front;
        while (running && s != null && !s.isClosed()) {
            try {
                Socket c = s.accept();
                pool.execute(() -> relay(c));
            } catch (Exception e) {
                if (!running) return;
            }
        }
    }

    private void relay(Socket client) {
        try (Socket c = client) {
            InputStream in = new BufferedInputStream(c.getInputStream());
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            int b, tail = 0;
            while (tail != 0x0d0a0d0a && head.size() < 65536 && (b = in.read()) >= 0) {
                head.write(b);
                tail = (tail << 8) | b;
            }
            if (head.size() == 0) return;
            boolean upgrade = head.toString("ISO-8859-1").toLowerCase(Locale.ROOT).matches("(?s).*\r\nupgrade:\\s*websocket.*");
            int port = upgrade ? ws.getPort() : http.getAddress().getPort();
            try (Socket back = new Socket(InetAddress.getLoopbackAddress(), port)) {
                OutputStream out = back.getOutputStream();
                out.write(head.toByteArray());
                out.flush();
                Future<?> down = pool.submit(() -> pipe(back, c));
                pipe2(in, back);
                try { down.get(); } catch (Exception ignored) { }
            }
        } catch (IOException ignored) {
        }
    }

    private static void pipe(Socket from, Socket to) {
        try { pipe2(from.getInputStream(), to); } catch (IOException ignored) { }
    }

    private static void pipe2(InputStream in, Socket to) {
        byte[] buf = new byte[16384];
        try {
            OutputStream out = to.getOutputStream();
            for (int n; (n = in.read(buf)) >= 0; ) { out.write(buf, 0, n); out.flush(); }
        } catch (IOException ignored) {
        } finally {
            try { to.shutdownOutput(); } catch (IOException ignored) { }
        }
    }

    // ---- HTTP: every host by path ----
    private void serve(HttpExchange ex) {
        try {
            Backend.Req r = new Backend.Req();
            r.path = ex.getRequestURI().getPath();
            r.host = String.valueOf(ex.getRequestHeaders().getFirst("Host"));
            r.token = ex.getRequestHeaders().getFirst("token");
            r.secret = ex.getRequestHeaders().getFirst("secret");
            if (r.secret == null) r.secret = ex.getRequestHeaders().getFirst("sercet");
            form(ex.getRequestURI().getRawQuery(), r.p);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.toLowerCase(Locale.ROOT).startsWith("multipart/")) multipart(body, type, r);
            else if (type.toLowerCase(Locale.ROOT).contains("json") || (body.length > 0 && body[0] == '{')) {
                com.alibaba.fastjson.JSONObject j = com.alibaba.fastjson.JSON.parseObject(new String(body, StandardCharsets.UTF_8));
                for (String k : j.keySet()) r.p.put(k, j.getString(k));
            } else form(new String(body, StandardCharsets.UTF_8), r.p);
            Backend.Reply reply = backend.handle(r);
            if (Boolean.getBoolean("server.verbose"))
                System.err.println("[server] " + ex.getRequestMethod() + " " + r.host + r.path + " " + r.p + " -> " + reply.code + " " + reply.text());
            ex.getResponseHeaders().set("Content-Type", reply.type);
            ex.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
            ex.getResponseBody().write(reply.body);
        } catch (Throwable t) {
            t.printStackTrace();
            try { ex.sendResponseHeaders(500, -1); } catch (IOException ignored) { }
        } finally {
            ex.close();
        }
    }

    static void form(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String kv : raw.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
            try {
                into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (Exception e) {
                into.put(k, v);
            }
        }
    }

    /** Minimal multipart/form-data: text fields go to p, file parts to files (with their names). */
    static void multipart(byte[] body, String type, Backend.Req r) {
        int bi = type.toLowerCase(Locale.ROOT).indexOf("boundary=");
        if (bi < 0) return;
        String boundary = type.substring(bi + 9).split(";")[0].trim().replace("\"", "");
        byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, sep, 0);
        while (pos >= 0) {
            int start = pos + sep.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int next = indexOf(body, sep, start);
            if (next < 0) break;
            int hEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (hEnd > 0 && hEnd < next) {
                String headers = new String(body, start, hEnd - start, StandardCharsets.UTF_8);
                int dataEnd = next - 2 >= hEnd + 4 ? next - 2 : hEnd + 4;
                byte[] data = Arrays.copyOfRange(body, hEnd + 4, dataEnd);
                String name = attr(headers, "name"), file = attr(headers, "filename");
                if (name != null) {
                    if (file != null) { r.files.put(name, data); r.fileNames.put(name, file); }
                    else r.p.put(name, new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String attr(String headers, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- websocket: the push channel of one member ----
    private final class Ws extends WebSocketServer {
        final CountDownLatch started = new CountDownLatch(1);

        Ws(InetSocketAddress a) {
            super(a);
            setReuseAddr(true);
            setDaemon(true);
            setConnectionLostTimeout(0);
        }

        @Override public void onOpen(WebSocket conn, ClientHandshake hs) { backend.wsOpen(conn, hs.getResourceDescriptor()); }
        @Override public void onClose(WebSocket conn, int code, String reason, boolean remote) { backend.wsClose(conn); }
        @Override public void onMessage(WebSocket conn, String message) { backend.wsMessage(conn, message); }
        @Override public void onError(WebSocket conn, Exception ex) { }
        @Override public void onStart() { started.countDown(); }
    }
}
