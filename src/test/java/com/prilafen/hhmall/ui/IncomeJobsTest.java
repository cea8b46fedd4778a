package com.prilafen.hhmall.ui;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.prilafen.hhmall.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Income lists and the team: profit details, training income, team rewards, my friends, fans. */
@RunWith(RobolectricTestRunner.class)
public class IncomeJobsTest {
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
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void profitDetailOpensOnTheChosenTabWithTheSalesCommissions() throws Exception {
        ProfitNewDetailActivity activity = Robolectric.buildActivity(ProfitNewDetailActivity.class,
                new Intent().putExtra("selectedIndex", 1)).setup().get();
        ViewPager pager = activity.findViewById(R.id.detail_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        server.await(() -> server.lastParams("/greatmart-web/api/inaction/profit/v2/listNewVersion") != null);
        // the tab beside it: the activity rewards
        server.await(() -> server.lastParams("/greatmart-web/api/inaction/profit/v2/activityDetail") != null);
        // the commission rows show the products sold
        server.await(() -> com.prilafen.hhmall.module.home.HomeTabTest.find(activity.getWindow().getDecorView(), "有机大米 5kg") != null);
    }

    @Test
    public void trainingIncomeListsThePulledMembers() throws Exception {
        ProfitPullListActivity activity = Robolectric.buildActivity(ProfitPullListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_content_list);
        server.await(() -> count(list) == 2);
    }

    @Test
    public void trainingIncomeLoadsMoreWithTheNameItWasSearchedWith() throws Exception {
        ProfitNewDetailActivity activity = Robolectric.buildActivity(ProfitNewDetailActivity.class,
                new Intent().putExtra("selectedIndex", 0)).setup().get();
        android.view.View pulls = null;
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            pulls = f instanceof ProfitPullListFragment ? f.getView() : pulls;
        }
        RecyclerView list = pulls.findViewById(R.id.rv_content_list);
        server.await(() -> count(list) == 2);
        // typed but not searched, then the list scrolled past its end
        ((android.widget.EditText) pulls.findViewById(R.id.edit_input_search)).setText("李");
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) pulls.findViewById(R.id.refreshLayout)).onNestedScroll(list, 0, 0, 0, 1);
        java.util.concurrent.Callable<java.util.List<server.Call>> pages = () -> server.requests().stream()
                .filter(c -> c.path().endsWith("profit/list/pull")).collect(java.util.stream.Collectors.toList());
        server.await(() -> pages.call().size() >= 2);
        assertEquals(pages.call().get(0).param("name"), pages.call().get(1).param("name"));
    }

    @Test
    public void activityRewardsStayListedWhenALoadOfMoreFails() throws Exception {
        ProfitNewDetailActivity activity = Robolectric.buildActivity(ProfitNewDetailActivity.class,
                new Intent().putExtra("selectedIndex", 2)).setup().get();
        android.view.View rewards = null;
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            rewards = f instanceof ProfitActivityFragment ? f.getView() : rewards;
        }
        RecyclerView list = rewards.findViewById(R.id.rv_content_list);
        server.await(() -> count(list) == 1);

        // the server fails from now on
        server.store().object("ui.accounts").getAsJsonObject("20001").add("activities", new com.google.gson.JsonPrimitive(0));
        com.scwang.smartrefresh.layout.SmartRefreshLayout more = rewards.findViewById(R.id.refreshLayout);
        more.onNestedScroll(list, 0, 0, 0, 1);
        server.await(() -> !more.isLoading());
        assertTrue(list.isShown());
    }

    /** The status filters of the profit list requests so far, sorted ("all" without one). */
    private java.util.List<String> statuses() {
        return server.requests().stream().filter(c -> c.path().equals("/greatmart-web/api/profit/listNewVersion"))
                .map(c -> c.params().has("status") ? c.params().get("status").getAsString() : "all")
                .sorted().collect(java.util.stream.Collectors.toList());
    }

    @Test
    public void shareAndBuyListsAskForTheStatusOfTheirTab() throws Exception {
        // each page of the pager loads as it is made: the shown tab and two on each side
        Robolectric.buildActivity(ProfitShareListActivity.class).setup();
        server.await(() -> statuses().size() >= 3);
        assertEquals(java.util.Arrays.asList("0", "1", "all"), statuses());
        Robolectric.buildActivity(ProfitBuyListActivity.class, new Intent().putExtra("selectedIndex", 2)).setup();
        server.await(() -> statuses().size() >= 7);
        assertEquals(java.util.Arrays.asList("0", "0", "1", "1", "2", "all", "all"), statuses());
    }

    @Test
    public void teamIncomeShowsTheRewardsOfTheInviteTab() throws Exception {
        TeamIncomeActivity activity = Robolectric.buildActivity(TeamIncomeActivity.class).setup().get();
        TextView label = activity.findViewById(R.id.tv_toast);
        server.await(() -> "邀请奖励".equals(label.getText().toString()));
        // each tab asks for its own rewards as it is made: the invitations (3) and the sales (4)
        java.util.concurrent.Callable<java.util.List<String>> types = () -> server.requests().stream()
                .filter(c -> c.path().endsWith("profit/teamListDetail")).map(c -> c.params().get("type").getAsString())
                .sorted().collect(java.util.stream.Collectors.toList());
        server.await(() -> types.call().size() >= 2);
        assertEquals(java.util.Arrays.asList("3", "4"), types.call());
    }

    @Test
    public void aSecondPullBeforeTheSalesPageArrivesAddsItOnce() throws Exception {
        com.google.gson.JsonArray team = server.store().object("ui.accounts").getAsJsonObject("20001").getAsJsonArray("team");
        for (int i = 0; i < 10; i++) {
            team.add(team.get(1).deepCopy());   // eleven sales rewards: a second page of one
        }
        TeamIncomeActivity activity = Robolectric.buildActivity(TeamIncomeActivity.class).setup().get();
        android.view.View sales = null;
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            sales = f instanceof com.prilafen.hhmall.ui.fragment.TeamSaleIncomeFragment ? f.getView() : sales;
        }
        RecyclerView list = sales.findViewById(R.id.recylerV);
        server.await(() -> count(list) == 10);
        com.scwang.smartrefresh.layout.SmartRefreshLayout more = sales.findViewById(R.id.refreshLayout);
        more.onNestedScroll(list, 0, 0, 0, 40);
        more.onNestedScroll(list, 0, 0, 0, 40);
        UiTests.settle(server);
        assertEquals(11, count(list));
    }

    @Test
    public void myTeamShowsTheInviteCodeAndTheFans() throws Exception {
        MyTeamActivity activity = Robolectric.buildActivity(MyTeamActivity.class).setup().get();
        TextView code = activity.findViewById(R.id.invite_code);
        server.await(() -> "HH20001".equals(code.getText().toString()));
        server.await(() -> server.lastParams("/greatmart-web/api/member/v2/team") != null);
    }

    @Test
    public void bannerTapsWithNoBannersStayOnTheTeam() throws Exception {
        server.store().put("ui.teamBanners", new com.google.gson.JsonArray());
        MyTeamActivity activity = Robolectric.buildActivity(MyTeamActivity.class).setup().get();
        TextView code = activity.findViewById(R.id.invite_code);
        server.await(() -> "HH20001".equals(code.getText().toString()));
        UiTests.tap(activity.findViewById(R.id.team_ad_1));
        UiTests.tap(activity.findViewById(R.id.team_ad_2));
        assertEquals(null, UiTests.next(activity));
    }

    @Test
    public void unexpiredFansSearchesByNickname() throws Exception {
        MyTeamActivity activity = Robolectric.buildActivity(MyTeamActivity.class, new Intent().putExtra("selectIndex", 1)).setup().get();
        server.await(() -> server.lastParams("/greatmart-web/api/member/admirer") != null);
        assertEquals("0", server.lastParams("/greatmart-web/api/member/admirer").get("type").getAsString());
        android.view.View fans = null;
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            fans = f instanceof UnexpiredFansFragment ? f.getView() : fans;
        }
        // the search once the first page shows: an answer still on its way would be added to the search's
        RecyclerView list = fans.findViewById(R.id.recylerV);
        server.await(() -> count(list) == 1 && list.getChildCount() == 1);
        assertEquals("游客", ((TextView) list.getChildAt(0).findViewById(R.id.tc_name)).getText().toString());
        ((android.widget.EditText) fans.findViewById(R.id.edit_input_search)).setText("游");
        UiTests.tap(fans.findViewById(R.id.tv_search));
        server.await(() -> "\"游\"".equals(String.valueOf(server.lastParams("/greatmart-web/api/member/admirer").get("nickName"))));
        server.await(() -> count(list) == 1);
    }

    @Test
    public void myFansOpensWithItsTabs() {
        MyfansAcitivity activity = Robolectric.buildActivity(MyfansAcitivity.class).setup().get();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();   // the tabs' margins are set once they are laid out
        assertEquals(2, ((android.support.design.widget.TabLayout) activity.findViewById(R.id.tab_fans)).getTabCount());
    }
}
