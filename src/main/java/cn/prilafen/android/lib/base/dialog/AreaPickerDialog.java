/*
 * Builds a bottom-anchored dialog with three wheels for choosing a province, city and district,
 * and reports the choice to an OnAreaPickListener. Builder.build inflates the layout and loads the
 * province list from the JSON area file. Each load cascades downward: filling a wheel sets the
 * builder's selected item to its first entry and fills the next wheel from that entry's stored
 * children array, until the district level calls onAreaLoaded. Selecting on a wheel reloads only
 * the wheels below it. The builder's selected fields are shared state, written by the loaders and
 * wheel listeners and read by the finish button.
 */
package cn.prilafen.android.lib.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.prilafen.android.lib.R;
import cn.prilafen.android.lib.base.beans.user.DetailAddressInput;
import cn.prilafen.android.lib.base.common.util.LogUtils;
import cn.prilafen.android.lib.base.common.util.ValueParser;
import cn.prilafen.android.lib.base.config.SearchContract;
import cn.prilafen.android.lib.base.ui.looppicker.LoopItem;
import cn.prilafen.android.lib.base.ui.looppicker.LoopView;
import cn.prilafen.android.lib.base.ui.looppicker.OnSelectListener;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用的地区选择Dialog
 */
public class AreaPickerDialog extends Dialog {

    public AreaPickerDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Set once by Builder.build through setState; it is the same PickerState object the builder
     * filled.
     */
    private PickerState state;// 对应view的属性

    private void setState(final PickerState state) {
        this.state = state;
    }

    /**
     * 传统的构造模式，链式调用
     */
    @NBSInstrumented
    public static class Builder {

        private final Context context;
        private final PickerState state;// 对应view的属性

        private boolean showDistrict; // 为true时隐藏地区

        private LoopView provinceView; // 省
        private LoopView cityView; // 市
        private LoopView districtView; // 区

        /**
         * Written by the setters, the loaders and the wheel listeners, and passed to
         * onAreaSelected. A successful load in build overwrites province and city with the first
         * loaded entries.
         */
        private LoopItem selectedProvince; // 选中省
        private LoopItem selectedCity; // 选中市
        private LoopItem selectedDistrict; // 选中区

        public Builder(final Context context) {
            this.context = context;
            this.state = new PickerState();
        }

        public Builder setProvince(LoopItem province) {
            this.selectedProvince = province;
            return this;
        }

        public Builder setCity(LoopItem city) {
            this.selectedCity = city;
            return this;
        }

        public Builder setDistrict(LoopItem district) {
            this.selectedDistrict = district;
            return this;
        }

        /**
         * The listener is called without a null check by the cancel and finish buttons and by the
         * district-level load inside build, so it must be set before build is called.
         */
        public Builder setListener(OnAreaPickListener listener) {
            this.state.listener = listener;
            return this;
        }

        /**
         * 构造dialog
         */
        public AreaPickerDialog build() {
            // The dialog is created first so the click listeners below can capture and dismiss it.
            AreaPickerDialog dialog = new AreaPickerDialog(context, R.style.Theme_Light_NoTitle_Dialog);

            View view = LayoutInflater.from(context).inflate(R.layout.base_activity_pick_area, null);
            // Cancel dismisses the dialog before notifying the listener, so the listener sees it
            // already hidden.
            view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    dialog.dismiss(); // 隐藏dialog
                    state.listener.onCancel();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            provinceView = (LoopView) view.findViewById(R.id.loop_province);
            provinceView.setLoop(false);

            cityView = (LoopView) view.findViewById(R.id.loop_city);
            cityView.setLoop(false);

            districtView = (LoopView) view.findViewById(R.id.loop_district);
            districtView.setLoop(false);

            if (showDistrict) {
                view.findViewById(R.id.fl_district).setVisibility(View.GONE);
            }

            // The three views must be assigned before this call: loadAreaData compares its
            // argument with provinceView to start the cascade, and populateChildren fills cityView
            // and districtView.
            loadProvinces(provinceView);

            // Reloading cities cascades through populateChildren into the district wheel, so a new
            // province resets selectedCity and selectedDistrict to their first entries.
            provinceView.setListener(new OnSelectListener() {
                @Override
                public void onSelect(final int index, final int lineCount) {
                    selectedProvince = provinceView.getSelectedData();
                    if (selectedProvince == null) {
                        return;
                    }

                    loadCities(selectedProvince, cityView);
                }
            });


            cityView.setListener(new OnSelectListener() {
                @Override
                public void onSelect(final int index, final int lineCount) {
                    // Reloads only the district wheel. selectedDistrict becomes its first entry,
                    // or a new item with a blank label if this city has none.
                    selectedCity = cityView.getSelectedData();
                    if (selectedCity == null) {
                        return;
                    }

                    loadDistricts(selectedCity, districtView);
                    districtView.setCurrentPosition(0);
                }
            });

            // Only records the district; nothing below it needs reloading.
            districtView.setListener(new OnSelectListener() {
                @Override
                public void onSelect(final int index, final int lineCount) {
                    selectedDistrict = districtView.getSelectedData();
                }
            });


            // Finish re-reads city and district from their wheels but takes the province from
            // selectedProvince, last set by loading or the province listener.
            view.findViewById(R.id.tv_finish).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    dialog.dismiss();
                    if (cityView != null) {
                        selectedCity = cityView.getSelectedData();
                    }

                    // District is overwritten only when the wheel has a selection. Otherwise the
                    // previous value is passed on, which is a blank item when a city has no
                    // districts.
                    if (districtView != null && districtView.getSelectedData() != null) {
                        selectedDistrict = districtView.getSelectedData();
                    }

                    state.listener.onAreaSelected(selectedProvince, selectedCity, selectedDistrict);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            // Zero decor padding plus MATCH_PARENT width makes the sheet span the screen edge to
            // edge, anchored at the bottom with a rising animation.
            Window window = dialog.getWindow();
            View dv = window.getDecorView();
            dv.setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.Animation_Bottom_Rising);

