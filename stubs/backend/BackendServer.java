/*
 * Stand-in for the app's backend: a small HTTP server on this machine (JDK HttpServer) with the
 * endpoints the client calls. Red packets, wallet and message search keep real rules in memory;
 * the sign-in endpoints are plain stand-ins (codes are made here, nothing is sent by SMS).
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BackendServer {
    /** A refused request: its HTTP status is also the body's status. */
    static class Refused extends RuntimeException {
        final int status;

        Refused(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    static class User {
        String uid, name, zone, phone, password, token;
        long balanceCents;
        final JSONObject settings = new JSONObject();
    }

    static class Envelope {
        JSONObject info;
        long remainCents;
        int remainCount;
        final List<JSONObject> claims = new ArrayList<>();
    }

    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, String> authCodes = new HashMap<>();
    private final Map<String, Envelope> envelopes = new LinkedHashMap<>();
    private final List<JSONObject> messages = new ArrayList<>();
    private int mallSwitch = 1;
    private String mallUrl;

    private BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/v1/", this::handle);
        server.start();
        mallUrl = "http://localhost:" + server.getAddress().getPort() + "/mall/";
    }

    /** Starts listening on localhost; port 0 takes a free one. */
    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    public String baseUrl() {
        return "http://localhost:" + server.getAddress().getPort() + "/v1/";
    }

    public void stop() {
        server.stop(0);
    }

    // ---- stand-in calls for tests and the start command ----

    public synchronized String addUser(String uid, String name, String zone, String phone, String password, double balance) {
        User user = new User();
        user.uid = uid;
        user.name = name;
        user.zone = zone;
        user.phone = phone;
        user.password = password;
        user.token = UUID.randomUUID().toString().replace("-", "");
        user.balanceCents = Math.round(balance * 100);
        users.put(uid, user);
        return user.token;
    }

    /** The app config served at common/appconfig; by default the mall is on, at /mall/ on this server. */
    public synchronized void setAppConfig(int mallSwitch, String mallUrl) {
        this.mallSwitch = mallSwitch;
        this.mallUrl = mallUrl;
    }

    public synchronized double balance(String uid) {
        return users.get(uid).balanceCents / 100.0;
    }

    public synchronized String password(String uid) {
        return users.get(uid).password;
    }

    public synchronized JSONObject envelope(String envelopeId) {
        Envelope envelope = envelopes.get(envelopeId);
        return envelope == null ? null : envelope.info;
    }

    /** The code last "sent by SMS" to this phone. */
    public synchronized String smsCode(String zone, String phone) {
        return smsCodes.get(zone + phone);
    }

    /** Stores a message as the IM server would; it gets the channel's next message_seq. */
    public synchronized void addMessage(String channelId, int channelType, String fromUid, int contentType, String content) {
        long seq = messages.stream().filter(m -> m.getString("channel_id").equals(channelId)).count() + 1;
        messages.add(new JSONObject().fluentPut("channel_id", channelId).fluentPut("channel_type", channelType)
                .fluentPut("from_uid", fromUid).fluentPut("message_seq", seq)
                .fluentPut("payload", new JSONObject().fluentPut("type", contentType).fluentPut("content", content)));
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        Object body;
        try {
            String path = exchange.getRequestURI().getPath().substring("/v1/".length());
            String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JSONObject json = text.isEmpty() ? new JSONObject() : JSON.parseObject(text);
            synchronized (this) {
                body = route(exchange.getRequestMethod() + " " + path, json, query(exchange), exchange.getRequestHeaders().getFirst("token"));
            }
        } catch (Refused e) {
            status = e.status;
            body = ok(e.status, e.getMessage());
        } catch (RuntimeException e) {
            status = 400;
            body = ok(400, "请求错误: " + e.getMessage());
        }
        byte[] bytes = JSON.toJSONString(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }

    private Object route(String call, JSONObject body, Map<String, String> query, String token) {
        switch (call) {
            case "POST user/sms/registercode":
                sendCode(body.getString("zone"), body.getString("phone"));
                return ok(200, "验证码已发送").fluentPut("exist", findByPhone(body.getString("zone"), body.getString("phone")) == null ? 0 : 1);
            case "POST user/register":
                return register(body);
            case "POST user/login":
                return login(body);
            case "POST user/sms/login_check_phone": {
                User user = userByUid(body.getString("uid"));
                sendCode(user.zone, user.phone);
                return ok(200, "验证码已发送");
            }
            case "POST user/login/check_phone": {
                User user = userByUid(body.getString("uid"));
                checkCode(user.zone, user.phone, body.getString("code"));
                return userInfo(user);
            }
            case "GET common/countries":
                return JSONArray.parseArray("[{\"code\":\"0086\",\"name\":\"中国\",\"icon\":\"CN\"},"
                        + "{\"code\":\"00852\",\"name\":\"中国香港\",\"icon\":\"HK\"},{\"code\":\"001\",\"name\":\"美国\",\"icon\":\"US\"}]");
            case "GET common/appconfig":
                return new JSONObject().fluentPut("mall_switch", mallSwitch).fluentPut("mall_url", mallUrl);
            case "PUT user/current": {
                User user = auth(token);
                if (body.containsKey("name")) user.name = body.getString("name");
                return ok(200, "修改成功");
            }
            case "PUT user/my/setting":
                auth(token).settings.putAll(body);
                return ok(200, "设置成功");
            case "GET user/thirdlogin/authcode": {
                String code = UUID.randomUUID().toString().replace("-", "");
                authCodes.put(code, "");
                return new JSONObject().fluentPut("authcode", code);
            }
            case "GET user/thirdlogin/authstatus": {
                String uid = authCodes.get(query.get("authcode"));
                if (uid == null) throw new Refused(404, "授权码不存在");
                return uid.isEmpty() ? new JSONObject().fluentPut("status", 0)
                        : new JSONObject().fluentPut("status", 1).fluentPut("result", userInfo(users.get(uid)));
            }
            case "GET user/grant_login": {
                User user = auth(token);
                if (!authCodes.containsKey(query.get("auth_code"))) throw new Refused(404, "授权码不存在");
                authCodes.put(query.get("auth_code"), user.uid);
                return ok(200, "授权成功");
            }
            case "POST user/pc/quit":
                auth(token);
                return ok(200, "已退出");
            case "POST user/sms/forgetpwd":
                if (findByPhone(body.getString("zone"), body.getString("phone")) == null) throw new Refused(400, "该手机号未注册");
                sendCode(body.getString("zone"), body.getString("phone"));
                return ok(200, "验证码已发送");
            case "POST user/pwdforget": {
                User user = findByPhone(body.getString("zone"), body.getString("phone"));
                if (user == null) throw new Refused(400, "该手机号未注册");
                checkCode(user.zone, user.phone, body.getString("code"));
                user.password = body.getString("pwd");
                return ok(200, "密码已重置");
            }
            case "PUT user/updatepassword": {
                User user = auth(token);
                if (!user.password.equals(body.getString("old_password"))) throw new Refused(400, "旧密码错误");
                user.password = body.getString("password");
                return ok(200, "修改成功");
            }
            case "GET wallet/balance":
                return ok(200, "").fluentPut("balance", auth(token).balanceCents / 100.0);
            case "POST redpacket/send":
                return send(auth(token), body);
            case "POST redpacket/open":
                return open(auth(token), body.getString("envelope_id"));
            case "GET redpacket/detail": {
                auth(token);
                Envelope envelope = envelopes.get(query.get("envelope_id"));
                if (envelope == null) throw new Refused(404, "红包不存在");
                return ok(200, "").fluentPut("envelope", envelope.info).fluentPut("list", envelope.claims);
            }
            case "GET redpacket/received":
                return received(auth(token));
            case "GET redpacket/sent":
                return sent(auth(token));
            case "POST search/global":
                auth(token);
                return search(body);
            default:
                throw new Refused(404, "not found: " + call);
        }
    }

    private static JSONObject ok(int status, String msg) {
        return new JSONObject().fluentPut("status", status).fluentPut("msg", msg);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private User auth(String token) {
        for (User user : users.values()) {
            if (user.token.equals(token)) return user;
        }
        throw new Refused(401, "请先登录");
    }

    private User userByUid(String uid) {
        User user = users.get(uid);
        if (user == null) throw new Refused(404, "用户不存在");
        return user;
    }

    private User findByPhone(String zone, String phone) {
        for (User user : users.values()) {
            if (user.phone != null && user.phone.equals(phone) && (zone == null || zone.equals(user.zone))) return user;
        }
        return null;
    }

    private void sendCode(String zone, String phone) {
        smsCodes.put(zone + phone, String.format("%06d", random.nextInt(1_000_000)));
    }

    private void checkCode(String zone, String phone, String code) {
        if (code == null || !code.equals(smsCodes.remove(zone + phone))) throw new Refused(400, "验证码错误");
    }

    private static JSONObject userInfo(User user) {
        return new JSONObject().fluentPut("uid", user.uid).fluentPut("token", user.token).fluentPut("name", user.name)
                .fluentPut("zone", user.zone).fluentPut("phone", user.phone);
    }

    private JSONObject register(JSONObject body) {
        String zone = body.getString("zone"), phone = body.getString("phone");
        if (findByPhone(zone, phone) != null) throw new Refused(400, "该手机号已注册");
        checkCode(zone, phone, body.getString("code"));
        String uid = UUID.randomUUID().toString().replace("-", "");
        addUser(uid, body.getString("name"), zone, phone, body.getString("password"), 0);
        return userInfo(users.get(uid));
    }

    private JSONObject login(JSONObject body) {
        String username = body.getString("username");
        for (User user : users.values()) {
            boolean named = username != null && (username.equals(user.uid) || username.equals(user.phone)
                    || username.equals(user.zone + user.phone));
            if (named && user.password.equals(body.getString("password"))) return userInfo(user);
        }
        throw new Refused(400, "用户名或密码错误");
    }

    private JSONObject send(User user, JSONObject body) {
        int count = body.getIntValue("count");
        long cents = Math.round(body.getDoubleValue("amount") * 100);
        String envelopeId = body.getString("envelope_id");
        if (count < 1) throw new Refused(400, "红包个数至少为1个");
        if (cents <= 0) throw new Refused(400, "红包金额必须大于0");
        if (cents < count) throw new Refused(400, "单个红包金额不能少于0.01元");
        if (cents > user.balanceCents) throw new Refused(400, "余额不足");
        if (envelopeId == null || envelopes.containsKey(envelopeId)) throw new Refused(400, "红包编号无效");
        user.balanceCents -= cents;
        Envelope envelope = new Envelope();
        envelope.remainCents = cents;
        envelope.remainCount = count;
        envelope.info = new JSONObject().fluentPut("id", envelopes.size() + 1).fluentPut("envelope_id", envelopeId)
                .fluentPut("user_id", user.uid).fluentPut("user_name", body.containsKey("user_name") ? body.getString("user_name") : user.name)
                .fluentPut("user_phone", user.phone).fluentPut("user_zone", user.zone).fluentPut("amount", cents / 100.0)
                .fluentPut("count", count).fluentPut("remain_count", count).fluentPut("remain_amount", cents / 100.0)
                .fluentPut("blessing", body.getString("blessing")).fluentPut("type", body.getIntValue("kind"))
                .fluentPut("status", 1).fluentPut("group_id", body.getString("group_id")).fluentPut("created_at", now());
        envelopes.put(envelopeId, envelope);
        return ok(200, "发送成功");
    }

    /** Type 1 splits equally, any other type at random; each share is at least 0.01, the last takes the rest. */
    private JSONObject open(User user, String envelopeId) {
        Envelope envelope = envelopes.get(envelopeId);
        if (envelope == null) throw new Refused(404, "红包不存在");
        for (JSONObject claim : envelope.claims) {
            if (claim.getString("user_id").equals(user.uid)) throw new Refused(400, "你已经领取过这个红包");
        }
        if (envelope.remainCount == 0) throw new Refused(400, "手慢了，红包已被领完");
        long share;
        if (envelope.remainCount == 1) {
            share = envelope.remainCents;
        } else if (envelope.info.getIntValue("type") == 1) {
            share = Math.round(envelope.info.getDoubleValue("amount") * 100) / envelope.info.getIntValue("count");
        } else {
            long max = Math.min(envelope.remainCents / envelope.remainCount * 2, envelope.remainCents - (envelope.remainCount - 1));
            share = 1 + (long) (random.nextDouble() * Math.max(0, max - 1));
        }
        envelope.remainCents -= share;
        envelope.remainCount--;
        envelope.info.put("remain_amount", envelope.remainCents / 100.0);
        envelope.info.put("remain_count", envelope.remainCount);
        user.balanceCents += share;
        envelope.claims.add(new JSONObject().fluentPut("id", envelope.claims.size() + 1).fluentPut("envelope_id", envelopeId)
                .fluentPut("user_id", user.uid).fluentPut("user_name", user.name).fluentPut("user_phone", user.phone)
                .fluentPut("user_zone", user.zone).fluentPut("type", envelope.info.getIntValue("type"))
                .fluentPut("amount", share / 100.0).fluentPut("created_at", now()).fluentPut("status", 1));
        return ok(200, "领取成功");
    }

    private JSONObject received(User user) {
        List<JSONObject> list = new ArrayList<>();
        for (Envelope envelope : envelopes.values()) {
            for (JSONObject claim : envelope.claims) {
                if (claim.getString("user_id").equals(user.uid)) {
                    list.add(new JSONObject(new LinkedHashMap<>(claim)).fluentPut("user_id", envelope.info.getString("user_id"))
                            .fluentPut("user_name", envelope.info.getString("user_name")));
                }
            }
        }
        return records(list);
    }

    private JSONObject sent(User user) {
        List<JSONObject> list = new ArrayList<>();
        for (Envelope envelope : envelopes.values()) {
            if (envelope.info.getString("user_id").equals(user.uid)) list.add(envelope.info);
        }
        return records(list);
    }

    private static JSONObject records(List<JSONObject> list) {
        long cents = 0;
        for (JSONObject record : list) cents += Math.round(record.getDoubleValue("amount") * 100);
        return ok(200, "").fluentPut("list", list).fluentPut("total", list.size()).fluentPut("amount", cents / 100.0);
    }

    /** Filters by channel, channel type, sender, content types and keyword; newest first, paged from 1. */
    private JSONObject search(JSONObject req) {
        String channelId = req.getString("channel_id"), fromUid = req.getString("from_uid"), keyword = req.getString("keyword");
        int channelType = req.getIntValue("channel_type"), page = Math.max(1, req.getIntValue("page"));
        int limit = req.getIntValue("limit") > 0 ? req.getIntValue("limit") : 20;
        List<Integer> types = req.getJSONArray("content_type") == null ? List.of() : req.getJSONArray("content_type").toJavaList(Integer.class);
        List<JSONObject> found = new ArrayList<>();
        for (int i = messages.size() - 1; i >= 0; i--) {
            JSONObject m = messages.get(i);
            JSONObject payload = m.getJSONObject("payload");
            if ((channelId == null || channelId.isEmpty() || channelId.equals(m.getString("channel_id")))
                    && (channelType == 0 || channelType == m.getIntValue("channel_type"))
                    && (fromUid == null || fromUid.isEmpty() || fromUid.equals(m.getString("from_uid")))
                    && (types.isEmpty() || types.contains(payload.getIntValue("type")))
                    && (keyword == null || keyword.isEmpty() || String.valueOf(payload.getString("content")).contains(keyword))) {
                found.add(new JSONObject().fluentPut("message_seq", m.get("message_seq")).fluentPut("from_uid", m.get("from_uid"))
                        .fluentPut("payload", payload).fluentPut("channel", new JSONObject()
                                .fluentPut("channel_id", m.get("channel_id")).fluentPut("channel_type", m.get("channel_type"))));
            }
        }
        int from = Math.min(found.size(), (page - 1) * limit);
        return new JSONObject().fluentPut("messages", found.subList(from, Math.min(found.size(), from + limit)));
    }
}
