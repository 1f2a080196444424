// Stand-in for the app's backend server (written for tests and the local start; not the real server).
// A loopback HTTP server with one POST handler per GLRequestApi method under the base URL's path:
// form-encoded parameters in, {"code","message","data"} out. All state is in memory, computed from the
// requests and the server's own clock (real time plus an offset that tests can advance).
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.igexin.sdk.PushManager;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static stub.server.Model.*;

public final class BackendServer {
    static final long PAY_WINDOW_MS = 15 * 60_000L; // to pay a booking fee
    static final long LOCK_HOLD_MS = 10 * 60_000L; // a locked pile waits this long for charging to start
    static final long CODE_VALID_MS = 10 * 60_000L; // an SMS code
    static final long DAY_MS = 24 * 3600_000L;
    static final double START_BALANCE = 100.0, MIN_START_BALANCE = 10.0, FULL_KWH = 40.0;
    static final String[] CHANNELS = {"alipay", "alipay_wap", "alipay_pc_direct", "wx", "wx_pub", "wx_pub_qr"};
    private static final Set<String> OPEN = new HashSet<>(Arrays.asList("validateLogin", "login", "appUpdate"));
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Random RANDOM = new Random();
    private static final Object LOCK = new Object();

    interface Endpoint {
        Map<String, Object> handle(Map<String, String> p, User u);
    }

    private static final Map<String, Endpoint> ENDPOINTS = new LinkedHashMap<>();
    private static HttpServer server;
    private static ExecutorService pool;
    private static String baseUrl;

    private static volatile long offset;
    private static volatile long heldAt; // real time the clock was held at, or 0
    private static int seq;
    private static final Map<String, User> users = new HashMap<>();
    private static final Map<String, String> sessions = new HashMap<>(); // session id -> mobile
    private static final Set<String> expired = new HashSet<>();
    private static final Map<String, String> codes = new HashMap<>();
    private static final Map<String, Long> codeTimes = new HashMap<>();
    private static final Map<String, Site> sites = new LinkedHashMap<>();
    private static final Map<String, Pile> piles = new HashMap<>();
    private static final Map<String, Booking> bookings = new LinkedHashMap<>();
    private static final Map<String, Order> orders = new LinkedHashMap<>();
    private static final Map<String, Recharge> recharges = new LinkedHashMap<>();
    private static final List<Remind> reminds = new ArrayList<>();
    private static final Map<String, Integer> calls = new HashMap<>(); // endpoint -> requests since reset
    private static String upVersion, upUrl;
    private static int upCode;

    private BackendServer() {
    }

    // ---- start, stop and test hooks ----

