package com.prilafen.hhmall.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import cn.prilafen.android.cash.component.PayCallBack;
import cn.prilafen.android.cash.component.PayResult;
import cn.prilafen.android.lib.base.router.PageRouter;

import com.prilafen.hhmall.HomeActivity;
import com.prilafen.hhmall.module.mine.myleader.MyLeaderInfoActivity;
import com.prilafen.hhmall.module.profit.businessschool.BusinessSchoolActivity;
import com.prilafen.hhmall.ugc.PublishTopicActivity;
import com.prilafen.hhmall.ui.AboutUsActvity;
import com.prilafen.hhmall.ui.AllgoodsActivity;
import com.prilafen.hhmall.ui.BalanceActivity;
import com.prilafen.hhmall.ui.BankcardListActivity;
import com.prilafen.hhmall.ui.CustomerServiceActivity;
import com.prilafen.hhmall.ui.DetailMaterialActivity;
import com.prilafen.hhmall.ui.GoodsDetailActivity;
import com.prilafen.hhmall.ui.H5BrowserActivity;
import com.prilafen.hhmall.ui.HhMallInviteActivity;
import com.prilafen.hhmall.ui.HighProfitActivity;
import com.prilafen.hhmall.ui.HomeNewerGiftActivity;
import com.prilafen.hhmall.ui.MyTeamActivity;
import com.prilafen.hhmall.ui.ProfitBuyListActivity;
import com.prilafen.hhmall.ui.ProfitNewDetailActivity;
import com.prilafen.hhmall.ui.ProfitPullListActivity;
import com.prilafen.hhmall.ui.ProfitShareListActivity;
import com.prilafen.hhmall.ui.ShareActivityPosterActivity;
import com.prilafen.hhmall.ui.ShareAdGiftPosterActivity;
import com.prilafen.hhmall.ui.ShareAdPosterActivity;
import com.prilafen.hhmall.ui.ShareOrderPosterActivity;
import com.prilafen.hhmall.ui.ShareStorePosterActivity;
import com.prilafen.hhmall.ui.TeamIncomeActivity;
import com.prilafen.hhmall.utils.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;

/** hhmall:// links as the app router opens them. */
@RunWith(RobolectricTestRunner.class)
public class UriRouterTest {
    private final Activity from = Robolectric.buildActivity(Activity.class).setup().get();

    private Intent route(String url, Object extra) {
        assertTrue(url, PageRouter.route(from, url, extra));
        return shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void opensTabsAndTheCommunityOnlyForWhitelistedUsers() {
        assertEquals("2", route("hhmall://hybrid/page/income", null).getStringExtra("tab"));
        assertEquals("4", route("hhmall://hybrid/page/mine", null).getStringExtra("tab"));
        String community = "hhmall://hybrid/page/commHome?parameters=%7B%22index%22%3A%221%22%7D";
        assertNull(route(community, null));
        AppPrefs.setQueryWhite(1);
        Intent intent = route(community, null);
        assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra("sucai_index"));
    }

    @Test
    public void opensTheCashierOnlyWithParametersAndAPayCallback() {
        String cashier = "hhmall://hybrid/action/cashier?parameters=%7B%22orderId%22%3A%22o1%22%7D";
        PayCallBack callBack = new PayCallBack() {
            @Override
            public void payResult(PayResult result) {
            }

            @Override
            public void jumpOtherPage(Object o) {
            }
        };
        Intent pay = route(cashier, callBack);
        assertEquals("cn.prilafen.android.cash.activity.HalfPayActivity", pay.getComponent().getClassName());
        assertNull(route(cashier, "not a callback"));
    }

