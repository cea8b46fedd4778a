package com.prilafen.app.ui;

import testsupport.FreshEventBus;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import cn.prilafen.android.cash.event.ThirdPayResultEvent;
import cn.prilafen.android.lib.base.BaseConfig;
import cn.prilafen.android.lib.base.beans.BFShareInfo;
import cn.prilafen.android.lib.base.event.LibShareResultEvent;
import cn.prilafen.android.lib.base.router.PageCompletionHolder;
import cn.prilafen.android.lib.base.sso.ShareDispatcher;
import cn.prilafen.android.lib.base.sso.SsoCallbacks;
import cn.prilafen.android.lib.base.sso.WeChatSso;

import com.prilafen.app.ui.qqShare.TencentEntryActivity;
import com.prilafen.app.ui.sinashare.WBEntryActivity;
import com.prilafen.app.ui.wxapi.ShareFinishEvent;
import com.prilafen.app.ui.wxapi.WXEntryActivity;
import com.prilafen.app.ui.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The share and sign-in callback screens that the chat and QQ SDKs return to. */
@RunWith(RobolectricTestRunner.class)
public class ShareCallbackTest {

    @Before
    public void setUp() throws Exception {
        FreshEventBus.reset();
        // the app was started through its launch page, as WelcomeActivity marks it
        BaseConfig.setFlagged(true);
    }

    private static LibShareResultEvent shareResult() {
        return EventBus.getDefault().getStickyEvent(LibShareResultEvent.class);
    }

    @Test
    public void aChatShareResultIsPostedForItsChannel() {
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        WXEntryActivity.shareScene = 1;
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = -2;
        activity.onResp(resp);

        assertEquals(8, shareResult().shareChannel);
        assertEquals(0, shareResult().shareResult);
        assertEquals(-2, EventBus.getDefault().getStickyEvent(ShareFinishEvent.class).errCode);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFailedChatSignInReachesTheCallbackOnce() {
        final Object[] failed = new Object[1];
        WeChatSso.loginCallback = new SsoCallbacks.UserInfoCallback() {
            @Override
            public void onSuccess(Object object) {
            }

            @Override
            public void onError(Object object) {
                failed[0] = object;
            }
        };
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = -4;
        activity.onResp(resp);

        assertSame(resp, failed[0]);
        assertNull(WeChatSso.loginCallback);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aQqWebShareAnsweredByTheSdkEndsTheScreen() throws Exception {
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        BFShareInfo info = new BFShareInfo();
        info.shareType = 4;
        info.shareTitle = "title";
        info.shareDescription = "text";
        info.shareWebUrl = "https://m.example.com/goods/1";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TencentEntryActivity.class)
                .putExtra("share_info", info).putExtra("share_type", 0);
        TencentEntryActivity activity = Robolectric.buildActivity(TencentEntryActivity.class, intent).setup().get();

        long end = System.currentTimeMillis() + 5000;
        while (shareResult() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // the stand-in SDK answers cancelled
        assertEquals(4, shareResult().shareChannel);
        assertEquals(0, shareResult().shareResult);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aQqShareScreenOpenedWithoutShareInfoEndsWithAFailure() {
        TencentEntryActivity activity = Robolectric.buildActivity(TencentEntryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TencentEntryActivity.class)).setup().get();

        assertEquals(4, shareResult().shareChannel);
        assertEquals(2, shareResult().shareResult);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aMiniProgramAnswerReachesThePageAndEndsTheScreen() {
        final Object[] answer = new Object[1];
        PageCompletionHolder.completionListener = result -> answer[0] = result;
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        WXLaunchMiniProgram.Resp resp = new WXLaunchMiniProgram.Resp();
        resp.extMsg = "{\"paid\":1}";
        activity.onResp(resp);

        assertEquals("{\"paid\":1}", answer[0]);
        assertTrue(activity.isFinishing());
    }

    /** As the cashier's screens take the pay apps' answers. */
    public static class PayResults {
        final List<ThirdPayResultEvent> events = new ArrayList<>();

        @Subscribe
        public void onEvent(ThirdPayResultEvent event) {
            events.add(event);
        }
    }

    @Test
    public void aChatPayAnswerReachesTheCashierAsCancelled() {
        PayResults results = new PayResults();
        EventBus.getDefault().register(results);
        WXPayEntryActivity activity = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        resp.errCode = -2;
        activity.onResp(resp);

        assertEquals(1, results.events.size());
        assertEquals(3, results.events.get(0).source);
        assertEquals(5, results.events.get(0).payStatus);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aWeiboShareThatTheDispatcherStartsReportsTheAnswer() {
        Activity page = Robolectric.setupActivity(Activity.class);
        new ShareDispatcher(page).share(5, "text", null, "title", "", "https://m.example.com/goods/1");
        Intent started = shadowOf(page).getNextStartedActivity();
        WBEntryActivity activity = Robolectric.buildActivity(WBEntryActivity.class, started).setup().get();

        // the stand-in SDK answers cancelled
        assertEquals(16, shareResult().shareChannel);
        assertEquals(2, shareResult().shareResult);
        assertTrue(activity.isFinishing());
    }
}
