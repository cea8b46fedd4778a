/*
 * Bound service whose onBind hands out a LocalBinder created in onCreate. The binder only stores
 * the service as its Context, so every bind to one service instance returns that same binder
 * object.
 */
package com.prilafen.hhmall.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 版本更新服务
 */
public class UpdateService extends Service {

    /**
     * local binder
     */
    private LocalBinder binder;

    @Override
    public void onCreate() {
        super.onCreate();

        this.binder = new LocalBinder(this);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

    }

    /**
     * Local binder class
     */
    @NBSInstrumented
    public class LocalBinder extends Binder {
        /**
         * The service instance passed in from onCreate.
         */
        private Context context;

        public LocalBinder(Context context){
            this.context = context;
        }
    }
}
