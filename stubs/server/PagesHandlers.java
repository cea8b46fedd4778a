/*
 * Part of the stand-in for the app's server (not the app's code): the paths of the dynamic-pages
 * part: card pages, event upload, device fingerprint and risk reports, offline packages.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.zip.GZIPInputStream;

public class PagesHandlers implements StandInServer.Handlers {

    @Override
    public void register(StandInServer server) {
        // event tracking: {traceId, datas:[...]} -> every record is kept
        server.on("/usb-web/point/notice/v2/*", call -> {
            JsonArray events = call.store().list("pages.events");
            JsonElement datas = call.params().get("datas");
            if (datas == null || !datas.isJsonArray()) {
                return Envelope.fail(1001, "no datas");
            }
            synchronized (call.store()) {   // a test may be reading the records
                for (JsonElement data : datas.getAsJsonArray()) {
                    events.add(data);
                }
            }
            return Envelope.ok(null);
        });

        // device fingerprint: answers are Base64 of the JSON
        server.on("/rdc/config", call -> base64(Envelope.ok(call.store().list("pages.riskConfig"))));
        server.on("/rdc/deviceId", call -> {
            JsonObject device = new JsonParser().parse(gunzip(call.param("deviceData"))).getAsJsonObject();
            String fingerprint = device.get("fingerprint").getAsString();
            JsonObject ids = call.store().object("pages.deviceIds");
            if (!ids.has(fingerprint)) {
                ids.addProperty(fingerprint, "D" + call.store().nextId());
            }
            JsonObject data = new JsonObject();
            data.add("deviceId", ids.get(fingerprint));
            return base64(Envelope.ok(data));
        });
        server.on("/rdc/report", call -> {
            JsonObject report = call.params().deepCopy();
            report.addProperty("data", gunzip(call.param("data")));
            call.store().list("pages.riskReports").add(report);
            return base64(Envelope.ok(null));
        });
        server.on("/log/collect", call -> {
            call.store().list("pages.logs").add(call.params());
            return base64(Envelope.ok(null));
        });

        // card pages: a page's DSL (kept as JSON, sent as its text) and the data of its items
        StandInServer.Route page = call -> {
            JsonObject stored = call.store().object("pages.pages").getAsJsonObject(call.param("pageId"));
            if (stored == null) {
                return Envelope.fail(404, "no page " + call.param("pageId"));
            }
            JsonObject data = new JsonObject();
            data.addProperty("dsl", stored.get("dsl").toString());
            data.add("dataInfos", stored.get("dataInfos"));
            return Envelope.ok(data);
        };
        server.on("/tnp/app/put/queryDatasAndDsl", page);
        server.on("/tnp/app/put/queryDatasAndDsl_mock", page);
        // each requested source's list, one page of it when paged (pageNum from 1)
        server.on("/tnp/app/put/queryDatasByIds", call -> {
            JsonObject datas = call.store().object("pages.datas");
            JsonObject answer = new JsonObject();
            for (JsonElement info : call.params().getAsJsonArray("idInfos")) {
                JsonObject request = info.getAsJsonObject();
                String id = request.get("id").getAsString();
                JsonElement source = datas.get(id);
                if (source != null && source.isJsonArray() && request.has("paging") && request.get("paging").getAsBoolean()) {
                    JsonArray all = source.getAsJsonArray();
                    JsonArray slice = new JsonArray();
                    int size = request.get("pageSize").getAsInt();
                    int from = (request.get("pageNum").getAsInt() - 1) * size;
                    for (int i = from; i >= 0 && i < all.size() && i < from + size; i++) {
                        slice.add(all.get(i));
                    }
                    source = slice;
                }
                answer.add(id, source);
            }
            return Envelope.ok(answer);
        });
        // sec-kill reminders: flag 1 sets one, flag 0 cancels it
        StandInServer.Route remind = call -> {
            JsonArray reminders = call.store().list("pages.secKillReminders");
            JsonObject reminder = new JsonObject();
            reminder.addProperty("roundId", call.param("roundId"));
            reminder.addProperty("productId", call.param("productId"));
            reminders.remove(reminder);
            if ("1".equals(call.param("flag"))) {
                reminders.add(reminder);
            }
            return Envelope.ok(null);
        };
        server.on("/shop-web/seckill/subscribe", remind);
        server.on("/shop-web/seckill/unsubscribe", remind);

        // offline packages: the description lists what the store holds; files are served by name
        server.on("/tnp/app/offlinePackage/getDescriptionContent", call -> {
            JsonObject data = new JsonObject();
            data.add("packages", call.store().list("pages.offlinePackages"));
            return Envelope.ok(data);
        });
        server.on("/pages/offline/*", call -> {
            String name = call.path().substring("/pages/offline/".length());
            JsonElement file = call.store().object("pages.offlineFiles").get(name);
            return file == null ? null
                    : new StandInServer.Reply(200, "application/zip", Base64.getDecoder().decode(file.getAsString()));
        });
    }

    private static StandInServer.Reply base64(JsonObject answer) {
        byte[] text = answer.toString().getBytes(StandardCharsets.UTF_8);
        return new StandInServer.Reply(200, "text/plain", Base64.getEncoder().encode(text));
    }

    /** The device SDK's packed payloads: Base64 of gzip. */
    private static String gunzip(String packed) throws Exception {
        InputStream in = new GZIPInputStream(new ByteArrayInputStream(Base64.getMimeDecoder().decode(packed)));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