            dialog.setContentView(view);
            // state.cancelable, true by default, controls both outside-touch and back-key
            // cancelling.
            dialog.setCanceledOnTouchOutside(state.cancelable);
            dialog.setCancelable(state.cancelable);

            // 绑定属性
            this.state.provinceView = provinceView;
            this.state.cityView = cityView;

            // Hands the builder's PickerState, including the listener, to the dialog.
            dialog.setState(state);

            return dialog;
        }

        /**
         * Works only after build has filled all three wheels, and every position must lie inside
         * its loaded list since List.get is used; selectDistrict must be non-null because it is
         * unboxed. For (2, 1, 0, true): provinces reload, province 2 is selected and its cities
         * loaded, city 1 is shown and its districts loaded, then district 0 is shown.
         */
        public void restoreSelection(final int provincePosition,
                                     final int cityPosition,
                                     final int districtPosition,
                                     final Boolean selectDistrict) {
            // 视图或数据未就绪时不处理
            if (provinceView == null ||
                    cityView == null ||
                    districtView == null ||
                    provinceView.getItems() == null ||
                    cityView.getItems() == null ||
                    districtView.getItems() == null) {
                return;
            }

            // Reloading provinces first resets every wheel and selected field to first entries, so
            // the requested positions are applied on fresh data.
            loadProvinces(provinceView);
            setProvince(provinceView.getItems().get(provincePosition));
            provinceView.setCurrentPosition(provincePosition);
            loadCities(provinceView.getItems().get(provincePosition), cityView);
            cityView.setCurrentPosition(cityPosition);
            loadDistricts(cityView.getItems().get(cityPosition), districtView);
            if (selectDistrict) {
                districtView.setCurrentPosition(districtPosition);
            }
        }

        /**
         * 加载省份数据
         */
        private void loadProvinces(final LoopView loopView) {
            DetailAddressInput input = new DetailAddressInput();
            input.level = 2;
            input.parentId = 40002;
            // Provinces are the only level read from the area file; lower levels come from each
            // item's stored children array.
            loadAreaData(loopView);
        }

        /**
         * 加载城市数据
         */
        private void loadCities(final LoopItem province, final LoopView loopView) {
            DetailAddressInput input = new DetailAddressInput();
            input.level = 3;
            // No file access here: cities come from the children array stored on the province
            // item.
            populateChildren(loopView, province);
        }

        /**
         * 加载区域数据
         */
        private void loadDistricts(final LoopItem city, final LoopView loopView) {

            DetailAddressInput input = new DetailAddressInput();
            input.level = 4;
            populateChildren(loopView, city);
        }

