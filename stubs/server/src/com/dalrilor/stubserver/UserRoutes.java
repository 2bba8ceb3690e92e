/*
 * Stand-in for the app's back end (test server): the ex_serverURL routes, mod=user (login,
 * logoff, signup, password, bind, member, message, msgmng, favorite, fellback) and mod=portal
 * (slide, catlist, alist, view).
 */
package com.dalrilor.stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import static com.dalrilor.stubserver.Json.map;
import static com.dalrilor.stubserver.Json.maps;
import static com.dalrilor.stubserver.Json.obj;
import static com.dalrilor.stubserver.Json.str;
import static com.dalrilor.stubserver.StubServer.ok;
import static com.dalrilor.stubserver.StubServer.paged;

final class UserRoutes {
    private UserRoutes() {}

    /** What the app sends as the password when none was typed: the digest of "". */
    private static final String NO_PASSWORD = "d41d8cd98f00b204e9800998ecf8427e";

    static Object handle(String route, StubServer.Req r) {
        Store s = r.s;
        switch (route) {
            case "user/login": return login(r);
            case "user/logoff": {
                r.user();
                s.tokens.remove(r.token());
                return ok(null);
            }
            case "user/signup": {
                String mobile = r.p("mobile");
                if (!mobile.matches("1\\d{10}")) throw new Store.ApiError(1200, "手机号格式不正确");
                Store.checkCode(r.p("mobileverifycode"));
                if (s.findUser("mobile", mobile) != null) throw new Store.ApiError(1102, "该手机号已注册");
                if (r.p("password").isEmpty()) throw new Store.ApiError(1107, "请输入密码");
                Map<String, Object> u = s.newUser(mobile, r.p("password"));
                return ok(s.loginData(u, s.issueToken(u)));
            }
            case "user/password": return password(r);
            case "user/bind": return bind(r);
            case "user/member": {
                Map<String, Object> u = r.user();
                if (!"username".equals(r.p("type")) || r.p("newvalue").trim().isEmpty()) throw new Store.ApiError(1108, "请输入新的用户名");
                u.put("username", r.p("newvalue").trim());
                return ok(null);
            }
            case "user/message": {
                Map<String, Object> u = r.user();
                List<Map<String, Object>> msgs = maps(u, "messages");
                if ("groupnoread".equals(r.p("type"))) {
                    int n = 0;
                    for (Map<String, Object> m : msgs) if (!"yes".equals(str(m, "read"))) n++;
                    return ok(obj("number", String.valueOf(n)));
                }
                List<Map<String, Object>> sorted = new ArrayList<Map<String, Object>>(msgs);
                Collections.sort(sorted, (a, b) -> str(b, "time").compareTo(str(a, "time")));
                Map<String, Object> pager = map(r.p, "pager");
                return paged(sorted, pager.get("page"), pager.get("count"));
            }
            case "user/msgmng": {
                Map<String, Object> u = r.user();
                for (Iterator<Map<String, Object>> it = maps(u, "messages").iterator(); it.hasNext(); ) {
                    Map<String, Object> m = it.next();
                    if (!str(m, "pmid").equals(r.p("pmid"))) continue;
                    if ("delete".equals(r.p("action"))) Store.listOf(u, "messages").remove(m); else m.put("read", "yes");
                    return ok(null);
                }
                throw new Store.ApiError(1106, "消息不存在");
            }
            case "user/favorite": {
                Map<String, Object> u = r.user();
                List<Object> out = new ArrayList<Object>();
                for (Object aid : Json.list(u, "favarticles")) {
                    Map<String, Object> a = article(s, String.valueOf(aid));
                    if (a != null) out.add(obj("type", "article", "title", str(a, "title"), "time", str(a, "dateline"),
                            "id", str(a, "aid"), "description", str(a, "summary")));
                }
                Map<String, Object> pager = map(r.p, "pager");
                return paged(out, pager.get("page"), pager.get("count"));
            }
            case "user/fellback": {
                Map<String, Object> u = r.userOrGuest();
                if (r.p("message").trim().isEmpty()) throw new Store.ApiError(1109, "请输入反馈内容");
                s.feedback.add(obj("uid", str(u, "uid"), "title", r.p("title"), "message", r.p("message"),
                        "contact", r.p("contact"), "time", Store.today("yyyy-MM-dd HH:mm:ss")));
                return ok("感谢您的反馈，我们会尽快处理");
            }
            case "portal/slide": return ok(s.articles.get("slides"));
            case "portal/catlist": return ok(s.articles.get("categories"));
            case "portal/alist": {
                String catid = r.p("catid");
                Map<String, Object> cat = null;
                for (Map<String, Object> c : maps(s.articles, "categories")) {
                    if (catid.equals(str(c, "catid"))) cat = c;
                    for (Map<String, Object> ch : maps(c, "children")) if (catid.equals(str(ch, "catid"))) cat = ch;
                }
                if (cat == null) throw new Store.ApiError(1110, "分类不存在");
                List<Object> all = new ArrayList<Object>();
                for (Map<String, Object> a : maps(s.articles, "articles")) {
                    if (catid.equals(str(a, "catid"))) all.add(obj("aid", str(a, "aid"), "username", str(a, "author"),
                            "title", str(a, "title"), "summary", str(a, "summary")));
                }
                Map<String, Object> page = paged(all, r.p("pager"), 10);
                page.put("data", obj("catname", str(cat, "catname"), "icon", str(cat, "icon"),
                        "count", String.valueOf(all.size()), "alist", page.get("data")));
                return page;
            }
            case "portal/view": {
                Map<String, Object> a = article(s, r.p("aid"));
                if (a == null) throw new Store.ApiError(1111, "文章不存在");
                return ok(obj("author", str(a, "author"), "title", str(a, "title"), "summary", str(a, "summary"),
                        "content", str(a, "content"), "viewnum", str(a, "viewnum"), "commentnum", str(a, "commentnum"),
                        "favtimes", str(a, "favtimes"), "dateline", str(a, "dateline")));
            }
            default: return null;
        }
    }

