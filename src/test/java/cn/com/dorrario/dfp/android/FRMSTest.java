package cn.com.dorrario.dfp.android;

import android.app.Application;

import cn.com.dorrario.dfp.android.client.cache.ClientRequestManager;
import cn.com.dorrario.dfp.android.obj.ex.InternalException;
import cn.com.dorrario.dfp.android.obj.ex.InvalidStateException;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Call;
import testsupport.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The device fingerprint that BaseConfig.getFingerprint() asks FRMS for. */
@RunWith(RobolectricTestRunner.class)
public class FRMSTest {

    @Rule
    public ServerRule server = new ServerRule();

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /** The SDK is one per process: later tests get it as the app's start sets it up. */
    @After
    public void tearDown() {
        FRMS.getInstance().reset("https://dfp.shop.example/dfp/fingerprint", 2, 60);
    }

    /** As the app's start does it; reset() first clears what an earlier test left in the SDK. */
    private void start(String path) {
        String url = "http://dfp.hhmall.local" + path;
        FRMS.getInstance().reset(url, 1, 60);
        FRMS.getInstance().setURL(url);
        FRMS.getInstance().setFailPolicy(1, 60);
        FRMS.getInstance().startup(app);
    }

    private int fingerprintRequests() {
        int n = 0;
        for (Call call : server.requests()) {
            if (call.path().startsWith("/dfp/")) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void theFingerprintComesFromTheServerAndIsKeptUntilItExpires() throws Exception {
        start("/dfp/fingerprint");
        String fingerprint = FRMS.getInstance().get(5000);
        assertNotNull(fingerprint);

        // kept: answered without asking (the server would refuse this path)
        FRMS.getInstance().setURL("http://dfp.hhmall.local/dfp/missing");
        assertEquals(fingerprint, FRMS.getInstance().get());

        // a refresh asks again; the same device gets the same fingerprint
        FRMS.getInstance().setURL("http://dfp.hhmall.local/dfp/fingerprint");
        int asked = fingerprintRequests();
        assertEquals(fingerprint, FRMS.getInstance().get(5000, true));
        assertTrue(fingerprintRequests() > asked);
    }

    @Test
    public void aFailedRequestIsRetriedThenNoneIsMadeForTheWaitTimeThenItIsAskedAgain() throws Exception {
        start("/dfp/missing");
        try {
            FRMS.getInstance().get(5000);
            fail("the server has no fingerprint path");
        } catch (InternalException expected) {
        }
        server.await(() -> ClientRequestManager.getInstance().getFailTime(app) != null);
        int asked = fingerprintRequests();
        try {
            FRMS.getInstance().get(5000, true);
            fail("requests are paused after the retries");
        } catch (InvalidStateException expected) {
        }
        assertEquals(asked, fingerprintRequests());

        // once the wait time is over, the server is asked again
        ClientRequestManager.getInstance().saveFailTime(app, "" + (System.currentTimeMillis() - 61000));
        try {
            FRMS.getInstance().get(5000, true);
            fail("the server still has no fingerprint path");
        } catch (InternalException expected) {
        }
        assertTrue(fingerprintRequests() > asked);
        // its retries spent, the pause starts again
        server.await(() -> ClientRequestManager.getInstance().getFailTime(app) != null);
    }
}
