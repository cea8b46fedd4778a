package cn.prilafen.android.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.concurrent.Callable;

import cn.prilafen.android.lib.base.BaseConfig;
import cn.prilafen.android.lib.base.beans.user.AddressInfo;
import cn.prilafen.android.lib.base.login.LoginFacade;
import cn.prilafen.android.lib.base.login.LoginProvider;
import cn.prilafen.android.lib.base.router.PageCompletionListener;
import cn.prilafen.android.lib.base.router.PageRouter;
import cn.prilafen.android.user.activity.AddAddressActivity;
import cn.prilafen.android.user.activity.AddressListActivity;
import cn.prilafen.android.user.activity.MapChooseAddrActivity;
import testsupport.ServerRule;

/**
 * The address book as the app reaches it: the user-centre route (UserSchemeHandler, registered by
 * the app's start) opens the list in pick mode; it shows the signed-in user's addresses from the
 * stand-in server, hands the one tapped back to the caller, and deletes one on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressBookTest {
    @Rule public ServerRule server = new ServerRule();

    private AddressInfo picked;

    @Before
    public void signIn() {
        // the app was opened through its launch page (WelcomeActivity sets this flag)
        BaseConfig.setFlagged(true);
        server.store().object("core.sessions").addProperty("tk-user", "20001");
        LoginFacade.init(signedIn("tk-user", "13800000001"));
    }

    @Test
    public void pickRouteListsTheUsersAddressesAndReturnsTheOneTapped() throws Exception {
        AddressListActivity list = open("hhmall://hybrid/page/user/pickAddress?parameters="
                + Uri.encode("{\"pickedId\":501}"));
        ListView view = (ListView) list.findViewById(R.id.lv_address_list);
        await(() -> view.getAdapter().getCount() == 1 && view.getChildCount() == 1);

        view.performItemClick(view.getChildAt(0), 0, 0);
        assertEquals(501, picked.id);
        assertEquals("建国路 88 号 1 单元 101", picked.address);
        assertTrue(list.isFinishing());
    }

    @Test
    public void deletingAnAddressRemovesItOnTheServer() throws Exception {
        AddressListActivity list = open("hhmall://hybrid/page/user/address");
        ListView view = (ListView) list.findViewById(R.id.lv_address_list);
        await(() -> view.getAdapter().getCount() == 1);

        list.confirmDelete((AddressInfo) view.getAdapter().getItem(0));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> server.lastParams("/tnp/app/address/del") != null
                && list.findViewById(R.id.ll_empty_address).getVisibility() == View.VISIBLE);
        assertEquals(0, server.store().object("cash.addresses").getAsJsonArray("20001").size());
    }

    @Test
    public void aDeleteThatFailsIsNotReportedAsDone() throws Exception {
        AddressListActivity list = open("hhmall://hybrid/page/user/address");
        ListView view = (ListView) list.findViewById(R.id.lv_address_list);
        await(() -> view.getAdapter().getCount() == 1);
        // the address was deleted meanwhile on another device
        server.store().object("cash.addresses").getAsJsonArray("20001").remove(0);

        list.confirmDelete((AddressInfo) view.getAdapter().getItem(0));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> "地址不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowToast.showedToast("删除成功！"));
    }

    @Test
    public void makingAnAddressDefaultAndEditingItKeepItsDistrictCode() throws Exception {
        JsonObject stored = server.store().object("cash.addresses").getAsJsonArray("20001").get(0).getAsJsonObject();
        stored.addProperty("defaultFlag", 0);
        AddressListActivity list = open("hhmall://hybrid/page/user/address");
        ListView view = (ListView) list.findViewById(R.id.lv_address_list);
        await(() -> view.getAdapter().getCount() == 1 && view.getChildCount() == 1);

        // long press, then the context menu's 设为默认 (item 0)
        Object shown = view.getAdapter().getItem(0);
        AdapterView.AdapterContextMenuInfo row = new AdapterView.AdapterContextMenuInfo(view.getChildAt(0), 0, 0);
        list.onContextItemSelected(new RoboMenuItem(0) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return row;
            }
        });
        await(() -> stored.get("defaultFlag").getAsInt() == 1 && view.getAdapter().getItem(0) != shown);   // reloaded
        assertEquals(110105, stored.get("districtCode").getAsInt());

        view.getChildAt(0).findViewById(R.id.tv_edit).performClick();
        AddAddressActivity edit = Robolectric.buildActivity(AddAddressActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        edit.findViewById(R.id.address_add_submit).performClick();
        await(edit::isFinishing);
        assertEquals("110105", server.lastParams("/tnp/app/address/modify").get("districtCode").getAsString());
        assertEquals(110105, stored.get("districtCode").getAsInt());
    }

    @Test
    public void anAddressAddedWithAMapPickIsKeptByTheServer() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(PageRouter.route(host, "hhmall://hybrid/page/user/address/add"));
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(AddAddressActivity.class.getName(), next.getComponent().getClassName());
        AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class, next).setup().get();

        ((TextView) add.findViewById(R.id.address_add_set_name)).setText("李雷");
        ((EditText) add.findViewById(R.id.address_add_set_phone)).setText("13900000000");
        // the map pick (MapChooseAddrActivity) answers with the place chosen
        add.findViewById(R.id.address_location_Rl).performClick();
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(MapChooseAddrActivity.class.getName(), pick.getComponent().getClassName());
        PoiItem place = new PoiItem("p1", new LatLonPoint(39.9, 116.4), "国贸大厦", "建国门外大街1号");
        place.setProvinceName("北京市");
        place.setCityName("北京市");
        place.setAdName("朝阳区");
        place.setAdCode("110105");
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("INTENT_ADDR_POIITEM", place));
        add.findViewById(R.id.address_add_submit).performClick();
        await(add::isFinishing);

        JsonObject added = server.store().object("cash.addresses").getAsJsonArray("20001").get(1).getAsJsonObject();
        assertEquals("李雷", added.get("name").getAsString());
        assertEquals(110105, added.get("districtCode").getAsInt());
        assertEquals(110000, added.get("provinceCode").getAsInt());
        assertEquals("朝阳区", added.get("districtName").getAsString());
    }

    @Test
    public void regionsNotServedAreRefusedBeforeAnyRequest() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PageRouter.route(host, "hhmall://hybrid/page/user/address/add");
        AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        ((TextView) add.findViewById(R.id.address_add_set_name)).setText("李雷");
        ((EditText) add.findViewById(R.id.address_add_set_phone)).setText("13900000000");
        add.findViewById(R.id.address_location_Rl).performClick();
        PoiItem place = new PoiItem("p2", new LatLonPoint(22.3, 114.2), "尖沙咀", "弥敦道");
        place.setProvinceName("香港特别行政区");
        place.setCityName("香港特别行政区");
        place.setAdName("油尖旺区");
        place.setAdCode("810001");
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("INTENT_ADDR_POIITEM", place));
        add.findViewById(R.id.address_add_submit).performClick();
        assertEquals("抱歉，当前地区暂不提供服务", ShadowToast.getTextOfLatestToast());
        assertEquals(null, server.lastParams("/tnp/app/address/add"));
    }

    @Test
    public void aCustomTagCanBeAddedAfterAnEmptyOne() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PageRouter.route(host, "hhmall://hybrid/page/user/address/add");
        AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();

        confirmTag(add, "");
        confirmTag(add, "父母家");
        assertEquals(View.VISIBLE, add.findViewById(R.id.address_tag_add).getVisibility());
        assertEquals("父母家", ((TextView) add.findViewById(R.id.address_tag_new)).getText().toString());
    }

    /** The plus button's dialog (AddAddressDialogFragment), confirmed with text. */
    private static void confirmTag(AddAddressActivity add, String text) {
        add.findViewById(R.id.address_tag_plus).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) firstEditText(dialog.getWindow().getDecorView())).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View firstEditText(View view) {
        if (view instanceof EditText) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = firstEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private AddressListActivity open(String url) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PageCompletionListener<AddressInfo> listener = address -> picked = address;
        assertTrue(PageRouter.route(host, url, listener));
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(AddressListActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(AddressListActivity.class, next).setup().get();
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

    /** The app's login store holding a signed-in user (the app keeps it in its preferences). */
    public static LoginProvider signedIn(final String token, final String phone) {
        return (LoginProvider) Proxy.newProxyInstance(LoginProvider.class.getClassLoader(),
                new Class<?>[]{LoginProvider.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "isLogin":
                            return true;
                        case "getToken":
                            return token;
                        case "getPhoneNo":
                            return phone;
                        case "getUserId":
                        case "getMemberId":
                            return "20001";
                        default:
                            Class<?> type = method.getReturnType();
                            return type == boolean.class ? Boolean.FALSE : type == int.class ? Integer.valueOf(0)
                                    : type == long.class ? Long.valueOf(0) : type == String.class ? "" : null;
                    }
                });
    }
}
