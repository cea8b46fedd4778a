package cn.prilafen.android.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.prilafen.android.lib.base.BaseConfig;
import cn.prilafen.android.user.activity.MapChooseAddrActivity;
import cn.prilafen.android.user.activity.MapSearchAddrActivity;

/** The map pick screen (AMap's map view) opens the keyword search for a result. */
@RunWith(RobolectricTestRunner.class)
public class MapPickTest {

    @Test
    public void mapPickOpensTheKeywordSearch() {
        Application app = RuntimeEnvironment.getApplication();
        // the app was opened through its launch page (WelcomeActivity sets this flag)
        BaseConfig.setFlagged(true);
        MapChooseAddrActivity map = Robolectric.buildActivity(MapChooseAddrActivity.class,
                new Intent(app, MapChooseAddrActivity.class).putExtra("INTENT_ADDR_ADD_STATE", true)).setup().get();

        map.findViewById(R.id.et_input).performClick();
        assertEquals(MapSearchAddrActivity.class.getName(),
                shadowOf(map).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
