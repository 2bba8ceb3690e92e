/*
 * Stand-in for the app's back end (test server): the ex_yiiserverURL routes r=misc/* (search,
 * mobileverify, userinfo, the achievements page) and r=plan/* (family profile, income/assets,
 * risk check, plan result, explanations, action tracking, quick "xp" plan).
 */
package com.dalrilor.stubserver;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.dalrilor.stubserver.Json.arr;
import static com.dalrilor.stubserver.Json.map;
import static com.dalrilor.stubserver.Json.num;
import static com.dalrilor.stubserver.Json.obj;
import static com.dalrilor.stubserver.Json.str;
import static com.dalrilor.stubserver.Store.f2;
import static com.dalrilor.stubserver.StubServer.ok;

final class MiscPlanRoutes {
    private MiscPlanRoutes() {}

    static final String[] SIMPLEPLAN = {"cash", "moneyfund", "fixedincomeinvest", "equityinvest", "otherinvest", "otherassets",
            "liabilities", "salaryincome", "assetsincome", "otherincome", "housingexpense", "basicexpense", "otherexpense"};

    static Object handle(String route, StubServer.Req r) {
        Store s = r.s;
        switch (route) {
            case "misc/search": return ok(search(s, r.p("type")));
            case "misc/mobileverify": {
                String mobile = r.p("mobile"), type = r.p("type");
                if (!mobile.matches("1\\d{10}")) throw new Store.ApiError(1200, "手机号格式不正确");
                if ("register".equals(type) && !"zhonglu".equals(r.p("sender")) && s.findUser("mobile", mobile) != null) {
                    throw new Store.ApiError(1102, "该手机号已注册");
                }
                if ("resetpassword".equals(type) && s.findUser("mobile", mobile) == null) {
                    throw new Store.ApiError(1104, "该手机号未注册");
                }
                s.sendCode(mobile, type);
                return ok(null);
            }
            case "misc/userinfo": return ok(s.loginData(r.user(), r.token()));
            case "misc/achievements": return achievements(r.user());
            case "plan/familyquery": {
                Map<String, Object> u = r.user();
                Map<String, Object> f = map(u, "family");
                String answers = str(u, "riskanswers"), level = riskLevel(answers);
                return ok(obj("gender", str(f, "gender"), "married", str(f, "married"), "risklevel", level,
                        "riskpreferlevel", level, "updatetime", str(f, "updatetime"), "checkanswers", answers,
                        "members", Json.list(f, "members")));
            }
            case "plan/familyupdate": {
                Map<String, Object> u = r.user();
                if (r.p("gender").isEmpty() || Json.list(r.p, "members").isEmpty()) throw new Store.ApiError(1301, "请完善家庭资料");
                u.put("family", obj("gender", r.p("gender"), "married", r.p("married"), "resideprovince", r.p("resideprovince"),
                        "residecity", r.p("residecity"), "residedist", r.p("residedist"), "members", Json.list(r.p, "members"),
                        "updatetime", Store.today("yyyy-MM-dd HH:mm:ss")));
                return ok(null);
            }
            case "plan/simpleplanquery": {
                Map<String, Object> sp = map(r.user(), "simpleplan");
                Map<String, Object> d = obj();
                for (String k : SIMPLEPLAN) d.put(k, sp.containsKey(k) ? str(sp, k) : "0");
                d.put("updatetime", str(sp, "updatetime"));
                return ok(d);
            }
            case "plan/simpleplanupdate": {
                Map<String, Object> u = r.user();
                Map<String, Object> sp = map(u, "simpleplan");
                for (String k : SIMPLEPLAN) {
                    if (!r.p.containsKey(k)) continue;
                    // an amount left empty counts as 0
                    String v = r.p(k).isEmpty() ? "0" : r.p(k);
                    if (num(v, -1) < 0) throw new Store.ApiError(1302, "请输入正确的金额");
                    sp.put(k, v);
                }
                sp.put("updatetime", Store.today("yyyy-MM-dd HH:mm:ss"));
                u.put("simpleplan", sp);
                return ok(null);
            }
            case "plan/riskcheck": {
                Map<String, Object> u = r.user();
                String answers = r.p("answers").replace(" ", "").toUpperCase(Locale.US);
                if (!answers.matches("[A-E](,[A-E])*")) throw new Store.ApiError(1303, "请回答全部问题");
                u.put("riskanswers", answers);
                return ok(obj("risklevel", riskLevel(answers)));
            }
            case "plan/planresultquery": return ok(planResult(r.user()));
            case "plan/view": {
                Map<String, Object> u = r.user();
                if ("simpleexplain".equals(r.p("type"))) {
                    Map<String, Object> plan = planResult(u);
                    StringBuilder b = new StringBuilder("<p>风险等级：" + riskLevel(str(u, "riskanswers")) + "</p><ul>");
                    for (Object o : (List<?>) plan.get("planexplain")) {
                        @SuppressWarnings("unchecked") Map<String, Object> e = (Map<String, Object>) o;
                        b.append("<li><b>").append(str(e, "title")).append("</b> ").append(str(e, "content")).append("</li>");
                    }
                    return StubServer.Raw.html("理财规划说明", b.append("</ul>").toString());
                }
                return ok(planResult(u).get("planexplain"));
            }
            case "plan/actiontrace": {
                Map<String, Object> u = r.user();
                if (r.p("actiontype").isEmpty()) throw new Store.ApiError(1304, "缺少行动类型");
                List<Object> traced = Store.listOf(u, "traced");
                if (!traced.contains(r.p("actiontype"))) traced.add(r.p("actiontype"));
                return ok(null);
            }
            case "plan/xp": {
                if (r.p.containsKey("info")) {
                    Map<String, Object> x = s.xpResults.get(r.p("info"));
                    if (x == null) return StubServer.Raw.html("理财体验", "<p>结果已过期，请重新测评。</p>");
                    return StubServer.Raw.html("理财体验", "<p>风险等级：" + str(x, "level") + "</p><p>每月结余："
                            + str(x, "balance") + "元</p><p>建议应急资金：" + str(x, "keepcash") + "元</p>");
                }
                double cash = num(r.p.get("cash"), 0), income = num(r.p.get("income"), 0), expense = num(r.p.get("expense"), 0);
                String id = s.newId("xp");
                s.xpResults.put(id, obj("level", riskLevel(r.p("answers")), "balance", f2(income - expense),
                        "keepcash", f2(Math.min(cash, expense * 3))));
                return ok(obj("info", id));
            }
            default: return null;
        }
    }

