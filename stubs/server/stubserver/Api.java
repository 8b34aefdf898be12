// Stand-in for the app's server: the endpoints the app's ApiInterfaceMethods and the SDKs' collectors call.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import org.msgpack.core.MessagePack;

import static stubserver.Store.lng;
import static stubserver.Store.str;

/**
 * Answers the app's server routes, the SDK collectors and the config fetches locally from the
 * in-process store, with no outside service behind any of them. It also adds /admin routes through
 * which configs, tables and files are set and codes and collected records are read back.
 */
class Api {
    /** synced tables kept per book (user_sheet_id) */
    static final String[] SHEET_TABLES = {"user_bill", "wjz_user_budget", "user_sheet_share", "user_sheet_catalog", "user_member", "user_sheet_child"};
    /** synced tables kept per user */
    static final String[] USER_TABLES = {"user_sheet", "user_pay_channel"};
    /** base tables every client reads */
    static final String[] BASE_TABLES = {"catelog", "sheet_templete", "sheet_catalog", "theme", "country_exchange", "exchange_rate"};
    static final String[] COLLECTORS = {"/client/api/logs", "/sakura/api/logs", "/trackUV", "/upload/useraction", "/sensor/sa", "/api/device/fingerprint"};
    static final String[] CONFIGS = {"/client/api/getAppSwitch", "/client/api/router_and_rewrite", "/client/android-patch/api/fetch", "/client/api/rn_bundles"};

    private final StubServer server;
    private final Store store;

    Api(StubServer server) {
        this.server = server;
        this.store = server.store;
    }

    static JsonObject fail(String status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        o.addProperty("code", status);
        return o;
    }

    /** RespBase / RespTBase form: status "0000", message, data */
    static JsonObject ok(Object data) {
        JsonObject o = fail("0000", "成功");
        o.addProperty("code", "0");
        if (data != null) {
            o.add("data", data instanceof JsonElement ? (JsonElement) data : Store.GSON.toJsonTree(data));
        }
        return o;
    }

    void register() {
        accounts();
        sync();
        shares();
        lists();
        misc();
        buyAdvice();
        collectors();
    }

    // ---- accounts -------------------------------------------------------------------------

    JsonObject userJson(Store.User u) {
        JsonObject user = new JsonObject();
        user.addProperty("uid", u.uid);
        user.addProperty("account", u.account);
        user.addProperty("nick", u.nick);
        user.addProperty("head", u.headimg);
        user.addProperty("sex", u.sex);
        user.addProperty("country_code", u.country_code);
        user.addProperty("obode", u.obode);
        JsonObject passport = new JsonObject();
        passport.addProperty("uid", u.uid);
        passport.addProperty("phone", u.phone);
        passport.addProperty("email", u.email);
        passport.addProperty("passwd", u.loginKey);
        JsonObject o = new JsonObject();
        o.add("user", user);
        o.add("userPassport", passport);
        o.add("userOauth", Store.array(u.oauth));
        o.addProperty("begin_of_month", 1);
        return o;
    }

    Object loggedIn(StubServer.Req r, Store.User u) {
        String token = store.newToken(u.uid);
        r.setCookies.put("token", token);
        JsonObject data = userJson(u);
        data.getAsJsonObject("user").addProperty("wacUserToken", token);
        return ok(data);
    }

    Store.User newUser(String account) {
        Store.User u = new Store.User();
        u.uid = store.newId();
        u.account = account;
        u.created = System.currentTimeMillis();
        if (account != null && account.contains("@")) {
            u.email = account;
        } else {
            u.phone = account;
        }
        store.users.put(u.uid, u);
        return u;
    }

    boolean codeOk(String account, String code) {
        String sent = account == null ? null : store.codes.get(account);
        if (sent != null && sent.equals(code)) {
            store.codes.remove(account);
            return true;
        }
        return false;
    }

    JsonObject oauthRow(StubServer.Req r) {
        JsonObject o = new JsonObject();
        o.addProperty("oauth", r.str("oauth"));
        o.addProperty("openid", r.str("openid"));
        o.addProperty("unionid", r.str("unionid"));
        o.addProperty("nickName", r.str("nick"));
        return o;
    }

