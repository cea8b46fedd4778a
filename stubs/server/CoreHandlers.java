/*
 * Part of the stand-in for the app's server (not the app's code): the paths of the app's start and
 * of the login (start-page ad and home popup, start-page type, privacy contract, version check,
 * downloads (install package, video), cart count, user info, SMS code, login and logout, note
 * whitelist, activity dialog, messenger access), and the HTTPDNS lookup of DomainSwitcher. Users,
 * sessions and codes live in the store, seeded from data/core.json.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;

public class CoreHandlers implements StandInServer.Handlers {
    private static final String API = "/greatmart-web/api/";

    @Override
    public void register(StandInServer server) {
        // the HTTPDNS service that DomainSwitcher asks for the weights of the lines of a host
        server.on("/YOUR_HTTPDNS_ACCOUNT_ID/d", call -> {
            JsonElement ips = call.store().object("core.httpdns").get(String.valueOf(call.param("host")));
            if (ips == null) {
                return null;
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("host", call.param("host"));
            answer.add("ips", ips);
            return answer;
        });
        server.on(API + "homePopup/detail", call -> {
            JsonElement popup = call.store().object("core.popups").get(String.valueOf(call.param("type")));
            return Envelope.ok(popup == null ? JsonNull.INSTANCE : popup);
        });
        server.on(API + "main/ext/startPageType", call -> Envelope.ok(object("type", call.store().get("core.startPageType"))));
        server.on(API + "main/ext/version", call -> Envelope.ok(call.store().object("core.version")));
        // files to download (a version's install package, a page's video), stored base64 by name
        server.on("/download/*", call -> {
            String name = call.path().substring("/download/".length());
            JsonElement file = call.store().object("core.downloads").get(name);
            return file == null ? new StandInServer.Reply(404, "text/plain", new byte[0])
                    : new StandInServer.Reply(200, name.endsWith(".mp4") ? "video/mp4" : "application/vnd.android.package-archive",
                    java.util.Base64.getDecoder().decode(file.getAsString()));
        });
        server.on(API + "main/ext/idCode", CoreHandlers::sendCode);
        server.on(API + "member/ext/checkLogin", CoreHandlers::checkLogin);
        server.on(API + "member/ext/getWXAccess", call -> {
            JsonElement ids = call.store().object("core.wxCodes").get(String.valueOf(call.param("code")));
            return ids == null ? Envelope.fail(9200010, "授权码无效") : Envelope.ok(ids);
        });
        server.on(API + "member/logout", call -> {
            call.store().object("core.sessions").remove(String.valueOf(call.param("token")));
            return Envelope.ok(null);
        });
        server.on(API + "member/userInfo", call -> {
            JsonObject user = user(call);
            return user == null ? notLoggedIn() : Envelope.ok(user.getAsJsonObject("baseInfo"));
        });
        server.on(API + "shoppingcart/queryCartNumHaoHuo", call -> {
            JsonObject user = user(call);
            return user == null ? notLoggedIn() : Envelope.ok(object("num", user.get("cartNum")));
        });
        server.on(API + "note/white", call -> {
            JsonObject user = user(call);
            return user == null ? notLoggedIn() : Envelope.ok(object("type", user.get("white")));
        });
        // the login asks for it before a new member's session is saved: no session, no activity dialog
        server.on(API + "member/changeLevelForActivity", call -> {
            JsonObject user = user(call);
            return Envelope.ok(user == null ? object("show", new JsonPrimitive(false)) : user.get("activityDialog"));
        });
        server.on(API + "contract/detail", call -> {
            String key = String.valueOf(call.param("contractKey"));
            JsonElement contract = call.store().object("core.contracts").get(key);
            if (contract == null) {
                return Envelope.fail(9300001, "协议不存在");
            }
            JsonObject answer = contract.getAsJsonObject().deepCopy();
            JsonObject user = user(call);
            answer.addProperty("flag", user != null && user.getAsJsonArray("agreed").contains(new com.google.gson.JsonPrimitive(key)) ? 1 : 0);
            return Envelope.ok(answer);
        });
        server.on(API + "contract/create", call -> {
            JsonObject user = user(call);
            if (user == null) {
                return notLoggedIn();
            }
            user.getAsJsonArray("agreed").add(String.valueOf(call.param("contractKey")));
            return Envelope.ok(null);
        });
    }

    /** Keeps a new four-digit code for the phone; type 2 (login) needs a registered phone. */
    private static Object sendCode(Call call) {
        String mobile = call.param("mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            return Envelope.fail(9200001, "请输入正确的手机号");
        }
        if ("2".equals(call.param("type")) && userByPhone(call, mobile) == null) {
            return Envelope.fail(9200007, "该手机号尚未注册");
        }
        String code = String.valueOf(1000 + call.store().nextId() % 9000);
        call.store().object("core.smsCodes").addProperty(mobile, code);
        return Envelope.ok(null);
    }

    /** type 1: messenger openId; 2: phone and SMS code; 3: bind a phone (SMS code) to an openId. */
    private static Object checkLogin(Call call) {
        String type = String.valueOf(call.param("type"));
        JsonObject user;
        if ("1".equals(type)) {
            user = userBy(call, "openId", call.param("openId"));
            if (user == null) {
                JsonObject answer = new JsonObject();
                answer.addProperty("needBind", 1);
                return Envelope.ok(answer);
            }
        } else {
            String phone = call.param("phoneNumber");
            JsonElement code = call.store().object("core.smsCodes").remove(String.valueOf(phone));
            if (code == null || !code.getAsString().equals(call.param("idCode"))) {
                return Envelope.fail(9200002, "验证码错误");
            }
            user = userByPhone(call, phone);
            if (user == null && "3".equals(type)) {
                user = newUser(call, phone);
            }
            if (user == null) {
                return Envelope.fail(9200007, "该手机号尚未注册");
            }
            if ("3".equals(type)) {
                JsonElement bound = user.get("openId");
                if (bound != null && !bound.isJsonNull() && !bound.getAsString().equals(call.param("openId"))) {
                    return Envelope.fail(9200019, "该手机号已被绑定");
                }
                user.addProperty("openId", call.param("openId"));
            }
        }
        String token = "tk" + call.store().nextId();
        call.store().object("core.sessions").addProperty(token, user.get("memberId").getAsString());
        JsonObject base = user.getAsJsonObject("baseInfo");
        JsonObject answer = new JsonObject();
        answer.addProperty("token", token);
        answer.add("phoneNumber", base.get("phoneNumber"));
        answer.add("shareCode", base.get("inviteCode"));
        answer.addProperty("isDriver", base.get("level").getAsInt() > 0 ? 1 : 0);
        answer.addProperty("needBind", 0);
        answer.add("aliasName", user.get("memberId"));
        answer.add("isNewUser", user.get("isNewUser"));
        return Envelope.ok(answer);
    }

    private static JsonObject newUser(Call call, String phone) {
        long id = call.store().nextId();
        JsonObject base = new JsonObject();
        base.addProperty("memberId", id);
        base.addProperty("nickName", "用户" + phone.substring(7));
        base.addProperty("name", "");
        base.addProperty("phoneNumber", phone);
        base.addProperty("level", 0);
        base.addProperty("inviteCode", "I" + id);
        JsonObject user = new JsonObject();
        user.addProperty("memberId", String.valueOf(id));
        user.addProperty("isNewUser", 1);
        user.addProperty("cartNum", 0);
        user.addProperty("white", 0);
        user.add("agreed", new JsonArray());
        user.add("baseInfo", base);
        JsonObject dialog = new JsonObject();
        dialog.addProperty("show", false);
        user.add("activityDialog", dialog);
        call.store().list("core.users").add(user);
        return user;
    }

    /** The user of the request's token, or null when it names no session. */
    private static JsonObject user(Call call) {
        JsonElement memberId = call.store().object("core.sessions").get(String.valueOf(call.param("token")));
        return memberId == null ? null : userBy(call, "memberId", memberId.getAsString());
    }

    private static JsonObject userByPhone(Call call, String phone) {
        for (JsonElement user : call.store().list("core.users")) {
            JsonElement value = user.getAsJsonObject().getAsJsonObject("baseInfo").get("phoneNumber");
            if (value != null && value.getAsString().equals(phone)) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject userBy(Call call, String field, String value) {
        for (JsonElement user : call.store().list("core.users")) {
            JsonElement own = user.getAsJsonObject().get(field);
            if (value != null && own != null && !own.isJsonNull() && own.getAsString().equals(value)) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject notLoggedIn() {
        return Envelope.fail(91030004, "登录已失效，请重新登录");
    }

    private static JsonObject object(String name, JsonElement value) {
        JsonObject object = new JsonObject();
        object.add(name, value == null ? JsonNull.INSTANCE : value);
        return object;
    }
}
