package com.prilafen.hhmall.ugc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.prilafen.app.photoselect_library.activity.ImagePickerActivity;
import com.prilafen.hhmall.R;
import com.prilafen.hhmall.app.HhMallApplication;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import testsupport.ServerRule;

/** A member's community page: following another member, and one's own intro, background, notes and messages. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HhMallApplication.class)
public class ProfileTest {
    @Rule public ServerRule server = new ServerRule();

    @Before
    public void setUp() {
        Community.signIn(server);
        Community.bindUploadQueue(RuntimeEnvironment.getApplication());
    }

    @Test
    public void anotherMembersPageTogglesTheFollow() throws Exception {
        OwnUgcActivity page = Robolectric.buildActivity(OwnUgcActivity.class,
                new Intent().putExtra("memberId", "30001")).setup().get();
        TextView follow = page.findViewById(R.id.admire);
        Community.await(() -> "已关注".equals(follow.getText().toString()));
        assertEquals("好物阿姨", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.edit).getVisibility());

        Community.tap(follow);
        Community.await(() -> "关注".equals(follow.getText().toString()));
        assertFalse(server.store().object("ugc.follows").getAsJsonArray("20001").contains(new JsonPrimitive(30001)));
        assertEquals("0", server.lastParams(Community.API + "association/isConcern").get("operType").getAsString());
    }

    @Test
    public void aMemberWithAnIdBeyondIntRangeCanBeFollowed() throws Exception {
        server.store().object("ugc.profiles").add("3000000001",
                server.store().object("ugc.profiles").getAsJsonObject("30001").deepCopy());
        OwnUgcActivity page = Robolectric.buildActivity(OwnUgcActivity.class,
                new Intent().putExtra("memberId", "3000000001")).setup().get();
        TextView follow = page.findViewById(R.id.admire);
        Community.await(() -> follow.getVisibility() == View.VISIBLE);

        Community.tap(follow);
        Community.await(() -> "已关注".equals(follow.getText().toString()));
        assertTrue(server.store().object("ugc.follows").getAsJsonArray("20001").contains(new JsonPrimitive(3000000001L)));
    }

    @Test
    public void ownPageShowsTheNotesAndSavesANewIntro() throws Exception {
        OwnUgcActivity page = Robolectric.buildActivity(OwnUgcActivity.class).setup().get();
        Community.await(() -> page.findViewById(R.id.edit).getVisibility() == View.VISIBLE
                && page.findViewById(R.id.push_count).getVisibility() == View.VISIBLE);
        Community.await(() -> Community.texts(page.findViewById(R.id.ugc_pager)).contains("出门旅行带上保温杯，一整天都有热水喝"));

        Community.tap(page.findViewById(R.id.edit));
        Intent next = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(IntroduceActivity.class.getName(), next.getComponent().getClassName());
        IntroduceActivity intro = Robolectric.buildActivity(IntroduceActivity.class, next).setup().get();
        ((EditText) intro.findViewById(R.id.ed)).setText("爱做饭的上班族");
        Community.tap(intro.findViewById(R.id.save));
        Community.await(intro::isFinishing);
        assertEquals("爱做饭的上班族", server.store().object("ugc.profiles").getAsJsonObject("20001").get("intro").getAsString());

        Community.tap(page.findViewById(R.id.home_push_center));
        Community.await(() -> page.findViewById(R.id.push_count).getVisibility() == View.GONE);
        assertTrue(server.store().object("ugc.unread").getAsJsonArray("20001").size() == 0);
    }

    @Test
    public void aPickedPictureBecomesTheOwnPagesBackground() throws Exception {
        OwnUgcActivity page = Robolectric.buildActivity(OwnUgcActivity.class).setup().get();
        Community.await(() -> page.findViewById(R.id.edit).getVisibility() == View.VISIBLE);
        Community.tap(page.findViewById(R.id.bg));
        Community.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.change));
        Intent picker = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(ImagePickerActivity.class.getName(), picker.getComponent().getClassName());

        shadowOf(page).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("select_image_paths", Community.pictures("bg.png")));
        Community.await(() -> server.lastParams(Community.API + "association/homepage/save") != null);
        assertEquals(server.lastParams(Community.API + "association/homepage/save").get("backgroundImage").getAsString(),
                server.store().object("ugc.profiles").getAsJsonObject("20001").get("backgroundImage").getAsString());
        assertTrue(server.store().object("ugc.profiles").getAsJsonObject("20001").get("backgroundImage").getAsString().contains("/ui/images/"));
    }

    /** Ten more notes of the member, copies of the third seeded note. */
    private void addTenTravelNotes() {
        for (int i = 1; i <= 10; i++) {
            JsonObject note = server.store().list("ugc.notes").get(2).getAsJsonObject().deepCopy();
            note.addProperty("contentId", 9100 + i);
            note.addProperty("text", "第" + i + "篇旅行笔记");
            note.addProperty("upTime", 1557000000000L + i);
            server.store().list("ugc.notes").add(note);
        }
    }

    @Test
    public void ownNotesLoadTheNextTenOnAScrollPastTheEnd() throws Exception {
        addTenTravelNotes();
        OwnUgcActivity page = Robolectric.buildActivity(OwnUgcActivity.class).setup().get();
        Community.await(() -> page.getSupportFragmentManager().getFragments().size() > 0
                && page.getSupportFragmentManager().getFragments().get(0).getView() != null);
        View notes = page.getSupportFragmentManager().getFragments().get(0).getView();
        RecyclerView grid = notes.findViewById(R.id.recylerV);
        Community.await(() -> grid.getAdapter().getItemCount() == 10);

        ((SmartRefreshLayout) notes.findViewById(R.id.refreshLayout)).onNestedScroll(grid, 0, 0, 0, 40);
        Community.await(() -> grid.getAdapter().getItemCount() == 11);
        assertTrue(Community.texts(grid).size() > 0);
        assertEquals("10", server.lastParams(Community.API + "note/list").get("start").getAsString());
    }

    @Test
    public void ownNotesReloadedOnReturnToThePageLoadTheRestAgainOnAScroll() throws Exception {
        addTenTravelNotes();
        ActivityController<OwnUgcActivity> controller = Robolectric.buildActivity(OwnUgcActivity.class).setup();
        OwnUgcActivity page = controller.get();
        Community.await(() -> page.getSupportFragmentManager().getFragments().size() > 0
                && page.getSupportFragmentManager().getFragments().get(0).getView() != null);
        View notes = page.getSupportFragmentManager().getFragments().get(0).getView();
        RecyclerView grid = notes.findViewById(R.id.recylerV);
        SmartRefreshLayout refresh = notes.findViewById(R.id.refreshLayout);
        Community.await(() -> grid.getAdapter().getItemCount() == 10);
        refresh.onNestedScroll(grid, 0, 0, 0, 40);
        Community.await(() -> grid.getAdapter().getItemCount() == 11);

        controller.pause().resume();   // back on the page: the notes reload from the first ten
        Community.await(() -> grid.getAdapter().getItemCount() == 10);
        refresh.onNestedScroll(grid, 0, 0, 0, 40);
        Community.await(() -> grid.getAdapter().getItemCount() == 11);
    }

    @Test
    public void aLikeAnsweredAfterTheNotesReloadLeavesTheReloadedList() throws Exception {
        ActivityController<OwnUgcActivity> controller = Robolectric.buildActivity(OwnUgcActivity.class).setup();
        OwnUgcActivity page = controller.get();
        Community.await(() -> page.getSupportFragmentManager().getFragments().size() > 0
                && page.getSupportFragmentManager().getFragments().get(0).getView() != null);
        RecyclerView grid = page.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recylerV);
        Community.await(() -> Community.texts(grid).contains("出门旅行带上保温杯，一整天都有热水喝"));
        grid.findViewById(R.id.ugc_like).performClick();
        controller.pause().resume();   // the notes reload while the like is on its way
        Community.await(() -> server.store().list("ugc.notes").get(2).getAsJsonObject().getAsJsonArray("likes").size() == 1);
        Community.await(() -> Community.texts(grid).contains("出门旅行带上保温杯，一整天都有热水喝"));
    }
}
