package com.prilafen.hhmall.ui;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.adapter.ProductListAdapter;
import com.prilafen.hhmall.adapter.base.CommonViewHolder;
import com.prilafen.hhmall.model.ProductBean;
import com.prilafen.hhmall.module.category.CategoryPageActivity;
import com.prilafen.hhmall.ui.fragment.SearchGoodsRtFragment;
import com.prilafen.hhmall.ui.fragment.SearchNoGoodsFragment;
import com.prilafen.hhmall.wiget.SlideDetailsLayout;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import testsupport.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Catalogue and goods: all goods, high-commission goods, newcomer goods, search, detail, category. */
@RunWith(RobolectricTestRunner.class)
public class GoodsJobsTest {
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

    private static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void allGoodsSortsByPriceOnTheServer() throws Exception {
        AllgoodsActivity activity = Robolectric.buildActivity(AllgoodsActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_goods_list);
        server.await(() -> count(list) == 6);
        UiTests.tap(activity.findViewById(R.id.ll_price));
        server.await(() -> server.lastParams("/greatmart-web/api/goods/queryGoodsList").has("sortPriceType"));
        assertEquals("1", server.lastParams("/greatmart-web/api/goods/queryGoodsList").get("sortType").getAsString());
        server.await(() -> count(list) == 6);
    }

    @Test
    public void allGoodsFilteredToAPriceRangeWithoutGoodsListsNone() throws Exception {
        AllgoodsActivity activity = Robolectric.buildActivity(AllgoodsActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_goods_list);
        server.await(() -> count(list) == 6);
        ((EditText) activity.findViewById(R.id.ed_minPrice)).setText("1000");
        ((EditText) activity.findViewById(R.id.ed_maxPrice)).setText("2000");
        UiTests.tap(activity.findViewById(R.id.btn_commit));
        server.await(() -> count(list) == 0);
    }

    @Test
    public void highProfitListsHighCommissionGoodsAndOpensOne() throws Exception {
        HighProfitActivity activity = Robolectric.buildActivity(HighProfitActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_goods_list);
        server.await(() -> count(list) == 3);
        activity.onItemClick(null, null, 0);
        Intent next = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("https://shop.example/smm/detail/1003", next.getStringExtra("h5_url"));
    }

    @Test
    public void aRowReusedForGoodsWithASaleCountShowsTheCount() throws Exception {
        HighProfitActivity activity = Robolectric.buildActivity(HighProfitActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_goods_list);
        server.await(() -> count(list) == 3);
        ProductListAdapter adapter = (ProductListAdapter) list.getAdapter();
        ProductBean unsold = new ProductBean();
        ProductBean sold = new ProductBean();
        sold.setSalesCountStr("已售5");
        adapter.replaceProducts(Arrays.asList(unsold, sold));
        CommonViewHolder row = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        assertEquals(View.VISIBLE, row.getView(R.id.category_product_sale_num).getVisibility());
    }

    @Test
    public void newerGiftShowsTheNewcomerGoods() throws Exception {
        HomeNewerGiftActivity activity = Robolectric.buildActivity(HomeNewerGiftActivity.class,
                new Intent().putExtra("url", "https://shop.example/smm/newer")).setup().get();
        RecyclerView list = activity.findViewById(R.id.rcy_hot_goods);
        server.await(() -> count(list) > 0);
        assertEquals("1", server.lastParams("/greatmart-web/api/goods/queryGoodsList").get("isHomePage").getAsString());
    }

    /** A search within 2.3 s (wall clock) of the last one is dropped (AppUtils.isFastClick): the user waits. */
    private static void waitOutFastClick() throws InterruptedException {
        Thread.sleep(2300);
    }

    @Test
    public void searchShowsTheResultsOrTheHotGoods() throws Exception {
        SearchGoodsActivity activity = Robolectric.buildActivity(SearchGoodsActivity.class).setup().get();
        EditText input = activity.findViewById(R.id.edit_input_search);
        input.setText("大米");
        activity.onEditorAction(input, EditorInfo.IME_ACTION_SEARCH, null);
        server.await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.search_content_cft) instanceof SearchGoodsRtFragment);
        assertEquals("大米", server.lastParams("/greatmart-web/api/goods/queryGoodsList").get("productName").getAsString());

        input.setText("没有的东西");
        waitOutFastClick();
        activity.onEditorAction(input, EditorInfo.IME_ACTION_SEARCH, null);
        server.await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.search_content_cft) instanceof SearchNoGoodsFragment);
        server.await(() -> server.lastParams("/greatmart-web/api/goods/queryHotGoodsList") != null);
    }

    @Test
    public void goodsDetailShowsTheProduct() throws Exception {
        GoodsDetailActivity activity = Robolectric.buildActivity(GoodsDetailActivity.class,
                new Intent().putExtra("skuId", "1001")).setup().get();
        TextView price = activity.findViewById(R.id.tv_product_cur_price);
        server.await(() -> "59.90".equals(price.getText().toString()));
        assertEquals("有机大米 5kg", ((TextView) activity.findViewById(R.id.tv_product_desc)).getText().toString());
    }

    @Test
    public void aPullUpThatEndsDownwardKeepsTheProductPage() throws Exception {
        GoodsDetailActivity activity = Robolectric.buildActivity(GoodsDetailActivity.class,
                new Intent().putExtra("skuId", "1001")).setup().get();
        TextView price = activity.findViewById(R.id.tv_product_cur_price);
        server.await(() -> "59.90".equals(price.getText().toString()));
        SlideDetailsLayout pages = activity.findViewById(R.id.sv_switch);
        View product = pages.getChildAt(0);
        product.scrollTo(0, 100000);   // at the end of the product page
        int h = pages.getHeight();
        for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, h / 2}, {MotionEvent.ACTION_MOVE, h / 2 - h / 10},
                {MotionEvent.ACTION_MOVE, h / 2 + h / 3}, {MotionEvent.ACTION_UP, h / 2 + h / 3}}) {
            pages.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 10, e[1], 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, product.getTop());
    }

    @Test
    public void categoryPageLoadsTheGoodsOfItsFirstSecondLevelCategory() throws Exception {
        Robolectric.buildActivity(CategoryPageActivity.class,
                new Intent().putExtra("category_id", "1").putExtra("category_name", "粮油")).setup();
        server.await(() -> server.lastParams("/greatmart-web/api/goods/queryGoodsList") != null);
        assertEquals("11", server.lastParams("/greatmart-web/api/goods/queryGoodsList").get("haohuoCategoryId").getAsString());
    }

    @Test
    public void materialPathOpensTheMaterialsOfTheProduct() throws Exception {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        cn.prilafen.android.lib.base.router.PageRouter.route(app,
                "hhmall://hybrid/page/material?parameters=" + android.net.Uri.encode("{\"productId\":\"1001\"}"));
        Intent next = org.robolectric.Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(DetailMaterialActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(DetailMaterialActivity.class, next).setup();
        server.await(() -> server.lastParams("/greatmart-web/api/content/list") != null);
        assertEquals("1001", server.lastParams("/greatmart-web/api/content/list").get("skuId").getAsString());
    }
}
