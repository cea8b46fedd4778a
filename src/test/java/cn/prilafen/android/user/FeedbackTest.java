package cn.prilafen.android.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import cn.prilafen.android.lib.base.BaseConfig;
import cn.prilafen.android.lib.base.router.PageRouter;
import cn.prilafen.android.user.activity.FeedbackActivity;
import cn.prilafen.android.user.activity.UserImagePagePreviewActivity;
import testsupport.ServerRule;

/**
 * Feedback as the app reaches it (the user-centre route): the question types come from the
 * stand-in server, a question needs a type and a text, and a sent one is kept by the server.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    @Rule public ServerRule server = new ServerRule();

    @Test
    public void sendsAQuestionOfTheTypePicked() throws Exception {
        // the app was opened through its launch page (WelcomeActivity sets this flag)
        BaseConfig.setFlagged(true);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(PageRouter.route(host, "hhmall://hybrid/page/userabout/feedback"));
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), next.getComponent().getClassName());
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, next).setup().get();
        GridView types = (GridView) feedback.findViewById(R.id.gv_feedback_type);
        await(() -> types.getAdapter().getCount() == 3 && types.getChildCount() == 3);

        // no type picked: nothing is sent
        ((EditText) feedback.findViewById(R.id.et_content)).setText("付款后订单状态没有更新");
        feedback.findViewById(R.id.btn_submit).performClick();
        assertEquals(feedback.getString(R.string.user_feedback_input_hint), ShadowToast.getTextOfLatestToast());

        types.performItemClick(types.getChildAt(1), 1, 1);
        ((EditText) feedback.findViewById(R.id.et_contact)).setText("13800000001");
        feedback.findViewById(R.id.btn_submit).performClick();
        await(feedback::isFinishing);

        JsonArray questions = server.store().list("cash.questions");
        assertEquals(1, questions.size());
        JsonObject question = questions.get(0).getAsJsonObject();
        assertEquals(2, question.get("cateId").getAsInt());
        assertEquals("付款后订单状态没有更新", question.get("content").getAsString());
        assertEquals("13800000001", question.get("contact").getAsString());
    }

    @Test
    public void aPhotoTappedOpensThePreviewOfAll() throws Exception {
        // the app was opened through its launch page (WelcomeActivity sets this flag)
        BaseConfig.setFlagged(true);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PageRouter.route(host, "hhmall://hybrid/page/userabout/feedback?parameters="
                + Uri.encode("{\"localImagePath\":\"/sdcard/a.jpg,/sdcard/b.jpg\"}"));
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        GridView photos = (GridView) feedback.findViewById(R.id.gv_feedback_photo);
        await(() -> photos.getChildCount() >= 2);

        photos.getChildAt(1).findViewById(R.id.user_feedback_select_photo_iv).performClick();
        Intent next = shadowOf(feedback).getNextStartedActivity();
        assertEquals(UserImagePagePreviewActivity.class.getName(), next.getComponent().getClassName());
        UserImagePagePreviewActivity preview = Robolectric.buildActivity(UserImagePagePreviewActivity.class, next)
                .setup().get();
        assertEquals("2/2", ((TextView) preview.findViewById(R.id.iv_photo_pre_title)).getText().toString());
        preview.findViewById(R.id.iv_photo_pre_back).performClick();
        assertTrue(preview.isFinishing());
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