        /**
         * Reads the whole area file as UTF-8, turns each top-level object into a LoopItem and
         * fills the given wheel. Any IOException or JSONException, including a missing "name",
         * "adCode" or "level", is logged and aborts the load before setItems, leaving the wheel
         * unchanged.
         */
        public void loadAreaData(final LoopView loopView) {
            List<LoopItem> items = new ArrayList<LoopItem>();
            InputStream in = null;
            try {
                JSONArray array;
                StringBuffer buffer = new StringBuffer();
                String line = "";
                in = new FileInputStream(SearchContract.areaFilePath);
                BufferedReader reader = new BufferedReader(new InputStreamReader(in, "utf-8"));
                // readLine drops line breaks; JSON parses the same without them because whitespace
                // between tokens is optional.
                while ((line = reader.readLine()) != null)
                    buffer.append(line);
                array = NBSJSONArrayInstrumentation.init(buffer.toString());

                String[] tempItems = new String[array.length()];
                for (int position = 0, size = tempItems.length; position < size; position++) {
                    JSONObject object = array.getJSONObject(position);
                    String label = object.getString("name");
                    // Surrounding blanks are trimmed so "  Hebei " shows as "Hebei".
                    if (!TextUtils.isEmpty(label)) {
                        label = label.trim();
                    }
                    LoopItem item = new LoopItem(label);
                    item.adCode = ValueParser.parseLong(object.getString("adCode"));
                    item.level = ValueParser.parseInt(object.getString("level"));
                    // "districts" is preferred; "district" is read only when the first key is
                    // absent, and an item with neither keeps no children from this loop.
                    if (object.has("districts")) {
                        item.children = object.getJSONArray("districts");
                    } else if (object.has("district")) {
                        item.children = object.getJSONArray("district");
                    }
                    items.add(item);
                }
                loopView.setItems(items);
                // assign default initialized items list
                loopView.setInitPosition(0);

                // assign default name
                loopView.setCurrentPosition(0);

                // populate sole children if it's a province since it has children loaded by default
                // see if we need to populate the district, provinces has districts loaded by default now
                if (loopView == provinceView) {
                    selectedProvince = items.get(0);
                    populateChildren(cityView, selectedProvince);
                } else {
                    // at the district level, no more children needs to be loaded, notifying data updated
                    state.listener.onAreaLoaded();
                }
            } catch (IOException e) {
                LogUtils.error("Error", e.getMessage());
            } catch (JSONException e) {
                LogUtils.error("Error", e.getMessage());
            } finally {
                // The stream is closed on every path, including after a parse failure; a close
                // error is only logged.
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        LogUtils.error("Error", e.getMessage());
                    }
                }
            }
        }

        /**
         * Loads the children for the provided LoopItem.
         *
         * @param view   the LoopView containing the children items
         * @param parent the parent LoopItem to extract IDs and children data from
         */
        public void populateChildren(final LoopView view, final LoopItem parent) {
            // Builds one wheel from parent.children, which must be a JSONArray. Every child
            // object, districts included, needs "name", "adCode", "level" and a "districts" array,
            // or a JSONException skips setItems and leaves the wheel unchanged.
            List<LoopItem> items = new ArrayList<LoopItem>();
            try {
                JSONArray array = (JSONArray) parent.children;
                String[] tempItems = new String[array.length()];
                for (int position = 0, size = tempItems.length; position < size; position++) {
                    JSONObject object = array.getJSONObject(position);
                    String label = object.getString("name");
                    if (!TextUtils.isEmpty(label)) {
                        label = label.trim();
                    }
                    LoopItem item = new LoopItem(label);
                    item.adCode = ValueParser.parseLong(object.getString("adCode"));
                    item.level = ValueParser.parseInt(object.getString("level"));
                    // propagate over ID for subsequent children fetching when user selects current item
                    item.parentId = parent.adCode;
                    // store children information for district
                    item.children = object.getJSONArray("districts");
                    items.add(item);
                }

                view.setItems(items);
                // assign default initialized items list
                view.setInitPosition(0);
                // assign default name
                view.setCurrentPosition(0);

                // populate sole children if it's a province since it has children loaded by default
                // see if we need to populate the district, provinces has districts loaded by default now
                if (view == provinceView) {
                    selectedProvince = items.get(0);
                    populateChildren(cityView, selectedProvince);
                } else if (view == cityView) {
                    selectedCity = items.get(0);
                    populateChildren(districtView, selectedCity);
                } else {
                    // Only districts may be empty. A new item with a blank label then replaces
                    // the earlier district selection.
                    if (!items.isEmpty()) {
                        selectedDistrict = items.get(0);
                    } else {
                        // 没有下级，置空
                        if (selectedDistrict != null) {
                            selectedDistrict = new LoopItem("");
                        }
                    }
                    // at the district level, no more children needs to be loaded, notifying data updated
                    state.listener.onAreaLoaded();
                }

            } catch (JSONException e) {
                // Errors are logged and swallowed; no listener callback fires for a failed load.
                LogUtils.error("Error", e.getMessage());
            }
        }


    }

    /**
     * 选取区域监听
     */
    public static interface OnAreaPickListener {

        /**
         * 选择后触发
         */
        public void onAreaSelected(LoopItem province, LoopItem city, LoopItem district);

        /**
         * 取消选择
         */
        public void onCancel();

        /**
         * 数据加载完成
         */
        public void onAreaLoaded();

    }

    /**
     * 地区对应的状态
     */
    private static final class PickerState {

        /**
         * One flag drives both setCancelable and setCanceledOnTouchOutside in build.
         */
        private boolean cancelable = true;
        private OnAreaPickListener listener;
        private LoopView provinceView;
        private LoopView cityView;
    }

}
