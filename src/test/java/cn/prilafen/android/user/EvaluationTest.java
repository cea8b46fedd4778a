package cn.prilafen.android.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonArray;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.Callable;

import cn.prilafen.android.lib.base.BaseConfig;
import cn.prilafen.android.lib.base.login.LoginFacade;
import cn.prilafen.android.lib.base.router.PageRouter;
import cn.prilafen.android.user.activity.EvaluateDetailActivity;
import cn.prilafen.android.user.activity.EvaluateInputActivity;
import cn.prilafen.android.user.activity.EvaluateNewOrderActivity;
import testsupport.ServerRule;

/**
 * Reviews as the app reaches them (the user-centre routes): the lists of goods to review and
 * reviewed, a review sent for an order, and a review's detail, all from the signed-in user's
 * data on the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class EvaluationTest {
    @Rule public ServerRule server = new ServerRule();

    @Before
    public void signIn() {
        // the app was opened through its launch page (WelcomeActivity sets this flag)
        BaseConfig.setFlagged(true);
        server.store().object("core.sessions").addProperty("tk-user", "20001");
        LoginFacade.init(AddressBookTest.signedIn("tk-user", "13800000001"));
    }

    @Test
    public void listShowsGoodsToReviewAndReviewsMade() throws Exception {
        EvaluateNewOrderActivity list = open("hhmall://hybrid/page/comment/commentList", EvaluateNewOrderActivity.class);
        View root = list.getWindow().getDecorView();
        await(() -> find(root, "纯棉毛巾 3 条装") != null);
        await(() -> find(root, "颜色: 白色 ") != null);   // the row's spec
        await(() -> server.lastParams("/tnp/app/comment/getReviewedInfo") != null);
    }

    @Test
    public void aSpecWithANumberIsShownAsText() throws Exception {
        server.store().object("cash.pendingReviews").getAsJsonArray("20001").get(0).getAsJsonObject()
                .addProperty("spec", "{\"尺码\":42}");
        EvaluateNewOrderActivity list = open("hhmall://hybrid/page/comment/commentList", EvaluateNewOrderActivity.class);
        View root = list.getWindow().getDecorView();
        await(() -> find(root, "尺码: 42 ") != null);
    }

    @Test
    public void aReviewSentForAnOrderMovesItToTheReviewed() throws Exception {
        EvaluateInputActivity input = open("hhmall://hybrid/page/comment/submitComment?parameters="
                + Uri.encode("{\"orderId\":\"80003\",\"titleName\":\"纯棉毛巾 3 条装\",\"businessType\":1}"),
                EvaluateInputActivity.class);
        ((RatingBar) input.findViewById(R.id.rb_score)).setRating(4);
        ((EditText) input.findViewById(R.id.et_content)).setText("很柔软，吸水好");
        input.findViewById(R.id.btn_submit).performClick();
        await(input::isFinishing);

        assertEquals(0, server.store().object("cash.pendingReviews").getAsJsonArray("20001").size());
        JsonArray reviews = server.store().object("cash.reviews").getAsJsonArray("20001");
        assertEquals(2, reviews.size());
        assertEquals(4, reviews.get(1).getAsJsonObject().get("score").getAsInt());
        assertEquals("很柔软，吸水好", reviews.get(1).getAsJsonObject().get("content").getAsString());
    }

    @Test
    public void detailShowsTheReview() throws Exception {
        EvaluateDetailActivity detail = open("hhmall://hybrid/page/comment/commentDetail?parameters="
                + Uri.encode("{\"commentId\":\"c9001\"}"), EvaluateDetailActivity.class);
        await(() -> "保温效果很好".contentEquals(((TextView) detail.findViewById(R.id.tv_content)).getText()));
        assertEquals("保温杯", ((TextView) detail.findViewById(R.id.tv_goods_name)).getText().toString());
    }

    private <T extends Activity> T open(String url, Class<T> type) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(PageRouter.route(host, url));
        Intent next = shadowOf(host).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; answered: " + server.requests());
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }
}
