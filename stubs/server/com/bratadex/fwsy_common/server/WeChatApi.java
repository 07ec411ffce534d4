/**
 * Stand-in for WeChat's sign-in API (WeChat is a sign-in service and is not rebuilt), kept apart from the app's
 * backend: a JDK HttpServer of its own on 127.0.0.1, state in memory. GET /sns/oauth2/access_token takes a code
 * that WeChat issued and that is not used yet (a code works once) and gives an access token and the user's openid;
 * GET /sns/userinfo gives that WeChat user's profile for a token issued for that openid; /sns/head/ serves the
 * users' head images. issueCode is what the WeChat app asks WeChat's servers for when its user allows a sign-in
 * (see stubs/host WeChatApp). The app is pointed at it with the system property app.wechatApiUrl.
 */
package com.bratadex.fwsy_common.server;

import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

public class WeChatApi {
    private static final String JSON = "application/json; charset=utf-8";
    private final HttpServer server;
    private final SecureRandom rnd = new SecureRandom();
    private final Map<String, String> openIds = new HashMap<>(); // nickname -> openid
    private final Map<String, String> codes = new HashMap<>(); // code -> openid, until used
    private final Map<String, String> tokens = new HashMap<>(); // access token -> openid

    private WeChatApi() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/sns/", ex -> {
            try {
                handle(ex);
            } finally {
                ex.close();
            }
        });
        server.start();
    }

    public static WeChatApi start() {
        try {
            return new WeChatApi();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** A fresh sign-in code for the WeChat user with that nickname (its openid stays the same). */
    public synchronized String issueCode(String nickname) {
        String openId = openIds.computeIfAbsent(nickname, k -> "o" + random(14));
        String code = random(16);
        codes.put(code, openId);
        return code;
    }

    private String random(int bytes) {
        byte[] b = new byte[bytes];
        rnd.nextBytes(b);
        return BackendServer.hex(b).toLowerCase();
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> p = new HashMap<>();
        BackendServer.parse(ex.getRequestURI().getRawQuery(), p);
        Object reply;
        if (path.equals("/sns/oauth2/access_token")) {
            String openId = codes.remove(String.valueOf(p.get("code")));
            if (openId == null) {
                reply = BackendServer.m("errcode", 40029, "errmsg", "invalid code");
            } else {
                String token = random(16);
                tokens.put(token, openId);
                reply = BackendServer.m("access_token", token, "expires_in", 7200, "refresh_token", random(16),
                        "openid", openId, "scope", "snsapi_userinfo");
            }
        } else if (path.equals("/sns/userinfo")) {
            String openId = p.get("openid");
            if (openId == null || !openId.equals(tokens.get(p.get("access_token")))) {
                reply = BackendServer.m("errcode", 40001, "errmsg", "invalid credential, access_token is invalid");
            } else {
                reply = BackendServer.m("openid", openId, "nickname", nickname(openId), "sex", 0,
                        "headimgurl", baseUrl() + "/sns/head/" + openId + ".png", "privilege", new String[0]);
            }
        } else if (path.startsWith("/sns/head/") && openIds.containsValue(path.substring(10).replace(".png", ""))) {
            BufferedImage head = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB); // one colour per user
            Color c = new Color(path.hashCode() | 0x404040);
            for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) head.setRGB(x, y, c.getRGB());
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(head, "png", png);
            BackendServer.send(ex, 200, "image/png", png.toByteArray());
            return;
        } else {
            BackendServer.send(ex, 404, JSON, "{\"errcode\":404,\"errmsg\":\"not found\"}".getBytes());
            return;
        }
        BackendServer.send(ex, 200, JSON, new GsonBuilder().disableHtmlEscaping().create().toJson(reply).getBytes("UTF-8"));
    }

    private String nickname(String openId) {
        for (Map.Entry<String, String> e : openIds.entrySet()) if (e.getValue().equals(openId)) return e.getKey();
        return null;
    }
}