    void accounts() {
        server.route("/user/oauth_reg", false, r -> {
            if (r.str("oauth") != null && r.str("openid") != null) {
                Store.User u = store.findByOauth(r.str("oauth"), r.str("openid"), r.str("unionid"));
                if (u == null) {
                    u = newUser(null);
                    u.nick = r.str("nick");
                    u.headimg = r.str("headfile");
                    u.sex = (int) r.lng("sex");
                    u.oauth.add(oauthRow(r));
                }
                return loggedIn(r, u);
            }
            String account = r.str("account");
            if (account == null || r.str("passwd") == null || r.str("passwd").isEmpty()) {
                return fail("0001", "请输入账号和密码");
            }
            if (store.findByAccount(account) != null) {
                return fail("0002", "账号已存在");
            }
            // the app's phone form sends the code sent to the phone; its e-mail form sends none
            if (!account.contains("@") && !codeOk(account, r.str("code"))) {
                return fail("0003", "验证码错误");
            }
            Store.User u = newUser(account);
            Store.setPassword(u, r.str("passwd"));
            u.nick = r.str("nick") != null ? r.str("nick") : account;
            u.country_code = r.str("country_code");
            return loggedIn(r, u);
        });
        server.route("/user/login", false, r -> {
            if (r.str("oauth") != null && r.str("openid") != null) {
                Store.User u = store.findByOauth(r.str("oauth"), r.str("openid"), r.str("unionid"));
                return u == null ? fail("0098", "账号不存在") : loggedIn(r, u);
            }
            Store.User u = store.findByAccount(r.str("account"));
            if (u == null) {
                return fail("0098", "账号不存在");
            }
            if (!Store.checkPassword(u, r.str("passwd"))) {
                return fail("0001", "密码错误");
            }
            return loggedIn(r, u);
        });
        server.route("/user/logout", true, r -> {
            store.tokens.remove(r.token);
            return ok(null);
        });
        server.route("/user/check_account", false, r ->
                store.findByAccount(r.str("account")) != null ? ok(null) : fail("0098", "账号不存在"));
        // No message is sent: the six-digit code is only printed and kept for /admin/codes and
        // codeOk.
        StubServer.Handler sendCode = r -> {
            String account = r.str("account");
            if (account == null || account.isEmpty()) {
                return fail("0001", "请输入账号");
            }
            String code = String.format("%06d", Store.RANDOM.nextInt(1000000));
            store.codes.put(account, code);
            System.out.println("stubserver: code for " + account + ": " + code);
            return ok(null);
        };
        server.route("/user/send_code", false, sendCode);
        server.route("/user/resend_code", false, sendCode);
        server.route("/admin/codes", false, r -> ok(store.codes.get(r.str("account"))));
        server.route("/user/change_passwd", false, r -> {
            Store.User u = r.user != null && r.str("account") == null ? r.user : store.findByAccount(r.str("account"));
            if (u == null) {
                return fail("0098", "账号不存在");
            }
            boolean byCode = r.str("code") != null && !r.str("code").isEmpty();
            if (byCode ? !codeOk(r.str("account"), r.str("code")) : !Store.checkPassword(u, r.str("old_passwd"))) {
                return fail(byCode ? "0003" : "0001", byCode ? "验证码错误" : "原密码错误");
            }
            if (r.str("new_passwd") == null || r.str("new_passwd").isEmpty()) {
                return fail("0001", "请输入新密码");
            }
            Store.setPassword(u, r.str("new_passwd"));
            // other devices sign in again; the session that changed it stays, to log out
            store.tokens.entrySet().removeIf(e -> e.getValue() == u.uid && !e.getKey().equals(r.token));
            return ok(null);
        });
        server.route("/user/bind_account", true, r -> {
            String account = r.str("account");
            Store.User other = store.findByAccount(account);
            if (other != null && other != r.user) {
                return fail("0002", "账号已被绑定");
            }
            if (!codeOk(account, r.str("code"))) {
                return fail("0003", "验证码错误");
            }
            if (account.contains("@")) {
                r.user.email = account;
            } else {
                r.user.phone = account;
            }
            if (r.user.account == null) {
                r.user.account = account;
            }
            if (r.str("passwd") != null && !r.str("passwd").isEmpty()) {
                Store.setPassword(r.user, r.str("passwd"));
            }
            return ok(userJson(r.user).get("userPassport"));
        });
        server.route("/user/oauth_bind", true, r -> {
            Store.User other = store.findByOauth(r.str("oauth"), r.str("openid"), r.str("unionid"));
            if (other != null && other != r.user) {
                return fail("0002", "该账号已绑定其他用户");
            }
            if (other == null) {
                r.user.oauth.add(oauthRow(r));
            }
            return ok(null);
        });
        server.route("/user/oauth_unbind", true, r -> {
            boolean removed = r.user.oauth.removeIf(o -> r.str("oauth").equals(str(o, "oauth")));
            return removed ? ok(null) : fail("0001", "未绑定");
        });
        server.route("/user/edit_info", true, r -> {
            String field = r.str("field"), value = r.str("value");
            if ("nick".equals(field)) {
                r.user.nick = value;
            } else if ("sex".equals(field)) {
                r.user.sex = (int) r.lng("value");
            } else if ("obode".equals(field)) {
                r.user.obode = value;
            } else {
                return fail("0001", "不支持的字段");
            }
            return ok(null);
        });
        server.route("/user/upload_head", true, r -> {
            // kept as a bill's picture is, "files/ID", the key the app puts after its file host
            r.user.headimg = r.str("headfile").substring(1);
            JsonObject o = ok(null);
            o.addProperty("head", r.user.headimg);
            return o;
        });
        server.route("/user/setting_save", true, r -> {
            r.user.settings.put(r.str("key"), r.str("value"));
            return ok(null);
        });
        server.route("/user/setting", true, r -> {
            JsonArray settings = new JsonArray();
            for (Map.Entry<String, String> e : r.user.settings.entrySet()) {
                JsonObject kv = new JsonObject();
                kv.addProperty("thekey", e.getKey());
                kv.addProperty("thevalue", e.getValue());
                settings.add(kv);
            }
            JsonObject o = ok(settings);
            o.add("alert_list", Store.array(store.listOf("alert", r.user.uid)));
            return o;
        });
        // the finance screen's sign-in (LanrovanAuthInfo): the user's open id, a token for the user and the page's code
        server.route("/user/auth_info", true, r -> {
            JsonObject o = new JsonObject();
            o.addProperty("openId", "open-" + r.user.uid);
            String code = r.str("code");
            o.addProperty("accessToken", code == null || code.isEmpty() ? r.token : r.token + "-" + code);
            return ok(o);
        });
        // WeChat's OAuth answered here (a plain stand-in: the code names the WeChat user)
        server.route("/sns/oauth2/access_token", false, r -> {
            JsonObject o = new JsonObject();
            String code = r.str("code");
            if (code == null || code.isEmpty()) {
                o.addProperty("errcode", 40029);
                o.addProperty("errmsg", "invalid code");
                return o;
            }
            o.addProperty("errcode", 0);
            o.addProperty("access_token", "wx-" + code);
            o.addProperty("openid", "openid-" + code);
            o.addProperty("expires_in", 7200);
            return o;
        });
        // WeChat requires the openid to match the token and also returns province, city, country
        // and privilege. Here the openid parameter is not read, any token starting with wx-
        // passes, sex is always 0 and headimgurl is empty.
        server.route("/sns/userinfo", false, r -> {
            JsonObject o = new JsonObject();
            String token = r.str("access_token");
            if (token == null || !token.startsWith("wx-")) {
                o.addProperty("errcode", 40001);
                return o;
            }
            String code = token.substring(3);
            o.addProperty("errcode", 0);
            o.addProperty("openid", "openid-" + code);
            o.addProperty("unionid", "unionid-" + code);
            o.addProperty("nickname", "wx-" + code);
            o.addProperty("sex", 0);
            o.addProperty("headimgurl", "");
            return o;
        });
    }

    // ---- sync -----------------------------------------------------------------------------

