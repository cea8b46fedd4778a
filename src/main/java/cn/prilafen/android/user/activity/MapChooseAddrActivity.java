/*
 * Lets the user pick an address by panning a map. Each time the camera settles, a 500 m place
 * search runs around the map centre, the centre pin bounces, and the results fill a list; tapping
 * an entry returns the chosen PoiItem to the caller. The add-state and edit-address extras are
 * read on launch and forwarded to the text search screen and to the manual address form. When the
 * search screen (request code 10) returns RESULT_OK, that result goes straight back to this
 * activity's caller and this activity closes. mapView is created in initContentView, and this
 * activity forwards its save, resume, pause and destroy calls to it.
 */
package cn.prilafen.android.user.activity;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.ActivityOptions;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import cn.prilafen.android.lib.base.activity.CommonBaseActivity;
import cn.prilafen.android.lib.base.beans.user.AddressInfo;
import cn.prilafen.android.lib.base.common.PermissionHelper;
import cn.prilafen.android.lib.base.location.LocationCallback;
import cn.prilafen.android.lib.base.location.LocationMode;
import cn.prilafen.android.lib.base.location.LocationServiceHolder;
import cn.prilafen.android.lib.base.location.data.LocationInfo;
import cn.prilafen.android.lib.base.view.TitleBarView;
import cn.prilafen.android.user.adapter.AvailableAddrListAdapter;
import cn.prilafen.android.user.R;
import cn.prilafen.android.user.view.AddressHeaderView;
import cn.prilafen.android.user.view.EvaluateLoadingView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

@NBSInstrumented
public class MapChooseAddrActivity extends CommonBaseActivity implements LocationCallback, AvailableAddrListAdapter.AddrSelectListener, AMap.OnCameraChangeListener, AMap.OnMyLocationChangeListener, PoiSearch.OnPoiSearchListener {

    private AddressHeaderView headerView;
    private View searchInput;
    private View searchLayout;
    private MapView mapView;
    private AMap aMapInstance;
    // 中心选点图标在屏幕上的坐标
    private int[] screenLocation = new int[2];
    private ImageView centerPinView;

    private AvailableAddrListAdapter resultAdapter;
    private RecyclerView resultRecyclerView;
    private EvaluateLoadingView loadingView;
    private View locateButton;
    /**
     * Checked at the top of requestLocationPermission; while it is true, the request is skipped.
     */
    private boolean locationRequested = false;

    /**
     * Written only when the launching intent carries INTENT_ADDR_ADD_STATE; otherwise it keeps the
     * field default of false.
     */
    private boolean isAddingAddress;
    /**
     * Address passed in for editing, possibly null. openSearchPage forwards it whenever it is set,
     * but the address form only receives it when not in add mode.
     */
    private AddressInfo writeAddressInfo;

    @Override
    protected int getContentLayout() {
        return R.layout.user_activity_map_address;
    }

    @Override
    protected int getTitleResId() {
        return R.string.user_addr_confirm_title;
    }

    @Override
    protected TitleBarView getTitleView() {
        // Keeps the header so initHeaderView can set its menu; the null check there covers the
        // case where this has not run yet.
        headerView = new AddressHeaderView(this);
        return headerView;

    }

    @Override
    protected void getIntentData() {
        super.getIntentData();
        if (getIntent() != null) {
            if (getIntent().hasExtra("INTENT_ADDR_ADD_STATE")) {
                // hasExtra guards this call, so the fallback true is used only if the extra holds
                // a non-boolean value.
                isAddingAddress = getIntent().getBooleanExtra("INTENT_ADDR_ADD_STATE", true);
            }
            if (getIntent().hasExtra("INTENT_ADDR_WRITE_STATE")) {
                writeAddressInfo = (AddressInfo) getIntent().getSerializableExtra("INTENT_ADDR_WRITE_STATE");
            }
        }
    }

    @Override
    protected void initHeaderView() {
        super.initHeaderView();
        if (headerView != null) {
            // The header menu opens the manual address form; onClick matches it by
            // R.id.lib_tv_header_menu.
            headerView.getMenu().setText(R.string.user_address_write_addr_title);
            headerView.getMenu().setOnClickListener(this);
        }
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        searchInput = findViewById(R.id.et_input);
        searchLayout = findViewById(R.id.rl_search_layout);
        centerPinView = (ImageView) findViewById(R.id.iv_select_addr);
        // Fills the two-element array with the pin's x and y screen position as it is at this
        // point in setup.
        centerPinView.getLocationOnScreen(screenLocation);
        mapView = (MapView) findViewById(R.id.map_map);
        // The map view is created with a null bundle, so nothing saved by onSaveInstanceState is
        // handed back to it here.
        mapView.onCreate(null);
        aMapInstance = mapView.getMap();
        resultRecyclerView = (RecyclerView) findViewById(R.id.rv_result_list);
        resultRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        loadingView = (EvaluateLoadingView) findViewById(R.id.loading_view);
        locateButton = findViewById(R.id.iv_locate_bg);
        // Both the search box and the locate button are handled by this activity's onClick.
        setOnClickListener(searchInput, locateButton);
    }

