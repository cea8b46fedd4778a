package com.prilafen.hhmall.ugc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.app.HhMallApplication;
import com.prilafen.hhmall.module.home.HomeTabTest;
import com.prilafen.hhmall.ugc.manager.TopicSearchManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import start.AppStart;
import testsupport.ServerRule;

/** Searching the community: members and notes for a word, the word kept, and all the members found. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HhMallApplication.class)
public class SearchTest {
    @Rule public ServerRule server = new ServerRule();

    @Before
    public void setUp() {
        Community.signIn(server);
        TopicSearchManager.getInstance(RuntimeEnvironment.getApplication()).deleteSearchHistory();
    }

    @Test
    public void aWordFindsMembersAndNotesAndTheMoreLinkListsAllMembers() throws Exception {
        UgcSearchActivity search = Robolectric.buildActivity(UgcSearchActivity.class).setup().get();
        // one bar: back, the field and 搜索 side by side
        View back = search.findViewById(R.id.iv_back), field = search.findViewById(R.id.edit_input_search), go = search.findViewById(R.id.tv_search);
        assertTrue(back.getRight() <= field.getLeft() && field.getLeft() < field.getRight() && field.getRight() <= go.getLeft());
        ((EditText) search.findViewById(R.id.edit_input_search)).setText("厨房");
        Community.tap(search.findViewById(R.id.tv_search));
        RecyclerView results = search.findViewById(R.id.search_result);
        Community.await(() -> Community.texts(results).contains("厨房里用山茶油炒青菜，清香不腻")
                && Community.texts(results).contains("厨房达人小王"));
        assertEquals("厨房", TopicSearchManager.getInstance(search).getTopicHistory().get(0).getContent());

        ((EditText) search.findViewById(R.id.edit_input_search)).setText("没有这个词");
        Community.tap(search.findViewById(R.id.tv_search));
        Community.await(() -> search.findViewById(R.id.error_page).getVisibility() == View.VISIBLE);

        SearchMoreUserActivity more = Robolectric.buildActivity(SearchMoreUserActivity.class,
                new Intent().putExtra("key_word", "小")).setup().get();
        RecyclerView members = more.findViewById(R.id.recylerV);
        Community.await(() -> Community.texts(members).contains("厨房达人小王"));
        List<String> shown = Community.texts(members);
        assertTrue(shown.contains("小明"));
        assertTrue(!shown.contains("好物阿姨"));
    }

    @Test
    public void aLikeAndAFollowAnsweredAfterTheNextSearchLeaveItsResultsAsTheServerHasThem() throws Exception {
        UgcSearchActivity search = Robolectric.buildActivity(UgcSearchActivity.class).setup().get();
        EditText field = search.findViewById(R.id.edit_input_search);
        RecyclerView results = search.findViewById(R.id.search_result);
        field.setText("厨房");
        Community.tap(search.findViewById(R.id.tv_search));
        Community.await(() -> Community.texts(results).contains("厨房里用山茶油炒青菜，清香不腻")
                && Community.texts(results).contains("厨房达人小王"));
        // a like and a follow, then another word searched before their answers are in
        results.findViewById(R.id.ugc_like).performClick();
        results.findViewById(R.id.admire1).performClick();
        field.setText("没有这个词");
        Community.tap(search.findViewById(R.id.tv_search));
        Community.await(() -> !search.getSupportLoaderManager().hasRunningLoaders()
                && search.findViewById(R.id.error_page).getVisibility() == View.VISIBLE);
        // the first word again: the member as the server has them now
        field.setText("厨房");
        Community.tap(search.findViewById(R.id.tv_search));
        Community.await(() -> Community.texts(results).contains("已关注"));
    }

    @Test
    @Config(qualifiers = AppStart.SCREEN)
    public void theHistoryTitleAndClearShareALineAboveTheWords() throws Exception {
        for (String word : new String[] {"围巾", "露营灯", "手冲咖啡壶", "儿童雨靴", "砂锅"}) {
            UgcSearchActivity search = Robolectric.buildActivity(UgcSearchActivity.class).setup().get();
            ((EditText) search.findViewById(R.id.edit_input_search)).setText(word);
            Community.tap(search.findViewById(R.id.tv_search));
            Community.await(() -> search.findViewById(R.id.error_page).getVisibility() == View.VISIBLE);
        }
        // the next visit shows the history: 历史搜索 and 清空 on one line, the words below
        UgcSearchActivity again = Robolectric.buildActivity(UgcSearchActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View title = HomeTabTest.find(again.getWindow().getDecorView(), "历史搜索");
        View clear = again.findViewById(R.id.search_activity_clear_search_history_button);
        View words = again.findViewById(R.id.flow_history);
        assertEquals(title.getTop(), clear.getTop());
        assertTrue(title.getRight() < clear.getLeft());
        assertTrue(words.getTop() >= Math.max(title.getBottom(), clear.getBottom()));
    }
}