    void sync() {
        server.route("/sync/sync_all", false, r -> {
            boolean guest = r.user == null;
            if (guest && r.lng("guest") != 1) {
                return fail("0097", "登录已失效，请重新登录");
            }
            long uid = guest ? 0 : r.user.uid;
            long sheetId = r.lng("user_sheet_id");
            if (!guest && sheetId > 0 && !store.canUseSheet(uid, sheetId)) {
                return fail("0001", "无权访问该账本");
            }
            JsonObject data = new JsonObject();
            if (!guest) {
                for (String t : USER_TABLES) {
                    merge(t, r.params.get(t + "_list"), uid, 0);
                }
                for (String t : SHEET_TABLES) {
                    merge(t, r.params.get(t + "_list"), uid, sheetId);
                }
                for (String t : USER_TABLES) {
                    reply(data, t, r, row -> "user_sheet".equals(t)
                            ? lng(row, "uid") == uid || store.isMember(uid, lng(row, "id"))
                            : lng(row, "uid") == uid);
                }
                for (String t : SHEET_TABLES) {
                    reply(data, t, r, row -> lng(row, "user_sheet_id") == sheetId && sheetId > 0);
                }
            }
            for (String t : BASE_TABLES) {
                reply(data, t, r, row -> true);
            }
            return ok(data);
        });
    }

    interface Filter {
        boolean keep(JsonObject row);
    }

    /** rows the client lacks: newer than the version it sent as <table>_max_updated */
    void reply(JsonObject data, String table, StubServer.Req r, Filter filter) {
        if (!r.params.has(table + "_max_updated")) {
            return;
        }
        long since = r.lng(table + "_max_updated");
        JsonArray out = new JsonArray();
        for (JsonObject row : store.table(table).values()) {
            if (lng(row, "updated") > since && filter.keep(row)) {
                out.add(row);
            }
        }
        data.add(table + "_list", out);
    }

    /**
     * Merges uploaded rows by version: a row replaces the stored one unless the stored one is newer
     * (a later "updated"); accepted rows get a new server version, which is what clients sync on.
     */
    void merge(String table, JsonElement uploaded, long uid, long sheetId) {
        if (uploaded == null || !uploaded.isJsonArray()) {
            return;
        }
        Map<Long, JsonObject> rows = store.table(table);
        for (JsonElement e : uploaded.getAsJsonArray()) {
            if (!e.isJsonObject()) {
                continue;
            }
            JsonObject row = e.getAsJsonObject();
            long id = lng(row, "id");
            JsonObject stored = rows.get(id);
            if (stored != null && lng(stored, "updated") > lng(row, "updated")) {
                continue;
            }
            if (sheetId > 0 && lng(row, "user_sheet_id") == 0) {
                row.addProperty("user_sheet_id", sheetId);
            }
            long rowSheet = "user_sheet".equals(table) ? id : lng(row, "user_sheet_id");
            if (stored != null ? !ownsRow(table, stored, uid) : rowSheet > 0 && !"user_sheet".equals(table) && !store.canUseSheet(uid, rowSheet)) {
                continue;
            }
            if ("user_bill".equals(table) && lng(row, "cid") <= 0 && id > 0) {
                row.addProperty("cid", id); // the client's id for its bill, which its sync looks the answer up by
            }
            if (id <= 0) {
                id = store.newId();
                row.addProperty("id", id);
            }
            // uploaded files (picfile, soundfile, bg_imagefile) are kept as the row's file keys (pic, sound, bg_image)
            for (String key : new ArrayList<>(row.keySet())) {
                JsonArray files = new JsonArray();
                if (key.endsWith("file")) {
                    files.add(row.get(key));
                }
                List<String> keys = new ArrayList<>();
                for (JsonElement f : files.size() == 1 && files.get(0).isJsonArray() ? files.get(0).getAsJsonArray() : files) {
                    if (f.isJsonPrimitive() && f.getAsString().startsWith("/files/")) {
                        keys.add(f.getAsString().substring(1));
                    }
                }
                if (!keys.isEmpty()) {
                    row.remove(key);
                    row.addProperty(key.substring(0, key.length() - 4), String.join(",", keys));
                }
            }
            if (stored == null || !"user_sheet".equals(table)) {
                row.addProperty("uid", stored != null ? lng(stored, "uid") : uid);
            }
            row.addProperty("updated", store.stamp());
            row.addProperty("syncstatus", 0);
            rows.put(id, row);
        }
    }

    boolean ownsRow(String table, JsonObject stored, long uid) {
        if ("user_sheet".equals(table)) {
            return lng(stored, "uid") == uid || store.isMember(uid, lng(stored, "id"));
        }
        if ("user_pay_channel".equals(table)) {
            return lng(stored, "uid") == uid;
        }
        return store.canUseSheet(uid, lng(stored, "user_sheet_id"));
    }

    JsonObject changeRow(String table, long id) {
        JsonObject row = store.table(table).get(id);
        if (row != null) {
            row.addProperty("updated", store.stamp());
        }
        return row;
    }

    // ---- shared books ---------------------------------------------------------------------

