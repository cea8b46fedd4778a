/*
 * Part of the stand-in for the app's server (not the app's code): the paths that the app screens
 * of com.prilafen.hhmall.ui call (goods lists and detail, search, categories, income, wallet and
 * bank cards, team and fans, invitation codes, profile, posters and sharing). The signed-in user is
 * the one of core's sessions ("core.sessions", "core.users"); what a user owns lives in the store,
 * seeded from data/ui.json.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class UiHandlers implements StandInServer.Handlers {
    private static final String API = "/greatmart-web/api/";
    private static final String WEB = "/app-web/api/";

    private interface UserRoute {
        Object handle(Call call, String memberId);
    }

    @Override
    public void register(StandInServer server) {
        // goods, search and categories
        server.on(API + "goods/queryGoodsList", call -> goodsList(call, false));
        server.on(API + "goods/queryHighGoodsList", call -> goodsList(call, true));
        server.on(API + "goods/queryHotGoodsList", call -> {
            JsonArray list = new JsonArray();
            for (JsonElement g : call.store().list("ui.goods")) {
                if (g.getAsJsonObject().get("hot").getAsBoolean()) {
                    list.add(product(g.getAsJsonObject()));
                }
            }
            return Envelope.ok(object("list", list));
        });
        server.on(API + "goods/ext/queryRecommend", call -> {
            JsonArray all = new JsonArray();
            for (JsonElement g : call.store().list("ui.goods")) {
                all.add(product(g.getAsJsonObject()));
            }
            int size = intParam(call, "pageSize", 20);
            int page = intParam(call, "page", 1);
            JsonObject answer = object("total", new JsonPrimitive(all.size()));
            answer.add("list", slice(all, (page - 1) * size, size));
            return Envelope.ok(answer);
        });
        server.on(API + "common/queryHotSearchList", call -> Envelope.ok(object("hotSearchList", call.store().list("ui.hotSearch"))));
        server.on(API + "main/ext/queryCategoryInfoNew", call -> {
            JsonElement category = call.store().object("ui.categories").get(String.valueOf(call.param("haohuoCategoryId")));
            return category == null ? Envelope.fail(9400001, "分类不存在") : Envelope.ok(category);
        });
        server.on(API + "seckill/ext/haohuoHome", call -> Envelope.ok(call.store().object("ui.categories").get("1")));
        server.on(API + "goods/shareGoodsDetail", call -> {
            JsonObject goods = goods(call, call.param("skuId"));
            return goods == null ? Envelope.fail(9400002, "商品已下架") : Envelope.ok(goodsDetail(goods));
        });
        server.on(API + "seckill/focus", user((call, m) -> {
            String key = call.param("roundId") + "_" + call.param("productId");
            call.store().object("ui.seckillFocus").addProperty(m + "_" + key, call.param("flag"));
            return Envelope.ok(null);
        }));
        server.on(API + "content/total", call -> {
            JsonElement count = call.store().object("ui.contentCounts").get(String.valueOf(call.param("skuId")));
            return Envelope.ok(object("count", count == null ? new JsonPrimitive(0) : count));
        });

        // profile
        server.on(API + "userCenter/v2/info", user(UiHandlers::userCenter));
        server.on(WEB + "userCenter/infoBar", user((call, m) -> {
            JsonArray bar = call.store().object("ui.userCenter").getAsJsonArray("infoBar").deepCopy();
            bar.get(0).getAsJsonObject().addProperty("labelValue", money(account(call, m).get("balance").getAsDouble()));
            return Envelope.ok(bar);
        }));
        server.on(WEB + "userCenter/highCommission/progressBar", user((call, m) -> {
            double goal = call.store().object("ui.userCenter").get("goal").getAsDouble();
            double valid = account(call, m).get("monthAmount").getAsDouble();
            JsonObject progress = new JsonObject();
            progress.addProperty("goalAmount", goal);
            progress.addProperty("validAmount", valid);
            progress.addProperty("differenceAmount", Math.max(0, goal - valid));
            progress.addProperty("status", valid >= goal ? 1 : 0);
            progress.addProperty("describe", valid >= goal ? "本月已达成高佣目标" : "距高佣目标还差" + money(goal - valid) + "元");
            return Envelope.ok(progress);
        }));
        server.on(API + "member/modify", user((call, m) -> {
            String value = call.param("value");
            if (value == null || value.trim().isEmpty()) {
                return Envelope.fail(9200020, "内容不能为空");
            }
            JsonObject base = baseInfo(call, m);
            String type = call.param("type");
            if ("0".equals(type)) {
                base.addProperty("nickName", value);
            } else if ("1".equals(type)) {
                base.addProperty("icon", value);
            } else {
                base.addProperty("qrIcon", value);
                base.addProperty("qrCodeShow", 1);
            }
            return Envelope.ok(null);
        }));
        // the note upload queue posts it without the app's parameters: the answer needs no member
        server.on(API + "main/ext/uploadImageEx", call -> {
            String code = call.param("imageCode");
            byte[] bytes;
            try {
                bytes = Base64.getMimeDecoder().decode(code == null ? "" : code);
            } catch (IllegalArgumentException e) {
                bytes = new byte[0];
            }
            if (bytes.length == 0) {
                return Envelope.fail(9200021, "图片上传失败");
            }
            String id = String.valueOf(call.store().nextId());
            call.store().object("ui.images").addProperty(id, Base64.getEncoder().encodeToString(bytes));
            return Envelope.ok("http://" + call.header("Host") + "/ui/images/" + id + ".png");
        });
        server.on("/ui/images/*", call -> {
            String name = call.path().substring(call.path().lastIndexOf('/') + 1).replace(".png", "");
            JsonElement image = call.store().object("ui.images").get(name);
            return image == null ? null : new StandInServer.Reply(200, "image/png", Base64.getDecoder().decode(image.getAsString()));
        });
        server.on(API + "member/qrcode/update/time", user((call, m) -> {
            baseInfo(call, m).addProperty("qrUpdateTime", System.currentTimeMillis());
            return Envelope.ok(null);
        }));
        server.on(API + "task/newcomer", user((call, m) -> {
            JsonObject tasks = call.store().object("ui.tasks");
            if (!tasks.has(m)) {
                tasks.add(m, new JsonArray());
            }
            JsonPrimitive type = new JsonPrimitive(String.valueOf(call.param("type")));
            if (!tasks.getAsJsonArray(m).contains(type)) {
                tasks.getAsJsonArray(m).add(type);
            }
            return Envelope.ok(null);
        }));
        server.on(WEB + "member/changeMobile", user(UiHandlers::changeMobile));
        server.on(API + "member/supplementInfo", user((call, m) -> Envelope.ok(call.store().list("ui.supplyInfo"))));
        server.on(API + "member/getShareCode", user((call, m) -> Envelope.ok(object("shareCode", baseInfo(call, m).get("inviteCode")))));
        server.on(API + "member/ext/contact", call -> Envelope.ok(call.store().object("ui.contact")));
        server.on(WEB + "member/myTutor", user((call, m) -> {
            JsonElement tutorId = call.store().object("ui.tutors").get(m);
            JsonObject tutor = tutorId == null ? null : baseInfo(call, tutorId.getAsString());
            if (tutor == null) {
                return Envelope.fail(9200030, "暂无导师");
            }
            JsonObject info = new JsonObject();
            info.add("icon", tutor.get("icon"));
            info.add("nickName", tutor.get("nickName"));
            info.add("phoneNumber", tutor.get("phoneNumber"));
            info.add("qrIcon", tutor.get("qrIcon"));
            info.addProperty("headFlag", 0);
            return Envelope.ok(info);
        }));

        // invitation codes
        server.on(API + "member/ext/queryByInviteCode", call -> {
            JsonObject inviter = userByInviteCode(call, call.param("inviteCode"));
            return inviter == null ? Envelope.fail(9200040, "邀请码不存在") : Envelope.ok(invite(inviter));
        });
        server.on(API + "member/ext/queryPreAdmireInviteCode", call -> {
            JsonElement code = call.store().object("ui.preInvites").get(String.valueOf(call.param("phoneNumber")));
            JsonObject inviter = code == null ? null : userByInviteCode(call, code.getAsString());
            return Envelope.ok(inviter == null ? object("inviteCode", new JsonPrimitive("")) : invite(inviter));
        });
        server.on(API + "member/ext/checkInviteCode", call -> {
            JsonObject inviter = userByInviteCode(call, call.param("inviteCode"));
            if (inviter == null) {
                return Envelope.fail(9200040, "邀请码不存在");
            }
            String who = call.param("phoneNumber") != null ? call.param("phoneNumber") : call.param("openId");
            call.store().object("ui.inviters").addProperty(String.valueOf(who), call.param("inviteCode"));
            return Envelope.ok(null);
        });
        server.on(API + "member/ext/queryInviterList", call -> {
            JsonArray list = new JsonArray();
            for (JsonElement id : call.store().list("ui.masters")) {
                JsonObject base = baseInfo(call, id.getAsString());
                JsonObject master = invite(base);
                master.addProperty("description", "已邀请" + fansOf(call, id.getAsString()).size() + "人");
                master.addProperty("totalCount", String.valueOf(fansOf(call, id.getAsString()).size()));
                list.add(master);
            }
            return Envelope.ok(object("list", list));
        });

        // income
        server.on(API + "profit/v2/detail", user(UiHandlers::profitDetail));
        server.on(API + "member/profitDetail", user((call, m) -> {
            JsonArray rows = new JsonArray();
            for (JsonElement r : account(call, m).getAsJsonArray("records")) {
                if (String.valueOf(r.getAsJsonObject().get("type")).equals(String.valueOf(call.param("type")))) {
                    rows.add(r);
                }
            }
            return Envelope.ok(slice(rows, intParam(call, "start", 0), intParam(call, "limit", 10)));
        }));
        server.on(API + "profit/list/pull", user((call, m) -> {
            String name = call.param("name");
            JsonArray rows = new JsonArray();
            for (JsonElement r : account(call, m).getAsJsonArray("pulls")) {
                if (name == null || name.isEmpty() || r.getAsJsonObject().get("name").getAsString().contains(name)) {
                    rows.add(r);
                }
            }
            return Envelope.ok(listData(rows, call));
        }));
        server.on(API + "profit/listNewVersion", user((call, m) -> Envelope.ok(listData(profits(call, m, null), call))));
        server.on(API + "inaction/profit/v2/listNewVersion", user((call, m) -> {
            JsonArray rows = profits(call, m, call.param("type"));
            double sum = 0;
            for (JsonElement r : rows) {
                sum += Double.parseDouble(r.getAsJsonObject().get("profitAmount").getAsString());
            }
            JsonObject answer = listData(rows, call);
            answer.addProperty("allmount", money(sum));
            return Envelope.ok(answer);
        }));
        server.on(API + "inaction/profit/v2/activityDetail", user((call, m) -> Envelope.ok(listData(account(call, m).getAsJsonArray("activities"), call))));
        server.on(API + "profit/teamListDetail", user(UiHandlers::teamIncome));
        server.on(API + "school/entrance", call -> Envelope.ok(call.store().object("ui.school")));

        // wallet and bank cards
        server.on(API + "bankcard/list", user((call, m) -> {
            JsonArray cards = new JsonArray();
            for (JsonElement card : account(call, m).getAsJsonArray("cards")) {
                cards.add(card(card.getAsJsonObject()));
            }
            return Envelope.ok(cards);
        }));
        server.on(API + "bankcard/defaultQuery", user((call, m) -> {
            for (JsonElement card : account(call, m).getAsJsonArray("cards")) {
                if (card.getAsJsonObject().get("isDefault").getAsInt() == 1) {
                    JsonObject answer = card(card.getAsJsonObject());
                    answer.addProperty("amount", money(account(call, m).get("balance").getAsDouble()));
                    answer.add("mobile", card.getAsJsonObject().get("mobile"));
                    return Envelope.ok(answer);
                }
            }
            return Envelope.ok(object("amount", new JsonPrimitive(money(account(call, m).get("balance").getAsDouble()))));
        }));
        server.on(API + "bankcard/ext/supportBankList", call -> {
            JsonArray banks = new JsonArray();
            for (JsonElement bank : call.store().list("ui.banks")) {
                JsonObject b = new JsonObject();
                b.add("name", bank.getAsJsonObject().get("name"));
                b.add("icon", bank.getAsJsonObject().get("icon"));
                banks.add(b);
            }
            return Envelope.ok(banks);
        });
        server.on(API + "bankcard/add", user(UiHandlers::addCard));
        server.on(API + "bankcard/op", user((call, m) -> {
            JsonArray cards = account(call, m).getAsJsonArray("cards");
            String id = call.param("bankId");
            for (int i = 0; i < cards.size(); i++) {
                if (cards.get(i).getAsJsonObject().get("cardId").getAsString().equals(id)) {
                    if ("1".equals(call.param("op"))) {
                        cards.remove(i);
                    } else {
                        for (JsonElement c : cards) {
                            c.getAsJsonObject().addProperty("isDefault", c.getAsJsonObject().get("cardId").getAsString().equals(id) ? 1 : 0);
                        }
                    }
                    return Envelope.ok(null);
                }
            }
            return Envelope.fail(9500001, "银行卡不存在");
        }));
        server.on(API + "account/preWithdraw", user((call, m) -> {
            double amount = doubleParam(call, "amount");
            if (amount <= 0) {
                return Envelope.ok(object("msg", new JsonPrimitive("请输入提现金额")));
            }
            double fee = fee(amount);
            return Envelope.ok(object("msg", new JsonPrimitive("手续费" + money(fee) + "元，实际到账" + money(amount - fee) + "元")));
        }));
        server.on(API + "account/withdraw", user(UiHandlers::withdraw));

        // team and fans
        server.on(API + "member/v2/teamBanner", user((call, m) -> {
            JsonObject answer = object("inviteCode", baseInfo(call, m).get("inviteCode"));
            answer.add("bannerVOList", call.store().list("ui.teamBanners"));
            return Envelope.ok(answer);
        }));
        server.on(API + "member/v2/team", user((call, m) -> {
            JsonArray list = new JsonArray();
            for (JsonElement fan : fansOf(call, m)) {
                JsonObject f = fan.getAsJsonObject();
                JsonObject base = baseInfo(call, f.get("memberId").getAsString());
                JsonObject keeper = new JsonObject();
                keeper.add("memberId", f.get("memberId"));
                keeper.add("icon", f.get("icon"));
                keeper.add("name", f.get("nickName"));
                keeper.addProperty("levelIcon", "");
                keeper.addProperty("source", "直接邀请");
                keeper.add("timeDesc", f.get("time"));
                keeper.add("phoneNumber", base == null ? JsonNull.INSTANCE : base.get("phoneNumber"));
                keeper.add("qrIcon", base == null ? JsonNull.INSTANCE : base.get("qrIcon"));
                keeper.addProperty("totalTaskStatus", 0);
                keeper.add("nComerTasks", new JsonArray());
                list.add(keeper);
            }
            JsonObject answer = object("title", new JsonPrimitive("我的VIP(" + list.size() + ")"));
            answer.add("list", slice(list, intParam(call, "start", 0), intParam(call, "limit", 10)));
            return Envelope.ok(answer);
        }));
        server.on(API + "member/v2/team/detail", call -> {
            JsonElement detail = call.store().object("ui.achievements").get(String.valueOf(call.param("memberId")));
            return Envelope.ok(detail == null ? new JsonObject() : detail);
        });
        server.on(API + "member/admirer", user((call, m) -> {
            boolean expired = "1".equals(call.param("type"));
            String nick = call.param("nickName");
            JsonArray rows = new JsonArray();
            double total = 0;
            for (JsonElement fan : fansOf(call, m)) {
                JsonObject f = fan.getAsJsonObject();
                if (f.get("expired").getAsBoolean() == expired
                        && (nick == null || nick.isEmpty() || f.get("nickName").getAsString().contains(nick))) {
                    rows.add(f);
                    total += Double.parseDouble(f.get("profit").getAsString());
                }
            }
            JsonObject answer = object("title", new JsonPrimitive(expired ? "已失效粉丝" : "未失效粉丝"));
            answer.addProperty("totalProfit", money(total));
            answer.add("admirers", slice(rows, intParam(call, "start", 0), intParam(call, "limit", 10)));
            return Envelope.ok(answer);
        }));

        // posters and sharing
        server.on(API + "share/share", user(UiHandlers::share));
        server.on(API + "store/update", user((call, m) -> {
            JsonObject stores = call.store().object("ui.store");
            if (!stores.has(m)) {
                stores.add(m, new JsonArray());
            }
            for (String sku : String.valueOf(call.param("skuIds")).split(",")) {
                if (goods(call, sku) != null && !stores.getAsJsonArray(m).contains(new JsonPrimitive(sku))) {
                    stores.getAsJsonArray(m).add(sku);
                }
            }
            return Envelope.ok(null);
        }));
        server.on(API + "store/sharev2", user(UiHandlers::storeShare));
        server.on(API + "marketing/poster", call -> Envelope.ok(call.store().list("ui.posters")));
        server.on(API + "order/share", user((call, m) -> {
            JsonElement order = call.store().object("ui.orders").get(String.valueOf(call.param("orderId")));
            if (order == null || !order.getAsJsonObject().get("memberId").getAsString().equals(m)) {
                return Envelope.fail(9600001, "订单不存在");
            }
            return Envelope.ok(served(call, order));
        }));
        server.on(API + "note/list/skuId", call -> {
            JsonArray rows = new JsonArray();
            for (JsonElement note : call.store().list("ui.notes")) {
                if (note.getAsJsonObject().get("skuId").getAsString().equals(call.param("skuId"))) {
                    rows.add(note);
                }
            }
            return Envelope.ok(listData(rows, call));
        });
        server.on(API + "note/share", call -> {
            String id = String.valueOf(call.param("contentId"));
            JsonArray skus = new JsonArray();
            String text = null;
            for (JsonElement note : call.store().list("ui.notes")) {
                if (note.getAsJsonObject().get("contentId").getAsString().equals(id)) {
                    skus.add(note.getAsJsonObject().get("skuId"));
                    text = note.getAsJsonObject().get("text").getAsString();
                }
            }
            for (JsonElement note : call.store().list("ugc.notes")) {
                if (text == null && note.getAsJsonObject().get("contentId").getAsString().equals(id)) {
                    skus = note.getAsJsonObject().getAsJsonArray("skuIds");
                    text = note.getAsJsonObject().get("text").getAsString();
                }
            }
            if (text == null) {
                return Envelope.fail(9600002, "内容不存在");
            }
            JsonArray products = new JsonArray();
            for (JsonElement sku : skus) {
                JsonObject goods = goods(call, sku.getAsString());
                if (goods != null) {
                    JsonObject product = product(goods);
                    product.addProperty("shareUrl", "https://shop.example/smm/detail/" + sku.getAsString() + "?contentId=" + id);
                    products.add(product);
                }
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("shareType", 1);
            answer.addProperty("head", text);
            answer.addProperty("contentShareUrl", "https://shop.example/smm/detail?contentId=" + id);
            answer.add("skuShareList", products);
            return Envelope.ok(answer);
        });
    }

    // ---- goods

    private static Object goodsList(Call call, boolean highOnly) {
        String category = call.param("haohuoCategoryId");
        String name = call.param("productName");
        String skuIds = call.param("skuIdsString");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : call.store().list("ui.goods")) {
            JsonObject g = e.getAsJsonObject();
            double price = g.get("goodsPrice").getAsDouble();
            double commission = g.get("commission").getAsDouble();
            if ((highOnly && !g.get("high").getAsBoolean())
                    || (category != null && !"0".equals(category) && !g.get("categoryId").getAsString().equals(category))
                    || (name != null && !g.get("goodsName").getAsString().contains(name))
                    || (skuIds != null && !("," + skuIds + ",").contains("," + g.get("skuId").getAsString() + ","))
                    || (call.param("minPrice") != null && price < doubleParam(call, "minPrice"))
                    || (call.param("maxPrice") != null && price > doubleParam(call, "maxPrice"))
                    || (call.param("minCommission") != null && commission < doubleParam(call, "minCommission"))
                    || (call.param("maxCommission") != null && commission > doubleParam(call, "maxCommission"))) {
                continue;
            }
            found.add(g);
        }
        String sort = call.param("sortType");
        if ("1".equals(sort)) {
            Comparator<JsonObject> byPrice = Comparator.comparingDouble(g -> g.get("goodsPrice").getAsDouble());
            found.sort("1".equals(call.param("sortPriceType")) ? byPrice.reversed() : byPrice);
        } else if ("2".equals(sort) || highOnly) {
            found.sort(Comparator.comparingDouble((JsonObject g) -> g.get("commission").getAsDouble()).reversed());
        }
        JsonArray all = new JsonArray();
        for (JsonObject g : found) {
            all.add(product(g));
        }
        JsonObject resp = new JsonObject();
        resp.addProperty("total", all.size());
        resp.addProperty("title", highOnly ? "高佣商品" : "全部商品");
        resp.addProperty("subTitle", "");
        resp.add("list", slice(all, intParam(call, "start", 0), intParam(call, "limit", 20)));
        return Envelope.ok(resp);
    }

    private static JsonObject product(JsonObject g) {
        JsonObject p = new JsonObject();
        p.add("skuId", g.get("skuId"));
        p.add("goodsName", g.get("goodsName"));
        p.addProperty("imgPath", "");
        p.addProperty("imgPathBig", "");
        p.addProperty("imgPathSmall", "");
        p.addProperty("goodsPrice", money(g.get("goodsPrice").getAsDouble()));
        p.addProperty("goodsPriceStr", money(g.get("goodsPrice").getAsDouble()));
        p.addProperty("suggestPrice", money(g.get("suggestPrice").getAsDouble()));
        p.addProperty("suggestPriceStr", money(g.get("suggestPrice").getAsDouble()));
        p.addProperty("commission", money(g.get("commission").getAsDouble()));
        p.addProperty("commissionStr", money(g.get("commission").getAsDouble()));
        p.addProperty("salesCountStr", "已售" + g.get("sales").getAsInt());
        p.add("spec", g.get("spec"));
        p.addProperty("isGiftpack", g.has("giftPack") ? g.get("giftPack").getAsInt() : 0);
        p.addProperty("buyUrl", "https://shop.example/smm/detail/" + g.get("skuId").getAsString());
        p.add("tagList", new JsonArray());
        return p;
    }

    private static JsonObject goodsDetail(JsonObject g) {
        JsonObject base = new JsonObject();
        base.add("productId", g.get("skuId"));
        base.add("name", g.get("goodsName"));
        base.addProperty("imgPathSmall", "");
        base.addProperty("salesPrice", g.get("goodsPrice").getAsDouble());
        base.addProperty("salesPriceStr", money(g.get("goodsPrice").getAsDouble()));
        base.addProperty("suggestPriceStr", money(g.get("suggestPrice").getAsDouble()));
        base.addProperty("commission", g.get("commission").getAsDouble());
        base.addProperty("commissionStr", money(g.get("commission").getAsDouble()));
        base.add("salesCount", g.get("sales"));
        base.add("specString", g.get("spec"));
        base.addProperty("introductionUrl", "https://shop.example/smm/intro/" + g.get("skuId").getAsString());
        base.addProperty("buyDetailUrl", "https://shop.example/smm/detail/" + g.get("skuId").getAsString());
        JsonObject detail = object("baseInfo", base);
        detail.add("imgList", new JsonArray());
        detail.add("attribute", new JsonArray());
        detail.add("skuDetailList", new JsonArray());
        return detail;
    }

    private static JsonObject goods(Call call, String skuId) {
        for (JsonElement g : call.store().list("ui.goods")) {
            if (g.getAsJsonObject().get("skuId").getAsString().equals(skuId)) {
                return g.getAsJsonObject();
            }
        }
        return null;
    }

    // ---- profile and income

    private static Object userCenter(Call call, String m) {
        JsonObject base = baseInfo(call, m);
        JsonObject center = call.store().object("ui.userCenter");
        JsonObject info = new JsonObject();
        info.add("name", base.get("nickName"));
        info.add("icon", base.get("icon"));
        info.addProperty("headFlag", base.get("level").getAsInt());
        info.addProperty("qrCodeFlag", base.has("qrCodeShow") ? base.get("qrCodeShow").getAsInt() : 0);
        int fans = fansOf(call, m).size();
        JsonObject stat = object("hist", new JsonPrimitive(fans));
        stat.addProperty("newer", 0);
        info.add("admireStat", stat);
        info.add("orderItemList", center.get("orderItemList"));
        info.add("itemList", center.get("itemList"));
        info.add("myInfoList", new JsonArray());
        info.add("bannerList", new JsonArray());
        return Envelope.ok(info);
    }

    private static Object profitDetail(Call call, String m) {
        JsonObject a = account(call, m);
        JsonObject p = new JsonObject();
        p.addProperty("balance", money(a.get("balance").getAsDouble()));
        p.addProperty("waitAmount", money(a.get("waitAmount").getAsDouble()));
        p.addProperty("totalAmount", money(a.get("totalAmount").getAsDouble()));
        p.addProperty("totalAmountSum", money(a.get("totalAmount").getAsDouble() + a.get("waitAmount").getAsDouble()));
        p.addProperty("todayAmount", money(a.get("todayAmount").getAsDouble()));
        p.addProperty("monthAmount", money(a.get("monthAmount").getAsDouble()));
        p.addProperty("withdrawMsg", "每月1日至25日可提现");
        int fans = fansOf(call, m).size();
        JsonObject team = new JsonObject();
        team.addProperty("teamVIP", fans);
        team.addProperty("teamFans", fans);
        team.addProperty("todayVIP", "0");
        team.addProperty("todayFans", "0");
        team.addProperty("teamUrl", "hhmall://hybrid/page/myteam");
        p.add("teamInfo", team);
        p.add("saleList", a.get("sales"));
        p.add("bannerList", call.store().list("ui.teamBanners"));
        JsonObject footprint = new JsonObject();
        footprint.addProperty("dayCount", "0");
        footprint.addProperty("dayDesc", "今日新增");
        footprint.addProperty("weeksCount", String.valueOf(fans));
        footprint.addProperty("weeksDesc", "近7日新增");
        footprint.addProperty("url", "hhmall://hybrid/page/myteam");
        p.add("fansFootprint", footprint);
        p.addProperty("jumpUrl", "hhmall://hybrid/page/incomedetails");
        return Envelope.ok(p);
    }

    private static JsonArray profits(Call call, String m, String type) {
        String status = call.param("status");
        JsonArray rows = new JsonArray();
        for (JsonElement r : account(call, m).getAsJsonArray("profits")) {
            JsonObject p = r.getAsJsonObject();
            if ((status == null || "-1".equals(status) || p.get("status").getAsString().equals(status))
                    && (type == null || "-1".equals(type) || p.get("fromType").getAsString().equals(type))) {
                rows.add(served(call, p));
            }
        }
        return rows;
    }

    /** A copy of seeded data whose images ("/ui/images/...") are named by this server's address. */
    private static JsonElement served(Call call, JsonElement seeded) {
        return new JsonParser().parse(seeded.toString().replace("\"/ui/images/", "\"http://" + call.header("Host") + "/ui/images/"));
    }

    private static Object teamIncome(Call call, String m) {
        String type = call.param("type");
        JsonArray rows = new JsonArray();
        double total = 0;
        double wait = 0;
        for (JsonElement r : account(call, m).getAsJsonArray("team")) {
            JsonObject t = r.getAsJsonObject();
            if (t.get("type").getAsString().equals(type)) {
                rows.add(t);
                double amount = Double.parseDouble(t.get("profitIncome").getAsString());
                total += amount;
                wait += t.get("status").getAsInt() == 0 ? amount : 0;
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("totalTypeAmount", money(total));
        answer.addProperty("waitTypeAmount", money(wait));
        answer.addProperty("todayAmount", money(0));
        answer.addProperty("labelDesc", "3".equals(type) ? "邀请奖励" : "销售奖励");
        answer.addProperty("totalCount", rows.size());
        answer.add("teamProfitVos", slice(rows, intParam(call, "start", 0), intParam(call, "limit", 10)));
        return Envelope.ok(answer);
    }

    /** type 8 checks the code sent to the member's own phone; type 9 then moves the account to the new phone. */
    private static Object changeMobile(Call call, String m) {
        JsonObject base = baseInfo(call, m);
        boolean verify = "8".equals(call.param("type"));
        String phone = verify ? base.get("phoneNumber").getAsString() : String.valueOf(call.param("newMobile"));
        if (verify && !phone.equals(call.param("mobile"))) {
            return Envelope.fail(9200003, "请使用当前绑定的手机号");
        }
        JsonElement code = call.store().object("core.smsCodes").remove(phone);
        if (code == null || !code.getAsString().equals(call.param("idCode"))) {
            return Envelope.fail(9200002, "验证码错误");
        }
        JsonObject verified = call.store().object("ui.phoneVerified");
        if (verify) {
            verified.addProperty(m, true);
            return Envelope.ok(null);
        }
        if (verified.remove(m) == null) {
            return Envelope.fail(9200004, "请先验证原手机号");
        }
        for (JsonElement user : call.store().list("core.users")) {
            if (phone.equals(user.getAsJsonObject().getAsJsonObject("baseInfo").get("phoneNumber").getAsString())) {
                return Envelope.fail(9200019, "该手机号已被绑定");
            }
        }
        base.addProperty("phoneNumber", phone);
        return Envelope.ok(object("phoneNumber", new JsonPrimitive(phone)));
    }

    // ---- wallet

    private static Object addCard(Call call, String m) {
        String number = String.valueOf(call.param("cardNumber")).replace(" ", "");
        String phone = call.param("reservedPhoneNumber");
        JsonElement code = call.store().object("core.smsCodes").remove(String.valueOf(phone));
        if (code == null || !code.getAsString().equals(call.param("idCode"))) {
            return Envelope.fail(9200002, "验证码错误");
        }
        JsonObject bank = null;
        for (JsonElement b : call.store().list("ui.banks")) {
            if (number.startsWith(b.getAsJsonObject().get("bin").getAsString())) {
                bank = b.getAsJsonObject();
            }
        }
        if (bank == null) {
            return Envelope.fail(9500002, "暂不支持该银行的银行卡");
        }
        JsonArray cards = account(call, m).getAsJsonArray("cards");
        boolean isDefault = "1".equals(call.param("isDefault")) || cards.size() == 0;
        if (isDefault) {
            for (JsonElement c : cards) {
                c.getAsJsonObject().addProperty("isDefault", 0);
            }
        }
        JsonObject card = new JsonObject();
        card.addProperty("cardId", call.store().nextId());
        card.add("name", bank.get("name"));
        card.addProperty("cardNumber", number);
        card.add("icon", bank.get("icon"));
        card.addProperty("backPicture", "");
        card.addProperty("isDefault", isDefault ? 1 : 0);
        card.addProperty("mobile", phone);
        cards.add(card);
        return Envelope.ok(object("cardId", new JsonPrimitive(card.get("cardId").getAsString())));
    }

    private static JsonObject card(JsonObject c) {
        JsonObject card = new JsonObject();
        String number = c.get("cardNumber").getAsString();
        card.add("cardId", c.get("cardId"));
        card.add("name", c.get("name"));
        card.addProperty("displayName", c.get("name").getAsString() + "(" + number.substring(number.length() - 4) + ")");
        card.addProperty("cardNumber", "**** **** **** " + number.substring(number.length() - 4));
        card.add("icon", c.get("icon"));
        card.add("backPicture", c.get("backPicture"));
        card.add("isDefault", c.get("isDefault"));
        return card;
    }

    private static Object withdraw(Call call, String m) {
        JsonObject a = account(call, m);
        String phone = baseInfo(call, m).get("phoneNumber").getAsString();
        JsonElement code = call.store().object("core.smsCodes").remove(phone);
        if (code == null || !code.getAsString().equals(call.param("idCode"))) {
            return Envelope.fail(9200002, "验证码错误");
        }
        JsonObject card = null;
        for (JsonElement c : a.getAsJsonArray("cards")) {
            if (c.getAsJsonObject().get("cardId").getAsString().equals(call.param("bankCardId"))) {
                card = c.getAsJsonObject();
            }
        }
        if (card == null) {
            return Envelope.fail(9500001, "银行卡不存在");
        }
        double amount = doubleParam(call, "amount");
        double balance = a.get("balance").getAsDouble();
        if (amount <= 0 || amount > balance) {
            return Envelope.fail(9500003, "可提现余额不足");
        }
        a.addProperty("balance", Math.round((balance - amount) * 100) / 100.0);
        JsonObject record = new JsonObject();
        record.addProperty("type", 1);
        record.addProperty("title", "提现");
        record.addProperty("amount", "-" + money(amount));
        record.addProperty("order", "提现到" + card.get("name").getAsString() + "，手续费" + money(fee(amount)) + "元");
        record.addProperty("date", new java.text.SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new java.util.Date()));
        a.getAsJsonArray("records").add(record);
        return Envelope.ok(null);
    }

    /** One percent of the amount, at least one yuan. */
    private static double fee(double amount) {
        return Math.max(1, Math.round(amount) / 100.0);
    }

    // ---- sharing

    private static Object share(Call call, String m) {
        JsonObject base = baseInfo(call, m);
        JsonObject info = new JsonObject();
        info.add("icon", base.get("icon"));
        info.add("name", base.get("nickName"));
        String code = base.get("inviteCode").getAsString();
        if ("1".equals(call.param("type"))) {
            JsonObject goods = goods(call, call.param("skuId"));
            if (goods == null) {
                return Envelope.fail(9400002, "商品已下架");
            }
            JsonArray store = call.store().object("ui.store").getAsJsonArray(m);
            info.add("productName", goods.get("goodsName"));
            info.add("desc", goods.get("spec"));
            info.addProperty("price", money(goods.get("suggestPrice").getAsDouble()));
            info.addProperty("promPrice", money(goods.get("goodsPrice").getAsDouble()));
            info.addProperty("giftPack", goods.has("giftPack") ? goods.get("giftPack").getAsInt() : 0);
            info.addProperty("storeStatus", store != null && store.contains(goods.get("skuId")) ? 1 : 0);
            info.addProperty("shareUrl", "https://shop.example/smm/detail/" + goods.get("skuId").getAsString() + "?a=" + code);
            info.addProperty("shareMsg", goods.get("goodsName").getAsString() + " 仅需" + money(goods.get("goodsPrice").getAsDouble()) + "元");
        } else {
            info.addProperty("shareUrl", "https://shop.example/smm/invite?a=" + code);
            info.addProperty("shareMsg", "我在好货商城，邀请码" + code);
        }
        info.addProperty("shareType", String.valueOf(call.param("type")));
        JsonObject answer = new JsonObject();
        JsonArray images = new JsonArray();
        images.add("");
        images.add("");
        answer.add("backImages", images);
        answer.add("shareInfo", info);
        return Envelope.ok(answer);
    }

    private static Object storeShare(Call call, String m) {
        JsonObject base = baseInfo(call, m);
        JsonArray store = call.store().object("ui.store").getAsJsonArray(m);
        JsonObject user = new JsonObject();
        user.add("icon", base.get("icon"));
        user.add("title", base.get("nickName"));
        user.addProperty("subTitle", "的好货小店");
        user.addProperty("topDesc", "精选好货，放心购");
        user.add("shareCode", base.get("inviteCode"));
        JsonObject answer = object("userInfo", user);
        answer.addProperty("shareUrl", "https://shop.example/smm/store?a=" + base.get("inviteCode").getAsString());
        JsonArray images = new JsonArray();
        if (store != null) {
            for (JsonElement sku : store) {
                JsonObject goods = goods(call, sku.getAsString());
                JsonObject img = new JsonObject();
                img.add("productId", goods.get("skuId"));
                img.add("name", goods.get("goodsName"));
                img.addProperty("imgPath", "");
                img.addProperty("salesPrice", goods.get("goodsPrice").getAsDouble());
                img.addProperty("salesPriceStr", money(goods.get("goodsPrice").getAsDouble()));
                img.addProperty("suggestPrice", goods.get("suggestPrice").getAsDouble());
                img.addProperty("suggestPriceStr", money(goods.get("suggestPrice").getAsDouble()));
                images.add(img);
            }
        }
        answer.add("imgList", images);
        answer.addProperty("shareType", 0);
        return Envelope.ok(answer);
    }

    // ---- users (core's sessions and users)

    private static StandInServer.Route user(UserRoute route) {
        return call -> {
            JsonElement memberId = call.store().object("core.sessions").get(String.valueOf(call.param("token")));
            if (memberId == null) {
                return Envelope.fail(91030004, "登录已失效，请重新登录");
            }
            return route.handle(call, memberId.getAsString());
        };
    }

    private static JsonObject baseInfo(Call call, String memberId) {
        for (JsonElement user : call.store().list("core.users")) {
            if (user.getAsJsonObject().get("memberId").getAsString().equals(memberId)) {
                return user.getAsJsonObject().getAsJsonObject("baseInfo");
            }
        }
        return null;
    }

    private static JsonObject userByInviteCode(Call call, String code) {
        for (JsonElement user : call.store().list("core.users")) {
            JsonObject base = user.getAsJsonObject().getAsJsonObject("baseInfo");
            if (code != null && base.get("inviteCode").getAsString().equalsIgnoreCase(code.trim())) {
                return base;
            }
        }
        return null;
    }

    private static JsonObject invite(JsonObject base) {
        JsonObject invite = new JsonObject();
        invite.add("icon", base.get("icon"));
        invite.add("name", base.get("name"));
        invite.add("nickName", base.get("nickName"));
        invite.add("inviteCode", base.get("inviteCode"));
        return invite;
    }

    /** The member's account; a member with none starts with an empty one. */
    private static JsonObject account(Call call, String m) {
        JsonObject accounts = call.store().object("ui.accounts");
        if (!accounts.has(m)) {
            JsonObject a = new JsonObject();
            for (String key : new String[] {"balance", "waitAmount", "totalAmount", "todayAmount", "monthAmount"}) {
                a.addProperty(key, 0);
            }
            for (String key : new String[] {"records", "cards", "sales", "profits", "activities", "pulls", "team"}) {
                a.add(key, new JsonArray());
            }
            accounts.add(m, a);
        }
        return accounts.getAsJsonObject(m);
    }

    private static JsonArray fansOf(Call call, String m) {
        JsonElement fans = call.store().object("ui.fans").get(m);
        return fans == null ? new JsonArray() : fans.getAsJsonArray();
    }

    // ---- helpers

    private static JsonObject listData(JsonArray rows, Call call) {
        JsonObject data = object("count", new JsonPrimitive(rows.size()));
        data.add("rows", slice(rows, intParam(call, "start", 0), intParam(call, "limit", 10)));
        return data;
    }

    private static JsonArray slice(JsonArray all, int start, int limit) {
        JsonArray page = new JsonArray();
        for (int i = Math.max(0, start); i < all.size() && page.size() < limit; i++) {
            page.add(all.get(i));
        }
        return page;
    }

    private static int intParam(Call call, String name, int def) {
        try {
            return (int) Double.parseDouble(call.param(name));
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static double doubleParam(Call call, String name) {
        try {
            return Double.parseDouble(call.param(name));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String money(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    private static JsonObject object(String name, JsonElement value) {
        JsonObject object = new JsonObject();
        object.add(name, value == null ? JsonNull.INSTANCE : value);
        return object;
    }
}
