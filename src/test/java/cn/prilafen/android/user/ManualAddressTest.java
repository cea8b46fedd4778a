package cn.prilafen.android.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import cn.prilafen.android.lib.base.BaseConfig;
import cn.prilafen.android.lib.base.beans.user.AddressInfo;
import cn.prilafen.android.user.activity.AddAddressActivity;
import cn.prilafen.android.user.activity.SetAddressActivity;

/**
 * The manual address form (SetAddressActivity): the area picked on the wheels of the app's area
 * file goes, with the detail typed, to the add-address form.
 */
@RunWith(RobolectricTestRunner.class)
public class ManualAddressTest {

    @Test
    public void theAreaPickedAndTheDetailGoToTheAddForm() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the app was opened through its launch page (WelcomeActivity sets this flag)
        BaseConfig.setFlagged(true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // the area file the app keeps in its files folder (AMap district data: every level has "districts")
        try (FileOutputStream out = new FileOutputStream(new File(app.getFilesDir(), "amap_code.json"))) {
            out.write(("[{\"name\":\"北京市\",\"adCode\":\"110000\",\"level\":2,\"districts\":[{\"name\":\"北京市\","
                    + "\"adCode\":\"110100\",\"level\":3,\"districts\":[{\"name\":\"朝阳区\",\"adCode\":\"110105\",\"level\":4,\"districts\":[]},"
                    + "{\"name\":\"海淀区\",\"adCode\":\"110108\",\"level\":4,\"districts\":[]}]}]}]")
                    .getBytes(StandardCharsets.UTF_8));
        }
        SetAddressActivity form = Robolectric.buildActivity(SetAddressActivity.class,
                new Intent(app, SetAddressActivity.class).putExtra("INTENT_ADDR_ADD_STATE", true)).setup().get();

        form.findViewById(R.id.address_add_select_location).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Dialog picker = ShadowDialog.getLatestDialog();
        picker.findViewById(R.id.tv_finish).performClick();
        ((EditText) form.findViewById(R.id.address_add_set_detail)).setText("建国路 1 号");
        assertEquals("北京市 朝阳区", ((TextView) form.findViewById(R.id.address_add_select_location)).getText().toString());
        form.findViewById(R.id.address_add_submit).performClick();

        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals(AddAddressActivity.class.getName(), next.getComponent().getClassName());
        AddressInfo address = (AddressInfo) next.getSerializableExtra("INTENT_ADDR_WRITE_NEW_STATE");
        assertEquals("北京市", address.provinceName);
        assertEquals(110000, address.provinceCode);
        assertEquals("朝阳区", address.districtName);
        assertEquals("110105", address.districtCode);
        assertEquals("建国路 1 号", address.address);
    }
}
