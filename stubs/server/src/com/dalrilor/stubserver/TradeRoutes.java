/*
 * Stand-in for the app's back end (test server): the ex_yiiserverURL routes r=trade/* (product
 * list and detail, fund orders, favourites, experience money, account opening, bank cards, trade
 * password, records, fund assets, recorded accounts, captcha, value chart, tickets).
 * Orders are confirmed at once: a purchase adds units at the current net value, a redemption
 * takes them off and both leave a record.
 */
package com.dalrilor.stubserver;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.dalrilor.stubserver.Json.arr;
import static com.dalrilor.stubserver.Json.list;
import static com.dalrilor.stubserver.Json.map;
import static com.dalrilor.stubserver.Json.maps;
import static com.dalrilor.stubserver.Json.num;
import static com.dalrilor.stubserver.Json.obj;
import static com.dalrilor.stubserver.Json.str;
import static com.dalrilor.stubserver.Store.f2;
import static com.dalrilor.stubserver.StubServer.ok;
import static com.dalrilor.stubserver.StubServer.paged;

final class TradeRoutes {
    private TradeRoutes() {}

    /** Keys of a product that are the server's own bookkeeping, not sent to the app. */
    static final String[] INTERNAL = {"kind", "st", "qp", "jp", "history"};
    static final String[] CAT_NAMES = {"", "货币基金", "债券基金", "股票基金", "另类投资"};

    static Object handle(String route, StubServer.Req r) {
        Store s = r.s;
        switch (route) {
            case "trade/list": {
                String type = r.p("type");
                if ("fav".equals(type)) {
                    List<Object> out = new ArrayList<Object>();
                    for (Object code : list(r.user(), "favorites")) {
                        Map<String, Object> p = s.products.get(String.valueOf(code));
                        if (p == null) continue;
                        Map<String, Object> m = obj();
                        for (String k : new String[] {"fundtype", "productcode", "productname", "buytplus", "redeemtplus", "cailinitype",
                                "cailinilevel", "minamount", "zlfee", "earning", "producttype", "trusteename", "fee"}) m.put(k, str(p, k));
                        out.add(m);
                    }
                    return ok(out);
                }
                int maxType = 4;
                if ("plan".equals(type)) {
                    String lv = MiscPlanRoutes.riskLevel(str(r.user(), "riskanswers"));
                    maxType = lv.isEmpty() ? 4 : Math.min(4, Integer.parseInt(lv));
                }
                return ok(productData(s, maxType));
            }
            case "trade/view": {
                Map<String, Object> p = s.products.get(r.p("productcode"));
                if (p == null) throw new Store.ApiError(1401, "产品不存在");
                Map<String, Object> d = new LinkedHashMap<String, Object>(p);
                for (String k : INTERNAL) d.remove(k);
                if ("stock".equals(str(p, "kind"))) d.put("stockdetails", QuoteRoutes.stock(p));
                return ok(d);
            }
            case "trade/order": return order(r);
            case "trade/favmng": {
                Map<String, Object> u = r.user();
                List<Object> fav = Store.listOf(u, "favorites");
                String id = r.p("id");
                if ("delete".equals(r.p("action"))) {
                    fav.remove(id);
                } else {
                    if (!s.products.containsKey(id)) throw new Store.ApiError(1401, "产品不存在");
                    if (!fav.contains(id)) fav.add(id);
                }
                return ok(null);
            }
            case "trade/xpmoney": return ok(map(r.user(), "xpmoney"));
            case "trade/open":
            case "trade/openv2": return open(r);
            case "trade/record": {
                Map<String, Object> u = r.user();
                Map<String, Object> pager = map(r.p, "pager");
                String code = r.p("productcode").isEmpty() ? str(pager, "productcode") : r.p("productcode");
                List<Object> out = new ArrayList<Object>();
                for (Map<String, Object> rec : records(u, "fund")) if (code.isEmpty() || code.equals(str(rec, "productcode"))) out.add(rec);
                return paged(out, pager.get("page"), pager.get("count"));
            }
            case "trade/recordv2": {
                Map<String, Object> u = r.user();
                Map<String, Object> pager = map(r.p, "pager");
                String tt = r.p("tradetype");
                List<Object> cp = new ArrayList<Object>();
                for (Map<String, Object> rec : records(u, "cp")) if (tt.isEmpty() || "0".equals(tt) || tt.equals(str(rec, "tradetype"))) cp.add(rec);
                // a count of 0 (the screen's first load after a filter change) takes the default page size
                Map<String, Object> page = paged(cp, pager.get("page"), num(pager.get("count"), 0) > 0 ? pager.get("count") : null);
                page.put("data", obj("fund", arr(), "cp", page.get("data")));
                return page;
            }
            case "trade/myassets": return ok(s.fundAssets(r.user()));
            case "trade/accounts": return accounts(r);
            case "trade/captcha": {
                r.user();
                return ok(obj("url", s.base + "/captcha/" + r.p("value").replaceAll("[^A-Za-z0-9]", "") + ".png"));
            }
            case "trade/valuechart": return chart(r);
            case "trade/ticket": {
                Map<String, Object> u = r.user();
                Map<String, Object> xp = map(u, "xpmoney");
                List<Object> money = num(xp.get("totalamount"), 0) > 0
                        ? arr(obj("name", "体验金", "summary", "体验金收益可提现", "ticketamount", str(xp, "totalamount"),
                                "expiredate", str(xp, "endtime"), "status", "1", "statustext", "可使用"))
                        : arr();
                return ok(obj("tickets", arr(), "moneytickets", money));
            }
            default: return null;
        }
    }

