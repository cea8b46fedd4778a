package com.prilafen.hhmall.ugc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.PopupWindow;

import com.google.gson.JsonArray;
import com.prilafen.hhmall.R;
import com.prilafen.hhmall.app.HhMallApplication;
import com.prilafen.hhmall.HhMallLoginImp;
import com.prilafen.hhmall.HomeActivity;
import com.prilafen.hhmall.ui.WelcomeActivity;
import com.prilafen.hhmall.utils.AppPrefs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import testsupport.FreshEventBus;
import testsupport.ServerRule;

/**
 * The community tab of the home screen: the feed (recommended first, likes, the newest), the followed members'
 * notes (shared, or saved as material), the materials, and the page that the route asks for.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HhMallApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)   // the saved card is drawn with the downloaded picture
public class CommunityTabTest {
    @Rule public ServerRule server = new ServerRule();

    @Before
    public void setUp() throws Exception {
        FreshEventBus.reset();
        // the launch page has run; member 20001 signed in, on the note whitelist (the community tab shows)
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        Community.signIn(server);
        HhMallLoginImp.saveLogin("tk-ugc", "13800000001", "HH20001", "20001");
        AppPrefs.setQueryWhite(1);
        server.store().list("core.users").get(0).getAsJsonObject().getAsJsonArray("agreed").add("privacy_policy");
        // the followed member's note has its picture on the server
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        server.store().object("ugc.files").addProperty("n1", Base64.getEncoder().encodeToString(png.toByteArray()));
        server.store().list("ugc.notes").get(0).getAsJsonObject().getAsJsonArray("pics").get(0).getAsJsonObject()
                .addProperty("url", "https://img.shop.example/ugc/files/n1");
    }

    @Test
    public void homeShowsTheCommunityFeedAndTheRouteSelectsAPage() throws Exception {
        // the tab link "1" opens the home screen on the community tab
        ActivityController<HomeActivity> controller =
                Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("tab", "1")).setup();
        HomeActivity home = controller.get();
        assertEquals(1, home.mViewPager.getCurrentItem());
        UgcMainFragment tab = null;
        for (Fragment page : home.getSupportFragmentManager().getFragments()) {
            if (page instanceof UgcMainFragment) {
                tab = (UgcMainFragment) page;
            }
        }
        final UgcMainFragment community = tab;
        Community.await(() -> server.lastParams(Community.API + "note/list") != null);
        Community.await(() -> Community.texts(community.getView()).contains("厨房里用山茶油炒青菜，清香不腻"));
        // recommended first: the most liked note leads the feed
        List<String> shown = Community.texts(community.getView());
        assertTrue(shown.indexOf("厨房里用山茶油炒青菜，清香不腻") < shown.indexOf("这款大米煮粥特别香，全家都爱吃"));

        // a like tapped again takes the member's like back
        View feed = community.getView().findViewById(R.id.recylerV);
        feed.findViewById(R.id.ugc_like).performClick();
        Community.await(() -> server.lastParams(Community.API + "content/nums/add") != null);
        assertEquals("5", server.lastParams(Community.API + "content/nums/add").get("operType").getAsString());
        // the server records the request before it handles it
        Community.await(() -> server.store().list("ugc.notes").get(1).getAsJsonObject().getAsJsonArray("likes").size() == 1);

        // the switch to the newest (once the like's answer has reached the list): the latest note leads
        OwnExperienceFragment notes = (OwnExperienceFragment) community.getChildFragmentManager().getFragments().get(0);
        Community.await(() -> !notes.isZaning);
        Community.tap(feed.findViewById(R.id.newest));
        Community.await(() -> "2".equals(server.lastParams(Community.API + "note/list").get("type").getAsString()));
        Community.await(() -> {
            List<String> newest = Community.texts(feed);
            return newest.contains("出门旅行带上保温杯，一整天都有热水喝")
                    && newest.indexOf("出门旅行带上保温杯，一整天都有热水喝") < newest.indexOf("厨房里用山茶油炒青菜，清香不腻");
        });

        // the followed members' notes, and the materials
        Community.await(() -> server.lastParams(Community.API + "note/attention/list") != null
                && server.lastParams(Community.API + "content/list") != null);
        Fragment followed = community.getChildFragmentManager().getFragments().get(1);
        Community.await(() -> Community.texts(followed.getView()).contains("这款大米煮粥特别香，全家都爱吃"));
        assertFalse(Community.texts(followed.getView()).contains("厨房里用山茶油炒青菜，清香不腻"));
        // a followed note's share menu counts the share and copies the product's link
        followed.getView().findViewById(R.id.share_layout).performClick();
        Community.await(() -> server.store().list("ugc.notes").get(0).getAsJsonObject().get("shareNum").getAsInt() == 3);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals(Arrays.asList("分享赚", "6.0元", "微信好友", "朋友圈", "保存图片", "复制链接", "取消"), Community.texts(menu.getContentView()));
        menu.getContentView().findViewById(R.id.ll_copy).performClick();
        Community.await(() -> "商品链接已复制".equals(ShadowToast.getTextOfLatestToast()));
        ClipboardManager clipboard = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("1001"));
        // "download material": the note's text copied, its picture drawn as the product's card into the album
        File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        Community.tap(followed.getView().findViewById(R.id.download_btn));
        assertEquals("这款大米煮粥特别香，全家都爱吃", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        Community.await(() -> album.list((dir, name) -> name.startsWith("hhmall_")) != null
                && album.list((dir, name) -> name.startsWith("hhmall_")).length == 1);

        Fragment materials = community.getChildFragmentManager().getFragments().get(2);
        Community.await(() -> Community.texts(materials.getView()).contains("有机大米 5kg，粒粒饱满，煮饭软糯香甜"));

        // the link to a page of the tab (sucai_index) selects it
        controller.newIntent(new Intent().putExtra("tab", "1").putExtra("sucai_index", "2"));
        assertEquals(2, ((ViewPager) community.getView().findViewById(R.id.ugc_main_pager)).getCurrentItem());
    }

    @Test
    public void aSwitchToTheNewestAndStraightBackShowsEachNoteOnce() throws Exception {
        OwnExperienceFragment notes = notesOf(Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("tab", "1")).setup().get());
        View feed = notes.getView().findViewById(R.id.recylerV);
        Community.await(() -> Community.texts(feed).contains("厨房里用山茶油炒青菜，清香不腻"));
        feed.findViewById(R.id.newest).performClick();
        feed.findViewById(R.id.recommend).performClick();
        Community.await(() -> Community.texts(feed).contains("厨房里用山茶油炒青菜，清香不腻"));
        long settled = System.currentTimeMillis() + 2000;   // an answer still on its way has come
        Community.await(() -> System.currentTimeMillis() > settled);
        List<String> shown = Community.texts(feed);
        assertEquals(shown.indexOf("厨房里用山茶油炒青菜，清香不腻"), shown.lastIndexOf("厨房里用山茶油炒青菜，清香不腻"));
        assertEquals(shown.indexOf("#我的好物清单#"), shown.lastIndexOf("#我的好物清单#"));
    }

    @Test
    public void aLikeAnsweredAfterTheSwitchToTheNewestLeavesTheNewList() throws Exception {
        OwnExperienceFragment notes = notesOf(Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("tab", "1")).setup().get());
        View feed = notes.getView().findViewById(R.id.recylerV);
        Community.await(() -> Community.texts(feed).contains("厨房里用山茶油炒青菜，清香不腻"));
        feed.findViewById(R.id.ugc_like).performClick();
        feed.findViewById(R.id.newest).performClick();
        Community.await(() -> !notes.isZaning && Community.texts(feed).contains("出门旅行带上保温杯，一整天都有热水喝"));
        assertEquals(1, server.store().list("ugc.notes").get(1).getAsJsonObject().getAsJsonArray("likes").size());
        List<String> newest = Community.texts(feed);
        assertTrue(newest.indexOf("出门旅行带上保温杯，一整天都有热水喝") < newest.indexOf("厨房里用山茶油炒青菜，清香不腻"));
    }

    private static OwnExperienceFragment notesOf(HomeActivity home) {
        for (Fragment page : home.getSupportFragmentManager().getFragments()) {
            if (page instanceof UgcMainFragment) {
                return (OwnExperienceFragment) page.getChildFragmentManager().getFragments().get(0);
            }
        }
        return null;
    }

    @Test
    public void aFollowedNoteWithoutProductsIsSavedToTheAlbumAsItsPicture() throws Exception {
        server.store().list("ugc.notes").get(0).getAsJsonObject().add("skuIds", new JsonArray());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("tab", "1")).setup().get();
        UgcMainFragment community = null;
        for (Fragment page : home.getSupportFragmentManager().getFragments()) {
            if (page instanceof UgcMainFragment) {
                community = (UgcMainFragment) page;
            }
        }
        Fragment followed = community.getChildFragmentManager().getFragments().get(1);
        Community.await(() -> Community.texts(followed.getView()).contains("这款大米煮粥特别香，全家都爱吃"));
        // no product card to draw: the note's picture itself goes into the album
        File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        Community.tap(followed.getView().findViewById(R.id.download_btn));
        Community.await(() -> album.list((dir, name) -> name.startsWith("hhmall_")) != null
                && album.list((dir, name) -> name.startsWith("hhmall_")).length == 1);
    }
}
