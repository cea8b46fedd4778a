package com.prilafen.hhmall.ugc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.google.gson.JsonObject;
import com.prilafen.hhmall.R;
import com.prilafen.hhmall.app.HhMallApplication;
import com.prilafen.hhmall.ui.HomeNewerGiftActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import testsupport.ServerRule;

/** The newcomer page's material (SuCaiItemSingleFragment): the first product material alone. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HhMallApplication.class)
public class NewcomerMaterialTest {
    @Rule public ServerRule server = new ServerRule();

    @Test
    public void theNewcomerPageShowsTheFirstProductMaterial() throws Exception {
        Community.signIn(server);
        JsonObject second = server.store().object("ugc.contents").getAsJsonArray("rows").get(0).getAsJsonObject().deepCopy();
        second.addProperty("contentId", 8199);
        second.addProperty("shareContent", "第二条商品素材");
        server.store().object("ugc.contents").getAsJsonArray("rows").add(second);
        HomeNewerGiftActivity page = Robolectric.buildActivity(HomeNewerGiftActivity.class,
                new Intent().putExtra("url", "https://shop.example/smm/newer")).setup().get();
        final View material = page.findViewById(R.id.sucai_layout);
        Community.await(() -> Community.texts(material).contains("有机大米 5kg，粒粒饱满，煮饭软糯香甜"));

        assertFalse(Community.texts(material).contains("第二条商品素材"));
    }

    @Test
    public void aRecreatedNewcomerPageKeepsOneMaterial() {
        Community.signIn(server);
        ActivityController<HomeNewerGiftActivity> controller = Robolectric.buildActivity(HomeNewerGiftActivity.class,
                new Intent().putExtra("url", "https://shop.example/smm/newer")).setup();
        HomeNewerGiftActivity page = controller.recreate().get();   // as after a rotation
        int materials = 0;
        for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            materials += fragment.getId() == R.id.sucai_layout ? 1 : 0;
        }
        assertEquals(1, materials);
    }
}
