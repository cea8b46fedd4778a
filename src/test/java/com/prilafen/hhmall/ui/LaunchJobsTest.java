package com.prilafen.hhmall.ui;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.prilafen.hhmall.HomeActivity;
import com.prilafen.hhmall.R;
import com.prilafen.hhmall.module.login.LoginActivityV2;
import com.prilafen.hhmall.utils.AppPrefs;

import cn.prilafen.android.lib.base.login.LoginFacade;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import testsupport.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The launch and the account steps around the login: splash, guide, phone binding, inviter. */
@RunWith(RobolectricTestRunner.class)
public class LaunchJobsTest {
    @Rule
    public ServerRule server = new ServerRule();

    @org.junit.Before
    public void started() {
        UiTests.started();
    }

    @org.junit.After
    public void settle() throws Exception {
        UiTests.settle(server);
    }

    @Test
    public void welcomeStoresTheStartPageTypeAndOpensTheGuideOnFirstLaunch() throws Exception {
        server.store().put("core.startPageType", new com.google.gson.JsonPrimitive(2));
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        server.await(() -> AppPrefs.getStatus() == 2);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(GuidePageActivity.class.getName(), UiTests.next(welcome));
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void welcomeOpensHomeForASignedInUserAfterTheGuide() throws Exception {
        AppPrefs.setFirstLaunch(false);
        UiTests.login(server);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(HomeActivity.class.getName(), UiTests.next(welcome));
    }

    @Test
    public void welcomeLeftInItsFirstSecondOpensTheLoginOnlyWhenItIsBack() throws Exception {
        AppPrefs.setFirstLaunch(false);
        // the start's own welcome screen has jumped on
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        org.robolectric.android.controller.ActivityController<WelcomeActivity> screen = Robolectric.buildActivity(WelcomeActivity.class).setup();
        org.robolectric.Shadows.shadowOf(screen.get()).clearNextStartedActivities();
        screen.pause().stop();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertNull(UiTests.next(screen.get()));
        screen.restart().start().resume();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(LoginActivityV2.class.getName(), UiTests.next(screen.get()));
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void welcomeShowsTheStartPageAdWithItsSkipCountdown() throws Exception {
        AppPrefs.setFirstLaunch(false);
        server.store().object("ui.images").addProperty("ad", "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP438AAAAQBAYDFKhhdAAAAAElFTkSuQmCC");
        com.google.gson.JsonObject ad = new com.google.gson.JsonObject();
        ad.addProperty("imageUrl", server.server().baseUrl() + "/ui/images/ad.png");
        server.store().object("core.popups").add("1", ad);
        // this host has none of Fresco's native memory and transcoder: their Java versions
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        com.facebook.drawee.backends.pipeline.Fresco.shutDown();
        com.facebook.drawee.backends.pipeline.Fresco.initialize(app, com.facebook.imagepipeline.core.ImagePipelineConfig.newBuilder(app)
                .setMemoryChunkType(com.facebook.imagepipeline.core.MemoryChunkType.BUFFER_MEMORY)
                .setImageTranscoderType(com.facebook.imagepipeline.core.ImageTranscoderType.JAVA_TRANSCODER).build());
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // the window manager shows the window (Robolectric leaves it hidden), and the ad's image with it
        ((android.view.ViewRootImpl) welcome.getWindow().getDecorView().getParent()).dispatchAppVisibility(true);
        server.await(() -> welcome.findViewById(R.id.welcome_page_image).getVisibility() == android.view.View.GONE);
        TextView skip = welcome.findViewById(R.id.welcome_page_skip_button);
        assertEquals(welcome.getString(R.string.skip, "3"), skip.getText().toString());
        // the ad replaces the one-second jump: the screen stays until the countdown ends or skip
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertFalse(welcome.isFinishing());
        UiTests.tap(skip);
        assertEquals(LoginActivityV2.class.getName(), UiTests.next(welcome));
    }

    @Test
    public void guidesLastPageEndsTheGuideAndOpensTheLogin() {
        GuidePageActivity guide = Robolectric.buildActivity(GuidePageActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.guide);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        UiTests.tap(pager.getChildAt(pager.getChildCount() - 1));
        assertEquals(LoginActivityV2.class.getName(), UiTests.next(guide));
        assertFalse(AppPrefs.shouldShowGuide());
    }

    @Test
    public void bindPhoneBindsTheMessengerAccountToThePhoneWithItsCode() throws Exception {
        Intent intent = new Intent().putExtra("openId", "wx-open-new").putExtra("unionId", "wx-union-new");
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class, intent).setup().get();
        ((EditText) bind.findViewById(R.id.phone_input)).setText("13900000001");
        UiTests.tap(bind.findViewById(R.id.verify_send));
        server.await(() -> server.store().object("core.smsCodes").has("13900000001"));
        ((EditText) bind.findViewById(R.id.verify_input)).setText(server.store().object("core.smsCodes").get("13900000001").getAsString());
        UiTests.tap(bind.findViewById(R.id.protocol_layout));
        UiTests.tap(bind.findViewById(R.id.bind_button));
        server.await(bind::isFinishing);
        assertTrue(LoginFacade.isLogin());
        assertEquals("wx-open-new", server.lastParams("/greatmart-web/api/member/ext/checkLogin").get("openId").getAsString());
    }

    @Test
    public void invitationCodeShowsTheInviterAndBindsTheCode() throws Exception {
        Intent intent = new Intent().putExtra("openId", "wx-open-x").putExtra("PHONE_NUMBER", "13900000002");
        InvitationCodeActivity invite = Robolectric.buildActivity(InvitationCodeActivity.class, intent).setup().get();
        ((EditText) invite.findViewById(R.id.invite_code_page_invite_code)).setText("HH20001");
        UiTests.tap(invite.findViewById(R.id.invite_code_page_submit_code));
        server.await(() -> server.lastParams("/greatmart-web/api/member/ext/queryByInviteCode") != null);
        server.await(() -> UiTests.dialogWith(R.id.dialog_ok) != null);
        android.app.Dialog card = UiTests.dialogWith(R.id.dialog_ok);
        assertEquals("小明", ((TextView) card.findViewById(R.id.name)).getText().toString());
        UiTests.tap(card.findViewById(R.id.dialog_ok));
        server.await(() -> server.store().object("ui.inviters").has("13900000002"));
        assertEquals("HH20001", server.store().object("ui.inviters").get("13900000002").getAsString());
    }

    @Test
    public void invitationCodeRejectsAnUnknownCode() throws Exception {
        InvitationCodeActivity invite = Robolectric.buildActivity(InvitationCodeActivity.class).setup().get();
        ((EditText) invite.findViewById(R.id.invite_code_page_invite_code)).setText("NOPE");
        UiTests.tap(invite.findViewById(R.id.invite_code_page_submit_code));
        server.await(() -> "邀请码不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void masterListBindsTheChosenInviterAndOpensHome() throws Exception {
        Intent intent = new Intent().putExtra("openId", "wx-open-y").putExtra("unionId", "wx-union-y");
        MasterListActivity masters = Robolectric.buildActivity(MasterListActivity.class, intent).setup().get();
        final android.support.v7.widget.RecyclerView list = masters.findViewById(R.id.master_recyclerview);
        server.await(() -> list.getAdapter().getItemCount() == 1);
        UiTests.tap(masters.findViewById(R.id.submit_code));
        server.await(() -> HomeActivity.class.getName().equals(UiTests.next(masters)));
        JsonObject sent = server.lastParams("/greatmart-web/api/member/ext/checkInviteCode");
        assertEquals("3", sent.get("admireSource").getAsString());
        assertEquals("HH20001", sent.get("inviteCode").getAsString());
    }

    @Test
    public void userLinkClosesWhenTheMessengerSignInFails() throws Exception {
        UserLinkActivity link = Robolectric.buildActivity(UserLinkActivity.class).setup().get();
        server.await(link::isFinishing);
    }

}
