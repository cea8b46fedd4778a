/*
 * Provides a test screen for switching the backend environment, opening an address through
 * PageRouter and scanning a QR code. The radio group starts on the button matching the number
 * saved in AppPrefs; pressing btn_ok maps the checked button to a number from 1 to 4, saves it and
 * pushes it to every API configuration class before closing. A scan result comes back through
 * onActivityResult under request code 111 and is either stored as a trace id or routed as an
 * address. The lifecycle overrides bracket each super call with NBS instrumentation hooks.
 */
package com.prilafen.hhmall;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import cn.prilafen.android.cash.CashierConfig;
import cn.prilafen.android.cash.net.CashierApi;
import cn.prilafen.android.event.EventTracker;
import cn.prilafen.android.lib.base.net.ApiEndpoint;
import cn.prilafen.android.lib.base.router.PageRouter;
import cn.prilafen.android.lib.base.common.util.PromptUtils;
import cn.prilafen.android.lib.base.webview.JsApiBridge;
import cn.prilafen.android.nereus.debug.NereuDebugActivity;
import cn.prilafen.android.pontos.api.TnpUrl;
import cn.prilafen.android.stages_search.api.SearchApiUrls;
import cn.prilafen.android.user.api.ApiRequest;
import cn.prilafen.android.user.api.H5PageUrl;

import com.prilafen.hhmall.api.AppWebApi;
import com.prilafen.hhmall.api.MainApi;
import com.prilafen.hhmall.base.BaseActivity;
import com.prilafen.hhmall.utils.AppPrefs;
import com.prilafen.hhmall.wiget.OnNoDoubleClickListener;
import com.prilafen.hhmall.zxing.activity.CaptureActivity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

@NBSInstrumented
public class TestInputActivity extends BaseActivity {

  private RadioGroup rdEnv;
  private EditText urlInput;
  private String defaultUrl =
      "hhmall://hybrid/page/shareGift?parameters=%7B%22skuId%22%3A%20%22124521200%22%7D";

  @Override
  protected void initContentView() {
    super.initContentView();
    rdEnv = (RadioGroup) findViewById(R.id.rd_all);
    int netType = AppPrefs.getNetType();
    // Relies on the buttons being laid out in the same order as the numbers onClick assigns, since
    // childIdAt picks the child by position.
    rdEnv.check(childIdAt(rdEnv, netType));

    // The click on btn_ok is handled by onClick below, which acts on no other id.
    setOnClickListener(findViewById(R.id.btn_ok));
    urlInput = (EditText) findViewById(R.id.tv_url);
    findViewById(R.id.btn_go).setOnClickListener(new OnNoDoubleClickListener() {
      @Override
      public void onNoDoubleClick(View v) {
        String url = String.valueOf(urlInput.getText());
        // Blank input is ignored rather than routed.
        if (!TextUtils.isEmpty(url)) {
          PageRouter.route(TestInputActivity.this, url);
        }
      }
    });

    findViewById(R.id.scan).setOnClickListener(new OnNoDoubleClickListener() {
      @Override
      public void onNoDoubleClick(View v) {
        Intent intent = new Intent(TestInputActivity.this, CaptureActivity.class);
        // Request code 111 is what onActivityResult checks for to pick up the scan result.
        TestInputActivity.this.startActivityForResult(intent, 111);
      }
    });

    findViewById(R.id.start_service).setOnClickListener(new OnNoDoubleClickListener() {
      @Override
      public void onNoDoubleClick(View v) {
        String protocol = "https://staging.shop.example/smm/test";
        if (!TextUtils.isEmpty(protocol)) {
          PageRouter.route(TestInputActivity.this, protocol);
        }
      }
    });

    findViewById(R.id.start_test).setOnClickListener(new OnNoDoubleClickListener() {
      @Override
      public void onNoDoubleClick(View v) {
      }
    });

    findViewById(R.id.offline_service).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Instrumentation enter and exit calls wrap the click body; this one leaves the test
        // screen after opening the debug activity.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        Intent it = new Intent();
        it.setClass(TestInputActivity.this, NereuDebugActivity.class);
        startActivity(it);
        finish();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode == 111) {
      if (data != null) {
        Bundle bundle = data.getExtras();
        // Returning here skips super.onActivityResult, unlike every other path through this
        // method.
        if (bundle == null) {
          return;
        }
        // result_type 1 carries the decoded text in result_string, 2 means decoding failed, and
        // any other value, including a missing key read as 0, is ignored.
        if (bundle.getInt("result_type") == 1) {
          String data_string = bundle.getString("result_string");
          if (data_string.contains("bfdev")) {
            Toast.makeText(this, "解析结果" + data_string, Toast.LENGTH_LONG).show();
            // Keeps the text after the last "/": for "x/y/abc" the trace id is "abc", and with no
            // "/" lastIndexOf gives -1 so the whole string is kept.
            String traceId = data_string.substring(data_string.lastIndexOf("/") + 1, data_string.length());
            EventTracker.setCityCode(traceId);
            JsApiBridge.cacheMap.put("bfstats-traceId", traceId);
            Toast.makeText(this, "设置traceId：" + traceId + "完成", Toast.LENGTH_LONG).show();
          } else {
            // Any scanned text without that marker is treated as an address and routed.
            PageRouter.route(this, data_string);
          }

        } else if (bundle.getInt("result_type") == 2) {
          Toast.makeText(this, "解析二维码失败", Toast.LENGTH_LONG).show();
        }
      }
    }

