package cn.prilafen.android.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import com.google.gson.JsonObject;

import java.lang.reflect.Proxy;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.prilafen.android.lib.base.BaseConfig;
import cn.prilafen.android.lib.base.beans.MpCodeInput;
import cn.prilafen.android.lib.base.common.util.FileUtils;
import cn.prilafen.android.lib.base.login.LoginFacade;
import cn.prilafen.android.lib.base.login.LoginProvider;
import cn.prilafen.android.lib.base.net.ApiEndpoint;
import cn.prilafen.android.lib.base.net.RequestHelper;
import cn.prilafen.android.lib.base.net.ResultCallback;
import cn.prilafen.android.lib.base.net.error.ApiError;
import testsupport.ServerRule;

/**
 * The lib's request stack (RequestHelper.send → SimpleRequest → the REST service, with the common
 * parameters) against the stand-in server: the share poster's mini-program code, and a refusal
 * arriving as an ApiError with the server's code and message.
 */
@RunWith(RobolectricTestRunner.class)
public class LibRequestTest {
    @Rule public ServerRule server = new ServerRule();

    private String code;
    private ApiError error;

    @Before
    public void init() {
        BaseConfig.init(RuntimeEnvironment.getApplication(), "xhy", "示例应用", "cn.prilafen.host.fileProvider");
    }

    private void request(MpCodeInput input) throws Exception {
        RequestHelper.send(ApiEndpoint.QR_CODE, input, new ResultCallback<String>() {
            @Override
            public void onSuccess(String data, boolean isCache) {
                code = data;
            }

            @Override
            public void onError(ApiError e) {
                error = e;
            }
        });
        server.await(() -> code != null || error != null);
    }

    @Test
    public void miniProgramCodeComesBackAsAPictureOfTheAskedWidth() throws Exception {
        MpCodeInput input = new MpCodeInput();
        input.width = 120;
        input.page = "pages/goods/detail";
        input.scene = "id=7";
        request(input);

        assertNull(error);
        Bitmap bitmap = FileUtils.base64ToBitmap(code);
        assertNotNull(bitmap);
        assertEquals(120, bitmap.getWidth());
        assertEquals("pages/goods/detail", server.lastParams("/tnp/app/third/share/getQrCode").get("page").getAsString());
        // the common parameters go with every lib request
        assertEquals("android", server.lastParams("/tnp/app/third/share/getQrCode").get("platformId").getAsString());
    }

    @Test
    public void signedInRequestsCarryTheUsersTokenAndKeepTheirOwnValues() throws Exception {
        LoginFacade.init((LoginProvider) Proxy.newProxyInstance(LoginProvider.class.getClassLoader(),
                new Class<?>[]{LoginProvider.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "isLogin": return true;
                        case "getToken": return "token-7";
                        case "getPhoneNo": return "13800000007";
                        default: return null;
                    }
                }));
        try {
            MpCodeInput input = new MpCodeInput();
            input.width = 80;
            input.page = "pages/index";
            input.scene = "{\"id\":[1,2]}";
            request(input);
            JsonObject params = server.lastParams("/tnp/app/third/share/getQrCode");
            assertEquals("token-7", params.get("token").getAsString());
            assertEquals("13800000007", params.get("phoneNumber").getAsString());
            // a value holding brackets still leaves the app
            assertEquals("{\"id\":[1,2]}", params.get("scene").getAsString());
        } finally {
            LoginFacade.init(null);
        }
    }

    @Test
    public void refusalArrivesAsApiErrorWithTheServersCodeAndMessage() throws Exception {
        request(new MpCodeInput());

        assertNull(code);
        assertEquals(40001, error.getErrorCode());
        assertEquals("缺少小程序页面", error.getErrorMsg());
    }
}