    private static Map<String, Object> article(Store s, String aid) {
        for (Map<String, Object> a : maps(s.articles, "articles")) if (aid.equals(str(a, "aid"))) return a;
        return null;
    }

    /** Phone/email with password; qq/sinaweibo/weixin by their id, bound to a phone first (1132). */
    private static Object login(StubServer.Req r) {
        Store s = r.s;
        String type = r.p("type"), name = r.p("username");
        Map<String, Object> u;
        if ("qq".equals(type) || "sinaweibo".equals(type) || "weixin".equals(type)) {
            if (name.isEmpty()) throw new Store.ApiError(1101, "登录信息不完整");
            u = s.findUser(type, name);
            if (u == null) {
                Map<String, Object> ls = map(r.p, "loginstyle");
                if (ls.isEmpty()) throw new Store.ApiError(1132, "请先绑定手机号");
                String tel = str(ls, "tel");
                u = s.findUser("mobile", tel);
                if ("1".equals(str(ls, "style"))) {
                    if (u == null || !s.secretOk(u, "password", str(ls, "psw"))) throw new Store.ApiError(1101, "手机号或密码错误");
                } else {
                    Store.checkCode(str(ls, "sms"));
                    if (u == null) {
                        if (!tel.matches("1\\d{10}")) throw new Store.ApiError(1200, "手机号格式不正确");
                        u = s.newUser(tel, str(ls, "psw"));
                    }
                }
                u.put(type, name);
                if ("weixin".equals(type)) u.put("weixinnickname", r.p("nickname"));
            }
        } else {
            u = "email".equals(type) ? s.findUser("email", name) : s.findUser("mobile", name);
            if (u == null && type.isEmpty()) u = s.findUser("email", name);
            if (u == null || !s.secretOk(u, "password", r.p("password"))) throw new Store.ApiError(1101, "用户名或密码错误");
        }
        return ok(s.loginData(u, s.issueToken(u)));
    }

    private static Object password(StubServer.Req r) {
        Store s = r.s;
        String newvalue = r.p("newvalue");
        if (newvalue.isEmpty()) throw new Store.ApiError(1107, "请输入新密码");
        if ("mobile".equals(r.p("type"))) {
            Store.checkCode(r.p("mobileverifycode"));
            Map<String, Object> u = s.findUser("mobile", r.p("mobile"));
            if (u == null) throw new Store.ApiError(1104, "该手机号未注册");
            u.put("password", newvalue);
            return ok(null);
        }
        Map<String, Object> u = r.user();
        if (r.p.containsKey("oldvalue") || !str(u, "password").isEmpty()) {
            if (!s.secretOk(u, "password", r.p("oldvalue"))) throw new Store.ApiError(1103, "原密码错误");
        }
        u.put("password", newvalue);
        return ok(null);
    }

    private static Object bind(StubServer.Req r) {
        Store s = r.s;
        Map<String, Object> u = r.user();
        String type = r.p("type"), key = r.p("key"), action = r.p("action");
        Map<String, Object> verify = map(r.p, "verifyinfo");
        boolean unbind = "unbind".equals(action);
        if ("mobile".equals(type)) {
            if (unbind) {
                u.put("mobile", "");
                u.put("mobilestatus", "unverified");
                return ok(null);
            }
            if (!key.matches("1\\d{10}")) throw new Store.ApiError(1200, "手机号格式不正确");
            Store.checkCode(str(verify, "verifycode"));
            Map<String, Object> other = s.findUser("mobile", key);
            if (other != null && other != u) throw new Store.ApiError(1105, "该手机号已被其他账号绑定");
            u.put("mobile", key);
            u.put("mobilestatus", "verified");
        } else if ("email".equals(type)) {
            if (unbind) {
                u.put("email", "");
                u.put("emailstatus", "");
                return ok(null);
            }
            if (!key.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Store.ApiError(1112, "邮箱格式不正确");
            Map<String, Object> other = s.findUser("email", key);
            if (other != null && other != u) throw new Store.ApiError(1105, "该邮箱已被其他账号绑定");
            u.put("email", key);
            u.put("emailstatus", "verified");
        } else if ("weixin".equals(type)) {
            String psw = str(verify, "password");
            if (!psw.isEmpty() && !NO_PASSWORD.equals(psw) && !s.secretOk(u, "password", psw)) {
                throw new Store.ApiError(1103, "密码错误");
            }
            if (unbind) {
                u.put("weixin", "");
                u.put("weixinnickname", "");
                return ok(null);
            }
            if (str(verify, "verifycode").isEmpty()) throw new Store.ApiError(1130, "微信授权已过期，请重新授权");
            Map<String, Object> other = s.findUser("weixin", key);
            if (other != null && other != u) throw new Store.ApiError(1105, "该微信已被其他账号绑定");
            u.put("weixin", key);
        } else {
            throw new Store.ApiError(1113, "不支持的绑定类型");
        }
        return ok(null);
    }
}
