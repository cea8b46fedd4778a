package com.prilafen.hhmall.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prilafen.hhmall.HhMallLoginImp;
import com.prilafen.hhmall.R;
import com.prilafen.hhmall.module.profit.businessschool.BusinessSchoolActivity;
import com.prilafen.hhmall.module.profit.businessschool.BusinessSchoolCategoryActivity;
import com.prilafen.hhmall.module.profit.businessschool.BusinessSchoolCollectionActivity;

import org.junit.Rule;
import com.prilafen.hhmall.ui.WelcomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import testsupport.ServerRule;

/**
 * The business school: its home (menus and popular articles from the server), a menu that opens
 * the category's article list, and the signed-in member's saved articles.
 */
@RunWith(RobolectricTestRunner.class)
public class BusinessSchoolTest {
    @Rule public ServerRule server = new ServerRule();

    @Before
    public void appStarted() {
        Robolectric.buildActivity(WelcomeActivity.class).setup();   // the app's start: the launcher screen
    }

    @Test
    public void homeShowsPopularArticlesAndAMenuOpensItsCategory() throws Exception {
        final BusinessSchoolActivity activity = Robolectric.buildActivity(BusinessSchoolActivity.class).setup().get();
        final RecyclerView list = activity.findViewById(R.id.business_school_activity_recyclerView);
        server.await(() -> texts(list).contains("朋友圈文案怎么写"));

        List<String> shown = texts(list);
        assertTrue(shown.contains("三分钟了解好货"));
        assertTrue(!shown.contains("如何分享第一件商品"));   // not popular
        assertTrue(shown.contains("营销技巧"));

        activity.findViewById(R.id.business_school_top_menu_item_menu_2).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BusinessSchoolCategoryActivity.class.getName(), next.getComponent().getClassName());

        BusinessSchoolCategoryActivity category = Robolectric.buildActivity(BusinessSchoolCategoryActivity.class, next).setup().get();
        final RecyclerView articles = category.findViewById(R.id.business_school_activity_recyclerView);
        server.await(() -> texts(articles).contains("朋友圈文案怎么写"));
        assertEquals(2, server.lastParams("/greatmart-web/api/school/article/list").get("categoryId").getAsInt());
    }

    @Test
    public void collectionListsTheSignedInMembersSavedArticles() throws Exception {
        server.store().object("core.sessions").addProperty("tk-school", "20001");
        HhMallLoginImp.saveLogin("tk-school", "13800000001", "HH20001", "20001");   // as the SMS login leaves it
        BusinessSchoolCollectionActivity collection = Robolectric.buildActivity(BusinessSchoolCollectionActivity.class).setup().get();
        final RecyclerView list = collection.findViewById(R.id.business_school_activity_recyclerView);
        server.await(() -> texts(list).contains("朋友圈文案怎么写"));

        assertTrue(!texts(list).contains("三分钟了解好货"));
        assertEquals(1, server.lastParams("/greatmart-web/api/school/keep/list").get("pageNo").getAsInt());
    }

    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
