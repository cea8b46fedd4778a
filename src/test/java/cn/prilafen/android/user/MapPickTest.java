package cn.prilafen.android.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.PoiItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.prilafen.android.lib.base.BaseConfig;
import cn.prilafen.android.user.activity.MapChooseAddrActivity;
import cn.prilafen.android.user.activity.MapSearchAddrActivity;
import cn.prilafen.android.user.activity.SetAddressActivity;
import server.ServerSetting;
import testsupport.ServerRule;

/**
 * The map pick screen (AMap's map view) lists the places around the map's centre, opens the
 * keyword search for a result, and its title bar's menu opens the manual address form. The keyword
 * search lists the places that the search (the
 * stand-in server's place list) finds and hands the one tapped back.
 */
@RunWith(RobolectricTestRunner.class)
public class MapPickTest {
    @Rule public ServerRule server = new ServerRule();

    @Test
    public void mapPickListsThePlacesAroundItsCentreAndOpensTheSearch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the app was opened through its launch page (WelcomeActivity sets this flag)
        BaseConfig.setFlagged(true);
        MapChooseAddrActivity map = Robolectric.buildActivity(MapChooseAddrActivity.class,
                new Intent(app, MapChooseAddrActivity.class).putExtra("INTENT_ADDR_ADD_STATE", true)).setup().get();

        // the map moved over two places of the list: those within 500 m of its centre are listed
        ((MapView) map.findViewById(R.id.map_map)).getMap()
                .moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(39.9087, 116.4599), 15.15f));
        RecyclerView places = (RecyclerView) map.findViewById(R.id.rv_result_list);
        server.await(() -> places.getAdapter() != null && places.getAdapter().getItemCount() == 3);
        assertEquals(500, server.lastParams("/v3/place/text").get("radius").getAsInt());

        map.findViewById(R.id.et_input).performClick();
        assertEquals(MapSearchAddrActivity.class.getName(),
                shadowOf(map).getNextStartedActivityForResult().intent.getComponent().getClassName());

        map.findViewById(R.id.lib_tv_header_menu).performClick();
        assertEquals(SetAddressActivity.class.getName(),
                shadowOf(map).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aKeywordSearchThatFailsLeavesTheSearchOpen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BaseConfig.setFlagged(true);
        MapSearchAddrActivity search = Robolectric.buildActivity(MapSearchAddrActivity.class,
                new Intent(app, MapSearchAddrActivity.class).putExtra("INTENT_ADDR_ADD_STATE", true)).setup().get();

        // no network: the search reaches no server
        String base = System.getProperty(ServerSetting.PROPERTY);
        System.setProperty(ServerSetting.PROPERTY, "http://127.0.0.1:1");
        try {
            ((EditText) search.findViewById(R.id.et_input)).setText("国贸");
            View loading = search.findViewById(R.id.loading_view);
            server.await(() -> loading.getVisibility() == View.GONE);
        } finally {
            System.setProperty(ServerSetting.PROPERTY, base);
        }
        assertFalse(search.isFinishing());
    }

    @Test
    public void theKeywordSearchListsThePlacesFoundAndHandsTheOneTappedBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BaseConfig.setFlagged(true);
        MapSearchAddrActivity search = Robolectric.buildActivity(MapSearchAddrActivity.class,
                new Intent(app, MapSearchAddrActivity.class).putExtra("INTENT_ADDR_ADD_STATE", true)).setup().get();

        ((EditText) search.findViewById(R.id.et_input)).setText("国贸");
        RecyclerView places = (RecyclerView) search.findViewById(R.id.rv_available_addr);
        server.await(() -> places.getAdapter() != null && places.getAdapter().getItemCount() > 1);
        assertEquals("国贸", server.lastParams("/v3/place/text").get("keywords").getAsString());
        assertEquals(2, places.getAdapter().getItemCount());   // the place found and the "not found" row
        shadowOf(Looper.getMainLooper()).idle();
        places.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_addr_item).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        PoiItem place = shadowOf(search).getResultIntent().getParcelableExtra("INTENT_ADDR_POIITEM");
        assertEquals("国贸大厦", place.getTitle());
        assertEquals("建国门外大街1号", place.getSnippet());
    }
}
