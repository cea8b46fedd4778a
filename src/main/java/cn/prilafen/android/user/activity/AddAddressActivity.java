/*
 * Screen for adding a new shipping address or editing an existing one; edit mode applies when the
 * launching intent carries an AddressInfo under INTENT_ADDR_STATE. The form state lives in fields
 * (region names and codes, tagType for the label, defaultChecked, codeType), and the click
 * handlers keep the matching views in step with them. Region data comes from the edited address,
 * from the map picker result (request 400) through applyPoiItem, or from a new intent through
 * fillFromWriteState. Submitting runs validateInput, copies the fields into a NewAddressInput or
 * back into editingAddress, and sends it with RequestHelper; success finishes the activity. The
 * lifecycle overrides wrap their super calls with NBS instrumentation.
 */
package cn.prilafen.android.user.activity;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prilafen.android.lib.base.BaseConfig;
import cn.prilafen.android.lib.base.activity.CommonBaseActivity;
import cn.prilafen.android.lib.base.beans.user.AddressInfo;
import cn.prilafen.android.lib.base.location.LocationCallback;
import cn.prilafen.android.lib.base.common.util.AppUtils;
import cn.prilafen.android.lib.base.common.util.PromptUtils;
import cn.prilafen.android.lib.base.common.util.ValueParser;
import cn.prilafen.android.lib.base.net.ResultCallback;
import cn.prilafen.android.lib.base.net.RequestHelper;
import cn.prilafen.android.lib.base.net.error.ApiError;
import cn.prilafen.android.lib.base.ui.common.AlertDialogHelper;
import cn.prilafen.android.lib.base.view.TitleBarView;
import cn.prilafen.android.user.api.ApiRequest;
import cn.prilafen.android.user.R;
import cn.prilafen.android.user.fragment.AddAddressDialogFragment;
import cn.prilafen.android.user.model.DeleteAddressInput;
import cn.prilafen.android.user.model.NewAddressInput;
import cn.prilafen.android.user.util.ToastUtils;
import cn.prilafen.android.user.view.AddressHeaderView;
import com.prilafen.hhmall.wiget.ClearEditText;

import com.amap.api.services.core.PoiItem;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.io.File;

@NBSInstrumented
public class AddAddressActivity extends CommonBaseActivity implements LocationCallback {
    /**
     * Built once, when the class is loaded, from BaseConfig's application context and its internal
     * files directory, so that context must already exist before this class is first touched.
     */
    public static final String amapCodePath = BaseConfig.getAppContext().getFilesDir() + File.separator + "amap_code.json";
    // 0 none, 1 home, 2 company, 3 school, 4 custom tag
    private int tagType;
    /**
     * Region codes are kept as strings and parsed with ValueParser only when they are validated or
     * sent, so they can hold the text form of an int or an empty string.
     */
    private String provinceCode;
    private String provinceName;
    private String districtCode;
    private String districtName;
    private String cityCode;
    private String cityName;
    /**
     * True only after the tag dialog has been confirmed with empty text. While it is set,
     * selectTagButton leaves the custom tag's selection state unchanged.
     */
    private boolean tagInputEmpty;
    private boolean defaultChecked;
    /**
     * Set from the intent in getIntentData. initContentView sets it back to true, and
     * fillAddressData turns it false again when there is an address to edit.
     */
    private boolean isAddMode;
    private Button submitButton;
    private Button tagButton;
    private Button homeTagButton;
    private Button companyTagButton;
    private Button schoolTagButton;
    private Button plusTagButton;

    private TextView locationText;
    /**
     * Snapshot of the current region and detail text, built by buildTempAddress just before the
     * map picker opens in edit mode.
     */
    private AddressInfo tempAddress;
    private NewAddressInput newAddressInput;
    private TextView nameText;
    private ClearEditText phoneEdit;
    private TextView detailText;
    private RelativeLayout locationLayout;
    private CheckBox defaultSwitch;
    private View tagDivider;
    private ImageView contactsImage;
    private AddAddressDialogFragment tagDialog;
    private RelativeLayout tagAddLayout;
    private TextView newTagText;
    private PoiItem poiItem;
    /**
     * Sent as codeType with every save. It starts at 0 and becomes 1 after the map picker returns.
     */
    private int codeType;
    /**
     * The address being edited. It is null in add mode. On save it is updated in place and sent as
     * the request body itself.
     */
    private AddressInfo editingAddress;
    private AddressHeaderView headerView;
    private AlertDialogHelper deleteDialog;

