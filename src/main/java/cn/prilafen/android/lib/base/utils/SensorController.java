package cn.prilafen.android.lib.base.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import cn.prilafen.android.lib.base.BaseConfig;

/**
 * Refocuses the camera when the phone has moved and come to rest again: the accelerometer is
 * watched while started, and the focus listener is asked to focus once the movement settles.
 */
public class SensorController implements SensorEventListener {

    private static final float MOVE_THRESHOLD = 1.4f;

    private static SensorController instance;

    private final SensorManager sensorManager;
    private CameraFocusListener focusListener;
    private float lastX;
    private float lastY;
    private float lastZ;
    private boolean hasLast;
    private boolean moving;

    private SensorController(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public static synchronized SensorController getInstance() {
        if (instance == null) {
            instance = new SensorController(BaseConfig.getAppContext());
        }
        return instance;
    }

    public void setCameraFocusListener(CameraFocusListener listener) {
        this.focusListener = listener;
    }

    public void start() {
        hasLast = false;
        moving = false;
        Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        if (hasLast) {
            float delta = Math.abs(x - lastX) + Math.abs(y - lastY) + Math.abs(z - lastZ);
            if (delta > MOVE_THRESHOLD) {
                moving = true;
            } else if (moving) {
                moving = false;
                if (focusListener != null) {
                    focusListener.autoFocus();
                }
            }
        }
        lastX = x;
        lastY = y;
        lastZ = z;
        hasLast = true;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public interface CameraFocusListener {
        void autoFocus();
    }
}
