// Plain stand-in for the charging app's backend server (the real charging backend is not available).
// Written from the app's callers; everything lives in memory.
package stub.backend;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;

/** In-memory data of the stand-in backend. The app reaches it only over HTTP; tests may use it directly. */
public class State {
    public static final String DEMO_PHONE = "13800138000";
    public static final String DEMO_PASSWORD = "123456";
    public static final String DEMO_USER_ID = "1";
    /** Station ids (numeric, the app parses them as Long). STATION_A is one of the app's "needs a car" stations. */
    public static final String STATION_A = "2021092411154885";
    public static final String STATION_B = "2023051210300001";
    public static final String STATION_C = "2023080809150002";
    /** Operator ids the app's QR parser puts next to a connector id. */
    public static final String OP_WL = "MA4KUHJ97", OP_KSD = "MA2D94CF1", OP_SC = "MA1MY0GF9";
    /** Connector codes for /scanCode (free at start unless noted). */
    public static final String CONN_A_DC1 = "3301100101", CONN_A_DC2 = "3301100102", CONN_A_DC_FAULT = "3301100103",
            CONN_A_AC1 = "3301100201", CONN_A_AC_OFFLINE = "3301100202",
            CONN_B_KSD1 = "1003000101", CONN_B_KSD2 = "1003000102", CONN_B_SC = "SC0001",
            CONN_C_DC1 = "3301200101";
    /** Demo user's coupons: usable 101 (满30减5), 102 (满50减10), 103 (免单, up to 20), 104 (洗车券); used 105; expired 106. */
    public static final long COUPON_30_5 = 101, COUPON_50_10 = 102, COUPON_FREE = 103, COUPON_WASH = 104,
            COUPON_USED = 105, COUPON_EXPIRED = 106;
    /** Demo user's power cards (orderNo is what the app shows and sends back). */
    public static final String CARD_1_NO = "8800202301150001", CARD_2_NO = "8800202303200002";
    public static final String WX_APPID = "YOUR_WECHAT_APP_ID";
    public static final String COMPANY_ID = "13";

    // ---- data ----
    public int versionCode = 1;
    public int updateForce = 1;
    public String versionDescribed = "修复已知问题";
    public final Map<String, User> users = new LinkedHashMap<>();      // by phone
    public final Map<String, User> tokens = new HashMap<>();           // token -> user
    final Map<String, String> smsCodes = new HashMap<>();               // phone -> last code
    public final List<Station> stations = new ArrayList<>();
    public final List<Order> orders = new ArrayList<>();
    public final Map<String, PayOrder> payOrders = new LinkedHashMap<>();
    /** Charging orders already put on an invoice (by orderSeq). */
    public final Set<String> invoicedOrders = new HashSet<>();
    public final List<Map<String, Object>> news = new ArrayList<>(), notices = new ArrayList<>(),
            banners = new ArrayList<>(), categories = new ArrayList<>(), products = new ArrayList<>(),
            companies = new ArrayList<>(), vipPolicies = new ArrayList<>(), cardProducts = new ArrayList<>(),
            feedback = new ArrayList<>(), mallOrders = new ArrayList<>();
    /** Car brands by initial letter (all 23 letters the app reads), and the three model steps by parent id. */
    public final Map<String, List<Map<String, Object>>> brands = new LinkedHashMap<>(), subBrands = new HashMap<>(),
            series = new HashMap<>(), models = new HashMap<>();

    private final Random rnd = new SecureRandom();
    private long seq;
    int userSeq = 1, carSeq = 10, cardSeq = 10;
    private long couponSeq = 200;

    public static class User {
        public String id, phone, password = "", nickname, headPortrait = "{BASE}/img/avatar.png";
        public double balance;
        public int integral;
        public String isVip = "0", vipEndDate = "";
        public String licensePlate = "";
        public final List<Map<String, Object>> cars = new ArrayList<>();
        public final List<Card> cards = new ArrayList<>();
        public final LinkedHashSet<String> collects = new LinkedHashSet<>();
        public final List<Coupon> coupons = new ArrayList<>();
        public final List<String> signs = new ArrayList<>();                  // createTime of each sign-in
        public final List<Map<String, Object>> refundable = new ArrayList<>(); // paid top-ups that can be refunded
        public final List<Map<String, Object>> walletOrders = new ArrayList<>(); // bill: paid top-ups and refunds, oldest first
        public final List<Map<String, Object>> invoices = new ArrayList<>();   // invoice history

