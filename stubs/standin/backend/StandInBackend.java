package standin.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Stand-in for the app's backend (https://screen.example and https://api.service.example): a small
 * HTTP server on a loopback port that keeps users, sessions, verify codes, feedback and orders in
 * memory. Prices, pay ways, ad slots and the config come from backend.json beside this file.
 * SMS, WeChat/QQ sign-in and billing are stand-ins: verify codes are printed on stdout, every
 * order stays unpaid unless a test calls {@link #markPaid(String)}, and no VIP time is given away.
 */
public class StandInBackend {
    /** The code answered when a request that needs a user carries no known session. */
    public static final int LOGIN_EXPIRED = 1001;
    private static final List<String> API_HOSTS = List.of("screen.example", "api.service.example");
    private static final String BASE = "http://screen.example";
    private static final Set<String> USER_PATHS = Set.of("/api/user/logout", "/api/user/updateInfo",
            "/api/user/updateAvatar", "/api/user/feedback", "/api/pay/createOrder", "/api/pay/queryOrder");

    private final JSONObject data;
    private final HttpServer server;
    private final Random random = new Random();
    private final Map<String, User> users = new HashMap<>();        // login key -> user
    private final Map<String, User> sessions = new HashMap<>();     // sessionid -> user
    private final Map<String, String> codes = new HashMap<>();      // mobile -> last verify code
    private final Map<String, Order> orders = new HashMap<>();      // orderNo -> order
    private final Map<String, byte[]> files = new HashMap<>();      // served path -> bytes
    private final List<Map<String, String>> feedback = new ArrayList<>();
    private int counter;

    private static class User {
        String key, mobile = "", nickName, intro = "", avatar = "", vipTime = "";
    }

    private static class Order {
        String orderNo;
        User user;
        JSONObject price;
        int orderStatus; // 0 unpaid, 1 paid
    }

    public StandInBackend() throws IOException {
        try (InputStream in = StandInBackend.class.getResourceAsStream("backend.json")) {
            if (in == null) throw new IOException("backend.json is not on the class path");
            data = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
    }

    /** Starts a server on a free loopback port. */
    public static StandInBackend start() throws IOException {
        StandInBackend backend = new StandInBackend();
        backend.server.start();
        System.out.println("[backend] listening on 127.0.0.1:" + backend.port());
        return backend;
    }

    /** Starts a server and points the app's OkHttpUtils at it. */
    public static StandInBackend startAndRoute() throws IOException {
        StandInBackend backend = start();
        OkHttpUtils.initClient(backend.client());
        return backend;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** A client that sends both API hosts, http or https, to this server as plain http. */
    public OkHttpClient client() {
        return new OkHttpClient.Builder().addInterceptor(chain -> {
            Request request = chain.request();
            HttpUrl url = request.url();
            if (API_HOSTS.contains(url.host())) {
                url = url.newBuilder().scheme("http").host("127.0.0.1").port(port()).build();
                request = request.newBuilder().url(url).build();
            }
            return chain.proceed(request);
        }).build();
    }

    // ---- hooks for a test's own calls ----

    public synchronized String lastCodeFor(String mobile) {
        return codes.get(mobile);
    }

    public synchronized List<Map<String, String>> feedback() {
        return new ArrayList<>(feedback);
    }

    /** Makes getConfig answer an update (backend.json has none): version, desc, url. */
    public synchronized void offerUpdate(String version, String desc, String url) {
        JSONObject update = new JSONObject();
        update.put("version", version);
        update.put("desc", desc);
        update.put("url", url);
        data.getJSONObject("config").put("appUpdateInfo", update);
    }

    /** Marks an order paid and extends its user's VIP time by the bought number of months. */
    public synchronized void markPaid(String orderNo) {
        Order order = orders.get(orderNo);
        if (order == null || order.orderStatus == 1) return;
        order.orderStatus = 1;
        LocalDate from = vipIsValid(order.user) == 1 ? LocalDate.parse(order.user.vipTime) : LocalDate.now();
        order.user.vipTime = from.plusMonths(order.price.getIntValue("quantity")).toString();
    }

    private String ownBase() {
        return "http://" + server.getAddress().getHostString() + ":" + port();
    }

    /** An uploaded file, or one of the data files in files/ beside this class (the ad images). */
    private byte[] file(String path) throws IOException {
        if (files.containsKey(path)) return files.get(path);
        try (InputStream in = StandInBackend.class.getResourceAsStream(path.substring(1))) {
            return in == null ? null : in.readAllBytes();
        }
    }

    // ---- requests ----

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = decodeForm(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            User user = sessions.get(String.valueOf(ex.getRequestHeaders().getFirst("sessionid")));
            if (path.startsWith("/files/") && file(path) != null) {
                send(ex, 200, "image/" + path.substring(path.lastIndexOf('.') + 1), file(path));
            } else if (path.equals("/pay/h5")) {
                payPage(ex, orders.get(query.get("orderNo")));
            } else if (path.startsWith("/api/ad/view/")) {
                JSONArray slots = data.getJSONObject("ads").getJSONArray(path.substring("/api/ad/view/".length()));
                // images on this server's own address: image loaders (Glide) fetch them without the app's OkHttp routing
                ok(ex, slots == null ? new JSONArray() : JSON.parseArray(slots.toJSONString().replace(BASE, ownBase())));
            } else if (path.equals("/api/ad/report")) {
                System.out.println("[backend] ad shown, log id " + new String(body, StandardCharsets.UTF_8));
                ok(ex, null);
            } else if (path.equals("/api/app/getConfig")) {
                JSONObject config = new JSONObject(data.getJSONObject("config"));
                config.put("isLogin", user == null ? 0 : 1);
                config.put("vipTime", user == null ? "" : user.vipTime);
                config.put("vipIsValid", vipIsValid(user));
                ok(ex, config);
            } else if (path.equals("/api/pay/getPrice")) {
                JSONObject prices = new JSONObject();
                prices.put("payPrices", data.getJSONArray("payPrices"));
                prices.put("payWays", data.getJSONArray("payWays"));
                ok(ex, prices);
            } else if (path.equals("/api/pay/getDiscountPrice")) {
                JSONArray discounted = new JSONArray();
                for (Object price : data.getJSONArray("payPrices")) {
                    JSONObject p = (JSONObject) price;
                    if (p.getIntValue("discountPrice") < p.getIntValue("initialPrice")) discounted.add(p);
                }
                ok(ex, discounted);
            } else if (path.equals("/api/user/getVerifyCode")) {
                verifyCode(ex, query.get("mobile"));
            } else if (path.equals("/api/user/loginByMobile")) {
                String mobile = query.get("mobile");
                String expected = mobile == null ? null : codes.get(mobile);
                if (expected == null || !expected.equals(query.get("verifyCode"))) {
                    fail(ex, 1002, "验证码错误");
                    return;
                }
                codes.remove(mobile);
                User u = userFor("mobile:" + mobile, "用户" + mobile.substring(Math.max(0, mobile.length() - 4)));
                u.mobile = mobile;
                login(ex, u);
            } else if (path.equals("/api/user/loginByWx")) {
                String code = decodeForm(ex, body).get("code");
                if (code == null || code.isEmpty()) fail(ex, 1003, "微信授权失败");
                else login(ex, userFor("wx:" + code, "微信用户"));
            } else if (path.equals("/api/user/loginByQq")) {
                JSONObject info = JSON.parseObject(new String(body, StandardCharsets.UTF_8));
                String openid = info == null ? null : info.getString("openid");
                if (openid == null || openid.isEmpty()) {
                    fail(ex, 1003, "QQ授权失败");
                    return;
                }
                User u = userFor("qq:" + openid, info.getString("nickName"));
                if (u.avatar.isEmpty() && info.getString("avatar") != null) u.avatar = info.getString("avatar");
                login(ex, u);
            } else if (!USER_PATHS.contains(path)) {
                send(ex, 404, "application/json", envelope(404, "接口不存在", null));
            } else if (user == null) {
                fail(ex, LOGIN_EXPIRED, "登录已过期，请重新登录");
            } else {
                userRequest(ex, path, query, body, user);
            }
        } catch (RuntimeException e) {
            fail(ex, 500, "服务器错误：" + e);
        } finally {
            ex.close();
        }
    }

    /** The endpoints that need a logged-in user. */
    private void userRequest(HttpExchange ex, String path, Map<String, String> query, byte[] body, User user)
            throws IOException {
        switch (path) {
            case "/api/user/logout":
                if ("1".equals(query.get("isCloseAccount"))) { // closing the account ends all its sessions
                    users.remove(user.key);
                    sessions.values().removeIf(u -> u == user);
                } else {
                    sessions.remove(ex.getRequestHeaders().getFirst("sessionid"));
                }
                ok(ex, null);
                break;
            case "/api/user/updateInfo":
                JSONObject info = JSON.parseObject(new String(body, StandardCharsets.UTF_8));
                if (info.getString("nickName") != null) user.nickName = info.getString("nickName");
                if (info.getString("intro") != null) user.intro = info.getString("intro");
                ok(ex, userJson(user));
                break;
            case "/api/user/updateAvatar":
                Part part = multipart(ex, body).get("avatar");
                if (part == null || part.bytes.length == 0) {
                    fail(ex, 1004, "请选择头像");
                    return;
                }
                String name = part.filename == null ? "" : part.filename;
                String ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase() : "png";
                String file = "/files/avatar/" + (++counter) + "." + ext;
                files.put(file, part.bytes);
                user.avatar = ownBase() + file; // as the ad images: Glide fetches it itself
                JSONObject avatar = new JSONObject();
                avatar.put("avatar", user.avatar);
                ok(ex, avatar);
                break;
            case "/api/user/feedback":
                Map<String, String> form = decodeForm(ex, body);
                form.put("user", user.key);
                feedback.add(form);
                System.out.println("[backend] feedback: " + form);
                ok(ex, null);
                break;
            case "/api/pay/createOrder":
                createOrder(ex, query, user);
                break;
            case "/api/pay/queryOrder":
                Order order = orders.get(query.get("orderNo"));
                if (order == null || order.user != user) {
                    fail(ex, 1006, "订单不存在");
                    return;
                }
                JSONObject status = new JSONObject();
                status.put("orderNo", order.orderNo);
                status.put("orderStatus", order.orderStatus);
                ok(ex, status);
                break;
        }
    }

    private void verifyCode(HttpExchange ex, String mobile) throws IOException {
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            fail(ex, 1007, "手机号格式错误");
            return;
        }
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(mobile, code);
        System.out.println("[backend] verify code for " + mobile + ": " + code);
        ok(ex, null);
    }

    private void createOrder(HttpExchange ex, Map<String, String> query, User user) throws IOException {
        JSONObject price = byId(data.getJSONArray("payPrices"), query.get("payPriceId"));
        JSONObject way = byId(data.getJSONArray("payWays"), query.get("payWayId"));
        if (price == null || way == null) {
            fail(ex, 1005, "价格或支付方式不存在");
            return;
        }
        Order order = new Order();
        order.orderNo = "SI" + System.currentTimeMillis() + (++counter);
        order.user = user;
        order.price = price;
        orders.put(order.orderNo, order);
        JSONObject wechat = data.getJSONObject("wechat");
        JSONObject answer = new JSONObject();
        JSONObject param = new JSONObject();
        answer.put("orderNo", order.orderNo);
        switch (way.getString("type")) {
            case "h5":
                answer.put("payUrl", BASE + "/pay/h5?orderNo=" + order.orderNo);
                break;
            case "mini":
                answer.put("openAppId", wechat.getString("appId"));
                param.put("openAppId", wechat.getString("appId"));
                param.put("reqUserName", wechat.getString("miniUserName"));
                param.put("reqPath", wechat.getString("miniPath"));
                param.put("orderNo", order.orderNo);
                param.put("money", price.getIntValue("discountPrice"));
                param.put("body", price.getString("name"));
                answer.put("payParam", param);
                break;
            default: // WeChat in-app pay
                param.put("appId", wechat.getString("appId"));
                param.put("partnerId", wechat.getString("partnerId"));
                param.put("prepayId", "prepay" + order.orderNo);
                param.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
                param.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                // The sign is an MD5 of the sorted map's toString, not the WeChat Pay signature,
                // which hashes the sorted key=value pairs joined by & with the merchant key
                // appended.
                param.put("sign", md5(new TreeMap<>(param).toString()));
                answer.put("payParam", param);
        }
        ok(ex, answer);
    }

    private void payPage(HttpExchange ex, Order order) throws IOException {
        String html = order == null ? "<h3>订单不存在</h3>"
                : "<h3>订单 " + order.orderNo + "</h3><p>" + order.price.getString("name") + " ￥"
                + String.format("%.2f", order.price.getIntValue("discountPrice") / 100.0) + "</p><p>状态："
                + (order.orderStatus == 1 ? "已支付" : "未支付") + "</p><p>这是计费服务的替身，不能在此付款。</p>";
        send(ex, order == null ? 404 : 200, "text/html; charset=utf-8",
                ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>支付</title></head><body>" + html
                        + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    // ---- users ----

    private User userFor(String key, String nickName) {
        User u = users.get(key);
        if (u == null) {
            u = new User();
            u.key = key;
            u.nickName = nickName == null ? "用户" : nickName;
            users.put(key, u);
        }
        return u;
    }

    private void login(HttpExchange ex, User user) throws IOException {
        String sessionid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sessionid, user);
        JSONObject answer = new JSONObject();
        answer.put("sessionid", sessionid);
        answer.put("vipIsValid", vipIsValid(user));
        answer.put("user", userJson(user));
        ok(ex, answer);
    }

    private static JSONObject userJson(User user) {
        JSONObject json = new JSONObject();
        json.put("avatar", user.avatar);
        json.put("nickName", user.nickName);
        json.put("intro", user.intro);
        json.put("mobile", user.mobile);
        json.put("vipTime", user.vipTime);
        return json;
    }

    /** 1 while the VIP end date (yyyy-MM-dd) lies after today, as the app's TimeUtil counts it. */
    private static int vipIsValid(User user) {
        return user != null && !user.vipTime.isEmpty() && LocalDate.parse(user.vipTime).isAfter(LocalDate.now()) ? 1 : 0;
    }

    // ---- answers ----

    private static byte[] envelope(int code, String message, Object data) {
        JSONObject json = new JSONObject();
        json.put("code", code);
        json.put("message", message);
        json.put("data", data);
        return JSON.toJSONString(json, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8);
    }

    private static void ok(HttpExchange ex, Object data) throws IOException {
        send(ex, 200, "application/json", envelope(0, "成功", data));
    }

    private static void fail(HttpExchange ex, int code, String message) throws IOException {
        send(ex, 200, "application/json", envelope(code, message, null));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---- request bodies ----

    private static class Part {
        String filename;
        byte[] bytes;
    }

    /** Form fields of a url-encoded or multipart body. */
    private static Map<String, String> decodeForm(HttpExchange ex, byte[] body) {
        Map<String, String> form = new HashMap<>();
        if (String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).startsWith("multipart/")) {
            multipart(ex, body).forEach((k, p) -> form.put(k, new String(p.bytes, StandardCharsets.UTF_8)));
            return form;
        }
        return decodeForm(new String(body, StandardCharsets.UTF_8));
    }

    private static Map<String, String> decodeForm(String raw) {
        Map<String, String> form = new HashMap<>();
        if (raw == null || raw.isEmpty()) return form;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return form;
    }

    private static Map<String, Part> multipart(HttpExchange ex, byte[] body) {
        Map<String, Part> parts = new HashMap<>();
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)")
                .matcher(String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")));
        if (!boundary.find()) return parts;
        // ISO-8859-1 maps each byte to one char, so the file bytes come back unchanged
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String chunk : text.split(Pattern.quote("--" + boundary.group(1)))) {
            int head = chunk.indexOf("\r\n\r\n");
            if (head < 0) continue;
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(chunk.substring(0, head));
            Matcher filename = Pattern.compile("filename=\"([^\"]*)\"").matcher(chunk.substring(0, head));
            if (!name.find()) continue;
            String content = chunk.substring(head + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            Part part = new Part();
            part.filename = filename.find() ? filename.group(1) : null;
            part.bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            parts.put(name.group(1), part);
        }
        return parts;
    }

    private static JSONObject byId(JSONArray list, String id) {
        for (Object item : list) {
            if (String.valueOf(((JSONObject) item).get("id")).equals(id)) return (JSONObject) item;
        }
        return null;
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
