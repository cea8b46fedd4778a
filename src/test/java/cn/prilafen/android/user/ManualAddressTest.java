package cn.prilafen.android.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.prilafen.android.lib.base.BaseConfig;
import cn.prilafen.android.lib.base.beans.user.AddressInfo;
import cn.prilafen.android.lib.base.config.SearchContract;
import cn.prilafen.android.user.activity.AddAddressActivity;
import cn.prilafen.android.user.activity.SetAddressActivity;
import start.AppStart;
import testsupport.ServerRule;

/**
 * The manual address form (SetAddressActivity): the area picked on the wheels of the area file
 * that ships with the app (copied into its files folder) goes, with the detail typed, to the
 * add-address form.
 */
@RunWith(RobolectricTestRunner.class)
public class ManualAddressTest {
    @Rule public ServerRule server = new ServerRule();

    /**
     * On a device both names are one file of the app's files folder; here each static keeps the
     * folder of the test that first loaded its class.
     */
    @Before
    public void oneAreaFile() {
        SearchContract.areaFilePath = SetAddressActivity.amapCodePath;
    }

    @Test
    public void theAreaPickedAndTheDetailGoToTheAddForm() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the app was opened through its launch page (WelcomeActivity sets this flag)
        BaseConfig.setFlagged(true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        SetAddressActivity form = Robolectric.buildActivity(SetAddressActivity.class,
                new Intent(app, SetAddressActivity.class).putExtra("INTENT_ADDR_ADD_STATE", true)).setup().get();

        form.findViewById(R.id.address_add_select_location).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Dialog picker = ShadowDialog.getLatestDialog();
        picker.findViewById(R.id.tv_finish).performClick();
        ((EditText) form.findViewById(R.id.address_add_set_detail)).setText("建国路 1 号");
        assertEquals("北京市 东城区", ((TextView) form.findViewById(R.id.address_add_select_location)).getText().toString());
        form.findViewById(R.id.address_add_submit).performClick();

        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals(AddAddressActivity.class.getName(), next.getComponent().getClassName());
        AddressInfo address = (AddressInfo) next.getSerializableExtra("INTENT_ADDR_WRITE_NEW_STATE");
        assertEquals("北京市", address.provinceName);
        assertEquals(110000, address.provinceCode);
        assertEquals("东城区", address.districtName);
        assertEquals("110101", address.districtCode);
        assertEquals("建国路 1 号", address.address);
    }

    @Test
    public void aManualAddressReachesTheOpenAddFormAndIsSaved() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        AppStart start = new AppStart(null).launch();
        start.passGuide();
        start.logIn("13800000001");
        start.open(AddAddressActivity.class.getName());
        Activity add = start.top();
        ((TextView) add.findViewById(R.id.address_add_set_name)).setText("李雷");
        ((EditText) add.findViewById(R.id.address_add_set_phone)).setText("13900000000");

        // the map pick, then its 手动填写
        tap(start, add.findViewById(R.id.address_location_Rl));
        tap(start, start.top().findViewById(R.id.lib_tv_header_menu));
        Activity form = start.top();
        form.findViewById(R.id.address_add_select_location).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_finish).performClick();
        ((EditText) form.findViewById(R.id.address_add_set_detail)).setText("建国路 1 号");
        tap(start, form.findViewById(R.id.address_add_submit));

        // the add form is single-task: the open one takes the address
        assertSame(add, start.top());
        tap(start, add.findViewById(R.id.address_add_submit));
        JsonObject saved = server.store().object("cash.addresses").getAsJsonArray("20001").get(1).getAsJsonObject();
        assertEquals("建国路 1 号", saved.get("address").getAsString());
        assertEquals(110101, saved.get("districtCode").getAsInt());
    }

    private static void tap(AppStart start, View view) {
        view.performClick();
        start.settle();
    }

    @Test
    public void anAreaOutsideTheServedOnesIsRefused() {
        Application app = RuntimeEnvironment.getApplication();
        BaseConfig.setFlagged(true);
        // an address of the book opened for editing: its area is prefilled
        AddressInfo edited = new AddressInfo();
        edited.provinceName = "香港特别行政区";
        edited.provinceCode = 810000;
        edited.cityName = "香港特别行政区";
        edited.cityCode = 810100;
        edited.districtName = "中西区";
        edited.districtCode = "810101";
        edited.address = "皇后大道中 1 号";
        SetAddressActivity form = Robolectric.buildActivity(SetAddressActivity.class,
                new Intent(app, SetAddressActivity.class).putExtra("INTENT_ADDR_WRITE_STATE", edited)).setup().get();

        form.findViewById(R.id.address_add_submit).performClick();
        assertEquals("抱歉，当前地区暂不提供服务", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(form).getNextStartedActivity());
    }
}
