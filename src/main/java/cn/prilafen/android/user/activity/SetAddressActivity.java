/*
 * Screen where the user picks a province, city and district and types a street address, then hands
 * a filled AddressInfo to AddAddressActivity. Area lookups read a JSON area list copied once from
 * the app's assets into the files folder. With no address in the intent, the screen asks for
 * location permission and fills the area from cached LocationInfo, or starts a location request.
 * With an address in the intent, it shows that address instead. locateAreaIndexes turns a
 * six-digit code into list positions kept in fields, which the area picker uses to restore its
 * selection, and a background name lookup posts its district code to a handler that refreshes the
 * area view.
 */
package cn.prilafen.android.user.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.prilafen.android.lib.base.BaseConfig;
import cn.prilafen.android.lib.base.activity.CommonBaseActivity;
import cn.prilafen.android.lib.base.beans.user.AddressInfo;
import cn.prilafen.android.lib.base.common.PermissionHelper;
import cn.prilafen.android.lib.base.common.handler.BaseHandler;
import cn.prilafen.android.lib.base.common.util.LogUtils;
import cn.prilafen.android.lib.base.common.util.PromptUtils;
import cn.prilafen.android.lib.base.common.util.ValueParser;
import cn.prilafen.android.lib.base.dialog.AreaPickerDialog;
import cn.prilafen.android.lib.base.location.LocationCallback;
import cn.prilafen.android.lib.base.location.LocationMode;
import cn.prilafen.android.lib.base.location.LocationServiceHolder;
import cn.prilafen.android.lib.base.location.model.LocationInfo;
import cn.prilafen.android.lib.base.ui.looppicker.LoopItem;
import cn.prilafen.android.user.R;
import cn.prilafen.android.user.view.PersonalSelectAreaView;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 写地址页（高德地图）
 */
@NBSInstrumented
public class SetAddressActivity extends CommonBaseActivity implements LocationCallback {
    /**
     * Absolute path of the working copy of the area JSON, built once when the class loads, so the
     * application context must exist before this class is first touched. findAdCode and
     * locateAreaIndexes read this file, never the asset.
     */
    public static final String amapCodePath = BaseConfig.getAppContext().getFilesDir() + File.separator + "amap_code.json";

    private TextView detailAddressView;
    /**
     * Holds the current province, city and district items; submitAddress and fillAddress read
     * their values from here.
     */
    private PersonalSelectAreaView areaView;

    private Button submitButton;


    /**
     * Positions set by locateAreaIndexes: the province in the top-level array, the city in that
     * province's list, and the district in that city's list. Every call resets all three to 0
     * first.
     */
    private int provinceIndex;
    private int cityIndex;
    private int districtIndex;

    /**
     * Taken from LocationInfo in loadAreaData and read again by DistrictHandler once the
     * background name lookup has finished.
     */
    private String provinceName, cityName, districtName;
    /**
     * Written on the main thread in loadAreaData and on the worker thread in
     * loadDistrictCodeAsync. findAdCode returns 0 when no district name matches.
     */
    private long districtCode;

    private LoopItem province;
    private LoopItem city;
    private LoopItem district;

    /**
     * The builder and dialog are created on the first showAreaPicker call and reused afterwards,
     * so the saved selection is restored only on that first call.
     */
    private AreaPickerDialog.Builder pickerBuilder;
    private AreaPickerDialog areaPickerDialog;
    private int pickerPosition;

    private boolean areaSelected = false;
    private AddressInfo newAddress;

    /**
     * Stays false unless the intent carries the flag; it is forced to false whenever an existing
     * address is shown.
     */
    private boolean addState;
    /**
     * When set from the intent, initAddress shows this address and skips locating.
     */
    private AddressInfo editedAddress;

    @Override
    protected int getContentLayout() {
        return R.layout.user_activity_address_set;
    }

