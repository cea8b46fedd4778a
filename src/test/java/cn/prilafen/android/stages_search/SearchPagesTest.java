package cn.prilafen.android.stages_search;

import static cn.prilafen.android.stages_search.GoodsSearchTest.await;
import static cn.prilafen.android.stages_search.GoodsSearchTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonPrimitive;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import cn.prilafen.android.lib.base.BaseConfig;
import cn.prilafen.android.lib.base.login.LoginFacade;
import cn.prilafen.android.lib.base.router.PageRouter;
import cn.prilafen.android.stages_search.activity.ClassifyHomeActivity;
import cn.prilafen.android.stages_search.activity.GoodsListActivity;
import cn.prilafen.android.stages_search.activity.SearchActivity;
import cn.prilafen.android.stages_search.model.SearchWord;
import cn.prilafen.android.stages_search.utils.SearchHistoryStore;
import cn.prilafen.android.user.AddressBookTest;
import testsupport.ServerRule;

/**
 * The search start page and the category home, each opened by its route (StagesPageRouter, which
 * SearchModule registers at the app's start) and filled from the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchPagesTest {
    @Rule public ServerRule server = new ServerRule();

    @Before
    public void start() {
        // the app was opened through its launch page (WelcomeActivity sets this flag)
        BaseConfig.setFlagged(true);
    }

    @Test
    public void searchStartShowsPopularGoodsSuggestsWordsAndSearchesTheWordTyped() throws Exception {
        SearchActivity search = open("hhmall://hybrid/page/bfsearch/start", SearchActivity.class);
        View root = search.getWindow().getDecorView();
        await(() -> find(root, "有机大米 5kg") != null);
        EditText input = (EditText) search.findViewById(R.id.cet_search);
        assertEquals("大米 限时特价", String.valueOf(input.getHint()));

        input.setText("保温");
        await(() -> server.lastParams("/fsh/ias-web/iasassociation/query") != null && find(root, "保温杯") != null);
        assertEquals("保温", server.lastParams("/fsh/ias-web/iasassociation/query").get("name").getAsString());

        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(GoodsListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("保温", next.getStringExtra("keyword"));
        List<SearchWord> history = SearchHistoryStore.getInstance(search).getHistory();
        assertEquals("保温", history.get(history.size() - 1).getContent());
    }

    @Test
    public void aNoteAmongThePopularGoodsIsLikedThenUnliked() throws Exception {
        server.store().object("core.sessions").addProperty("tk-search", "20001");
        LoginFacade.init(AddressBookTest.signedIn("tk-search", "13800000001"));
        SearchActivity search = open("hhmall://hybrid/page/bfsearch/start", SearchActivity.class);
        await(() -> find(search.getWindow().getDecorView(), "大米的十种吃法") != null);
        assertEquals("1", likes(search));

        likeView(search).performClick();
        await(() -> "2".equals(likes(search)));
        JsonArray likers = server.store().object("cash.search.likes").getAsJsonArray("n301");
        assertTrue(likers.contains(new JsonPrimitive("20001")));

        likeView(search).performClick();
        await(() -> "1".equals(likes(search)));
        assertFalse(likers.contains(new JsonPrimitive("20001")));
    }

    /** The like count of the note's card. */
    private static TextView likeView(Activity activity) {
        View card = find(activity.getWindow().getDecorView(), "大米的十种吃法");
        while (!(card.getParent() instanceof RecyclerView)) {
            card = (View) card.getParent();
        }
        return (TextView) card.findViewById(R.id.tv_person_collect_num);
    }

    private static String likes(Activity activity) {
        return likeView(activity).getText().toString();
    }

    @Test
    public void categoryHomeShowsTheCataloguesAndTheFirstOnesEntries() throws Exception {
        ClassifyHomeActivity home = open("hhmall://hybrid/page/stages/classify", ClassifyHomeActivity.class);
        View root = home.getWindow().getDecorView();
        await(() -> find(root, "食品") != null && find(root, "面粉") != null);
        assertNotNull(find(root, "日用"));
        assertEquals(1, server.lastParams("/fsh/ias-web/catalogue/detail").get("id").getAsInt());
    }

    private <T extends Activity> T open(String url, Class<T> type) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(PageRouter.route(host, url));
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }
}