    /** A product as ProductDetailsModel (list entry). */
    static Map<String, Object> listItem(Map<String, Object> p) {
        Map<String, Object> m = new LinkedHashMap<String, Object>(p);
        for (String k : INTERNAL) m.remove(k);
        boolean fund = "fund".equals(str(p, "kind"));
        if (!m.containsKey("keys")) {
            m.put("keys", arr(obj("desc", fund ? ("1".equals(str(p, "cailinitype")) ? "七日年化" : "近一年收益") : "预期年化",
                            "value", fund ? str(p, "earning") : str(p, "yearrate")),
                    obj("desc", "期限", "value", fund ? "T+" + str(p, "redeemtplus") + "赎回" : str(p, "perioddata")),
                    obj("desc", "起购金额", "value", str(p, "minamount") + "元")));
        }
        if (!m.containsKey("starttime")) m.put("starttime", 0);
        if (!m.containsKey("endtime")) m.put("endtime", 0);
        m.put("action", fund ? "fund+" + str(p, "productcode") : "cp+" + str(p, "productcode"));
        m.put("actionname", "购买");
        return m;
    }

    /** ProductData: titles, all, hot, selected, fixed, floated; selected holds cailinitype 1..maxType. */
    static Map<String, Object> productData(Store s, int maxType) {
        List<Object> all = new ArrayList<Object>(), fixed = new ArrayList<Object>(), floated = new ArrayList<Object>(), selected = new ArrayList<Object>();
        List<List<Object>> byType = new ArrayList<List<Object>>();
        for (int i = 0; i <= 4; i++) byType.add(new ArrayList<Object>());
        List<Object> cps = new ArrayList<Object>(), webs = new ArrayList<Object>();
        Map<String, List<Object>> hot = new LinkedHashMap<String, List<Object>>();
        hot.put("11", new ArrayList<Object>());
        hot.put("21", new ArrayList<Object>());
        hot.put("22", new ArrayList<Object>());
        for (Map<String, Object> p : s.products.values()) {
            String kind = str(p, "kind"), code = str(p, "productcode");
            if (hot.containsKey(str(p, "st"))) {
                String cmd = ("stock".equals(kind) ? "stock+" : "fund+") + code;
                hot.get(str(p, "st")).add(obj("code", code, "productname", str(p, "productname"),
                        "actions", arr(obj("name", str(p, "productname"), "action", "view", "object", cmd))));
            }
            if ("stock".equals(kind)) continue;
            Map<String, Object> item = listItem(p);
            all.add(item);
            int t = (int) num(p.get("cailinitype"), 0);
            if ("fund".equals(kind) && t >= 1 && t <= 4) byType.get(t).add(item);
            else if ("cp".equals(kind)) cps.add(item);
            else webs.add(item);
        }
        fixed.add(cls(s, "定期理财", "固定期限，预期收益稳定", "producttype+32", cps));
        fixed.add(cls(s, "银行理财", "合作机构理财产品", "producttype+31", webs));
        for (int t = 1; t <= 4; t++) {
            Map<String, Object> c = cls(s, CAT_NAMES[t], CAT_NAMES[t] + "精选", "cailinitype+" + t, byType.get(t));
            if (t == 1) fixed.add(0, c); else floated.add(c);
            if (t <= maxType) selected.add(c);
        }
        String[][] hotNames = {{"11", "热门股票", "关注度最高的股票"}, {"21", "热门货币基金", "灵活存取"}, {"22", "热门基金", "近期表现优秀"}};
        Map<String, Object> hotObj = obj();
        List<Object> hotAll = new ArrayList<Object>();
        for (String[] h : hotNames) {
            Map<String, Object> hi = obj("title", h[1], "desc", h[2],
                    "action", arr(obj("name", "更多", "action", "view", "object", "11".equals(h[0]) ? "appfinance" : "producttype+fund")),
                    "list", hot.get(h[0]));
            hotObj.put(h[0], hi);
            hotAll.add(hi);
        }
        hotObj.put("all", hotAll);
        return obj("titles", obj("fixed", "固定收益", "floated", "浮动收益"), "all", all, "hot", hotObj,
                "selected", selected, "fixed", fixed, "floated", floated);
    }

