// Plain stand-in for the charging app's backend server (the real charging backend is not available).
// Written from the app's callers: one handler per endpoint the app calls.
package stub.backend;

import stub.backend.BackendServer.Env;
import stub.backend.BackendServer.Fail;
import stub.backend.BackendServer.Req;
import stub.backend.State.*;

import java.net.URLEncoder;
import java.util.*;

import static stub.backend.State.map;
import static stub.backend.State.money;
import static stub.backend.State.r2;

/** Endpoint handlers, registered under the server's /app prefix. */
final class Handlers {
    private Handlers() {
    }

    static Fail fail(String msg) { return new Fail(400, msg); }

    static Env ok(String msg, Object data) { return new Env(200, msg, data); }

    /** One page of a list, with the keys the screens read (records + total / totalCount). */
    static Map<String, Object> page(Req r, List<?> all) {
        int page = r.page(), size = r.size();
        int from = Math.min(all.size(), (page - 1) * size), to = Math.min(all.size(), from + size);
        return map("records", new ArrayList<>(all.subList(from, to)), "total", all.size(), "totalCount", all.size(),
                "size", size, "current", page, "pages", (all.size() + size - 1) / size);
    }

    static <T> List<T> reversed(List<T> l) {
        List<T> c = new ArrayList<>(l);
        Collections.reverse(c);
        return c;
    }

    static void register(BackendServer s) {
        State st = s.state;

        // ---------- account ----------
        s.post("/sendSms", r -> {
            String phone = r.s("mobile").isEmpty() ? r.need("phone", "请输入手机号") : r.s("mobile");
            if (!phone.matches("1\\d{10}")) throw fail("手机号格式不正确");
            if (r.i("codeType", 1) == 2 && st.user(phone) == null) throw fail("该手机号未注册");
            st.smsCodes.put(phone, String.format("%06d", new Random().nextInt(1000000)));
            return ok("验证码已发送", null);
        });
        s.post("/account/login", r -> {
            String phone = r.need("phone", "请输入手机号");
            checkCode(st, phone, r.need("code", "请输入验证码"));
            User u = st.user(phone) != null ? st.user(phone) : st.newUser(phone);
            return ok("登录成功", signIn(st, u));
        });
        s.post("/account/register", r -> {
            String phone = r.need("phone", "请输入手机号");
            String pw = r.need("password", "请输入密码");
            if (st.user(phone) != null) throw fail("该手机号已注册");
            checkCode(st, phone, r.need("code", "请输入验证码"));
            User u = st.newUser(phone);
            u.password = pw;
            return ok("注册成功", signIn(st, u));
        });
        s.post("/account/setPassWord", r -> {
            String phone = r.need("phone", "请输入手机号");
            String pw = r.need("password", "请输入新密码");
            User u = st.user(phone);
            if (u == null) throw fail("该手机号未注册");
            checkCode(st, phone, r.need("code", "请输入验证码"));
            u.password = pw;
            return ok("密码设置成功", signIn(st, u));
        });
        s.get("/account/getUserInfo", r -> {
            User u = r.u();
            long usable = u.coupons.stream().filter(c -> c.usageStatus() == 0).count();
            return map("userId", u.id, "isVip", vipNow(u), "nickname", u.nickname, "headPortrait", u.headPortrait,
                    "phone", u.phone, "balance", money(u.balance), "integral", String.valueOf(u.integral),
                    "couponsNumber", String.valueOf(usable), "vipEndDate", u.vipEndDate, "licensePlate", u.licensePlate);
        });
        s.post("/account/licensePlate/modify", r -> {
            User u = r.u();
            u.licensePlate = r.need("licensePlate", "请输入车牌号");
            return ok("修改成功", null);
        });
        s.post("/change/password", r -> {
            User u = r.u();
            String old = r.need("oldPassword", "请输入原密码");
            String pw = r.need("newPassword", "请输入新密码");
            if (!old.equals(u.password)) throw fail("原密码错误");
            u.password = pw;
            return ok("修改成功", null);
        });
        s.post("/feedback", r -> {
            User u = r.u();
            String text = "";
            for (String k : new String[]{"content", "text", "remark", "feedback", "opinion"}) if (text.isEmpty()) text = r.s(k);
            if (text.isEmpty()) throw fail("请输入反馈内容");
            st.feedback.add(map("phone", u.phone, "content", text, "contact", r.s("contact").isEmpty() ? r.s("phone") : r.s("contact"),
                    "createTime", State.now()));
            return ok("感谢您的反馈", null);
        });

        // ---------- misc ----------
        s.get("/version/0", r -> map("versionCode", st.versionCode, "versionName", "1.0." + st.versionCode,
                "downloadUrl", "{BASE}/download/app-release.apk", "versionDescribed", st.versionDescribed,
                "updateForce", st.updateForce));
        s.get("/notice/push", r -> {
            Set<String> read = new HashSet<>();
            for (Object o : r.list("readIds")) read.add(String.valueOf(o).trim());
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> n : st.notices) if (!read.contains(String.valueOf(n.get("id")))) out.add(n);
            return out;
        });
        s.get("/banner/getList", r -> st.banners);
        s.get("/news/list", r -> page(r, st.news));

