/*
 * Stand-in for the vendor server's sign-in and user-information answers (Constants.USER_LOGIN*,
 * USER_REGISTER*, USER_INFO), added to the VendorServer stand-in with addTo(server). A plain
 * sign-in: a request whose fields are all filled is answered with st=ok and the fields the app
 * reads (inf, UserId, key, expires); a request with an empty field gets st=err with the reason.
 * The user information it answers is what a run puts on it with setUserInfo.
 */
package com.evdeno.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class SignInHandlers {
    private static final String AUTH = "/api/app/0.1/auth/";
    /** How long a verification code holds, in milliseconds as the app counts it down. */
    public static final String CODE_EXPIRES = "60000";

    private final Map<String, Map<String, String>> userInfo = new HashMap<>();
    /** Each request that reached these answers: its path, then its fields. */
    public final List<Map<String, String>> requests = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    public static SignInHandlers addTo(VendorServer server) {
        SignInHandlers h = new SignInHandlers();
        server.handle(AUTH + "vfcode.login", h.answer("vfcode", false, "PhNum"));
        server.handle(AUTH + "do.vfcode.login", h.answer("login", true, "PhNum", "VFCode"));
        server.handle(AUTH + "login", h.answer("login", true, "PhNum", "PWCode"));
        server.handle(AUTH + "bg_login", h.answer("login", true, "UserID", "key"));
        server.handle(AUTH + "vfcode.reg", h.answer("vfcode", false, "PhNum"));
        server.handle(AUTH + "do.vfcode.reg", h.answer("reg", true, "PhNum", "VFCode", "PWCode"));
        server.handle(AUTH + "reg", h.answer("reg", true, "PhNum", "PWCode"));
        server.handle(AUTH + "usrinf", h.answer("usrinf", false, "UserID", "key"));
        return h;
    }

    /** The UserId this stand-in gives the account or phone number. */
    public static String userIdOf(String phNum) {
        return "U" + Integer.toHexString(phNum.hashCode());
    }

    /** What the user-information answer holds for a user: UName, Gender, Height, Weight, Birthday. */
    public void setUserInfo(String userId, Map<String, String> info) {
        userInfo.put(userId, new HashMap<>(info));
    }

    private HttpHandler answer(final String inf, final boolean signsIn, final String... fields) {
        return new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                Map<String, String> params = VendorServer.params(ex);
                Map<String, String> seen = new HashMap<>(params);
                seen.put("path", ex.getRequestURI().getPath());
                requests.add(seen);
                JSONObject json = new JSONObject();
                try {
                    for (String f : fields) {
                        String v = params.get(f);
                        if (v == null || v.isEmpty()) {
                            json.put("st", "err").put("inf", f + " is empty");
                            VendorServer.reply(ex, json.toString());
                            return;
                        }
                    }
                    json.put("st", "ok").put("inf", inf);
                    if (inf.equals("vfcode")) {
                        json.put("expires", CODE_EXPIRES);
                    }
                    if (signsIn) {
                        String id = params.containsKey("UserID") ? params.get("UserID") : userIdOf(params.get("PhNum"));
                        json.put("UserId", id).put("key", UUID.randomUUID().toString());
                    }
                    if (inf.equals("usrinf") && userInfo.containsKey(params.get("UserID"))) {
                        for (Map.Entry<String, String> e : userInfo.get(params.get("UserID")).entrySet()) {
                            json.put(e.getKey(), e.getValue());
                        }
                    }
                } catch (org.json.JSONException e) {
                    throw new IOException(e);
                }
                VendorServer.reply(ex, json.toString());
            }
        };
    }
}
