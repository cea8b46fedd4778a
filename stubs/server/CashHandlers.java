/*
 * Part of the stand-in for the app's server (not the app's code): the cashier's paths
 * (/pas/api/cashier/*, /pas/api/behavior/password), the user centre's (/tnp/app/address/*,
 * /tnp/app/comment/*, /tnp/app/notice/queryJsmText, /tnp/app/member/... feedback) and search's
 * (/fsh/ias-web/*, /tnp/app/message/hasNewMessage). The signed-in user is the one of core's
 * sessions ("core.sessions"); what the cashier, the address book, the reviews and search hold lives
 * in the store, seeded from data/cash.json.
 *
 * Payment: an order becomes paid only here, on /cashier/pay with the right pay password (or SMS
 * code) for a card or the credit quota of its owner. Third-party channels get an order string from
 * /cashier/channelOrder, but nothing here settles them (their SDKs are stand-ins that never pay),
 * and /cashier/synPayNotify only records what the app says: /cashier/payQuery answers from the
 * order's own status.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class CashHandlers implements StandInServer.Handlers {
    private static final String CASHIER = "/pas/api";
    private static final String TNP = "/tnp/app/";
    private static final String SEARCH = "/fsh/ias-web/";

    /** Codes that the cashier's presenters act on (AbstractPayPresenter.resultErrorHandler). */
    private static final int NOT_PAYABLE = 190030;
    private static final int ALREADY_PAID = 190031;
    private static final int WRONG_PASSWORD = 190021;
    private static final int WRONG_SMS_CODE = 190022;
    private static final int PASSWORD_LOCKED = 190023;
    private static final int PAY_FAILED = 190033;
    private static final int SESSION_EXPIRED = 190001;
    /** The app's login-required code (RequestHelper). */
    private static final int LOGIN_REQUIRED = 91030004;
    private static final int MAX_PASSWORD_TRIES = 5;

    private static final int CHANNEL_CARD = 145;
    private static final int CHANNEL_QUOTA = 141;
    private static final int CHANNEL_RETURN = 155;
    private static final int CHANNEL_ALI = 136;
    private static final int CHANNEL_WECHAT = 137;
    private static final int CHANNEL_HUAWEI = 146;
    /** JD Pay's channel, which the app names nowhere (it tells JD's way by payType 9). */
    private static final int CHANNEL_JD = 147;
    private static final int CHANNEL_BESTPAY = 148;

    @Override
    public void register(StandInServer server) {
        registerCashier(server);
        registerUser(server);
        registerSearch(server);
        registerPlaces(server);
    }

    // ------------------------------------------------------------------ cashier

    private void registerCashier(StandInServer server) {
        server.on(CASHIER + "/cashier/getLayout", call -> withOrder(call, (c, member, order) -> layout(c, member, order)));
        server.on(CASHIER + "/cashier/payCheck", call -> withOrder(call, this::payCheck));
        server.on(CASHIER + "/cashier/pay", call -> withOrder(call, this::pay));
        server.on(CASHIER + "/cashier/payQuery", call -> {
            String member = member(call);
            if (member == null) {
                return Envelope.fail(SESSION_EXPIRED, "登录已失效，请重新登录");
            }
            JsonObject order = order(call, call.param("bizOrderId"));
            if (order == null || !member.equals(str(order, "memberId"))) {
                return Envelope.fail(NOT_PAYABLE, "订单不存在");
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("status", intOf(order, "status", 0));
            answer.addProperty("amount", str(order, "amount"));
            answer.addProperty("payChannel", intOf(order, "payChannel", 0));
            answer.addProperty("outTradeNo", str(order, "outTradeNo"));
            answer.addProperty("tranSerialNo", "");
            answer.addProperty("retMsg", intOf(order, "status", 0) == 1 ? "支付成功" : "订单未支付");
            return Envelope.ok(answer);
        });
        server.on(CASHIER + "/behavior/password", call -> {
            String member = member(call);
            if (member == null) {
                return Envelope.fail(SESSION_EXPIRED, "登录已失效，请重新登录");
            }
            JsonObject account = account(call, member);
            JsonObject answer = new JsonObject();
            // 1: reset through the SMS code of the phone; 3: through a bound card as well.
            answer.addProperty("nextAction", account.getAsJsonArray("cards").size() == 0 ? 1 : 3);
            answer.addProperty("lockoutDesc", "");
            return Envelope.ok(answer);
        });
        server.on(CASHIER + "/cashier/channelOrder", call -> withOrder(call, this::channelOrder));
        server.on(CASHIER + "/cashier/synPayNotify", call -> {
            // What the app's SDK result says is kept, never trusted: the order stays as it is.
            JsonObject payment = call.store().object("cash.payments").getAsJsonObject(String.valueOf(call.param("outTradeNo")));
            if (payment == null) {
                return Envelope.fail(NOT_PAYABLE, "支付单不存在");
            }
            payment.addProperty("appReportedStatus", intParam(call, "status", 0));
            return Envelope.ok(JsonNull.INSTANCE);
        });
        server.on(CASHIER + "/cashier/getInstallmentInfo", call -> withOrder(call, (c, member, order) -> {
            BigDecimal amount = money(str(order, "amount"));
            JsonArray list = new JsonArray();
            for (JsonElement rate : c.store().list("cash.instalmentRates")) {
                int tenor = rate.getAsJsonObject().get("tenor").getAsInt();
                BigDecimal fee = amount.multiply(money(rate.getAsJsonObject().get("monthlyFeeRate").getAsString()))
                        .setScale(2, RoundingMode.HALF_UP);
                BigDecimal each = amount.divide(BigDecimal.valueOf(tenor), 2, RoundingMode.HALF_UP).add(fee);
                JsonObject item = new JsonObject();
                item.addProperty("tenor", tenor);
                item.addProperty("desc", "¥" + each.toPlainString() + " × " + tenor + "期");
                item.addProperty("feeDesc", "含手续费 ¥" + fee.toPlainString() + "/期");
                item.addProperty("isSelect", false);
                list.add(item);
            }
            return Envelope.ok(list);
        }));
        server.on(CASHIER + "/cashier/checkQuotaAvaiable", call -> {
            String member = member(call);
            if (member == null) {
                return Envelope.fail(SESSION_EXPIRED, "登录已失效，请重新登录");
            }
            JsonObject answer = new JsonObject();
            // 1001: no credit quota opened yet (the app then offers to open it).
            answer.addProperty("retCode", money(str(account(call, member), "quota")).signum() > 0 ? "0000" : "1001");
            return Envelope.ok(answer);
        });
        server.on(CASHIER + "/cashier/getSmsCode", call -> withOrder(call, (c, member, order) -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("tranSerialNo", issueSmsCode(c, order));
            return Envelope.ok(answer);
        }));
        server.on(CASHIER + "/cashier/validateSmsCode", call -> {
            JsonObject sms = call.store().object("cash.smsCodes").getAsJsonObject(String.valueOf(call.param("tranSerialNo")));
            if (sms == null || !str(sms, "code").equals(call.param("smsCode"))) {
                return Envelope.fail(WRONG_SMS_CODE, "短信验证码错误");
            }
            return Envelope.ok(JsonNull.INSTANCE);
        });
    }

    private interface OrderRoute {
        Object handle(Call call, String member, JsonObject order);
    }

    /** Runs route for the signed-in owner of a payable order (bizOrderId). */
    private Object withOrder(Call call, OrderRoute route) {
        String member = member(call);
        if (member == null) {
            return Envelope.fail(SESSION_EXPIRED, "登录已失效，请重新登录");
        }
        JsonObject order = order(call, call.param("bizOrderId"));
        if (order == null || !member.equals(str(order, "memberId"))) {
            return Envelope.fail(NOT_PAYABLE, "订单不存在");
        }
        if (intOf(order, "status", 0) == 1) {
            return Envelope.fail(ALREADY_PAID, "订单已支付");
        }
        return route.handle(call, member, order);
    }

    private Object layout(Call call, String member, JsonObject order) {
        JsonObject account = account(call, member);
        BigDecimal amount = money(str(order, "amount"));
        JsonArray ways = new JsonArray();

        JsonArray cards = new JsonArray();
        for (JsonElement element : account.getAsJsonArray("cards")) {
            JsonObject card = element.getAsJsonObject();
            boolean valid = amount.compareTo(money(str(card, "singlePayAmount"))) <= 0;
            JsonObject way = card.deepCopy();
            way.remove("cvv");
            way.remove("needCVV");
            way.addProperty("logoUrl", "");
            way.addProperty("payChannel", CHANNEL_CARD);
            way.addProperty("payMethod", 1);
            way.addProperty("catalogCode", "01");
            way.addProperty("isValid", valid);
            way.addProperty("notValidDesc", valid ? "" : "超出该卡单笔限额");
            cards.add(way);
        }
        ways.add(topWay(1, 1, "银行卡支付", "", cards));
        BigDecimal quota = money(str(account, "quota"));
        if (quota.signum() > 0) {
            JsonObject way = new JsonObject();
            boolean valid = amount.compareTo(quota) <= 0;
            way.addProperty("bankName", "信用额度");
            way.addProperty("availableQuota", quota.toPlainString());
            way.addProperty("payChannel", CHANNEL_QUOTA);
            way.addProperty("payMethod", 4);
            way.addProperty("catalogCode", "02");
            way.addProperty("loanChannel", "01");
            way.addProperty("isValid", valid);
            way.addProperty("notValidDesc", valid ? "" : "可用额度不足");
            ways.add(topWay(4, 2, "信用额度", "可用额度 ¥" + quota.toPlainString(), one(way)));
        }
        BigDecimal balance = money(str(account, "returnBalance"));
        if (balance.signum() > 0) {
            // the cash-back balance: all of the order, or a part of it with a card (GroupPayActivity)
            boolean covers = balance.compareTo(amount) >= 0;
            JsonObject way = new JsonObject();
            way.addProperty("bankName", "返现余额");
            way.addProperty("availableQuota", balance.toPlainString());
            way.addProperty("payAmount", (covers ? amount : balance).toPlainString());
            way.addProperty("payChannel", CHANNEL_RETURN);
            way.addProperty("payMethod", 8);
            way.addProperty("isValid", covers || account.getAsJsonArray("cards").size() > 0);
            JsonObject top = topWay(8, 4, "返现余额", "可用 ¥" + balance.toPlainString(), one(way));
            top.addProperty("combinedPayType", covers ? "" : "1");
            top.addProperty("combinedItemId", "");
            ways.add(top);
        }
        ways.add(topWay(2, 3, "支付宝", "", one(thirdWay("支付宝", CHANNEL_ALI, 2))));
        ways.add(topWay(3, 3, "微信支付", "", one(thirdWay("微信支付", CHANNEL_WECHAT, 3))));
        // the pay SDKs' ways: UnionPay's (ChinaUMS, on channel 145 with payType 2), Huawei, JD, BestPay
        ways.add(topWay(2, 3, "银联商务支付", "", one(thirdWay("银联商务支付", CHANNEL_CARD, 2))));
        ways.add(topWay(6, 3, "华为支付", "", one(thirdWay("华为支付", CHANNEL_HUAWEI, 6))));
        ways.add(topWay(9, 3, "京东支付", "", one(thirdWay("京东支付", CHANNEL_JD, 9))));
        ways.add(topWay(11, 3, "翼支付", "", one(thirdWay("翼支付", CHANNEL_BESTPAY, 11))));

        String fixed = call.param("fixedPayType");
        if (fixed != null && !fixed.isEmpty()) {
            JsonArray only = new JsonArray();
            for (JsonElement way : ways) {
                if (String.valueOf(way.getAsJsonObject().get("payType").getAsInt()).equals(fixed)) {
                    only.add(way);
                }
            }
            ways = only;
        }
        JsonObject info = new JsonObject();
        info.addProperty("amount", str(order, "amount"));
        info.addProperty("orderDesc", str(order, "orderDesc"));
        info.addProperty("remainSecond", str(order, "remainSecond"));
        info.addProperty("installmentPriceFlag", 0);
        JsonObject answer = new JsonObject();
        answer.add("payWayList", ways);
        answer.addProperty("addCardClass", 0);
        answer.add("orderInfo", info);
        return Envelope.ok(answer);
    }

    private static JsonObject topWay(int payType, int category, String name, String desc, JsonArray ways) {
        JsonObject top = new JsonObject();
        top.addProperty("payType", payType);
        top.addProperty("payCatagory", category);
        top.addProperty("supCardType", 3);
        top.addProperty("openFlag", true);
        top.addProperty("promotFlag", false);
        top.addProperty("methodName", name);
        top.addProperty("methodDesc", desc);
        top.addProperty("methodLogo", "");
        top.add("payWayInfoList", ways);
        return top;
    }

    private static JsonObject thirdWay(String name, int channel, int method) {
        JsonObject way = new JsonObject();
        way.addProperty("bankName", name);
        way.addProperty("payChannel", channel);
        way.addProperty("payMethod", method);
        way.addProperty("isValid", true);
        return way;
    }

    private Object payCheck(Call call, String member, JsonObject order) {
        JsonObject account = account(call, member);
        int channel = intParam(call, "payChannel", 0);
        JsonObject card = channel == CHANNEL_CARD ? card(account, intParam(call, "targetBankId", -1)) : null;
        if (channel == CHANNEL_CARD && card == null) {
            return Envelope.fail(PAY_FAILED, "银行卡不可用");
        }
        JsonObject answer = new JsonObject();
        // 3: the pay password; 5: none set yet, the host's set-password page first.
        answer.addProperty("passwordType", str(account, "payPassword").isEmpty() ? 5 : 3);
        answer.addProperty("smsCodeType", intOf(account, "smsCodeType", 0));
        answer.addProperty("smsCodeHint", intOf(account, "smsCodeType", 0) == 0 ? "" : "验证码已发送至您的手机");
        answer.addProperty("creditCVV", card != null && card.has("needCVV") && card.get("needCVV").getAsBoolean());
        answer.addProperty("creditValidity", false);
        answer.addProperty("payChannel", channel);
        answer.addProperty("payMethod", intParam(call, "payMethod", 0));
        // a combined payment's parts, as the pay request is to carry them (GroupPayActivity)
        JsonElement parts = call.params().get("combinedPayInfo");
        answer.add("combinedPayInfo", parts != null && parts.isJsonArray() ? parts : new JsonArray());
        return Envelope.ok(answer);
    }

    private Object pay(Call call, String member, JsonObject order) {
        JsonObject account = account(call, member);
        int channel = intParam(call, "payChannel", 0);
        int verifyType = intParam(call, "payVerifyType", 0);
        BigDecimal amount = money(str(order, "amount"));
        JsonObject card = null;
        if (channel == CHANNEL_CARD) {
            card = card(account, intParam(call, "bankCardId", -1));
            if (card == null) {
                return Envelope.fail(PAY_FAILED, "银行卡不可用");
            }
        } else if (channel != CHANNEL_QUOTA && channel != CHANNEL_RETURN) {
            return Envelope.fail(NOT_PAYABLE, "该支付方式不能在此支付");
        }
        // a combined payment: the cash-back balance for a part, the card for the rest
        BigDecimal fromBalance = channel == CHANNEL_RETURN ? amount : BigDecimal.ZERO;
        BigDecimal fromCard = channel == CHANNEL_CARD ? amount : BigDecimal.ZERO;
        if (intParam(call, "combinedPayFlag", 0) == 1) {
            fromBalance = BigDecimal.ZERO;
            fromCard = BigDecimal.ZERO;
            JsonElement parts = call.params().get("combinedPayInfo");
            if (parts != null && parts.isJsonArray()) {
                for (JsonElement part : parts.getAsJsonArray()) {
                    JsonObject item = part.getAsJsonObject();
                    if (intOf(item, "payChannel", 0) == CHANNEL_RETURN) {
                        fromBalance = fromBalance.add(money(str(item, "payAmount")));
                    } else if (intOf(item, "payChannel", 0) == CHANNEL_CARD) {
                        fromCard = fromCard.add(money(str(item, "payAmount")));
                    }
                }
            }
            if (card == null || fromBalance.add(fromCard).compareTo(amount) != 0) {
                return Envelope.fail(PAY_FAILED, "组合支付金额有误");
            }
        }

        if (verifyType == 3 || verifyType == 5) {
            int tries = intOf(account, "passwordTries", 0);
            if (tries >= MAX_PASSWORD_TRIES) {
                return Envelope.fail(PASSWORD_LOCKED, "支付密码已锁定，请找回密码");
            }
            String password = str(account, "payPassword");
            if (password.isEmpty() || !password.equals(call.param("password"))) {
                account.addProperty("passwordTries", ++tries);
                return tries >= MAX_PASSWORD_TRIES ? Envelope.fail(PASSWORD_LOCKED, "支付密码已锁定，请找回密码")
                        : Envelope.fail(WRONG_PASSWORD, "支付密码错误，还可以输入" + (MAX_PASSWORD_TRIES - tries) + "次");
            }
            account.addProperty("passwordTries", 0);
        } else if (verifyType == 4) {
            JsonObject sms = call.store().object("cash.smsCodes").getAsJsonObject(String.valueOf(call.param("tranSerialNo")));
            if (sms == null || !str(sms, "code").equals(call.param("smsCode"))
                    || !str(sms, "bizOrderId").equals(call.param("bizOrderId"))) {
                // A wrong code: a status outside 0 to 2, on which the cashiers ask for the code again.
                JsonObject again = new JsonObject();
                again.addProperty("status", 3);
                again.addProperty("tranSerialNo", call.param("tranSerialNo"));
                return Envelope.ok(again);
            }
            call.store().object("cash.smsCodes").remove(call.param("tranSerialNo"));
        } else if (verifyType != 6) {
            return Envelope.fail(WRONG_PASSWORD, "请输入支付密码");
        }

        BigDecimal balance = money(str(account, "returnBalance"));
        if (fromBalance.compareTo(balance) > 0) {
            return Envelope.fail(PAY_FAILED, "返现余额不足");
        }
        if (card != null && card.has("needCVV") && card.get("needCVV").getAsBoolean()
                && !str(card, "cvv").equals(call.param("creditCVV"))) {
            return Envelope.fail(PAY_FAILED, "信用卡安全码有误");
        }
        if (card != null && fromCard.compareTo(money(str(card, "singlePayAmount"))) > 0) {
            return Envelope.fail(PAY_FAILED, "超出该卡单笔限额");
        }
        BigDecimal quota = money(str(account, "quota"));
        if (channel == CHANNEL_QUOTA && amount.compareTo(quota) > 0) {
            return Envelope.fail(PAY_FAILED, "可用额度不足");
        }

        JsonObject answer = new JsonObject();
        answer.addProperty("amount", str(order, "amount"));
        answer.addProperty("payChannel", channel);
        if (verifyType == 5 || verifyType == 6) {
            // Verified so far; the SMS code comes next (payVerifyType 4 with this serial number).
            answer.addProperty("status", 0);
            answer.addProperty("tranSerialNo", issueSmsCode(call, order));
            return Envelope.ok(answer);
        }
        if (channel == CHANNEL_QUOTA) {
            account.addProperty("quota", quota.subtract(amount).setScale(2, RoundingMode.HALF_UP).toPlainString());
        }
        if (fromBalance.signum() > 0) {
            account.addProperty("returnBalance", balance.subtract(fromBalance).setScale(2, RoundingMode.HALF_UP).toPlainString());
        }
        String outTradeNo = "P" + call.store().nextId();
        order.addProperty("status", 1);
        order.addProperty("payChannel", channel);
        order.addProperty("outTradeNo", outTradeNo);
        JsonObject payment = new JsonObject();
        payment.addProperty("bizOrderId", call.param("bizOrderId"));
        payment.addProperty("payChannel", channel);
        payment.addProperty("amount", str(order, "amount"));
        payment.addProperty("tenor", intParam(call, "tenor", 0));
        payment.addProperty("status", 1);
        call.store().object("cash.payments").add(outTradeNo, payment);
        answer.addProperty("status", 1);
        answer.addProperty("outTradeNo", outTradeNo);
        answer.addProperty("tranSerialNo", "");
        answer.addProperty("retMsg", "支付成功");
        return Envelope.ok(answer);
    }

    private Object channelOrder(Call call, String member, JsonObject order) {
        int channel = intParam(call, "payChannel", 0);
        String outTradeNo = "T" + call.store().nextId();
        JsonObject payment = new JsonObject();
        payment.addProperty("bizOrderId", call.param("bizOrderId"));
        payment.addProperty("payChannel", channel);
        payment.addProperty("amount", str(order, "amount"));
        payment.addProperty("status", 0);
        call.store().object("cash.payments").add(outTradeNo, payment);

        // One answer for every channel: each channel's bean reads the fields it has.
        String amount = str(order, "amount");
        JsonObject answer = new JsonObject();
        answer.addProperty("outTradeNo", outTradeNo);
        answer.addProperty("reqParam", "app_id=stand-in&out_trade_no=" + outTradeNo + "&total_amount=" + amount
                + "&subject=" + encode(str(order, "orderDesc")));
        answer.addProperty("requestUrl", "https://pay.cashier.example/h5/pay?outTradeNo=" + outTradeNo);
        answer.addProperty("appid", "wx-stand-in");
        answer.addProperty("partnerid", "stand-in-partner");
        answer.addProperty("prepayid", "prepay-" + outTradeNo);
        answer.addProperty("noncestr", Long.toHexString(outTradeNo.hashCode() & 0xffffffffL));
        answer.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        answer.addProperty("extern", "");
        answer.addProperty("sign", "stand-in");
        answer.addProperty("orderId", outTradeNo);
        answer.addProperty("merchant", "stand-in-merchant");
        answer.addProperty("appId", "stand-in-app");
        answer.addProperty("signData", "stand-in");
        answer.addProperty("orderInfo", "out_trade_no=" + outTradeNo + "&amount=" + amount);
        answer.addProperty("keyboardLicense", "stand-in");
        answer.addProperty("productName", str(order, "orderDesc"));
        answer.addProperty("productDesc", str(order, "orderDesc"));
        answer.addProperty("merchantId", "stand-in-merchant");
        answer.addProperty("applicationID", "stand-in-app");
        answer.addProperty("amount", amount);
        answer.addProperty("requestId", outTradeNo);
        return Envelope.ok(answer);
    }

    private static String issueSmsCode(Call call, JsonObject order) {
        String serial = "S" + call.store().nextId();
        JsonObject sms = new JsonObject();
        JsonElement code = call.store().get("cash.nextSmsCode");
        sms.addProperty("code", code == null ? "000000" : code.getAsString());
        sms.addProperty("bizOrderId", call.param("bizOrderId"));
        call.store().object("cash.smsCodes").add(serial, sms);
        return serial;
    }

    /** The cashier's order: one of cash.orders, or an unpaid order of the shop (ui.orders). */
    private static JsonObject order(Call call, String bizOrderId) {
        if (bizOrderId == null) {
            return null;
        }
        JsonObject orders = call.store().object("cash.orders");
        JsonObject order = orders.getAsJsonObject(bizOrderId);
        if (order == null) {
            JsonElement shop = call.store().object("ui.orders").get(bizOrderId);
            if (shop == null || !shop.isJsonObject()) {
                return null;
            }
            JsonObject shopOrder = shop.getAsJsonObject();
            order = new JsonObject();
            order.addProperty("memberId", str(shopOrder, "memberId"));
            order.addProperty("amount", str(shopOrder, "toPayAmount"));
            JsonArray sku = shopOrder.getAsJsonArray("sku");
            order.addProperty("orderDesc", sku != null && sku.size() > 0 ? str(sku.get(0).getAsJsonObject(), "name") : "");
            order.addProperty("remainSecond", "1800");
            order.addProperty("status", 0);
            orders.add(bizOrderId, order);
        }
        return order;
    }

    private static JsonObject account(Call call, String member) {
        JsonObject accounts = call.store().object("cash.accounts");
        JsonObject account = accounts.getAsJsonObject(member);
        if (account == null) {
            account = new JsonObject();
            account.addProperty("payPassword", "");
            account.addProperty("passwordTries", 0);
            account.addProperty("smsCodeType", 0);
            account.addProperty("quota", "0.00");
            account.add("cards", new JsonArray());
            accounts.add(member, account);
        }
        return account;
    }

    private static JsonObject card(JsonObject account, int cardBinId) {
        for (JsonElement card : account.getAsJsonArray("cards")) {
            if (card.getAsJsonObject().get("cardBinId").getAsInt() == cardBinId) {
                return card.getAsJsonObject();
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ user centre

    private interface MemberRoute {
        Object handle(Call call, String member);
    }

    private static StandInServer.Route signedIn(MemberRoute route) {
        return call -> {
            String member = member(call);
            return member == null ? Envelope.fail(LOGIN_REQUIRED, "请先登录") : route.handle(call, member);
        };
    }

    private void registerUser(StandInServer server) {
        server.on(TNP + "address/query", signedIn((call, member) -> {
            JsonArray list = new JsonArray();
            for (JsonElement address : addresses(call, member)) {
                // the server's district code is a decimal (110105.0), which the app cuts to its digits
                JsonObject shown = address.getAsJsonObject().deepCopy();
                shown.addProperty("districtCode", shown.get("districtCode").getAsDouble());
                list.add(shown);
            }
            JsonObject answer = new JsonObject();
            answer.add("list", list);
            answer.addProperty("sum", list.size());
            return Envelope.ok(answer);
        }));
        server.on(TNP + "address/add", signedIn((call, member) -> {
            JsonArray list = addresses(call, member);
            if (list.size() >= 20) {
                return Envelope.fail(9400103, "最多保存20个收货地址");
            }
            JsonObject address = new JsonObject();
            address.addProperty("id", call.store().nextId());
            String invalid = fillAddress(call.params(), address);
            if (invalid != null) {
                return Envelope.fail(9400101, invalid);
            }
            if (list.size() == 0) {
                address.addProperty("defaultFlag", 1);
            }
            if (intOf(address, "defaultFlag", 0) == 1) {
                clearDefault(list);
            }
            list.add(address);
            return Envelope.ok(JsonNull.INSTANCE);
        }));
        server.on(TNP + "address/modify", signedIn((call, member) -> {
            JsonArray list = addresses(call, member);
            JsonObject address = byId(list, "id", call.param("id"));
            if (address == null) {
                return Envelope.fail(9400102, "地址不存在");
            }
            JsonObject changed = address.deepCopy();
            String invalid = fillAddress(call.params(), changed);
            if (invalid != null) {
                return Envelope.fail(9400101, invalid);
            }
            if (intOf(changed, "defaultFlag", 0) == 1) {
                clearDefault(list);
            }
            for (String key : changed.keySet()) {
                address.add(key, changed.get(key));
            }
            return Envelope.ok(JsonNull.INSTANCE);
        }));
        server.on(TNP + "address/del", signedIn((call, member) -> {
            JsonArray list = addresses(call, member);
            JsonObject address = byId(list, "id", call.param("id"));
            if (address == null) {
                return Envelope.fail(9400102, "地址不存在");
            }
            list.remove(address);
            return Envelope.ok(JsonNull.INSTANCE);
        }));

        server.on(TNP + "comment/getNotCommentedInfo", signedIn((call, member) ->
                Envelope.ok(page(call, memberList(call, "cash.pendingReviews", member), null))));
        server.on(TNP + "comment/getReviewedInfo", signedIn((call, member) ->
                Envelope.ok(page(call, memberList(call, "cash.reviews", member),
                        new String[]{"commentId", "productName", "productPicUrl", "spec", "businessType"}))));
        server.on(TNP + "comment/publishReview", signedIn((call, member) -> {
            JsonArray pending = memberList(call, "cash.pendingReviews", member);
            JsonObject item = byId(pending, "orderId", call.param("orderId"));
            if (item == null) {
                return Envelope.fail(9400201, "该订单已点评或不存在");
            }
            int score = intParam(call, "score", 0);
            String content = call.param("content");
            if (score < 1 || score > 5 || content == null || content.trim().isEmpty()) {
                return Envelope.fail(9400202, "请评分并填写点评内容");
            }
            String commentId = "c" + call.store().nextId();
            JsonArray imageUrls = new JsonArray();
            JsonArray images = call.params().has("images") && call.params().get("images").isJsonArray()
                    ? call.params().getAsJsonArray("images") : new JsonArray();
            for (int i = 0; i < images.size(); i++) {
                call.store().object("cash.images").add(commentId + "/" + i, images.get(i));
                imageUrls.add("http://" + call.header("Host") + "/cash/images/" + commentId + "/" + i);
            }
            JsonObject review = new JsonObject();
            review.addProperty("commentId", commentId);
            review.add("orderId", item.get("orderId"));
            review.addProperty("productName", str(item, "skuName"));
            review.addProperty("productPicUrl", str(item, "imgUrl"));
            review.addProperty("spec", str(item, "spec"));
            review.addProperty("businessType", intOf(item, "businessType", 1));
            review.addProperty("score", score);
            review.addProperty("content", content.trim());
            review.add("imageUrls", imageUrls);
            pending.remove(item);
            memberList(call, "cash.reviews", member).add(review);
            JsonObject answer = new JsonObject();
            answer.addProperty("commentId", commentId);
            return Envelope.ok(answer);
        }));
        server.on(TNP + "comment/queryInfoByCommentId", signedIn((call, member) -> {
            JsonObject review = byId(memberList(call, "cash.reviews", member), "commentId", call.param("commentId"));
            return review == null ? Envelope.fail(9400203, "点评不存在") : Envelope.ok(review);
        }));
        server.on("/cash/images/*", call -> {
            JsonElement image = call.store().object("cash.images").get(call.path().substring("/cash/images/".length()));
            if (image == null) {
                return null;
            }
            return new StandInServer.Reply(200, "image/jpeg", Base64.getMimeDecoder().decode(image.getAsString()));
        });
        server.on(TNP + "notice/queryJsmText", call -> {
            JsonObject all = call.store().object("cash.jsmTexts");
            JsonObject texts = new JsonObject();
            JsonElement keys = call.params().get("keys");
            if (keys != null && keys.isJsonArray()) {
                for (JsonElement key : keys.getAsJsonArray()) {
                    if (all.has(key.getAsString())) {
                        texts.add(key.getAsString(), all.get(key.getAsString()));
                    }
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("texts", texts);
            return Envelope.ok(answer);
        });
        server.on(TNP + "member/extension/getQuestionCategory", call -> {
            JsonObject answer = new JsonObject();
            answer.add("cates", call.store().list("cash.questionCategories"));
            return Envelope.ok(answer);
        });
        server.on(TNP + "member/addQuestionContent/layout", call -> {
            String content = call.param("content");
            if (byId(call.store().list("cash.questionCategories"), "cateId", call.param("cateId")) == null) {
                return Envelope.fail(9400301, "请选择问题类型");
            }
            if (content == null || content.trim().isEmpty()) {
                return Envelope.fail(9400302, "请填写问题描述");
            }
            JsonObject question = new JsonObject();
            question.addProperty("id", call.store().nextId());
            String member = member(call);
            question.addProperty("memberId", member == null ? "" : member);
            question.addProperty("cateId", intParam(call, "cateId", 0));
            question.addProperty("content", content.trim());
            question.addProperty("contact", call.param("contact") == null ? "" : call.param("contact"));
            JsonElement images = call.params().get("images");
            question.addProperty("imageCount", images != null && images.isJsonArray() ? images.getAsJsonArray().size() : 0);
            call.store().list("cash.questions").add(question);
            return Envelope.ok(JsonNull.INSTANCE);
        });
        server.on(TNP + "message/hasNewMessage", call -> {
            String member = member(call);
            JsonElement unread = member == null ? null : call.store().object("cash.unreadMessages").get(member);
            return Envelope.ok(new JsonPrimitive(unread != null && unread.getAsBoolean()));
        });
    }

    private static JsonArray addresses(Call call, String member) {
        JsonObject all = call.store().object("cash.addresses");
        if (!all.has(member)) {
            all.add(member, new JsonArray());
        }
        return all.getAsJsonArray(member);
    }

    private static JsonArray memberList(Call call, String key, String member) {
        JsonObject all = call.store().object(key);
        if (!all.has(member)) {
            all.add(member, new JsonArray());
        }
        return all.getAsJsonArray(member);
    }

    private static final String[] ADDRESS_TEXT = {"name", "mobile", "email", "label", "provinceName", "cityName",
            "districtName", "streetName", "address"};
    private static final String[] ADDRESS_NUMBER = {"provinceCode", "cityCode", "districtCode", "streetCode",
            "defaultFlag", "platType", "codeType"};

    /** Copies the address fields of a request onto address; the reason it is refused, or null. */
    private static String fillAddress(JsonObject params, JsonObject address) {
        for (String key : ADDRESS_TEXT) {
            if (params.has(key) && !params.get(key).isJsonNull()) {
                address.addProperty(key, params.get(key).getAsString());
            } else if (!address.has(key)) {
                address.addProperty(key, "");
            }
        }
        for (String key : ADDRESS_NUMBER) {
            if (params.has(key) && !params.get(key).isJsonNull()) {
                // districtCode comes as a string; the server keeps codes as numbers (as it sends them).
                String value = params.get(key).getAsString().trim();
                int dot = value.indexOf('.');
                value = dot >= 0 ? value.substring(0, dot) : value;
                try {
                    address.addProperty(key, value.isEmpty() ? 0 : Long.parseLong(value));
                } catch (NumberFormatException e) {
                    return "地区编码有误";
                }
            } else if (!address.has(key)) {
                address.addProperty(key, 0);
            }
        }
        if (str(address, "name").trim().isEmpty()) {
            return "请填写收货人";
        }
        if (!str(address, "mobile").matches("1\\d{10}")) {
            return "请填写正确的手机号";
        }
        if (str(address, "address").trim().isEmpty()) {
            return "请填写详细地址";
        }
        return null;
    }

    private static void clearDefault(JsonArray list) {
        for (JsonElement address : list) {
            address.getAsJsonObject().addProperty("defaultFlag", 0);
        }
    }

    /** {count, list}: the page start/limit of list, with only fields (all when null). */
    private static JsonObject page(Call call, JsonArray all, String[] fields) {
        int start = Math.max(0, intParam(call, "start", 0));
        int limit = intParam(call, "limit", 20);
        JsonArray list = new JsonArray();
        for (int i = start; i < all.size() && list.size() < limit; i++) {
            JsonObject item = all.get(i).getAsJsonObject();
            if (fields == null) {
                list.add(item);
            } else {
                JsonObject shown = new JsonObject();
                for (String field : fields) {
                    if (item.has(field)) {
                        shown.add(field, item.get(field));
                    }
                }
                list.add(shown);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("count", all.size());
        answer.add("list", list);
        return answer;
    }

    // ------------------------------------------------------------------ map places

    /**
     * The place search of the map SDK's stand-in (MapSearchAddrActivity by keyword,
     * MapChooseAddrActivity around the map centre): places of cash.places whose title or address
     * holds the keywords (and in the city, when named), or that lie within radius metres of lat/lon.
     */
    private void registerPlaces(StandInServer server) {
        server.on("/v3/place/text", call -> {
            String keywords = call.param("keywords") == null ? "" : call.param("keywords").trim();
            String city = call.param("city") == null ? "" : call.param("city").trim();
            String lat = call.param("lat");
            String lon = call.param("lon");
            double radius = intParam(call, "radius", 1000);
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement element : call.store().list("cash.places")) {
                JsonObject place = element.getAsJsonObject();
                boolean match;
                if (!keywords.isEmpty()) {
                    match = (str(place, "title") + str(place, "snippet")).contains(keywords)
                            && (city.isEmpty() || str(place, "cityName").startsWith(city) || city.startsWith(str(place, "cityName")));
                } else if (lat != null && lon != null) {
                    match = metres(Double.parseDouble(lat), Double.parseDouble(lon),
                            place.get("lat").getAsDouble(), place.get("lon").getAsDouble()) <= radius;
                } else {
                    match = false;
                }
                if (match) {
                    found.add(place);
                }
            }
            int size = Math.max(1, intParam(call, "pageSize", 20));
            int from = Math.max(0, intParam(call, "page", 1) - 1) * size;
            JsonArray pois = new JsonArray();
            for (int i = from; i < found.size() && pois.size() < size; i++) {
                pois.add(found.get(i));
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("count", found.size());
            answer.add("pois", pois);
            return answer;
        });
    }

    private static double metres(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    // ------------------------------------------------------------------ search

    private void registerSearch(StandInServer server) {
        server.on(SEARCH + "hotsearch/queryall", call -> {
            JsonArray words = new JsonArray();
            for (JsonElement element : call.store().list("cash.search.hotWords")) {
                JsonObject word = element.getAsJsonObject().deepCopy();
                word.addProperty("linkUrl", searchLink(str(word, "searchWord")));
                words.add(word);
            }
            JsonObject answer = new JsonObject();
            answer.add("inputSearchWordList", words);
            return Envelope.ok(answer);
        });
        server.on(SEARCH + "hotsearch/queryall/recommend", call -> {
            JsonArray hot = new JsonArray();
            String tip = "";
            for (JsonElement element : call.store().list("cash.search.hotWords")) {
                JsonObject word = element.getAsJsonObject();
                JsonObject item = new JsonObject();
                item.addProperty("name", str(word, "searchWord"));
                item.addProperty("linkUrl", searchLink(str(word, "searchWord")));
                hot.add(item);
                tip = tip.isEmpty() ? str(word, "showWord") : tip;
            }
            List<JsonObject> products = products(call);
            products.sort(Comparator.comparingInt((JsonObject p) -> p.get("sales").getAsInt()).reversed());
            int size = Math.max(1, intParam(call, "pageSize", 10));
            // pages count from 1 (SearchFragment's first page)
            int from = (Math.max(1, intParam(call, "page", 1)) - 1) * size;
            JsonArray recommend = new JsonArray();
            for (int i = from; i < products.size() && recommend.size() < size; i++) {
                recommend.add(product(products.get(i)));
                if (i == 0) {
                    // the notes come second on the first page, with their likes as this user sees them
                    String member = member(call);
                    for (JsonElement element : call.store().list("cash.search.notes")) {
                        JsonObject note = element.getAsJsonObject();
                        JsonArray likers = likers(call, str(note, "contentId"));
                        JsonObject item = new JsonObject();
                        item.addProperty("recType", "note");
                        item.addProperty("contentId", str(note, "contentId"));
                        item.addProperty("productName", str(note, "title"));
                        item.addProperty("sponsorNickName", str(note, "sponsorNickName"));
                        item.addProperty("imgUrl", "");
                        item.addProperty("sponsorLogo", "");
                        item.addProperty("likeNums", likers.size());
                        item.addProperty("canClickLike", member == null || !likers.contains(new JsonPrimitive(member)));
                        recommend.add(item);
                    }
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("hotSearchList", hot);
            answer.addProperty("searchTip", tip);
            answer.addProperty("hotSearchTitle", "热门搜索");
            answer.add("recommendList", recommend);
            return Envelope.ok(answer);
        });
        server.on(SEARCH + "iasassociation/query", call -> {
            String name = call.param("name") == null ? "" : call.param("name").trim().toLowerCase(Locale.ROOT);
            Set<String> words = new LinkedHashSet<>();
            if (!name.isEmpty()) {
                for (JsonElement word : call.store().list("cash.search.hotWords")) {
                    addIfMatches(words, str(word.getAsJsonObject(), "searchWord"), name);
                }
                for (JsonObject product : products(call)) {
                    addIfMatches(words, str(product, "brandName"), name);
                    addIfMatches(words, str(product, "catName"), name);
                    addIfMatches(words, str(product, "productName"), name);
                }
            }
            JsonArray list = new JsonArray();
            for (String word : words) {
                if (list.size() == 10) {
                    break;
                }
                JsonObject item = new JsonObject();
                item.addProperty("name", word);
                item.add("labelList", new JsonArray());
                list.add(item);
            }
            JsonObject answer = new JsonObject();
            answer.add("wordList", list);
            return Envelope.ok(answer);
        });
        server.on(SEARCH + "note/like", signedIn((call, member) -> like(call, member, true)));
        server.on(SEARCH + "note/like/cancel", signedIn((call, member) -> like(call, member, false)));
        server.on(SEARCH + "product/searchUnified", call -> search(call, products(call)));
        server.on(SEARCH + "product/searchProductByChoose", call -> {
            JsonElement chosen = call.store().object("cash.search.chooses").get(String.valueOf(call.param("chooseId")));
            List<JsonObject> products = new ArrayList<>();
            if (chosen != null) {
                for (JsonObject product : products(call)) {
                    if (chosen.getAsJsonArray().contains(product.get("productId"))) {
                        products.add(product);
                    }
                }
            }
            return search(call, products);
        });
        server.on(SEARCH + "catalogue/list", call -> {
            JsonArray list = new JsonArray();
            for (JsonElement element : call.store().list("cash.search.catalogue")) {
                JsonObject item = new JsonObject();
                item.add("id", element.getAsJsonObject().get("id"));
                item.add("title", element.getAsJsonObject().get("title"));
                list.add(item);
            }
            JsonObject answer = new JsonObject();
            answer.add("catalogueList", list);
            return Envelope.ok(answer);
        });
        server.on(SEARCH + "catalogue/detail", call -> {
            JsonObject catalogue = byId(call.store().list("cash.search.catalogue"), "id", call.param("id"));
            if (catalogue == null) {
                return Envelope.fail(9400401, "分类不存在");
            }
            JsonArray groups = new JsonArray();
            for (JsonElement element : catalogue.getAsJsonArray("groups")) {
                JsonObject group = element.getAsJsonObject();
                JsonArray entries = new JsonArray();
                for (JsonElement entryElement : group.getAsJsonArray("entries")) {
                    JsonObject entry = entryElement.getAsJsonObject();
                    JsonObject shown = new JsonObject();
                    shown.addProperty("title", str(entry, "title"));
                    shown.addProperty("imgUrl", "");
                    shown.addProperty("linkUrl", searchLink(str(entry, "keyword")));
                    shown.addProperty("spm", "");
                    shown.addProperty("spmName", str(entry, "title"));
                    entries.add(shown);
                }
                JsonObject shownGroup = new JsonObject();
                shownGroup.addProperty("groupTitle", str(group, "groupTitle"));
                shownGroup.add("entryList", entries);
                groups.add(shownGroup);
            }
            JsonObject answer = new JsonObject();
            answer.add("bannerInfo", catalogue.get("banner"));
            answer.add("groupList", groups);
            return Envelope.ok(answer);
        });
        server.on(SEARCH + "cart/query/num", call -> {
            String member = member(call);
            int count = 0;
            if (member != null) {
                JsonObject user = byId(call.store().list("core.users"), "memberId", member);
                count = user == null ? 0 : intOf(user, "cartNum", 0);
            }
            return Envelope.ok(new JsonPrimitive(count));
        });
    }

    private static Object like(Call call, String member, boolean like) {
        String contentId = call.param("contentId");
        if (contentId == null || contentId.isEmpty()) {
            return Envelope.fail(9400402, "内容不存在");
        }
        JsonArray members = likers(call, contentId);
        JsonPrimitive me = new JsonPrimitive(member);
        if (like && !members.contains(me)) {
            members.add(me);
        } else if (!like) {
            members.remove(me);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("likeNums", members.size());
        return Envelope.ok(answer);
    }

    /** The members who like the note contentId. */
    private static JsonArray likers(Call call, String contentId) {
        JsonObject likes = call.store().object("cash.search.likes");
        if (!likes.has(contentId)) {
            likes.add(contentId, new JsonArray());
        }
        return likes.getAsJsonArray(contentId);
    }

    private static void addIfMatches(Set<String> words, String word, String query) {
        if (!word.isEmpty() && word.toLowerCase(Locale.ROOT).contains(query)) {
            words.add(word);
        }
    }

    private static List<JsonObject> products(Call call) {
        List<JsonObject> products = new ArrayList<>();
        for (JsonElement product : call.store().list("cash.search.products")) {
            products.add(product.getAsJsonObject());
        }
        return products;
    }

    /** The goods list of SearchConditionInput: keyword, brands, catIds, min/max, sort, page. */
    private static Object search(Call call, List<JsonObject> candidates) {
        JsonObject params = call.params();
        String keyword = call.param("keyword") == null ? "" : call.param("keyword").trim().toLowerCase(Locale.ROOT);
        List<String> brands = strings(params.get("brands"));
        List<String> catIds = strings(params.get("catIds"));
        BigDecimal min = optionalMoney(call.param("min"));
        BigDecimal max = optionalMoney(call.param("max"));
        List<JsonObject> matched = new ArrayList<>();   // by keyword alone: what the filters are offered from
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject product : candidates) {
            String text = (str(product, "productName") + " " + str(product, "brandName") + " " + str(product, "catName"))
                    .toLowerCase(Locale.ROOT);
            if (!keyword.isEmpty() && !text.contains(keyword)) {
                continue;
            }
            matched.add(product);
            BigDecimal price = money(str(product, "price"));
            if ((brands.isEmpty() || brands.contains(str(product, "brandId")))
                    && (catIds.isEmpty() || catIds.contains(str(product, "catId")))
                    && (min == null || price.compareTo(min) >= 0)
                    && (max == null || price.compareTo(max) <= 0)) {
                hits.add(product);
            }
        }
        int sortType = intParam(call, "sortType", 1);
        boolean desc = "true".equals(call.param("desc"));
        // the app's sort types (GoodsSortAdapter): 1 relevance, 2 price (desc or not), 3 sales
        if (sortType == 3) {
            hits.sort(Comparator.comparingInt((JsonObject p) -> p.get("sales").getAsInt()).reversed());
        } else if (sortType == 2) {
            Comparator<JsonObject> byPrice = Comparator.comparing(p -> money(str(p, "price")));
            hits.sort(desc ? byPrice.reversed() : byPrice);
        }
        int size = Math.max(1, intParam(call, "pageSize", 20));
        int pageIndex = Math.max(1, intParam(call, "pageIndex", 1));
        JsonArray hitResult = new JsonArray();
        for (int i = (pageIndex - 1) * size; i < hits.size() && hitResult.size() < size; i++) {
            hitResult.add(product(hits.get(i)));
        }
        JsonArray sorts = new JsonArray();
        String[] names = {"综合", "价格", "销量"};
        for (int i = 0; i < names.length; i++) {
            JsonObject sort = new JsonObject();
            sort.addProperty("sortType", i + 1);
            sort.addProperty("sortName", names[i]);
            sorts.add(sort);
        }
        JsonArray brandAgg = new JsonArray();
        JsonArray catAgg = new JsonArray();
        Set<String> seenBrands = new LinkedHashSet<>();
        Set<String> seenCats = new LinkedHashSet<>();
        for (JsonObject product : matched) {
            if (seenBrands.add(str(product, "brandId"))) {
                JsonObject brand = new JsonObject();
                brand.addProperty("brandId", str(product, "brandId"));
                brand.addProperty("brandName", str(product, "brandName"));
                brand.addProperty("scm", "");
                brandAgg.add(brand);
            }
            if (seenCats.add(str(product, "catId"))) {
                JsonObject cat = new JsonObject();
                cat.addProperty("cateId", str(product, "catId"));
                cat.addProperty("cateName", str(product, "catName"));
                catAgg.add(cat);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("hitResult", hitResult);
        answer.addProperty("resultCount", hits.size());
        answer.addProperty("pageCount", (hits.size() + size - 1) / size);
        answer.add("extendSortList", sorts);
        answer.add("extendFilterTagList", new JsonArray());
        answer.add("thirdCategoryAggList", catAgg);
        answer.add("brandAggList", brandAgg);
        answer.addProperty("brandShowSwitch", false);
        answer.add("specialSearch", new JsonArray());
        answer.add("soManySearch", new JsonArray());
        if (hits.isEmpty()) {
            JsonArray recommend = new JsonArray();
            for (JsonObject product : products(call)) {
                recommend.add(product(product));
            }
            answer.addProperty("noResultNoSimilarText", "没有找到相关商品");
            answer.addProperty("recommendTitle", "为你推荐");
            answer.add("recommendList", recommend);
        } else {
            answer.add("recommendList", new JsonArray());
        }
        return Envelope.ok(answer);
    }

    /** A product as the app's ProductBaseModel. */
    private static JsonObject product(JsonObject product) {
        JsonObject shown = new JsonObject();
        shown.addProperty("layoutType", 0);
        shown.addProperty("productId", str(product, "productId"));
        shown.addProperty("productName", str(product, "productName"));
        shown.addProperty("imgUrl", "");
        shown.addProperty("price", str(product, "price"));
        shown.addProperty("linkUrl", "https://www.shop.example/product/" + str(product, "productId"));
        shown.addProperty("displaySalesCount", "已售" + intOf(product, "sales", 0) + "件");
        shown.add("displayLable", new JsonArray());
        shown.add("productBaseLabel", product.has("tags") ? product.get("tags") : new JsonArray());
        shown.addProperty("scm", "");
        return shown;
    }

    /** The app's route to the search result page for keyword (StagesPageRouter). */
    private static String searchLink(String keyword) {
        JsonObject parameters = new JsonObject();
        parameters.addProperty("keyword", keyword);
        return "hhmall://hybrid/page/bfsearch/result?parameters=" + encode(parameters.toString());
    }

    // ------------------------------------------------------------------ helpers

    /** The member of the request's token (core's sessions), or null. */
    private static String member(Call call) {
        JsonElement member = call.store().object("core.sessions").get(String.valueOf(call.param("token")));
        return member == null || member.isJsonNull() ? null : member.getAsString();
    }

    private static JsonObject byId(JsonArray list, String field, String value) {
        if (value == null) {
            return null;
        }
        for (JsonElement element : list) {
            JsonElement own = element.getAsJsonObject().get(field);
            if (own != null && !own.isJsonNull() && sameValue(own.getAsString(), value)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** Equal as text, or as numbers (501 and 501.0). */
    private static boolean sameValue(String a, String b) {
        if (a.equals(b)) {
            return true;
        }
        try {
            return new BigDecimal(a).compareTo(new BigDecimal(b)) == 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static List<String> strings(JsonElement element) {
        List<String> list = new ArrayList<>();
        if (element != null && element.isJsonArray()) {
            for (JsonElement item : element.getAsJsonArray()) {
                // the app sends [""] when no filter is set (StagesPageRouter)
                if (!item.isJsonNull() && !item.getAsString().isEmpty()) {
                    list.add(item.getAsString());
                }
            }
        }
        return list;
    }

    private static String str(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static int intOf(JsonObject object, String key, int fallback) {
        JsonElement value = object.get(key);
        try {
            return value == null || value.isJsonNull() ? fallback : value.getAsInt();
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static int intParam(Call call, String name, int fallback) {
        String value = call.param(name);
        try {
            return value == null || value.isEmpty() ? fallback : new BigDecimal(value).intValue();
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static BigDecimal money(String value) {
        try {
            return value == null || value.isEmpty() ? BigDecimal.ZERO : new BigDecimal(value);
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    private static BigDecimal optionalMoney(String value) {
        return value == null || value.trim().isEmpty() ? null : money(value.trim());
    }

    private static JsonArray one(JsonObject item) {
        JsonArray array = new JsonArray();
        array.add(item);
        return array;
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, StandardCharsets.UTF_8.name());
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
