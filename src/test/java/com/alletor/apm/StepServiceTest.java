package com.alletor.apm;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The step counter that StaticsService starts: the latest total is saved, at once and on stop. */
@RunWith(RobolectricTestRunner.class)
public class StepServiceTest {

    private static int savedSteps() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("statics_store", Context.MODE_PRIVATE)
                .getInt("key_step_count", -1);
    }

    @Test
    public void theCounterTotalWinsOverTheDetectorTally() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_SENSOR_STEP_DETECTOR, true);
        ServiceController<StepService> controller = Robolectric.buildService(StepService.class,
                new Intent("com.statics.risk")).create().startCommand(0, 1);
        StepService service = controller.get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, savedSteps());

        Sensor detector = ShadowSensor.newInstance(Sensor.TYPE_STEP_DETECTOR);
        service.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(detector).setValues(new float[]{1f}).build());
        service.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(detector).setValues(new float[]{1f}).build());
        controller.destroy();
        assertEquals(2, savedSteps());

        controller = Robolectric.buildService(StepService.class, new Intent("com.statics.risk")).create().startCommand(0, 2);
        Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        controller.get().onSensorChanged(SensorEventBuilder.newBuilder().setSensor(counter).setValues(new float[]{1234.9f}).build());
        controller.destroy();
        assertEquals(1234, savedSteps());
    }

    @Test
    public void stoppingTheServiceUnregistersItsSensorListener() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_SENSOR_STEP_DETECTOR, true);
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER));
        ServiceController<StepService> controller = Robolectric.buildService(StepService.class,
                new Intent("com.statics.risk")).create().startCommand(0, 1);

        controller.destroy();

        assertFalse(shadowOf(sensors).hasListener(controller.get()));
    }

    @Test
    public void stoppingTheServiceEndsItsHalfHourlySaves() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_SENSOR_STEP_DETECTOR, true);
        ServiceController<StepService> controller = Robolectric.buildService(StepService.class,
                new Intent("com.statics.risk")).create().startCommand(0, 1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        controller.destroy();

        RuntimeEnvironment.getApplication().getSharedPreferences("statics_store", Context.MODE_PRIVATE)
                .edit().putInt("key_step_count", 7).commit();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMinutes(31));

        assertEquals(7, savedSteps());
    }

    @Test
    public void stoppingTheServiceUnregistersItsShutdownReceiver() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_SENSOR_STEP_DETECTOR, true);
        Robolectric.buildService(StepService.class, new Intent("com.statics.risk")).create().startCommand(0, 1).destroy();

        RuntimeEnvironment.getApplication().getSharedPreferences("statics_store", Context.MODE_PRIVATE)
                .edit().putInt("key_step_count", 7).commit();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SHUTDOWN));
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals(7, savedSteps());
    }
}
