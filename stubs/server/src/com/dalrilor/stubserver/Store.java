/*
 * Stand-in for the app's back end (test server): the in-memory state (users, tokens, products,
 * articles, pending account openings) seeded from the JSON files in the data directory, and the
 * sums the replies need (holdings, accounts, fund assets).
 */
package com.dalrilor.stubserver;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.dalrilor.stubserver.Json.arr;
import static com.dalrilor.stubserver.Json.list;
import static com.dalrilor.stubserver.Json.map;
import static com.dalrilor.stubserver.Json.maps;
import static com.dalrilor.stubserver.Json.num;
import static com.dalrilor.stubserver.Json.obj;
import static com.dalrilor.stubserver.Json.str;

public class Store {
    /** An API failure: becomes {status:{succeed:0, error_code, error_desc}}. */
    public static class ApiError extends RuntimeException {
        final int code;
        public ApiError(int code, String desc) { super(desc); this.code = code; }
    }

    final File dataDir;
    final String base;
    final Map<String, Map<String, Object>> users = new LinkedHashMap<String, Map<String, Object>>();
    final Map<String, String[]> tokens = new HashMap<String, String[]>(); // token -> {uid, expiry millis}
    final Map<String, Map<String, Object>> products = new LinkedHashMap<String, Map<String, Object>>();
    final Map<String, Object> articles;
    final Map<String, Map<String, Object>> pending = new HashMap<String, Map<String, Object>>(); // serial -> opening
    final Map<String, String> sentCodes = new HashMap<String, String>(); // mobile/type -> code
    final Map<String, Map<String, Object>> xpResults = new HashMap<String, Map<String, Object>>();
    final List<Map<String, Object>> feedback = new ArrayList<Map<String, Object>>();
    final Map<String, String> published = new HashMap<String, String>(); // data file name -> text served instead
    final long tokenTtl = Long.getLong("stubserver.tokenTtl", 7L * 86400) * 1000L;
    private final SecureRandom random = new SecureRandom();
    private long nextId = 100;

    public Store(File dataDir, String base) throws IOException {
        this.dataDir = dataDir;
        this.base = base;
        for (Object o : (List<?>) Json.parse(read("users.json"))) {
            @SuppressWarnings("unchecked") Map<String, Object> u = (Map<String, Object>) o;
            users.put(str(u, "uid"), u);
        }
        for (Object o : (List<?>) Json.parse(read("products.json"))) {
            @SuppressWarnings("unchecked") Map<String, Object> p = (Map<String, Object>) o;
            products.put(str(p, "productcode"), p);
        }
        articles = Json.parseObject(read("articles.json"));
    }

