/*
 * Stand-in for the watch vendor's app server (Constants.EXTRANET), which can't be had: a small
 * loopback HTTP server that tests and the start command start. Each adds its answers with
 * handle(path, handler). start() points the app at it through the "smart.extranet" setting.
 */
package com.evdeno.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class VendorServer {
    public static final String PROPERTY = "smart.extranet";

    protected final String property;
    protected HttpServer server;
    private final Map<String, HttpHandler> handlers = new HashMap<>();

    public VendorServer() {
        this(PROPERTY);
    }

    protected VendorServer(String property) {
        this.property = property;
    }

    /** Answers requests whose path starts with path; call before or after start(). */
    public VendorServer handle(String path, HttpHandler handler) {
        handlers.put(path, handler);
        if (server != null) server.createContext(path, handler);
        return this;
    }

    /**
     * Starts on 127.0.0.1 and sets the setting to its base URL. Constants builds its URLs once, so a
     * later server in the same process takes the port the setting already names.
     */
    public String start() throws IOException {
        int port = 0;
        String set = System.getProperty(property);
        if (set != null && set.startsWith("http://127.0.0.1:")) {
            port = Integer.parseInt(set.substring("http://127.0.0.1:".length()));
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        for (Map.Entry<String, HttpHandler> e : handlers.entrySet()) {
            server.createContext(e.getKey(), e.getValue());
        }
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty(property, url);
        return url;
    }

    public void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    /** The query and, for a form POST, the body's fields. */
    public static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> map = new HashMap<>();
        URI uri = ex.getRequestURI();
        parse(uri.getRawQuery(), map);
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
        parse(body.toString("UTF-8"), map);
        return map;
    }

    private static void parse(String s, Map<String, String> map) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i);
            String v = i < 0 ? "" : kv.substring(i + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    public static void reply(HttpExchange ex, int code, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    public static void reply(HttpExchange ex, String json) throws IOException {
        reply(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }
}
