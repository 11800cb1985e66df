/*
 * Stand-in for the app's servers: the back end behind every PGApi call. All data lives in memory
 * and every reply is computed from it and from the request. Reply keys are the JSON keys of the
 * app's entity classes. Server.java carries the HTTP, file and socket.io transport.
 */
package com.cyleto.im.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

public class Api {

    static final Gson GSON = new Gson();
    static final long DAY = 24L * 3600 * 1000;
    static final Random RANDOM = new Random();
    //群等级(0 普通群, 1-4 一级群到超级群): 人数上限, 费用, 天数
    static final int[] LEVEL_MEMBERS = {100, 200, 500, 1000, 2000};
    static final String[] LEVEL_FEE = {"0.00", "10.00", "30.00", "50.00", "100.00"};
    static final int LEVEL_DAYS = 30;
    static final String[] NUMBER_TYPES = {"豹子号", "顺子号", "对子号"};

    static class Err extends RuntimeException {
        final int code;

        Err(int code, String info) {
            super(info);
            this.code = code;
        }
    }

    static class User {
        long id, createTime = System.currentTimeMillis(), shakeTime;
        String mobile, pwd, payPwd = "", name, headUrl = "", sign = "", sex = "", city = "", province = "";
        String realName = "", idNo = "", isAuth = "0", needAuth = "1", newNotification = "1", searchMobile = "1";
        String msgSkin = "", cover = "", imNo = "", uuid = "", xgToken = "", lat, lng;
        BigDecimal balance = BigDecimal.ZERO.setScale(2);
        Set<Long> friends = new HashSet<>();
    }

    static class Member {
        long id, silence;
        String role = "3", markName = "", ext = "";
    }

    static class Group {
        long id, createrId, createTime = System.currentTimeMillis(), expire;
        String name, headUrl = "", descriptions = "", question = "", answer = "", joinStatus = "0", fee = "0", level = "0";
        Long transTo;
        Map<Long, Member> members = new LinkedHashMap<>();
        Map<Long, String> requests = new LinkedHashMap<>();
    }

    static class RedPacket {
        String id, type, content, command, limit;
        long from, destId, created = System.currentTimeMillis(), finished;
        boolean group, refunded;
        int count;
        List<Long> shares = new ArrayList<>();
        List<JsonObject> history = new ArrayList<>();
    }

    static class Transfer {
        String id, msg, status = "1";
        long from, to, groupId, sendTime = System.currentTimeMillis(), confirmTime;
        BigDecimal amount;
    }

    static class Aa {
        String id, msg, status = "1";
        long from;
        int counts;
        BigDecimal total, per;
        List<Long> payers = new ArrayList<>();
    }

    static class Feed {
        long id, userId, createTime = System.currentTimeMillis();
        String text, images, video, address, lat, lng, at, priv, uids;
        List<JsonObject> praises = new ArrayList<>(), comments = new ArrayList<>();
    }

    static class Label {
        long id;
        String name;
        List<Long> users = new ArrayList<>();
    }

    static long nextUser = 100001, nextGroup = 800001, nextId = 1;
    static final Map<Long, User> users = new LinkedHashMap<>();
    static final Map<String, Long> tokens = new HashMap<>();
    static final Map<String, String> codes = new HashMap<>();
    static final Map<Long, Group> groups = new LinkedHashMap<>();
    static final Set<String> requests = new HashSet<>(), blocks = new HashSet<>(), tops = new HashSet<>();
    static final Map<String, String> remarks = new HashMap<>(), settings = new HashMap<>(), referrers = new HashMap<>();
    static final Map<String, RedPacket> redPackets = new HashMap<>();
    static final Map<String, Transfer> transfers = new HashMap<>();
    static final Map<String, Aa> aas = new HashMap<>();
    static final Map<Long, List<JsonObject>> wallet = new HashMap<>(), favourites = new HashMap<>(),
            notices = new HashMap<>(), rocks = new HashMap<>(), gifts = new HashMap<>();
    static final Map<Long, Feed> feeds = new LinkedHashMap<>();
    static final Map<Long, List<Label>> labels = new HashMap<>();
    static final Map<String, JsonObject> orders = new HashMap<>();
    static final Map<String, Long> pcLogins = new HashMap<>();
    static final List<JsonObject> reports = new ArrayList<>();
    static JsonObject release;

    final Map<String, String> q;
    final String host;

    Api(Map<String, String> q, String host) {
        this.q = q;
        this.host = host;
    }

    // ---------------------------------------------------------------- helpers

    static Err err(int code, String info) {
        return new Err(code, info);
    }

    String s(String k) {
        String v = q.get(k);
        return v == null ? "" : v;
    }

    long l(String k) {
        try {
            return Long.parseLong(s(k).trim());
        } catch (NumberFormatException e) {
            throw err(-1, "参数错误: " + k);
        }
    }

    int page(String k) {
        try {
            return Math.max(0, Integer.parseInt(s(k).trim()));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static BigDecimal money(String v) {
        try {
            BigDecimal m = new BigDecimal(v.trim()).setScale(2, RoundingMode.HALF_UP);
            if (m.signum() > 0) return m;
        } catch (RuntimeException ignored) {
        }
        throw err(-1, "金额错误");
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : v instanceof BigDecimal ? GSON.toJsonTree(((BigDecimal) v).toPlainString()) : GSON.toJsonTree(v));
        }
        return o;
    }

    static JsonObject info(String text) {
        return obj("info", text);
    }

