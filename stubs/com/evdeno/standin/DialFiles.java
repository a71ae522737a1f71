/*
 * The vendor server stand-in's dial answers (Constants.USER_DIAL_PUSH and the dial files): the
 * dial list page, built from the dial files it holds (stubs/data/dials: name.bin with its preview
 * name.png), whose entries call the app's Android.JSTest(bin, img, size, count) bridge, and the
 * files themselves. count is how often a dial has been downloaded. Add with addTo(server).
 */
package com.evdeno.standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class DialFiles {
    public static final String LIST = "/api/dialpush/0.1/brlt/dat/list/xml";
    public static final String FILES = "/dial/";

    private final File dir;
    private final Map<String, Integer> downloads = new HashMap<>();

    public DialFiles(File dir) {
        this.dir = dir;
    }

    public static VendorServer addTo(VendorServer server) {
        return new DialFiles(new File("stubs/data/dials")).register(server);
    }

    public VendorServer register(VendorServer server) {
        return server.handle(LIST, this::list).handle(FILES, this::file);
    }

    private void list(HttpExchange ex) throws IOException {
        if (!"TypeList".equals(VendorServer.params(ex).get("OpName"))) {
            VendorServer.reply(ex, 400, "text/plain", "OpName".getBytes());
            return;
        }
        StringBuilder page = new StringBuilder("<html><body>\n");
        String[] bins = dir.list((d, n) -> n.endsWith(".bin"));
        Arrays.sort(bins);
        for (String bin : bins) {
            String name = bin.substring(0, bin.length() - 4);
            long size = new File(dir, bin).length();
            int count;
            synchronized (downloads) {
                count = downloads.getOrDefault(bin, 0);
            }
            page.append("<div onclick=\"window.Android.JSTest('").append(FILES).append(bin).append("','")
                    .append(FILES).append(name).append(".png','").append(size).append("','").append(count)
                    .append("')\"><img src=\"").append(FILES).append(name).append(".png\"><p>").append(name)
                    .append("</p></div>\n");
        }
        VendorServer.reply(ex, 200, "text/html; charset=utf-8", page.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
    }

    private void file(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring(FILES.length());
        File f = new File(dir, name);
        if (name.contains("/") || !f.isFile()) {
            VendorServer.reply(ex, 404, "text/plain", new byte[0]);
            return;
        }
        if (name.endsWith(".bin")) {
            synchronized (downloads) {
                downloads.merge(name, 1, Integer::sum);
            }
        }
        VendorServer.reply(ex, 200, name.endsWith(".png") ? "image/png" : "application/octet-stream", Files.readAllBytes(f.toPath()));
    }
}