    @Override
    protected int getTitleResId() {
        return R.string.user_address_write_addr_title;
    }

    @Override
    protected void initInitialData() {
        super.initInitialData();
        // The copy is made here so the file exists before any lookup reads amapCodePath.
        copyAreaFile();
    }

    /** The area file ships with the app (assets/amap_code.json); this screen reads its copy in the files folder. */
    private void copyAreaFile() {
        File areaFile = new File(amapCodePath);
        // An existing copy is kept as it is, so a newer asset is not copied while the old file
        // remains.
        if (areaFile.exists()) {
            return;
        }
        try (InputStream in = getAssets().open("amap_code.json"); OutputStream out = new FileOutputStream(areaFile)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read reports no more bytes.
            for (int count; (count = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, count);
            }
        } catch (IOException e) {
            LogUtils.error("Error", e.getMessage());
            // A failed copy removes the partial file, so the next start copies it again. Until
            // then, readers get an IOException, which they log and treat as no match.
            areaFile.delete();
        }
    }

    @Override
    protected void getIntentData() {
        super.getIntentData();
        // Either extra may be absent; both fields then keep their defaults of false and null.
        if (getIntent() != null) {
            if (getIntent().hasExtra("INTENT_ADDR_ADD_STATE")) {
                addState = getIntent().getBooleanExtra("INTENT_ADDR_ADD_STATE", true);
            }
            if (getIntent().hasExtra("INTENT_ADDR_WRITE_STATE")) {
                editedAddress = (AddressInfo) getIntent().getSerializableExtra("INTENT_ADDR_WRITE_STATE");
            }
        }
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        areaView = (PersonalSelectAreaView) findViewById(R.id.address_add_select_location);
        detailAddressView = (TextView) findViewById(R.id.address_add_set_detail);
        areaView.setOnItemSelectListener(itemClickListener);
        submitButton = (Button) findViewById(R.id.address_add_submit);
        submitButton.setOnClickListener(this);

        initAddress();
    }