    void shares() {
        server.route("/sheet/share_invite", true, r -> {
            long sheetId = r.lng("user_sheet_id");
            JsonObject sheet = store.table("user_sheet").get(sheetId);
            if (sheet == null || lng(sheet, "uid") != r.user.uid) {
                return fail("0001", "只有账本创建者可以邀请");
            }
            String code = Long.toString(store.newId(), 36) + Integer.toString(Store.RANDOM.nextInt(1 << 20), 36);
            JsonObject inv = new JsonObject();
            inv.addProperty("user_sheet_id", sheetId);
            inv.addProperty("own_uid", r.user.uid);
            inv.addProperty("account", r.str("account"));
            inv.addProperty("code", code);
            store.invitations.put(code, inv);
            return ok(inv);
        });
        server.route("/sheet/share_join", true, r -> {
            long sheetId = r.lng("user_sheet_id");
            JsonObject invitation = null;
            for (JsonObject inv : store.invitations.values()) {
                if (lng(inv, "user_sheet_id") == sheetId && (str(inv, "account") == null || str(inv, "account").isEmpty()
                        || str(inv, "account").equals(r.user.account) || str(inv, "account").equals(r.user.phone) || str(inv, "account").equals(r.user.email)
                        || str(inv, "code").equals(r.str("code")))) {
                    invitation = inv;
                }
            }
            JsonObject sheet = store.table("user_sheet").get(sheetId);
            if (invitation == null || sheet == null) {
                return fail("0001", "邀请已失效");
            }
            if (lng(sheet, "uid") == r.user.uid || store.isMember(r.user.uid, sheetId)) {
                return fail("0002", "你已在该账本中");
            }
            // a shared book's members as the app's share table holds them: the owner's own row (uid == own_uid),
            // made with the first join, then the joiner's
            JsonObject share = null;
            for (Store.User u : new Store.User[]{store.users.get(lng(sheet, "uid")), r.user}) {
                if (u == null || u != r.user && store.isMember(u.uid, sheetId)) {
                    continue;
                }
                share = new JsonObject();
                long id = store.newId();
                share.addProperty("id", id);
                share.addProperty("uid", u.uid);
                share.addProperty("user_nick", u.nick);
                share.addProperty("user_head", u.headimg != null ? u.headimg : "");
                share.addProperty("user_sheet_id", sheetId);
                share.addProperty("own_uid", lng(sheet, "uid"));
                share.addProperty("created", System.currentTimeMillis());
                share.addProperty("status", 0);
                share.addProperty("updated", store.stamp());
                store.table("user_sheet_share").put(id, share);
            }
            changeRow("user_sheet", sheetId);
            return ok(share);
        });
        server.route("/sheet/share_kick", true, r -> {
            long sheetId = r.lng("user_sheet_id");
            JsonObject sheet = store.table("user_sheet").get(sheetId);
            if (sheet == null || lng(sheet, "uid") != r.user.uid) {
                return fail("0001", "只有账本创建者可以移除成员");
            }
            return leave(sheetId, r.lng("uid")) ? ok(null) : fail("0001", "该用户不在账本中");
        });
        server.route("/sheet/share_exit", true, r ->
                leave(r.lng("user_sheet_id"), r.user.uid) ? ok(null) : fail("0001", "你不在该账本中"));
        server.route("/sheet/currency_change", true, r -> {
            long sheetId = r.lng("user_sheet_id");
            JsonObject sheet = store.table("user_sheet").get(sheetId);
            if (sheet == null || !store.canUseSheet(r.user.uid, sheetId)) {
                return fail("0001", "账本不存在");
            }
            double rate = rate(r.str("from_currency"), r.str("to_currency"));
            for (JsonObject bill : store.table("user_bill").values()) {
                if (lng(bill, "user_sheet_id") == sheetId && bill.has("cash")) {
                    bill.addProperty("cash", Math.round(bill.get("cash").getAsDouble() * rate * 100) / 100.0);
                    bill.addProperty("updated", store.stamp());
                }
            }
            sheet.addProperty("currency", r.str("to_currency"));
            changeRow("user_sheet", sheetId);
            return ok(null);
        });
        server.route("/misc/exchange_rate", false, r -> {
            JsonObject o = new JsonObject();
            o.addProperty("exchange_rate", rate(r.str("from_currency"), r.str("to_currency")));
            return ok(o);
        });
    }

    boolean leave(long sheetId, long uid) {
        for (JsonObject share : store.table("user_sheet_share").values()) {
            if (lng(share, "user_sheet_id") == sheetId && lng(share, "uid") == uid && lng(share, "status") >= 0) {
                share.addProperty("status", -1);
                share.addProperty("updated", store.stamp());
                return true;
            }
        }
        return false;
    }

    /** rate from the exchange_rate table (rows with from/to currency and exchange), 1 when unknown */
    double rate(String from, String to) {
        if (from == null || from.equals(to)) {
            return 1;
        }
        for (JsonObject row : store.table("exchange_rate").values()) {
            if (from.equals(str(row, "currency_from")) && to.equals(str(row, "currency_to")) && row.has("exchange")) {
                return row.get("exchange").getAsDouble();
            }
            if (to.equals(str(row, "currency_from")) && from.equals(str(row, "currency_to")) && row.has("exchange")) {
                return 1 / row.get("exchange").getAsDouble();
            }
        }
        return 1;
    }

    // ---- kept lists: wishes, cards, alerts, feedback, labels ---------------------------------

