/*
 * Stand-in for the vendor server's firmware update answers (Constants.USER_OTA and the firmware
 * download), which can't be had: added to a VendorServer, it answers the OTA query from the firmware
 * files it holds (stubs/data/ota/<type code>_<software version>.hex unless another folder is given):
 * a file for the watch's type code with a newer version than the watch's is an update, then served.
 */
package com.evdeno.standin;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

public class OtaFirmware {
    public static final String QUERY = "/api/ota/0.1/brlt/inf.new";
    public static final String FILES = "/ota/fw/";

    public static VendorServer addTo(VendorServer server) {
        return addTo(server, new File("stubs/data/ota"));
    }

    public static VendorServer addTo(VendorServer server, final File dir) {
        server.handle(QUERY, ex -> {
            Map<String, String> p = VendorServer.params(ex);
            String type = p.get("devtype"), sver = p.get("sver");
            File best = null;
            int bestVer = sver == null || sver.isEmpty() ? -1 : Integer.parseInt(sver, 16);
            File[] files = dir.listFiles();
            for (File f : files == null ? new File[0] : files) {
                String[] n = f.getName().replace(".hex", "").split("_");
                if (n.length == 2 && n[0].equalsIgnoreCase(type) && Integer.parseInt(n[1], 16) > bestVer) {
                    best = f;
                    bestVer = Integer.parseInt(n[1], 16);
                }
            }
            if (best == null) {
                VendorServer.reply(ex, "{\"code\":0,\"msg\":\"latest\",\"data\":null}");
                return;
            }
            String url = "http://" + ex.getRequestHeaders().getFirst("Host") + FILES + best.getName();
            VendorServer.reply(ex, "{\"code\":200,\"msg\":\"ok\",\"data\":{\"url\":\"" + url + "\",\"version\":\""
                    + String.format("%04X", bestVer) + "\",\"desc\":\"Firmware " + String.format("%04X", bestVer)
                    + "\",\"size\":\"" + best.length() + "\"}}");
        });
        server.handle(FILES, ex -> {
            File f = new File(dir, ex.getRequestURI().getPath().substring(FILES.length()));
            if (!f.isFile()) {
                VendorServer.reply(ex, 404, "text/plain", new byte[0]);
                return;
            }
            VendorServer.reply(ex, 200, "application/octet-stream", Files.readAllBytes(f.toPath()));
        });
        return server;
    }
}