    private static Map<String, Object> cls(Store s, String name, String desc, String go, List<Object> items) {
        return obj("catname", name, "catdesc", desc, "info", s.base + "/html/" + go.replace('+', '_') + ".html", "go", go, "list", items);
    }

    /** The user's records of one kind, newest first. */
    static List<Map<String, Object>> records(Map<String, Object> u, String kind) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> rec : maps(u, "records")) if (kind.equals(str(rec, "kind"))) out.add(0, rec);
        Collections.sort(out, (a, b) -> str(b, "tradetime").compareTo(str(a, "tradetime")));
        return out;
    }

    private static Object order(StubServer.Req r) {
        Store s = r.s;
        Map<String, Object> u = r.user();
        Map<String, Object> p = s.products.get(r.p("productcode"));
        if (p == null || "stock".equals(str(p, "kind")) || "web".equals(str(p, "kind"))) throw new Store.ApiError(1401, "产品不存在");
        if (u.get("open") == null) throw new Store.ApiError(1402, "请先开户");
        List<Object> tags = Store.listOf(u, "ordertags");
        String tag = r.p("ordertag"), action = r.p("action");
        // the reply's data is the message the purchase screen shows
        String done = ("buying".equals(action) || "redeeming".equals(action) ? "预约" : "") + (action.startsWith("buy") ? "申购" : "赎回")
                + "申请已受理，点击确定查看交易记录";
        if (!tag.isEmpty() && tags.contains(tag)) return ok(done);
        if (!s.secretOk(u, "tradepassword", r.p("password"))) throw new Store.ApiError(1403, "交易密码错误");
        boolean buy = action.startsWith("buy");
        if (!buy && !action.startsWith("redeem")) throw new Store.ApiError(1404, "不支持的交易类型");
        String card = str(map(r.p, "bankcard"), "bankcardno"), paymethod = "";
        // bank code "wx" pays from the experience gold (xpmoney) account
        boolean xp = buy && "wx".equals(str(map(r.p, "bankcard"), "bankcode"));
        if (xp) paymethod = "体验金账户";
        else for (Map<String, Object> c : maps(map(u, "open"), "bankcards")) {
            if (card.isEmpty() || card.equals(str(c, "bankcardno"))) { paymethod = str(c, "bankname") + " 快捷支付"; break; }
        }
        if (buy && paymethod.isEmpty()) throw new Store.ApiError(1405, "银行卡不存在");
        double nav = num(p.get("netvalue"), 1);
        String now = Store.today("yyyy-MM-dd HH:mm:ss"), day = Store.today("yyyyMMdd");
        Map<String, Object> rec;
        if (buy) {
            double amount = num(r.p.get("amount"), 0), min = num(p.get("minamount"), 0);
            if ("0".equals(str(p, "buystatus"))) throw new Store.ApiError(1406, "该产品暂停购买");
            if (amount <= 0 || amount < min) throw new Store.ApiError(1407, "购买金额不能低于" + str(p, "minamount") + "元");
            if (xp) {
                Map<String, Object> gold = map(u, "xpmoney");
                double available = num(gold.get("availableamount"), 0);
                if (amount > available) throw new Store.ApiError(1411, "可用体验金不足");
                gold.put("availableamount", f2(available - amount));
            }
            if ("cp".equals(str(p, "kind"))) {
                double balance = num(p.get("balance"), 0);
                if (amount > balance) throw new Store.ApiError(1408, "剩余额度不足");
                p.put("balance", f2(balance - amount));
                p.put("progress", f2(num(p.get("progress"), 0) + amount));
                p.put("progressrate", Math.round(num(p.get("progress"), 0) * 100 / num(p.get("totalamount"), 1)) + "%");
                rec = obj("kind", "cp", "productcode", str(p, "productcode"), "productname", str(p, "productname"), "producttype", str(p, "producttype"),
                        "units", "1", "amount", f2(amount), "balance", f2(amount), "tradetime", now, "tradetype", "3", "tradetypevalue", "购买",
                        "status", "1", "statusvalue", "成功", "paymethod", paymethod, "errorreason", "");
            } else {
                double fee = amount * num(p.get("zlfee"), 0) / 100, units = (amount - fee) / nav;
                Map<String, Object> f = fundHolding(u, str(p, "productcode"), true);
                f.put("units", f2(num(f.get("units"), 0) + units));
                f.put("cost", f2(num(f.get("cost"), 0) + amount));
                rec = fundRecord(p, "申购", units, amount, fee, now, paymethod, Store.addDays(day, (long) num(p.get("buytplus"), 1)), "0");
            }
        } else {
            double units = num(r.p.get("units"), 0);
            Map<String, Object> f = fundHolding(u, str(p, "productcode"), false);
            double held = f == null ? 0 : num(f.get("units"), 0);
            if ("0".equals(str(p, "redstatus"))) throw new Store.ApiError(1409, "该产品暂停赎回");
            if (units <= 0 || units > held + 1e-6) throw new Store.ApiError(1410, "可赎回份额不足");
            f.put("cost", f2(num(f.get("cost"), 0) * (held - units) / held));
            f.put("units", f2(held - units));
            if (held - units < 0.005) Store.listOf(u, "funds").remove(f);
            rec = fundRecord(p, "赎回", units, units * nav, 0, now, paymethod, Store.addDays(day, 1),
                    Store.addDays(day, (long) num(p.get("redeemtplus"), 1)));
        }
        rec.put("tradeno", "T" + day + s.newId(""));
        Store.listOf(u, "records").add(rec);
        if (!tag.isEmpty()) tags.add(tag);
        return ok(done);
    }

    private static Map<String, Object> fundRecord(Map<String, Object> p, String type, double units, double amount, double fee,
                                                  String now, String paymethod, String confirm, String arrive) {
        return obj("kind", "fund", "productcode", str(p, "productcode"), "productname", str(p, "productname"), "producttype", "fund",
                "units", f2(units), "amount", f2(amount), "tradetime", now, "tradetype", type, "status", "确认成功",
                "paymethod", paymethod, "expiredtime", "0", "tradefee", f2(fee), "confirmtime", dashed(confirm),
                "think_confirmdate", dashed(confirm), "red_account_time", dashed(arrive));
    }

    /** yyyyMMdd as yyyy-MM-dd; "0" (no date) stays. */
    private static String dashed(String d) {
        return d.length() == 8 ? d.substring(0, 4) + "-" + d.substring(4, 6) + "-" + d.substring(6) : d;
    }

    private static Map<String, Object> fundHolding(Map<String, Object> u, String code, boolean create) {
        for (Map<String, Object> f : maps(u, "funds")) if (code.equals(str(f, "productcode"))) return f;
        if (!create) return null;
        Map<String, Object> f = obj("productcode", code, "units", "0", "cost", "0", "buydate", Store.today("yyyyMMdd"));
        Store.listOf(u, "funds").add(f);
        return f;
    }

    /** Account opening, bank cards and trade password (trade/openv2 and the older trade/open). */
    private static Object open(StubServer.Req r) {
        Store s = r.s;
        Map<String, Object> u = r.user();
        Map<String, Object> op = u.get("open") == null ? null : map(u, "open");
        String action = r.p("action");
        switch (action) {
            case "query": {
                if (op == null) throw new Store.ApiError(1501, "尚未开户");
                return ok(openData(u));
            }
            case "open":
            case "addbankcard": {
                if ("open".equals(action) && op != null) throw new Store.ApiError(1502, "您已开户");
                if ("addbankcard".equals(action) && op == null) throw new Store.ApiError(1501, "尚未开户");
                String mobile = r.p("mobile").isEmpty() ? str(u, "mobile") : r.p("mobile");
                if ("open".equals(action)) {
                    // an SMS code sent with the opening verifies the mobile it went to
                    boolean coded = r.p.containsKey("mobileverifycode");
                    if (coded) Store.checkCode(r.p("mobileverifycode"));
                    if (!coded && (str(u, "mobile").isEmpty() || !"verified".equals(str(u, "mobilestatus")))) throw new Store.ApiError(5131, "请先绑定手机号");
                    if (!r.p("idcard").matches("\\d{15}|\\d{17}[\\dXx]")) throw new Store.ApiError(1503, "身份证号码不正确");
                    if (r.p("idname").trim().isEmpty()) throw new Store.ApiError(1504, "请输入真实姓名");
                }
                List<Map<String, Object>> cards = maps(r.p, "bankcards");
                if (cards.isEmpty() || !str(cards.get(0), "bankcardno").matches("\\d{12,19}")) throw new Store.ApiError(1505, "银行卡号不正确");
                for (Map<String, Object> c : maps(op, "bankcards")) {
                    if (str(c, "bankcardno").equals(str(cards.get(0), "bankcardno"))) throw new Store.ApiError(1506, "该银行卡已绑定");
                }
                String serial = s.newId("S");
                s.pending.put(serial, obj("uid", str(u, "uid"), "action", action, "idname", r.p("idname"), "idcard", r.p("idcard"),
                        "mobile", mobile, "password", r.p("password"), "bankcardno", str(cards.get(0), "bankcardno")));
                try {
                    // banks signed through the payment plugin get its order XML; the others an SMS code and the serial
                    if ("chinapay".equals(str(s.bankOf(str(cards.get(0), "bankcardno")), "signby"))) {
                        return ok("<?xml version=\"1.0\" encoding=\"UTF-8\"?><order><serial>" + serial + "</serial><cardno>"
                                + str(cards.get(0), "bankcardno") + "</cardno></order>");
                    }
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
                s.sendCode(mobile, "bindbankcard");
                return ok(serial);
            }
            case "bindbankcard": {
                Map<String, Object> pend = s.pending.get(r.p("serial"));
                if (pend == null || !str(pend, "uid").equals(str(u, "uid"))) throw new Store.ApiError(1507, "流水号无效");
                Store.checkCode(r.p("verifycode"));
                s.pending.remove(r.p("serial"));
                Map<String, Object> bank;
                try {
                    bank = s.bankOf(str(pend, "bankcardno"));
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
                Map<String, Object> card = obj("bankcardno", str(pend, "bankcardno"), "bankcode", str(bank, "bankcode"),
                        "bankname", str(bank, "bankname"), "mobile", str(pend, "mobile"), "tradeacco", "T" + str(u, "uid") + s.newId(""));
                if ("open".equals(str(pend, "action"))) {
                    u.put("open", obj("idname", str(pend, "idname"), "idcard", str(pend, "idcard"), "mobile", str(pend, "mobile"),
                            "bankcards", arr(card)));
                    if (!str(pend, "password").isEmpty()) u.put("tradepassword", str(pend, "password"));
                    if (!"verified".equals(str(u, "mobilestatus"))) {
                        u.put("mobile", str(pend, "mobile"));
                        u.put("mobilestatus", "verified");
                    }
                    u.put("verified", "yes");
                } else {
                    Store.listOf(map(u, "open"), "bankcards").add(card);
                }
                return ok(openData(u));
            }
            case "resetpassword": {
                if (op == null) throw new Store.ApiError(1501, "尚未开户");
                if (!r.p("idcard").equalsIgnoreCase(str(op, "idcard"))) throw new Store.ApiError(1503, "身份证号码不正确");
                Store.checkCode(r.p("mobileverifycode"));
                if (r.p("password").isEmpty()) throw new Store.ApiError(1508, "请输入交易密码");
                u.put("tradepassword", r.p("password"));
                return ok(null);
            }
            case "updatepassword": {
                if (op == null) throw new Store.ApiError(1501, "尚未开户");
                if (!s.secretOk(u, "tradepassword", r.p("oldpassword"))) throw new Store.ApiError(1403, "原交易密码错误");
                if (r.p("password").isEmpty()) throw new Store.ApiError(1508, "请输入交易密码");
                u.put("tradepassword", r.p("password"));
                return ok(null);
            }
            default: throw new Store.ApiError(1509, "不支持的操作");
        }
    }

    /** The opened account as OpenSuccessModel data: holder, the fund cards (paytype 0) and, once the fixed-term
     *  account is opened, its card (paytype 1, the first card). */
    private static Map<String, Object> openData(Map<String, Object> u) {
        Map<String, Object> op = map(u, "open");
        List<Object> cards = list(op, "bankcards");
        List<Object> payments = arr(obj("paytype", "0", "bankcards", cards));
        if ("yes".equals(str(u, "cpverified"))) payments.add(obj("paytype", "1", "bankcards", cards.subList(0, Math.min(1, cards.size()))));
        return obj("idname", str(op, "idname"), "idcard", str(op, "idcard"), "mobile", str(op, "mobile"),
                "payments", payments, "bankcards", cards);
    }

    /** Recorded accounts: list, add, update (upsert; one holding added, edited or deleted), delete. */
    private static Object accounts(StubServer.Req r) {
        Store s = r.s;
        String action = r.p("action");
        if ("list".equals(action)) {
            Map<String, Object> u = r.userOrGuest();
            Map<String, Object> sum = u == null ? obj("allvalue", "0.00", "allrate", "0.00%", "alllastdayincome", "0.00", "accounts", arr())
                    : s.accountsSummary(u);
            Map<String, Object> data = new LinkedHashMap<String, Object>(sum);
            data.put("more", obj("accounts", sum));
            Map<String, Object> reply = ok(data);
            reply.putAll(sum);
            return reply;
        }
        Map<String, Object> u = r.user();
        Map<String, Object> more = map(r.p, "more");
        List<Object> accounts = Store.listOf(u, "accounts");
        String id = str(more, "accountid");
        Map<String, Object> acc = null;
        for (Map<String, Object> a : maps(u, "accounts")) if (!id.isEmpty() && id.equals(str(a, "accountid"))) acc = a;
        if ("-3".equals(id)) {
            // "-3": the account of this name and type (the default account, or a new one of a picked type; "-" marks the type)
            more.put("acctype", str(more, "acctype").replaceFirst("^-", ""));
            for (Map<String, Object> a : maps(u, "accounts")) {
                if (str(a, "accountname").equals(str(more, "accountname")) && str(a, "acctype").equals(str(more, "acctype"))) acc = a;
            }
        }
        if ("delete".equals(action)) {
            if (acc == null) throw new Store.ApiError(1601, "账户不存在");
            accounts.remove(acc);
            return ok(null);
        }
        if (!"add".equals(action) && !"update".equals(action)) throw new Store.ApiError(1602, "不支持的操作");
        if ("yes".equals(str(more, "connect")) && more.containsKey("connectinfo")) {
            // a linked account: the captcha shown for its type, then the SMS code where the type asks for one
            Map<String, Object> ci = map(more, "connectinfo");
            if (!StubServer.captchaCode(str(more, "acctype").replaceAll("[^A-Za-z0-9]", "")).equals(str(ci, "code"))) {
                throw new Store.ApiError(1607, "验证码错误");
            }
            if (s.needsSmsCode(str(more, "acctype"))) {
                if (!ci.containsKey("smscode")) {
                    s.sendCode(str(u, "mobile"), "account");
                    return ok(null);
                }
                Store.checkCode(str(ci, "smscode"));
            }
        }
        if (acc == null || "add".equals(action)) {
            if (str(more, "accountname").trim().isEmpty()) throw new Store.ApiError(1603, "请输入账户名称");
            acc = obj("accountid", s.newId(""), "subtype", "", "acctype", "99999", "acctypeid", "", "accountname", "", "cash", "0.00",
                    "connect", "no", "connectinfo", obj("loginname", "", "password", "", "code", ""), "holdings", arr());
            accounts.add(acc);
        }
        for (String k : new String[] {"subtype", "acctype", "accountname", "cash", "connect"}) {
            if (more.containsKey(k) && !str(more, k).isEmpty()) acc.put(k, str(more, k));
        }
        acc.put("acctypeid", str(acc, "acctype"));
        if (num(acc.get("cash"), -1) < 0) throw new Store.ApiError(1604, "请输入正确的金额");
        if (more.containsKey("connectinfo")) {
            // a refresh sends the login name blank: the stored one stays; smscode "yes" tells the app a refresh needs one
            Map<String, Object> ci = new LinkedHashMap<String, Object>(map(acc, "connectinfo"));
            for (Map.Entry<String, Object> e : map(more, "connectinfo").entrySet()) {
                if (!String.valueOf(e.getValue()).isEmpty()) ci.put(e.getKey(), e.getValue());
            }
            ci.put("smscode", s.needsSmsCode(str(acc, "acctype")) ? "yes" : "");
            acc.put("connectinfo", ci);
        }
        List<Object> holdings = Store.listOf(acc, "holdings");
        for (Map<String, Object> h : maps(more, "holdings")) {
            String hpid = str(h, "hpid");
            Map<String, Object> old = null;
            for (Iterator<Map<String, Object>> it = maps(acc, "holdings").iterator(); it.hasNext(); ) {
                Map<String, Object> x = it.next();
                if (!hpid.isEmpty() && hpid.equals(str(x, "hpid"))) old = x;
            }
            if ("-1".equals(str(h, "producttype")) && "-1".equals(str(h, "productcode"))) {
                if (old == null) throw new Store.ApiError(1605, "持仓不存在");
                holdings.remove(old);
                continue;
            }
            if (str(h, "productcode").isEmpty() && str(h, "hpname").isEmpty()) throw new Store.ApiError(1606, "请输入产品");
            if (num(h.get("units"), 0) < 0 || num(h.get("cost"), 0) < 0) throw new Store.ApiError(1604, "请输入正确的金额");
            if (old == null) {
                old = obj("hpid", s.newId("H"));
                holdings.add(old);
            }
            for (String k : new String[] {"producttype", "productcode", "hpname", "units", "cost", "buydate", "yearrate", "period", "refund"}) {
                if (h.containsKey(k)) old.put(k, str(h, k));
            }
        }
        return ok(null);
    }

    /** Value chart: a product's net values, a holding's value, or the total of one account (by id or type). */
    private static Object chart(StubServer.Req r) {
        Store s = r.s;
        Map<String, Object> u = r.userOrGuest();
        List<Object> values = new ArrayList<Object>();
        if ("-2".equals(r.p("subtype"))) {
            if (u == null) throw new Store.ApiError(9, "请先登录后再操作");
            double total = 0;
            for (Map<String, Object> a : maps(s.accountsSummary(u), "accounts")) {
                if (r.p("code").equals(str(a, "accountid")) || r.p("code").equals(str(a, "acctype"))) total += num(a.get("totalassets"), 0);
            }
            for (int i = 29; i >= 0; i--) {
                String t = Store.addDays(Store.today("yyyyMMdd"), -i);
                values.add(obj("v", f2(total), "t", t, "n", f2(total), "r", "0.00"));
            }
        } else {
            Map<String, Object> p = s.products.get(r.p("code"));
            if (p == null) throw new Store.ApiError(1401, "产品不存在");
            double units = 0;
            if (u != null && !r.p("hpid").isEmpty()) {
                for (Map<String, Object> a : maps(u, "accounts")) {
                    for (Map<String, Object> h : maps(a, "holdings")) if (r.p("hpid").equals(str(h, "hpid"))) units = num(h.get("units"), 0);
                }
            }
            double prev = 0;
            List<Object> history = list(p, "history");
            boolean money = "1".equals(str(p, "cailinitype"));
            for (int i = 0; i < history.size(); i++) {
                List<?> pt = (List<?>) history.get(i);
                double nav = num(pt.get(1), 0), week = 0;
                // money funds: the day's income per 10,000 units (third column) and the seven-day yield ending that day
                for (int j = Math.max(0, i - 6); money && j <= i; j++) week += num(((List<?>) history.get(j)).get(2), 0);
                values.add(obj("v", units > 0 ? f2(units * nav) : String.valueOf(nav), "t", String.valueOf(pt.get(0)),
                        "n", money ? String.valueOf(pt.get(2)) : String.valueOf(nav),
                        "r", money ? String.format(java.util.Locale.US, "%.3f%%", week / Math.min(7, i + 1) * 365 / 100)
                                : f2(prev > 0 ? (nav / prev - 1) * 100 : 0) + "%"));
                prev = nav;
            }
        }
        double min = Double.MAX_VALUE, max = -Double.MAX_VALUE;
        for (Object o : values) {
            @SuppressWarnings("unchecked") double v = num(((Map<String, Object>) o).get("v"), 0);
            min = Math.min(min, v);
            max = Math.max(max, v);
        }
        if (values.isEmpty()) min = max = 0;
        return ok(obj("style", "line", "main", obj("min", String.valueOf(min), "max", String.valueOf(max), "values", values)));
    }
}
