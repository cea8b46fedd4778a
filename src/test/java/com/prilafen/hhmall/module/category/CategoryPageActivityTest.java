package com.prilafen.hhmall.module.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import cn.prilafen.android.lib.base.router.PageRouter;

import com.google.gson.JsonObject;
import com.prilafen.hhmall.R;
import com.prilafen.hhmall.module.home.HomeTabTest;
import com.prilafen.hhmall.ui.HomeCategoryFragment;

import com.prilafen.hhmall.ui.WelcomeActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.ServerRule;

import static org.robolectric.Shadows.shadowOf;

/**
 * The category page, opened by the router's /page/categoryDetail: it hosts the category fragment
 * for the id it is given, which loads that category; the id -1 shows the empty page.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryPageActivityTest {
    @Rule public ServerRule server = new ServerRule();

    @Before
    public void appStarted() {
        Robolectric.buildActivity(WelcomeActivity.class).setup();   // the app's start: the launcher screen
    }

    @Test
    public void routedCategoryLoadsInItsFragment() throws Exception {
        PageRouter.route(RuntimeEnvironment.getApplication(), "hhmall://hybrid/page/categoryDetail?parameters="
                + Uri.encode("{\"category_id\":\"1\",\"category_name\":\"粮油\"}"));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CategoryPageActivity.class.getName(), intent.getComponent().getClassName());

        CategoryPageActivity page = Robolectric.buildActivity(CategoryPageActivity.class, intent).setup().get();
        assertTrue(page.getSupportFragmentManager().findFragmentById(R.id.common_fragment_container) instanceof HomeCategoryFragment);
        server.await(() -> server.lastParams("/greatmart-web/api/main/ext/queryCategoryInfoNew") != null);
        assertEquals(1, server.lastParams("/greatmart-web/api/main/ext/queryCategoryInfoNew").get("haohuoCategoryId").getAsInt());
    }

    @Test
    public void aTabTappedWhileAnotherTabLoadsShowsItsOwnGoods() throws Exception {
        JsonObject daily = new JsonObject();
        daily.addProperty("haohuoCategoryId", 21);
        daily.addProperty("haohuoCategoryName", "日用");
        server.store().object("ui.categories").getAsJsonObject("1").getAsJsonArray("secondCategoryList").add(daily);
        Intent intent = new Intent().putExtra("category_id", "1").putExtra("category_name", "粮油");
        CategoryPageActivity page = Robolectric.buildActivity(CategoryPageActivity.class, intent).setup().get();
        View root = page.getWindow().getDecorView();
        server.await(() -> HomeTabTest.texts(root).contains("有机大米 5kg"));   // the first tab's goods

        HomeTabTest.find(root, "食用油").performClick();   // its goods are on their way
        HomeTabTest.find(root, "日用").performClick();     // and the user moves on before they come
        server.await(() -> HomeTabTest.texts(root).contains("保温杯 500ml"));
        assertFalse(HomeTabTest.texts(root).contains("山茶油 1L"));
    }

    @Test
    public void categoryMinusOneShowsTheEmptyPage() {
        Intent intent = new Intent().putExtra("category_id", "-1").putExtra("category_name", "空");
        CategoryPageActivity page = Robolectric.buildActivity(CategoryPageActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(page.getSupportFragmentManager().findFragmentById(R.id.common_fragment_container));
    }
}
