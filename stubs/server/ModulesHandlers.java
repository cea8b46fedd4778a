/*
 * Part of the stand-in for the app's server (not the app's code): the paths that the home tab
 * (top tabs, newcomer entry; its floating banner is UgcHandlers' note/banner), the business
 * school (home, category articles, the user's saved articles) and the material lists' share
 * counter of com.prilafen.hhmall.module and .adapter call.
 * The signed-in user is the one of core's sessions ("core.sessions", "core.users"); the rest
 * lives in the store, seeded from data/modules.json.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class ModulesHandlers implements StandInServer.Handlers {
    private static final String WEB = "/greatmart-web/";
    private static final String API = WEB + "api/";

    @Override
    public void register(StandInServer server) {
        server.on(WEB + "mainHome/queryHomeTopTab", call -> {
            JsonElement tabs = call.store().object("modules.homeTabs").get(String.valueOf(call.param("channelType")));
            return Envelope.ok(tabs == null ? new JsonArray() : tabs);
        });
        server.on(API + "user/newVIP", call -> {
            JsonObject answer = call.store().object("modules.newVip").deepCopy();
            JsonObject user = user(call);
            answer.addProperty("isNewVIP", user != null && user.get("isNewUser").getAsInt() == 1 ? 1 : 0);
            return Envelope.ok(answer);
        });
        // a material shared from its list counts one share more (the materials are ugc's "ugc.contents")
        server.on(API + "content/count", call -> {
            for (JsonElement row : call.store().object("ugc.contents").getAsJsonArray("rows")) {
                JsonObject content = row.getAsJsonObject();
                if (content.get("contentId").getAsString().equals(call.param("contentId"))) {
                    content.addProperty("shareNum", content.get("shareNum").getAsInt() + 1);
                    return Envelope.ok(null);
                }
            }
            return Envelope.fail(9910001, "素材不存在");
        });
        server.on(API + "school/home", call -> {
            JsonObject school = call.store().object("modules.school");
            JsonObject answer = new JsonObject();
            answer.add("bannerConfig", school.get("bannerConfig"));
            answer.add("buttonConfig", school.get("buttonConfig"));
            JsonArray popular = new JsonArray();
            for (JsonElement article : school.getAsJsonArray("articles")) {
                if (article.getAsJsonObject().get("popular").getAsBoolean()) {
                    popular.add(article);
                }
            }
            answer.add("popularArticles", popular);
            answer.add("shareUrl", school.get("shareUrl"));
            return Envelope.ok(answer);
        });
        server.on(API + "school/article/list", call -> {
            JsonObject school = call.store().object("modules.school");
            String categoryId = String.valueOf(call.param("categoryId"));
            JsonArray articles = new JsonArray();
            for (JsonElement article : school.getAsJsonArray("articles")) {
                if (article.getAsJsonObject().get("categoryId").getAsString().equals(categoryId)) {
                    articles.add(article);
                }
            }
            return Envelope.ok(page(articles, intParam(call, "start"), intParam(call, "limit"), school.get("shareUrl")));
        });
        server.on(API + "school/keep/list", call -> {
            JsonObject user = user(call);
            if (user == null) {
                return Envelope.fail(91030004, "登录已失效，请重新登录");
            }
            JsonObject school = call.store().object("modules.school");
            JsonElement kept = call.store().object("modules.schoolKeeps").get(user.get("memberId").getAsString());
            JsonArray articles = new JsonArray();
            if (kept != null) {
                for (JsonElement id : kept.getAsJsonArray()) {
                    for (JsonElement article : school.getAsJsonArray("articles")) {
                        if (article.getAsJsonObject().get("articleId").equals(id)) {
                            articles.add(article);
                        }
                    }
                }
            }
            return Envelope.ok(page(articles, intParam(call, "pageNo"), intParam(call, "pageSize"), school.get("shareUrl")));
        });
    }

    /** The 1-based page of the articles, with their total. */
    private static JsonObject page(JsonArray articles, int pageNo, int pageSize, JsonElement shareUrl) {
        JsonArray list = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i >= 0 && i < articles.size() && i < pageNo * pageSize; i++) {
            list.add(articles.get(i));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("total", articles.size());
        answer.add("shareUrl", shareUrl);
        answer.add("list", list);
        return answer;
    }

    private static int intParam(Call call, String name) {
        String value = call.param(name);
        return value == null ? 0 : (int) Double.parseDouble(value);
    }

    /** The user of the request's token in core's sessions, or null. */
    private static JsonObject user(Call call) {
        JsonElement memberId = call.store().object("core.sessions").get(String.valueOf(call.param("token")));
        if (memberId == null) {
            return null;
        }
        for (JsonElement user : call.store().list("core.users")) {
            if (user.getAsJsonObject().get("memberId").getAsString().equals(memberId.getAsString())) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }
}