    /** A data file's text with {base} replaced by this server's address; null when absent. */
    String read(String name) throws IOException {
        if (published.containsKey(name)) return published.get(name).replace("{base}", base);
        File f = new File(dataDir, name);
        if (!f.isFile()) return null;
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).replace("{base}", base);
    }

    String newId(String prefix) { return prefix + (++nextId); }

    // ---- users, tokens, secrets -------------------------------------------------------------

    Map<String, Object> findUser(String field, String value) {
        if (value == null || value.isEmpty()) return null;
        for (Map<String, Object> u : users.values()) if (value.equals(str(u, field))) return u;
        return null;
    }

    String issueToken(Map<String, Object> u) {
        String t = String.format("%016x%016x", random.nextLong(), random.nextLong());
        tokens.put(t, new String[] {str(u, "uid"), String.valueOf(System.currentTimeMillis() + tokenTtl)});
        return t;
    }

    /** The user owning a live token whose uid matches (when uid is given); else error 9. */
    Map<String, Object> userByToken(String token, String uid) {
        String[] s = token == null ? null : tokens.get(token);
        if (s == null || Long.parseLong(s[1]) < System.currentTimeMillis()
                || (uid != null && !uid.isEmpty() && !uid.equals(s[0]))) {
            throw new ApiError(9, "请先登录后再操作");
        }
        return users.get(s[0]);
    }

    /** The text of a data file as the server reads it (e.g. "conf/release.json"). */
    public synchronized String file(String name) throws IOException {
        return read(name);
    }

    /** Serves text in place of a data file from now on, as when the operators publish a new one. */
    public synchronized void publish(String name, String text) {
        published.put(name, text);
    }

    /** Makes every issued token expired (for tests of the re-login path). */
    public synchronized void expireTokens() {
        for (String[] s : tokens.values()) s[1] = "0";
    }

    /** Secrets are stored as the app sends them (its PasswordEncryptor: lowercase MD5 hex). */
    boolean secretOk(Map<String, Object> u, String field, String given) {
        String stored = str(u, field);
        return !stored.isEmpty() && stored.equals(given);
    }

    /** Records a "sent" SMS code and prints it; every code is StubServer.SMS_CODE. */
    void sendCode(String mobile, String type) {
        sentCodes.put(mobile + "/" + type, StubServer.SMS_CODE);
        System.out.println("[stubserver] SMS code for " + mobile + " (" + type + "): " + StubServer.SMS_CODE);
    }

    static void checkCode(String code) {
        if (!StubServer.SMS_CODE.equals(code)) throw new ApiError(1201, "短信验证码错误");
    }

    Map<String, Object> newUser(String mobile, String password) {
        String uid = String.valueOf(10001 + users.size());
        while (users.containsKey(uid)) uid = String.valueOf(Long.parseLong(uid) + 1);
        Map<String, Object> u = obj("uid", uid, "username", mobile.isEmpty() ? "用户" + uid : mobile, "mobile", mobile,
                "mobilestatus", mobile.isEmpty() ? "unverified" : "verified", "email", "", "emailstatus", "",
                "password", password, "weixin", "", "weixinnickname", "", "qq", "", "sinaweibo", "",
                "encryptid", Long.toHexString(random.nextLong()).substring(0, 8), "regdate", today("yyyy-MM-dd"), "credits", "0",
                "verified", "no", "cpverified", "no", "achievement", obj("level", "0", "name", "", "desc", ""),
                "tradepassword", "", "open", null, "funds", arr(), "records", arr(), "accounts", arr(),
                "messages", arr(obj("pmid", newId(""), "type", "group", "sender", "系统消息", "title", "欢迎使用",
                        "message", "注册成功，欢迎使用。", "time", today("yyyy-MM-dd HH:mm:ss"), "read", "no")),
                "favorites", arr(), "favarticles", arr(), "family", null, "simpleplan", null, "riskanswers", "",
                "xpmoney", obj("totalamount", "0.00", "availableamount", "0.00", "starttime", today("yyyyMMdd"),
                        "endtime", today("yyyyMMdd"), "yestodayincome", "0.00", "totalincome", "0.00"));
        users.put(uid, u);
        return u;
    }

    /** The login / misc/userinfo data object (LoginModel.data). */
    Map<String, Object> loginData(Map<String, Object> u, String token) {
        Map<String, Object> ach = map(u, "achievement");
        boolean planned = u.get("family") != null && u.get("simpleplan") != null;
        return obj("uid", str(u, "uid"), "token", token,
                "info", obj("username", str(u, "username"), "email", str(u, "email"), "emailstatus", str(u, "emailstatus"),
                        "mobile", str(u, "mobile"), "mobilestatus", str(u, "mobilestatus"),
                        "password", str(u, "password").isEmpty() ? "no" : "yes", "weixin", str(u, "weixin"),
                        "weixinnickname", str(u, "weixinnickname"), "encryptid", str(u, "encryptid"),
                        "regdate", str(u, "regdate"), "credits", str(u, "credits")),
                "more", obj("accounts", accountsSummary(u)),
                "userstatus", obj("verified", u.get("open") != null ? "yes" : "no", "cpverified", str(u, "cpverified"),
                        "planned", obj("planned", planned ? "yes" : "no",
                                "lastupdate", planned ? str(map(u, "simpleplan"), "updatetime") : "",
                                "adviceupdate", planned ? str(map(u, "simpleplan"), "updatetime") : ""),
                        "achievements", obj("level", str(ach, "level"), "name", str(ach, "name"),
                                "link", base + "/yii/index.php?r=misc/achievements", "desc", str(ach, "desc"))),
                "notify", list(u, "notify"));
    }

    // ---- sums -------------------------------------------------------------------------------

    static String f2(double d) { return String.format(Locale.US, "%.2f", d); }

    static String today(String fmt) { return new SimpleDateFormat(fmt, Locale.US).format(new Date()); }

    static long daysBetween(String yyyymmdd, Date to) {
        try {
            Date from = new SimpleDateFormat("yyyyMMdd", Locale.US).parse(yyyymmdd);
            return (to.getTime() - from.getTime()) / 86400000L;
        } catch (ParseException e) {
            return 0;
        }
    }

    static String addDays(String yyyymmdd, long days) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd", Locale.US);
            return f.format(new Date(f.parse(yyyymmdd).getTime() + days * 86400000L));
        } catch (ParseException e) {
            return "";
        }
    }

    /** Daily income of a product value: money funds by income per 10,000 units, others by day rate. */
    static double dayIncome(Map<String, Object> p, double units, double asset) {
        if ("1".equals(str(p, "cailinitype")) && "fund".equals(str(p, "kind"))) return units / 10000 * num(p.get("tenthouunitincm"), 0);
        double r = num(p.get("dayrate"), 0) / 100;
        return asset - asset / (1 + r);
    }

    /** A recorded holding with its value fields filled in (Login_holdingsItem). */
    Map<String, Object> holdingView(Map<String, Object> h) {
        Map<String, Object> v = new LinkedHashMap<String, Object>(h);
        Map<String, Object> p = products.get(str(h, "productcode"));
        double units = num(h.get("units"), 0), cost = num(h.get("cost"), 0);
        if (p != null && ("stock".equals(str(p, "kind")) || "fund".equals(str(p, "kind")))) {
            double nav = num(p.get("netvalue"), 0), asset = units * nav;
            for (String k : new String[] {"productname", "fundtype", "cailinitype", "cailinilevel", "valuedate", "dayrate", "minsubamt", "minredamt", "buystatus"}) {
                v.put(k, str(p, k));
            }
            if (str(v, "hpname").isEmpty()) v.put("hpname", str(p, "productname"));
            v.put("netvalue", str(p, "netvalue"));
            v.put("valueperunit", str(p, "netvalue"));
            v.put("availableunits", f2(units));
            v.put("eachasset", f2(asset));
            v.put("eachincome", f2(dayIncome(p, units, asset)));
            v.put("producttotalincome", f2(asset - units * cost));
        } else if (str(h, "producttype").startsWith("3") || "99".equals(str(h, "producttype")) && num(h.get("period"), -1) > 0) {
            double rate = num(h.get("yearrate"), 0);
            long period = (long) num(h.get("period"), 0);
            String buy = str(h, "buydate");
            long held = Math.max(0, Math.min(period, daysBetween(buy, new Date())));
            double interest = cost * rate / 100 * held / 365;
            v.put("startdate", buy);
            v.put("enddate", addDays(buy, period));
            v.put("days", String.valueOf(period));
            v.put("surplusdays", String.valueOf(period - held));
            v.put("perioddata", period + "天");
            v.put("yearratedata", rate + "%");
            v.put("eachasset", f2(cost + interest));
            v.put("eachincome", f2(held < period ? cost * rate / 100 / 365 : 0));
            v.put("producttotalincome", f2(interest));
            v.put("endvalue", f2(cost * (1 + rate / 100 * period / 365)));
            v.put("endincome", f2(cost * rate / 100 * period / 365));
            v.put("dayrate", "0.00%");
        } else {
            v.put("eachasset", f2(units * cost));
            v.put("eachincome", "0.00");
            v.put("producttotalincome", "0.00");
            v.put("dayrate", "0.00%");
            v.put("perioddata", "不定期");
        }
        // 还款方式 as the asset editors' refund options name it
        if ("1".equals(str(h, "refund")) || "2".equals(str(h, "refund"))) v.put("refunddata", "1".equals(str(h, "refund")) ? "到期还本付息" : "按月付息");
        if (str(v, "productname").isEmpty()) v.put("productname", str(h, "hpname"));
        return v;
    }

    /** A fund bought in the app, as a holding of the platform account -1 (hpid -1 marks it redeemable in the app). */
    static Map<String, Object> platformFund(Map<String, Object> f) {
        double units = num(f.get("units"), 0);
        return obj("hpid", "-1", "producttype", "fund", "productcode", str(f, "productcode"), "hpname", "", "units", str(f, "units"),
                "cost", f2(units > 0 ? num(f.get("cost"), 0) / units : 0), "buydate", str(f, "buydate"), "yearrate", "", "period", "");
    }

    /** LoginMoreAccounts: the platform accounts -1 and -4 and every recorded account, with holdings and totals. */
    Map<String, Object> accountsSummary(Map<String, Object> u) {
        List<Object> accounts = new ArrayList<Object>();
        double all = 0, allDay = 0, allIncome = 0;
        for (Map<String, Object> a : platformAccounts(u)) {
            Map<String, Object> v = new LinkedHashMap<String, Object>(a);
            List<Object> hs = new ArrayList<Object>();
            double cash = num(a.get("cash"), 0), total = cash, day = 0, income = 0;
            for (Map<String, Object> h : maps(a, "holdings")) {
                Map<String, Object> hv = holdingView(h);
                hs.add(hv);
                total += num(hv.get("eachasset"), 0);
                day += num(hv.get("eachincome"), 0);
                income += num(hv.get("producttotalincome"), 0);
            }
            double invested = total - cash - income;
            v.put("holdings", hs);
            v.put("valuedate", today("yyyyMMdd"));
            v.put("totalassets", f2(total));
            v.put("lastdayincome", f2(day));
            v.put("totalincome", f2(income));
            v.put("totalrate", f2(invested > 0 ? income / invested * 100 : 0) + "%");
            if (!v.containsKey("experiencemoney")) v.put("experiencemoney", "0.00");
            v.put("onthewayassets", "0.00");
            v.put("cashback", arr());
            accounts.add(v);
            all += total;
            allDay += day;
            allIncome += income;
        }
        double allInvested = all - allIncome;
        return obj("allvalue", f2(all), "allrate", f2(allInvested > 0 ? allIncome / allInvested * 100 : 0) + "%",
                "alllastdayincome", f2(allDay), "accounts", accounts);
    }

    /**
     * The two platform accounts, listed first: "-1" the funds bought through the app, "-4" the
     * fixed-term (cp) purchases; then the user's recorded accounts. Their connectinfo login name is
     * "yes" once the trading account is opened (the asset tab then shows recharge and bank cards).
     */
    List<Map<String, Object>> platformAccounts(Map<String, Object> u) {
        String opened = u.get("open") != null ? "yes" : "";
        List<Object> funds = new ArrayList<Object>(), cps = new ArrayList<Object>();
        for (Map<String, Object> f : maps(u, "funds")) {
            funds.add(platformFund(f));
        }
        for (Map<String, Object> rec : maps(u, "records")) {
            Map<String, Object> p = products.get(str(rec, "productcode"));
            if (!"cp".equals(str(rec, "kind")) || p == null || !"3".equals(str(rec, "tradetype"))) continue;
            cps.add(obj("hpid", str(rec, "tradeno"), "producttype", "32", "productcode", str(p, "productcode"), "hpname", str(p, "productname"),
                    "units", "1", "cost", str(rec, "amount"), "buydate", str(rec, "tradetime").replaceAll("\\D", "").substring(0, 8),
                    "yearrate", str(p, "yearrate").replace("%", ""), "period", str(p, "period"), "refund", "1"));
        }
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        out.add(obj("accountid", "-1", "subtype", "21", "acctype", "-1", "acctypeid", "-1", "accountname", "基金账户", "cash", "0.00",
                "connect", "no", "connectinfo", obj("loginname", opened, "password", "", "code", ""), "holdings", funds));
        out.add(obj("accountid", "-4", "subtype", "32", "acctype", "-4", "acctypeid", "-4", "accountname", "定期账户", "cash", "0.00",
                "connect", "no", "connectinfo", obj("loginname", opened, "password", "", "code", ""), "holdings", cps,
                "experiencemoney", str(map(u, "xpmoney"), "availableamount")));
        out.addAll(maps(u, "accounts"));
        return out;
    }

    /** Whether the ui configuration's institution option of this acctype asks for an SMS code when linked. */
    boolean needsSmsCode(String acctype) {
        try {
            for (Map<String, Object> t : maps(map(Json.parseObject(read("search/ui.json")), "accountmng"), "accounttypes")) {
                for (Map<String, Object> o : maps(map(map(t, "editor"), "acctype"), "options")) {
                    if (acctype.equals(str(o, "acctype")) && map(o, "more").containsKey("smscode")) return true;
                }
            }
            return false;
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** trade/myassets data: the fund holdings bought through the app. */
    Map<String, Object> fundAssets(Map<String, Object> u) {
        List<Object> assets = new ArrayList<Object>();
        double total = 0, day = 0, income = 0;
        for (Map<String, Object> f : maps(u, "funds")) {
            Map<String, Object> p = products.get(str(f, "productcode"));
            if (p == null) continue;
            double units = num(f.get("units"), 0), asset = units * num(p.get("netvalue"), 0);
            double di = dayIncome(p, units, asset), inc = asset - num(f.get("cost"), 0);
            assets.add(obj("productname", str(p, "productname"), "productcode", str(p, "productcode"),
                    "cailinitype", str(p, "cailinitype"), "cailinilevel", str(p, "cailinilevel"), "valuedate", str(p, "valuedate"),
                    "dayrate", str(p, "dayrate"), "units", f2(units), "producttype", "fund", "producttotalincome", f2(inc),
                    "valueperunit", str(p, "netvalue"), "minsubamt", str(p, "minsubamt"), "minredamt", str(p, "minredamt"),
                    "availableunits", Math.round(units * 100) / 100.0, "eachincome", f2(di), "eachasset", f2(asset)));
            total += asset;
            day += di;
            income += inc;
        }
        return obj("lastdayincome", f2(day), "totalincome", f2(income), "totalassets", f2(total),
                "onthewayassets", "0.00", "valuedate", today("yyyyMMdd"), "assets", assets);
    }

    /** The bank of a card number by its leading digits (banks.json "bin"); first bank otherwise. */
    Map<String, Object> bankOf(String cardno) throws IOException {
        List<?> banks = (List<?>) Json.parse(read("conf/banks.json"));
        for (Object o : banks) {
            @SuppressWarnings("unchecked") Map<String, Object> b = (Map<String, Object>) o;
            for (String bin : str(b, "bin").split(",")) if (!bin.isEmpty() && cardno.startsWith(bin)) return b;
        }
        @SuppressWarnings("unchecked") Map<String, Object> first = (Map<String, Object>) banks.get(0);
        return first;
    }

    static List<Object> listOf(Map<String, Object> m, String key) {
        List<Object> l = list(m, key);
        m.put(key, l);
        return l;
    }
}
