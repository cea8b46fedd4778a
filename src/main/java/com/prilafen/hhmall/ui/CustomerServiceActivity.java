/*
 * Shows the customer-service contact screen. It loads a QR image URL, an account string and a
 * contact number from MainApi.customerService, then fills the QR image and the info text. The copy
 * button puts the account on the clipboard. The save button downloads the QR image on a background
 * thread and saves it to the gallery, but only once storage permission is recorded as granted.
 * That permission state is set in initContentData and updated in onRequestPermissionsResult under
 * request code 1311. The click handlers read the fields that showCustomerInfo fills.
 */
package com.prilafen.hhmall.ui;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.prilafen.android.lib.base.common.util.BitmapUtils;
import cn.prilafen.android.lib.base.net.ResultCallback;
import cn.prilafen.android.lib.base.net.error.ApiError;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.api.MainApi;
import com.prilafen.hhmall.base.BaseHhMallActivity;
import com.prilafen.hhmall.base.FragmentHostDelegate;
import com.prilafen.hhmall.base.HostCallback;
import com.prilafen.hhmall.model.CustomerBean;
import com.prilafen.hhmall.net.HhMallWorkManager;
import com.prilafen.hhmall.utils.CopyTracker;
import com.prilafen.hhmall.utils.GalleryUtils;
import com.prilafen.hhmall.utils.StringUtils;
import com.prilafen.hhmall.utils.ToastUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.HashMap;
import java.util.Map;

@NBSInstrumented
public class CustomerServiceActivity extends BaseHhMallActivity {

    /**
     * All three stay null until showCustomerInfo runs. Before that, a copy puts an empty string on
     * the clipboard and a save passes a null URL to the download.
     */
    String wxAccount, contactPhone, qrIconUrl;
    @BindView(R.id.iv_code)
    ImageView ivCode;
    @BindView(R.id.btn_copyWx)
    Button btnCopyWx;
    @BindView(R.id.tv_wxNumber)
    TextView tvWxNumber;
    @BindView(R.id.tv_savePic)
    TextView tvSavePic;
    @BindView(R.id.tv_content)
    TextView tvContent;
    private Bitmap qrBitmap;
    /**
     * Set in initContentData and updated when the result for request code 1311 arrives; the save
     * action reads it on every tap.
     */
    private boolean hasStoragePermission = false;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_customer_service;
    }

    @Override
    protected void initView() {
        setPageTitleName("联系客服");
    }

    @Override
    protected void initContentData() {
        // The permission result arrives later in onRequestPermissionsResult, so saving is refused
        // until the grant comes back.
        if (ContextCompat.checkSelfPermission(getBaseContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1311);
            hasStoragePermission = false;
        } else {
            hasStoragePermission = true;
        }
        loadCustomerInfo();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(bundle);
        // Binds the @BindView fields and wires onViewClicked to the two ids listed in @OnClick.
        ButterKnife.bind(this);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public HostCallback getUi() {
        return null;
    }

    @Override
    public FragmentHostDelegate createPresenter() {
        return null;
    }

    @OnClick({R.id.btn_copyWx, R.id.tv_savePic})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_copyWx:
                // Copies wxAccount, with null turned into an empty string, and reports the copy
                // through CopyTracker.
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(StringUtils.nullToEmpty(wxAccount));
                Toast.makeText(this, "复制成功", Toast.LENGTH_LONG).show();
                CopyTracker.onCopied(getApplicationContext());
                break;
            case R.id.tv_savePic:
                if (!hasStoragePermission){
                    ToastUtils.showToast(this, "没有操作权限");
                    break;
                }
                // Captures the URL in a final local before the thread starts, so the download uses
                // the value at tap time.
                final String url = qrIconUrl;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Download and save run off the main thread, and only the success toast is
                        // posted back with runOnUiThread. A null bitmap ends the thread with no
                        // toast at all.
                        final Bitmap bitmap = BitmapUtils.getBitmapFromUrl(url);
                        qrBitmap = bitmap;
                        if (bitmap == null) { // 下载失败则不保存
                            return;
                        }
                        GalleryUtils.saveImage(CustomerServiceActivity.this, bitmap);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast(CustomerServiceActivity.this, "保存成功");
                            }
                        });
                    }
                }).start();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Request code 123 dials contactPhone when granted; 1311 records the storage result.
            // grantResults can be empty when the request is interrupted, so its length is checked
            // before index 0 is read.
            case 123:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    dialPhone(contactPhone);
                } else {
                    ToastUtils.showToast(this, "CALL_PHONE Denied");
                }
                break;
            case 1311:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    hasStoragePermission =  true;
                } else {
                    hasStoragePermission =  false;
                }
                break;
        }
    }

    private void loadCustomerInfo() {
        Map<String, Object> params = new HashMap<>();
        HhMallWorkManager.startRequest(this, MainApi.customerService, params, new ResultCallback<CustomerBean>() {
            @Override
            public void onSuccess(CustomerBean data, boolean isCache) {
                showCustomerInfo(data, isCache);
            }

            @Override
            public void onError(ApiError apiError) {
                showErrorPage(apiError.getErrorCode());
            }
        });
    }

    /**
     * Stores the values the click handlers read later. The QR image is set from the URL with null
     * mapped to an empty string, and the info text embeds wxAccount.
     */
    private void showCustomerInfo(CustomerBean data, boolean isCache) {
        qrIconUrl = data.getQrIcon();
        ivCode.setImageURI(Uri.parse(StringUtils.nullToEmpty(data.getQrIcon())));
        wxAccount = data.getQrCode();
        contactPhone = data.getContact();
        tvContent.setText("公众号:  " + wxAccount + "  |  关注后直接在公众号内咨询");
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in; it does not place the call itself.
     */
    private void dialPhone(String phone){
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phone));
        startActivity(intent);
    }

    /**
     * This and the overrides below only wrap the superclass lifecycle and key calls with
     * instrumentation hooks.
     */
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

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

}
