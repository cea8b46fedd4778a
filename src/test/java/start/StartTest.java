package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.prilafen.hhmall.HomeActivity;
import com.prilafen.hhmall.module.login.LoginActivityV2;
import com.prilafen.hhmall.module.login.LoginWithPhoneNumberActivity;
import com.prilafen.hhmall.ui.GuidePageActivity;
import com.prilafen.hhmall.ui.WelcomeActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.List;

import testsupport.FreshEventBus;
import testsupport.ServerRule;

/** The start command's path: the manifest's launcher on a first launch, its guide, the login screen, and through the SMS login the home screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = AppStart.SCREEN)
public class StartTest {
    @Rule public ServerRule server = new ServerRule();

    @Before
    public void freshEventBus() throws Exception {
        FreshEventBus.reset();
    }

    @Test
    public void welcomeThenGuideThenLoginThenWithTheSmsLoginHomeWithItsTabsAndTheHomeTabFromTheServer() {
        AppStart start = new AppStart(null).launch();
        assertEquals(Arrays.asList(WelcomeActivity.class.getName(), GuidePageActivity.class.getName()), start.shown);

        start.passGuide();
        assertTrue(start.top() instanceof LoginActivityV2);
        assertEquals(Arrays.asList("微信登录", "手机号登录", "我已阅读并同意", "《平台用户协议》"), start.visibleTexts());

        start.logIn(AppStart.SEEDED_PHONE);
        assertEquals(Arrays.asList(LoginWithPhoneNumberActivity.class.getName(), HomeActivity.class.getName()),
                start.shown.subList(3, 5));
        assertTrue(start.top() instanceof HomeActivity);

        List<String> texts = start.visibleTexts();
        // the seeded customer: four tabs, the second one offering the membership
        assertEquals(4, ((HomeActivity) start.top()).mBottomBar.getChildCount());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("首页", "成为会员", "购物车", "我的")));
        // the home tab: its top tabs and the recommended page's goods, as the server holds them
        for (JsonElement tab : server.store().object("modules.homeTabs").getAsJsonArray("1")) {
            assertTrue(texts.toString(), texts.contains(tab.getAsJsonObject().get("title").getAsString()));
        }
        int goodsShown = 0;
        for (JsonElement card : server.store().object("pages.pages").getAsJsonObject("1").getAsJsonObject("dsl").getAsJsonArray("items")) {
            for (JsonElement item : card.getAsJsonObject().getAsJsonArray("items")) {
                JsonObject goods = item.getAsJsonObject();
                if (goods.has("productAliasName")) {
                    assertTrue(texts.toString(), texts.contains(goods.get("productAliasName").getAsString()));
                    assertTrue(texts.toString(), texts.contains("¥" + goods.get("salesPriceStr").getAsString()));
                    goodsShown++;
                }
            }
        }
        assertTrue(goodsShown > 0);

        // a route to the mine tab switches the open home screen's pager with a smooth scroll, which moves on as the screen is drawn
        start.open("hhmall://hybrid/page/mine");
        texts = start.visibleTexts();
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("我的客服", "关于我们")));
        assertTrue(texts.toString(), !texts.contains("今日推荐"));
    }
}
