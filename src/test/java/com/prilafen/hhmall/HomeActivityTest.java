package com.prilafen.hhmall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import cn.prilafen.android.lib.base.BaseConfig;
import cn.prilafen.android.lib.base.login.LoginFacade;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;
import com.google.gson.JsonObject;
import com.prilafen.hhmall.module.home.HomeTabTest;
import com.prilafen.hhmall.dialog.VersionUpdateDialog;
import com.prilafen.hhmall.module.login.LoginActivityV2;
import com.prilafen.hhmall.ui.AboutUsActvity;
import com.prilafen.hhmall.ui.WelcomeActivity;
import com.prilafen.hhmall.utils.AppPrefs;
import com.prilafen.hhmall.wiget.ActivityDialog;
import com.prilafen.hhmall.wiget.BottomBarTab;
import com.prilafen.hhmall.wiget.SimpleDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import testsupport.FreshEventBus;
import testsupport.ServerRule;

/** The tab host as a logged-in member opens it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    @Rule
    public ServerRule server = new ServerRule();

    @Before
    public void freshEventBus() throws Exception {
        FreshEventBus.reset();
    }

    /** Logs the seeded member 20001 in, as a finished SMS login leaves things. */
    private void logIn(int white) {
        // the launch page has run (it also sets up the CMS page engine of the home tab)
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        BaseConfig.setFlagged(true);
        server.store().object("core.sessions").addProperty("tk-home", "20001");
        HhMallLoginImp.saveLogin("tk-home", "13800000001", "HH20001", "20001");
        HhMallLoginImp.setDriver(true);
        AppPrefs.setQueryWhite(white);
    }

    @Test
    public void showsTheMembersTabsCartBadgeAndPrivacyContract() throws Exception {
        logIn(1);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        final HomeActivity home = controller.get();
        // member with the note whitelist: home, material, member, cart, mine
        assertEquals(5, home.mBottomBar.getChildCount());
        assertEquals(home.getString(R.string.page_name_member), home.mBottomBar.getItem(2).getTitle());
        server.await(() -> home.getSupportFragmentManager().findFragmentByTag("contract") != null
                && server.lastParams("/greatmart-web/api/shoppingcart/queryCartNumHaoHuo") != null);
        server.await(() -> "3".contentEquals(((android.widget.TextView) ((android.view.ViewGroup) ((BottomBarTab) home.mBottomBar.getItem(3))
                .getChildAt(0)).getChildAt(1)).getText()));
        assertTrue(AppPrefs.isContractDialog());

        DialogFragment contract = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("contract");
        // the agreement's link opens the page that the server names for it
        contract.getView().findViewById(R.id.agreement).performClick();
        assertEquals(AboutUsActvity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // agreeing is recorded on the server; the next check finds the contract agreed
        contract.getView().findViewById(R.id.agree).performClick();
        server.await(() -> server.lastParams("/greatmart-web/api/contract/create") != null);
        assertEquals("privacy_policy", server.lastParams("/greatmart-web/api/contract/create").get("contractKey").getAsString());
    }

    @Test
    public void openedBeforeTheLaunchPageItSendsTheUserThere() {
        boolean started = BaseConfig.isFlagged();
        BaseConfig.setFlagged(false); // a fresh process: the launch page has not run
        try {
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).create().get();
            assertTrue(home.isFinishing());
            assertEquals(WelcomeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        } finally {
            BaseConfig.setFlagged(started);
        }
    }

    @Test
    public void refusingThePrivacyContractTwiceLogsOut() throws Exception {
        logIn(0);
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        server.await(() -> home.getSupportFragmentManager().findFragmentByTag("contract") != null);
        DialogFragment contract = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("contract");
        // the first refusal only warns
        contract.getView().findViewById(R.id.refuse).performClick();
        assertEquals("由于您不同意协议内容，即将退出登录", ShadowToast.getTextOfLatestToast());
        assertTrue(LoginFacade.isLogin());

        contract.getView().findViewById(R.id.refuse).performClick();
        server.await(() -> !LoginFacade.isLogin());
        assertNull(server.store().object("core.sessions").get("tk-home"));
        assertEquals(LoginActivityV2.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theServersUserInfoMakesTheMemberADriver() throws Exception {
        logIn(0);
        HhMallLoginImp.setDriver(false);
        server.store().list("core.users").get(0).getAsJsonObject().getAsJsonArray("agreed").add("privacy_policy");
        Robolectric.buildActivity(HomeActivity.class).setup();
        // the seeded member 20001 has level 1
        server.await(() -> HhMallLoginImp.isDriver());
        assertEquals(1, LoginFacade.getMemberLevel());
    }

    private long versionChecks() {
        return server.requests().stream().filter(call -> call.path().endsWith("/main/ext/version")).count();
    }

    @Test
    public void aNetworkThatComesBackChecksForANewVersionAgain() throws Exception {
        logIn(0);
        server.store().list("core.users").get(0).getAsJsonObject().getAsJsonArray("agreed").add("privacy_policy");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        server.await(() -> versionChecks() == 1);
        // the first broadcast tells the network's state at registration: no new check
        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        server.await(() -> versionChecks() >= 2);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, versionChecks());
    }

    @Test
    public void offersTheNewVersionAndTabsTheTapsSelect() throws Exception {
        logIn(0);
        JsonObject version = server.store().object("core.version");
        version.addProperty("needUpdate", 1);
        version.addProperty("title", "2.0");
        version.addProperty("updateUrl", "https://shop.example/hhmall.apk");
        server.store().list("core.users").get(0).getAsJsonObject().getAsJsonArray("agreed").add("privacy_policy");
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // no whitelist: home, member, cart, mine
        assertEquals(4, home.mBottomBar.getChildCount());
        server.await(() -> home.getSupportFragmentManager().findFragmentByTag(VersionUpdateDialog.TAG) != null);
        assertTrue(AppPrefs.isNeedUpdate());
        assertNull(home.getSupportFragmentManager().findFragmentByTag("contract"));

        home.mBottomBar.getItem(3).performClick();
        assertEquals(3, home.mViewPager.getCurrentItem());
        assertTrue(home.mBottomBar.getItem(3).isSelected());
    }

    @Test
    public void showsTheHomePopupOnceWhenNothingElseIsOffered() throws Exception {
        logIn(0);
        server.store().list("core.users").get(0).getAsJsonObject().getAsJsonArray("agreed").add("privacy_policy");
        JsonObject popup = new JsonObject();
        popup.addProperty("imageUrl", "");
        popup.addProperty("linkUrl", "hhmall://hybrid/page/income");
        server.store().object("core.popups").add("2", popup);
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        server.await(() -> home.getSupportFragmentManager().findFragmentByTag("startPageAd") != null);
        assertEquals("2", server.lastParams("/greatmart-web/api/homePopup/detail").get("type").getAsString());
        assertEquals(1, AppPrefs.getStartDialog());
    }

    @Test
    public void secondBackWithinTwoSecondsExits() {
        logIn(0);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.handleBackPress();
        assertTrue(!home.isFinishing());
        home.handleBackPress();
        org.robolectric.shadows.ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(home.isFinishing());
        assertNotNull(LoginFacade.getToken());
    }
    @Test
    public void tabLinksOpenTheirPageWithOrWithoutTheCommunityTab() {
        logIn(0);
        server.store().list("core.users").get(0).getAsJsonObject().getAsJsonArray("agreed").add("privacy_policy");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("tab", "2")).setup().get();
        // home, member, cart, mine: the income link lands on the member tab, the mine link on the last
        assertEquals(1, home.mViewPager.getCurrentItem());
        home.onNewIntent(new Intent().putExtra("tab", "4"));
        assertEquals(3, home.mViewPager.getCurrentItem());
    }

    @Test
    public void theHomeTabShowsTheActivityDialogThatTheServerOffers() throws Exception {
        logIn(0);
        JsonObject user = server.store().list("core.users").get(0).getAsJsonObject();
        user.getAsJsonArray("agreed").add("privacy_policy");
        JsonObject offer = user.getAsJsonObject("activityDialog");
        offer.addProperty("show", true);
        offer.addProperty("label", "去看看");
        // a 4x2 picture
        offer.addProperty("picURLBase64", "iVBORw0KGgoAAAANSUhEUgAAAAQAAAACCAIAAADwyuo0AAAAEElEQVR4nGP44BAARwzIHAChGgwB5nho2gAAAABJRU5ErkJggg==");
        Robolectric.buildActivity(HomeActivity.class).setup();
        server.await(() -> ShadowDialog.getLatestDialog() instanceof ActivityDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView confirm = dialog.findViewById(R.id.activity_dialog_confirm_button);
        assertEquals("去看看", confirm.getText().toString());
        confirm.performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void withNotificationsOffItOffersTheirSettings() {
        logIn(0);
        server.store().list("core.users").get(0).getAsJsonObject().getAsJsonArray("agreed").add("privacy_policy");
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SimpleDialog);
        dialog.findViewById(R.id.dialog_ok).performClick();
        Intent settings = shadowOf(home.getApplication()).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:" + home.getPackageName(), settings.getDataString());
    }

    @Test
    public void theMineTabsPickedQrCodeIsUploadedOnce() throws Exception {
        logIn(0);
        JsonObject user = server.store().list("core.users").get(0).getAsJsonObject();
        user.getAsJsonArray("agreed").add("privacy_policy");
        user.getAsJsonObject("baseInfo").addProperty("qrCodeShow", 1);
        JsonObject team = new JsonObject();
        team.addProperty("title", "我的团队");
        team.addProperty("redirectUrl", "hhmall://hybrid/page/myteam");
        server.store().object("ui.userCenter").getAsJsonArray("itemList").add(team);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View root = home.getWindow().getDecorView();
        server.await(() -> {
            // tall enough for the tab's options below its header
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 5000);
            return HomeTabTest.find(root, "我的团队") != null;
        });
        // the team entry suggests uploading the member's QR code; the picker answers to the mine tab
        ((View) HomeTabTest.find(root, "我的团队").getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment suggest = (DialogFragment) home.getSupportFragmentManager().getFragments().get(3)
                .getChildFragmentManager().findFragmentByTag("MineFragment");
        suggest.getDialog().findViewById(R.id.suggest_upload_qr_code_dialog_upload_button).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(home).getNextStartedActivityForResult();
        File picture = new File(home.getCacheDir(), "qr.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<BaseMedia> medias = new ArrayList<>();
        medias.add(new ImageMedia(picture.getAbsolutePath()));
        shadowOf(home).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra(Boxing.EXTRA_RESULT, medias));
        // the seed member's qrIcon is blank until the upload's memberModify sets it
        server.await(() -> !user.getAsJsonObject("baseInfo").get("qrIcon").getAsString().isEmpty());
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, server.requests().stream().filter(call -> call.path().endsWith("/member/modify")).count());
        assertEquals("2", server.lastParams("/greatmart-web/api/member/modify").get("type").getAsString());
    }
}
