package com.prilafen.hhmall.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.prilafen.hhmall.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Income and wallet: the balance, withdrawing, and adding, listing and changing bank cards. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {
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

    private JsonObject account() {
        return server.store().object("ui.accounts").getAsJsonObject("20001");
    }

    @Test
    public void balanceShowsTheBalanceAndTheIncomeRecords() throws Exception {
        BalanceActivity activity = Robolectric.buildActivity(BalanceActivity.class).setup().get();
        final TextView money = activity.findViewById(R.id.money);
        server.await(() -> "356.50".equals(money.getText().toString()));
        // the first tab (income): the two income records of the seed, not the expense
        final android.support.v7.widget.RecyclerView records = activity.findViewById(R.id.recylerV);
        server.await(() -> records.getAdapter() != null && records.getAdapter().getItemCount() == 2);
    }

    @Test
    public void withdrawTakesTheAmountToTheDefaultCardWithTheSmsCode() throws Exception {
        WithdrawActivity activity = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
        final TextView card = activity.findViewById(R.id.tv_displayName);
        server.await(() -> "招商银行(1234)".equals(card.getText().toString()));
        ((EditText) activity.findViewById(R.id.ed_money)).setText("100");
        UiTests.tap(activity.findViewById(R.id.send_sms));
        server.await(() -> server.store().object("core.smsCodes").has("13800000001"));
        String code = server.store().object("core.smsCodes").get("13800000001").getAsString();
        ((EditText) activity.findViewById(R.id.ed_code)).setText(code);
        UiTests.tap(activity.findViewById(R.id.commit));
        server.await(activity::isFinishing);
        assertEquals(256.5, account().get("balance").getAsDouble(), 0.001);
    }

    @Test
    public void withdrawToTheDefaultCardConfirmedInTheCardListWithoutTappingACard() throws Exception {
        WithdrawActivity activity = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
        final TextView card = activity.findViewById(R.id.tv_displayName);
        server.await(() -> "招商银行(1234)".equals(card.getText().toString()));
        UiTests.tap(activity.findViewById(R.id.rl_bank_choice));
        UiTests.tap(org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView().findViewById(R.id.btn_commit));
        ((EditText) activity.findViewById(R.id.ed_money)).setText("100");
        ((EditText) activity.findViewById(R.id.ed_code)).setText("0000");
        UiTests.tap(activity.findViewById(R.id.commit));
        server.await(() -> server.lastParams("/greatmart-web/api/account/withdraw") != null);
        assertEquals("501", server.lastParams("/greatmart-web/api/account/withdraw").get("bankCardId").getAsString());
    }

    @Test
    public void withdrawWithAWrongCodeKeepsTheBalance() throws Exception {
        WithdrawActivity activity = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
        server.await(() -> !((TextView) activity.findViewById(R.id.tv_displayName)).getText().toString().isEmpty());
        ((EditText) activity.findViewById(R.id.ed_money)).setText("100");
        ((EditText) activity.findViewById(R.id.ed_code)).setText("0000");
        UiTests.tap(activity.findViewById(R.id.commit));
        server.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(356.5, account().get("balance").getAsDouble(), 0.001);
    }

    @Test
    public void addingACardSendsTheCodeToTheReservedPhoneAndBindsTheCard() throws Exception {
        BankcardAddActivity activity = Robolectric.buildActivity(BankcardAddActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.ed_name)).setText("王小明");
        ((EditText) activity.findViewById(R.id.ed_idNumber)).setText("110101199001011234");
        ((EditText) activity.findViewById(R.id.ed_cardNumber)).setText("6222020000000000018");
        ((EditText) activity.findViewById(R.id.ed_reservedPhoneNumber)).setText("13900000009");
        UiTests.tap(activity.findViewById(R.id.send_sms));
        server.await(() -> server.store().object("core.smsCodes").has("13900000009"));
        ((EditText) activity.findViewById(R.id.idCode)).setText(server.store().object("core.smsCodes").get("13900000009").getAsString());
        UiTests.tap(activity.findViewById(R.id.commit));
        server.await(activity::isFinishing);
        JsonElement added = account().getAsJsonArray("cards").get(1);
        assertEquals("工商银行", added.getAsJsonObject().get("name").getAsString());
    }

    @Test
    public void cardListShowsTheCardsAndDetailDeletesOne() throws Exception {
        BankcardListActivity list = Robolectric.buildActivity(BankcardListActivity.class).setup().get();
        final android.support.v7.widget.RecyclerView rows = list.findViewById(R.id.rv_content_list);
        // the card and the add row, once both loads (on create and on resume) are answered
        server.await(() -> !list.getSupportLoaderManager().hasRunningLoaders() && rows.getAdapter().getItemCount() == 2);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        UiTests.tap(rows.findViewHolderForAdapterPosition(0).itemView);
        Intent next = org.robolectric.Shadows.shadowOf(list).getNextStartedActivity();

        BankcardDetailActivity detail = Robolectric.buildActivity(BankcardDetailActivity.class, next).setup().get();
        assertEquals("1234", ((TextView) detail.findViewById(R.id.card_num)).getText().toString());
        UiTests.tap(detail.findViewById(R.id.card_delete));
        server.await(detail::isFinishing);
        assertTrue(account().getAsJsonArray("cards").size() == 0);
    }

    @Test
    public void aCardSetAsDefaultShowsItsLabelAndIsSetOnce() throws Exception {
        account().getAsJsonArray("cards").add(new com.google.gson.Gson().fromJson("{\"cardId\": 502, \"name\": \"工商银行\", "
                + "\"cardNumber\": \"6222020000000000018\", \"icon\": \"\", \"backPicture\": \"\", \"isDefault\": 0}", JsonObject.class));
        BankcardListActivity list = Robolectric.buildActivity(BankcardListActivity.class).setup().get();
        final android.support.v7.widget.RecyclerView rows = list.findViewById(R.id.rv_content_list);
        server.await(() -> !list.getSupportLoaderManager().hasRunningLoaders() && rows.getAdapter().getItemCount() == 3);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        UiTests.tap(rows.findViewHolderForAdapterPosition(1).itemView);

        BankcardDetailActivity detail = Robolectric.buildActivity(BankcardDetailActivity.class,
                org.robolectric.Shadows.shadowOf(list).getNextStartedActivity()).setup().get();
        UiTests.tap(detail.findViewById(R.id.check_sw));
        server.await(() -> detail.findViewById(R.id.card_default).getVisibility() == View.VISIBLE);
        // unticking the default card's box sends nothing again
        UiTests.tap(detail.findViewById(R.id.check_sw));
        server.await(() -> !detail.getSupportLoaderManager().hasRunningLoaders());
        assertEquals(1, server.requests().stream().filter(c -> c.path().endsWith("/bankcard/op")).count());
        assertEquals(1, account().getAsJsonArray("cards").get(1).getAsJsonObject().get("isDefault").getAsInt());
    }
}
