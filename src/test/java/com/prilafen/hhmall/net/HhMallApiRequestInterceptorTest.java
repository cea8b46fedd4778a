package com.prilafen.hhmall.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.prilafen.android.lib.base.common.util.JsonUtils;
import cn.prilafen.android.lib.base.common.util.SignUtils;
import cn.prilafen.android.lib.base.login.LoginFacade;

import com.prilafen.hhmall.api.IntentKeys;
import com.prilafen.hhmall.api.MainApi;
import com.prilafen.hhmall.utils.AppPrefs;

import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.ServerRule;

/** Every request body carries the common fields and a signature over exactly what is sent. */
@RunWith(RobolectricTestRunner.class)
public class HhMallApiRequestInterceptorTest {
    // the fingerprint lookups that build the common fields go to the stand-in server
    @Rule
    public ServerRule server = new ServerRule();

    private static Map<String, String> send(Map<String, Object> input) {
        return JsonUtils.toMap(JsonUtils.fromJson(HhMallApiRequestInterceptor.getPostParamString(input, MainApi.checkLogin), Object.class));
    }

    @Test
    public void signsTheSentBodyWithTheKeyOfTheStartPageType() {
        LoginFacade.setToken("tk-7");
        LoginFacade.setLogin(true);
        Map<String, Object> input = new HashMap<>();
        input.put("type", 1);
        input.put("openId", "open-7");

        Map<String, String> sent = send(input);
        assertEquals("tk-7", sent.get("token"));
        assertEquals("android", sent.get("platform"));
        // the input's openId wins over the common empty one, in the body and in the signature
        assertEquals("open-7", sent.get("openId"));
        assertEquals(SignUtils.sign(sent, IntentKeys.signSecret), sent.get("sign"));
        // the device fingerprint that the app's start set up (FRMS), asked for on the main thread
        assertTrue(sent.get("bsFinger"), sent.get("bsFinger").matches("[0-9a-f]{32}"));

        // start-page type 3 (a failed type request) signs with the default pin
        AppPrefs.setStartPageType(3);
        sent = send(input);
        assertEquals(SignUtils.sign(sent, IntentKeys.defaultPin), sent.get("sign"));
    }

    @Test
    public void sendsNoTokenWhenLoggedOut() {
        LoginFacade.setToken("tk-8");
        LoginFacade.logout();
        assertEquals(null, send(new HashMap<String, Object>()).get("token"));
    }
}
