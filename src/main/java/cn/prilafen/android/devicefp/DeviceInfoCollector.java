package cn.prilafen.android.devicefp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

/**
 * Waits for an orientation reading and an id from two asynchronous senders, then builds device
 * info once both have arrived. Everything runs on the main looper.
 */
@NBSInstrumented
public class DeviceInfoCollector {
    private Handler handler;
    private Context context;
    private CollectCallback listener;
    private boolean collecting;
    private boolean hasOrientation;
    private boolean hasId;
    private float orientation = 0.0f;
    private String fingerprint;
    public DeviceInfoCollector(Context context) {
        this.context = context;
        handler = new CollectHandler(this);
    }

    private void deliverResult() {
        // Cleared on every arrival, so collect() accepts a new request as soon as the first of the
        // two values comes in.
        collecting = false;
        // Both values must be present; the first arrival stops here.
        if (!hasOrientation || !hasId) {
            return;
        }
        if (listener == null) {
            return;
        }
        JSONObject info = DeviceInfo.collectInfo(fingerprint, orientation, context);
        String result = "";
        if (info instanceof JSONObject) {
            result = NBSJSONObjectInstrumentation.toString((JSONObject)info);
        } else {
            result = info.toString();
        }
        Logger.logDebug(result);
        listener.onResult(result);
    }

    public interface CollectCallback {
        void onResult(String info);
    }

    private static class CollectHandler extends Handler {

        private DeviceInfoCollector collector;

        private CollectHandler(DeviceInfoCollector collector) {
            super(Looper.getMainLooper());
            this.collector = collector;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Orientation message, as sent by OrientationSensor.
                case 858993459:
                    //orientation flag.
                    if (collector != null) {
                        collector.hasOrientation = true;
                        collector.orientation = DeviceInfo.toFloat(msg.obj);
                        collector.deliverResult();
                    }
                    break;

                case 286331153:
                    //device id.
                    if (collector != null) {
                        collector.hasId = true;
                        // String.valueOf turns a null obj into "null".
                        collector.fingerprint = String.valueOf(msg.obj);
                        collector.deliverResult();
                    }
                    break;

                // Other codes return before logging.
                default:
                    return;
            }
            Logger.logDebug(String.valueOf(msg.obj));
        }
    }

    public void collect(CollectCallback callback) {
        if (collecting) {
            return;
        }
        listener = callback;
        collecting = true;
        // Resetting the flags stops values from an earlier run from satisfying this one. The
        // stored values are overwritten when new messages arrive.
        hasId = false;
        hasOrientation = false;
        DeviceInfo.registerBatteryReceiver(context, handler);
        // A new sensor object per request, so its reported flag and timeout belong to this run
        // only.
        new OrientationSensor().requestOrientation(handler, context);
    }
}
