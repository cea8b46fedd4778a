/*
 * Initializes the Weex SDK when the application is created, passing an InitConfig whose image
 * adapter is WeexImageAdapter, so Weex image components load pictures through that adapter.
 */
package cn.prilafen.android.weex;

import android.app.Application;

import cn.prilafen.android.weex.image.WeexImageAdapter;

import com.taobao.weex.InitConfig;
import com.taobao.weex.WXSDKEngine;

public class WeexApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        WXSDKEngine.initialize(
                this,
                new InitConfig.Builder().setImgAdapter(new WeexImageAdapter()).build()
        );
    }
}
