/*
 * Keeps a running step value from the step counter and step detector sensors and saves it to
 * StoreUtil under "key_step_count". Setup happens only when the service is started with the action
 * "com.statics.risk" and the device reports the step detector feature. Sensor events update two
 * fields, mCount and mDetector. save() reads those fields on three paths: a SaveHandler loop that
 * repeats every 30 minutes, a receiver for the shutdown broadcast, and onDestroy.
 */
package com.alletor.apm

import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Handler
import android.os.IBinder
import android.os.Message

import com.alletor.apm.utils.LogUtil
import com.alletor.apm.utils.StoreUtil

class StepService : Service(), SensorEventListener {
    /**
     * Last reading from the counter sensor. It stays 0 until a counter event arrives, and save()
     * relies on that 0 to fall back to mDetector.
     */
    private var mCount = 0f
    /**
     * Number of detector events whose first value equals 1.0. It only ever grows while the service
     * lives.
     */
    private var mDetector = 0f

    /**
     * These are set only in handleRiskCommand. If the feature check fails they stay null, and
     * unRegister then does nothing.
     */
    private var mSensorManager: SensorManager? = null
    private var mStepCount: Sensor? = null
    private var mStepDetector: Sensor? = null
    override fun onBind(intent: Intent): IBinder? = null

    /**
     * This is null unless setup ran, which is why onDestroy unregisters it only when present.
     */
    private var mBroadcastReceiver : MyBroadcastReceiver? = null

    companion object {
        // Sensor.TYPE_STEP_COUNTER
        private val sensorTypeC = 19
        // Sensor.TYPE_STEP_DETECTOR
        private val sensorTypeD = 18

        /**
         * The `what` code that SaveHandler treats as a request to save and reschedule.
         */
        private val MSG_UPDATE_MINUTE = 10;
        /**
         * 60 * 30 * 1000 = 1,800,000 ms, which is 30 minutes between periodic saves.
         */
        private var UPDATE_INTERVAL = (60 * 30 * 1000).toLong()
    }

    /**
     * Handler() with no Looper argument binds to the looper of the thread that constructs the
     * service.
     */
    private val mHandler : SaveHandler

    /**
     * Saves when ACTION_SHUTDOWN arrives, so the latest value is stored before power-off.
     */
    inner class MyBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) = this@StepService.save()
    }

    /**
     * Each MSG_UPDATE_MINUTE message saves the value and then posts the next one UPDATE_INTERVAL
     * later. This gives a self-repeating loop that ends only when onDestroy removes the pending
     * message.
     */
    class SaveHandler(val target:StepService) : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            msg?.let {
                if (it.what == MSG_UPDATE_MINUTE ) {
                    target.save()

                    // Without this line only one save would happen per start.
                    sendEmptyMessageDelayed(MSG_UPDATE_MINUTE, UPDATE_INTERVAL);
                }
            }
        }

    }

    init {
        mHandler = SaveHandler(this)
    }
    /**
     * START_STICKY lets the system recreate the service after it is killed. The intent may then be
     * null, so the action is null and no setup happens.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        LogUtil.d("service start!")
        when (intent?.action) {
            "com.statics.risk" -> {
                handleRiskCommand()
            }
        }
        return START_STICKY
    }

    /**
     * Sensors, listeners, the shutdown receiver and the save loop are all started here together.
     */
    private fun handleRiskCommand() {
        // 获取传感器管理者对象
        if (packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_STEP_DETECTOR)) {
            mSensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
            // 获取传感器对象：上一次重启后其间走的所有的步数的总和
            mStepCount = mSensorManager!!.getDefaultSensor(sensorTypeC)
            // 获取传感器对象：上一步到当前一步所时间作为周期返回步数
            mStepDetector = mSensorManager!!.getDefaultSensor(sensorTypeD)

            // A sensor the device lacks comes back null and is skipped inside register(sensor,
            // rate).
            register()

            mBroadcastReceiver = MyBroadcastReceiver()
            val filter = IntentFilter()
            filter.addAction(Intent.ACTION_SHUTDOWN)
            registerReceiver(mBroadcastReceiver, filter)

            // The first save runs at once; the loop takes over after that.
            mHandler.sendEmptyMessage(MSG_UPDATE_MINUTE);
        }
    }

    /**
     * 注册传感器监听器
     */
    private fun register() {
        // 注册传感器步数的监听器
        register(mStepCount, SensorManager.SENSOR_DELAY_FASTEST)
        // 注册传感器步行时间作为周期返回步数的监听器
        register(mStepDetector, SensorManager.SENSOR_DELAY_FASTEST)
    }

    /**
     * Removes this listener from every sensor it was registered on.
     */
    private fun unRegister() {
        mSensorManager?.unregisterListener(this)
    }

    private fun register(sensor: Sensor?, rateUs: Int) {
        // 注册传感器监听器
        if (sensor != null) {
            mSensorManager!!.registerListener(this, sensor, rateUs)
        }
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
    }

    /**
     * A counter event replaces mCount with the cumulative total. A detector event adds 1 only when
     * its value is exactly 1.0.
     */
    override fun onSensorChanged(event: SensorEvent?) {
        if (event == null || event.sensor == null) return
        LogUtil.d("onSensorChanged " + event.sensor.type)
        if (event.sensor.type == sensorTypeC) { // 计的步数
            setStepCount(event.values[0])
        }
        if (event.sensor.type == sensorTypeD) {
            // 计步的步数
            if (event.values[0] == 1.0f) {
                mDetector += 1
            }
        }
    }

    private fun setStepCount(value: Float) {
        mCount = value
    }

    /**
     * Listeners and the save loop are stopped first, so the final save() stores the last value
     * seen.
     */
    override fun onDestroy() {
        super.onDestroy()
        unRegister()
        mHandler.removeMessages(MSG_UPDATE_MINUTE)
        mBroadcastReceiver?.let { unregisterReceiver(it) }
        save()
    }

    /**
     * The counter total wins when positive. For example, mCount 1234.0 stores 1234 and ignores
     * mDetector. With mCount 0 and mDetector 57, it stores 57. Float values are truncated by
     * toInt, and both cases overwrite the same key.
     */
    private fun save() {
        LogUtil.d("保存当前步数" + mCount + "计步" + mDetector)
        if (mCount > 0) {
            StoreUtil.saveInt(this, "key_step_count", mCount.toInt())
        } else {
            StoreUtil.saveInt(this, "key_step_count", mDetector.toInt())
        }
    }

}
