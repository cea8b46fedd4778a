/*
 * Part of the stand-in for the app's server (not the app's code): the lib's paths. The share
 * poster's mini-program code (app/third/share/getQrCode) is made from the request: a QR code of
 * the program page and scene, at the width asked, as Base64 of a PNG. The signed-in member's pay
 * account (data/lib.json "lib.payAccounts", by memberId of core's session): the pay password
 * (MD5, three wrong tries lock it), the payment methods, the quota and level. The offline web
 * packages: their description (lib.h5packages) and each package's zip, made from its files.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class LibHandlers implements StandInServer.Handlers {
    private static final String TNP = "/tnp/";
    private static final int MAX_TRIES = 3;

    @Override
    public void register(StandInServer server) {
        server.on(TNP + "app/third/share/getQrCode", call -> {
            String page = call.param("page");
            if (page == null || page.isEmpty()) {
                return Envelope.fail(40001, "缺少小程序页面");
            }
            String scene = call.param("scene");
            String width = call.param("width");
            int size = width == null || width.isEmpty() ? 280 : Math.max(21, (int) Double.parseDouble(width));
            return Envelope.ok(new JsonPrimitive(qrPng(page + (scene == null || scene.isEmpty() ? "" : "?" + scene), size)));
        });
        server.on(TNP + "app/member/pay-pwd/check", account(LibHandlers::checkPayPassword));
        server.on(TNP + "app/member/findPasswordStyle", account((call, account) -> {
            JsonObject style = new JsonObject();
            style.add("style", account.get("findStyle"));
            return Envelope.ok(style);
        }));
        server.on(TNP + "app/payment/queryPayments", account((call, account) -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("haveAvailableCard", account.getAsJsonArray("payments").size() > 0);
            answer.add("bankList", account.getAsJsonArray("payments"));
            answer.add("bankCardStatus", account.get("bankCardStatus"));
            return Envelope.ok(answer);
        }));
        server.on(TNP + "app/payment/setDefaultPayment", account(LibHandlers::setDefaultPayment));
        server.on(TNP + "app/member/getMemberQuota", account((call, account) -> {
            JsonObject quota = new JsonObject();
            quota.add("totalAmount", account.get("quota"));
            return Envelope.ok(quota);
        }));
        server.on(TNP + "app/member/getMyInfo", account((call, account) -> {
            JsonObject base = new JsonObject();
            base.add("memberLevel", account.get("memberLevel"));
            base.add("superMemberStatus", account.get("superMemberStatus"));
            JsonObject info = new JsonObject();
            info.add("base", base);
            return Envelope.ok(info);
        }));
        server.on(TNP + "app/tfs/query", call -> {
            JsonObject answer = new JsonObject();
            JsonElement keys = call.params().get("moduleKey");
            if (keys != null && keys.isJsonArray()) {
                for (JsonElement key : keys.getAsJsonArray()) {
                    JsonElement content = call.store().object("lib.transforms").get(key.getAsString());
                    answer.add(key.getAsString(), content == null ? new JsonArray() : content);
                }
            }
            return Envelope.ok(answer);
        });
        // the offline packages' description, at the path the service names
        server.on("/C%3A/home/tomcat_dir/data/description/latest.json", LibHandlers::offlineDescription);
        server.on("/h5offline/*", LibHandlers::offlineZip);
    }

    private interface AccountRoute {
        Object handle(Call call, JsonObject account);
    }

    /** The signed-in member's pay account, or the login-required refusal. */
    private static StandInServer.Route account(AccountRoute route) {
        return call -> {
            JsonElement memberId = call.store().object("core.sessions").get(String.valueOf(call.param("token")));
            if (memberId == null) {
                return Envelope.fail(91030004, "登录已失效，请重新登录");
            }
            JsonElement account = call.store().object("lib.payAccounts").get(memberId.getAsString());
            if (account == null) {
                return Envelope.fail(91080003, "未开通支付账户");
            }
            return route.handle(call, account.getAsJsonObject());
        };
    }

    private static Object checkPayPassword(Call call, JsonObject account) {
        int tries = account.get("wrongTries").getAsInt();
        if (tries >= MAX_TRIES) {
            return Envelope.fail(91080002, "支付密码已锁定，请找回密码");
        }
        if (account.get("payPassword").getAsString().equals(call.param("password"))) {
            account.addProperty("wrongTries", 0);
            return Envelope.ok(null);
        }
        account.addProperty("wrongTries", ++tries);
        return tries >= MAX_TRIES ? Envelope.fail(91080002, "支付密码已锁定，请找回密码")
                : Envelope.fail(91080001, "支付密码错误，还可以输入" + (MAX_TRIES - tries) + "次");
    }

    private static Object setDefaultPayment(Call call, JsonObject account) {
        JsonObject chosen = null;
        for (JsonElement payment : account.getAsJsonArray("payments")) {
            JsonObject p = payment.getAsJsonObject();
            if (p.get("paymentType").getAsString().equals(call.param("paymentType"))
                    && p.get("accId").getAsString().equals(call.param("accId"))) {
                chosen = p;
            }
        }
        if (chosen == null) {
            return Envelope.fail(91080010, "支付方式不存在");
        }
        for (JsonElement payment : account.getAsJsonArray("payments")) {
            // the app takes the payment whose isDefault is empty as the default (PayPasswordVerifyActivity)
            payment.getAsJsonObject().addProperty("isDefault", payment == chosen ? "" : "0");
        }
        return Envelope.ok(null);
    }

    /** The package description, each package pointing at its zip on this server. */
    private static JsonObject offlineDescription(Call call) {
        JsonObject stored = call.store().object("lib.h5packages");
        JsonObject description = new JsonObject();
        description.add("version", stored.get("version"));
        JsonArray packages = new JsonArray();
        for (JsonElement element : stored.getAsJsonArray("packages")) {
            JsonObject p = element.getAsJsonObject();
            JsonObject listed = new JsonObject();
            listed.add("packageName", p.get("packageName"));
            listed.add("packageVersion", p.get("packageVersion"));
            listed.addProperty("url", "http://offline.example/h5offline/" + p.get("packageName").getAsString()
                    + "-" + p.get("packageVersion").getAsString() + ".zip");
            packages.add(listed);
        }
        description.add("packages", packages);
        return description;
    }

    private static Object offlineZip(Call call) throws IOException {
        for (JsonElement element : call.store().object("lib.h5packages").getAsJsonArray("packages")) {
            JsonObject p = element.getAsJsonObject();
            if (call.path().equals("/h5offline/" + p.get("packageName").getAsString() + "-"
                    + p.get("packageVersion").getAsString() + ".zip")) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                    for (Map.Entry<String, JsonElement> file : p.getAsJsonObject("files").entrySet()) {
                        zip.putNextEntry(new ZipEntry(file.getKey()));
                        zip.write(file.getValue().getAsString().getBytes(StandardCharsets.UTF_8));
                        zip.closeEntry();
                    }
                }
                return new StandInServer.Reply(200, "application/zip", bytes.toByteArray());
            }
        }
        return null;
    }

    private static String qrPng(String content, int size) throws WriterException, IOException {
        BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size);
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < matrix.getWidth(); x++) {
            for (int y = 0; y < matrix.getHeight(); y++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }
}