    @Override
    public void onClick(View v) {
        // Instrumentation enter and exit calls bracket the normal click handling.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        super.onClick(v);
        if (v.getId() == R.id.address_add_submit) {
            submitAddress();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public void submitAddress() {
        // The checks run in order: a missing item, empty detail text or an empty province label
        // gives the first toast; three specific province codes give the second; only then is an
        // address built.
        if (areaView.getmProvice() == null || areaView.getmCity() == null || areaView.getmDistrict() == null || TextUtils.isEmpty(detailAddressView.getText()) || TextUtils.isEmpty(areaView.getmProvice().label)) {
            PromptUtils.showToast2(this, "客官，地址还没有填写哦");
        } else if (areaView.getmProvice().adCode == 810000 || areaView.getmProvice().adCode == 820000 || areaView.getmProvice().adCode == 710000) {
            PromptUtils.showToast2(this, "抱歉，当前地区暂不提供服务");
        } else {
            newAddress = new AddressInfo();
            fillAddress(newAddress);
            // The new address travels as a Serializable extra under INTENT_ADDR_WRITE_NEW_STATE.
            // This screen stays on the back stack.
            Intent intent = new Intent(this, AddAddressActivity.class);
            intent.putExtra("INTENT_ADDR_WRITE_NEW_STATE", newAddress);
            startActivity(intent);
        }
    }

    public void initAddress() {
        if (editedAddress == null) {
            // Either location permission is enough. When neither is held, a request with code 300
            // goes out and loading waits for onRequestPermissionsResult; otherwise the area loads
            // at once.
            if (!(PermissionHelper.hasPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION) ||
                    PermissionHelper.hasPermission(mActivity, Manifest.permission.ACCESS_COARSE_LOCATION))) {
                // 尚无权限
                ActivityCompat.requestPermissions(mActivity,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_COARSE_LOCATION},
                        300);
                if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission
                        .ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
                    ContextCompat.checkSelfPermission(mActivity, Manifest.permission
                            .ACCESS_COARSE_LOCATION);
                }
            } else {
                loadAreaData();
            }
        } else {
            // Editing path: the items are rebuilt from the saved names and codes. The district
            // code is stored as a String, so it is parsed to an int here.
            addState = false;
            province = new LoopItem(editedAddress.provinceName);
            province.adCode = editedAddress.provinceCode;
            city = new LoopItem(editedAddress.cityName);
            city.adCode = editedAddress.cityCode;
            district = new LoopItem(editedAddress.districtName);
            district.adCode = ValueParser.parseInt(editedAddress.districtCode);
            areaView.setmProvice(province);
            areaView.setmCity(city);
            areaView.setmDistrict(district);
            areaView.updateValue();
            detailAddressView.setText(editedAddress.address);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[]
            grantResults) {
        // After the request, either fine or coarse location must be granted before the area data
        // loads.
        if (requestCode == 300) {
            if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission
                    .ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission
                    (mActivity,
                            Manifest.permission
                                    .ACCESS_COARSE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                loadAreaData();
            }
        }
        // The base class still receives the result after the area handling.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void loadAreaData() {
        areaView.setOnItemSelectListener(itemClickListener);
        // Only when all three cached names are the 未知 placeholder does the screen register itself
        // with the location service and start a MULTY location request.
        if (LocationInfo.getProvince().equals("未知") && LocationInfo.getCity().equals("未知") && LocationInfo.getDistrict().equals("未知")) {
            LocationServiceHolder.getInstance().register(this, true);
            LocationServiceHolder.getInstance().startLocation(LocationMode.MULTY, this);
        } else {
            provinceName = LocationInfo.getProvince();
            long provinceCode = ValueParser.parseLong(LocationInfo.getProvinceCode());
            cityName = LocationInfo.getCity();
            long cityCode = ValueParser.parseLong(LocationInfo.getCityCode());

            districtName = LocationInfo.getDistrict();

            // With no ad code cached, the district code is resolved by name on a worker thread.
            // The check just below then runs with the old districtCode (0 at first); "0" is not
            // six digits, so the else branch fills blank items until the handler updates them.
            if (LocationInfo.getAdCode() != null && !LocationInfo.getAdCode().isEmpty()) {
                districtCode = ValueParser.parseLong(LocationInfo.getDistrictCode());
            } else {
                loadDistrictCodeAsync();
            }
            // The flag is true when the province and city names differ, and then matching goes
            // down to the district. When the names are equal, it stops at the city level.
            if (locateAreaIndexes(districtCode, (!provinceName.equals(cityName)))) {
                areaView.setmProvice(createAreaItem(provinceName, provinceCode));
                areaView.setmCity(createAreaItem(cityName, cityCode));
                areaView.setmDistrict(createAreaItem(districtName, districtCode));
            }else{
                // createAreaItem with a null name returns an empty item, so the view shows blank
                // labels.
                areaView.setmProvice(createAreaItem(null, provinceCode));
                areaView.setmCity(createAreaItem(null, cityCode));
                areaView.setmDistrict(createAreaItem(null, districtCode));
            }
            areaView.updateValue();
        }
    }

    /**
     * Copies the view's labels and codes into the given object. Province and city codes go from
     * long to String to int through ValueParser, while the district code stays a String, e.g.
     * adCode 110101 becomes "110101".
     */
    public void fillAddress(AddressInfo addressInfo) {
        addressInfo.provinceName = areaView.getmProvice().label;
        addressInfo.provinceCode = ValueParser.parseInt(String.valueOf(areaView.getmProvice().adCode));
        addressInfo.cityName = areaView.getmCity().label;
        addressInfo.cityCode = ValueParser.parseInt(String.valueOf(areaView.getmCity().adCode));
        addressInfo.districtName = areaView.getmDistrict().label;
        addressInfo.districtCode = String.valueOf(areaView.getmDistrict().adCode);
        addressInfo.address = detailAddressView.getText().toString().trim();
    }

