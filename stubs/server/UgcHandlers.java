/*
 * Part of the stand-in for the app's server (not the app's code): the paths of the community
 * (com.prilafen.hhmall.ugc): notes and their feeds, topics, likes, follows, profiles, searches,
 * the materials list and the video upload. The signed-in member is the one of core's sessions
 * ("core.sessions"); community data lives in the store, seeded from data/ugc.json, and products
 * are read from ui's goods ("ui.goods").
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class UgcHandlers implements StandInServer.Handlers {
    private static final String API = "/greatmart-web/api/";
    private static final String NOTE_PAGE = "https://shop.example/smm/detail?contentId=";

    private interface MemberRoute {
        Object handle(Call call, String memberId) throws Exception;
    }

    @Override
    public void register(StandInServer server) {
        // notes
        server.on(API + "note/list", UgcHandlers::noteList);
        server.on(API + "note/attention/list", member((call, m) -> {
            JsonArray follows = follows(call, m);
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject note : notes(call)) {
                if (follows.contains(note.get("memberId"))) {
                    found.add(note);
                }
            }
            found.sort(NEWEST);
            return Envelope.ok(page(call, found, m, intParam(call, "start", 0), intParam(call, "limit", 10)));
        }));
        server.on(API + "note/detail", call -> {
            JsonObject note = note(call, call.param("contentId"));
            if (note == null) {
                return Envelope.fail(9910001, "心得不存在");
            }
            JsonObject detail = new JsonObject();
            detail.add("picList", urls(note));
            detail.add("text", note.get("text"));
            detail.add("topicId", note.get("topicId"));
            JsonObject topic = topic(call, note.get("topicId").getAsInt());
            detail.addProperty("topicName", topic == null ? "" : topic.get("head").getAsString());
            detail.add("relateProductList", products(call, note));
            return Envelope.ok(detail);
        });
        server.on(API + "note/save", member(UgcHandlers::saveNote));
        server.on(API + "note/save/pre", call -> Envelope.ok(call.store().object("ugc.notePre")));
        server.on(API + "note/sensitive/text", call -> {
            String text = decode(call.param("textBase64"));
            for (JsonElement word : call.store().list("ugc.sensitiveWords")) {
                if (text.contains(word.getAsString())) {
                    return Envelope.fail(9910006, "您上传的文字信息涉嫌违规，请修改后重试");
                }
            }
            return Envelope.ok(null);
        });
        server.on(API + "note/share/poster", call -> {
            JsonObject note = note(call, call.param("contentId"));
            if (note == null) {
                return Envelope.fail(9910001, "心得不存在");
            }
            JsonObject author = profile(call, note.get("memberId").getAsString());
            JsonObject topic = topic(call, note.get("topicId").getAsInt());
            JsonObject poster = new JsonObject();
            poster.addProperty("contentShareUrl", NOTE_PAGE + note.get("contentId").getAsString());
            poster.add("nickName", author.get("nickName"));
            poster.add("iconUrl", author.get("icon"));
            poster.addProperty("title", topic == null ? "" : topic.get("head").getAsString());
            poster.addProperty("majorUrl", majorUrl(note));
            poster.add("text", note.get("text"));
            return Envelope.ok(poster);
        });
        server.on(API + "note/ordered/goods", member((call, m) -> {
            JsonArray goods = new JsonArray();
            JsonElement ordered = call.store().object("ugc.orderedGoods").get(m);
            for (JsonElement skuId : ordered == null ? new JsonArray() : ordered.getAsJsonArray()) {
                JsonObject g = goods(call, skuId.getAsString());
                if (g == null) {
                    continue;
                }
                JsonObject row = new JsonObject();
                row.add("skuId", g.get("skuId"));
                row.add("goodsName", g.get("goodsName"));
                row.addProperty("goodsPrice", g.get("goodsPrice").getAsString());
                row.addProperty("imgPathSmall", "");
                row.addProperty("commissionStr", g.get("commission").getAsString());
                row.addProperty("isGiftpack", g.has("giftPack") ? g.get("giftPack").getAsInt() : 0);
                goods.add(row);
            }
            return Envelope.ok(goods);
        }));
        server.on(API + "note/search", call -> {
            String keyword = String.valueOf(call.param("keyword"));
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject note : notes(call)) {
                if (note.get("text").getAsString().contains(keyword)) {
                    found.add(note);
                }
            }
            found.sort(NEWEST);
            int size = intParam(call, "pageSize", 10);
            return Envelope.ok(page(call, found, viewer(call), (intParam(call, "pageIndex", 1) - 1) * size, size));
        });
        server.on(API + "note/user/search", call -> {
            String keyword = String.valueOf(call.param("keyword"));
            String viewer = viewer(call);
            JsonArray found = new JsonArray();
            for (String id : call.store().object("ugc.profiles").keySet()) {
                JsonObject p = profile(call, id);
                if (p.get("nickName").getAsString().contains(keyword)) {
                    JsonObject row = new JsonObject();
                    row.addProperty("memberId", Long.parseLong(id));
                    row.add("icon", p.get("icon"));
                    row.add("nickName", p.get("nickName"));
                    row.addProperty("admireNums", followers(call, id));
                    row.addProperty("attentionStatus", attentionStatus(call, viewer, id));
                    found.add(row);
                }
            }
            int size = intParam(call, "pageSize", 10);
            int from = (intParam(call, "pageIndex", 1) - 1) * size;
            JsonArray rows = new JsonArray();
            for (int i = from; i < found.size() && i < from + size; i++) {
                rows.add(found.get(i));
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("count", found.size());
            answer.add("rows", rows);
            return Envelope.ok(answer);
        });
        server.on(API + "note/banner", call -> {
            JsonElement banners = call.store().object("ugc.banners").get(String.valueOf(call.param("pageType")));
            JsonObject answer = new JsonObject();
            answer.add("bannerList", banners == null ? new JsonArray() : banners);
            return Envelope.ok(answer);
        });

        // topics
        server.on(API + "topic/topicList", call -> {
            JsonArray topics = call.store().list("ugc.topics");
            int start = intParam(call, "start", 0);
            int limit = intParam(call, "limit", 10);
            JsonArray rows = new JsonArray();
            for (int i = start; i < topics.size() && i < start + limit; i++) {
                rows.add(topicRow(call, topics.get(i).getAsJsonObject()));
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("count", topics.size());
            answer.add("rows", rows);
            answer.add("moreUrl", call.store().get("ugc.topicsUrl"));
            return Envelope.ok(answer);
        });
        server.on(API + "topic/participated/topicList", call -> {
            JsonArray answer = new JsonArray();
            for (String id : String.valueOf(call.param("topicIdStr")).split(",")) {
                JsonObject topic = topic(call, (int) Double.parseDouble(id.trim()));
                if (topic != null) {
                    JsonObject row = new JsonObject();
                    row.add("head", topic.get("head"));
                    row.addProperty("topicId", topic.get("topicId").getAsString());
                    answer.add(row);
                }
            }
            return Envelope.ok(answer);
        });
        server.on(API + "topic/count", call -> {
            JsonObject topic = topic(call, intParam(call, "topicId", -1));
            if (topic == null) {
                return Envelope.fail(9910002, "话题不存在");
            }
            topic.addProperty("viewNum", topic.has("viewNum") ? topic.get("viewNum").getAsInt() + 1 : 1);
            return Envelope.ok(null);
        });

        // likes, views and shares of a note (community notes, and the product notes of ui.notes)
        server.on(API + "content/nums/add", call -> {
            String viewer = viewer(call);
            int oper = intParam(call, "operType", 0);
            JsonObject note = note(call, call.param("contentId"));
            if (note == null) {
                note = find(call.store().list("ui.notes"), "contentId", call.param("contentId"));
                if (note == null) {
                    return Envelope.fail(9910001, "心得不存在");
                }
            }
            if ((oper == 1 || oper == 5) && viewer == null) {
                return Envelope.fail(91030004, "登录已失效，请重新登录");
            }
            if (oper == 1 || oper == 5) {
                if (note.has("likes")) {
                    JsonArray likes = note.getAsJsonArray("likes");
                    JsonPrimitive me = new JsonPrimitive(Long.parseLong(viewer));
                    if (oper == 1 && !likes.contains(me)) {
                        likes.add(me);
                    } else if (oper == 5) {
                        likes.remove(me);
                    }
                } else {
                    note.addProperty("likeNum", note.get("likeNum").getAsInt() + (oper == 1 ? 1 : -1));
                }
            } else if (oper == 2 || oper == 4) {
                String field = oper == 2 ? "viewNum" : "shareNum";
                note.addProperty(field, note.has(field) ? note.get(field).getAsInt() + 1 : 1);
            }
            return Envelope.ok(null);
        });
        server.on(API + "content/list", call -> {
            String type = call.param("type");
            String skuId = call.param("skuId");
            String contentType = call.param("contentType");
            JsonObject contents = call.store().object("ugc.contents");
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : contents.getAsJsonArray("rows")) {
                JsonObject row = e.getAsJsonObject();
                if ((type != null && !type.equals(row.get("type").getAsString()))
                        || (contentType != null && !contentType.equals(row.get("contentType").getAsString()))
                        || (skuId != null && !skuId.isEmpty() && find(row.getAsJsonArray("productList"), "skuId", skuId) == null)) {
                    continue;
                }
                found.add(row);
            }
            int start = intParam(call, "start", 0);
            int limit = intParam(call, "limit", 10);
            JsonArray rows = new JsonArray();
            for (int i = start; i < found.size() && i < start + limit; i++) {
                rows.add(found.get(i));
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("count", found.size());
            answer.add("shareType", contents.get("shareType"));
            answer.add("rows", rows);
            return Envelope.ok(answer);
        });

        server.on(API + "content/share", call -> {
            JsonObject content = find(call.store().object("ugc.contents").getAsJsonArray("rows"), "contentId", call.param("contentId"));
            if (content == null) {
                return Envelope.fail(9910001, "素材不存在");
            }
            String viewer = viewer(call);
            JsonArray answer = new JsonArray();
            for (String picId : String.valueOf(call.param("picIds")).split(",")) {
                JsonObject pic = find(content.getAsJsonArray("picDtoList"), "picId", picId.trim());
                if (pic != null && pic.has("skuId")) {
                    JsonObject share = new JsonObject();
                    share.add("picId", pic.get("picId"));
                    share.add("skuId", pic.get("skuId"));
                    share.addProperty("shareUrl", "https://shop.example/goods/" + pic.get("skuId").getAsString()
                            + (viewer == null ? "" : "?sharer=" + viewer));
                    answer.add(share);
                }
            }
            return Envelope.ok(answer);
        });

        // follows and profiles
        server.on(API + "association/isConcern", member((call, m) -> {
            String popular = call.param("popularId");
            if (popular == null || popular.equals(m) || !call.store().object("ugc.profiles").has(popular)) {
                return Envelope.fail(9910003, "无法关注该用户");
            }
            JsonArray follows = follows(call, m);
            JsonPrimitive id = new JsonPrimitive(Long.parseLong(popular));
            if ("1".equals(call.param("operType"))) {
                if (!follows.contains(id)) {
                    follows.add(id);
                }
            } else {
                follows.remove(id);
            }
            return Envelope.ok(null);
        }));
        server.on(API + "association/homepage/queryUserInfo", call -> {
            String viewer = viewer(call);
            String id = call.param("memberId");
            if (id == null || id.isEmpty()) {
                id = viewer;
            }
            if (id == null) {
                return Envelope.fail(91030004, "登录已失效，请重新登录");
            }
            JsonObject p = profile(call, id);
            if (p == null) {
                return Envelope.fail(9910004, "用户不存在");
            }
            int likes = 0;
            for (JsonObject note : notes(call)) {
                if (note.get("memberId").getAsString().equals(id)) {
                    likes += note.getAsJsonArray("likes").size();
                }
            }
            JsonObject info = new JsonObject();
            info.add("id", p.get("id"));
            info.addProperty("memberId", Long.parseLong(id));
            info.addProperty("ownerFlag", id.equals(viewer) ? 1 : 0);
            info.add("nickName", p.get("nickName"));
            info.add("icon", p.get("icon"));
            info.add("backgroundImage", p.get("backgroundImage"));
            info.add("intro", p.get("intro"));
            info.addProperty("likeNums", likes);
            info.addProperty("admireNums", followers(call, id));
            info.addProperty("mineAttentionNums", follows(call, id).size());
            info.addProperty("attentionStatus", attentionStatus(call, viewer, id));
            return Envelope.ok(info);
        });
        server.on(API + "association/homepage/save", member((call, m) -> {
            JsonObject p = profile(call, m);
            if (call.param("id") != null && !call.param("id").equals(p.get("id").getAsString())) {
                return Envelope.fail(9910005, "只能修改自己的主页");
            }
            if (call.param("intro") != null) {
                p.addProperty("intro", call.param("intro"));
            }
            if (call.param("backgroundImage") != null) {
                p.addProperty("backgroundImage", call.param("backgroundImage"));
            }
            return Envelope.ok(null);
        }));
        server.on(API + "message/noRead", member((call, m) ->
                Envelope.ok(call.store().object("ugc.unread").getAsJsonArray(m) != null
                        && call.store().object("ugc.unread").getAsJsonArray(m).contains(new JsonPrimitive(intParam(call, "msgClass", 0))) ? 1 : 0)));
        server.on(API + "message/read", member((call, m) -> {
            JsonArray unread = call.store().object("ugc.unread").getAsJsonArray(m);
            if (unread != null) {
                unread.remove(new JsonPrimitive(intParam(call, "msgClass", 0)));
            }
            return Envelope.ok(null);
        }));

        // a note's video and its cover, posted as a multipart file
        server.on(API + "main/ext/uploadImage", call -> {
            byte[] file = multipartFile(call);
            if (file == null || file.length == 0) {
                return Envelope.fail(9200021, "文件上传失败");
            }
            String id = String.valueOf(call.store().nextId());
            call.store().object("ugc.files").addProperty(id, Base64.getEncoder().encodeToString(file));
            return Envelope.ok("http://" + call.header("Host") + "/ugc/files/" + id);
        });
        server.on("/ugc/files/*", call -> {
            JsonElement file = call.store().object("ugc.files").get(call.path().substring(call.path().lastIndexOf('/') + 1));
            return file == null ? null : new StandInServer.Reply(200, "application/octet-stream", Base64.getDecoder().decode(file.getAsString()));
        });
    }

    // ---- notes

    private static final Comparator<JsonObject> NEWEST = Comparator.comparingLong((JsonObject n) -> n.get("upTime").getAsLong()).reversed();

    /** type 1 recommended (most liked first), 2 newest, 3 a member's notes, 4 the notes a member liked. */
    private static Object noteList(Call call) {
        String viewer = viewer(call);
        int type = intParam(call, "type", 1);
        String member = call.param("memberId");
        if (member == null || member.isEmpty() || "0".equals(member)) {
            member = viewer;
        }
        if ((type == 3 || type == 4) && member == null) {
            return Envelope.fail(91030004, "登录已失效，请重新登录");
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject note : notes(call)) {
            if ((type == 3 && !note.get("memberId").getAsString().equals(member))
                    || (type == 4 && !note.getAsJsonArray("likes").contains(new JsonPrimitive(Long.parseLong(member))))) {
                continue;
            }
            found.add(note);
        }
        found.sort(NEWEST);
        if (type == 1) {
            found.sort(Comparator.comparingInt((JsonObject n) -> n.getAsJsonArray("likes").size()).reversed());
        }
        return Envelope.ok(page(call, found, viewer, intParam(call, "start", 0), intParam(call, "limit", 10)));
    }

    private static Object saveNote(Call call, String m) throws UnsupportedEncodingException {
        String text = decode(call.param("textBase64"));
        if (text.length() < 5) {
            return Envelope.fail(9910009, "心得字数不能低于5哦~");
        }
        int type = intParam(call, "type", 0);
        JsonArray pics = new JsonArray();
        String pictures = call.param("picVoListString");
        if (type == 0 && pictures != null) {
            pics = new JsonParser().parse(URLDecoder.decode(pictures, "utf-8")).getAsJsonArray();
        } else if (call.param("picListString") != null && !call.param("picListString").isEmpty()) {
            for (String url : call.param("picListString").split(",")) {
                JsonObject pic = new JsonObject();
                pic.addProperty("url", url);
                pic.addProperty("width", type == 1 ? call.param("width") : "0");
                pic.addProperty("height", type == 1 ? call.param("height") : "0");
                pic.addProperty("contentLength", "0");
                pics.add(pic);
            }
        }
        if (pics.size() == 0) {
            return Envelope.fail(9910008, "必须要加入图片哦~");
        }
        JsonObject note;
        String contentId = call.param("contentId");
        if (contentId != null && !contentId.isEmpty()) {
            note = note(call, contentId);
            if (note == null || !note.get("memberId").getAsString().equals(m)) {
                return Envelope.fail(9910001, "心得不存在");
            }
        } else {
            note = new JsonObject();
            note.addProperty("contentId", call.store().nextId());
            note.addProperty("memberId", Long.parseLong(m));
            note.add("likes", new JsonArray());
            note.addProperty("shareNum", 0);
            call.store().list("ugc.notes").add(note);
        }
        note.addProperty("type", type);
        note.addProperty("text", text);
        note.addProperty("topicId", intParam(call, "topicId", -1));
        note.add("pics", pics);
        note.addProperty("majorPicUrl", type == 1 ? call.param("majorPicUrl") : null);
        JsonArray skuIds = new JsonArray();
        if (call.param("skuIdListString") != null) {
            for (String skuId : call.param("skuIdListString").split(",")) {
                skuIds.add(skuId.trim());
            }
        }
        note.add("skuIds", skuIds);
        note.addProperty("upTime", System.currentTimeMillis());
        JsonObject answer = new JsonObject();
        answer.add("contentId", note.get("contentId"));
        return Envelope.ok(answer);
    }

    private static List<JsonObject> notes(Call call) {
        List<JsonObject> notes = new ArrayList<>();
        for (JsonElement e : call.store().list("ugc.notes")) {
            notes.add(e.getAsJsonObject());
        }
        return notes;
    }

    private static JsonObject note(Call call, String contentId) {
        return find(call.store().list("ugc.notes"), "contentId", contentId);
    }

    /** One page of notes as the feeds read them (ExperienceBean, SearchTopicBean, SharePrdExperienceItemBean). */
    private static JsonObject page(Call call, List<JsonObject> found, String viewer, int start, int limit) {
        JsonArray rows = new JsonArray();
        for (int i = Math.max(start, 0); i < found.size() && i < start + limit; i++) {
            rows.add(row(call, found.get(i), viewer));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("count", found.size());
        answer.add("rows", rows);
        return answer;
    }

    private static JsonObject row(Call call, JsonObject note, String viewer) {
        String author = note.get("memberId").getAsString();
        JsonObject p = profile(call, author);
        JsonArray likes = note.getAsJsonArray("likes");
        JsonObject first = note.getAsJsonArray("pics").get(0).getAsJsonObject();
        JsonObject row = new JsonObject();
        row.add("contentId", note.get("contentId"));
        row.add("memberId", note.get("memberId"));
        row.add("type", note.get("type"));
        row.add("text", note.get("text"));
        row.add("nickName", p.get("nickName"));
        row.add("iconUrl", p.get("icon"));
        row.addProperty("majorUrl", majorUrl(note));
        row.addProperty("videoUrl", note.get("type").getAsInt() == 1 ? first.get("url").getAsString() : "");
        row.addProperty("width", (int) Double.parseDouble(first.get("width").getAsString()));
        row.addProperty("height", (int) Double.parseDouble(first.get("height").getAsString()));
        row.add("picList", urls(note));
        row.addProperty("likeNum", likes.size());
        row.addProperty("likeNumMsg", String.valueOf(likes.size()));
        row.addProperty("likeFlag", viewer != null && likes.contains(new JsonPrimitive(Long.parseLong(viewer))) ? 1 : 0);
        row.add("shareNum", note.get("shareNum"));
        row.addProperty("shareNumMsg", note.get("shareNum").getAsString());
        row.addProperty("upTime", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(note.get("upTime").getAsLong())));
        row.addProperty("contentUrl", NOTE_PAGE + note.get("contentId").getAsString());
        row.addProperty("focusFlag", attentionStatus(call, viewer, author) == 1 ? 1 : 0);
        row.add("relateProductList", products(call, note));
        return row;
    }

    private static String majorUrl(JsonObject note) {
        JsonElement cover = note.get("majorPicUrl");
        return cover != null && !cover.isJsonNull() ? cover.getAsString()
                : note.getAsJsonArray("pics").get(0).getAsJsonObject().get("url").getAsString();
    }

    private static JsonArray urls(JsonObject note) {
        JsonArray urls = new JsonArray();
        for (JsonElement pic : note.getAsJsonArray("pics")) {
            urls.add(pic.getAsJsonObject().get("url"));
        }
        return urls;
    }

    /** The note's products, as ui's goods. */
    private static JsonArray products(Call call, JsonObject note) {
        JsonArray products = new JsonArray();
        for (JsonElement skuId : note.getAsJsonArray("skuIds")) {
            JsonObject g = goods(call, skuId.getAsString());
            if (g == null) {
                continue;
            }
            JsonObject p = new JsonObject();
            p.add("skuId", g.get("skuId"));
            p.add("productName", g.get("goodsName"));
            p.addProperty("imgPath", "");
            p.addProperty("imgPathBig", "");
            p.addProperty("imgPathSmall", "");
            p.addProperty("goodsPrice", g.get("goodsPrice").getAsString());
            p.addProperty("suggestPrice", g.get("suggestPrice").getAsString());
            p.addProperty("commission", g.get("commission").getAsString());
            p.addProperty("saleStatus", 1);
            p.addProperty("isGiftpack", g.has("giftPack") ? g.get("giftPack").getAsInt() : 0);
            p.add("tagList", new JsonArray());
            products.add(p);
        }
        return products;
    }

    private static JsonObject goods(Call call, String skuId) {
        return find(call.store().list("ui.goods"), "skuId", skuId);
    }

    // ---- topics

    private static JsonObject topic(Call call, int topicId) {
        return find(call.store().list("ugc.topics"), "topicId", String.valueOf(topicId));
    }

    /** A topic with the icons of up to five members who wrote in it, and how many notes it has. */
    private static JsonObject topicRow(Call call, JsonObject topic) {
        JsonObject row = topic.deepCopy();
        JsonArray icons = new JsonArray();
        int notes = 0;
        for (JsonObject note : notes(call)) {
            if (note.get("topicId").getAsInt() == topic.get("topicId").getAsInt()) {
                notes++;
                if (icons.size() < 5) {
                    icons.add(profile(call, note.get("memberId").getAsString()).get("icon"));
                }
            }
        }
        row.add("icons", icons);
        row.addProperty("descr", notes + "篇心得");
        return row;
    }

    // ---- members

    private static StandInServer.Route member(MemberRoute route) {
        return call -> {
            String m = viewer(call);
            if (m == null) {
                return Envelope.fail(91030004, "登录已失效，请重新登录");
            }
            return route.handle(call, m);
        };
    }

    /** The signed-in member (core's session of the request's token), or null. */
    private static String viewer(Call call) {
        JsonElement m = call.store().object("core.sessions").get(String.valueOf(call.param("token")));
        return m == null ? null : m.getAsString();
    }

    /** A member's community profile; one without a profile yet gets one from core's user. */
    private static JsonObject profile(Call call, String memberId) {
        JsonObject profiles = call.store().object("ugc.profiles");
        if (!profiles.has(memberId)) {
            JsonObject user = find(call.store().list("core.users"), "memberId", memberId);
            if (user == null) {
                return null;
            }
            JsonObject base = user.getAsJsonObject("baseInfo");
            JsonObject p = new JsonObject();
            p.addProperty("id", call.store().nextId());
            p.add("nickName", base.get("nickName"));
            p.add("icon", base.get("icon"));
            p.addProperty("intro", "");
            p.addProperty("backgroundImage", "");
            profiles.add(memberId, p);
        }
        JsonObject p = profiles.getAsJsonObject(memberId);
        // a seeded avatar names its file on this server by path: made a URL of this server's address
        if (p.get("icon").isJsonPrimitive() && p.get("icon").getAsString().startsWith("/")) {
            p.addProperty("icon", "http://" + call.header("Host") + p.get("icon").getAsString());
        }
        return p;
    }

    /** The members that memberId follows (created empty). */
    private static JsonArray follows(Call call, String memberId) {
        JsonObject all = call.store().object("ugc.follows");
        if (!all.has(memberId)) {
            all.add(memberId, new JsonArray());
        }
        return all.getAsJsonArray(memberId);
    }

    private static int followers(Call call, String memberId) {
        int n = 0;
        JsonPrimitive id = new JsonPrimitive(Long.parseLong(memberId));
        for (String follower : call.store().object("ugc.follows").keySet()) {
            if (follows(call, follower).contains(id)) {
                n++;
            }
        }
        return n;
    }

    /** 2 for the viewer's own page, 1 when the viewer follows the member, else 0. */
    private static int attentionStatus(Call call, String viewer, String memberId) {
        if (viewer == null) {
            return 0;
        }
        if (viewer.equals(memberId)) {
            return 2;
        }
        return follows(call, viewer).contains(new JsonPrimitive(Long.parseLong(memberId))) ? 1 : 0;
    }

    // ---- helpers

    private static JsonObject find(JsonArray list, String key, String value) {
        if (list == null || value == null) {
            return null;
        }
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && o.get(key).getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }

    private static int intParam(Call call, String name, int fallback) {
        String value = call.param(name);
        return value == null || value.isEmpty() ? fallback : (int) Double.parseDouble(value);
    }

    private static String decode(String base64) {
        return base64 == null ? "" : new String(Base64.getMimeDecoder().decode(base64), StandardCharsets.UTF_8);
    }

    /** The bytes of the first file part of a multipart body. */
    private static byte[] multipartFile(Call call) {
        byte[] body = call.body();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int name = text.indexOf("filename=");
        int start = name < 0 ? -1 : text.indexOf("\r\n\r\n", name);
        if (start < 0) {
            return null;
        }
        start += 4;
        String boundary = text.substring(0, text.indexOf("\r\n"));
        int end = text.indexOf("\r\n" + boundary, start);
        return Arrays.copyOfRange(body, start, end < 0 ? body.length : end);
    }
}
