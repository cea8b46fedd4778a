package cn.prilafen.android.cash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.prilafen.android.cash.component.PayCallBack;
import cn.prilafen.android.cash.component.PayResult;
import cn.prilafen.android.cash.event.PayErrorEvent;
import cn.prilafen.android.cash.event.PayJumpPageEvent;
import cn.prilafen.android.cash.pay.ForgetPassPresenter;
import cn.prilafen.android.cash.view.BasePayView;
import testsupport.ServerRule;

/** The error-code rules of the full-screen cashier (ForgetPassPresenter) and its forgot-password request. */
@RunWith(RobolectricTestRunner.class)
public class PayErrorRulesTest {
    @Rule public ServerRule server = new ServerRule();

    private final Events events = new Events();
    private final View view = new View();
    private final List<PayResult> results = new ArrayList<>();
    private FragmentActivity activity;
    private ForgetPassPresenter presenter;

    @Before
    public void setUp() {
        EventBus.getDefault().register(events);
        AppConfig.defaultPayCallBack = new PayCallBack() {
            @Override
            public void payResult(PayResult result) {
                results.add(result);
            }

            @Override
            public void jumpOtherPage(Object page) {
            }
        };
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        presenter = new ForgetPassPresenter(activity, view, 1);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(events);
        AppConfig.defaultPayCallBack = null;
    }

    @Test
    public void wrongPasswordGoesBackToThePasswordPage() {
        presenter.handleError(190021, "支付密码错误，还可以输入4次");
        PayErrorEvent event = (PayErrorEvent) events.received.get(0);
        assertEquals(2, event.pageCode);
        assertEquals("支付密码错误，还可以输入4次", event.errorMessage);
        assertTrue(results.isEmpty());
    }

    @Test
    public void anOrderThatCannotBePaidReportsFailureAndCloses() {
        presenter.handleError(190031, "订单已支付");
        assertEquals(-1, results.get(0).status);
        assertEquals(190031, results.get(0).errorCode);
        assertTrue(view.cancelled);
        assertEquals("订单已支付", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void genericCodesShowTheRetryText() {
        presenter.handleError(-1, "");
        assertEquals(activity.getString(R.string.cash_sorry_retry), ShadowToast.getTextOfLatestToast());
        assertTrue(results.isEmpty());
    }

    @Test
    public void forgotPasswordOpensTheServersNextStep() throws Exception {
        server.store().object("core.sessions").addProperty("tk-cash", "20001");
        AppConfig.setToken("tk-cash");
        presenter.requestForgetPassword();
        server.await(() -> !events.received.isEmpty());
        // 20001 has bound cards: reset through a card (page 9)
        assertEquals(9, ((PayJumpPageEvent) events.received.get(0)).pageCode);
    }

    public static class Events {
        final List<Object> received = new ArrayList<>();

        @Subscribe
        public void on(PayErrorEvent event) {
            received.add(event);
        }

        @Subscribe
        public void on(PayJumpPageEvent event) {
            received.add(event);
        }
    }

    static class View implements BasePayView {
        boolean cancelled;

        @Override public void showMessage(String message) { }
        @Override public void showMessageWithCode(String message, int code) { }
        @Override public void showLoading() { }
        @Override public void hideLoading() { }
        @Override public void onPayResult(PayResult payResult) { }
        @Override public void onPayCancel() { cancelled = true; }
        @Override public void showContent() { }
    }
}