    /** Listens on the host and port of baseUrl; each endpoint is at its path + method name. */
    public static synchronized void start(String url) {
        if (server != null && url.equals(baseUrl)) {
            return;
        }
        stop();
        URI uri = URI.create(url);
        String prefix = uri.getPath().endsWith("/") ? uri.getPath() : uri.getPath() + "/";
        HttpServer s;
        try {
            s = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort() < 0 ? 80 : uri.getPort()), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (String name : ENDPOINTS.keySet()) {
            s.createContext(prefix + name, ex -> exchange(ex, prefix + name, name));
        }
        s.createContext(prefix + "user_agreement.html", ex -> send(ex, 200, "text/html; charset=UTF-8",
                ("<html><head><meta charset=\"UTF-8\"><title>用户协议</title></head><body><h3>用户协议</h3>"
                        + "<p>使用本应用查找、预约充电桩并支付充电费用，即表示您同意本协议。</p></body></html>")
                        .getBytes(StandardCharsets.UTF_8)));
        s.createContext(prefix + "download/", ex -> {
            byte[] apk = new byte[64 * 1024];
            for (int i = 0; i < apk.length; i++) {
                apk[i] = (byte) i;
            }
            send(ex, 200, "application/vnd.android.package-archive", apk);
        });
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        s.setExecutor(pool);
        s.start();
        server = s;
        baseUrl = url;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            pool.shutdownNow();
            server = null;
            baseUrl = null;
        }
    }

    /** Clears all state back to the seed: users, sessions, orders, clock offset, upgrade info. */
    public static void reset() {
        synchronized (LOCK) {
            offset = 0;
            heldAt = 0;
            seq = 0;
            for (Map<?, ?> m : Arrays.asList(users, sessions, codes, codeTimes, sites, piles, bookings, orders, recharges, calls)) {
                m.clear();
            }
            expired.clear();
            reminds.clear();
            upVersion = "1.0";
            upCode = 1;
            upUrl = "";
            List<Site> seed = GSON.fromJson(new InputStreamReader(BackendServer.class.getResourceAsStream("sites.json"),
                    StandardCharsets.UTF_8), new TypeToken<List<Site>>() { }.getType());
            for (Site site : seed) {
                sites.put(site.site_id, site);
                for (Pile pile : site.piles) {
                    pile.site = site;
                    piles.put(pile.barcode, pile);
                }
            }
        }
    }

    /** The last SMS code sent to the mobile, or null. */
    public static String smsCode(String mobile) {
        synchronized (LOCK) {
            return codes.get(mobile);
        }
    }

    /** What appUpdate hands out; a downloadUrl without "://" is taken relative to the base URL (e.g. "download/app.apk"). */
    public static void setUpgrade(String version, int versionCode, String downloadUrl) {
        synchronized (LOCK) {
            upVersion = version;
            upCode = versionCode;
            upUrl = downloadUrl == null ? "" : downloadUrl;
        }
    }

    public static void setBalance(String mobile, double money) {
        synchronized (LOCK) {
            user(mobile).money = money;
        }
    }

    /** Gives the user a coupon valid from now until endTime (server clock, ms); returns its coupon_id. */
    public static int addCoupon(String mobile, String name, double money, double needMoney, long endTime) {
        synchronized (LOCK) {
            return coupon(user(mobile), name, money, needMoney, now(), endTime).coupon_id;
        }
    }

    /** The server's clock: real time (or the time it was held at) plus the offset added by advanceTime. */
    public static long now() {
        return (heldAt != 0 ? heldAt : System.currentTimeMillis()) + offset;
    }

    /** Stops the clock's real-time run until the next reset, so only advanceTime moves it. */
    public static void holdClock() {
        heldAt = System.currentTimeMillis();
    }

    /** Moves the server's clock forward and applies what falls due (expiry, charging limits, pushes). */
    public static void advanceTime(long ms) {
        synchronized (LOCK) {
            offset += ms;
            tick();
        }
    }

    /** Every session open now answers 21 (expired) from here on. */
    public static void expireSessions() {
        synchronized (LOCK) {
            expired.addAll(sessions.keySet());
        }
    }

    /** Marks a pile as taken outside the app (not available, not lockable; a locked one fails to start). */
    public static void setPileBusy(String barcode, boolean busy) {
        synchronized (LOCK) {
            piles.get(barcode).busy = busy;
        }
    }

    /** Whether the pile's charging gun is plugged in; startCharge answers -21 while it is not. */
    public static void setPileConnected(String barcode, boolean connected) {
        synchronized (LOCK) {
            piles.get(barcode).connected = connected;
        }
    }

    /** How many requests the endpoint received since the last reset. */
    public static int calls(String name) {
        synchronized (LOCK) {
            return calls.getOrDefault(name, 0);
        }
    }

    /** The client id bound to the user (bindCid, or login with a cid), or null. */
    public static String cid(String mobile) {
        synchronized (LOCK) {
            return users.containsKey(mobile) ? users.get(mobile).cid : null;
        }
    }

    // ---- HTTP plumbing ----

    private static void exchange(HttpExchange ex, String path, String name) throws IOException {
        if (!ex.getRequestURI().getPath().equals(path)) {
            send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        Map<String, String> p = new HashMap<>();
        decodeForm(ex.getRequestURI().getRawQuery(), p);
        decodeForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
        String json;
        synchronized (LOCK) {
            calls.merge(name, 1, Integer::sum);
            tick();
            json = GSON.toJson(call(name, p));
        }
        send(ex, 200, "application/json; charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void decodeForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, Object> call(String name, Map<String, String> p) {
        User u = null;
        if (!OPEN.contains(name)) {
            String sid = p.get("session_id");
            if (sid == null || !sessions.containsKey(sid)) {
                return reply(20, "请先登录", null);
            }
            if (expired.contains(sid)) {
                return reply(21, "会话已过期，请重新登录", null);
            }
            u = users.get(sessions.get(sid));
        }
        try {
            return ENDPOINTS.get(name).handle(p, u);
        } catch (IllegalArgumentException e) {
            return reply(-1, "参数错误：" + e.getMessage(), null);
        }
    }

    static Map<String, Object> reply(int code, String message, Object data) {
        return obj("code", code, "message", message, "data", data);
    }

    static Map<String, Object> ok(String message, Object data) {
        return reply(0, message, data);
    }

    static double num(Map<String, String> p, String key) {
        try {
            return Double.parseDouble(p.get(key).trim());
        } catch (RuntimeException e) {
            throw new IllegalArgumentException(key);
        }
    }

    static int integer(Map<String, String> p, String key, int absent) {
        return p.get(key) == null || p.get(key).isEmpty() ? absent : (int) num(p, key);
    }

    /** One page of the list by current_page (1-based) and page_size; the whole list without page_size. */
    static <T> List<T> page(List<T> all, Map<String, String> p) {
        int size = integer(p, "page_size", 0);
        if (size <= 0) {
            return all;
        }
        int from = (Math.max(1, integer(p, "current_page", 1)) - 1) * size;
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + size));
    }

    static String next(String prefix) {
        return prefix + (100000 + ++seq);
    }

    // ---- state helpers ----

    static User user(String mobile) {
        User u = users.get(mobile);
        if (u == null) {
            u = new User();
            u.mobile = mobile;
            u.money = START_BALANCE;
            long now = now();
            coupon(u, "新用户优惠券", 5, 20, now - DAY_MS, now + 30 * DAY_MS);
            coupon(u, "充电满减券", 10, 50, now - DAY_MS, now + 30 * DAY_MS);
            coupon(u, "限时优惠券", 8, 30, now - 31 * DAY_MS, now - DAY_MS);
            users.put(mobile, u);
        }
        return u;
    }

    static Coupon coupon(User u, String name, double money, double need, long start, long end) {
        Coupon c = new Coupon();
        c.coupon_id = ++seq;
        c.coupon_name = name;
        c.money = money;
        c.need_money = need;
        c.start_time = start;
        c.end_time = end;
        u.coupons.add(c);
        return c;
    }

    static boolean free(Pile pile) {
        if (pile.busy) {
            return false;
        }
        for (Booking b : bookings.values()) {
            if (b.state == DOING && b.pile == pile) {
                return false;
            }
        }
        for (Order o : orders.values()) {
            if (o.pile == pile && (o.state == LOCKED || o.state == CHARGING)) {
                return false;
            }
        }
        return true;
    }

    /** Piles of the pattern: kind 0 all, 1 free, 2 free and not bookable, 3 free and bookable. */
    static int count(Site site, int pattern, int kind) {
        int n = 0;
        for (Pile pile : site.piles) {
            if (pile.pile_pattern == pattern && (kind == 0 || free(pile) && (kind == 1 || pile.bookable == kind - 2))) {
                n++;
            }
        }
        return n;
    }

    static Booking activeBooking(User u) {
        for (Booking b : bookings.values()) {
            if (b.user == u && b.state == DOING) {
                return b;
            }
        }
        return null;
    }

    /** The user's order that is charging or waits for payment. */
    static Order openOrder(User u) {
        for (Order o : orders.values()) {
            if (o.user == u && (o.state == CHARGING || o.state == TO_PAY || o.state == RECEIVING_PAY)) {
                return o;
            }
        }
        return null;
    }

    static Order order(Map<String, String> p, User u) {
        Order o = orders.get(p.get("order_no"));
        return o != null && o.user == u ? o : null;
    }

    static double power(Pile pile) {
        return pile.pile_pattern == QUICK ? 60 : 7; // kW
    }

    /** Energy and money of a charging order at time t. */
    static void meter(Order o, long t) {
        Price pr = o.site.price(o.pile.pile_pattern);
        o.qty = round2(power(o.pile) * (t - o.start) / 3_600_000.0);
        o.chargeMoney = round2(o.qty * pr.price);
        o.serviceMoney = pr.service_price_type == PER_ORDER ? (o.qty > 0 ? pr.service_price : 0) : round2(o.qty * pr.service_price);
    }

    /** When the order's limit is reached: op_type 1 time (s), 0 money (the energy it buys, down to 0.01 度), 2 full (FULL_KWH). */
    static long limitEnd(Order o) {
        if (o.opType == 1) {
            return o.start + (long) (o.limit * 1000);
        }
        Price pr = o.site.price(o.pile.pile_pattern);
        double kwh = o.opType == 2 ? FULL_KWH : Math.floor(100 * (pr.service_price_type == PER_ORDER
                ? (o.limit - pr.service_price) / pr.price : o.limit / (pr.price + pr.service_price))) / 100;
        return o.start + (long) (Math.max(kwh, 0) / power(o.pile) * 3_600_000);
    }

    static void finish(Order o, long t) {
        meter(o, t);
        o.end = t;
        o.state = o.due() > 0 ? TO_PAY : o.qty > 0 ? FINISH_PAY : CANCEL;
    }

    static void settle(Order o, int channel, Coupon c) {
        double due = o.due();
        o.couponMoney = c == null ? 0 : round2(Math.min(c.money, due));
        o.paidMoney = round2(due - o.couponMoney);
        if (c != null) {
            c.used = true;
        }
        if (o.booking != null && !o.booking.paid()) {
            o.booking.paidAt = now();
            o.booking.payChannel = channel;
        }
        o.payChannel = channel;
        o.state = FINISH_PAY;
        o.balanceAfter = o.user.money;
    }

    /** Applies what the clock has made due: booking and lock expiry, charging limits, pushes. */
    static void tick() {
        long now = now();
        for (Booking b : bookings.values()) {
            if (b.state == DOING && now >= b.deadline()) {
                b.state = CANCELLED;
                b.ended = b.deadline();
            }
        }
        for (Order o : orders.values()) {
            if (o.state == LOCKED && now >= o.locked + LOCK_HOLD_MS) {
                o.state = CANCEL;
            } else if (o.state == CHARGING && now >= limitEnd(o)) {
                finish(o, limitEnd(o));
                if (o.state == TO_PAY) {
                    push(o.user, "power_off", "充电已结束", "充电已结束，请支付本次充电费用" + o.due() + "元", "pay_order_id", o.no);
                }
            } else if (o.state == CHARGING) {
                meter(o, now);
                if (!o.lowPushed && !o.notRemind && o.due() >= o.user.money) {
                    o.lowPushed = true;
                    push(o.user, "balance_low", "余额不足", "账户余额不足，请及时充值", "order_id", o.no);
                }
            }
        }
        for (Iterator<Remind> it = reminds.iterator(); it.hasNext(); ) {
            Remind r = it.next();
            if (count(r.site, r.pattern, 3) > 0) {
                it.remove();
                push(r.user, "site_free", "空闲车位提醒", r.site.site_name + "有空闲车位可以预约了", "site_id", r.site.site_id);
            }
        }
    }

    /** Hands the push (JSON {type, title, content, order_id | pay_order_id | site_id}) to the push service when it is addressed to this device's client id. */
    static void push(User u, String type, String title, String content, String key, String value) {
        if (PushManager.getInstance().getClientid(null).equals(u.cid)) {
            PushManager.getInstance().deliverPayload(GSON.toJson(obj("type", type, "title", title, "content", content, key, value)));
        }
    }

    /** A Ping++-style charge object for a third-party channel. */
    static Map<String, Object> charge(String orderNo, double amount, int channel) {
        return obj("id", "ch_" + next(""), "object", "charge", "livemode", false, "paid", false,
                "channel", CHANNELS[channel], "order_no", orderNo, "amount", Math.round(amount * 100),
                "currency", "cny", "subject", "充电", "created", now() / 1000);
    }

    // ---- JSON views ----

    static Map<String, Object> siteJson(Site s, User u) {
        double x = s.gd_longitude, y = s.gd_latitude, xPi = Math.PI * 3000 / 180; // GCJ-02 -> BD-09
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * xPi), th = Math.atan2(y, x) + 0.000003 * Math.cos(x * xPi);
        return obj("site_id", s.site_id, "site_name", s.site_name, "address", s.address,
                "gd_latitude", s.gd_latitude, "gd_longitude", s.gd_longitude, "tx_latitude", s.gd_latitude,
                "tx_longitude", s.gd_longitude, "baidu_latitude", z * Math.sin(th) + 0.006,
                "baidu_longitude", z * Math.cos(th) + 0.0065, "operator_tel", s.operator_tel, "wuye_tel", s.wuye_tel,
                "total_qty", count(s, SLOW, 0), "ava_qty", count(s, SLOW, 1), "not_booking_qty", count(s, SLOW, 2),
                "quick_total_qty", count(s, QUICK, 0), "quick_ava_qty", count(s, QUICK, 1),
                "quick_not_booking_qty", count(s, QUICK, 2), "is_booking", s.is_booking,
                "site_properties", s.site_properties, "price_data", s.prices, "is_store", u.stores.contains(s.site_id) ? 1 : 0);
    }

    static Map<String, Object> chargeDetail(Order o) {
        Site s = o.site;
        boolean on = o.state == CHARGING;
        return obj("site_id", Integer.parseInt(s.site_id), "site_name", s.site_name, "address", s.address,
                "gd_latitude", String.valueOf(s.gd_latitude), "gd_longitude", String.valueOf(s.gd_longitude),
                "operator_tel", s.operator_tel, "wuye_tel", s.wuye_tel, "site_properties", Integer.parseInt(s.site_properties),
                "is_booking", s.is_booking, "is_store", o.user.stores.contains(s.site_id) ? 1 : 0,
                "total_qty", count(s, SLOW, 0), "ava_qty", count(s, SLOW, 1), "not_booking_qty", count(s, SLOW, 2),
                "quick_total_qty", count(s, QUICK, 0), "quick_ava_qty", count(s, QUICK, 1),
                "quick_not_booking_qty", count(s, QUICK, 2), "price_data", s.prices,
                "pile_id", o.pile.id(), "pile_name", o.pile.pile_name, "pile_pattern", o.pile.pile_pattern,
                "pile_interface", o.pile.pile_interface, "can_start", o.user.money > 0 ? 1 : 0,
                "voltage", on ? (o.pile.pile_pattern == QUICK ? 500 : 220) : 0, "current", on ? (o.pile.pile_pattern == QUICK ? 120 : 32) : 0,
                "qty", o.qty, "money", round2(o.chargeMoney + o.serviceMoney));
    }

    static Map<String, Object> orderJson(Order o) {
        double money = o.state == FINISH_PAY ? o.paidMoney : o.state == CANCEL ? 0 : o.state == CHARGING
                ? round2(o.chargeMoney + o.serviceMoney) : o.due();
        return obj("order_no", o.no, "site_name", o.site.site_name, "start_time", o.start, "end_time", o.end, "qty", o.qty,
                "money", money, "order_state", o.state, "pile_id", o.pile.id(), "pile_name", o.pile.pile_name,
                "pile_interface", o.pile.pile_interface, "pile_pattern", o.pile.pile_pattern, "pay_channel", o.payChannel);
    }

    static Map<String, Object> bookingOrderJson(Booking b) {
        return obj("booking_order_no", b.no, "order_no", b.no, "site_name", b.site.site_name, "start_time", b.created, "end_time", b.ended,
                "qty", 0, "money", b.money, "order_state", b.state == DOING ? SUBSCRIBE : CANCEL_SUBSCRIBE,
                "pile_id", b.pile.id(), "pile_name", b.pile.pile_name, "pile_interface", b.pile.pile_interface,
                "pile_pattern", b.pattern, "pay_channel", b.payChannel);
    }

    // ---- endpoints ----

    static {
        ENDPOINTS.put("validateLogin", (p, u) -> {
            String mobile = p.get("mobile");
            if (mobile == null || !mobile.matches("1\\d{10}")) {
                return reply(-1, "请输入正确的手机号", null);
            }
            codes.put(mobile, String.format("%06d", RANDOM.nextInt(1_000_000)));
            codeTimes.put(mobile, now());
            return ok("验证码已发送", null);
        });
        ENDPOINTS.put("login", (p, u) -> {
            String mobile = p.get("mobile"), code = codes.get(mobile);
            if (code == null || !code.equals(p.get("validate_code")) || now() - codeTimes.get(mobile) > CODE_VALID_MS) {
                return reply(-1, "验证码错误或已过期", null);
            }
            codes.remove(mobile);
            User user = user(mobile);
            if (p.get("cid") != null && !p.get("cid").isEmpty()) {
                user.cid = p.get("cid");
            }
            String sid = UUID.randomUUID().toString().replace("-", "");
            sessions.put(sid, mobile);
            return ok("登录成功", obj("session_id", sid));
        });
        ENDPOINTS.put("appUpdate", (p, u) -> ok(upUrl.isEmpty() ? "当前已是最新版本" : "发现新版本", obj("version", upVersion,
                "version_code", upCode, "download_url", upUrl.isEmpty() || upUrl.contains("://") ? upUrl : baseUrl + upUrl)));
        ENDPOINTS.put("logout", (p, u) -> {
            sessions.remove(p.get("session_id"));
            return ok("已退出登录", null);
        });
        ENDPOINTS.put("bindCid", (p, u) -> {
            if (p.get("cid") == null || p.get("cid").isEmpty()) {
                return reply(-1, "cid不能为空", null);
            }
            u.cid = p.get("cid");
            return ok("绑定成功", null);
        });
        ENDPOINTS.put("orderNotRemind", (p, u) -> {
            Order o = order(p, u);
            if (o == null) {
                return reply(-1, "订单不存在", null);
            }
            o.notRemind = true;
            return ok("本次充电不再提醒", null);
        });

        // sites
        ENDPOINTS.put("getSiteList", (p, u) -> {
            double lat = num(p, "latitude"), lng = num(p, "longitude"), radius = num(p, "radius");
            int pattern = integer(p, "pile_pattern", -1), booking = integer(p, "is_booking", -1);
            List<Site> found = new ArrayList<>();
            for (Site s : sites.values()) {
                if (distance(lat, lng, s) <= radius && (pattern < 0 || count(s, pattern, 0) > 0)
                        && (booking < 0 || s.is_booking == booking)) {
                    found.add(s);
                }
            }
            found.sort(Comparator.comparingDouble(s -> distance(lat, lng, s)));
            List<Object> list = new ArrayList<>();
            for (Site s : page(found, p)) {
                list.add(siteJson(s, u));
            }
            return ok("", obj("sites", list));
        });
        ENDPOINTS.put("getSiteDetail", (p, u) -> {
            Site s = sites.get(p.get("site_id"));
            return s == null ? reply(-1, "站点不存在", null) : ok("", siteJson(s, u));
        });
        ENDPOINTS.put("saveSiteStore", (p, u) -> {
            String id = p.get("site_id"), op = p.get("op_type");
            if (!sites.containsKey(id) || !"1".equals(op) && !"0".equals(op)) {
                return reply(-1, "站点不存在", null);
            }
            u.stores.remove(id);
            if ("1".equals(op)) {
                u.stores.add(id);
            }
            return ok("1".equals(op) ? "收藏成功" : "已取消收藏", null);
        });
        ENDPOINTS.put("getSiteStoreList", (p, u) -> {
            List<Site> stored = new ArrayList<>();
            for (String id : u.stores) {
                stored.add(0, sites.get(id)); // latest first
            }
            if ("1".equals(p.get("sort_type"))) { // most charged at first
                Map<Site, Integer> uses = new HashMap<>();
                for (Order o : orders.values()) {
                    if (o.user == u && o.start > 0) {
                        uses.merge(o.site, 1, Integer::sum);
                    }
                }
                stored.sort(Comparator.comparingInt(s -> -uses.getOrDefault(s, 0)));
            }
            List<Object> list = new ArrayList<>();
            for (Site s : page(stored, p)) {
                list.add(siteJson(s, u));
            }
            return ok("", obj("sites", list));
        });
        ENDPOINTS.put("remindSite", (p, u) -> {
            Site s = sites.get(p.get("site_id"));
            int pattern = integer(p, "pile_pattern", -1);
            if (s == null || pattern != SLOW && pattern != QUICK) {
                return reply(-1, "站点不存在", null);
            }
            Remind r = new Remind();
            r.user = u;
            r.site = s;
            r.pattern = pattern;
            reminds.add(r);
            return ok("有空闲车位时将通知您", null);
        });

        // account
        Endpoint mine = (p, u) -> {
            int valid = 0;
            for (Coupon c : u.coupons) {
                valid += !c.used && c.end_time >= now() ? 1 : 0;
            }
            return ok("", obj("money", round2(u.money), "coupon_qty", valid));
        };
        ENDPOINTS.put("getAccountMine", mine);
        ENDPOINTS.put("requestMineInfo", mine);
        ENDPOINTS.put("getRechargeBalance", mine);
        ENDPOINTS.put("appShare", (p, u) -> ok("", obj("title", "一起来充电", "content", "我在用这个应用找桩、预约和充电，推荐给你！",
                "url", (baseUrl == null ? "" : baseUrl) + "user_agreement.html?inviter=" + u.mobile)));
        ENDPOINTS.put("getCouponsList", (p, u) -> {
            boolean out = "1".equals(p.get("is_out_of_date"));
            List<Coupon> list = new ArrayList<>();
            for (Coupon c : u.coupons) {
                if (out ? c.end_time < now() : !c.used && c.end_time >= now()) {
                    list.add(c);
                }
            }
            return ok("", obj("coupons", page(list, p)));
        });
        ENDPOINTS.put("requestCharge", (p, u) -> {
            double amount = num(p, "amount");
            int channel = integer(p, "channel", -1);
            if (amount <= 0 || amount > 999999.99) {
                return reply(-1, "充值金额有误", null);
            }
            if (channel < 0 || channel >= CHANNELS.length) {
                return reply(-1, "请选择支付方式", null);
            }
            Recharge r = new Recharge();
            r.user = u;
            r.order_no = next("R");
            r.money = round2(amount);
            r.lastup_dtme = now();
            r.pay_type_id = channel;
            recharges.put(r.order_no, r);
            return ok("", obj("order_no", r.order_no, "charge", charge(r.order_no, r.money, channel)));
        });
        ENDPOINTS.put("submitPayResult", (p, u) -> {
            Recharge r = recharges.get(p.get("order_no"));
            if (r == null || r.user != u) {
                return reply(-1, "充值订单不存在", null);
            }
            if (r.state_id == RECHARGE_CREATE) {
                r.state_id = "0".equals(p.get("op_result")) ? RECHARGE_SUCCESS : RECHARGE_CANCEL;
                r.lastup_dtme = now();
                if (r.state_id == RECHARGE_SUCCESS) {
                    u.money = round2(u.money + r.money);
                }
            }
            return ok(r.state_id == RECHARGE_SUCCESS ? "充值成功" : "充值未完成", null);
        });
        ENDPOINTS.put("getRechargeHistory", (p, u) -> {
            List<Recharge> list = new ArrayList<>();
            for (Recharge r : recharges.values()) {
                if (r.user == u) {
                    list.add(0, r);
                }
            }
            return ok("", obj("balance_money", round2(u.money), "recharge_history", page(list, p)));
        });

        // bookings
        ENDPOINTS.put("subscribePile", (p, u) -> {
            Site s = sites.get(p.get("site_id"));
            int pattern = integer(p, "pile_pattern", -1), keep = integer(p, "keep_time", 0);
            if (s == null || pattern != SLOW && pattern != QUICK || keep <= 0) {
                return reply(-1, "预约参数有误", null);
            }
            Order open = openOrder(u);
            if (open != null) {
                return reply(open.state == CHARGING ? -12 : -11, open.state == CHARGING ? "您有正在充电的订单" : "您有未支付的订单，请先支付",
                        obj("order_no", open.no, "site_id", open.site.site_id));
            }
            Booking active = activeBooking(u);
            if (active != null) {
                return reply(-13, "您已有一个进行中的预约", obj("order_no", active.no, "site_id", active.site.site_id));
            }
            Pile pile = null;
            for (Pile candidate : s.piles) {
                if (pile == null && s.is_booking == 1 && candidate.pile_pattern == pattern && candidate.bookable == 1 && free(candidate)) {
                    pile = candidate;
                }
            }
            if (pile == null) {
                return reply(-31, "该站点暂无可预约的" + (pattern == QUICK ? "快充" : "慢充") + "车位", null);
            }
            Booking b = new Booking();
            b.no = next("B");
            b.user = u;
            b.site = s;
            b.pile = pile;
            b.pattern = pattern;
            b.keep = keep;
            b.hourly = s.price(pattern).booking_price;
            b.money = round2(b.hourly * keep / 3600.0);
            b.created = now();
            bookings.put(b.no, b);
            return ok("预约成功", obj("booking_order_no", b.no));
        });
        ENDPOINTS.put("getBookingDetail", (p, u) -> {
            Booking b = bookings.get(p.get("booking_order_no"));
            if (b == null || b.user != u) {
                return reply(-1, "预约不存在", null);
            }
            Site s = b.site;
            return ok("", obj("booking_order_no", b.no, "state_id", b.state, "pay_state_id", b.paid() ? 1 : 0,
                    "booking_money", b.money, "keep_time", String.valueOf(b.keep), "pile_pattern", b.pattern,
                    "left_time", b.state == DOING ? (int) Math.ceil((b.deadline() - now()) / 1000.0) : 0,
                    "site_id", s.site_id, "site_name", s.site_name, "address", s.address,
                    "gd_latitude", s.gd_latitude, "gd_longitude", s.gd_longitude,
                    "total_qty", count(s, SLOW, 0), "ava_qty", count(s, SLOW, 1),
                    "quick_total_qty", count(s, QUICK, 0), "quick_ava_qty", count(s, QUICK, 1), "price_data", s.prices));
        });
        ENDPOINTS.put("unsubscribePile", (p, u) -> {
            Booking b = bookings.get(p.get("booking_order_no"));
            if (b == null || b.user != u || b.state != DOING) {
                return reply(-1, b == null || b.user != u ? "预约不存在" : "预约已结束", null);
            }
            b.state = CANCELLED;
            b.ended = now();
            return ok("预约已取消", null);
        });
        ENDPOINTS.put("getBookingList", (p, u) -> {
            List<Object> list = new ArrayList<>();
            for (Booking b : bookings.values()) {
                if (b.user == u) {
                    list.add(0, obj("booking_order_no", b.no, "state_id", b.state, "booking_time", b.created,
                            "booking_money", b.hourly, "keep_time", b.keep, "pile_pattern", b.pattern,
                            "site_id", Integer.parseInt(b.site.site_id), "site_name", b.site.site_name,
                            "address", b.site.address, "pile_name", b.pile.pile_name));
                }
            }
            return ok("", obj("orders", page(list, p)));
        });
        ENDPOINTS.put("appBookingPay", (p, u) -> {
            Booking b = bookings.get(p.get("order_no"));
            int channel = integer(p, "channel", -1);
            if (b == null || b.user != u || b.state != DOING || b.paid()) {
                return reply(-1, "该预约无需支付", null);
            }
            if (channel == BALANCE) {
                if (u.money < b.money) {
                    return reply(-1, "余额不足，请选择其他支付方式", null);
                }
                u.money = round2(u.money - b.money);
                b.paidAt = now();
                b.payChannel = BALANCE;
                return ok("支付成功", null);
            }
            if (channel < 0 || channel >= CHANNELS.length) {
                return reply(-1, "不支持的支付方式", null);
            }
            b.pendingChannel = channel;
            return ok("", obj("order_no", b.no, "charge", charge(b.no, b.money, channel)));
        });
        ENDPOINTS.put("getAppPayResult", (p, u) -> {
            boolean success = "0".equals(p.get("op_result"));
            Booking b = bookings.get(p.get("order_no"));
            if (b != null && b.user == u) {
                if (success && b.pendingChannel >= 0 && b.state == DOING && !b.paid()) {
                    b.paidAt = now();
                    b.payChannel = b.pendingChannel;
                }
                b.pendingChannel = -1;
                return ok("支付结果已提交", null);
            }
            Order o = order(p, u);
            if (o == null) {
                return reply(-1, "订单不存在", null);
            }
            if (o.state == RECEIVING_PAY) {
                if (success) {
                    settle(o, o.pendingChannel, o.pendingCoupon);
                } else {
                    o.state = TO_PAY;
                }
            }
            return ok("支付结果已提交", null);
        });

        // locking and charging
        ENDPOINTS.put("lockPile", (p, u) -> {
            Pile pile = piles.get(p.get("barcode"));
            if (pile == null) {
                return reply(-1, "无效的充电桩编号", null);
            }
            Order open = openOrder(u);
            if (open != null) {
                return reply(open.state == CHARGING ? -12 : -11, open.state == CHARGING ? "您有正在充电的订单" : "您有未支付的订单，请先支付",
                        obj("order_no", open.no, "site_id", open.site.site_id));
            }
            Order o = null;
            for (Order mineLocked : orders.values()) {
                if (mineLocked.user == u && mineLocked.state == LOCKED && mineLocked.pile == pile) {
                    o = mineLocked;
                }
            }
            Booking booking = activeBooking(u);
            if (o == null) {
                if (!free(pile) && !(booking != null && booking.pile == pile)) {
                    return reply(-1, "该充电桩正在使用中，请选择其他充电桩", null);
                }
                for (Order other : orders.values()) {
                    if (other.user == u && other.state == LOCKED) {
                        other.state = CANCEL; // one locked pile per user
                    }
                }
                o = new Order();
                o.no = next("C");
                o.user = u;
                o.site = pile.site;
                o.pile = pile;
                o.locked = now();
                orders.put(o.no, o);
                if (booking != null && booking.site == pile.site) {
                    booking.state = SUCCESS;
                    booking.ended = now();
                    o.booking = booking;
                }
            }
            Price pr = pile.site.price(pile.pile_pattern);
            return ok("锁定成功", obj("order_no", o.no, "is_connect", pile.connected ? 1 : 0,
                    "site_id", Integer.parseInt(pile.site.site_id), "site_name", pile.site.site_name, "address", pile.site.address,
                    "pile_id", pile.id(), "pile_name", pile.pile_name, "pile_pattern", pile.pile_pattern,
                    "pile_interface", String.valueOf(pile.pile_interface), "pile_interface_id", pile.pile_interface,
                    "price", pr.price, "service_price", pr.service_price, "service_price_type", pr.service_price_type,
                    "booking_price", pr.booking_price, "is_store", u.stores.contains(pile.site.site_id) ? 1 : 0,
                    "total_qty", count(pile.site, pile.pile_pattern, 0), "ava_qty", count(pile.site, pile.pile_pattern, 1)));
        });
        ENDPOINTS.put("startCharge", (p, u) -> {
            Order o = order(p, u);
            if (o == null || o.state != LOCKED) {
                return reply(-32, "充电桩锁定已失效，请重新扫码", null);
            }
            int op = integer(p, "op_type", -1);
            double limit = num(p, "limit_data");
            if (op < 0 || op > 2 || op != 2 && limit <= 0) {
                return reply(-1, "充电方式有误，启动失败", null);
            }
            if (o.pile.busy) {
                return reply(-1, "充电桩故障，启动失败", null);
            }
            if (!o.pile.connected) {
                return reply(-21, "请插好充电枪后重试", null);
            }
            if ("1".equals(p.get("need_validate")) && u.money < (op == 0 ? limit : MIN_START_BALANCE)) {
                return reply(-33, u.money > 0 ? "账户余额不足，可继续充电，结束后支付" : "账户余额不足，请先充值", chargeDetail(o));
            }
            o.opType = op;
            o.limit = limit;
            o.start = now();
            o.state = CHARGING;
            return ok("开始充电", null);
        });
        ENDPOINTS.put("requestChargeDetail", (p, u) -> {
            Order o = order(p, u);
            return o == null ? reply(-1, "订单不存在", null) : ok("", chargeDetail(o));
        });
        ENDPOINTS.put("requestChargeDetailSimple", (p, u) -> {
            Order o = order(p, u);
            if (o == null) {
                return reply(-1, "订单不存在", null);
            }
            Map<String, Object> d = chargeDetail(o);
            int state = o.state == CHARGING ? 1 : o.state == TO_PAY || o.state == RECEIVING_PAY ? 2 : o.state == LOCKED ? 0 : 3;
            return ok("", obj("qty", d.get("qty"), "money", d.get("money"), "voltage", d.get("voltage"),
                    "current", d.get("current"), "state_id", state));
        });
        ENDPOINTS.put("requestStopCharge", (p, u) -> {
            Order o = order(p, u);
            if (o == null || o.state != CHARGING) {
                return reply(-1, "订单不在充电中", null);
            }
            finish(o, now());
            return ok("充电已结束", obj("state_id", o.state == TO_PAY ? 2 : 3));
        });

        // paying a charging order
        ENDPOINTS.put("getAppPayInfo", (p, u) -> {
            Order o = order(p, u);
            if (o == null || o.state != TO_PAY && o.state != RECEIVING_PAY) {
                return reply(-1, "该订单无需支付", null);
            }
            List<Coupon> usable = new ArrayList<>();
            for (Coupon c : u.coupons) {
                if (c.usable(now(), o.due())) {
                    usable.add(c);
                }
            }
            return ok("", obj("order_no", o.no, "user_id", u.mobile, "site_name", o.site.site_name, "start_time", o.start,
                    "end_time", o.end, "qty", o.qty, "price", o.site.price(o.pile.pile_pattern).price,
                    "service_price", o.serviceMoney, "money", o.due(), "coupons", usable,
                    "booking_price", o.booking == null ? 0 : o.booking.money,
                    "booking_price_paid_status", o.booking != null && o.booking.paid() ? 1 : 0));
        });
        ENDPOINTS.put("appPay", (p, u) -> {
            Order o = order(p, u);
            if (o == null || o.state != TO_PAY && o.state != RECEIVING_PAY) {
                return reply(-1, "该订单无需支付", null);
            }
            Coupon coupon = null;
            int couponId = integer(p, "coupon_id", 0);
            for (Coupon c : u.coupons) {
                coupon = c.coupon_id == couponId ? c : coupon;
            }
            if (couponId != 0 && (coupon == null || !coupon.usable(now(), o.due()))) {
                return reply(-1, "优惠券不可用", null);
            }
            double pay = round2(Math.max(0, o.due() - (coupon == null ? 0 : coupon.money)));
            if (Math.abs(num(p, "amount") - pay) > 0.01) {
                return reply(-1, "支付金额有误，应付" + pay + "元", null);
            }
            int channel = integer(p, "channel", -1);
            if (channel == BALANCE) {
                if (u.money < pay) {
                    return reply(-1, "余额不足，请选择其他支付方式", null);
                }
                u.money = round2(u.money - pay);
                settle(o, BALANCE, coupon);
                return ok("支付成功", null);
            }
            if (channel < 0 || channel >= CHANNELS.length) {
                return reply(-1, "不支持的支付方式", null);
            }
            o.state = RECEIVING_PAY;
            o.pendingChannel = channel;
            o.pendingCoupon = coupon;
            return ok("", obj("order_no", o.no, "charge", charge(o.no, pay, channel)));
        });
        ENDPOINTS.put("getOrderDetail", (p, u) -> {
            Order o = order(p, u);
            if (o == null || o.start == 0) {
                return reply(-1, "订单不存在", null);
            }
            boolean paid = o.state == FINISH_PAY;
            return ok("", obj("order_no", o.no, "order_state", o.state, "site_name", o.site.site_name,
                    "pile_id", o.pile.id(), "pile_pattern", o.pile.pile_pattern, "pile_interface", o.pile.pile_interface,
                    "start_time", o.start, "end_time", o.end, "qty", o.qty, "charge_money", o.chargeMoney,
                    "service_money", o.serviceMoney, "booking_money", o.booking == null ? 0 : o.booking.money,
                    "coupon_money", o.couponMoney, "money", paid ? o.paidMoney : o.due(), "pay_channel", o.payChannel,
                    "booking_pay_channel", o.booking == null ? NO_CHANNEL : o.booking.payChannel,
                    "balance_money", paid ? o.balanceAfter : round2(u.money)));
        });
        ENDPOINTS.put("getOrderList", (p, u) -> {
            List<Object[]> all = new ArrayList<>(); // {time, json}
            for (Booking b : bookings.values()) {
                if (b.user == u) {
                    all.add(new Object[]{b.created, bookingOrderJson(b)});
                }
            }
            for (Order o : orders.values()) {
                if (o.user == u && o.start > 0) {
                    all.add(new Object[]{o.start, orderJson(o)});
                }
            }
            all.sort(Comparator.comparingLong(e -> -(Long) e[0]));
            List<Object> list = new ArrayList<>();
            for (Object[] e : page(all, p)) {
                list.add(e[1]);
            }
            return ok("", obj("orders", list));
        });

        reset();
    }

    /** Great-circle distance in metres from (lat, lng) to the site. */
    static double distance(double lat, double lng, Site s) {
        double p1 = Math.toRadians(lat), p2 = Math.toRadians(s.gd_latitude);
        double dp = p2 - p1, dl = Math.toRadians(s.gd_longitude - lng);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }
}
