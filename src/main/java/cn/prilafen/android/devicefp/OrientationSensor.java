package cn.prilafen.android.devicefp;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;

public class OrientationSensor {

    /**
     * set once an orientation has been delivered; checked by the timeout.
     */
    private boolean reported = false;

    /**
     * Setting reported before sending keeps the pending timeout from sending a second value.
     */
    private void deliverOrientation(Handler handler, float orientation) {
        reported = true;
        Message message = handler.obtainMessage();
        message.obj = orientation;
        message.what = 858993459;
        handler.sendMessage(message);
    }

    public void requestOrientation(final Handler handler, final Context context) {
        final SensorManager manager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
        final SensorEventListener listener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                float orientation = 0.0f;
                if (event != null && event.values != null &&
                        event.values.length >= 2) {
                    // This is the second accelerometer axis (y, in m/s²). It stays 0 when the
                    // event has fewer than two values.
                    orientation = event.values[1];
                }
                deliverOrientation(handler, orientation);
                // Unregistering after the first event means only one reading is delivered.
                manager.unregisterListener(this);
                Logger.logDebug("orientation:" + orientation);
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {

            }
        };
        // Without a sensor manager or accelerometer, 0 is delivered at once and no timeout is
        // scheduled.
        if (manager == null) {
            deliverOrientation(handler, 0f);
            return;
        }
        Sensor sensor = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor == null) {
            deliverOrientation(handler, 0f);
        } else {
            manager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
            reported = false;
            //delay report orientation.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // If no event arrived within 10 seconds, -1 is delivered, the listener is
                    // removed and a log is sent to the server.
                    if (!reported) {
                        deliverOrientation(handler, -1f);
                        manager.unregisterListener(listener);
                        HttpHelper.reportLog("no orientation data");
                    }
                }
            }, 10 * 1000);
        }
    }
}