    /**
     * Opens the picker seeded with the items the view currently shows.
     */
    private PersonalSelectAreaView.ItemOnClickListener itemClickListener = new PersonalSelectAreaView
            .ItemOnClickListener
            () {

        @Override
        public void onItemClick(LoopItem province, LoopItem city, LoopItem district) {
            showAreaPicker(province, city, district);
        }
    };

    public void loadDistrictCodeAsync() {
        // Runs the whole-file scan off the main thread, then sends what=1 with the code boxed as a
        // Long in obj.
        new Thread(new Runnable() {
            @Override
            public void run() {
                districtCode = findAdCode(districtName);
                Message msg = handler.obtainMessage();
                msg.what = 1;
                msg.obj = districtCode;
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * A static nested handler class holds no implicit reference to the activity. BaseHandler
     * supplies the activity as ref to handle.
     */
    private final DistrictHandler handler = new DistrictHandler(this);

    private static class DistrictHandler extends BaseHandler {
        public DistrictHandler(SetAddressActivity activity) {
            super(activity);
        }

        @Override
        public void handle(Object ref, Message msg) {
            updateDistrict((SetAddressActivity) ref, msg);
        }

        /**
         * Acts only on what=1. It reruns locateAreaIndexes with the code now in districtCode, and
         * on success replaces all three items, rereading the province and city codes from
         * LocationInfo. On failure the view is left as it was. msg.obj unboxes the Long sent from
         * run.
         */
        public void updateDistrict(SetAddressActivity activity, Message msg) {
            if (msg != null && activity != null) {
                if (msg.what == 1) {
                    if (activity.locateAreaIndexes(activity.districtCode, (!activity.provinceName.equals(activity.cityName)))) {
                        activity.areaView.setmProvice(activity.createAreaItem(activity.provinceName, ValueParser.parseLong(LocationInfo.getProvinceCode())));
                        activity.areaView.setmCity(activity.createAreaItem(activity.cityName, ValueParser.parseLong(LocationInfo.getCityCode())));
                        activity.areaView.setmDistrict(activity.createAreaItem(activity.districtName, (long) msg.obj));
                        activity.areaView.updateValue();
                    }
                }
            }
        }

    }

    /**
     * A name that is empty, null or the 未知 placeholder yields a blank item with LoopItem's default
     * code. Otherwise the item carries the name and code given.
     */
    private LoopItem createAreaItem(String areaName, long areaCode) {
        LoopItem item = new LoopItem("");
        if (TextUtils.isEmpty(areaName) || "未知".equals(areaName)) {
            return item;
        }
        item.label = areaName;
        item.adCode = areaCode;
        return item;
    }

    private void showAreaPicker(LoopItem cacheProvince, LoopItem cacheCity, LoopItem
            cacheCounty) {
        // Only the first call builds the dialog. Later calls just reset pickerPosition and show
        // the existing one.
        if (areaPickerDialog == null) {
            pickerBuilder = new AreaPickerDialog.Builder(this);
            pickerBuilder.setListener(new AreaPickerDialog.OnAreaPickListener() {
                @Override
                public void onAreaSelected(LoopItem province, LoopItem city, LoopItem county) {
                    // A pick with any level missing is ignored, and the view keeps its items.
                    if (province == null || city == null || county == null) {
                        return;
                    }
                    areaView.setmProvice(province);
                    areaView.setmCity(city);
                    areaView.setmDistrict(county);
                    areaSelected = false;
                    areaView.updateValue();
                }

                @Override
                public void onAreaLoaded() {
                    // The progress dialog is dismissed once the picker has loaded its area data.
                    dismissProgressDialog();
                }

                @Override
                public void onCancel() {

                }
            }).setProvince(cacheProvince).setCity(cacheCity).setDistrict(cacheCounty).build();

            areaPickerDialog = pickerBuilder.build();
            // For a known district, the positions found by locateAreaIndexes are passed back to
            // the builder. A non-empty city label selects district-level matching.
            if (cacheCounty != null) {
                locateAreaIndexes(cacheCounty.adCode, (!areaView.getmCity().label.isEmpty()));
                pickerBuilder.restoreSelection(provinceIndex, cityIndex, districtIndex, (!areaView.getmCity().label.isEmpty()));
            }
        }
        pickerPosition = 0;
        areaPickerDialog.show();
    }

    /**
     * Scans the file as an array of provinces. Each province has a "district" or "districts" list
     * of cities, and each city has a "districts" list of districts. It returns the adCode of the
     * first district whose name equals target exactly, so a name found in several cities resolves
     * to the earliest one. It returns 0 on no match or on any IO or JSON error.
     */
    public long findAdCode(String target) {
        InputStream is = null;
        try {
            StringBuffer data = new StringBuffer();
            File adCodeFile = new File(amapCodePath);
            is = new FileInputStream(adCodeFile);
            InputStreamReader inputStreamReader = new InputStreamReader(is, "utf-8");
            BufferedReader br = new BufferedReader(inputStreamReader);
            String str = "";
            while ((str = br.readLine()) != null) {
                data.append(str);
            }
            // Parses the file text into a JSONArray through the instrumentation wrapper.
            JSONArray json = NBSJSONArrayInstrumentation.init(data.toString());
            String[] strProvinces = new String[json.length()];
            JSONObject aProvience;
            JSONObject vObj;
            for (int i = 0; i < strProvinces.length; i++) {
                aProvience = json.getJSONObject(i);
                JSONArray cityList = new JSONArray();
                //逐个省份获取所有二级行政区
                if (aProvience.has("district")) {
                    // The city list may sit under either key; when neither is present, the empty
                    // array skips that province.
                    cityList = aProvience.getJSONArray("district");
                } else if (aProvience.has("districts")) {
                    cityList = aProvience.getJSONArray("districts");
                }
                if (cityList != null) {
                    String[] strCities = new String[cityList.length()];
                    //逐个二级行政区获取所有三级行政区
                    for (int j = 0; j < strCities.length; j++) {
                        vObj = cityList.getJSONObject(j);
                        JSONArray areaList = vObj.getJSONArray("districts");
                        String[] strAreas = new String[areaList.length()];
                        for (int k = 0; k < strAreas.length; k++) {
                            vObj = areaList.getJSONObject(k);
                            // Matching is by exact name, with no trimming or partial match.
                            if (vObj != null && vObj.getString("name").equals(target)) {
                                return ValueParser.parseLong(vObj.getString("adCode"));
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            LogUtils.error("Error", e.getMessage());
        } catch (JSONException e) {
            LogUtils.error("Error", e.getMessage());
        } finally {

            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    LogUtils.error("Error", e.getMessage());
                }
            }
        }
        return 0;
    }

    /**
     * Splits a six-digit code into pieces and matches them against the adCode fields at each
     * level. For example, 110105 looks for a province starting "11", a city whose characters 2–4
     * are "01", and a district ending "05". With the flag false, it matches a city whose code from
     * index 2 equals "0105" and leaves districtIndex at 0. A code of any other length, such as 0,
     * returns false without reading the file.
     */
    public Boolean locateAreaIndexes(long districtCode, Boolean isDifferentCity) {
        String strAdCode = String.valueOf(districtCode);
        provinceIndex = 0;
        cityIndex = 0;
        districtIndex = 0;
        InputStream is = null;
        try {
            // 按六位行政区编码查找省、市、区在列表中的下标
            if (strAdCode.length() == 6) {
                StringBuffer data = new StringBuffer();
                File adCodeFile = new File(amapCodePath);
                is = new FileInputStream(adCodeFile);
                InputStreamReader inputStreamReader = new InputStreamReader(is, "utf-8");
                BufferedReader br = new BufferedReader(inputStreamReader);
                String str = "";
                while ((str = br.readLine()) != null) {
                    data.append(str);
                }
                JSONArray json = NBSJSONArrayInstrumentation.init(data.toString());
                String[] strProvinces = new String[json.length()];
                JSONObject aProvience;
                JSONObject vObj;
                // Provinces are tried in order, and a province whose prefix matches but has no
                // match below it does not stop the search.
                if (isDifferentCity) {
                    for (int i = 0; i < strProvinces.length; i++) {
                        vObj = json.getJSONObject(i);
                        String strPCode = vObj.getString("adCode");
                        if (strPCode.substring(0, 2).equals(strAdCode.substring(0, 2))) {
                            provinceIndex = i;
                            aProvience = json.getJSONObject(provinceIndex);
                            JSONArray cityList = new JSONArray();
                            if (aProvience.has("district")) {
                                cityList = aProvience.getJSONArray("district");
                            } else if (aProvience.has("districts")) {
                                cityList = aProvience.getJSONArray("districts");
                            }
                            if (cityList != null) {
                                String[] strCities = new String[cityList.length()];
                                for (int j = 0; j < strCities.length; j++) {
                                    vObj = cityList.getJSONObject(j);
                                    String strCCode = vObj.getString("adCode");
                                    if (strCCode.substring(2, 4).equals(strAdCode.substring(2, 4))) {
                                        cityIndex = j;
                                        JSONArray areaList = cityList.getJSONObject(cityIndex).getJSONArray("districts");
                                        String[] strAreas = new String[areaList.length()];
                                        for (int k = 0; k < strAreas.length; k++) {
                                            vObj = areaList.getJSONObject(k);
                                            String strDCode = vObj.getString("adCode");
                                            // Compares only the last two digits, within the city
                                            // already chosen by the middle digits.
                                            if (strDCode.substring(4).equals(strAdCode.substring(4))) {
                                                districtIndex = k;
                                                return true;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // A false result can leave provinceIndex or cityIndex at a partial match, so
                    // callers use the positions only when true comes back.
                    return false;
                } else {
                    for (int i = 0; i < strProvinces.length; i++) {
                        vObj = json.getJSONObject(i);
                        String strPCode = vObj.getString("adCode");
                        if (strPCode.substring(0, 2).equals(strAdCode.substring(0, 2))) {
                            provinceIndex = i;
                            aProvience = json.getJSONObject(provinceIndex);
                            JSONArray cityList = new JSONArray();
                            if (aProvience.has("district")) {
                                cityList = aProvience.getJSONArray("district");
                            } else if (aProvience.has("districts")) {
                                cityList = aProvience.getJSONArray("districts");
                            }
                            if (cityList != null) {
                                String[] strCities = new String[cityList.length()];
                                for (int j = 0; j < strCities.length; j++) {
                                    vObj = cityList.getJSONObject(j);
                                    String strCCode = vObj.getString("adCode");
                                    // Compares the last four digits, so a six-digit city-level
                                    // code matches the city entry itself.
                                    if (strCCode.substring(2).equals(strAdCode.substring(2))) {
                                        cityIndex = j;
                                        return true;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            LogUtils.error("Error", e.getMessage());
        } catch (JSONException e) {
            LogUtils.error("Error", e.getMessage());
        } finally {

            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    LogUtils.error("Error", e.getMessage());
                }
            }
        }
        // Reached for a code that is not six digits, for an unmatched city-level search, or after
        // a logged IO or JSON error.
        return false;
    }

    /**
     * This override and the lifecycle overrides below only wrap the super call with
     * instrumentation hooks, keeping the super call between the begin and end hooks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    /**
     * The stop hook runs before the super call, and no end hook follows.
     */
    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

}
