package cn.prilafen.android.devicefp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.gson.JsonElement;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class DeviceFingerprintTest {

    @Rule
    public ServerRule server = new ServerRule();

    private static void init(String baseUrl) {
        Application app = RuntimeEnvironment.getApplication();
        DeviceFingerprint.getInstance().init(new AppConfig.Builder()
                .setContext(app).setOrganization("HAOHUO").setBaseUrl(baseUrl).build());
    }

    private boolean reported(int dataType) {
        for (JsonElement report : server.store().list("pages.riskReports")) {
            if (report.getAsJsonObject().get("dataType").getAsInt() == dataType) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void deviceIdAndRiskReportsComeFromTheRiskService() throws Exception {
        final DeviceFingerprint fingerprint = DeviceFingerprint.getInstance();
        final RiskConfig before = fingerprint.getRiskConfig();
        init("https://rdc.primary.example");
        server.await(() -> fingerprint.getRiskConfig() != before);
        assertTrue(fingerprint.getRiskConfig().type3Enabled);
        assertEquals(24 * 3600000L, fingerprint.getRiskConfig().type5Interval);

        final String[] id = new String[1];
        fingerprint.getDeviceId((deviceId, reason) -> id[0] = deviceId);
        server.await(() -> id[0] != null);
        assertTrue(id[0].startsWith("D"));
        assertEquals(id[0], PreferenceCache.getInstance().getDeviceId());

        // the next report round, a minute later: the app list (3) and the device info (5)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        server.await(() -> reported(3) && reported(5));
        assertEquals(id[0], server.lastParams("/rdc/report").get("deviceId").getAsString());
    }

    @Test
    public void anUnansweredRiskConfigFallsBackToHourlyReports() throws Exception {
        final DeviceFingerprint fingerprint = DeviceFingerprint.getInstance();
        init("https://rdc.primary.example/missing");
        // the app's own start asks the risk service too, and its answer (24 h) may come on either
        // side: the config is read after each task of the main thread, where the answers land
        long end = System.currentTimeMillis() + 10000;
        RiskConfig fallback = fingerprint.getRiskConfig();
        while (fallback.type3Interval != 3600000L) {
            assertTrue("no fallback config", System.currentTimeMillis() < end);
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(5);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
            fallback = fingerprint.getRiskConfig();
        }
        assertTrue(fallback.type3Enabled);
        assertFalse(fallback.type5Enabled);
    }
}