    /**
     * Asks for fine location. Only on grant does it register this activity with the shared
     * location service and start locating in MULTY mode, with fixes arriving through
     * LocationCallback. A denial does nothing further; the locate button asks again on its next
     * tap.
     */
    private void requestLocationPermission() {
        if (locationRequested) {
            return;
        }
        locationRequested = false;
        PermissionHelper.requestPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION, new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermissionRequest(boolean granted, String permission) {
                if (granted) {
                    LocationServiceHolder.getInstance().register(MapChooseAddrActivity.this, true);
                    LocationServiceHolder.getInstance().startLocation(LocationMode.MULTY, MapChooseAddrActivity.this);
                }
            }

            // Unused, because only a single permission is requested.
            @Override
            public void onPermissionRequest(boolean granted, @NonNull String[] permission, int[] grantResult) {

            }
        });
    }

    @Override
    protected void initData() {
        // The permission request is sent before map setup, but initMap runs whatever the answer
        // is.
        super.initData();
        // 获取定位
        requestLocationPermission();
        // 初始化地图
        initMap();
    }

    /**
     * Registers this activity as camera and my-location listener, sets a starting zoom of 15.15
     * and hides the map's own locate and zoom controls, leaving the custom locate button as the
     * way back to the user's position.
     */
    private void initMap() {
        aMapInstance.setOnCameraChangeListener((AMap.OnCameraChangeListener) this);
        aMapInstance.moveCamera(CameraUpdateFactory.zoomTo(15.15f));
        setLocationStyle();
        aMapInstance.getUiSettings().setMyLocationButtonEnabled(false);
        aMapInstance.getUiSettings().setZoomControlsEnabled(false);
        aMapInstance.setOnMyLocationChangeListener((AMap.OnMyLocationChangeListener) this);
    }

    /**
     * Draws the user's position with a custom icon and a transparent accuracy circle (stroke and
     * fill), refreshed every 2000 ms, then enables the my-location layer.
     */
    private void setLocationStyle() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.user_icon_current_location));
        myLocationStyle.strokeColor(getResources().getColor(R.color.evaluate_transparent));
        myLocationStyle.radiusFillColor(getResources().getColor(R.color.evaluate_transparent));
        myLocationStyle.interval(2000L);
        myLocationStyle.myLocationType(1);
        myLocationStyle.showMyLocation(true);
        aMapInstance.setMyLocationStyle(myLocationStyle);
        aMapInstance.setMyLocationEnabled(true);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the map view store its own state in the same bundle.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        // The map view has no lifecycle of its own; resume, pause and destroy must be forwarded
        // from the hosting activity.
        mapView.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v.getId() == R.id.et_input) {
            openSearchPage();
        } else if (v.getId() == R.id.iv_locate_bg) {
            // With permission held, the camera jumps to the stored fix; without it, the permission
            // flow runs instead and the camera does not move on this tap.
            if (PermissionHelper.hasPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION)) {
                moveToCurrentLocation();
            } else {
                requestLocationPermission();
            }
        } else if (v.getId() == R.id.lib_tv_header_menu) {
            openSetAddressPage();
        } else {
            super.onClick(v);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @SuppressLint("RestrictedApi")
    private void openSearchPage() {
        // Opens the text search screen with request code 10, which onActivityResult watches. On
        // API 21 and up, the search bar is shared with the next screen through a scene transition
        // named by user_share_addr_head; older versions start it with the window animation turned
        // off.
        Intent intent = new Intent(this, MapSearchAddrActivity.class);
        intent.putExtra("INTENT_ADDR_ADD_STATE", isAddingAddress);
        if (writeAddressInfo != null) {
            intent.putExtra("INTENT_ADDR_WRITE_STATE", writeAddressInfo);
        }
        if (Build.VERSION.SDK_INT >= 21) {
            startActivityForResult(intent, 10, ActivityOptions.makeSceneTransitionAnimation(this, searchLayout, getString(R.string.user_share_addr_head)).toBundle());
        } else {
            startActivityForResult(intent, 10);
            overridePendingTransition(0, 0);
        }

    }

    /**
     * The address being edited is only passed when not in add mode.
     */
    private void openSetAddressPage() {
        Intent intent = new Intent(this, SetAddressActivity.class);
        intent.putExtra("INTENT_ADDR_ADD_STATE", isAddingAddress);
        if (!isAddingAddress && writeAddressInfo != null) {
            intent.putExtra("INTENT_ADDR_WRITE_STATE", writeAddressInfo);
        }
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 10 with RESULT_OK means a place was picked on the search screen. Its data
        // intent, which carries INTENT_ADDR_POIITEM, is handed back unchanged, so the caller gets
        // the same result shape from either screen.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 移动至当前定位
     */
    private void moveToCurrentLocation() {
        // Reads the fix from the static LocationInfo store rather than the map's location layer,
        // and zooms to 17, closer than the 15.15 start zoom.
        aMapInstance.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(LocationInfo.getLatitude(), LocationInfo.getLongitude()), 17));
    }

    /**
     * Left empty; moveToCurrentLocation reads LocationInfo instead of using the map layer's
     * updates.
     */
    @Override
    public void onMyLocationChange(Location location) {

    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // do nothing

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Runs once per settled camera position, since onCameraChange does nothing.
        searchNearbyPoi(cameraPosition);
        animateCenterPin();
    }

    /**
     * TranslationY is in pixels, so -50 lifts the pin 50 px above its rest position. Each
     * animator runs for 600 ms, one after the other.
     */
    private void animateCenterPin() {
        ObjectAnimator pinUp = ObjectAnimator.ofFloat(centerPinView, "TranslationY", 0, -50);
        ObjectAnimator pinDown = ObjectAnimator.ofFloat(centerPinView, "TranslationY", -50, 0);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(600L);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        // The whole bounce takes 1200 ms, and the decelerate interpolator is set on the set, so
        // both halves use it.
        animatorSet.play(pinUp).before(pinDown);
        animatorSet.start();
    }

    /**
     * 搜索当前中心点附近的地址信息
     */
    private void searchNearbyPoi(CameraPosition cameraPosition) {
        // Stays visible until onPoiSearched hides it.
        loadingView.setVisibility(View.VISIBLE);
        // The keyword and city are empty and only the category filter string is given, so location
        // comes from the bound set below.
        PoiSearch.Query query = new PoiSearch.Query("", "风景名胜|商务住宅|政府机构及社会团体|公司企业|地名地址信息", "");
        // Up to 100 results; only this first page is ever requested.
        query.setPageSize(100);
        PoiSearch poiSearch = new PoiSearch(this, query);
        // A circle of 500 metres around the camera target.
        PoiSearch.SearchBound bound = new PoiSearch.SearchBound(new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude), 500);
        poiSearch.setBound(bound);
        poiSearch.setOnPoiSearchListener(this);
        // Asynchronous; the reply arrives in onPoiSearched on this activity.
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiItemSearched(PoiItem poi, int type) {
        // 忽略
    }

    @Override
    public void onPoiClick(PoiItem poi) {
        Intent data = new Intent();
        data.putExtra("INTENT_ADDR_POIITEM", poi);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onNoneClick() {
        Intent intent = new Intent(this, SetAddressActivity.class);
        intent.putExtra("INTENT_ADDR_ADD_STATE", isAddingAddress);
        if (!isAddingAddress && writeAddressInfo != null) {
            intent.putExtra("INTENT_ADDR_WRITE_STATE", writeAddressInfo);
        }
        startActivity(intent);
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int resultCode) {
        // Hidden before any check, so an empty or failed search does not leave the spinner
        // showing.
        loadingView.setVisibility(View.GONE);
        // Built once, on the first reply, and reused; setShowLocate(true) is set only here, not on
        // the search screen's adapter.
        if (resultAdapter == null) {
            resultAdapter = new AvailableAddrListAdapter(mActivity);
            resultAdapter.setShowLocate(true);
            resultAdapter.setListener(this);
        }
        // A null result, null list or empty list hides the list; the adapter keeps its previous
        // items until the next non-empty reply.
        if (poiResult == null || poiResult.getPois() == null || poiResult.getPois().isEmpty()) {
            resultRecyclerView.setVisibility(View.GONE);
            return;
        }
        resultAdapter.setPoiItems(poiResult.getPois());
        resultRecyclerView.setVisibility(View.VISIBLE);
        // Runs on every non-empty reply; after the first one, it reattaches the same adapter
        // instance.
        resultRecyclerView.setAdapter(resultAdapter);
        resultAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, so the whole base setup falls inside the trace.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

}
