package com.prilafen.hhmall.ui;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.module.mine.myleader.MyLeaderInfoActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Mine and profile: my page, nickname, phone change, leader, about us, customer service. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
    @Rule
    public ServerRule server = new ServerRule();

    @Before
    public void signIn() {
        UiTests.login(server);
    }

    @org.junit.After
    public void settle() throws Exception {
        UiTests.settle(server);
    }

    private com.google.gson.JsonObject baseInfo() {
        return server.store().list("core.users").get(0).getAsJsonObject().getAsJsonObject("baseInfo");
    }

    private String nickname() {
        return baseInfo().get("nickName").getAsString();
    }

    @Test
    public void meShowsTheUsersProfile() throws Exception {
        MeActivity activity = Robolectric.buildActivity(MeActivity.class).setup().get();
        TextView nickname = activity.findViewById(R.id.tv_nickname);
        server.await(() -> "小明".equals(nickname.getText().toString()));
        server.await(() -> server.lastParams("/greatmart-web/api/member/supplementInfo") != null);
    }

    @Test
    public void meLogsOutOnTheServerAndOpensTheLogin() throws Exception {
        MeActivity activity = Robolectric.buildActivity(MeActivity.class).setup().get();
        UiTests.tap(activity.findViewById(R.id.tv_logout));
        server.await(activity::isFinishing);
        assertEquals(com.prilafen.hhmall.module.login.LoginActivityV2.class.getName(), UiTests.next(activity));
        assertTrue(!server.store().object("core.sessions").has(UiTests.TOKEN));
        assertTrue(!cn.prilafen.android.lib.base.login.LoginFacade.isLogin());
    }

    @Test
    public void nicknameSavesTheNewNickname() throws Exception {
        NickNameActivity activity = Robolectric.buildActivity(NickNameActivity.class,
                new Intent().putExtra("hhmall_nickname", "小明")).setup().get();
        ((EditText) activity.findViewById(R.id.et_nickname)).setText("大明");
        UiTests.tap(activity.findViewById(R.id.lib_tv_header_menu));
        server.await(() -> "大明".equals(nickname()));
    }

    @Test
    public void modifyPhoneVerifiesTheOldPhoneThenBindsTheNewOne() throws Exception {
        ModifyPhoneActivity activity = Robolectric.buildActivity(ModifyPhoneActivity.class).setup().get();
        UiTests.tap(activity.findViewById(R.id.verify_phone_code_button));
        server.await(() -> server.store().object("core.smsCodes").has("13800000001"));
        ((EditText) activity.findViewById(R.id.verify_phone_code_editText))
                .setText(server.store().object("core.smsCodes").get("13800000001").getAsString());
        UiTests.tap(activity.findViewById(R.id.verify_phone_submit_button));
        ViewPager steps = activity.findViewById(R.id.modify_phone_vp);
        server.await(() -> steps.getCurrentItem() == 1);

        ((EditText) activity.findViewById(R.id.modify_phone_number_editText)).setText("13900000007");
        UiTests.tap(activity.findViewById(R.id.modify_phone_send_code_button));
        server.await(() -> server.store().object("core.smsCodes").has("13900000007"));
        ((EditText) activity.findViewById(R.id.modify_phone_code_editText))
                .setText(server.store().object("core.smsCodes").get("13900000007").getAsString());
        UiTests.tap(activity.findViewById(R.id.modify_phone_submit_button));
        server.await(() -> "13900000007".equals(server.store().list("core.users").get(0).getAsJsonObject()
                .getAsJsonObject("baseInfo").get("phoneNumber").getAsString()));
    }

    @Test
    public void myLeaderShowsTheTutor() throws Exception {
        server.store().object("ui.tutors").addProperty("20001", "20002");
        MyLeaderInfoActivity activity = Robolectric.buildActivity(MyLeaderInfoActivity.class).setup().get();
        TextView name = activity.findViewById(R.id.my_leader_info_activity_name);
        server.await(() -> "游客".equals(name.getText().toString()));
    }

    @Test
    public void savingTheTutorsQrCodeAndLeavingAtOnceStillTellsHowItWent() throws Exception {
        server.store().object("ui.tutors").addProperty("20001", "20002");
        // the picture's host answers nothing until the screen is gone, then drops the connection
        try (java.net.ServerSocket host = new java.net.ServerSocket(0, 8, java.net.InetAddress.getLoopbackAddress())) {
            server.store().list("core.users").get(1).getAsJsonObject().getAsJsonObject("baseInfo").addProperty("qrIcon",
                    "http://" + host.getInetAddress().getHostAddress() + ":" + host.getLocalPort() + "/qr.png");
            org.robolectric.android.controller.ActivityController<MyLeaderInfoActivity> screen =
                    Robolectric.buildActivity(MyLeaderInfoActivity.class).setup();
            android.view.View save = screen.get().findViewById(R.id.my_leader_save_qr_code_tip);
            server.await(save::hasOnClickListeners);   // the tip shows before the tutor's answer arrives
            UiTests.tap(save);
            screen.pause().stop().destroy();
        }
        server.await(() -> org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void aboutUsAsksForTheShareCode() throws Exception {
        Robolectric.buildActivity(AboutUsActvity.class).setup();
        server.await(() -> server.lastParams("/greatmart-web/api/member/getShareCode") != null);
    }

    @Test
    public void customerServiceShowsTheServiceAccount() throws Exception {
        CustomerServiceActivity activity = Robolectric.buildActivity(CustomerServiceActivity.class).setup().get();
        TextView content = activity.findViewById(R.id.tv_content);
        server.await(() -> content.getText().toString().contains("hhmall_service"));
        UiTests.tap(activity.findViewById(R.id.btn_copyWx));
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager)
                activity.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertEquals("hhmall_service", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void photoBrowserReplacesTheQrCodeWithThePickedOne() throws Exception {
        java.io.File picked = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "wx-qr.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picked)) {
            com.prilafen.hhmall.utils.QrCodeUtils.createQrCode("https://u.wechat.com/new", 240, 240)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        HhMallPhotoBrowserActivity activity = Robolectric.buildActivity(HhMallPhotoBrowserActivity.class,
                new Intent().putExtra("hhmall_qr", "http://127.0.0.1/qr.png")).setup().get();
        UiTests.tap(activity.findViewById(R.id.tv_change));
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(com.bilibili.boxing_impl.ui.BoxingActivity.class.getName(), pick.intent.getComponent().getClassName());
        java.util.ArrayList<com.bilibili.boxing.model.entity.BaseMedia> result = new java.util.ArrayList<>();
        result.add(new com.bilibili.boxing.model.entity.impl.ImageMedia(picked.getPath()));
        org.robolectric.Shadows.shadowOf(activity).receiveResult(pick.intent, android.app.Activity.RESULT_OK,
                new Intent().putExtra(com.bilibili.boxing.Boxing.EXTRA_RESULT, result));
        // uploaded, saved as the user's QR code, and reported as the newcomer task
        server.await(() -> baseInfo().get("qrIcon").getAsString().contains("/ui/images/")
                && server.lastParams("/greatmart-web/api/task/newcomer") != null);
    }

    @Test
    public void myQrCodeAsksForAnUploadWhileThereIsNone() throws Exception {
        MyLeaderInfoActivity activity = Robolectric.buildActivity(MyLeaderInfoActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.myleader_view_pager)).setCurrentItem(1);
        TextView tips = activity.findViewById(R.id.my_qrcode_modify_tips);
        server.await(() -> tips != null && activity.getString(R.string.upload_my_wx_qrcode).equals(tips.getText().toString()));
    }
}