    void lists() {
        listRoutes("wish", "/api/wishlist/save", "/api/wishlist/delete", null);
        server.route("/api/wishlist/list", true, r -> {
            // all the wishes still wanted; the bought ones newest first, a page at a time after lastIndex
            List<JsonObject> all = new ArrayList<>();
            JsonArray wanted = new JsonArray(), page = new JsonArray();
            long total = 0, mustHave = 0, last = 0;
            int size = r.lng("pageSize") > 0 ? (int) r.lng("pageSize") : 20;
            for (JsonObject w : store.listOf("wish", r.user.uid)) {
                if (lng(w, "userSheetId") == r.lng("userSheetId") && lng(w, "deleted") == 0) {
                    all.add(w);
                    if (lng(w, "alreadyHave") == 0) {
                        wanted.add(w);
                        total += lng(w, "price");
                        mustHave += lng(w, "mustHave") == 1 ? lng(w, "price") : 0;
                    }
                }
            }
            for (JsonObject w : all) {
                if (lng(w, "alreadyHave") == 1 && (r.lng("lastIndex") <= 0 || lng(w, "id") < r.lng("lastIndex")) && page.size() < size) {
                    page.add(w);
                    last = lng(w, "id");
                }
            }
            JsonObject o = new JsonObject();
            o.add("wantedList", wanted);
            o.add("alreadyHaveList", page);
            o.addProperty("lastIndex", last);
            o.addProperty("totalPrice", total);
            o.addProperty("mustHaveTotalPrice", mustHave);
            o.addProperty("totalNumbers", all.size());
            o.addProperty("pageSize", size);
            // the header's link (subTitle, subTitleUrl): operator content, stored through /admin/config
            JsonObject head = new JsonParser().parse(store.configs.getOrDefault("/api/wishlist/list", "{}")).getAsJsonObject();
            for (String key : new String[]{"subTitle", "subTitleUrl"}) {
                if (head.has(key)) {
                    o.add(key, head.get(key));
                }
            }
            return ok(o);
        });
        server.route("/api/wishlist/detail", true, r -> found(store.find("wish", r.user.uid, r.lng("id"))));
        server.route("/api/wishlist/have", true, r -> mark(r, "alreadyHave", r.params.has("alreadyHave") ? r.lng("alreadyHave") : 1));
        server.route("/api/wishlist/record", true, r -> mark(r, "alreadyRecorded", 1));
        server.route("/h5/wishlist/buyadvice/get", true, r -> {
            // the buying-advice goods whose title holds the wish's name: one as the item, more as a list
            JsonObject wish = store.find("wish", r.user.uid, r.lng("id"));
            JsonArray goods = new JsonArray();
            for (JsonObject g : store.table("buyadvice_goods").values()) {
                if (wish != null && String.valueOf(str(g, "title")).contains(String.valueOf(str(wish, "name")))) {
                    JsonObject item = g.deepCopy();
                    item.addProperty("volumePropValue", (long) figure(str(g, "volumePropValue")));
                    goods.add(item);
                }
            }
            JsonObject o = new JsonObject();
            if (goods.size() == 1) {
                o.add("item", goods.get(0));
            } else {
                o.add("itemList", goods);
                o.addProperty("mainTitle", "相关好物");
                o.addProperty("subTitle", "查看更多");
            }
            return ok(o);
        });
        // a book's home cards: those its template lists in the app's default_template_card_list.json, else all the app's default cards
        server.route("/api/card/list", true, r -> {
            JsonArray cards = asset("default_card_list.json").getAsJsonArray();
            JsonElement listed = asset("default_template_card_list.json").getAsJsonObject().get(String.valueOf(r.lng("sheetTemplateId")));
            if (listed == null) {
                return ok(cards);
            }
            JsonArray out = new JsonArray();
            for (JsonElement type : listed.getAsJsonArray()) {
                for (JsonElement card : cards) {
                    if (lng(card.getAsJsonObject(), "recType") == type.getAsLong()) {
                        out.add(card);
                    }
                }
            }
            return ok(out);
        });
        listRoutes("bank_card", "/user/bank_add", "/user/bank_delete", null);
        server.route("/user/bank_list", true, r -> {
            JsonArray credit = new JsonArray(), debit = new JsonArray();
            for (JsonObject card : store.listOf("bank_card", r.user.uid)) {
                (lng(card, "card_type") == 1 ? credit : debit).add(card);
            }
            JsonObject o = new JsonObject();
            o.add("bankcard_list_credit", credit);
            o.add("bankcard_list_debit", debit);
            return ok(o);
        });
        listRoutes("alert", "/user/alert_save", "/user/alert_delete", null);
        listRoutes("feedback", "/user/feedback_save", null, null);
        // older pages: the 20 newest sent before "time" (0: the newest), oldest first
        server.route("/user/feedback_list", true, r -> {
            List<JsonObject> page = new ArrayList<>();
            for (JsonObject f : store.listOf("feedback", r.user.uid)) {
                if ((r.lng("time") <= 0 || lng(f, "created") < r.lng("time")) && page.size() < 20) {
                    page.add(0, f);
                }
            }
            return ok(Store.array(page));
        });
        listRoutes("label_like", "/user/label_like_add", "/user/label_like_delete", null);
        listRoutes("label", "/user/label_save", "/user/label_delete", null);
        server.route("/user/labels", true, r -> {
            JsonArray list = new JsonArray();
            for (JsonObject label : store.listOf("label", r.user.uid)) {
                JsonObject name = new JsonObject();
                name.addProperty("name", str(label, "name"));
                list.add(name);
            }
            JsonObject group = new JsonObject();
            group.addProperty("name", "");
            group.add("label_list", list);
            JsonArray groups = new JsonArray();
            groups.add(group);
            JsonObject o = new JsonObject();
            o.add("label_group", groups);
            return ok(o);
        });
        server.route("/api/alertWay/save", true, r -> {
            r.user.settings.put("alert_way", r.str("ways"));
            return ok(r.str("ways"));
        });
        server.route("/api/alertWay/list", true, r -> ok(r.user.settings.getOrDefault("alert_way", "")));
    }

    Object found(JsonObject row) {
        return row == null ? fail("0404", "记录不存在") : ok(row);
    }

    Object mark(StubServer.Req r, String field, long value) {
        JsonObject w = store.find("wish", r.user.uid, r.lng("id"));
        if (w == null) {
            return fail("0404", "记录不存在");
        }
        w.addProperty(field, value);
        w.addProperty("updated", store.stamp());
        return ok(w);
    }

