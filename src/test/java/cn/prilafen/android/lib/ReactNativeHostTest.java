package cn.prilafen.android.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.facebook.react.bridge.ReactApplicationContext;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.prilafen.android.lib.base.rn.BFReactNativeActivity;
import cn.prilafen.android.lib.base.rn.BFReactPackage;
import cn.prilafen.android.lib.base.rn.RNUtilModule;
import cn.prilafen.android.lib.base.rn.RnUtil;
import testsupport.ServerRule;

/**
 * The React Native host and its "AndroidUtil" module, called here as a page's script calls it (the
 * engine is a stand-in that runs no script): the module's loading notice shows the host's loading
 * dialog, and its requests go to the server and come back to the script as JSON.
 */
@RunWith(RobolectricTestRunner.class)
public class ReactNativeHostTest {
    @Rule public ServerRule server = new ServerRule();

    private static RNUtilModule module() {
        return (RNUtilModule) new BFReactPackage()
                .createNativeModules(new ReactApplicationContext(RuntimeEnvironment.getApplication())).get(0);
    }

    @Test
    public void hostShowsTheLoadingThatThePageAsksFor() {
        Activity from = Robolectric.setupActivity(Activity.class);
        RnUtil.jumpToReactNativePage(from, "GoodsList", "{\"categoryId\":12}");
        Intent started = shadowOf(from).getNextStartedActivity();
        BFReactNativeActivity host = Robolectric.buildActivity(BFReactNativeActivity.class, started).setup().get();
        assertEquals("GoodsList", host.getIntent().getStringExtra("rnModuleName"));

        RNUtilModule module = module();
        module.setLoading("{\"isLoading\":true}");
        shadowOf(Looper.getMainLooper()).idle();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());

        module.setLoading("{\"isLoading\":false}");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(loading.isShowing());
    }

    @Test
    public void pagesRequestIsAnsweredWithTheServersData() throws Exception {
        final String[] answer = new String[2];
        RNUtilModule module = module();
        module.httpRequest("{\"type\":\"post\",\"url\":\"https://api.app.example/tnp/app/tfs/query\",\"data\":{\"moduleKey\":[\"share_code\"]}}",
                args -> answer[0] = (String) args[0]);
        server.await(() -> answer[0] != null);
        JsonObject response = new JsonParser().parse(answer[0]).getAsJsonObject();
        assertTrue(response.get("success").getAsBoolean());
        assertEquals("HH20001", response.getAsJsonObject("data").getAsJsonArray("share_code").get(0)
                .getAsJsonObject().get("value").getAsString());

        // a request without a URL is refused at once
        module.httpRequest("{\"type\":\"get\"}", args -> answer[1] = (String) args[0]);
        assertEquals(404, new JsonParser().parse(answer[1]).getAsJsonObject().get("errorCode").getAsInt());
    }
}