    @Override
    protected int getContentLayout() {
        return R.layout.user_activity_address_add;
    }

    @Override
    protected int getTitleResId() {
        // Relies on isAddMode having been set by getIntentData before the title is requested.
        return (isAddMode) ? R.string.user_addr_add : R.string.user_addr_edit;
    }

    @Override
    protected TitleBarView getTitleView() {
        // Edit mode uses an AddressHeaderView so that the header menu can act as a delete button.
        // initHeaderView wires that button only when headerView is non-null.
        if (!isAddMode) {
            headerView = new AddressHeaderView(this);
            return headerView;
        }
        return super.getTitleView();
    }

    @Override
    protected void getIntentData() {
        super.getIntentData();
        // Whether this extra is present is the only thing that decides between edit and add mode.
        if (getIntent() != null && getIntent().hasExtra("INTENT_ADDR_STATE")) {
            editingAddress = (AddressInfo) getIntent().getSerializableExtra("INTENT_ADDR_STATE");
            isAddMode = false;
        } else {
            isAddMode = true;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is needed so that fillFromWriteState, which reads getIntent(), sees the new
        // extras rather than the ones the activity was started with.
        this.setIntent(intent);
        if (getIntent() != null && getIntent().hasExtra("INTENT_ADDR_WRITE_NEW_STATE")) {
            fillFromWriteState();
        }
    }

    @Override
    protected void initHeaderView() {
        super.initHeaderView();
        if (null != headerView) {
            headerView.getMenu().setText(R.string.user_addres_delete);
            // The menu's view id is lib_tv_header_menu; onClick handles that id by asking to
            // confirm the delete.
            headerView.getMenu().setOnClickListener(this);
        }
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        submitButton = (Button) findViewById(R.id.address_add_submit);
        homeTagButton = ((Button) findViewById(R.id.address_tag_home));
        companyTagButton = (Button) findViewById(R.id.address_tag_company);
        schoolTagButton = (Button) findViewById(R.id.address_tag_school);
        plusTagButton = (Button) findViewById(R.id.address_tag_plus);
        nameText = (TextView) findViewById(R.id.address_add_set_name);
        phoneEdit = (ClearEditText) findViewById(R.id.address_add_set_phone);
        phoneEdit.setShowMobileType(true);
        detailText = (TextView) findViewById(R.id.address_add_set_detail);
        locationText = (TextView) findViewById(R.id.address_location_set);
        locationLayout = (RelativeLayout) findViewById(R.id.address_location_Rl);
        defaultSwitch = (CheckBox) findViewById(R.id.address_switch);
        contactsImage = (ImageView) findViewById(R.id.address_add_list);
        tagAddLayout = (RelativeLayout) findViewById(R.id.address_tag_add);
        newTagText = (TextView) findViewById(R.id.address_tag_new);
        tagDivider = (View) findViewById(R.id.address_tag_divider);
        tagButton = (Button) findViewById(R.id.address_tag_btn);

        // These reset the form state before fillAddressData runs. In edit mode fillAddressData
        // then overwrites them from editingAddress.
        tagInputEmpty = false;
        tagType = 0;
        defaultChecked = true;
        isAddMode = true;
        codeType = 0;
        tagDialog = new AddAddressDialogFragment();
        tagDialog.setOnTagConfirmListener(new AddAddressDialogFragment.OnTagConfirmListener() {
            @Override
            public void onTagConfirmed(String text) {
                // Non-empty text clears tagInputEmpty and then takes effect. Confirming while
                // the custom tag is already selected (tagType 4) clears the selection to 0, but
                // the new text is still stored.
                if (!text.isEmpty()) {
                    tagInputEmpty = false;
                    if (!tagInputEmpty) {
                        showTagAdd();
                        if (tagType != 4) {
                            showNewTag(tagAddLayout, newTagText, tagDivider, tagButton);
                            tagType = 4;
                        } else {
                            clearTagSelection();
                            tagType = 0;
                        }
                        newTagText.setText(text);
                    }
                } else {
                    // An empty confirm sets tagInputEmpty, hides the custom-tag row and shows the
                    // plus button again. This is the only place the flag is set to true.
                    tagInputEmpty = true;
                    if (tagInputEmpty) {
                        hideTagAdd();
                        PromptUtils.showToast2(getBaseContext(), "客官，还没有输入标签名称哦");
                    }
                }
            }
        });
        homeTagButton.setOnClickListener(this);
        companyTagButton.setOnClickListener(this);
        schoolTagButton.setOnClickListener(this);
        plusTagButton.setOnClickListener(this);
        defaultSwitch.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // The watcher enables the submit button only while the detail text is non-empty, so
        // setting the detail text from code also toggles the button.
        detailText.addTextChangedListener(addressTextWatcher);
        newTagText.setOnClickListener(this);
        tagButton.setOnClickListener(this);
        contactsImage.setOnClickListener(this);
        locationLayout.setOnClickListener(this);

        // Must come after every view lookup above, because it writes into those views.
        fillAddressData();
    }

    public void fillAddressData() {
        if (editingAddress == null) {
            // Add mode: the switch starts checked, matching defaultChecked, which was just set to
            // true.
            defaultSwitch.setChecked(defaultChecked ? true : false);
        } else {
            // Undoes the isAddMode = true set in initContentView, which runs just before this
            // method.
            isAddMode = false;
            String data = editingAddress.districtCode;
            // Keeps only the part of districtCode before the first '.', so for example "1234.0"
            // becomes "1234". This must run before showAddress and before districtCode is copied
            // below.
            editingAddress.districtCode = (String) data.substring(0, data.indexOf("."));
            showAddress(editingAddress);
            // Maps the stored label back to tagType: the three fixed labels give 1 to 3, and any
            // other non-empty text becomes the custom tag (4) with its text shown.
            if (!editingAddress.label.isEmpty()) {
                if (editingAddress.label.equals("家")) {
                    tagType = 1;
                    selectTagButton(homeTagButton, companyTagButton, schoolTagButton);
                } else if (editingAddress.label.equals("公司")) {
                    tagType = 2;
                    selectTagButton(companyTagButton, homeTagButton, schoolTagButton);
                } else if (editingAddress.label.equals("学校")) {
                    tagType = 3;
                    selectTagButton(schoolTagButton, companyTagButton, homeTagButton);
                } else {
                    tagType = 4;
                    showTagAdd();
                    String text = editingAddress.label.toString().trim();
                    newTagText.setText(text);
                    showNewTag(tagAddLayout, newTagText, tagDivider, tagButton);
                }
            } else {
                tagType = 0;
                clearTagSelection();
            }

            nameText.setText(editingAddress.name);
            phoneEdit.setText(editingAddress.mobile);
            // String.valueOf turns the int province and city codes into text, so a code of 0
            // becomes "0", which validateInput treats as missing.
            provinceCode = String.valueOf(editingAddress.provinceCode);
            cityCode = String.valueOf(editingAddress.cityCode);
            districtCode = String.valueOf(editingAddress.districtCode);

            // Only defaultFlag 1 counts as default; any other value leaves the switch off.
            if (editingAddress.defaultFlag == 1) {
                defaultChecked = true;
                defaultSwitch.setChecked(true);
            } else {
                defaultChecked = false;
                defaultSwitch.setChecked(false);
            }
        }
    }

    /**
     * Builds the location line from whichever of province, city and district are non-null,
     * separated by spaces. The city is left out when it equals the province. For example "A", "A",
     * "C" gives "A C", and "A", "B", "C" gives "A B C". The matching name fields are also updated,
     * and the detail text is set from address.
     */
    public void showAddress(AddressInfo addrData) {
        StringBuilder addrText = new StringBuilder();
        if (addrData.provinceName != null) {
            provinceName = addrData.provinceName;
            addrText.append(provinceName);
        }
        if (addrData.cityName != null) {
            cityName = addrData.cityName;
            if (!provinceName.equals(cityName)) {
                addrText.append(" ");
                addrText.append(cityName);
            }
        }
        if (addrData.districtName != null) {
            districtName = addrData.districtName;
            addrText.append(" ");
            addrText.append(districtName);
        }
        locationText.setText(addrText);
        detailText.setText(addrData.address);
    }

    @Override
    protected void initData() {
        super.initData();
        // Created here and refilled by fillNewAddressInput on each submit, so a failed request
        // followed by a second attempt sends freshly copied values.
        this.newAddressInput = new NewAddressInput();
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        final int id = v.getId();
        if (id == R.id.address_tag_home) {
            // Each preset tag button toggles: pressing an unselected one selects it and sets
            // tagType, and pressing the selected one clears every tag and sets tagType to 0.
            if (tagType != 1) {
                selectTagButton(homeTagButton, companyTagButton, schoolTagButton);
                tagType = 1;
            } else {
                clearTagSelection();
                tagType = 0;
            }
        } else if (id == R.id.address_tag_company) {
            if (tagType != 2) {
                selectTagButton(companyTagButton, homeTagButton, schoolTagButton);
                tagType = 2;
            } else {
                clearTagSelection();
                tagType = 0;
            }
        } else if (id == R.id.address_tag_school) {
            if (tagType != 3) {
                selectTagButton(schoolTagButton, homeTagButton, companyTagButton);
                tagType = 3;
            } else {
                clearTagSelection();
                tagType = 0;
            }
        } else if (id == R.id.address_tag_plus) {
            // The plus button and the custom tag's edit button both open the same dialog. Its
            // listener in initContentView applies the result.
            tagDialog.show(getSupportFragmentManager(), "add_tag");
        } else if (id == R.id.address_tag_btn) {
            tagDialog.show(getSupportFragmentManager(), "add_tag");
        } else if (id == R.id.address_tag_new) {
            // Tapping the custom tag text toggles it like the preset buttons, using tagType 4.
            if (tagType != 4) {
                showNewTag(tagAddLayout, newTagText, tagDivider, tagButton);
                tagType = 4;
            } else {
                clearTagSelection();
                tagType = 0;
            }
        } else if (id == R.id.address_switch) {
            // The switch's checked state is set from defaultChecked here, so defaultChecked
            // decides what is sent on save.
            if (defaultChecked) {
                defaultSwitch.setChecked(false);
                defaultChecked = false;
            } else {
                defaultSwitch.setChecked(true);
                defaultChecked = true;
            }
        } else if (id == R.id.address_add_list) {
            pickContact();
        } else if (id == R.id.address_location_Rl) {
            // The picker is started with request code 400, which onActivityResult handles by
            // reading the chosen POI. In edit mode it also receives the current region so it can
            // start there.
            Intent intent = new Intent(this, MapChooseAddrActivity.class);
            intent.putExtra("INTENT_ADDR_ADD_STATE", isAddMode);
            if (!isAddMode) {
                buildTempAddress();
                if (tempAddress != null) {
                    intent.putExtra("INTENT_ADDR_WRITE_STATE", tempAddress);
                }
            }
            startActivityForResult(intent, 400);
        } else if (id == R.id.address_add_submit) {
            // Nothing is sent unless every check in validateInput passes; each failure shows its
            // own toast.
            if (validateInput()) {
                submitAddress();
            }
        } else if (id == R.id.lib_tv_header_menu) {
            // Reached only in edit mode, because only then is the header menu wired to this
            // listener. Confirming starts the delete request and finishes the activity right away,
            // without waiting for the response.
            deleteDialog = new AlertDialogHelper(mActivity, getString(R.string.user_addres_delete_content), getString(R.string.user_addres_delete_content_ok), new AlertDialogHelper.ActionListener() {
                @Override
                public void onComplete() {
                    deleteAddress(editingAddress);
                    deleteDialog.dismissDialog();
                    finish();
                }

                @Override
                public void onCancel() {
                    deleteDialog.dismissDialog();
                }
            }, true, getString(R.string.user_addres_delete_content_cancel));
            deleteDialog.showDialog();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Copies the current region fields and the trimmed detail text into a new AddressInfo, parsing
     * province and city codes to int. districtCode stays a string.
     */
    public void buildTempAddress() {
        tempAddress = new AddressInfo();
        tempAddress.provinceName = provinceName;
        tempAddress.provinceCode = ValueParser.parseInt(provinceCode);
        tempAddress.cityName = cityName;
        tempAddress.cityCode = ValueParser.parseInt(cityCode);
        tempAddress.districtName = districtName;
        tempAddress.districtCode = districtCode;
        tempAddress.address = detailText.getText().toString().trim();
    }

    /**
     * 清除标签选择
     */
    public void clearTagSelection() {
        // Deselects the three preset buttons and the custom tag but leaves the custom tag row
        // visible; callers set tagType to 0 themselves.
        resetTagButtons(homeTagButton, companyTagButton, schoolTagButton);
        resetNewTag(newTagText, tagButton);
    }

    public void resetTagButtons(Button first, Button second, Button third) {
        first.setSelected(false);
        second.setSelected(false);
        third.setSelected(false);
    }

    /**
     * Selects the first button and deselects the other two; the order of the arguments is what
     * chooses the selection.
     */
    public void selectTagButton(Button first, Button second, Button third) {
        first.setSelected(true);
        second.setSelected(false);
        third.setSelected(false);
        if (!tagInputEmpty) {
            resetNewTag(newTagText, tagButton);
        }
    }

    public void resetNewTag(TextView tagText, Button button) {
        tagText.setSelected(false);
        button.setSelected(false);
    }

    /**
     * Selects the custom tag's text and button and deselects all three preset buttons.
     */
    public void showNewTag(RelativeLayout layout, TextView tagText, View divide, Button button) {
        tagText.setSelected(true);
        button.setSelected(true);
        resetTagButtons(homeTagButton, companyTagButton, schoolTagButton);
    }

    public void showTagAdd() {
        // INVISIBLE, not GONE, so the plus button keeps its space while the custom tag row is
        // shown.
        plusTagButton.setVisibility(View.INVISIBLE);
        tagAddLayout.setVisibility(View.VISIBLE);
    }

    public void hideTagAdd() {
        plusTagButton.setVisibility(View.VISIBLE);
        tagAddLayout.setVisibility(View.INVISIBLE);
    }

    public void pickContact() {
        // Request code 100 links this permission request to onRequestPermissionsResult, which
        // opens the picker once the permission is granted.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {

            //第二个参数是一个字符串数组，我们把要申请的权限名放在数组中即可
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, 100);

            ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_CONTACTS);

        } else {
            startContactPicker();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 100:
                // Only the first result is checked, since exactly one permission is requested. An
                // empty result array, as when the request is interrupted, counts as denied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startContactPicker();
                } else {
                    PromptUtils.showToast2(this, "客官，请先授权给示例应用哦");
                }
                break;
        }
        // The super call is made for every request code, including 100.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void startContactPicker() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // Picks from phone-number rows, so the returned URI points at a row that has DISPLAY_NAME
        // and NUMBER columns. Request code 200 is handled in onActivityResult.
        intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
        startActivityForResult(intent, 200);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch handles requestCode only; for the contact branch (200) resultCode is not
        // checked, and a missing data intent is skipped.
        switch (requestCode) {
            case 200:
                if (data != null) {
                    Uri uri = data.getData();
                    String name = null;
                    String phone = null;
                    String[] contact = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER};
                    ContentResolver resolver = getContentResolver();
                    Cursor cursor = null;

                    if (uri != null) {
                        cursor = resolver.query(uri, contact, null, null, null);
                    }

                    if (cursor != null) {
                        // When the cursor has several rows, the last row's name and number win.
                        // With no rows both stay null, and the fields are then set to null text.
                        while (cursor.moveToNext()) {
                            name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                            phone = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        }

                        cursor.close();
                    }

                    if (phone != null) {
                        // Dashes become spaces, then all spaces are removed; for example "12-34
                        // 56" becomes "123456".
                        phone = phone.replaceAll("-", " ").replaceAll(" ", "");
                    }

                    nameText.setText(name);
                    phoneEdit.setText(phone);
                }
                break;
            case 400:
                // applyPoiItem returns early when data is null, but codeType is still set to 1.
                applyPoiItem(data);
                codeType = 1;
                break;
            default:
                break;
        }
    }

    public boolean validateInput() {
        // The format check uses the number with spaces removed, while the emptiness check below
        // reads the raw field.
        final String phone = phoneEdit.getText().toString().
                replaceAll(" ", "");
        if (TextUtils.isEmpty(nameText.getText())) {
            PromptUtils.showToast2(this, "客官，收货人还没有填写哦");
            return false;
        }

        if (TextUtils.isEmpty(phoneEdit.getText())) {
            PromptUtils.showToast2(this, "客官，手机号还没有填写哦");
            return false;
        }

        if (!AppUtils.isMobileNumber(phone)) {
            PromptUtils.showToast2(this, "啊哦，请输入正确的手机号哦");
            return false;
        }

        // A province counts as missing when its name is empty or its code parses to -1 or 0. Both
        // name and code are needed because they are set from different sources.
        if (TextUtils.isEmpty(provinceName) || ValueParser.parseInt(provinceCode) == -1 || ValueParser.parseInt(provinceCode) == 0) {
            PromptUtils.showToast2(this, "客官，地址还没有填写哦");
            return false;
        }

        // These three province codes are refused outright, even though a region was chosen.
        if (ValueParser.parseInt(provinceCode) == 810000 || ValueParser.parseInt(provinceCode) == 820000 || ValueParser.parseInt(provinceCode) == 710000) {
            PromptUtils.showToast2(this, "抱歉，当前地区暂不提供服务");
            return false;
        }

        if (TextUtils.isEmpty(locationText.getText())) {
            PromptUtils.showToast2(this, "客官，地址还没有填写哦");
            return false;
        }

        // Unlike the location check above, this uses isEmpty on the untrimmed text, so text made
        // only of spaces passes here.
        if (detailText.getText().toString().isEmpty()) {
            PromptUtils.showToast2(this, "客官，地址还没有填写哦");
            return false;
        }

        return true;
    }

    @Override
    public synchronized void showProgressDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mLoadingDialog == null) {
                    mLoadingDialog = getLoadingDialog();
                }
                if (!mLoadingDialog.isShowing() && !AddAddressActivity.this.isFinishing()) {
                    try {
                        // show() can still throw BadTokenException if the window token has gone
                        // between the checks and this call; that case is ignored.
                        mLoadingDialog.show();
                    } catch (WindowManager.BadTokenException e) {
                        // window already gone, nothing to show
                    }
                }
            }
        });
    }

    @Override
    public void dismissProgressDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The dismiss is skipped once the activity is finishing and when no dialog was
                // ever created.
                if (!AddAddressActivity.this.isFinishing() && mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
            }
        });
    }

    public void fillFromWriteState() {
        AddressInfo tempAddress = new AddressInfo();
        // Reads the address passed in through onNewIntent. The province and city ints become
        // strings, and districtCode is taken as-is, without the '.' trimming that fillAddressData
        // does.
        tempAddress = (AddressInfo) getIntent().getSerializableExtra("INTENT_ADDR_WRITE_NEW_STATE");
        provinceCode = String.valueOf(tempAddress.provinceCode);
        cityCode = String.valueOf(tempAddress.cityCode);
        districtCode = tempAddress.districtCode;
        showAddress(tempAddress);
    }

    public void applyPoiItem(Intent data) {
        if (data == null) {
            return;
        }

        StringBuilder addrText = new StringBuilder();
        poiItem = data.getParcelableExtra("INTENT_ADDR_POIITEM");
        // The location line is built like showAddress: province, then city only if it differs,
        // then district. Here the names come from the POI.
        provinceName = poiItem.getProvinceName();
        addrText.append(provinceName);
        cityName = poiItem.getCityName();
        if (!provinceName.equals(cityName)) {
            addrText.append(" ");
            addrText.append(cityName);
        }
        districtName = poiItem.getAdName();
        addrText.append(" ").append(districtName);
        locationText.setText(addrText);
        // The province and city codes are derived from the six-character adcode by padding its
        // prefix with zeros (see provinceCodeOf and cityCodeOf); the full adcode becomes the
        // district code.
        provinceCode = provinceCodeOf(poiItem.getAdCode());
        cityCode = cityCodeOf(poiItem.getAdCode());
        districtCode = poiItem.getAdCode();
        detailText.setText("" + poiItem.getSnippet() + poiItem);
    }

    private String provinceCodeOf(String fullCode) {
        // Returns an empty string for null, empty or one-character input. Otherwise it keeps the
        // first two characters and appends "0000", so "123456" gives "120000".
        if (TextUtils.isEmpty(fullCode) || fullCode.length() < 2) {
            return "";
        }
        return fullCode.substring(0, 2) + "0000";
    }

    private String cityCodeOf(String fullCode) {
        // Needs at least four characters. It keeps the first four and appends "00", so "123456"
        // gives "123400"; shorter input gives an empty string.
        if (TextUtils.isEmpty(fullCode) || fullCode.length() < 4) {
            return "";
        }
        return fullCode.substring(0, 4) + "00";
    }


    /**
     * Inverse of the label mapping in fillAddressData: 0 gives an empty string, 1 to 3 give the
     * fixed labels, and any other value, including 4, gives the trimmed custom tag text.
     */
    public String tagLabelOf(int tagType) {
        if (tagType == 0) {
            return "";
        } else if (tagType == 1) {
            return "家";
        } else if (tagType == 2) {
            return "公司";
        } else if (tagType == 3) {
            return "学校";
        } else {
            return newTagText.getText().toString().trim();
        }
    }

    public void fillNewAddressInput() {
        final String phone = phoneEdit.getText().toString().replaceAll(" ", "");
        newAddressInput.name = nameText.getText().toString();
        newAddressInput.defaultFlag = defaultChecked ? 1 : 0;
        newAddressInput.provinceName = provinceName;
        newAddressInput.provinceCode = ValueParser.parseInt(provinceCode);
        // An empty districtName shifts the levels up one: the province fills the city slot and the
        // city fills the district slot. For example province A, city B and district "" are sent as
        // city A and district B, with cityCode used as districtCode.
        if (districtName.equals("")) {
            newAddressInput.cityName = provinceName;
            newAddressInput.cityCode = ValueParser.parseInt(provinceCode);
            newAddressInput.districtName = cityName;
            newAddressInput.districtCode = cityCode;
        } else {
            newAddressInput.cityName = cityName;
            newAddressInput.cityCode = ValueParser.parseInt(cityCode);
            newAddressInput.districtName = districtName;
            newAddressInput.districtCode = districtCode;
        }
        // Street, platform type, email and zip code are always sent as empty or zero; this screen
        // has no inputs for them.
        newAddressInput.streetName = "";
        newAddressInput.streetCode = 0;
        newAddressInput.platType = 0;
        newAddressInput.address = detailText.getText().toString().trim();
        newAddressInput.label = tagLabelOf(tagType);
        newAddressInput.codeType = codeType;
        newAddressInput.mobile = phone;
        newAddressInput.email = "";
        newAddressInput.zipcode = "";

    }

    public void fillEditAddressInput() {
        final String phone = phoneEdit.getText().toString().replaceAll(" ", "");
        // Writes straight into editingAddress, so the edited object itself becomes the modify
        // request body. Its id and other fields are kept, which lets the request name the stored
        // address.
        editingAddress.label = tagLabelOf(tagType);
        editingAddress.defaultFlag = defaultChecked ? 1 : 0;
        editingAddress.name = nameText.getText().toString();
        editingAddress.provinceName = provinceName;
        editingAddress.provinceCode = ValueParser.parseInt(provinceCode);
        // Same level shift as fillNewAddressInput when there is no district name.
        if (districtName.equals("")) {
            editingAddress.cityName = provinceName;
            editingAddress.cityCode = ValueParser.parseInt(provinceCode);
            editingAddress.districtName = cityName;
            editingAddress.districtCode = cityCode;
        } else {
            editingAddress.cityName = cityName;
            editingAddress.cityCode = ValueParser.parseInt(cityCode);
            editingAddress.districtName = districtName;
            editingAddress.districtCode = districtCode;
        }
        editingAddress.streetName = "";
        editingAddress.streetCode = 0;
        editingAddress.platType = 0;
        editingAddress.address = detailText.getText().toString().trim();
        editingAddress.mobile = phone;
        editingAddress.email = "";
        editingAddress.codeType = codeType;
    }

    public void submitAddress() {
        // In add mode a new NewAddressInput is filled and sent to addAddress. In edit mode
        // editingAddress is updated and sent to modifyAddress. Both close the screen on success
        // and show the server's error message on failure.
        if (isAddMode) {
            fillNewAddressInput();
            RequestHelper.startLoader(mActivity, ApiRequest.addAddress, newAddressInput, new ResultCallback<Object>() {
                @Override
                public void onSuccess(Object data, boolean isCache) {
                    // finish() runs before the toast, which is why the toast uses getBaseContext()
                    // rather than the activity.
                    finish();
                    PromptUtils.showToast2(getBaseContext(), "添加地址成功！");
                }

                @Override
                public void onError(ApiError apiError) {
                    PromptUtils.showToast2(getBaseContext(), apiError.getErrorMsg());
                }
            });
        } else {
            fillEditAddressInput();
            RequestHelper.startLoader(mActivity, ApiRequest.modifyAddress, editingAddress, new ResultCallback<Object>() {
                @Override
                public void onSuccess(Object data, boolean isCache) {
                    finish();
                    PromptUtils.showToast2(getBaseContext(), "编辑地址成功！");
                }

                @Override
                public void onError(ApiError apiError) {
                    PromptUtils.showToast2(getBaseContext(), apiError.getErrorMsg());
                }
            });
        }
    }

    private void deleteAddress(AddressInfo tmpData) {
        // The progress dialog is shown before the request is sent and dismissed in both callbacks.
        // Only the id of the address is sent.
        showProgressDialog();
        DeleteAddressInput input = new DeleteAddressInput();
        input.id = tmpData.id;
        RequestHelper.startLoader(mActivity, ApiRequest.deleteAddress, input, new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object data, boolean isCache) {
                dismissProgressDialog();
                ToastUtils.showShortToast(mActivity, "删除成功！");
            }

            @Override
            public void onError(ApiError apiError) {
                dismissProgressDialog();
                ToastUtils.showToast(mActivity, apiError.getErrorMsg());
            }
        });
    }

    /**
     * Declared as a field initializer, so it already exists when initContentView attaches it to
     * detailText.
     */
    private TextWatcher addressTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s == null) {
                return;
            }
            // The submit button follows the detail text: enabled while the text is non-empty,
            // disabled once it is cleared.
            if (!s.toString().isEmpty()) {
                submitButton.setEnabled(true);
            } else {
                submitButton.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Tracing starts before super.onCreate, so the base class's setup (intent data, header,
		// content views) falls inside the traced span, which ends right after.
		NBSTraceEngine.startTracing(this.getClass().getName());
		super.onCreate(savedInstanceState);
		NBSAppInstrumentation.activityCreateEndIns();
	}
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The key is only recorded; it is always handled by super.onKeyDown.
		NBSActionInstrumentation.onKeyDownAction(keyCode,getClass().getName());
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onRestart() {
		// Each lifecycle override below records begin and end events around its super call, so the
		// measured span covers only the base class's work.
		NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}
	
	@Override
	protected void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}
	
	@Override
	protected void onStart() {
		// Start and stop are reported to the NBS application state monitor under this class's
		// name, alongside the super calls.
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
