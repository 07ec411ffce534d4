/**
 * Stand-in for the app's own backend (the server behind MyApi and the avatar upload), which cannot be had.
 * A JDK HttpServer on 127.0.0.1 that serves every path of net/MyApi.java and POST /file/upload with the
 * JSON shapes of the app's beans. State (users, SMS codes, issued randoms, check records, uploads) lives in
 * memory; customer switch, latest version, notices and the known tags come from server-data.json (class path),
 * where "{base}" stands for this server's base URL. SMS codes are printed as "[SMS] phone: code".
 * Run: java -cp <test classes>:gson.jar com.bratadex.fwsy_common.server.BackendServer [port, default 8084]
 * In a JVM of your own: BackendServer.start(0).baseUrl().
 */
package com.bratadex.fwsy_common.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class BackendServer {

    static class User {
        long id;
        String phone, pwd, nickName, avatar, openId;
    }

    private final HttpServer server;
    private final JsonObject data;
    private final long customerId;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom rnd = new SecureRandom();
    private final Map<Long, User> users = new LinkedHashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Set<String> randoms = new HashSet<>();
    private final Map<String, List<Map<String, Object>>> records = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private long nextId = 10001;

    private BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        String text = new String(read(BackendServer.class.getResourceAsStream("/server-data.json")), StandardCharsets.UTF_8);
        data = JsonParser.parseString(text.replace("{base}", baseUrl())).getAsJsonObject();
        customerId = data.get("customerId").getAsLong();
        server.createContext("/", ex -> {
            try {
                handle(ex);
            } catch (Exception e) {
                e.printStackTrace();
                send(ex, 500, "application/json; charset=utf-8", json(m("code", 500, "msg", "服务器错误")));
            } finally {
                ex.close();
            }
        });
        server.start();
    }

    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public static void main(String[] args) {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8084);
        System.out.println("Backend stand-in at " + s.baseUrl());
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
    }

    /** The last SMS code sent to that number, or null. */
    public synchronized String smsCode(String phone) {
        return codes.get(phone);
    }

    /** The tag's token for a random: the first 8 bytes of HMAC-SHA256(key, first 4 bytes of random). */
    public static byte[] token(byte[] key, byte[] random) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            mac.update(random, 0, 4);
            byte[] out = new byte[8];
            System.arraycopy(mac.doFinal(), 0, out, 0, 8);
            return out;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod(), path = ex.getRequestURI().getPath();
        byte[] body = read(ex.getRequestBody());
        if (method.equals("GET") && path.startsWith("/files/")) {
            String name = path.substring(7);
            byte[] file = uploads.get(name);
            if (file == null && !name.isEmpty() && !name.contains("/")) {
                InputStream in = BackendServer.class.getResourceAsStream("/files/" + name);
                if (in != null) file = read(in);
            }
            if (file == null) {
                notFound(ex);
            } else {
                send(ex, 200, type(name), file);
            }
            return;
        }
        Map<String, String> p = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        if (ct != null && ct.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(body, StandardCharsets.UTF_8), p);
        }
        Object reply;
        switch (method + " " + path) {
            case "GET /app/sendSMS": reply = sendSMS(p.get("accountNumber")); break;
            case "POST /app/register": reply = register(p); break;
            case "POST /app/login": reply = login(p); break;
            case "POST /app/thirdPartyCheck":
                reply = byOpenId(p.get("openId")) != null ? m("code", 200, "msg", "已注册") : m("code", 500, "msg", "未注册");
                break;
            case "POST /app/updatePassword": reply = updatePassword(p); break;
            case "GET /app/bindPhone": reply = bindPhone(p); break;
            case "GET /app/bindThirdParty": reply = bindThirdParty(p); break;
            case "GET /app/getInfo": reply = getInfo(p); break;
            case "PUT /app": reply = updateUser(gson.fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class)); break;
            case "GET /app/cancelAccount":
                reply = users.remove(num(p.get("id"))) != null ? m("code", 200, "msg", "注销成功") : m("code", 500, "msg", "用户不存在");
                break;
            case "GET /app/getLoginSwitch":
                reply = customer(p) ? m("code", 200, "msg", data.get("loginSwitch").getAsString()) : noCustomer();
                break;
            case "GET /app/updateVersion": reply = updateVersion(p); break;
            case "GET /app/getNotice":
            case "GET /app/selectNoticeList":
                reply = customer(p) ? m("code", 200, "msg", "查询成功", "data", data.get("notices")) : noCustomer();
                break;
            case "GET /app/getRandom":
            case "GET /app/getJMRandom":
                String r = String.format("%08X", rnd.nextInt());
                randoms.add(r);
                reply = m("code", 200, "msg", "操作成功", "data", r);
                break;
            case "GET /app/verity":
            case "GET /app/verityDenseTube": reply = verity(p); break;
            case "GET /app/securityInfo": reply = securityInfo(p.get("uid")); break;
            case "POST /file/upload": reply = upload(body); break;
            default:
                notFound(ex);
                return;
        }
        send(ex, 200, "application/json; charset=utf-8", json(reply));
    }

    private Object sendSMS(String phone) {
        if (phone == null || !phone.matches("\\d{11}")) return m("code", 500, "msg", "手机号码格式不正确");
        String code = String.format("%06d", rnd.nextInt(1000000));
        codes.put(phone, code);
        System.out.println("[SMS] " + phone + ": " + code);
        return m("code", 200, "msg", "发送成功");
    }

    private Object register(Map<String, String> p) {
        String openId = p.get("openId");
        boolean phone = "phone".equals(p.get("openSrc"));
        if (phone && !codeOk(openId, p.get("code"))) return result(false, 102, "验证码错误", null);
        if (openId == null || openId.isEmpty() || (phone ? byPhone(openId) : byOpenId(openId)) != null) {
            return result(false, 0, phone ? "该手机号已注册" : "该微信已注册", null);
        }
        User u = new User();
        u.id = nextId++;
        u.avatar = "";
        if (phone) {
            u.phone = openId;
            u.pwd = p.get("password");
        } else {
            u.openId = openId;
            u.nickName = p.get("nickName");
            u.avatar = p.containsKey("headImg") ? p.get("headImg") : "";
        }
        users.put(u.id, u);
        return result(true, 0, "注册成功", u);
    }

    private Object login(Map<String, String> p) {
        String type = String.valueOf(p.get("loginType"));
        if (!type.matches("[012]")) return m("code", 500, "msg", "登录方式错误");
        User u = type.equals("2") ? byOpenId(p.get("openId")) : byPhone(p.get("accountNumber"));
        if (u == null) return result(false, 99, "账号不存在", null);
        if (type.equals("1") && !codeOk(u.phone, p.get("code"))) return result(false, 102, "验证码错误", null);
        if (type.equals("0")) {
            String pwd = String.valueOf(p.get("pwd"));
            if (u.pwd == null || u.pwd.isEmpty()) return result(false, 101, "该账号未设置密码", null);
            if (!pwd.equalsIgnoreCase(u.pwd)) return result(false, 100, "密码错误", null);
        }
        return result(true, 0, "登录成功", u);
    }

    private Object updatePassword(Map<String, String> p) {
        String phone = p.get("accountNumber");
        User u = byPhone(phone);
        if (u == null) return m("code", 500, "msg", "账号不存在");
        if (!codeOk(phone, p.get("code"))) return m("code", 500, "msg", "验证码错误");
        u.pwd = p.get("pwd");
        return m("code", 200, "msg", "修改成功");
    }

    private Object bindPhone(Map<String, String> p) {
        String phone = p.get("accountNumber");
        User u = users.get(num(p.get("id"))), other = byPhone(phone);
        String src = u == null ? "用户不存在" : !codeOk(phone, p.get("code")) ? "验证码错误"
                : other != null && other != u ? "该手机号已被绑定" : null;
        if (src == null) u.phone = phone;
        return m("code", 200, "msg", "操作成功", "data", m("result", src == null, "src", src == null ? "绑定成功" : src));
    }

    private Object bindThirdParty(Map<String, String> p) {
        String openId = p.get("openId");
        User u = users.get(num(p.get("customerId"))), other = byOpenId(openId);
        String src = u == null ? "用户不存在" : !"WeChat".equals(p.get("openSrc")) || openId == null || openId.isEmpty() ? "参数错误"
                : other != null && other != u ? "该微信已绑定其他账号" : null;
        if (src == null) u.openId = openId;
        return m("code", 200, "msg", "操作成功", "data", m("result", src == null, "src", src == null ? "绑定成功" : src));
    }

    private Object getInfo(Map<String, String> p) {
        User u = users.get(num(p.get("id")));
        if (u == null) return m("code", 500, "msg", "用户不存在");
        return m("code", 200, "msg", "查询成功", "data", m("id", String.valueOf(u.id), "avatar", u.avatar,
                "nickName", u.nickName, "loginName", u.phone == null ? "" : u.phone, "tappOtherUser", u.openId == null ? "" : u.openId));
    }

    private Object updateUser(JsonObject b) {
        User u = b == null || !b.has("id") ? null : users.get(b.get("id").getAsLong());
        if (u == null) return m("code", 500, "msg", "用户不存在");
        if (b.has("avatar") && !b.get("avatar").isJsonNull()) u.avatar = b.get("avatar").getAsString();
        if (b.has("nickName") && !b.get("nickName").isJsonNull()) u.nickName = b.get("nickName").getAsString();
        return m("code", 200, "msg", "修改成功");
    }

    private Object updateVersion(Map<String, String> p) {
        if (!customer(p)) return noCustomer();
        JsonObject v = data.getAsJsonObject("version");
        int latest = v.get("version").getAsInt();
        if ((int) num(p.get("version")) >= latest) return m("code", 200, "msg", "已是最新版本", "data", m("result", true));
        return m("code", 200, "msg", "有新版本", "data", m("result", false, "version", String.valueOf(latest),
                "versionName", v.get("versionName"), "remark", v.get("remark"), "path", v.get("path")));
    }

    private Object verity(Map<String, String> p) {
        String random = String.valueOf(p.get("random")).toUpperCase(), tid = String.valueOf(p.get("tid")).toUpperCase();
        JsonObject tag = null;
        for (JsonElement t : data.getAsJsonArray("tags")) {
            if (t.getAsJsonObject().get("tid").getAsString().equalsIgnoreCase(tid)) tag = t.getAsJsonObject();
        }
        int code = !randoms.remove(random) ? 108 : tag == null ? 100
                : !hex(token(unhex(tag.get("key").getAsString()), unhex(random))).equalsIgnoreCase(String.valueOf(p.get("token"))) ? 101 : 200;
        if (code != 200) return m("code", 200, "msg", "操作成功", "data", m("code", code, "result", "false", "tid", tid));
        JsonObject page = tag.getAsJsonObject("page").deepCopy();
        List<Map<String, Object>> list = records.computeIfAbsent(tid, k -> new ArrayList<>());
        list.add(0, m("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), "address", p.get("address"),
                "productName", page.getAsJsonObject("product").get("name").getAsString(), "type", p.containsKey("type") ? p.get("type") : "0"));
        page.addProperty("securityNum", list.size());
        return m("code", 200, "msg", "操作成功", "data", m("code", 200, "result", "true", "tid", tid, "data", page));
    }

    private Object securityInfo(String uid) {
        List<Map<String, Object>> list = records.get(String.valueOf(uid).toUpperCase());
        if (list == null) list = new ArrayList<>();
        return m("code", 200, "msg", "查询成功", "total", list.size(), "rows", list);
    }

    private Object upload(byte[] body) {
        // the body starts with the boundary line; the "file" part's bytes run up to the next boundary line
        int eol = indexOf(body, "\r\n".getBytes(), 0);
        if (eol > 0) {
            byte[] delim = ("\r\n" + new String(body, 0, eol, StandardCharsets.ISO_8859_1)).getBytes(StandardCharsets.ISO_8859_1);
            int at = eol, head, end;
            while ((head = indexOf(body, "\r\n\r\n".getBytes(), at)) >= 0 && (end = indexOf(body, delim, head + 4)) >= 0) {
                if (new String(body, at, head - at, StandardCharsets.UTF_8).contains("name=\"file\"")) {
                    String name = "up" + (uploads.size() + 1) + ".jpeg";
                    byte[] file = new byte[end - head - 4];
                    System.arraycopy(body, head + 4, file, 0, file.length);
                    uploads.put(name, file);
                    return m("code", 200, "msg", "上传成功", "data", m("url", baseUrl() + "/files/" + name));
                }
                at = end + delim.length;
            }
        }
        return m("code", 500, "msg", "没有文件");
    }

    private Object result(boolean ok, int type, String msg, User u) {
        Map<String, Object> r = m("result", ok, "type", type, "msg", msg);
        if (u != null) r.put("data", m("id", String.valueOf(u.id), "avatar", u.avatar));
        return m("code", 200, "msg", msg, "data", r);
    }

    private boolean codeOk(String phone, String code) {
        return phone != null && code != null && code.equals(codes.get(phone));
    }

    private boolean customer(Map<String, String> p) {
        return num(p.get("customerId")) == customerId;
    }

    private Object noCustomer() {
        return m("code", 500, "msg", "客户不存在");
    }

    private User byPhone(String phone) {
        for (User u : users.values()) if (phone != null && phone.equals(u.phone)) return u;
        return null;
    }

    private User byOpenId(String openId) {
        for (User u : users.values()) if (openId != null && openId.equals(u.openId)) return u;
        return null;
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    private byte[] json(Object o) {
        return gson.toJson(o).getBytes(StandardCharsets.UTF_8);
    }

    private void notFound(HttpExchange ex) throws IOException {
        send(ex, 404, "application/json; charset=utf-8", json(m("code", 404, "msg", "Not Found")));
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
    }

    private static String type(String name) {
        return name.endsWith(".png") ? "image/png" : name.endsWith(".jpeg") ? "image/jpeg" : name.endsWith(".mp4") ? "video/mp4"
                : name.endsWith(".html") ? "text/html; charset=utf-8" : name.endsWith(".apk") ? "application/vnd.android.package-archive"
                : "application/octet-stream";
    }

    static void parse(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int eq = kv.indexOf('=');
            String k = eq < 0 ? kv : kv.substring(0, eq), v = eq < 0 ? "" : kv.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static long num(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        in.close();
        return out.toByteArray();
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02X", x));
        return sb.toString();
    }

    static byte[] unhex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        return b;
    }
}
