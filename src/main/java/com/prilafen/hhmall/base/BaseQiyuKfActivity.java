/*
 * Opens the customer service chat and finishes when the launching or newly delivered intent
 * carries the unicorn notification extra, checked in both initData and onNewIntent.
 */
package com.prilafen.hhmall.base;

import android.content.Intent;

import com.prilafen.hhmall.utils.ServiceChatUtils;

/**
 * description：处理进入七鱼客服页面的推送消息
 * 在 initData 和 onNewIntent 中检查 intent
 */
public abstract class BaseQiyuKfActivity<T> extends BaseActivity {

    @Override
    protected void initData() {
        super.initData();
        handleUnicornIntent();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that handleUnicornIntent reads the new extras.
        setIntent(intent);
        handleUnicornIntent();
    }

    private void handleUnicornIntent(){
        if (getIntent().hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT.UNICORN")){
            ServiceChatUtils.openServiceChat(this, null, ServiceChatUtils.consultType);

            finish();
            // The empty intent drops the extra, so a later check does not open the chat again.
            setIntent(new Intent());
        }
    }

}
