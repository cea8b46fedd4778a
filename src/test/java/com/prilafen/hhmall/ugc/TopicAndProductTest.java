package com.prilafen.hhmall.ugc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.app.HhMallApplication;
import com.prilafen.hhmall.ugc.manager.TopicSearchManager;
import com.prilafen.hhmall.ugc.manager.TopicWord;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import testsupport.ServerRule;

/** The note editor's topic and product pickers, and what the editor keeps of their answers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HhMallApplication.class)
public class TopicAndProductTest {
    @Rule public ServerRule server = new ServerRule();

    @Before
    public void setUp() {
        Community.signIn(server);
        Community.bindUploadQueue(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aHotTopicPickedIsShownInTheEditor() throws Exception {
        TopicSearchManager history = TopicSearchManager.getInstance(RuntimeEnvironment.getApplication());
        history.deleteSearchHistory();
        history.saveTopicWord(new TopicWord("厨房小妙招", 12));
        PublishTopicActivity editor = Robolectric.buildActivity(PublishTopicActivity.class).setup().get();
        Community.tap(editor.findViewById(R.id.select_topic_layout));
        ShadowActivity.IntentForResult asked = shadowOf(editor).getNextStartedActivityForResult();

        SelectTopicActivity picker = Robolectric.buildActivity(SelectTopicActivity.class, asked.intent).setup().get();
        RecyclerView hot = picker.findViewById(R.id.hot_topic_list);
        Community.await(() -> Community.texts(hot).contains("旅行必备")
                && Community.texts(picker.findViewById(R.id.flow_history)).contains("厨房小妙招"));
        assertEquals("12", server.lastParams(Community.API + "topic/participated/topicList").get("topicIdStr").getAsString());

        hot.getChildAt(0).performClick();
        Intent answer = shadowOf(picker).getResultIntent();
        assertEquals(11, answer.getIntExtra("selectTopicIndex", -1));
        shadowOf(editor).receiveResult(asked.intent, Activity.RESULT_OK, answer);
        assertEquals("# 我的好物清单 #", ((TextView) editor.findViewById(R.id.select_topic)).getText().toString());
    }

    @Test
    public void anOrderedProductPickedIsShownAndItsPlaceHandedBackToThePicker() throws Exception {
        PublishTopicActivity editor = Robolectric.buildActivity(PublishTopicActivity.class).setup().get();
        Community.tap(editor.findViewById(R.id.no_product_layout));
        ShadowActivity.IntentForResult asked = shadowOf(editor).getNextStartedActivityForResult();

        SelectTopicProductActivity picker = Robolectric.buildActivity(SelectTopicProductActivity.class, asked.intent).setup().get();
        RecyclerView goods = picker.findViewById(R.id.topic_product_list);
        Community.await(() -> Community.texts(goods).contains("山茶油 1L"));
        goods.getChildAt(1).performClick();
        Intent answer = shadowOf(picker).getResultIntent();
        assertEquals("1003", answer.getStringExtra("selectTopicGoodId"));

        shadowOf(editor).receiveResult(asked.intent, Activity.RESULT_OK, answer);
        TextView product = editor.findViewById(R.id.prd_name);
        Community.await(() -> "山茶油 1L".equals(product.getText().toString()));
        Community.tap(editor.findViewById(R.id.topic_prd));
        assertEquals(1, shadowOf(editor).getNextStartedActivityForResult().intent.getIntExtra("selectTopicProductIndex", -1));
    }
}
