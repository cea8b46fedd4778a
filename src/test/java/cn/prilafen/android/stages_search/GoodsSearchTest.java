package cn.prilafen.android.stages_search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.Callable;

import cn.prilafen.android.lib.base.BaseConfig;
import cn.prilafen.android.lib.base.router.PageRouter;
import cn.prilafen.android.stages_search.activity.GoodsListActivity;
import testsupport.ServerRule;

/**
 * Search results as the app reaches them: the search route (registered by SearchModule, as the
 * app's start does) opens GoodsListActivity, whose list asks the stand-in server and shows its goods.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsSearchTest {
    @Rule public ServerRule server = new ServerRule();

    @Test
    public void theSearchRouteListsTheServersGoods() throws Exception {
        // the app was opened through its launch page (WelcomeActivity sets this flag)
        BaseConfig.setFlagged(true);
        // Robolectric gives the app no native library folder, which Fresco's SoLoader reads.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        assertTrue(PageRouter.route(host,
                "hhmall://hybrid/page/bfsearch/result?parameters=" + Uri.encode("{\"keyword\":\"大米\"}")));
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(GoodsListActivity.class.getName(), next.getComponent().getClassName());

        GoodsListActivity list = Robolectric.buildActivity(GoodsListActivity.class, next).setup().get();
        await(() -> find(list.getWindow().getDecorView(), "有机大米 5kg") != null);

        JsonObject asked = server.lastParams("/fsh/ias-web/product/searchUnified");
        assertEquals("大米", asked.get("keyword").getAsString());
        assertTrue(find(list.getWindow().getDecorView(), "东北大米 10kg") != null);
        assertTrue(find(list.getWindow().getDecorView(), "纯棉毛巾 3 条装") == null);
    }

    @Test
    public void aCategoryFilterNarrowsTheList() throws Exception {
        // the app was opened through its launch page (WelcomeActivity sets this flag)
        BaseConfig.setFlagged(true);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PageRouter.route(host, "hhmall://hybrid/page/bfsearch/result?parameters="
                + Uri.encode("{\"keyword\":\"\",\"cateIds\":[\"21\"]}"));
        GoodsListActivity list = Robolectric.buildActivity(GoodsListActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        await(() -> find(list.getWindow().getDecorView(), "纯棉毛巾 3 条装") != null);

        assertEquals("21", server.lastParams("/fsh/ias-web/product/searchUnified").getAsJsonArray("catIds").get(0).getAsString());
        assertTrue(find(list.getWindow().getDecorView(), "有机大米 5kg") == null);
    }

    @Test
    public void priceSortAsksTheServerInTheOrderChosen() throws Exception {
        // the app was opened through its launch page (WelcomeActivity sets this flag)
        BaseConfig.setFlagged(true);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PageRouter.route(host, "hhmall://hybrid/page/bfsearch/result?parameters=" + Uri.encode("{\"keyword\":\"大米\"}"));
        GoodsListActivity list = Robolectric.buildActivity(GoodsListActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        View root = list.getWindow().getDecorView();
        await(() -> find(root, "有机大米 5kg") != null);
        // relevance first: the store's order, 有机大米 before 东北大米
        list.findViewById(R.id.fl_price).performClick();
        await(() -> server.lastParams("/fsh/ias-web/product/searchUnified").get("sortType").getAsInt() == 2);
        assertEquals(false, server.lastParams("/fsh/ias-web/product/searchUnified").get("desc").getAsBoolean());

        list.findViewById(R.id.fl_price).performClick();
        await(() -> server.lastParams("/fsh/ias-web/product/searchUnified").get("desc").getAsBoolean()
                && position(root, "东北大米 10kg") >= 0 && position(root, "东北大米 10kg") < position(root, "有机大米 5kg"));
    }

    /** The adapter position of the list row that shows text, or -1. */
    static int position(View root, String text) {
        View view = find(root, text);
        while (view != null && !(view.getParent() instanceof RecyclerView)) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return view == null ? -1 : ((RecyclerView) view.getParent()).getChildAdapterPosition(view);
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

    static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }
}
