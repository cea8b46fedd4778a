package server;

import android.app.Application;
import android.support.v4.app.FragmentActivity;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

import cn.prilafen.android.cash.net.NetLoader;
import cn.prilafen.android.cash.net.ResponseCallback;
import cn.prilafen.android.cash.net.error.ApiError;
import testsupport.ServerRule;
import tnnetframework.http.UrlFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A request of the app's loader stack goes to the stand-in server and its answer comes back typed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestPathTest {
    @Rule
    public ServerRule server = new ServerRule();

    static class Echo {
        String orderId;
        String host;
        String agent;
    }

    @Test
    public void postGoesToTheStandInServerAndItsDataArrivesAsTheCallbacksType() throws Exception {
        server.server().on("/pas/api/test/echo", call -> {
            JsonObject data = new JsonObject();
            data.add("orderId", call.params().get("orderId"));
            data.addProperty("host", call.host());
            data.addProperty("agent", call.header("User-Agent"));
            return Envelope.ok(data);
        });
        UrlFactory echo = new UrlFactory() {
            {
                mUrl = "https://pay.cashier.example/pas/api/test/echo";
                mIsPost = true;
            }
        };
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final Object[] result = new Object[1];
        NetLoader.loadData(activity, echo, Collections.singletonMap("orderId", "A1"), new ResponseCallback<Echo>() {
            @Override
            public void onSuccess(Echo data, boolean isCache) {
                result[0] = data;
            }

            @Override
            public void onError(ApiError error) {
                result[0] = error;
            }
        });
        server.await(() -> result[0] != null);

        Echo answer = (Echo) result[0];
        assertEquals("A1", answer.orderId);
        assertEquals("pay.cashier.example", answer.host);
        assertTrue(answer.agent, answer.agent.startsWith("BFCashRegister/"));
    }
}
