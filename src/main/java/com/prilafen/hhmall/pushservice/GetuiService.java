package com.prilafen.hhmall.pushservice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The push SDK's service, declared under the app's own name; the SDK starts it.
 */
public class GetuiService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