    super.onActivityResult(requestCode, resultCode, data);
  }

  private int childIdAt(RadioGroup group, int key) {
    // Maps a 1-based number to a child id: with four buttons, key 3 gives the id of child 2, while
    // 0, negatives or keys past the last child give 0.
    return key > 0 && key - 1 < group.getChildCount() ? group.getChildAt(key - 1).getId() : 0;
  }

  @Override
  public void onClick(View v) {
    NBSActionInstrumentation.onClickEventEnter(v, this);
    if (v.getId() == R.id.btn_ok) {
      // These defaults stay when no case matches, so an unchecked group saves 1 and shows an empty
      // name in the toast.
      int env = 1;
      String className = "";
      switch (rdEnv.getCheckedRadioButtonId()) {
        case R.id.rd_prd: {
          env = 1;
          className = "生产环境";
          break;
        }
        case R.id.rd_pre: {
          env = 2;
          className = "预发布环境";
          break;
        }
        case R.id.rd_sit: {
          env = 3;
          className = "sit环境";
          break;
        }
        // Last case, so the missing break changes nothing.
        case R.id.rd_sst:
          env = 4;
          className = "sst环境";
      }
      // The number is saved so this screen reopens on the same button, and is pushed to each
      // module's API settings before finish() closes the screen.
      AppPrefs.setNetType(env);
      CashierApi.setEnvironment(env);
      CashierConfig.setEnvironment(env);
      TnpUrl.setEnvironment(env);
      ApiEndpoint.setEnvironment(env);
      MainApi.setEnvironment(env);
      AppWebApi.setEnvironment(env);
      ApiRequest.setEnvironment(env);
      H5PageUrl.setEnvironment(env);
      SearchApiUrls.setEnvironment(env);
      PromptUtils.showToast2(this, "已经切换至" + className);
      SearchApiUrls.setEnvironment(env);
      finish();
    }
    NBSActionInstrumentation.onClickEventExit();
  }

  @Override
  protected int getContentLayout() {
    return R.layout.activity_test;
  }

  @Override
  protected int getTitleResId() {
    return R.string.test;
  }

  @Override
  protected void onCreate(Bundle arg0) {
    // Tracing starts before super.onCreate and the end hook runs after it, so the measured span
    // covers the whole creation; the other lifecycle overrides follow the same pattern.
    NBSTraceEngine.startTracing(getClass().getName());
    super.onCreate(arg0);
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

  @Override
  protected void onStop() {
    // onStop reports to the state monitor before super and has no end hook.
    NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
    super.onStop();
  }
}