    /** one of the app's JSON assets, read from the working directory as initdata.sql is */
    static JsonElement asset(String name) throws java.io.IOException {
        return new JsonParser().parse(new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("src/main/assets", name)), StandardCharsets.UTF_8));
    }

    void listRoutes(String kind, String save, String delete, String list) {
        if (save != null) {
            server.route(save, true, r -> {
                JsonObject row = r.params.deepCopy();
                for (String common : new String[]{"version", "timezone", "bundleID", "client", "platform", "channel", "token"}) {
                    row.remove(common);
                }
                if (row.has("id") && lng(row, "id") <= 0) {
                    row.remove("id");
                }
                if ("alert".equals(kind)) {
                    for (String t : new String[]{"begin_time", "end_time"}) {
                        String v = str(row, t);
                        if (v != null && v.matches("\\d{12}")) {
                            row.addProperty(t, java.time.LocalDateTime.parse(v, java.time.format.DateTimeFormatter.ofPattern("yyyyMMddHHmm"))
                                    .atZone(java.time.ZoneId.systemDefault()).toEpochSecond());
                        }
                    }
                }
                if (row.has("picfiles")) {
                    // a feedback's pictures as the app reads them (pics), each kept as a bill's picture is, "files/ID"
                    JsonArray pics = new JsonArray();
                    for (JsonElement f : row.remove("picfiles").getAsJsonArray()) {
                        pics.add(f.getAsString().substring(1));
                    }
                    row.add("pics", pics);
                }
                if (row.has("id") && store.find(kind, r.user.uid, lng(row, "id")) == null) {
                    return fail("0404", "记录不存在");
                }
                return ok(store.upsert(kind, r.user.uid, row));
            });
        }
        if (delete != null) {
            server.route(delete, true, r -> store.remove(kind, r.user.uid, r.lng("id")) ? ok(null) : fail("0404", "记录不存在"));
        }
        if (list != null) {
            server.route(list, true, r -> {
                long since = r.lng("time");
                JsonArray out = new JsonArray();
                for (JsonObject o : store.listOf(kind, r.user.uid)) {
                    if (lng(o, "updated") > since) {
                        out.add(o);
                    }
                }
                return ok(out);
            });
        }
    }

    // ---- text to bill and the rest -------------------------------------------------------

    static final Pattern AMOUNT = Pattern.compile("(\\d+(?:\\.\\d+)?)");

    void misc() {
        server.route("/bill/text2bill", false, r -> {
            String content = r.str("content");
            if (content == null || content.trim().isEmpty()) {
                return fail("0001", "请说出要记的账");
            }
            long sheetId = r.lng("user_sheet_id");
            String split = r.str("content_split");
            String[] parts = split != null && !split.isEmpty() ? content.split(Pattern.quote(split)) : content.split("[，,；;。]");
            JsonArray datas = new JsonArray();
            for (String part : parts) {
                JsonObject bill = text2Bill(part.trim(), sheetId, r);
                if (bill != null) {
                    datas.add(bill);
                }
            }
            if (datas.size() == 0) {
                return fail("0001", "没有识别出金额");
            }
            JsonObject o = ok(datas.get(0));
            if (datas.size() > 1) {
                o.add("datas", datas);
                o.addProperty("multi_id", "m" + store.newId());
            }
            return o;
        });
        server.route("/bill/export", true, r -> {
            String email = r.str("email");
            if (email == null || !email.contains("@")) {
                return fail("0001", "请输入正确的邮箱");
            }
            int count = 0;
            for (JsonObject bill : store.table("user_bill").values()) {
                if (store.canUseSheet(r.user.uid, lng(bill, "user_sheet_id")) && lng(bill, "uid") == r.user.uid) {
                    count++;
                }
            }
            JsonObject mail = new JsonObject();
            mail.addProperty("email", email);
            mail.addProperty("uid", r.user.uid);
            mail.addProperty("bills", count);
            // Nothing is mailed: the request is only recorded under /bill/export with the address
            // and the count of the caller's own bills, and the answer still reports status 0000.
            record("/bill/export", mail);
            return fail("0000", "账单已发送到 " + email);
        });
        // content the operators publish: stored documents (set through /admin/config), empty until set
        for (String path : new String[]{"/misc/boot_pic", "/misc/active_notices", "/misc/const_list", "/misc/app_version", "/op/resources",
                "/api/newmine/info", "/campaign/budget_advice", "/api/misc/getRefreshInfo"}) {
            server.route(path, false, r -> {
                String doc = store.configs.get(path);
                JsonObject o = doc != null ? new JsonParser().parse(doc).getAsJsonObject() : ok(null);
                if (path.equals("/misc/const_list")) {
                    o.addProperty("date_timestamp", System.currentTimeMillis());
                } else if (path.equals("/op/resources") && !o.has("data")) {
                    JsonObject list = new JsonObject();
                    list.add("list", new JsonArray());
                    o.add("data", list);
                } else if (path.equals("/api/newmine/info") && r.user != null && r.user.deposit != null) {
                    if (!o.has("data") || !o.get("data").isJsonObject()) {
                        o.add("data", new JsonObject());
                    }
                    JsonObject data = o.getAsJsonObject("data");
                    if (!data.has("mineFinancialOverview") || !data.get("mineFinancialOverview").isJsonObject()) {
                        data.add("mineFinancialOverview", new JsonParser().parse("{\"visible\":true,\"editable\":true,\"depositText\":\"我的结余\",\"subTitle\":\"财务概况\"}"));
                    }
                    data.getAsJsonObject("mineFinancialOverview").addProperty("deposit", r.user.deposit);
                    data.getAsJsonObject("mineFinancialOverview").addProperty("depositLastChangeTime", r.user.depositTime);
                }
                return o;
            });
        }
        // the deposit arrives in hundredths as a whole number
        server.route("/api/newmine/updateDeposit", true, r -> {
            if (r.str("deposit") == null || !r.str("deposit").matches("-?\\d{1,15}")) {
                return fail("0001", "请输入正确的金额");
            }
            r.user.deposit = r.lng("deposit");
            r.user.depositTime = System.currentTimeMillis();
            return ok(null);
        });
        // a punch-in card: a picture showing on how many days the user has punched in
        server.route("/api/share/punchIn", true, r -> {
            JsonObject rec = new JsonObject();
            rec.addProperty("uid", r.user.uid);
            record("/api/share/punchIn", rec);
            long days = store.collected.get("/api/share/punchIn").stream().filter(p -> lng(p, "uid") == r.user.uid)
                    .map(p -> java.time.Instant.ofEpochMilli(lng(p, "received")).atZone(java.time.ZoneId.systemDefault()).toLocalDate()).distinct().count();
            String id = store.newId() + "_punch.png";
            store.files.put(id, Base64.getEncoder().encodeToString(card(days)));
            return ok((r.host == null ? "" : "http://" + r.host) + "/files/" + id);
        });
        // places the user has booked bills at, nearest first, within about 2 km
        server.route("/misc/closest_poi", false, r -> {
            List<JsonObject> near = new ArrayList<>();
            double lat = Double.parseDouble(r.str("lat") == null ? "0" : r.str("lat")), lng = Double.parseDouble(r.str("lng") == null ? "0" : r.str("lng"));
            for (JsonObject bill : store.table("user_bill").values()) {
                if (r.user != null && lng(bill, "uid") == r.user.uid && str(bill, "poi") != null && bill.has("lat") && bill.has("lng")
                        && Math.hypot(bill.get("lat").getAsDouble() - lat, bill.get("lng").getAsDouble() - lng) < 0.02
                        && near.stream().noneMatch(p -> str(p, "poi").equals(str(bill, "poi")))) {
                    JsonObject poi = new JsonObject();
                    for (String k : new String[]{"poi", "address", "lat", "lng"}) {
                        poi.add(k, bill.get(k));
                    }
                    near.add(poi);
                }
            }
            near.sort((a, b) -> Double.compare(Math.hypot(a.get("lat").getAsDouble() - lat, a.get("lng").getAsDouble() - lng),
                    Math.hypot(b.get("lat").getAsDouble() - lat, b.get("lng").getAsDouble() - lng)));
            JsonObject o = new JsonObject();
            o.add("pois", Store.array(near));
            return ok(o);
        });
        for (String path : new String[]{"/api/share/app", "/misc/like_app", "/misc/loan_action", "/user/push_country"}) {
            server.route(path, false, r -> {
                JsonObject rec = r.params.deepCopy();
                rec.addProperty("uid", r.user == null ? 0 : r.user.uid);
                record(path, rec);
                return ok(null);
            });
        }
        server.route("/files/", false, r -> {
            String b64 = store.files.get(r.path.substring("/files/".length()));
            return b64 == null ? fail("0404", "no file") : Base64.getDecoder().decode(b64);
        });
    }

    /** a PNG card with the number drawn in seven-segment digits (no fonts needed) */
    static byte[] card(long number) throws Exception {
        int[] segments = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
        int[][] rects = {{1, 0, 4, 1}, {5, 1, 1, 4}, {5, 6, 1, 4}, {1, 10, 4, 1}, {0, 6, 1, 4}, {0, 1, 1, 4}, {1, 5, 4, 1}};
        String digits = String.valueOf(number);
        int unit = 12, w = digits.length() * 8 * unit + 2 * unit;
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(Math.max(w, 480), 320, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(new java.awt.Color(0xFF6A4D));
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.setColor(java.awt.Color.WHITE);
        int x = (img.getWidth() - digits.length() * 8 * unit) / 2 + unit, y = (img.getHeight() - 11 * unit) / 2;
        for (char c : digits.toCharArray()) {
            for (int i = 0; i < 7; i++) {
                if ((segments[c - '0'] >> i & 1) == 1) {
                    g.fillRect(x + rects[i][0] * unit, y + rects[i][1] * unit, rects[i][2] * unit, rects[i][3] * unit);
                }
            }
            x += 8 * unit;
        }
        g.dispose();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** an amount (the first number) and a category: the book's category whose name the sentence holds */
    JsonObject text2Bill(String text, long sheetId, StubServer.Req r) {
        Matcher m = AMOUNT.matcher(text);
        if (!m.find()) {
            return null;
        }
        double cash = Double.parseDouble(m.group(1));
        JsonObject bill = new JsonObject();
        bill.addProperty("cash", cash);
        bill.addProperty("ammount", cash);
        bill.addProperty("content", text);
        bill.addProperty("way", r.lng("way"));
        bill.addProperty("user_sheet_id", sheetId);
        long day = 24L * 3600 * 1000;
        bill.addProperty("cash_timestamp", System.currentTimeMillis() - (text.contains("前天") ? 2 * day : text.contains("昨天") ? day : 0));
        JsonObject sheet = store.table("user_sheet").get(sheetId);
        bill.addProperty("currency", sheet != null && str(sheet, "currency") != null ? str(sheet, "currency") : "CNY");
        JsonObject best = null;
        for (String table : new String[]{"user_sheet_catalog", "catelog"}) {
            for (JsonObject c : store.table(table).values()) {
                String name = str(c, "name");
                boolean mine = "catelog".equals(table) || lng(c, "user_sheet_id") == sheetId;
                if (mine && name != null && !name.isEmpty() && text.contains(name) && lng(c, "status") >= 0
                        && (best == null || name.length() > str(best, "name").length())) {
                    best = c;
                }
            }
            if (best != null) {
                break;
            }
        }
        bill.addProperty("catelog1", best == null ? 0 : lng(best, best.has("catalog_id") ? "catalog_id" : "id"));
        bill.addProperty("catelog_name", best == null ? null : str(best, "name"));
        bill.addProperty("direction", best != null && lng(best, "isincome") == 1 ? 1 : 0);
        return bill;
    }

    // ---- buying advice: pages set through /admin/config, catalogs and goods through /admin/table ----

    void buyAdvice() {
        for (String path : new String[]{"/h5/buyadvice/top", "/h5/buyadvice/hhq/index", "/h5/buyadvice/jwy/index"}) {
            server.route(path, false, r -> ok(new JsonParser().parse(store.configs.getOrDefault(path, "{\"items\":[]}"))));
        }
        server.route("/h5/buyadvice/hy/getCatalog", false, r -> {
            JsonArray catalogs = new JsonArray();
            for (JsonObject row : store.table("buyadvice_catalog").values()) {
                JsonObject c = new JsonObject();
                c.addProperty("catalogId", String.valueOf(lng(row, "id")));
                c.addProperty("name", str(row, "name"));
                c.addProperty("selected", catalogs.size() == 0);
                catalogs.add(c);
            }
            JsonObject o = new JsonObject();
            o.add("catalogs", catalogs);
            return ok(o);
        });
        server.route("/h5/buyadvice/hy/index", false, r -> {
            List<JsonObject> goods = new ArrayList<>();
            for (JsonObject g : store.table("buyadvice_goods").values()) {
                if (String.valueOf(r.str("catalogId")).equals(str(g, "catalogId"))) {
                    goods.add(g);
                }
            }
            return ok(page(goods, r));
        });
        // goods whose title or tag holds every word of the text, sorted by sales or price
        server.route("/h5/buyadvice/ss/index", false, r -> {
            String[] words = String.valueOf(r.str("text")).trim().toLowerCase().split("\\s+");
            List<JsonObject> goods = new ArrayList<>();
            for (JsonObject g : store.table("buyadvice_goods").values()) {
                String text = (str(g, "title") + " " + str(g, "tagInfo")).toLowerCase();
                if (Arrays.stream(words).allMatch(text::contains)) {
                    goods.add(g);
                }
            }
            String sort = String.valueOf(r.str("sort"));
            if (sort.startsWith("price")) {
                goods.sort(Comparator.comparingDouble(g -> figure(str(g, "pricePropValue")) * (sort.endsWith("des") ? -1 : 1)));
            } else if (sort.startsWith("total_sales")) {
                goods.sort(Comparator.comparingDouble(g -> -figure(str(g, "volumePropValue"))));
            }
            JsonObject o = page(goods, r);
            o.addProperty("code", 0);
            return ok(o);
        });
    }

    /** page pageNo (from 1) of pageSize items (10 if unset) as {items} */
    static JsonObject page(List<JsonObject> rows, StubServer.Req r) {
        int size = r.lng("pageSize") > 0 ? (int) r.lng("pageSize") : 10, from = (int) Math.max(r.lng("pageNo") - 1, 0) * size;
        JsonObject o = new JsonObject();
        o.add("items", Store.array(rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size()))));
        return o;
    }

    /** the first number in a text such as "¥19.9" or "月销1.2万" */
    static double figure(String text) {
        Matcher m = AMOUNT.matcher(text == null ? "" : text);
        return m.find() ? Double.parseDouble(m.group(1)) * (text.substring(m.end()).startsWith("万") ? 10000 : 1) : 0;
    }

    // ---- SDK collectors and configuration ----------------------------------------------------

    void record(String path, JsonObject rec) {
        rec.addProperty("received", System.currentTimeMillis());
        store.collected.computeIfAbsent(path, k -> new ArrayList<>()).add(rec);
    }

    /** the body as text: MessagePack and SensorsData's gzip data_list decoded to JSON; null when binary */
    static String readable(StubServer.Req r) throws Exception {
        if (r.contentType.contains("msgpack")) {
            return MessagePack.newDefaultUnpacker(r.body).unpackValue().toJson();
        }
        if (r.str("data_list") != null) {
            byte[] data = Base64.getMimeDecoder().decode(r.str("data_list"));
            return new String(data.length > 1 && data[0] == 31 && data[1] == (byte) 0x8b
                    ? new GZIPInputStream(new ByteArrayInputStream(data)).readAllBytes() : data, StandardCharsets.UTF_8);
        }
        String text = new String(r.body, StandardCharsets.UTF_8);
        return text.contains("\uFFFD") || r.contentType.contains("octet") ? null : text;
    }

    /** one id per device: the same stable attributes get the id they got first */
    String deviceId(StubServer.Req r) {
        String key = r.str("androidId") + "|" + r.str("brand") + "|" + r.str("model") + "|" + r.str("hardware") + "|" + r.str("fingerprint");
        for (JsonObject d : store.list("device")) {
            if (key.equals(str(d, "key"))) {
                return str(d, "id");
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("key", key);
        d.addProperty("id", "df-" + store.newId());
        store.list("device").add(d);
        return str(d, "id");
    }

    void collectors() {
        for (String path : COLLECTORS) {
            // Nothing is analysed: each upload is stored as received, decoded to text where
            // readable() can do so, and every collector but /upload/useraction gives the same
            // success JSON.
            server.route(path, false, r -> {
                JsonObject rec = new JsonObject();
                rec.addProperty("contentType", r.contentType);
                rec.add("params", r.params.deepCopy());
                String text = readable(r);
                rec.addProperty(text == null ? "base64" : "body", text == null ? Base64.getEncoder().encodeToString(r.body) : text);
                record(path, rec);
                if (path.equals("/upload/useraction")) {
                    // the point SDK reads a MessagePack map {code: 0} (written out: msgpack's packer needs Android or a plain JVM)
                    return new byte[]{(byte) 0x81, (byte) 0xa4, 'c', 'o', 'd', 'e', 0};
                }
                JsonObject o = ok(path.equals("/api/device/fingerprint") ? deviceId(r) : null);
                o.addProperty("code", 0);
                return o;
            });
        }
        // These routes only replay the documents stored through /admin/config and fall back to
        // fixed empty answers when none is stored.
        for (String path : CONFIGS) {
            server.route(path, false, r -> {
                String doc = store.configs.get(path);
                JsonObject o = new JsonObject();
                o.addProperty("code", 0);
                if (path.endsWith("getAppSwitch")) {
                    // the switches document maps an app name to its status (0 off); unnamed apps are on
                    JsonObject switches = doc == null ? new JsonObject() : new JsonParser().parse(doc).getAsJsonObject();
                    o.addProperty("status", switches.has(r.str("name")) ? lng(switches, r.str("name")) : 1);
                    return o;
                }
                if (path.endsWith("android-patch/api/fetch")) {
                    // a patch is built for one app version: other versions get none
                    JsonObject patch = doc == null ? null : new JsonParser().parse(doc).getAsJsonObject();
                    if (patch != null && (!patch.has("appVersion") || str(patch, "appVersion").equals(r.str("appVersion")))) {
                        return patch;
                    }
                    JsonObject none = new JsonObject();
                    none.addProperty("shasum", "");
                    none.addProperty("url", "");
                    o.add("protected", none);
                    o.add("unprotected", none);
                    return o;
                }
                if (doc != null) {
                    return doc;
                }
                if (path.endsWith("rn_bundles")) {
                    return new JsonArray();
                }
                o.add("router", new JsonArray());
                o.add("rewrite", new JsonArray());
                return o;
            });
        }
        // the service's staff answer a user's feedback
        server.route("/admin/feedback_reply", false, r -> {
            for (JsonObject f : store.list("feedback")) {
                if (lng(f, "id") == r.lng("id")) {
                    f.addProperty("reply", r.str("reply"));
                    f.addProperty("updated", store.stamp());
                    return ok(f);
                }
            }
            return fail("0404", "记录不存在");
        });
        server.route("/admin/collected", false, r -> ok(Store.array(store.collected.getOrDefault(r.str("path"), new ArrayList<>()))));
        server.route("/admin/config", false, r -> {
            if ("GET".equals(r.method)) {
                return ok(store.configs.get(r.str("path")));
            }
            String doc = new String(r.body, StandardCharsets.UTF_8);
            new JsonParser().parse(doc);
            store.configs.put(r.str("path"), doc);
            return ok(null);
        });
        // a file to serve (a patch, a bundle zip): the request body; answers its path and SHA-1
        server.route("/admin/file", false, r -> {
            String id = store.newId() + "_" + String.valueOf(r.str("name")).replaceAll("[^A-Za-z0-9._-]", "_");
            store.files.put(id, Base64.getEncoder().encodeToString(r.body));
            JsonObject o = new JsonObject();
            o.addProperty("url", "/files/" + id);
            StringBuilder sha1 = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(r.body)) {
                sha1.append(String.format("%02x", b));
            }
            o.addProperty("shasum", sha1.toString());
            return ok(o);
        });
        server.route("/admin/table", false, r -> {
            if ("GET".equals(r.method)) {
                return ok(Store.array(new ArrayList<>(store.table(r.str("name")).values())));
            }
            for (JsonElement e : new JsonParser().parse(new String(r.body, StandardCharsets.UTF_8)).getAsJsonArray()) {
                JsonObject row = e.getAsJsonObject();
                long id = lng(row, "id") > 0 ? lng(row, "id") : store.newId();
                row.addProperty("id", id);
                row.addProperty("updated", store.stamp());
                store.table(r.str("name")).put(id, row);
            }
            return ok(null);
        });
    }
}
