/*
 * Part of the stand-in for the app's server (not the app's code): the small libraries' services,
 * the APM upload (protobuf AppRawMessageV2, com.alletor.apm) and the device fingerprint
 * (cn.com.dorrario.dfp).
 */
package server;

import com.alletor.jarvis.messages.AppEventRawSchema.AppEventRawMessage;
import com.alletor.jarvis.messages.AppPageRawSchema.AppPageRawMessage;
import com.alletor.jarvis.messages.AppRawMessageV2OuterClass.AppRawMessageV2;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

public class SmallHandlers implements StandInServer.Handlers {

    /** How long a fingerprint stays valid. */
    private static final long FINGERPRINT_LIFE_MS = 24L * 60 * 60 * 1000;

    @Override
    public void register(StandInServer server) {
        // the APM batch: keeps each event (id, name, page) and page view (url, stay ms)
        server.on("/apm/upload", call -> {
            AppRawMessageV2 batch = AppRawMessageV2.parseFrom(call.body());
            JsonArray events = call.store().list("small.apm.events");
            for (AppEventRawMessage e : batch.getEventLIstList()) {
                JsonObject o = new JsonObject();
                o.addProperty("eventId", e.getEventId());
                o.addProperty("params", e.getParams());
                o.addProperty("pageName", e.getPageName());
                events.add(o);
            }
            JsonArray pages = call.store().list("small.apm.pages");
            for (AppPageRawMessage p : batch.getPageListList()) {
                JsonObject o = new JsonObject();
                o.addProperty("pageUrl", p.getPageUrl());
                o.addProperty("pageId", p.getPageId());
                o.addProperty("stayMs", p.getEndTime() - p.getStartTime());
                pages.add(o);
            }
            return new StandInServer.Reply(200, "text/plain", new byte[0]);
        });
        // the device fingerprint: the same features give the same fingerprint
        server.on("/dfp/fingerprint", call -> {
            JsonObject features = call.params();
            if (features.size() == 0) {
                return StandInServer.Reply.json(400, new JsonObject());
            }
            Map<String, String> sorted = new TreeMap<>();
            for (Map.Entry<String, com.google.gson.JsonElement> f : features.entrySet()) {
                sorted.put(f.getKey(), f.getValue().isJsonPrimitive() ? f.getValue().getAsString() : f.getValue().toString());
            }
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(sorted.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder fingerprint = new StringBuilder();
            for (int i = 0; i < 16; i++) {
                fingerprint.append(String.format("%02x", digest[i]));
            }
            JsonObject devices = call.store().object("small.dfp.devices");
            devices.addProperty(fingerprint.toString(), sorted.toString());
            JsonObject answer = new JsonObject();
            answer.addProperty("fingerprint", fingerprint.toString());
            answer.addProperty("expireTime", System.currentTimeMillis() + FINGERPRINT_LIFE_MS);
            return answer;
        });
    }
}