        public Card card(String idOrNo) {
            for (Card c : cards) if (c.orderNo.equals(idOrNo) || String.valueOf(c.id).equals(idOrNo)) return c;
            return null;
        }

        public Coupon coupon(String id) {
            for (Coupon c : coupons) if (String.valueOf(c.id).equals(id)) return c;
            return null;
        }
    }

    public static class Station {
        public String id, name, address, hours, tel, companyId;
        public double lat, lng, elecPrice, sevicePrice, vipDiscountPrice;
        public final List<String> images = new ArrayList<>();
        public final List<Connector> connectors = new ArrayList<>();

        public double totalPrice() { return r2(elecPrice + sevicePrice); }
        public double vipPrice() { return r2(totalPrice() - vipDiscountPrice); }
    }

    public static class Connector {
        public String code, operatorId;
        public boolean dc;
        /** 0 free, 1 occupied (plugged in), 3 offline, 4 fault; "charging" comes from running orders. */
        public int status;
        public Station station;
    }

    public static class Card {
        public int id, logoType;
        public String orderNo, cardName, status = "1";
        public double balance;
        public final List<Map<String, Object>> journal = new ArrayList<>(); // newest last
    }

    public static class Coupon {
        public long id;
        public String remark, couponType = "0", isVerification = "0", startTime, failureTime;
        public double conditions, money;
        public boolean used;

        /** 0 usable, 1 used, 2 expired. */
        public int usageStatus() { return used ? 1 : failureTime.compareTo(now()) < 0 ? 2 : 0; }
    }

    /** A charging order. chargeSeqStat: 0 awaiting payment, 1 starting, 2 charging, 4 finished, 5 failed. */
    public static class Order {
        public String orderSeq, createTime, startTime, endTime, updateTime, cardNo = "", couponId = "";
        public User user;
        public Station station;
        public Connector connector;
        public Card card;            // chargeType 4
        public Coupon coupon;
        public int chargeType, payType, stat;
        public boolean vip;
        public double totalFee, soc, power, elecMoney, serviceMoney, totalMoney, discountFee, preferential,
                settlement, refundFee;
    }

    /** An order paid through WeChat/Alipay: kind is wallet, vip, cardBuy or cardTopup. */
    public static class PayOrder {
        public String orderNo, kind, ref, createTime;
        public User user;
        public double amount;
        public int payType;
        public boolean paid;
    }

    public State() {
        seed();
    }

    // ---- helpers ----
    public static String fmt(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    public static String now() { return fmt(System.currentTimeMillis()); }

    static String daysFromNow(int days, String hms) {
        return fmt(System.currentTimeMillis() + days * 86400000L).substring(0, 11) + hms;
    }

    static double r2(double d) { return Math.round(d * 100) / 100.0; }

    synchronized String newNo() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", ++seq % 10000);
    }

    String randomHex(int n) {
        StringBuilder b = new StringBuilder();
        while (b.length() < n) b.append(Integer.toHexString(rnd.nextInt(16)));
        return b.toString();
    }