        // ---------- stations ----------
        BackendServer.Route list = r -> {
            double max = r.d("distance", 0);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Station x : byDistance(st, r)) {
                Map<String, Object> row = stationRow(st, x, r);
                if (max <= 0 || ((Number) row.get("distance")).doubleValue() <= max) rows.add(row);
            }
            // sort (the home tabs): 0 nearest first, 1 lowest price first, 2 most free connectors first
            if (r.i("sort", 0) == 1) rows.sort(Comparator.comparingDouble(m -> ((Number) m.get("totalPrice")).doubleValue()));
            if (r.i("sort", 0) == 2) rows.sort(Comparator.comparingInt(m -> -((Number) m.get("freeCount")).intValue()));
            return page(r, rows);
        };
        s.get("/stationinfo/list", list);
        s.get("/station/list", list);
        s.get("/stationinfo", r -> {
            Station x = st.station(r.need("id", "缺少充电站编号"));
            if (x == null) throw fail("充电站不存在");
            User u = r.user();
            if (u == null) for (User y : st.users.values()) if (y.id.equals(r.s("userId"))) u = y;
            Map<String, Object> m = stationRow(st, x, r);
            m.put("fastConnectorInfo", connectorInfo(st, x, true));
            m.put("trickleConnectorInfo", connectorInfo(st, x, false));
            m.put("serviceTel", x.tel);
            m.put("stationImages", x.images);
            m.put("isCollect", u != null && u.collects.contains(x.id) ? 1 : 0);
            m.put("companyId", x.companyId);
            return m;
        });
        s.post("/user/collect", r -> {
            User u = r.u();
            String id = r.need("contentId", "缺少充电站编号");
            if (st.station(id) == null) throw fail("充电站不存在");
            if (u.collects.remove(id)) return ok("已取消收藏", null);
            u.collects.add(id);
            return ok("收藏成功", null);
        });
        s.get("/user/collect", r -> {
            User u = r.u();
            List<Map<String, Object>> rows = new ArrayList<>();
            for (String id : reversed(new ArrayList<>(u.collects))) {
                Map<String, Object> row = stationRow(st, st.station(id), r);
                row.remove("discountPrice");
                rows.add(row);
            }
            return page(r, rows);
        });
        s.get("/scanCode", r -> {
            String cid = r.s("connectorId");
            if (cid.isEmpty()) throw fail("无法识别的二维码");
            Connector c = st.connector(cid);
            String op = r.s("operatorId");
            if (c == null || (!op.isEmpty() && !op.equals(c.operatorId))) throw fail("充电枪不存在：" + cid);
            if (c.status == 3) throw fail("该充电枪已离线，请更换其他充电枪");
            if (c.status == 4) throw fail("该充电枪故障，请更换其他充电枪");
            User u = r.user();
            Order busy = st.busyOrder(c);
            if (busy != null && busy.user != u) throw fail("该充电枪正在使用中");
            String vip = u == null ? "0" : vipNow(u);
            Station x = c.station;
            return map("companyId", x.companyId, "connectorId", c.code, "operatorId", c.operatorId, "stationid", x.id,
                    "isVip", vip, "connectorType", c.dc ? "4" : "3",
                    "stationInfo", map("stationName", x.name, "timeDescribe", x.hours, "sevicePrice", money(x.sevicePrice),
                            "elecPrice", money(x.elecPrice), "vipDiscountPrice", money(x.vipDiscountPrice),
                            "vipPrice", money(x.vipPrice()), "totalPrice", money(x.totalPrice()), "isVip", "0".equals(vip) ? 0 : 1));
        });

        // ---------- charging ----------
        s.post("/chargeOrder/create", r -> {
            User u = r.u();
            Connector c = st.connector(r.need("connectorId", "缺少充电枪编号"));
            if (c == null) throw fail("充电枪不存在");
            if (c.status == 3 || c.status == 4) throw fail("该充电枪离线或故障，请更换其他充电枪");
            if (st.busyOrder(c) != null) throw fail("该充电枪正在使用中");
            if (st.runningOrder(u) != null) throw fail("您有正在进行的充电订单");
            int chargeType = r.i("chargeType", 1), payType = r.i("payType", 1);
            double fee = r.d("totalFee", 0);
            Coupon cp = null;
            if (!r.s("couponId").isEmpty()) {
                cp = u.coupon(r.s("couponId"));
                if (cp == null || cp.usageStatus() != 0 || "2".equals(cp.couponType)) throw fail("优惠券不可用");
            }
            Card card = null;
            if (chargeType == 4) {
                card = u.card(r.s("depositId"));
                if (card == null) throw fail("请选择动力卡");
                if (card.balance <= 0) throw fail("动力卡余额不足，请先充值");
            } else if (fee <= 0 && u.balance <= 0) {
                throw fail("余额不足，请先充值");
            }
            Order o = st.newOrder(u, c, chargeType, payType, chargeType == 4 ? 0 : Math.max(0, fee));
            o.card = card;
            o.coupon = cp;
            o.couponId = cp == null ? "" : String.valueOf(cp.id);
            o.cardNo = r.s("cardNo");
            o.stat = chargeType != 4 && fee > 0 ? 0 : 1;
            Map<String, Object> data = map("orderSeq", o.orderSeq, "orderNum", o.orderSeq);
            if (o.stat == 0) data.put("payData", payData(st, payType, o.orderSeq, fee));
            return ok("下单成功", data);
        });
        s.get("/chargeOrder/info", r -> orderMap(liveOrder(st, r, r.need("orderSeq", "缺少订单号"))));
        s.get("/chargeOrder/charging", r -> {
            String seq = r.s("orderSeq");
            if (!seq.isEmpty()) return orderMap(liveOrder(st, r, seq));
            Order o = st.runningOrder(r.u());
            if (o == null) throw fail("当前没有充电订单");
            st.advance(o);
            return orderMap(o);
        });
        s.post("/chargeOrder/stopCharge", r -> {
            Order o = ownOrder(st, r, r.need("orderSeq", "缺少订单号"));
            if (o.stat != 1 && o.stat != 2) throw fail("订单已结束");
            st.finish(o, o.stat == 2 ? 4 : 5);
            return ok("已停止充电", map("orderSeq", o.orderSeq, "settlementPayFee", money(o.settlement)));
        });
        s.get("/chargeOrder/list", r -> {
            User u = r.u();
            Set<Integer> want = new HashSet<>();
            for (Object x : r.list("chargeSeqStat")) want.add((int) Double.parseDouble(String.valueOf(x)));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Order o : reversed(st.orders))
                if (o.user == u && (want.isEmpty() || want.contains(o.stat))) rows.add(orderMap(o));
            rows.sort((a, b) -> String.valueOf(b.get("createTime")).compareTo(String.valueOf(a.get("createTime"))));
            return page(r, rows);
        });

        // ---------- wallet / payment ----------
        s.post("/wallet/createRechargeWalletOrder", r -> {
            User u = r.u();
            double amount = r.d("amount", 0);
            if (amount <= 0) throw fail("请输入正确的充值金额");
            PayOrder p = payOrder(st, u, "wallet", amount, "");
            return map("orderNo", p.orderNo, "companyId", State.COMPANY_ID, "amount", money(amount));
        });
        s.post("/pay", r -> {
            User u = r.u();
            String no = r.need("orderNo", "缺少订单号");
            int payType = r.i("payType", 1);
            Order co = st.order(no);
            PayOrder p = st.payOrders.get(no);
            double amount;
            if (p != null && p.user == u) {
                if (p.paid) throw fail("订单已支付");
                p.payType = payType;
                amount = p.amount;
            } else if (co != null && co.user == u && co.stat == 0) {
                co.payType = payType;
                amount = co.totalFee;
            } else {
                throw fail("订单不存在");
            }
            return payData(st, payType, no, amount);
        });
        s.get("/wallet/monthStatistics", r -> {
            User u = r.u();
            return map("canBeRefundAmount", money(Math.min(refundableSum(u), u.balance)), "balance", money(u.balance));
        });
        s.get("/wallet/getWalletRefundOrderList", r -> page(r, reversed(r.u().refundable)));
        s.get("/wallet/getWalletOrderList", r -> {       // the bill; orderType 1 top-ups or 2 refunds only
            String type = r.s("orderType");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> m : reversed(r.u().walletOrders))
                if (type.isEmpty() || type.equals(String.valueOf(m.get("type")))) rows.add(m);
            return page(r, rows);
        });
        s.post("/wallet/batchRefund", r -> {
            User u = r.u();
            List<Object> nos = r.list("orderNoList");
            if (nos.isEmpty()) throw fail("请选择需要退款的订单");
            List<Map<String, Object>> picked = new ArrayList<>();
            double sum = 0;
            for (Object no : nos) {
                Map<String, Object> m = State.find(u.refundable, "orderNo", String.valueOf(no).trim());
                if (m == null) throw fail("订单不可退款：" + no);
                if (!picked.contains(m)) {
                    picked.add(m);
                    sum += Double.parseDouble(String.valueOf(m.get("canBeRefundAmount")));
                }
            }
            if (sum > u.balance + 1e-9) throw fail("余额不足，无法退款");
            u.balance = r2(u.balance - sum);
            u.refundable.removeAll(picked);
            for (Map<String, Object> m : picked)
                st.addWalletOrder(u, 2, "余额退款", Double.parseDouble(String.valueOf(m.get("canBeRefundAmount"))),
                        String.valueOf(m.get("orderNo")), State.now());
            return ok("退款申请已提交", map("refundAmount", money(sum), "balance", money(u.balance)));
        });

        // ---------- coupons ----------
        s.get("/account/coupon/list", r -> {
            User u = r.u();
            int status = r.i("usageStatus", 0);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Coupon c : reversed(u.coupons)) if (c.usageStatus() == status) rows.add(couponMap(c));
            return page(r, rows);
        });
        s.get("/coupon/charge", r -> {
            User u = r.u();
            double pay = r.d("payMoney", 0);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Coupon c : u.coupons)
                if (c.usageStatus() == 0 && !"2".equals(c.couponType) && c.conditions <= pay + 1e-9) rows.add(couponMap(c));
            return rows;
        });

        // ---------- VIP ----------
        s.get("/vipDetail", r -> {
            User u = r.u();
            String month = State.now().substring(0, 7);
            double power = 0, saved = 0;
            for (Order o : st.orders)
                if (o.user == u && o.stat == 4) {
                    if (o.createTime.startsWith(month)) power += o.power;
                    saved += o.discountFee;
                }
            return map("isVip", vipNow(u), "endDate", u.vipEndDate, "power", Math.round(power * 100) / 100.0,
                    "discount", money(saved));
        });
        s.get("/vipPolicy", r -> map("advertising", "{BASE}/img/vip_ad.png", "vipPolicy", st.vipPolicies));
        s.post("/createVipOrder", r -> {
            User u = r.u();
            String id = r.need("vipPolicyId", "请选择会员套餐");
            Map<String, Object> pol = State.find(st.vipPolicies, "id", id);
            if (pol == null) throw fail("会员套餐不存在");
            PayOrder p = payOrder(st, u, "vip", Double.parseDouble(String.valueOf(pol.get("androidPrice"))), id);
            return map("orderNo", p.orderNo, "companyId", State.COMPANY_ID, "totalFee", money(p.amount));
        });

        // ---------- power cards ----------
        s.get("/deposit/list", r -> {
            User u = r.u();
            String no = r.s("orderNo");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Card c : u.cards)
                if (no.isEmpty() || no.equals(c.orderNo))
                    rows.add(map("id", String.valueOf(c.id), "cardName", c.cardName, "balance", money(c.balance), "status", c.status,
                            "orderNo", c.orderNo, "logo", "{BASE}/img/card" + c.logoType + ".png", "logoType", c.logoType));
            return page(r, rows);
        });
        s.get("/deposit/depositPowerList", r -> st.cardProducts);
        s.get("/deposit/journalList", r -> {
            Card c = r.u().card(r.need("orderNo", "缺少动力卡号"));
            if (c == null) throw fail("动力卡不存在");
            return page(r, reversed(c.journal));
        });
        s.post("/deposit/save", r -> {
            User u = r.u();
            String action = r.s("actionType");
            PayOrder p;
            if ("10".equals(action)) {                       // buy a card
                String price = r.s("cardType").isEmpty() ? r.s("price") : r.s("cardType");
                Map<String, Object> prod = null;
                for (Map<String, Object> m : st.cardProducts)
                    if (Double.parseDouble(String.valueOf(m.get("price"))) == parseOr(price, -1)) prod = m;
                if (prod == null) throw fail("动力卡不存在");
                p = payOrder(st, u, "cardBuy", Double.parseDouble(String.valueOf(prod.get("price"))), String.valueOf(prod.get("price")));
            } else if ("11".equals(action)) {                // top up a card
                Card c = u.card(r.s("parentOrderNo"));
                if (c == null) throw fail("动力卡不存在");
                double price = r.d("price", 0);
                if (price <= 0) throw fail("请输入正确的充值金额");
                p = payOrder(st, u, "cardTopup", price, c.orderNo);
            } else {
                throw fail("不支持的操作类型");
            }
            return ok("下单成功", map("orderNo", p.orderNo, "totalFee", money(p.amount))).with("orderNo", p.orderNo);
        });

        // ---------- cars ----------
        s.get("/carUserInfo/list", r -> {
            List<Map<String, Object>> rows = new ArrayList<>(r.u().cars);
            rows.sort((a, b) -> ((Number) b.get("isDefault")).intValue() - ((Number) a.get("isDefault")).intValue());
            return page(r, rows);
        });
        s.post("/carUserInfo/add", r -> {
            User u = r.u();
            String plate = r.need("carPlateNum", "请输入车牌号");
            for (Map<String, Object> c : u.cars) if (plate.equalsIgnoreCase(String.valueOf(c.get("carPlateNum")))) throw fail("该车牌已添加");
            Map<String, Object> car = map("id", ++st.carSeq);
            fillCar(u, car, r);
            u.cars.add(car);
            if (u.cars.size() == 1) car.put("isDefault", 1);
            return ok("添加成功", car);
        });
        s.post("/carUserInfo/update", r -> {
            User u = r.u();
            Map<String, Object> car = State.find(u.cars, "id", r.need("id", "缺少车辆编号"));
            if (car == null) throw fail("车辆不存在");
            r.need("carPlateNum", "请输入车牌号");
            fillCar(u, car, r);
            return ok("修改成功", car);
        });
        s.post("/carUserInfo/delete", r -> {
            User u = r.u();
            Map<String, Object> car = State.find(u.cars, "id", r.need("id", "缺少车辆编号"));
            if (car == null) throw fail("车辆不存在");
            u.cars.remove(car);
            if (Integer.valueOf(1).equals(car.get("isDefault")) && !u.cars.isEmpty()) u.cars.get(0).put("isDefault", 1);
            return ok("删除成功", null);
        });
        s.get("/carBrand", r -> st.brands);
        s.get("/carBrandType/list", r -> {
            String cs = idParam(r, "csId"), cbf = idParam(r, "cbfId"), cb = idParam(r, "cbId");
            List<Map<String, Object>> l = !cs.isEmpty() ? st.models.get(cs) : !cbf.isEmpty() ? st.series.get(cbf) : st.subBrands.get(cb);
            return l == null ? new ArrayList<>() : l;
        });

        // ---------- points mall ----------
        s.get("/goodsCategory/list", r -> st.categories);
        s.get("/goodsProducts/list", r -> {
            String cat = r.s("categoryId");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> p : st.products) if (cat.isEmpty() || cat.equals(String.valueOf(p.get("categoryId")))) rows.add(p);
            return page(r, rows);
        });
        s.post("/goodsProducts/getById", r -> product(st, r.need("id", "缺少商品编号")));
        s.post("/exchange/couponInf", r -> {
            User u = r.u();
            Map<String, Object> p = product(st, r.need("id", "缺少商品编号"));
            if (!p.containsKey("couponMoney")) throw fail("该商品需选择自提站点后兑换");
            int price = coinPrice(u, p);
            if (u.integral < price) throw fail("积分不足");
            u.integral -= price;
            Coupon c = st.addCoupon(u, String.valueOf(p.get("productName")), (Double) p.get("couponConditions"),
                    (Double) p.get("couponMoney"), "0", 0, 30);
            return ok("兑换成功", map("couponId", c.id, "integral", u.integral));
        });
        s.get("/shop/stationinfo", r -> {
            product(st, r.need("goodsId", "缺少商品编号"));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Station x : byDistance(st, r))
                rows.add(map("id", x.id, "stationName", x.name, "distance", distance(r, x), "address", x.address));
            return rows;
        });
        s.post("/shop/createOrder", r -> {
            User u = r.u();
            List<Object> goods = r.list("goodsList");
            if (goods.isEmpty()) throw fail("请选择商品");
            Station x = st.station(r.need("stationid", "请选择自提站点"));
            if (x == null) throw fail("充电站不存在");
            int cost = 0;
            List<Map<String, Object>> lines = new ArrayList<>();
            for (Object g : goods) {
                Map<?, ?> line = (Map<?, ?>) (g instanceof Map ? g : BackendServer.Json.parse(String.valueOf(g)));
                Map<String, Object> p = product(st, String.valueOf(line.get("goodsId")));
                int count = (int) parseOr(String.valueOf(line.get("count")), 1);
                cost += coinPrice(u, p) * count;
                lines.add(map("goodsId", p.get("id"), "productName", p.get("productName"), "count", count));
            }
            if (u.integral < cost) throw fail("积分不足");
            u.integral -= cost;
            Map<String, Object> order = map("orderNo", st.newNo(), "phone", u.phone, "goodsList", lines, "stationid", x.id,
                    "stationName", x.name, "integralMoney", cost, "cashMoney", r.s("cashMoney"), "payType", r.i("payType", 1),
                    "createTime", State.now(), "status", "待自提");
            st.mallOrders.add(order);
            return ok("兑换成功", map("orderNo", order.get("orderNo")));
        });

        // ---------- invoices ----------
        s.post("/invoice/findInvoice", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Order o : invoiceable(st, r.u(), r.s("companyId")))
                rows.add(map("orderNum", o.orderSeq, "stationName", o.station.name, "createTime", o.createTime,
                        "totalMoney", money(o.settlement), "companyId", o.station.companyId));
            return page(r, rows);
        });
        s.get("/companyList", r -> st.companies);
        s.post("/invoice/addInvoice", r -> {
            User u = r.u();
            List<Object> nos = r.list("str");
            if (nos.isEmpty()) throw fail("请选择开票订单");
            String title = r.need("invoiceTitle", "请填写发票抬头");
            List<Order> open = invoiceable(st, u, "");
            List<Order> picked = new ArrayList<>();
            double sum = 0;
            for (Object no : nos) {
                Order o = st.order(String.valueOf(no).trim());
                if (o == null || !open.contains(o)) throw fail("订单不可开票：" + no);
                if (!picked.contains(o)) {
                    picked.add(o);
                    sum += o.settlement;
                }
            }
            StringBuilder joined = new StringBuilder();
            for (Order o : picked) {
                st.invoicedOrders.add(o.orderSeq);
                joined.append(joined.length() == 0 ? "" : ",").append(o.orderSeq);
            }
            u.invoices.add(map("invoiceTitle", title, "number", r.s("number"), "mail", r.s("mail"), "createTime", State.now(),
                    "money", money(sum), "category", r.s("category").isEmpty() ? "2" : r.s("category"),
                    "invoiceType", r.s("invoiceType"), "bankDeposit", r.s("bankDeposit"), "bankAccount", r.s("bankAccount"),
                    "address", r.s("address"), "phone", r.s("phone"), "orderNums", joined.toString()));
            return ok("开票申请已提交", null);
        });
        s.post("/invoice/findInvoiceHistory", r -> page(r, reversed(r.u().invoices)));

        // ---------- sign-in ----------
        s.post("/signdetail/findSigndetail", r -> {
            User u = r.u();
            return map("mag", signedToday(u) ? "1" : "0", "date", map("continueDays", String.valueOf(continueDays(u))));
        });
        s.post("/signdetail/list", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            String monday = java.time.LocalDate.now().with(java.time.DayOfWeek.MONDAY).toString();   // this week's records
            for (String t : reversed(r.u().signs)) if (t.compareTo(monday) >= 0) rows.add(map("createTime", t));   // newest first
            return map("rows", rows, "total", rows.size());
        });
        s.post("/signdetail/getById", r -> {
            User u = r.u();
            if (signedToday(u)) throw fail("今日已签到");
            u.signs.add(State.now());
            u.integral += 1;
            return ok("签到成功，积分+1", map("integral", u.integral, "continueDays", String.valueOf(continueDays(u))));
        });
    }

    // ---------- helpers ----------

    static void checkCode(State st, String phone, String code) {
        String want = st.smsCodes.get(phone);
        if (want == null || !want.equals(code)) throw fail("验证码错误");
        st.smsCodes.remove(phone);
    }

    static Map<String, Object> signIn(State st, User u) {
        String t = st.randomHex(32);
        st.tokens.put(t, u);
        return map("token", t, "userId", u.id);
    }

    /** "0" or "1", ending the membership when its end date has passed. */
    static String vipNow(User u) {
        if (!"0".equals(u.isVip) && !u.vipEndDate.isEmpty() && u.vipEndDate.compareTo(State.now()) < 0) u.isVip = "0";
        return u.isVip;
    }

    static double parseOr(String s, double def) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static String idParam(Req r, String k) {
        String v = r.s(k);
        return "0".equals(v) ? "" : v.replaceAll("\\.0$", "");
    }

    static int distance(Req r, Station x) {
        double lat1 = Math.toRadians(r.d("latitude", 0)), lat2 = Math.toRadians(x.lat);
        double dLat = lat2 - lat1, dLng = Math.toRadians(x.lng - r.d("longitude", 0));
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return (int) Math.round(2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h))));
    }

    static List<Station> byDistance(State st, Req r) {
        List<Station> l = new ArrayList<>(st.stations);
        l.sort(Comparator.comparingInt(x -> distance(r, x)));
        return l;
    }

    /** 0 free, 1 occupied, 2 charging, 3 offline, 4 fault. */
    static int status(State st, Connector c) { return st.busyOrder(c) != null ? 2 : c.status; }

    static Map<String, Object> connectorInfo(State st, Station x, boolean dc) {
        int[] n = new int[5];
        for (Connector c : x.connectors) if (c.dc == dc) n[status(st, c)]++;
        return map("freeAmount", n[0], "occupyAmount", n[1], "rechargeAmount", n[2], "offGridAmount", n[3], "faultAmount", n[4]);
    }

    static Map<String, Object> stationRow(State st, Station x, Req r) {
        int fast = 0, fastFree = 0, slow = 0, slowFree = 0;
        for (Connector c : x.connectors) {
            boolean free = status(st, c) == 0;
            if (c.dc) {
                fast++;
                if (free) fastFree++;
            } else {
                slow++;
                if (free) slowFree++;
            }
        }
        List<Map<String, Object>> labels = new ArrayList<>();
        String[] names = x.hours.startsWith("00:00") ? new String[]{"24小时营业", "免费停车", "休息室"} : new String[]{"免费停车", "便利店"};
        for (int i = 0; i < names.length; i++) labels.add(map("labelName", names[i], "pictureUrl", "{BASE}/img/label" + i + ".png"));
        return map("id", x.id, "stationName", x.name, "address", x.address, "busineHours", x.hours, "distance", distance(r, x),
                "freeCount", fastFree + slowFree, "discount", 0, "totalPrice", x.totalPrice(), "price", x.totalPrice(),
                "vipPrice", x.vipPrice(), "discountPrice", x.vipPrice(), "stationLat", x.lat, "stationLng", x.lng,
                "fastChargeCount", fast, "fastChargeFreeCount", fastFree, "trickleChargeCount", slow,
                "trickleChargeFreeCount", slowFree, "label", labels);
    }

    static Order ownOrder(State st, Req r, String seq) {
        User u = r.u();
        Order o = st.order(seq);
        if (o == null || o.user != u) throw fail("订单不存在");
        return o;
    }

    /** The user's order, moved one step on when it is starting or charging. */
    static Order liveOrder(State st, Req r, String seq) {
        Order o = ownOrder(st, r, seq);
        if (o.stat == 1 || o.stat == 2) st.advance(o);
        return o;
    }

    /** chargingOrderInfo is the charger's reading: while charging its endTime is the time of this reading. */
    static Map<String, Object> orderMap(Order o) {
        boolean live = o.stat == 2;
        String v = !live ? "0" : o.connector.dc ? "380" : "220", a = !live ? "0" : o.connector.dc ? "120" : "32";
        Map<String, Object> info = map("startChargeSeqStat", String.valueOf(o.stat), "connectorType", o.connector.dc ? "4" : "3",
                "soc", (int) o.soc, "startTime", o.startTime, "endTime", live ? o.updateTime : o.endTime, "totalPower", o.power,
                "voltageA", v, "currentA", a, "totalMoney", money(o.settlement));
        return map("orderSeq", o.orderSeq, "orderNum", o.orderSeq, "stationName", o.station.name, "stationId", o.station.id,
                "connectorId", o.connector.code, "chargeSeqStat", o.stat, "chargeType", o.chargeType, "payType", o.payType,
                "cardNo", o.cardNo, "couponId", o.couponId, "createTime", o.createTime, "startTime", o.startTime,
                "endTime", o.endTime, "updateTime", o.updateTime, "totalPower", o.power, "totalFee", money(o.totalFee),
                "totalElecMoney", money(o.elecMoney), "totalSeviceMoney", money(o.serviceMoney),
                "preferentialAmount", o.coupon == null ? null : money(o.preferential), "discountFee", money(o.discountFee),
                "refundFee", money(o.refundFee), "settlementPayFee", money(o.settlement), "totalMoney", money(o.totalMoney),
                "chargingOrderInfo", info);
    }

    static PayOrder payOrder(State st, User u, String kind, double amount, String ref) {
        PayOrder p = new PayOrder();
        p.orderNo = st.newNo();
        p.kind = kind;
        p.user = u;
        p.amount = r2(amount);
        p.ref = ref;
        p.createTime = State.now();
        st.payOrders.put(p.orderNo, p);
        return p;
    }

    /** What the app hands to the payment SDK: WeChat's PayReq fields (payType 1) or Alipay's order string (2). */
    static Object payData(State st, int payType, String orderNo, double amount) {
        if (payType == 2) {
            String biz = "{\"out_trade_no\":\"" + orderNo + "\",\"total_amount\":\"" + money(amount)
                    + "\",\"subject\":\"充电服务\",\"product_code\":\"QUICK_MSECURITY_PAY\"}";
            String q = "app_id=2021000000000000&biz_content=" + enc(biz) + "&charset=utf-8&method=alipay.trade.app.pay"
                    + "&sign_type=RSA2&timestamp=" + enc(State.now()) + "&version=1.0";
            return q + "&sign=" + enc(State.md5(q));
        }
        Map<String, Object> m = new TreeMap<>();
        m.put("appid", State.WX_APPID);
        m.put("noncestr", st.randomHex(32));
        m.put("package", "Sign=WXPay");
        m.put("partnerid", "1900000109");
        m.put("prepayid", "wx" + orderNo);
        m.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder b = new StringBuilder();
        for (Map.Entry<String, Object> e : m.entrySet()) b.append(e.getKey()).append('=').append(e.getValue()).append('&');
        Map<String, Object> out = new LinkedHashMap<>(m);
        out.put("sign", State.md5(b + "key=stand-in"));
        return out;
    }

    static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    static double refundableSum(User u) {
        double sum = 0;
        for (Map<String, Object> m : u.refundable) sum += Double.parseDouble(String.valueOf(m.get("canBeRefundAmount")));
        return r2(sum);
    }

    static Map<String, Object> couponMap(Coupon c) {
        return map("id", c.id, "remark", c.remark, "conditions", c.conditions, "money", c.money, "startTime", c.startTime,
                "failureTime", c.failureTime, "couponType", c.couponType, "isVerification", c.isVerification,
                "usageStatus", c.usageStatus());
    }

    static void fillCar(User u, Map<String, Object> car, Req r) {
        car.put("carPlateNum", r.s("carPlateNum"));
        car.put("brandId", (int) parseOr(r.s("brandId"), 0));
        for (String k : new String[]{"brandName", "subBrandName", "carModelName", "carSeriesName", "produceYear", "cbLogo"})
            car.put(k, r.s(k));
        boolean def = "1".equals(r.s("isDefault"));
        if (def) for (Map<String, Object> c : u.cars) c.put("isDefault", 0);
        car.put("isDefault", def ? 1 : 0);
    }

    static Map<String, Object> product(State st, String id) {
        Map<String, Object> p = State.find(st.products, "id", id.replaceAll("\\.0$", ""));
        if (p == null) throw fail("商品不存在");
        return p;
    }

    static int coinPrice(User u, Map<String, Object> p) {
        return ((Number) p.get("0".equals(vipNow(u)) ? "coinPrice" : "vipCoinPrice")).intValue();
    }

    static List<Order> invoiceable(State st, User u, String companyId) {
        List<Order> out = new ArrayList<>();
        for (Order o : reversed(st.orders))
            if (o.user == u && o.stat == 4 && o.settlement > 0 && !st.invoicedOrders.contains(o.orderSeq)
                    && (companyId.isEmpty() || "0".equals(companyId) || companyId.equals(o.station.companyId))) out.add(o);
        return out;
    }

    static boolean signedToday(User u) {
        String today = State.now().substring(0, 10);
        for (String t : u.signs) if (t.startsWith(today)) return true;
        return false;
    }

    static int continueDays(User u) {
        Set<String> days = new HashSet<>();
        for (String t : u.signs) days.add(t.substring(0, 10));
        int n = 0;
        long day = System.currentTimeMillis();
        if (!signedToday(u)) day -= 86400000L;
        while (days.contains(State.fmt(day).substring(0, 10))) {
            n++;
            day -= 86400000L;
        }
        return n;
    }
}