    /** A misc/search document: search/<type>.json, else conf/<type>.json; products from products.json. */
    static Object search(Store s, String type) {
        try {
            if ("search_stocknfund".equals(type)) {
                List<Object> out = new ArrayList<Object>();
                for (Map<String, Object> p : s.products.values()) {
                    if (!"11".equals(str(p, "st")) && !"21".equals(str(p, "st")) && !"22".equals(str(p, "st"))) continue;
                    out.add(obj("pc", str(p, "productcode"), "st", str(p, "st"), "pn", str(p, "productname"),
                            "qp", str(p, "qp"), "jp", str(p, "jp")));
                }
                return out;
            }
            String name = "search_ui".equals(type) ? "ui" : type;
            if (!name.matches("[a-z_]+")) throw new Store.ApiError(1305, "未知的类型");
            String text = s.read("search/" + name + ".json");
            if (text == null) text = s.read("conf/" + name + ".json");
            if (text == null) throw new Store.ApiError(1305, "未知的类型");
            return Json.parse(text);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The achievements page (userstatus.achievements.link): the title held and the tasks done so far, from the user's records. */
    static StubServer.Raw achievements(Map<String, Object> u) {
        Map<String, Object> ach = map(u, "achievement");
        String[][] tasks = {{"实名认证", u.get("open") != null ? "1" : ""}, {"风险测评", str(u, "riskanswers")},
                {"家庭理财规划", u.get("family") != null && u.get("simpleplan") != null ? "1" : ""},
                {"首次投资", Json.list(u, "records").isEmpty() ? "" : "1"}, {"资产记账", Json.list(u, "accounts").isEmpty() ? "" : "1"}};
        int done = 0;
        StringBuilder b = new StringBuilder("<p>当前称号：" + (str(ach, "name").isEmpty() ? "暂无" : str(ach, "name") + "（" + str(ach, "desc") + "）") + "</p><ul>");
        for (String[] t : tasks) {
            if (!t[1].isEmpty()) done++;
            b.append("<li>").append(t[0]).append("：").append(t[1].isEmpty() ? "未完成" : "已完成").append("</li>");
        }
        return StubServer.Raw.html("理财成就", b.append("</ul><p>已完成 ").append(done).append("/").append(tasks.length).append(" 项任务</p>").toString());
    }

    /** Risk level 1..5 from questionnaire answers (A lowest); "" when unanswered. */
    static String riskLevel(String answers) {
        if (answers == null || answers.isEmpty()) return "";
        double sum = 0;
        int n = 0;
        for (String a : answers.split(",")) {
            if (a.trim().isEmpty()) continue;
            sum += a.trim().charAt(0) - 'A' + 1;
            n++;
        }
        double avg = n == 0 ? 3 : sum / n;
        return String.valueOf(avg < 1.5 ? 1 : avg < 2.2 ? 2 : avg < 2.9 ? 3 : avg < 3.6 ? 4 : 5);
    }

    /** The plan: keep 3 months of expenses as cash, split the rest by risk level, list the actions. */
    static Map<String, Object> planResult(Map<String, Object> u) {
        if (u.get("simpleplan") == null) throw new Store.ApiError(1306, "请先填写收支与资产信息");
        Map<String, Object> sp = map(u, "simpleplan");
        String lv = riskLevel(str(u, "riskanswers"));
        int level = lv.isEmpty() ? 3 : Integer.parseInt(lv);
        List<Object> traced = Json.list(u, "traced");
        double cash = num(sp.get("cash"), 0), money = num(sp.get("moneyfund"), 0), fixed = num(sp.get("fixedincomeinvest"), 0);
        double equity = num(sp.get("equityinvest"), 0), other = num(sp.get("otherinvest"), 0);
        double income = num(sp.get("salaryincome"), 0) + num(sp.get("assetsincome"), 0) + num(sp.get("otherincome"), 0);
        double expense = num(sp.get("housingexpense"), 0) + num(sp.get("basicexpense"), 0) + num(sp.get("otherexpense"), 0);
        double total = cash + money + fixed + equity + other, keep = Math.min(total, expense * 3), rest = total - keep;
        double[] eqShare = {0, 0.1, 0.3, 0.5, 0.7}, otShare = {0, 0, 0, 0.05, 0.1}, risk = {2, 5, 10, 20, 30};
        double pEquity = rest * eqShare[level - 1], pOther = rest * otShare[level - 1], pMoney = rest * 0.1;
        double pFixed = rest - pEquity - pOther - pMoney, insurance = num(sp.get("salaryincome"), 0) * 12 * 0.05;
        List<Object> actions = arr(
                action("月度收支结余", "monthlybalance", "结余率30%", income * 0.3, income - expense,
                        income - expense >= income * 0.3 ? "1" : traced.contains("monthlybalance") ? "12" : "11"),
                action("日常现金准备", "keepcash", "3个月支出", keep, cash,
                        cash >= keep ? "1" : traced.contains("keepcash") ? "22" : "21"),
                action("保险购买", "buyinsurance", "年收入的5%", insurance, 0, traced.contains("buyinsurance") ? "1" : "31"),
                action("买入货币基金", "buymoneyfund", "货币基金", pMoney, money, money >= pMoney ? "1" : "2"),
                action("买入固定收益类产品", "buyfixedincomeinvest", "固定收益类", pFixed, fixed, fixed >= pFixed ? "1" : "2"),
                action("买入权益类产品", "buyequityinvest", "权益类", pEquity, equity, equity >= pEquity ? "1" : "2"),
                action("其他风险类投资", "buyotherinvest", "其他投资", pOther, other, other >= pOther ? "1" : "2"));
        List<Object> explain = arr(
                obj("title", "应急资金", "content", "建议保留" + f2(keep) + "元现金，约为3个月的支出。",
                        "actions", arr(obj("name", "查看货币基金", "target", "cailinitype+1"))),
                obj("title", "资产配置", "content", "按风险等级" + level + "，建议固定收益类" + f2(pFixed) + "元，权益类"
                        + f2(pEquity) + "元，其他投资" + f2(pOther) + "元。",
                        "actions", arr(obj("name", "查看固定收益产品", "target", "cailinitype+2"),
                                obj("name", "查看权益类产品", "target", "cailinitype+3"))));
        return obj("checktime", Store.today("yyyy-MM-dd HH:mm:ss"), "planamount", f2(total), "cash", f2(keep),
                "moneyfund", f2(pMoney), "insurance", f2(insurance), "fixedincomeinvest", f2(pFixed),
                "equityinvest", f2(pEquity), "otherinvest", f2(pOther), "maxriskrate", f2(risk[level - 1]),
                "planexplain", explain, "actions", actions,
                "originalinvests", obj("buyequityinvest", f2(equity), "buyfixedincomeinvest", f2(fixed),
                        "buymoneyfund", f2(money), "buyotherinvest", f2(other), "cash", f2(cash)));
    }

    private static Map<String, Object> action(String name, String type, String target, double amount, double progress, String status) {
        return obj("actionname", name, "actiontype", type, "target", target, "amount", f2(amount), "progress", f2(progress),
                "status", status, "advicetext", "1".equals(status) ? "已完成" : "建议" + name, "todo", "1".equals(status) ? "no" : "yes");
    }
}
