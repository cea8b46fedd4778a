// Stand-in for the Weex SDK (com.taobao.weex), which no registry serves. Weex is a whole
// rendering engine (a JavaScript bundle turned into native views); it is not rebuilt here.
// Initializing keeps the application (no engine loads the image adapter).
package com.taobao.weex;

import android.app.Application;

public class WXSDKEngine {

    public static void initialize(Application application, InitConfig config) {
        WXEnvironment.sApplication = application;
    }
}