    @Test
    public void eachPagePathOpensItsScreen() {
        Map<String, Class<?>> pages = new LinkedHashMap<>();
        pages.put("/page/shareincome?parameters={\"type\":1}", ProfitBuyListActivity.class);
        pages.put("/page/shareincome?parameters={\"type\":2}", ProfitPullListActivity.class);
        pages.put("/page/shareincome", ProfitShareListActivity.class);
        pages.put("/page/buyincome", ProfitBuyListActivity.class);
        pages.put("/page/Inviteincome", ProfitPullListActivity.class);
        pages.put("/page/appincomedetail", ProfitNewDetailActivity.class);
        pages.put("/page/incomedetails?parameters={\"type\":\"2\"}", BalanceActivity.class);
        pages.put("/page/teamincome", TeamIncomeActivity.class);
        pages.put("/page/myteam?parameters={\"selectedIndex\":1}", MyTeamActivity.class);
        pages.put("/page/gshareinfo?parameters={\"skuId\":\"s1\"}", GoodsDetailActivity.class);
        pages.put("/page/populargoods", HighProfitActivity.class);
        pages.put("/page/allgoods", AllgoodsActivity.class);
        pages.put("/page/material?parameters={\"productId\":\"s1\"}", DetailMaterialActivity.class);
        pages.put("/page/sharePic?parameters={\"skuId\":\"s1\"}", ShareAdPosterActivity.class);
        pages.put("/page/shareGift?parameters={\"skuId\":\"s1\"}", ShareAdGiftPosterActivity.class);
        pages.put("/page/storeShare", ShareStorePosterActivity.class);
        pages.put("/page/activityPoster", ShareActivityPosterActivity.class);
        pages.put("/action/orderShare?parameters={\"orderId\":\"o1\"}", ShareOrderPosterActivity.class);
        pages.put("/page/invitemembers", HhMallInviteActivity.class);
        pages.put("/page/bankcard", BankcardListActivity.class);
        pages.put("/page/about", AboutUsActvity.class);
        pages.put("/page/contactservice", CustomerServiceActivity.class);
        pages.put("/page/businessSchoolMainPage", BusinessSchoolActivity.class);
        pages.put("/page/myTutor", MyLeaderInfoActivity.class);
        pages.put("/page/firstDeal?parameters={\"teachUrl\":\"https://shop.example/teach\"}", HomeNewerGiftActivity.class);
        pages.put("/page/noticeDetail?parameters={\"noticeId\":\"7\"}", H5BrowserActivity.class);
        Map<String, Intent> opened = new LinkedHashMap<>();
        for (Map.Entry<String, Class<?>> page : pages.entrySet()) {
            String[] link = page.getKey().split("\\?parameters=");
            Intent intent = route("hhmall://hybrid" + link[0] + (link.length > 1 ? "?parameters=" + Uri.encode(link[1]) : ""), null);
            assertEquals(link[0], page.getValue().getName(), intent.getComponent().getClassName());
            opened.put(link[0], intent);
        }
        // what the parameters name reaches the screen
        assertEquals("s1", opened.get("/page/gshareinfo").getStringExtra("skuId"));
        assertEquals("o1", opened.get("/action/orderShare").getStringExtra("orderId"));
        assertEquals(1, opened.get("/page/myteam").getIntExtra("selectIndex", 0));
        assertEquals("2", opened.get("/page/incomedetails").getStringExtra("incomedetail_tab"));
        assertEquals("https://shop.example/teach", opened.get("/page/firstDeal").getStringExtra("url"));
    }

    @Test
    public void anArticleShareRoutedWithoutAScreenIsLeftUnhandled() {
        String share = "hhmall://hybrid/action/articleshare?parameters="
                + Uri.encode("{\"shareTitle\":\"好货推荐\",\"shareWebUrl\":\"https://shop.example/smm/app/school/a1\"}");
        assertFalse(PageRouter.route(RuntimeEnvironment.getApplication(), share));
    }

    @Test
    public void aPublishLinkWhoseTopicIdIsNoNumberOpensTheEditorWithoutATopic() {
        Intent publish = route("hhmall://hybrid/page/publishCommunity?parameters="
                + Uri.encode("{\"topicId\":\"t12\",\"topicName\":\"厨房小妙招\"}"), null);
        assertEquals(PublishTopicActivity.class.getName(), publish.getComponent().getClassName());
        assertFalse(publish.hasExtra("selectTopicIndex"));
    }
}