    static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) b.append(String.format("%02X", x));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- methods for tests (the app goes through HTTP) ----

    /** The last SMS code generated for this phone by POST /sendSms, or null. */
    public synchronized String lastSmsCode(String phone) { return smsCodes.get(phone); }

    public synchronized User user(String phone) { return users.get(phone); }

    /** Signs the phone in without SMS (registering it if new) and returns a fresh token. */
    public synchronized String tokenFor(String phone) {
        User u = users.get(phone);
        if (u == null) u = newUser(phone);
        String t = randomHex(32);
        tokens.put(t, u);
        return t;
    }

    public synchronized Station station(String id) {
        for (Station s : stations) if (s.id.equals(id)) return s;
        return null;
    }

    public synchronized Connector connector(String code) {
        for (Station s : stations) for (Connector c : s.connectors) if (c.code.equals(code)) return c;
        return null;
    }

    public synchronized Order order(String orderSeq) {
        for (Order o : orders) if (o.orderSeq.equals(orderSeq)) return o;
        return null;
    }

    /** The user's order that is starting or charging, or null. */
    public synchronized Order runningOrder(User u) {
        for (Order o : orders) if (o.user == u && (o.stat == 1 || o.stat == 2)) return o;
        return null;
    }

    synchronized Order busyOrder(Connector c) {
        for (Order o : orders) if (o.connector == c && (o.stat == 1 || o.stat == 2)) return o;
        return null;
    }

    /** A balance-paid order at the connector, created and starting as /chargeOrder/create leaves it. */
    public synchronized Order startOrder(User u, String connectorCode) {
        Order o = newOrder(u, connector(connectorCode), 1, 1, 0);
        o.stat = 1;
        return o;
    }

    /** Ends a live order as the charger side would (stat 4 finished), charging what it used. */
    public synchronized void endOrder(Order o) {
        finish(o, 4);
    }

    /**
     * Plays the payment platform's "paid" notice for an order (the SDKs never pay here): a wallet top-up
     * raises the balance, a VIP order makes the user VIP, a card order creates or tops up the card, and a
     * charging order awaiting payment puts the money on the balance and starts. False if unknown or paid.
     */
    public synchronized boolean paymentNotify(String orderNo) {
        Order co = order(orderNo);
        if (co != null) {
            if (co.stat != 0) return false;
            co.user.balance = r2(co.user.balance + co.totalFee);
            addRefundable(co.user, "余额充值", co.totalFee, co.orderSeq);
            co.updateTime = now();
            if (busyOrder(co.connector) != null || runningOrder(co.user) != null) {
                co.stat = 5;                                // gun taken meanwhile: money stays on the balance
                co.endTime = co.updateTime;
            } else {
                co.stat = 1;
            }
            return true;
        }
        PayOrder p = payOrders.get(orderNo);
        if (p == null || p.paid) return false;
        p.paid = true;
        User u = p.user;
        switch (p.kind) {
            case "wallet":
                u.balance = r2(u.balance + p.amount);
                addRefundable(u, "余额充值", p.amount, p.orderNo);
                break;
            case "vip": {
                Map<String, Object> pol = find(vipPolicies, "id", p.ref);
                long base = System.currentTimeMillis();
                try {
                    if (!u.vipEndDate.isEmpty() && u.vipEndDate.compareTo(now()) > 0)
                        base = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(u.vipEndDate).getTime();
                } catch (Exception ignored) {
                }
                u.isVip = "1";
                u.vipEndDate = fmt(base + Long.parseLong(String.valueOf(pol.get("druation"))) * 86400000L);
                break;
            }
            case "cardBuy": {
                Map<String, Object> prod = find(cardProducts, "price", p.ref);
                double gift = Double.parseDouble(String.valueOf(prod.get("gift")));
                Card c = addCard(u, p.orderNo.substring(p.orderNo.length() - 16), (int) p.amount + "元动力卡",
                        ((Number) prod.get("logoType")).intValue());
                journal(c, "购买动力卡", p.amount, 1);
                if (gift > 0) journal(c, "购卡赠送", gift, 3);
                break;
            }
            case "cardTopup": {
                Card c = u.card(p.ref);
                if (c != null) journal(c, "动力卡充值", p.amount, 2);
                break;
            }
            default:
                break;
        }
        return true;
    }

    static Map<String, Object> find(List<Map<String, Object>> list, String key, String value) {
        for (Map<String, Object> m : list) if (String.valueOf(m.get(key)).equals(value)) return m;
        return null;
    }

    User newUser(String phone) {
        User u = new User();
        u.id = String.valueOf(++userSeq);
        u.phone = phone;
        u.nickname = "用户" + phone.substring(Math.max(0, phone.length() - 4));
        users.put(phone, u);
        return u;
    }

    void addRefundable(User u, String title, double amount, String orderNo) {
        u.refundable.add(map("orderType", title, "createDate", now(), "canBeRefundAmount", money(amount),
                "orderNo", orderNo));
        addWalletOrder(u, 1, title, amount, orderNo, now());
    }

    /** A bill row of the wallet: type 1 a paid top-up, 2 a refund. */
    void addWalletOrder(User u, int type, String title, double amount, String orderNo, String createDate) {
        u.walletOrders.add(map("orderType", title, "createDate", createDate, "amount", money(amount), "orderNo", orderNo,
                "type", type));
    }

    Card addCard(User u, String orderNo, String name, int logoType) {
        Card c = new Card();
        c.id = ++cardSeq;
        c.orderNo = orderNo;
        c.cardName = name;
        c.logoType = logoType;
        u.cards.add(c);
        return c;
    }

    /** Adds a journal row and moves the card balance; type 6 is a spend (shown as -amount). */
    public void journal(Card c, String remark, double amount, int type) {
        c.balance = r2(c.balance + (type == 6 ? -amount : amount));
        c.journal.add(map("logo", "{BASE}/img/card" + c.logoType + ".png", "remark", remark, "createTime", now(),
                "amount", money(amount), "balanceAfter", money(c.balance), "type", type));
    }

    Coupon addCoupon(User u, String remark, double conditions, double money, String type, int fromDays, int toDays) {
        Coupon c = new Coupon();
        c.id = ++couponSeq;
        c.remark = remark;
        c.conditions = conditions;
        c.money = money;
        c.couponType = type;
        c.startTime = daysFromNow(fromDays, "00:00:00");
        c.failureTime = daysFromNow(toDays, "23:59:59");
        u.coupons.add(c);
        return c;
    }

    static String money(double d) { return String.format(Locale.ROOT, "%.2f", d); }

    static List<Map<String, Object>> list(Map<String, Object> m) {
        List<Map<String, Object>> l = new ArrayList<>();
        l.add(m);
        return l;
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    // ---- charging ----

    /** Money of an order from its energy (VIP price when the user was VIP at start). */
    void recalc(Order o) {
        Station s = o.station;
        o.elecMoney = r2(o.power * s.elecPrice);
        o.serviceMoney = r2(o.power * s.sevicePrice);
        o.totalMoney = r2(o.elecMoney + o.serviceMoney);
        o.discountFee = o.vip ? r2(o.power * s.vipDiscountPrice) : 0;
        o.settlement = r2(Math.max(0, o.totalMoney - o.discountFee - o.preferential));
    }

    double funds(Order o) { return o.card != null ? o.card.balance : o.user.balance; }

    /** One read of a live order: a starting order begins charging, a charging one gains soc and energy. */
    synchronized void advance(Order o) {
        o.updateTime = now();
        if (o.stat == 1) {
            o.stat = 2;
            o.startTime = o.updateTime;
            o.soc = o.connector.dc ? 30 : 40;
            o.power = 0;
            return;
        }
        if (o.stat != 2) return;
        double unit = o.station.totalPrice() - (o.vip ? o.station.vipDiscountPrice : 0);
        double next = o.power + (o.connector.dc ? 2.5 : 0.6);
        if (next * unit >= funds(o)) {          // money used up: stop at what the funds cover
            o.power = Math.floor(funds(o) / unit * 1000) / 1000;
            finish(o, 4);
            return;
        }
        o.power = Math.round(next * 1000) / 1000.0;
        o.soc = Math.min(100, o.soc + (o.connector.dc ? 6 : 2));
        recalc(o);
        if (o.soc >= 100) finish(o, 4);
    }

    /** Ends an order, applies the coupon and takes the cost from the balance or the card. */
    synchronized void finish(Order o, int stat) {
        o.stat = stat;
        o.endTime = now();
        o.updateTime = o.endTime;
        recalc(o);
        Coupon c = o.coupon;
        if (c != null && !c.used && o.totalMoney > 0 && o.totalMoney >= c.conditions) {
            double due = o.totalMoney - o.discountFee;
            o.preferential = r2("1".equals(c.couponType) ? Math.min(due, c.money > 0 ? c.money : due) : Math.min(due, c.money));
            c.used = true;
            recalc(o);
        }
        if (o.settlement > 0) {
            if (o.card != null) journal(o.card, "充电消费", o.settlement, 6);
            else o.user.balance = r2(o.user.balance - o.settlement);
        }
        o.refundFee = r2(Math.max(0, o.totalFee - o.settlement));
    }

    Order newOrder(User u, Connector c, int chargeType, int payType, double totalFee) {
        Order o = new Order();
        o.orderSeq = newNo();
        o.user = u;
        o.connector = c;
        o.station = c.station;
        o.chargeType = chargeType;
        o.payType = payType;
        o.totalFee = totalFee;
        o.vip = !"0".equals(u.isVip);
        o.createTime = now();
        o.startTime = o.createTime;
        o.updateTime = o.createTime;
        orders.add(o);
        return o;
    }

    // ---- seed data ----
    private Station station(String id, String name, String address, double lat, double lng, String hours,
                            double elec, double service, double vipDisc, String company) {
        Station s = new Station();
        s.id = id;
        s.name = name;
        s.address = address;
        s.lat = lat;
        s.lng = lng;
        s.hours = hours;
        s.elecPrice = elec;
        s.sevicePrice = service;
        s.vipDiscountPrice = vipDisc;
        s.tel = "0571-8888" + id.substring(id.length() - 4);
        s.companyId = company;
        s.images.add("{BASE}/img/station" + id.substring(id.length() - 1) + "_1.png");
        s.images.add("{BASE}/img/station" + id.substring(id.length() - 1) + "_2.png");
        stations.add(s);
        return s;
    }

    private void connector(Station s, String code, String op, boolean dc, int status) {
        Connector c = new Connector();
        c.code = code;
        c.operatorId = op;
        c.dc = dc;
        c.status = status;
        c.station = s;
        s.connectors.add(c);
    }

    private Order seedOrder(User u, String conn, int daysAgo, double power, int stat) {
        Order o = newOrder(u, connector(conn), 1, 1, 0);
        o.orderSeq = daysFromNow(-daysAgo, "").replace("-", "").trim() + String.format("%06d", 100000 + orders.size());
        o.createTime = daysFromNow(-daysAgo, "09:30:00");
        o.startTime = daysFromNow(-daysAgo, "09:31:00");
        o.updateTime = o.startTime;
        o.power = power;
        o.soc = stat == 4 ? 85 : 0;
        finish(o, stat);
        o.endTime = stat == 4 ? daysFromNow(-daysAgo, "10:42:00") : o.startTime;
        o.updateTime = o.endTime;
        return o;
    }

    private void seed() {
        Station a = station(STATION_A, "高新区科技园充电站", "杭州市西湖区文三路100号", 30.2775, 120.1155,
                "00:00-24:00", 0.65, 0.80, 0.20, "13");
        connector(a, CONN_A_DC1, OP_WL, true, 0);
        connector(a, CONN_A_DC2, OP_WL, true, 0);
        connector(a, CONN_A_DC_FAULT, OP_WL, true, 4);
        connector(a, CONN_A_AC1, OP_WL, false, 0);
        connector(a, CONN_A_AC_OFFLINE, OP_WL, false, 3);
        Station b = station(STATION_B, "滨江区物联网街充电站", "杭州市滨江区物联网街88号", 30.1900, 120.2000,
                "06:00-23:00", 0.70, 0.60, 0.15, "14");
        connector(b, CONN_B_KSD1, OP_KSD, true, 0);
        connector(b, CONN_B_KSD2, OP_KSD, true, 1);
        connector(b, CONN_B_SC, OP_SC, false, 0);
        Station c = station(STATION_C, "萧山机场P2充电站", "杭州市萧山区机场大道P2停车场", 30.2350, 120.4320,
                "00:00-24:00", 0.75, 0.85, 0.25, "13");
        connector(c, CONN_C_DC1, OP_WL, true, 0);

        companies.add(map("id", 13, "companyName", "杭州星联新能源科技有限公司"));
        companies.add(map("id", 14, "companyName", "杭州绿途充电服务有限公司"));

        for (int i = 1; i <= 2; i++)
            banners.add(map("id", i, "title", i == 1 ? "新用户充电立减" : "开通VIP享折扣", "picUrl", "{BASE}/img/banner" + i + ".png",
                    "url", "", "sort", i));
        String[][] nw = {{"充电站春节期间正常营业", "春节期间所有站点24小时开放"}, {"新站点上线：萧山机场P2", "萧山机场P2停车场新增直流快充"},
                {"冬季充电小贴士", "低温环境下电池充电速度会降低"}, {"VIP会员权益升级", "VIP每度电最高立减0.25元"}};
        for (int i = 0; i < nw.length; i++)
            news.add(map("id", i + 1, "title", nw[i][0], "remark", nw[i][1], "createTime", daysFromNow(-3 * i - 1, "10:00:00"),
                    "picUrl", "{BASE}/img/news" + (i + 1) + ".png",
                    "newsDetails", "<p>" + nw[i][1] + "。</p><p><img src=\"{BASE}/img/news" + (i + 1) + ".png\"/></p>"));
        notices.add(map("id", 1, "title", "系统维护通知", "content", "本周六02:00-04:00系统维护，期间暂停扫码充电。",
                "url", "{BASE}/img/notice1.png"));
        notices.add(map("id", 2, "title", "充电优惠活动", "content", "本月充电满100元送10元优惠券。",
                "url", "{BASE}/img/notice2.png"));

        vipPolicies.add(map("id", 1, "title", "月卡", "androidPrice", "19.9", "iosPrice", "19.9", "druation", "30",
                "advertisingCopy", map("discount", "9.5", "remark", "充电服务费立减", "price", "29.9")));
        vipPolicies.add(map("id", 2, "title", "季卡", "androidPrice", "49.9", "iosPrice", "49.9", "druation", "90",
                "advertisingCopy", map("discount", "9", "remark", "充电服务费立减", "price", "89.7")));
        vipPolicies.add(map("id", 3, "title", "年卡", "androidPrice", "168", "iosPrice", "168", "druation", "365",
                "advertisingCopy", map("discount", "8.5", "remark", "充电服务费立减", "price", "358.8")));

        int[][] cp = {{300, 30, 1}, {500, 60, 2}, {1000, 150, 3}};
        for (int[] x : cp)
            cardProducts.add(map("price", String.valueOf(x[0]), "gift", String.valueOf(x[1]), "type", String.valueOf(x[2]),
                    "logoType", x[0], "logo", "{BASE}/img/card" + x[0] + ".png"));

        categories.add(map("id", 5, "goodsCategoryName", "优惠券"));
        categories.add(map("id", 6, "goodsCategoryName", "周边好物"));
        Object[][] goods = {{501L, 5, "满30减5充电券", 300, 250, "5", 30.0, 5.0}, {502L, 5, "满50减10充电券", 550, 450, "10", 50.0, 10.0},
                {601L, 6, "车载手机支架", 1500, 1200, "39.9", null, null}, {602L, 6, "新能源汽车精洗一次", 800, 650, "45", null, null}};
        for (Object[] g : goods) {
            Map<String, Object> m = map("id", g[0], "categoryId", g[1], "productName", g[2], "coinPrice", g[3],
                    "vipCoinPrice", g[4], "salesPrice", g[5], "coverImg", "{BASE}/img/goods" + g[0] + ".png",
                    "shufflingImg", "{BASE}/img/goods" + g[0] + ".png",
                    "graphicDetails", "<p>" + g[2] + "</p><p><img src=\"{BASE}/img/goods" + g[0] + ".png\"/></p>");
            if (g[6] != null) {
                m.put("couponConditions", g[6]);
                m.put("couponMoney", g[7]);
            }
            products.add(m);
        }

        for (char ch = 'A'; ch <= 'Z'; ch++)
            if (ch != 'E' && ch != 'U' && ch != 'V') brands.put(String.valueOf(ch), new ArrayList<>());
        Object[][] br = {{"A", 1, "奥迪", 11, "一汽奥迪", 111, "Q4 e-tron", "2023款 40 e-tron 创境版"},
                {"B", 2, "比亚迪", 21, "比亚迪汽车", 211, "汉EV", "2023款 610KM 尊贵型"},
                {"B", 3, "宝马", 31, "华晨宝马", 311, "iX3", "2022款 领先型"},
                {"T", 4, "特斯拉", 41, "特斯拉中国", 411, "Model 3", "2022款 后轮驱动版"},
                {"X", 5, "小鹏", 51, "小鹏汽车", 511, "P7", "2023款 586G"}};
        for (Object[] x : br) {
            String logo = "{BASE}/img/brand" + x[1] + ".png";
            brands.get((String) x[0]).add(map("cbId", x[1], "cbName", x[2], "cbLogo", logo));
            subBrands.put(String.valueOf(x[1]), list(map("cbfId", x[3], "cbfName", x[4], "cbName", x[2])));
            series.put(String.valueOf(x[3]), list(map("csId", x[5], "csName", x[6], "cbName", x[2])));
            models.put(String.valueOf(x[5]), list(map("csId", x[5], "cmName", x[7], "cbName", x[2])));
        }
        series.get("21").add(map("csId", 212, "csName", "秦PLUS EV", "cbName", "比亚迪"));
        models.put("212", list(map("csId", 212, "cmName", "2023款 冠军版 510KM", "cbName", "比亚迪")));
        series.get("41").add(map("csId", 412, "csName", "Model Y", "cbName", "特斯拉"));
        models.put("412", list(map("csId", 412, "cmName", "2023款 长续航版", "cbName", "特斯拉")));

        // demo user
        User u = new User();
        u.id = DEMO_USER_ID;
        u.phone = DEMO_PHONE;
        u.password = DEMO_PASSWORD;
        u.nickname = "充电用户8000";
        u.balance = 86.50;
        u.integral = 1200;
        u.licensePlate = "浙A12345";
        users.put(u.phone, u);
        u.cars.add(map("id", 1, "brandId", 2, "isDefault", 1, "brandName", "比亚迪", "subBrandName", "比亚迪汽车",
                "carModelName", "汉EV", "carSeriesName", "2023款 610KM 尊贵型", "carPlateNum", "浙A12345",
                "produceYear", "2022-05", "cbLogo", "{BASE}/img/brand2.png"));
        u.cars.add(map("id", 2, "brandId", 4, "isDefault", 0, "brandName", "特斯拉", "subBrandName", "特斯拉中国",
                "carModelName", "Model 3", "carSeriesName", "2022款 后轮驱动版", "carPlateNum", "浙B67890",
                "produceYear", "2021-09", "cbLogo", "{BASE}/img/brand4.png"));
        Card c1 = addCard(u, CARD_1_NO, "300元动力卡", 300);
        c1.id = 1;
        journal(c1, "购买动力卡", 300, 1);
        journal(c1, "购卡赠送", 30, 3);
        journal(c1, "充电消费", 120, 6);
        Card c2 = addCard(u, CARD_2_NO, "500元动力卡", 500);
        c2.id = 2;
        journal(c2, "购买动力卡", 500, 1);
        journal(c2, "购卡赠送", 60, 3);
        String[] when = {daysFromNow(-60, "10:00:00"), daysFromNow(-60, "10:00:01"), daysFromNow(-12, "18:30:00")};
        for (int i = 0; i < 3; i++) c1.journal.get(i).put("createTime", when[i]);
        for (int i = 0; i < 2; i++) c2.journal.get(i).put("createTime", daysFromNow(-15, "09:00:0" + i));
        addCoupon(u, "满30减5充电券", 30, 5, "0", -10, 20).id = COUPON_30_5;
        addCoupon(u, "满50减10充电券", 50, 10, "0", -5, 25).id = COUPON_50_10;
        addCoupon(u, "充电免单券", 0, 20, "1", -2, 28).id = COUPON_FREE;
        Coupon wash = addCoupon(u, "洗车券", 0, 25, "2", -1, 29);
        wash.id = COUPON_WASH;
        wash.isVerification = "1";
        Coupon used = addCoupon(u, "满20减3充电券", 20, 3, "0", -30, 10);
        used.id = COUPON_USED;
        used.used = true;
        addCoupon(u, "满40减8充电券", 40, 8, "0", -40, -5).id = COUPON_EXPIRED;
        u.signs.add(daysFromNow(-2, "08:12:30"));
        u.signs.add(daysFromNow(-1, "08:05:10"));
        u.refundable.add(map("orderType", "余额充值", "createDate", daysFromNow(-20, "19:20:00"), "canBeRefundAmount", "50.00",
                "orderNo", daysFromNow(-20, "").replace("-", "").trim() + "9000000001"));
        u.refundable.add(map("orderType", "余额充值", "createDate", daysFromNow(-8, "12:02:00"), "canBeRefundAmount", "30.00",
                "orderNo", daysFromNow(-8, "").replace("-", "").trim() + "9000000002"));
        for (Map<String, Object> m : u.refundable)
            addWalletOrder(u, 1, "余额充值", Double.parseDouble((String) m.get("canBeRefundAmount")), (String) m.get("orderNo"),
                    (String) m.get("createDate"));
        double keep = u.balance;
        seedOrder(u, CONN_A_DC1, 10, 20.5, 4);
        seedOrder(u, CONN_A_AC1, 6, 8.2, 4);
        seedOrder(u, CONN_B_KSD1, 3, 15.0, 4);
        seedOrder(u, CONN_B_SC, 2, 0, 5);
        u.balance = keep;                                   // seeded orders were paid before the seed balance
        Order invoiced = seedOrder(u, CONN_C_DC1, 25, 18.0, 4);
        u.balance = keep;
        invoicedOrders.add(invoiced.orderSeq);
        u.invoices.add(map("invoiceTitle", "杭州某某科技有限公司", "number", "91330100MA2XXXXX1Q", "mail", "demo@example.com",
                "createTime", daysFromNow(-20, "15:00:00"), "money", money(invoiced.settlement), "category", "1",
                "invoiceType", "0", "orderNums", invoiced.orderSeq));
    }
}