    /** The lines of a data file of the stand-in (under resources), split at "|"; "#" lines are comments. */
    static List<String[]> data(String name) {
        List<String[]> rows = new ArrayList<>();
        try (java.io.BufferedReader in = new java.io.BufferedReader(new java.io.InputStreamReader(
                Api.class.getResourceAsStream("/" + name), java.nio.charset.StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                if (!line.isEmpty() && !line.startsWith("#")) rows.add(line.split("\\|", -1));
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return rows;
    }

    static JsonArray array(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        list.forEach(a::add);
        return a;
    }

    static <T> List<T> pageOf(List<T> list, int page, int size) {
        int from = Math.min(list.size(), page * size);
        return list.subList(from, Math.min(list.size(), from + size));
    }

    static List<Long> ids(String csv) {
        List<Long> r = new ArrayList<>();
        for (String p : csv.replaceAll("[\\[\\]\"]", "").split(",")) {
            if (!p.trim().isEmpty()) r.add(Long.parseLong(p.trim()));
        }
        return r;
    }

    static String newId() {
        return String.valueOf(nextId++);
    }

    User user(String k) {
        User u = users.get(l(k));
        if (u == null) throw err(-1, "用户不存在");
        return u;
    }

    Group group(String k) {
        Group g = groups.get(l(k));
        if (g == null) throw err(-1, "群组不存在");
        return g;
    }

    static String name(User u) {
        return u == null ? "" : u.name;
    }

    static String head(User u) {
        return u == null ? "" : u.headUrl;
    }

    /** The same number, with or without the dial code that register stores in front of it. */
    static boolean samePhone(String mobile, String phone) {
        return !phone.isEmpty() && (mobile.equals(phone) || mobile.matches("\\+\\d{1,4}" + Pattern.quote(phone)));
    }

    static boolean friends(long a, long b) {
        User u = users.get(a);
        return u != null && u.friends.contains(b);
    }

    static JsonObject userJson(User u, long viewer) {
        JsonObject o = obj("id", u.id, "userId", u.id, "name", u.name, "nickName", u.name, "realName", u.realName,
                "mobile", u.mobile, "headUrl", u.headUrl, "sign", u.sign, "sex", u.sex, "city", u.city,
                "province", u.province, "createTime", u.createTime, "isOnline", Server.online(u.id) ? "1" : "0",
                "needAuth", u.needAuth, "newNotification", u.newNotification, "searchMobile", u.searchMobile,
                "isAuth", u.isAuth, "IMNo", u.imNo, "msgSkin", u.msgSkin, "feedBackImage", u.cover);
        if (viewer == u.id) {
            o.addProperty("payInfo", u.payPwd);
            o.addProperty("idNo", u.idNo);
        } else {
            String remark = remarks.getOrDefault(viewer + ":" + u.id, "");
            o.addProperty("remark", remark);
            o.addProperty("markName", remark);
            o.addProperty("isBlack", blocks.contains(viewer + ":" + u.id) ? "1" : "0");
            o.addProperty("receiveTip", settings.getOrDefault(viewer + ":1:" + u.id, "1"));
            o.addProperty("feedPrivUser", settings.getOrDefault(viewer + ":" + u.id + ":0", "1"));
            o.addProperty("feedPrivFriend", settings.getOrDefault(viewer + ":" + u.id + ":1", "1"));
        }
        return o;
    }

    static JsonObject groupJson(Group g, long viewer) {
        Member me = g.members.get(viewer);
        return obj("id", g.id, "name", g.name, "descriptions", g.descriptions, "detail", g.descriptions,
                "markName", me == null ? "" : me.markName, "type", "1", "headUrl", g.headUrl, "createrId", g.createrId,
                "createTime", g.createTime, "status", "1", "receiveTip", settings.getOrDefault(viewer + ":2:" + g.id, "1"),
                "question", g.question, "answer", g.answer, "joinStatus", g.joinStatus, "fee", g.fee, "level", g.level,
                "expire", g.expire, "silence", me == null ? 0 : me.silence, "memberCount", g.members.size());
    }

    static JsonObject memberJson(Group g, Member m, long viewer) {
        JsonObject o = userJson(users.get(m.id), viewer);
        o.addProperty("markName", m.markName);
        o.addProperty("role", m.role);
        o.addProperty("silence", m.silence);
        o.addProperty("ext", m.ext);
        o.addProperty("belongGroupId", g.id);
        o.addProperty("uid", m.id);
        return o;
    }

    static void checkCode(String mobile, String code) {
        String sent = codes.get(mobile);
        if (sent == null || !sent.equals(code)) throw err(-1, "验证码错误");
        codes.remove(mobile);
    }

    static void checkPay(User u, String pwd, int code) {
        if (u.payPwd.isEmpty() || !u.payPwd.equalsIgnoreCase(pwd)) throw err(code, "支付密码错误");
    }

    static void pay(User u, BigDecimal amount, int code) {
        if (u.balance.compareTo(amount) < 0) throw err(code, "余额不足");
        u.balance = u.balance.subtract(amount);
    }

    /** Adds a wallet row; moneyType as the wallet screen reads it (1 recharge ... 14 group renewal). */
    static void record(User u, BigDecimal amount, boolean in, int type, String content) {
        wallet.computeIfAbsent(u.id, k -> new ArrayList<>()).add(0, obj("amount", amount, "content", content,
                "moneyDirect", in ? "1" : "2", "moneyType", String.valueOf(type), "occurTime", String.valueOf(System.currentTimeMillis())));
    }

    static void credit(User u, BigDecimal amount, int type, String content) {
        u.balance = u.balance.add(amount);
        record(u, amount, true, type, content);
    }

    static double distance(String lat1, String lng1, String lat2, String lng2) {
        double a1 = Math.toRadians(Double.parseDouble(lat1)), a2 = Math.toRadians(Double.parseDouble(lat2));
        double dl = Math.toRadians(Double.parseDouble(lng2) - Double.parseDouble(lng1));
        double c = Math.sin(a1) * Math.sin(a2) + Math.cos(a1) * Math.cos(a2) * Math.cos(dl);
        return Math.round(6371000 * Math.acos(Math.max(-1, Math.min(1, c))));
    }

    /** Server-made socket message; see Server for delivery. */
    static Map<String, Object> msg(int fromType, long fromId, long destId, int type, Object content, User actor) {
        return Server.message(fromType, fromId, destId, type, content instanceof String ? (String) content : GSON.toJson(content), name(actor), head(actor));
    }

    static void toGroup(Group g, long except, int type, Object content, User actor) {
        for (long m : g.members.keySet()) {
            if (m != except) Server.deliver(m, msg(3, actor == null ? g.id : actor.id, g.id, type, content, actor));
        }
    }

    static void join(Group g, User u, User actor) {
        if (g.members.containsKey(u.id)) return;
        if (g.members.size() >= LEVEL_MEMBERS[Integer.parseInt(g.level)]) throw err(-5, "群成员已满");
        Member m = new Member();
        m.id = u.id;
        g.members.put(u.id, m);
        toGroup(g, u.id, 8, userJson(u, 0), u);
        if (actor != null) Server.deliver(u.id, msg(3, actor.id, g.id, 10, "", actor));
    }

    static Member admin(Group g, long userId) {
        Member m = g.members.get(userId);
        if (m == null || "3".equals(m.role)) throw err(-1, "没有权限");
        return m;
    }

    static void makeFriends(User a, User b) {
        a.friends.add(b.id);
        b.friends.add(a.id);
        requests.remove(a.id + ":" + b.id);
        requests.remove(b.id + ":" + a.id);
    }

    // ---------------------------------------------------------------- red packets, transfers

    /** Lazily applies the 24-hour expiry: the rest goes back to the sender with a notice. */
    static void expire(RedPacket rp) {
        if (rp.refunded || rp.shares.isEmpty() || System.currentTimeMillis() - rp.created < DAY) return;
        rp.refunded = true;
        long rest = 0;
        for (long c : rp.shares) rest += c;
        rp.shares.clear();
        User from = users.get(rp.from);
        BigDecimal amount = BigDecimal.valueOf(rest, 2);
        credit(from, amount, 7, "红包退款");
        Server.deliver(from.id, msg(rp.group ? 2 : 1, rp.destId, rp.group ? rp.destId : rp.from, 22,
                obj("redPacketId", rp.id, "msg", amount), from));
    }

    static void expire(Transfer t) {
        if (!"1".equals(t.status) || System.currentTimeMillis() - t.sendTime < DAY) return;
        t.status = "3";
        User from = users.get(t.from);
        credit(from, t.amount, 8, "转账退款");
        Server.deliver(t.from, msg(1, t.to, t.from, 21, obj("transId", t.id, "msg", t.msg, "amount", t.amount), users.get(t.to)));
    }

    JsonObject redPacketHistory(RedPacket rp, long viewer) {
        expire(rp);
        boolean took = rp.history.stream().anyMatch(h -> h.get("userId").getAsString().equals(String.valueOf(viewer)));
        String status = rp.refunded ? "3" : took || rp.shares.isEmpty() || (!rp.group && viewer == rp.from) ? "2" : "1";
        User from = users.get(rp.from);
        JsonObject packet = obj("redPacketId", rp.id, "msg", rp.content, "command", rp.command, "redPacketType", rp.type,
                "status", status, "headUrl", from.headUrl, "name", from.name, "userId", rp.from, "redPacketContent", rp.content,
                "redPacketCount", String.valueOf(rp.count), "limituser", rp.limit, "createTime", rp.created);
        return obj("redPacket", packet, "redPacketHistory", array(rp.history));
    }

    JsonElement openRedPacket() {
        RedPacket rp = redPackets.get(s("redPacketId"));
        if (rp == null) throw err(-1, "红包不存在");
        User u = user("userId");
        expire(rp);
        if (rp.history.stream().anyMatch(h -> h.get("userId").getAsLong() == u.id)) throw err(4, "已领取");
        if (rp.refunded || rp.shares.isEmpty()) throw err(3, "红包已领完或已过期");
        if (!rp.group && u.id == rp.from) throw err(-1, "不能领取自己发的红包");
        if (rp.limit != null && !rp.limit.isEmpty() && !ids(rp.limit).contains(u.id)) throw err(-1, "该红包不能领取");
        long cents = rp.shares.remove(0);
        BigDecimal amount = BigDecimal.valueOf(cents, 2);
        credit(u, amount, 4, name(users.get(rp.from)));
        JsonObject row = obj("userId", String.valueOf(u.id), "name", u.name, "headUrl", u.headUrl, "amount", amount,
                "createTime", System.currentTimeMillis(), "isZui", "0");
        rp.history.add(row);
        User from = users.get(rp.from);
        if (u.id != rp.from) {
            Server.deliver(rp.from, msg(rp.group ? 2 : 1, u.id, rp.group ? rp.destId : rp.from, 19, obj("redPacketId", rp.id, "msg", rp.content), u));
        }
        if (rp.shares.isEmpty()) {
            rp.finished = System.currentTimeMillis();
            JsonObject best = Collections.max(rp.history, (a, b) -> a.get("amount").getAsBigDecimal().compareTo(b.get("amount").getAsBigDecimal()));
            if (rp.count > 1) best.addProperty("isZui", "1");
            if (rp.group) {
                Server.deliver(rp.from, msg(2, rp.destId, rp.destId, 24,
                        obj("redPacketId", rp.id, "msg", String.valueOf(rp.finished - rp.created)), from));
            }
        }
        return GSON.toJsonTree(amount.toPlainString());
    }

    JsonElement sendRedPacket() {
        User u = user("userId");
        String type = s("redPacketType");
        int count = (int) l("redPacketCount");
        if (count < 1) throw err(-1, "红包个数错误");
        BigDecimal amount = money(s("redPacketAmount"));
        BigDecimal total = "2".equals(type) ? amount.multiply(BigDecimal.valueOf(count)) : amount;
        long cents = total.movePointRight(2).longValueExact();
        if (cents < count) throw err(-1, "金额错误");
        RedPacket rp = new RedPacket();
        rp.group = "2".equals(s("destType"));
        rp.destId = l("destId");
        Group g = rp.group ? group("destId") : null;
        if (g != null && !g.members.containsKey(u.id)) throw err(-1, "你不在该群中");
        pay(u, total, -1);
        record(u, total, false, 3, "发红包");
        rp.id = newId();
        rp.type = type;
        rp.from = u.id;
        rp.count = count;
        rp.content = s("redPacketContent").isEmpty() ? s("command") : s("redPacketContent");
        rp.command = s("command");
        rp.limit = s("limit");
        //拼手气按随机分配, 其余平均分配; 每份至少 0.01
        for (int i = count; i > 1; i--) {
            long share = "1".equals(type) || "3".equals(type)
                    ? 1 + (long) (RANDOM.nextDouble() * Math.max(0, Math.min(cents - i + 1, 2 * cents / i) - 1)) : cents / i;
            rp.shares.add(share);
            cents -= share;
        }
        rp.shares.add(cents);
        redPackets.put(rp.id, rp);
        JsonObject content = obj("redPacketId", rp.id, "msg", "3".equals(type) ? rp.command : rp.content);
        if ("3".equals(type)) {
            content.addProperty("command", rp.command);
            content.addProperty("redPacketType", "3");
        }
        if (g != null) {
            for (long m : g.members.keySet()) Server.deliver(m, msg(2, u.id, g.id, 17, content, u));
        } else {
            Server.deliver(rp.destId, msg(1, u.id, rp.destId, 17, content, u));
        }
        return GSON.toJsonTree(rp.id);
    }

    JsonObject transferJson(Transfer t) {
        expire(t);
        return obj("id", t.id, "transId", t.id, "msg", t.msg, "amount", t.amount, "status", t.status, "sendTime", t.sendTime,
                "confirmTime", t.confirmTime, "destId", t.to, "fromId", t.from);
    }

    // ---------------------------------------------------------------- moments

    boolean canSee(Feed f, long viewer) {
        if (f.userId == viewer) return true;
        if (!friends(viewer, f.userId) || "0".equals(settings.get(f.userId + ":" + viewer + ":0"))
                || "0".equals(settings.get(viewer + ":" + f.userId + ":1"))) return false;
        boolean listed = ids(f.uids).contains(viewer);
        return "0".equals(f.priv) || f.priv.isEmpty() || ("2".equals(f.priv) && listed) || ("3".equals(f.priv) && !listed);
    }

    static JsonObject feedJson(Feed f) {
        User u = users.get(f.userId);
        return obj("feedId", String.valueOf(f.id), "lId", String.valueOf(f.id), "userId", String.valueOf(f.userId),
                "userName", name(u), "userHeadUrl", head(u), "feedText", f.text, "feedImgs", f.images, "feedVideo", f.video,
                "address", f.address, "lat", f.lat, "lng", f.lng, "priv", f.priv, "createTime", String.valueOf(f.createTime),
                "imFeedPraises", array(f.praises), "imFeedComments", array(f.comments));
    }

    JsonObject feedPage(List<Feed> list) {
        List<Feed> sorted = new ArrayList<>(list);
        Collections.reverse(sorted);
        List<JsonObject> out = new ArrayList<>();
        for (Feed f : pageOf(sorted, Math.max(0, page("pageNo") - 1), 20)) out.add(feedJson(f));
        return obj("list", array(out), "totalCount", sorted.size());
    }

    Feed feed() {
        Feed f = feeds.get(l("feedid"));
        if (f == null) throw err(-1, "动态已删除");
        return f;
    }

    void feedNotice(Feed f, User actor, int type, String text) {
        if (f.userId != actor.id) {
            Server.deliver(f.userId, msg(3, actor.id, f.userId, type, obj("feedId", String.valueOf(f.id), "userId", actor.id,
                    "userName", actor.name, "userHeadUrl", actor.headUrl, "text", text, "feedImgs", f.images), actor));
        }
    }

    // ---------------------------------------------------------------- labels

    List<Label> labels(long userId) {
        return labels.computeIfAbsent(userId, k -> new ArrayList<>());
    }

    Label label(long userId) {
        for (Label lb : labels(userId)) if (lb.id == l("markId")) return lb;
        throw err(-1, "标签不存在");
    }

    JsonArray labelsJson(List<Label> list, long viewer) {
        JsonArray a = new JsonArray();
        for (Label lb : list) {
            List<JsonObject> us = new ArrayList<>();
            for (long id : lb.users) if (users.containsKey(id)) us.add(userJson(users.get(id), viewer));
            a.add(obj("markId", String.valueOf(lb.id), "markName", lb.name, "users", array(us)));
        }
        return a;
    }

    // ---------------------------------------------------------------- nearby

    List<JsonObject> near(String lat, String lng, long self, String sex) {
        List<JsonObject> out = new ArrayList<>();
        for (User u : users.values()) {
            if (u.id == self || u.lat == null || (!sex.isEmpty() && !sex.equals(u.sex))) continue;
            JsonObject o = userJson(u, self);
            o.addProperty("latitude", u.lat);
            o.addProperty("longitude", u.lng);
            o.addProperty("distance", String.valueOf((long) distance(lat, lng, u.lat, u.lng)));
            out.add(o);
        }
        out.sort((a, b) -> Long.compare(a.get("distance").getAsLong(), b.get("distance").getAsLong()));
        return out;
    }

    // ---------------------------------------------------------------- the calls

    JsonElement call(String method) {
        switch (method) {
            // ---- account
            case "getValidateNum": {
                String code = String.format("%06d", RANDOM.nextInt(1000000));
                codes.put(s("mobile"), code);
                return info(code);
            }
            case "register": {
                String mobile = s("mobile");
                if (mobile.isEmpty() || s("pwd").isEmpty()) throw err(-1, "手机号和密码不能为空");
                for (User o : users.values()) if (mobile.equals(o.mobile)) throw err(-1, "该手机号已注册");
                checkCode(mobile, s("validateNum"));
                User u = new User();
                u.id = nextUser++;
                u.mobile = mobile;
                u.pwd = s("pwd");
                u.name = s("name").isEmpty() ? mobile : s("name");
                u.headUrl = s("headUrl");
                u.imNo = s("number").isEmpty() ? String.valueOf(u.id) : s("number");
                users.put(u.id, u);
                return userJson(u, u.id);
            }
            case "doLogin": {
                for (User u : users.values()) {
                    if ((samePhone(u.mobile, s("mobile")) || s("mobile").equals(u.imNo)) && s("pwd").equals(u.pwd)) {
                        String token = UUID.randomUUID().toString().replace("-", "");
                        tokens.put(token, u.id);
                        u.uuid = s("UUID");
                        //其它设备上的会话收到下线通知 (15), 同一设备忽略它
                        Server.kick(u.id, msg(3, u.id, u.id, 15, obj("UUID", u.uuid), u));
                        return obj("imServerUrl", "http://" + host.replaceAll(":\\d+$", "") + ":" + Server.socketPort, "token", token, "userId", u.id);
                    }
                }
                throw err(-1, "账号或密码错误");
            }
            case "ready": {
                Long id = tokens.get(s("token"));
                if (id == null) throw err(1004, "登录已失效");
                User u = users.get(id);
                List<JsonObject> fs = new ArrayList<>(), gs = new ArrayList<>();
                for (long f : u.friends) fs.add(userJson(users.get(f), id));
                for (Group g : groups.values()) if (g.members.containsKey(id)) gs.add(groupJson(g, id));
                return obj("user", userJson(u, id), "friendsInfo", array(fs), "groupsInfo", array(gs));
            }
            case "findPwd": {
                checkCode(s("mobile"), s("validateNum"));
                for (User u : users.values()) {
                    if (s("mobile").equals(u.mobile)) {
                        u.pwd = s("pwd");
                        return info("密码已修改");
                    }
                }
                throw err(-1, "该手机号未注册");
            }
            case "updatePrivateSetting": {
                User u = user("userId");
                u.needAuth = s("needAuth");
                u.newNotification = s("newNotification");
                u.searchMobile = s("searchMobile");
                return info("设置成功");
            }
            case "updateProfile": {
                User u = user("userId");
                for (String k : new String[]{"city", "name", "province", "sex", "sign"}) {
                    if (q.containsKey(k)) {
                        String v = s(k);
                        switch (k) {
                            case "city": u.city = v; break;
                            case "name": u.name = v; break;
                            case "province": u.province = v; break;
                            case "sex": u.sex = v; break;
                            default: u.sign = v;
                        }
                    }
                }
                return info("修改成功");
            }
            case "updateHead":
                user("userId").headUrl = s("headUrl");
                return info("头像已更换");
            case "updateAuth": {
                User u = user("userId");
                for (User o : users.values()) if (o != u && !o.idNo.isEmpty() && o.idNo.equals(s("idNo"))) throw err(2, "该身份证已绑定");
                checkCode(s("mobile"), s("validateNum"));
                u.realName = s("name");
                u.idNo = s("idNo");
                u.isAuth = "1";
                return info("认证成功");
            }
            case "authcheck":
                return obj("info", obj("status", user("uid").isAuth));
            case "getVersion":
                return release != null ? release : obj("versions", "1.0", "url", "http://" + host + "/files/SAMIM.apk");
            case "release": // the back office publishes a version of the app, which getVersion then offers
                release = obj("versions", s("versions"), "url", s("url"));
                return info("已发布");
            case "setPayPwd": {
                User u = user("userId");
                checkCode(u.mobile, s("validateNum"));
                u.payPwd = s("pwd");
                return info("支付密码已设置");
            }
            case "validatePayPwd":
                checkPay(user("userId"), s("pwd"), -1);
                return GSON.toJsonTree("1");
            case "bindXgToken":
                user("userId").xgToken = s("token");
                return info("绑定成功");
            case "setMsgSkin":
                user("userId").msgSkin = s("msgSkin");
                return info("设置成功");
            case "queryCode":
                user("userId");
                if (pcLogins.containsKey(s("sn"))) throw err(-1, "二维码已使用");
                pcLogins.put(s("sn"), 0L);
                return info("已扫描");
            case "authLogin":
                if (!pcLogins.containsKey(s("sn"))) throw err(-1, "二维码无效");
                pcLogins.put(s("sn"), user("userId").id);
                return info("登录成功");
            case "pcLoginStatus": // the PC client's poll for the code it shows: who logged it in (0: scanned, not yet confirmed)
                if (!pcLogins.containsKey(s("sn"))) throw err(-1, "二维码未扫描");
                return obj("userId", pcLogins.get(s("sn")));
            case "getrefer": {
                String by = referrers.get(s("mobile").replaceAll("[\\s-]", ""));
                if (by == null) throw err(-1, "没有推荐人");
                return obj("info", obj("id", Long.parseLong(by)));
            }
            case "setrefer":
                referrers.put(s("mobile").replaceAll("[\\s-]", ""), String.valueOf(user("uid").id));
                return info("邀请已发送");
            case "importPhone":
            case "myContact": {
                List<JsonObject> out = new ArrayList<>();
                for (JsonElement e : JsonParser.parseString(s("phones").isEmpty() ? "[]" : s("phones")).getAsJsonArray()) {
                    JsonObject c = e.getAsJsonObject();
                    String phone = c.has("phone") ? c.get("phone").getAsString().replaceAll("[\\s-]", "") : "";
                    User found = null;
                    for (User u : users.values()) if (samePhone(u.mobile, phone)) found = u;
                    out.add(obj("phone", phone, "markName", c.has("markName") ? c.get("markName").getAsString() : "",
                            "nickName", found == null ? "" : found.name, "header", found == null ? "" : found.headUrl,
                            "isExists", found == null ? "0" : "1", "userId", found == null ? "" : String.valueOf(found.id)));
                }
                return "importPhone".equals(method) ? obj("info", array(out)) : GSON.toJsonTree(GSON.toJson(out));
            }
            case "feedback_submit":
            case "report":
                reports.add(GSON.toJsonTree(q).getAsJsonObject());
                return info("提交成功");
            case "reportList": // the back office's list of complaints and feedback
                return array(reports);

            // ---- friends
            case "queryUser": {
                List<JsonObject> out = new ArrayList<>();
                String key = s("mobile");
                for (User u : users.values()) {
                    if ((("1".equals(u.searchMobile) && samePhone(u.mobile, key)) || key.equals(u.imNo) || key.equals(String.valueOf(u.id))))
                        out.add(userJson(u, l("userId")));
                }
                return obj("info", array(out));
            }
            case "getUserById":
                return userJson(user("destId"), l("userId"));
            case "requestFriend": {
                User me = user("userId");
                if ("2".equals(s("destType"))) {
                    join(group("destId"), me, null);
                    return info("已加入群组");
                }
                User dest = user("destId");
                if (dest.id == me.id) throw err(-1, "不能添加自己");
                if (me.friends.contains(dest.id)) throw err(2, "已经是好友");
                if ("0".equals(dest.needAuth)) {
                    makeFriends(me, dest);
                    Server.deliver(dest.id, msg(3, me.id, dest.id, 23, "", me));
                    throw err(2, "已添加为好友");
                }
                requests.add(me.id + ":" + dest.id);
                Server.deliver(dest.id, msg(3, me.id, dest.id, 11, me.name + "请求添加你为好友", me));
                return info("好友请求已发送");
            }
            case "acceptRequest": {
                User me = user("userId"), from = user("destId");
                if (!requests.contains(from.id + ":" + me.id) && !me.friends.contains(from.id)) throw err(-1, "好友请求不存在");
                makeFriends(me, from);
                Server.deliver(from.id, msg(3, me.id, from.id, 12, "", me));
                return userJson(from, me.id);
            }
            case "acceptRequestOnestep": {
                User me = user("userId"), dest = user("destId");
                makeFriends(me, dest);
                Server.deliver(dest.id, msg(3, me.id, dest.id, 23, "", me));
                return info("已添加为好友");
            }
            case "delFriend": {
                User me = user("userId"), dest = user("destId");
                me.friends.remove(dest.id);
                dest.friends.remove(me.id);
                Server.deliver(dest.id, msg(3, me.id, dest.id, 7, "", me));
                return info("已删除好友");
            }
            case "setBlock":
                blocks.add(user("userId").id + ":" + user("blockId").id);
                return info("已加入黑名单");
            case "removeBlack":
                blocks.remove(user("userId").id + ":" + user("destId").id);
                return info("已移出黑名单");
            case "updateRemark":
                remarks.put(user("userId").id + ":" + user("destId").id, s("remark"));
                return info("备注已修改");
            case "setIgonre":
                settings.put(user("userId").id + ":" + s("destType") + ":" + l("destId"), s("receiveTip"));
                return info("设置成功");
            case "setTop":
                tops.add(user("userId").id + ":" + s("destType") + ":" + l("destId"));
                return info("已置顶");
            case "cancleTop":
                tops.remove(user("userId").id + ":" + s("destType") + ":" + l("destId"));
                return info("已取消置顶");
            case "getpreview": {
                List<String> images = new ArrayList<>();
                List<Feed> list = new ArrayList<>(feeds.values());
                Collections.reverse(list);
                for (Feed f : list) {
                    if (f.userId == l("destid") && canSee(f, l("userid")) && !f.images.isEmpty()) images.addAll(Arrays.asList(f.images.split(",")));
                }
                return obj("album", String.join(",", images));
            }
            case "setFeedAuth":
                settings.put(user("userId").id + ":" + user("friendId").id + ":" + s("direct"), "0".equals(s("priv")) ? "0" : "1");
                return info("设置成功");

            // ---- groups
            case "queryGroup": {
                List<JsonObject> out = new ArrayList<>();
                for (Group g : groups.values()) if (!s("groupName").isEmpty() && (g.name.contains(s("groupName")) || s("groupName").equals(String.valueOf(g.id)))) out.add(groupJson(g, l("userId")));
                return obj("info", array(out));
            }
            case "createGroup": {
                User me = user("userId");
                Group g = new Group();
                g.id = nextGroup++;
                g.name = s("name");
                g.createrId = me.id;
                Member owner = new Member();
                owner.id = me.id;
                owner.role = "1";
                g.members.put(me.id, owner);
                groups.put(g.id, g);
                if (g.name.isEmpty()) g.name = me.name;
                for (long id : ids(s("ids"))) if (users.containsKey(id)) join(g, users.get(id), me);
                return groupJson(g, me.id);
            }
            case "getGroupById":
                return groupJson(group("groupId"), l("userId"));
            case "getGroupMember": {
                Group g = group("groupId");
                List<JsonObject> out = new ArrayList<>();
                for (Member m : g.members.values()) out.add(memberJson(g, m, l("userId")));
                return obj("info", array(out));
            }
            case "addGroupMember": {
                Group g = group("groupId");
                User me = user("userId");
                if (!g.members.containsKey(me.id)) throw err(-1, "你不在该群中");
                for (long id : ids(s("inviteIds"))) if (users.containsKey(id)) join(g, users.get(id), me);
                return info("邀请成功");
            }
            case "quitGroup": {
                Group g = group("groupId");
                User me = user("userId");
                if (g.members.remove(me.id) == null) throw err(-1, "你不在该群中");
                if (g.members.isEmpty()) {
                    groups.remove(g.id);
                } else if (g.createrId == me.id) {
                    Member next = g.members.values().iterator().next();
                    next.role = "1";
                    g.createrId = next.id;
                }
                toGroup(g, me.id, 9, userJson(me, 0), me);
                return info("已退出群组");
            }
            case "updateGroup": {
                Group g = group("groupId");
                admin(g, l("userId"));
                g.name = s("name");
                toGroup(g, l("userId"), 25, g.name, users.get(l("userId")));
                return info("群名称已修改");
            }
            case "updateGroupMemberMark": {
                Member m = group("groupId").members.get(l("userId"));
                if (m == null) throw err(-1, "你不在该群中");
                m.markName = s("markName");
                return info("群昵称已修改");
            }
            case "setGroupHeader": {
                Group g = group("groupId");
                admin(g, l("userId"));
                g.headUrl = s("url");
                toGroup(g, l("userId"), 46, g.headUrl, users.get(l("userId")));
                return info("群头像已更换");
            }
            case "updateGroupDesc": {
                Group g = group("groupId");
                admin(g, l("userId"));
                g.descriptions = s("descriptions");
                toGroup(g, l("userId"), 56, obj("descriptions", g.descriptions), users.get(l("userId")));
                return info("群简介已修改");
            }
            case "setGroupAdmin": {
                Group g = group("groupId");
                if (g.createrId != l("userId")) throw err(-1, "只有群主可以设置管理员");
                Member m = g.members.get(l("destId"));
                if (m == null) throw err(-1, "该用户不在群中");
                m.role = "1".equals(s("isSet")) ? "2" : "3";
                toGroup(g, l("userId"), 55, obj("role", m.role, "name", name(users.get(m.id)), "userId", m.id), users.get(l("userId")));
                return info("设置成功");
            }
            case "dismissGroup": {
                Group g = group("groupId");
                if (g.createrId != l("userId")) throw err(-1, "只有群主可以解散群");
                groups.remove(g.id);
                toGroup(g, g.createrId, 51, obj("groupName", g.name, "destId", g.createrId, "groupId", String.valueOf(g.id)), users.get(g.createrId));
                return info("群已解散");
            }
            case "transGroup": {
                Group g = group("groupId");
                if (g.createrId != l("userId")) throw err(-1, "只有群主可以转让");
                if (!g.members.containsKey(l("destId"))) throw err(-1, "该用户不在群中");
                g.transTo = l("destId");
                Server.deliver(g.transTo, msg(3, g.id, g.transTo, 52, obj("groupName", g.name, "destId", g.createrId, "groupId", String.valueOf(g.id)), users.get(g.createrId)));
                return info("转让请求已发送");
            }
            case "transGroupConfirm": {
                Group g = group("groupId");
                User me = user("userId");
                if (g.transTo == null || g.transTo != me.id) throw err(-1, "没有转让请求");
                g.transTo = null;
                long old = g.createrId;
                boolean accept = "1".equals(s("accept"));
                if (accept) {
                    g.members.get(old).role = "3";
                    g.members.get(me.id).role = "1";
                    g.createrId = me.id;
                }
                Server.deliver(old, msg(3, me.id, old, accept ? 53 : 54, obj("groupName", g.name, "destId", String.valueOf(me.id), "groupId", String.valueOf(g.id)), me));
                return info(accept ? "你已成为群主" : "已拒绝");
            }
            case "removeGroupMember": {
                Group g = group("groupId");
                Member actor = admin(g, l("userId"));
                Member m = g.members.get(l("destId"));
                if (m == null) throw err(-1, "该用户不在群中");
                if (!"3".equals(m.role) && !"1".equals(actor.role)) throw err(-1, "没有权限");
                toGroup(g, actor.id, 64, obj("groupId", String.valueOf(g.id), "memberId", String.valueOf(m.id)), users.get(actor.id));
                g.members.remove(m.id);
                return info("已移出群组");
            }
            case "updateJoinstatus": {
                Group g = group("groupId");
                admin(g, l("userId"));
                g.joinStatus = s("status");
                g.question = s("question");
                g.answer = s("answer");
                g.fee = s("fee").isEmpty() ? "0" : s("fee");
                return info("设置成功");
            }
            case "requestGroupJoin": {
                Group g = group("groupId");
                User me = user("userId");
                if (g.members.containsKey(me.id)) return info("你已在群中");
                switch (g.joinStatus) {
                    case "0":
                        join(g, me, null);
                        return info("已加入群组");
                    case "1":
                    case "2":
                        if (s("answer").isEmpty()) throw err(-1, "请填写验证信息");
                        g.requests.put(me.id, s("answer"));
                        for (Member m : g.members.values()) {
                            if (!"3".equals(m.role)) Server.deliver(m.id, msg(3, me.id, m.id, 59, obj("groupId", String.valueOf(g.id),
                                    "groupName", g.name, "name", me.name, "userAnswer", s("answer"), "question", g.question, "answer", g.answer), me));
                        }
                        return info("申请已提交");
                    case "3":
                        if (!g.answer.equals(s("answer"))) throw err(-2, "答案错误");
                        join(g, me, null);
                        return info("已加入群组");
                    case "4":
                        if (!g.members.containsKey(l("fuserId"))) throw err(-3, "该群只能通过邀请加入");
                        join(g, me, users.get(l("fuserId")));
                        return info("已加入群组");
                    case "6":
                        throw err(-4, "请先支付入群费用");
                    default:
                        throw err(-3, "该群不允许加入");
                }
            }
            case "payForGroupJoin": {
                Group g = group("groupId");
                User me = user("userId");
                if (!"6".equals(g.joinStatus)) throw err(-3, "该群不需要付费");
                checkPay(me, s("pwd"), 2);
                BigDecimal fee = money(g.fee);
                pay(me, fee, -1);
                join(g, me, null);
                record(me, fee, false, 13, g.name);
                credit(users.get(g.createrId), fee, 13, g.name);
                return info("已加入群组");
            }
            case "updateGroupMember": {
                Group g = group("groupId");
                User me = user("userId");
                if ("4".equals(s("type"))) {
                    Member m = g.members.get(me.id);
                    if (m == null) throw err(-1, "你不在该群中");
                    m.ext = s("ext");
                    return info("成功");
                }
                admin(g, me.id);
                User dest = user("destId");
                JsonObject notice = obj("adminName", me.name, "groupName", g.name, "groupId", String.valueOf(g.id), "adminId", String.valueOf(me.id));
                if ("1".equals(s("type"))) {
                    if (g.requests.remove(dest.id) == null) throw err(-1, "申请不存在");
                    if ("1".equals(s("ope"))) join(g, dest, me);
                    Server.deliver(dest.id, msg(3, me.id, dest.id, "1".equals(s("ope")) ? 60 : 61, notice, me));
                    return info("操作成功");
                }
                Member m = g.members.get(dest.id);
                if (m == null) throw err(-1, "该用户不在群中");
                long seconds = l("ope");
                m.silence = seconds > 0 ? System.currentTimeMillis() + seconds * 1000 : 0;
                Server.deliver(dest.id, msg(3, me.id, g.id, seconds > 0 ? 62 : 63, obj("groupId", String.valueOf(g.id), "silenceTime", String.valueOf(m.silence)), me));
                return info("设置成功");
            }
            case "queryGroupConfig": {
                List<JsonObject> out = new ArrayList<>();
                for (int i = 1; i < LEVEL_FEE.length; i++) {
                    out.add(obj("level", String.valueOf(i), "fee", LEVEL_FEE[i], "expire", String.valueOf(LEVEL_DAYS * DAY / 1000), "members", LEVEL_MEMBERS[i]));
                }
                return obj("info", array(out), "expire", String.valueOf(LEVEL_DAYS));
            }
            case "payForGroupLevel": {
                Group g = group("groupId");
                User me = user("userId");
                int level = (int) l("level");
                if (level < 1 || level >= LEVEL_FEE.length) throw err(-1, "群等级错误");
                checkPay(me, s("pwd"), 2);
                BigDecimal fee = new BigDecimal(LEVEL_FEE[level]);
                pay(me, fee, -1);
                record(me, fee, false, g.expire > System.currentTimeMillis() && String.valueOf(level).equals(g.level) ? 14 : 12, g.name);
                g.level = String.valueOf(level);
                g.expire = Math.max(g.expire, System.currentTimeMillis()) + LEVEL_DAYS * DAY;
                toGroup(g, me.id, 58, obj("groupId", String.valueOf(g.id), "expire", String.valueOf(g.expire)), me);
                return groupJson(g, me.id);
            }

            // ---- messages
            case "getMsgHistory":
                return info(GSON.toJson(Server.history(l("userId"), l("destId"), "2".equals(s("destType")), s("startMsgId"), page("size"))));

            // ---- wallet
            case "sendRedPacket":
                return sendRedPacket();
            case "openRedPacket":
                return openRedPacket();
            case "getRedPacketHistory": {
                RedPacket rp = redPackets.get(s("redPacketId"));
                if (rp == null) throw err(-1, "红包不存在");
                return redPacketHistory(rp, l("userId"));
            }
            case "getBalance":
                return GSON.toJsonTree(user("userId").balance.toPlainString());
            case "getWalletHistory":
                return array(wallet.getOrDefault(user("userId").id, new ArrayList<>()));
            case "createTransfer": {
                User me = user("userId"), dest = user("destId");
                BigDecimal amount = money(s("amount"));
                checkPay(me, s("payPwd"), -1);
                pay(me, amount, -1);
                record(me, amount, false, 5, dest.name);
                Transfer t = new Transfer();
                t.id = newId();
                t.from = me.id;
                t.to = dest.id;
                t.msg = s("msg");
                t.amount = amount;
                transfers.put(t.id, t);
                JsonObject content = obj("transId", t.id, "msg", t.msg, "amount", amount);
                if (!s("groupId").isEmpty()) {
                    Group g = group("groupId");
                    t.groupId = g.id;
                    for (long m : g.members.keySet()) if (m != me.id) Server.deliver(m, msg(2, me.id, g.id, 18, content, me));
                } else {
                    Server.deliver(dest.id, msg(1, me.id, dest.id, 18, content, me));
                }
                return obj("id", t.id, "msg", t.msg, "amount", amount);
            }
            case "viewTransfer": {
                Transfer t = transfers.get(s("transId"));
                if (t == null) throw err(-1, "转账不存在");
                return transferJson(t);
            }
            case "confimTransfer": {
                Transfer t = transfers.get(s("transId"));
                if (t == null) throw err(-1, "转账不存在");
                User me = user("userId");
                expire(t);
                if (t.to != me.id) throw err(-1, "只有收款人可以确认");
                if (!"1".equals(t.status)) throw err(-1, "转账已处理");
                t.status = "2";
                t.confirmTime = System.currentTimeMillis();
                credit(me, t.amount, 6, name(users.get(t.from)));
                Server.deliver(t.from, msg(1, me.id, t.from, 20, obj("transId", t.id, "msg", t.msg, "amount", t.amount), me));
                return transferJson(t);
            }
            case "getmoney": {
                User u = user("userid");
                return obj("amount", s("amount"), "receiptId", String.valueOf(u.id), "receiptName", u.name, "receiptHeadUrl", u.headUrl);
            }
            case "paytransfer": {
                User u = user("userid");
                return obj("amount", s("amount"), "paymentId", String.valueOf(u.id), "paymentName", u.name, "paymentHeadUrl", u.headUrl);
            }
            case "paymoney": {
                User me = user("userid"), dest = user("destid");
                BigDecimal amount = money(s("amout"));
                checkPay(me, s("psw"), -1);
                pay(me, amount, -1);
                record(me, amount, false, 5, dest.name);
                credit(dest, amount, 6, me.name);
                //账户通知(39): 收款方的等待页面据此显示完成
                Server.deliver(dest.id, msg(3, me.id, dest.id, 39, obj("amt", amount.toPlainString()), me));
                return info("支付成功");
            }
            case "aaTrans": {
                User me = user("userId");
                Aa aa = new Aa();
                aa.counts = (int) l("counts");
                if (aa.counts < 1) throw err(-1, "人数错误");
                aa.id = newId();
                aa.from = me.id;
                aa.msg = s("msg");
                aa.total = money(s("totalAmount"));
                aa.per = aa.total.divide(BigDecimal.valueOf(aa.counts), 2, RoundingMode.UP);
                aas.put(aa.id, aa);
                return obj("transId", aa.id, "amt", aa.per, "counts", String.valueOf(aa.counts), "msg", aa.msg, "totalAmt", aa.total);
            }
            case "aaTransDetail": {
                Aa aa = aas.get(s("transId"));
                if (aa == null) throw err(-1, "AA收款不存在");
                List<JsonObject> payers = new ArrayList<>();
                for (long p : aa.payers) payers.add(userJson(users.get(p), l("userId")));
                return obj("records", array(payers), "transInfo", obj("status", aa.status, "counts", String.valueOf(aa.counts),
                        "amt", aa.per, "totalAmt", aa.total, "msg", aa.msg, "userId", aa.from), "isPayed", aa.payers.contains(l("userId")) ? "1" : "0");
            }
            case "aaTransPay": {
                Aa aa = aas.get(s("transId"));
                if (aa == null) throw err(-1, "AA收款不存在");
                User me = user("userId");
                if (!"1".equals(aa.status)) throw err(-2, "AA收款已结束");
                if (aa.payers.contains(me.id)) throw err(-2, "你已支付");
                checkPay(me, s("payPwd"), -1);
                pay(me, aa.per, 3);
                record(me, aa.per, false, 11, name(users.get(aa.from)));
                credit(users.get(aa.from), aa.per, 10, me.name);
                aa.payers.add(me.id);
                if (aa.payers.size() >= aa.counts) aa.status = "2";
                return info("支付成功");
            }
            case "createRechargeOrder":
            case "createNumberOrder": {
                String id = "samim" + newId();
                BigDecimal amount = money(s("amount"));
                JsonObject order = GSON.toJsonTree(q).getAsJsonObject();
                order.addProperty("kind", method);
                order.addProperty("status", "unpaid");
                orders.put(id, order);
                // In this stub the WeChat Pay branch builds its parameters locally. The sign field
                // is only the hex hash code of the order id, not a signature made with a merchant
                // key, so the WeChat Pay SDK would not accept these parameters as a real prepay
                // order. The other branch returns only the trade number, the amount and the
                // subject, not a signed order string.
                String orderString = "wxpay".equals(s("type"))
                        ? GSON.toJson(obj("appid", "samim", "partnerid", "samim", "prepayid", id, "noncestr", UUID.randomUUID().toString().replace("-", ""),
                        "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "package", "Sign=WXPay", "sign", Integer.toHexString(id.hashCode())))
                        : "out_trade_no=" + id + "&total_amount=" + amount.toPlainString() + "&subject=" + s("subject");
                return obj("orderString", orderString, "orderId", id);
            }
            case "wxorders":
                orders.put(s("outTradeNo"), obj("kind", method, "userId", s("uid"), "amount", s("money"), "status", "unpaid"));
                return obj("token", s("outTradeNo"));
            case "getPaypalUrl":
                // The payment URL points at this server's own /pay/ path on the request host, with
                // the user id and total as query parameters. It does not lead to PayPal.
                return obj("name", s("name"), "number", s("num"), "url", "http://" + host + "/pay/?uid=" + s("uid") + "&total=" + s("total"));
            case "login":
                // The token is the hex hash code of the username joined to the password, computed
                // here rather than issued by any remote account service, so the same credentials
                // always give the same token.
                return obj("token", Integer.toHexString((s("username") + s("password")).hashCode()));
            case "getAppList": {
                JsonArray apps = new JsonArray();
                apps.add(obj("app_id", "samim" + Integer.toHexString(s("token").hashCode()), "token", s("token")));
                return apps;
            }
            case "getPayCodeUrl": {
                String id = "wx" + newId();
                // The native code URL is assembled locally from the new id and the requested fee.
                // It names no order that WeChat Pay has created, so scanning it cannot start a
                // real payment.
                return obj("out_trade_no", id, "native_code_url", "weixin://wxpay/bizpayurl?pr=" + id + "&fee=" + s("total_fee"));
            }
            case "notify": {
                //支付平台的回调: 订单已付款
                JsonObject order = orders.get(s("orderId"));
                if (order == null || !"unpaid".equals(order.get("status").getAsString())) throw err(-1, "订单不存在或已处理");
                if ("createNumberOrder".equals(order.get("kind").getAsString())) {
                    Map<String, String> reg = GSON.fromJson(order, Map.class);
                    String code = String.valueOf(RANDOM.nextInt(1000000));
                    codes.put(reg.get("mobile"), code);
                    reg.put("validateNum", code);
                    new Api(reg, host).call("register");
                } else {
                    User u = users.get(Long.parseLong(order.get("userId").getAsString()));
                    credit(u, money(order.get("amount").getAsString()), 1, "充值");
                }
                order.addProperty("status", "paid");
                return info("已付款");
            }

            // ---- moments
            case "getcircle": {
                List<Feed> list = new ArrayList<>();
                for (Feed f : feeds.values()) if (canSee(f, l("userid"))) list.add(f);
                return feedPage(list);
            }
            case "getmycircle":
            case "getfriendcircle": {
                List<Feed> list = new ArrayList<>();
                for (Feed f : feeds.values()) if (f.userId == l("userid") && ("getmycircle".equals(method) || !"1".equals(f.priv))) list.add(f);
                return feedPage(list);
            }
            case "postcircle": {
                User me = user("userid");
                Feed f = new Feed();
                f.id = nextId++;
                f.userId = me.id;
                f.text = s("text");
                f.images = s("images");
                f.video = s("video");
                f.address = s("address");
                f.lat = s("lat");
                f.lng = s("lng");
                f.at = s("at");
                f.priv = s("priv");
                f.uids = s("uids");
                feeds.put(f.id, f);
                for (long fr : me.friends) {
                    if (canSee(f, fr)) Server.deliver(fr, msg(3, me.id, fr, 36, obj("feedId", String.valueOf(f.id), "userId", me.id,
                            "userName", me.name, "userHeadUrl", me.headUrl, "text", f.text, "feedImgs", f.images), me));
                }
                return feedJson(f);
            }
            case "getparise": {
                Feed f = feed();
                User me = user("userid");
                if (f.praises.stream().noneMatch(p -> p.get("userId").getAsString().equals(String.valueOf(me.id)))) {
                    f.praises.add(obj("fId", String.valueOf(f.id), "userId", String.valueOf(me.id), "userName", me.name,
                            "userHeadUrl", me.headUrl, "createTime", String.valueOf(System.currentTimeMillis())));
                    feedNotice(f, me, 37, "");
                }
                return info("点赞成功");
            }
            case "delparise": {
                Feed f = feed();
                f.praises.removeIf(p -> p.get("userId").getAsString().equals(s("userid")));
                return info("已取消点赞");
            }
            case "getconmment": {
                Feed f = feed();
                User me = user("userid");
                User reply = s("replyid").isEmpty() ? null : users.get(l("replyid"));
                f.comments.add(obj("ceid", newId(), "commentText", s("text"), "createTime", String.valueOf(System.currentTimeMillis()),
                        "userId", String.valueOf(me.id), "userName", me.name, "userHeadUrl", me.headUrl,
                        "replyUserId", reply == null ? "" : String.valueOf(reply.id), "replyUserName", name(reply), "replyUserHeadUrl", head(reply)));
                feedNotice(f, me, 38, s("text"));
                if (reply != null && reply.id != f.userId && reply.id != me.id) {
                    Server.deliver(reply.id, msg(3, me.id, reply.id, 38, obj("feedId", String.valueOf(f.id), "userId", me.id,
                            "userName", me.name, "userHeadUrl", me.headUrl, "text", s("text"), "feedImgs", f.images), me));
                }
                return info("评论成功");
            }
            case "deletecircle": {
                Feed f = feed();
                if (f.userId != l("userid")) throw err(-1, "只能删除自己的动态");
                feeds.remove(f.id);
                return info("已删除");
            }
            case "getonecircle": {
                Feed f = feed();
                if (!canSee(f, l("userid"))) throw err(-1, "动态不可见");
                return feedJson(f);
            }
            case "setcircleback":
                user("userid").cover = s("imgurl");
                return info("封面已更换");
            case "getfriendcircleback": {
                String cover = user("userid").cover;
                return cover.isEmpty() ? null : GSON.toJsonTree(cover);
            }
            case "sendFeedGift": {
                User me = user("userId"), dest = user("destId");
                if (!feeds.containsKey(l("feedId"))) throw err(-1, "动态已删除");
                gifts.computeIfAbsent(dest.id, k -> new ArrayList<>()).add(0, obj("createTime", String.valueOf(System.currentTimeMillis()),
                        "giftContent", s("gift"), "headUrl", me.headUrl, "name", me.name, "feedId", s("feedId"), "userId", String.valueOf(me.id)));
                Server.deliver(dest.id, msg(3, me.id, dest.id, 49, obj("feedId", s("feedId"), "userId", me.id, "userName", me.name,
                        "userHeadUrl", me.headUrl, "text", s("gift")), me));
                return info("礼物已送出");
            }
            case "myGift": {
                List<JsonObject> list = gifts.getOrDefault(user("userId").id, new ArrayList<>());
                return obj("list", array(pageOf(list, Math.max(0, page("pageNo") - 1), 20)), "totalCount", String.valueOf(list.size()));
            }

            // ---- nearby
            case "uplocation": {
                User me = user("userid");
                me.lat = String.valueOf(Double.parseDouble(s("lat")));
                me.lng = String.valueOf(Double.parseDouble(s("lnt")));
                return info("位置已上传");
            }
            case "getnearby": {
                User me = user("userid");
                me.lat = s("lat");
                me.lng = s("lnt");
                return obj("list", array(pageOf(near(s("lat"), s("lnt"), me.id, ""), Math.max(0, page("page") - 1), 20)));
            }
            case "findNearby": {
                List<JsonObject> list = near(s("latitude"), s("longitude"), l("userId"), s("sex"));
                return obj("list", array(pageOf(list, Math.max(0, page("pageNo") - 1), 20)), "pageSize", String.valueOf((list.size() + 19) / 20));
            }
            case "yaoyiyao": {
                User me = user("userid");
                me.lat = s("lat");
                me.lng = s("lnt");
                long now = System.currentTimeMillis();
                User found = null;
                for (User u : users.values()) if (u != me && now - u.shakeTime < 60000 && (found == null || u.shakeTime > found.shakeTime)) found = u;
                me.shakeTime = now;
                if (found == null) return null;
                String d = String.valueOf((long) distance(me.lat, me.lng, found.lat, found.lng));
                rocks.computeIfAbsent(me.id, k -> new ArrayList<>()).add(0, obj("userId", String.valueOf(found.id), "headUrl", found.headUrl, "nickName", found.name, "distance", d, "sign", found.sign));
                rocks.computeIfAbsent(found.id, k -> new ArrayList<>()).add(0, obj("userId", String.valueOf(me.id), "headUrl", me.headUrl, "nickName", me.name, "distance", d, "sign", me.sign));
                return obj("user", obj("id", String.valueOf(found.id), "headUrl", found.headUrl, "name", found.name, "sex", found.sex, "sign", found.sign), "distance", d);
            }
            case "getRockRecord":
                return obj("list", array(pageOf(rocks.getOrDefault(user("userId").id, new ArrayList<>()), Math.max(0, page("page") - 1), 20)));

            // ---- favourites
            case "addcolaction": {
                User me = user("userid");
                favourites.computeIfAbsent(me.id, k -> new ArrayList<>()).add(0, obj("id", newId(), "category", s("category"), "content", s("content"),
                        "createTime", String.valueOf(System.currentTimeMillis()), "fromHeadUrl", s("url"), "fromName", s("fromname"), "fromId", s("fromid")));
                return info("收藏成功");
            }
            case "getcolaction":
                return obj("list", array(pageOf(favourites.getOrDefault(user("userId").id, new ArrayList<>()), Math.max(0, page("pageNo") - 1), 20)));
            case "deletelaction":
                if (!favourites.getOrDefault(user("userid").id, new ArrayList<>()).removeIf(f -> f.get("id").getAsString().equals(s("favoriteId")))) throw err(-1, "收藏不存在");
                return info("已删除");

            // ---- group notices
            case "getNoteList": {
                Group g = group("groupId");
                List<JsonObject> list = notices.getOrDefault(g.id, new ArrayList<>());
                Member m = g.members.get(l("userId"));
                return obj("pageNo", String.valueOf(page("pageNo")), "totalPage", String.valueOf((list.size() + 9) / 10),
                        "editable", m != null && !"3".equals(m.role) ? "1" : "0", "list", array(pageOf(list, page("pageNo"), 10)));
            }
            case "createGroupNote": {
                Group g = group("groupId");
                admin(g, l("userId"));
                JsonObject n = obj("id", newId(), "groupId", String.valueOf(g.id), "title", s("title"), "content", s("content"), "createTime", String.valueOf(System.currentTimeMillis()));
                notices.computeIfAbsent(g.id, k -> new ArrayList<>()).add(0, n);
                toGroup(g, l("userId"), 47, n, users.get(l("userId")));
                return info("公告已发布");
            }
            case "updateGroupNote":
            case "deleteGroupNote": {
                Group g = group("groupId");
                admin(g, l("userId"));
                List<JsonObject> list = notices.getOrDefault(g.id, new ArrayList<>());
                for (JsonObject n : list) {
                    if (n.get("id").getAsString().equals(s("noteId"))) {
                        if ("deleteGroupNote".equals(method)) {
                            list.remove(n);
                            return info("公告已删除");
                        }
                        n.addProperty("title", s("title"));
                        n.addProperty("content", s("content"));
                        toGroup(g, l("userId"), 48, n, users.get(l("userId")));
                        return info("公告已修改");
                    }
                }
                throw err(-1, "公告不存在");
            }

            // ---- labels
            case "addMark": {
                Label lb = new Label();
                lb.id = nextId++;
                lb.name = s("markName");
                lb.users.addAll(ids(s("friendIds")));
                labels(user("userId").id).add(lb);
                return info("标签已添加");
            }
            case "userMarks":
                return labelsJson(labels(user("userId").id), l("userId"));
            case "removeMark":
                labels(l("userId")).remove(label(l("userId")));
                return info("标签已删除");
            case "updateMark": {
                Label lb = label(l("userId"));
                lb.name = s("markName");
                lb.users.clear();
                lb.users.addAll(ids(s("friendIds")));
                return info("标签已修改");
            }
            case "addFriendMark": {
                List<Long> marks = ids(s("markIds"));
                long friend = l("friendId");
                for (Label lb : labels(user("userId").id)) {
                    lb.users.remove(friend);
                    if (marks.contains(lb.id)) lb.users.add(friend);
                }
                return info("设置成功");
            }
            case "userFriendMark": {
                List<Label> list = new ArrayList<>();
                for (Label lb : labels(l("userId"))) if (lb.users.contains(l("friendId"))) list.add(lb);
                return labelsJson(list, l("userId"));
            }

            // ---- vanity numbers
            case "getNumberType": {
                List<JsonObject> types = new ArrayList<>();
                for (String t : NUMBER_TYPES) types.add(obj("typeName", t));
                return obj("sessid", UUID.randomUUID().toString().replace("-", ""), "types", array(types));
            }
            case "getVipNumber": {
                int t = Math.max(0, Arrays.asList(NUMBER_TYPES).indexOf(s("type")));
                List<JsonObject> out = new ArrayList<>();
                Set<String> taken = new HashSet<>();
                for (User u : users.values()) taken.add(u.imNo);
                for (int i = 1; i <= 9 && out.size() < 8; i++) {
                    String d = String.valueOf(i), e = String.valueOf(i % 9 + 1);
                    String num = "88" + (t == 0 ? d.repeat(6) : t == 1 ? "01234567890123".substring(i, i + 6) : d + d + e + e + d + d);
                    if (!taken.contains(num)) out.add(obj("num", num, "price", String.valueOf((3 - t) * 100 + i * 10)));
                }
                return obj("numbers", array(out));
            }
            case "checkNumber":
                for (User u : users.values()) if (s("number").equals(u.imNo)) return obj("orderString", "", "userId", u.id);
                throw err(-1, "号码未注册");

            // ---- third parties and live
            case "getTextFanYi": {
                String to = s("to").isEmpty() ? "zh" : s("to");
                JsonArray result = new JsonArray();
                // No translation happens in this stub. The dst field is the source text prefixed
                // with the target language code in brackets, and the target defaults to zh,
                // whereas a translation service would return the translated text.
                result.add(obj("src", s("q"), "dst", "[" + to + "] " + s("q")));
                return obj("from", s("from"), "to", to, "trans_result", result);
            }
            case "xiaohua":
            case "341-1": { // the jokes of the data file, paged as asked
                List<String[]> all = data("showapi/xiaohua.txt");
                int page = Math.max(1, page("page")), max = page("maxResult") > 0 ? page("maxResult") : 20;
                List<JsonObject> list = new ArrayList<>();
                for (int i = (page - 1) * max; i < Math.min(all.size(), page * max); i++) {
                    list.add(obj("title", all.get(i)[0], "text", all.get(i)[1], "type", 1));
                }
                // The reply copies the showapi_res_code / showapi_res_body envelope, but its
                // content comes from the local data file, not from the remote service. Pages are
                // 1-based: page 2 with maxResult 20 covers rows 20 to 39, and a page past the end
                // gives an empty contentlist.
                return obj("showapi_res_code", 0, "showapi_res_error", "", "showapi_res_body", obj("ret_code", 0, "allNum", all.size(),
                        "allPages", String.valueOf((all.size() + max - 1) / max), "currentPage", String.valueOf(page), "maxResult", max, "contentlist", array(list)));
            }
            case "lishi":
            case "119-42": { // the events of the data file on the day asked (today by default), or in its month when it holds none that day
                LocalDate day = LocalDate.now();
                int month = page("month") > 0 ? page("month") : day.getMonthValue(), date = page("day") > 0 ? page("day") : day.getDayOfMonth();
                List<JsonObject> onDay = new ArrayList<>(), inMonth = new ArrayList<>();
                for (String[] event : data("showapi/lishi.txt")) {
                    String[] ymd = event[0].split("-");
                    if (Integer.parseInt(ymd[1]) != month) continue;
                    JsonObject o = obj("year", ymd[0], "month", String.valueOf(month), "day", String.valueOf(Integer.parseInt(ymd[2])), "title", event[1], "img", "");
                    inMonth.add(o);
                    if (Integer.parseInt(ymd[2]) == date) onDay.add(o);
                }
                // Events come from the local data file instead of the remote service, and every
                // img field is empty. When nothing matches the requested day, the whole month's
                // list is returned instead of an empty one.
                return obj("showapi_res_code", 0, "showapi_res_error", "", "showapi_res_body", obj("ret_code", 0, "list", array(onDay.isEmpty() ? inMonth : onDay)));
            }
            case "live_State": // the room of the data file: "1" while it is live, with its password
                for (String[] room : data("live/rooms.txt")) {
                    if (room[0].equals(s("roomid"))) return info(GSON.toJson(obj("status", room[2], "roomid", room[0], "liveData", obj("roomid", room[0], "pass", room[3]))));
                }
                throw err(-1, "房间不存在");
            case "getHomeData": { // the rooms of the data file, ten a page
                List<String[]> rooms = data("live/rooms.txt");
                int page = Math.max(1, page("page"));
                List<JsonObject> shares = new ArrayList<>();
                for (int i = (page - 1) * 10; i < Math.min(rooms.size(), page * 10); i++) {
                    String[] room = rooms.get(i);
                    // Every room shares the same cover at /live/cover.png on this host and has
                    // empty videoUrl and rtmpPullUrl fields, so the client receives no playable
                    // stream from this stub.
                    shares.add(obj("title", room[1], "header", "", "image_url", "http://" + host + "/live/cover.png", "videoUrl", "", "favs", Integer.parseInt(room[4]),
                            "islive", Integer.parseInt(room[2]), "liveData", obj("roomid", room[0], "rtmpPullUrl", "", "pass", room[3])));
                }
                return obj("info", obj("shares", obj("info", array(shares)), "tops", obj("sid", 0, "title", ""), "page", String.valueOf(page)));
            }
            default:
                throw err(404, "未知接口: " + method);
        }
    }
}
