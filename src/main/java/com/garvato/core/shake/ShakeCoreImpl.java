/*
 * Detects a shake from accelerometer readings and turns each detected shake into a timed series of
 * vibrations and client notifications. turnShakeOn registers this object as the accelerometer
 * listener and records the sensor's maximum range, and turnShakeOff unregisters it.
 * onSensorChanged compares each axis against a level derived from that range. Once a shake is
 * detected, it posts three main-thread tasks: a vibration and start event at once, a second
 * vibration and event after 500 ms, and an end event after 1000 ms. The shaking flag blocks new
 * triggers until the last task clears it.
 */
package com.garvato.core.shake;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Vibrator;

import com.yy.mobile.config.AppConfig;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.util.taskexecutor.MainThreadExecutor;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreManager;

public class ShakeCoreImpl extends AbstractBaseCore implements SensorEventListener, IShakeCore {

    private static final String LOG_TAG = "ShakeCoreImpl";
    /**
     * Upper bound on the per-axis trigger level; the level actually used is the smaller of this
     * and the sensor's maximum range, minus one.
     */
    private static final float SHAKE_THRESHOLD = 20;
    private Context context;
    private SensorManager sensorManager;
    private Sensor accelerometer;
    private float maxRange;
    private boolean shakeOn = false;
    /**
     * Set when a shake triggers and cleared by the task posted 1000 ms later, so readings in
     * between start no new series.
     */
    private boolean shaking = false;
    private Vibrator vibrator;

    public ShakeCoreImpl() {
        CoreManager.addClient(this);
        context = AppConfig.getInstance().getContext();
        vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    @Override
    public void turnShakeOn() {
        Logger2.i(LOG_TAG, "turnShakeOn");

        // Set before the sensor lookup, so isShakeOn reports true even when no sensor manager or
        // accelerometer is found.
        shakeOn = true;

        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager == null) {
            return;
        }

        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (accelerometer != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
            maxRange = accelerometer.getMaximumRange();
        }
    }

    @Override
    public void turnShakeOff() {
        Logger2.i(LOG_TAG, "turnShakeOff");

        shakeOn = false;

        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public boolean isShakeOn() {
        return shakeOn;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {

            float x = event.values[0],
                y = event.values[1],
                z = event.values[2] - 10;
            // Example: a sensor with maximum range 19.6 gives min(20, 19.6) - 1 = 18.6, and one
            // with range 39.2 gives 20 - 1 = 19; capping by maxRange keeps the level below the
            // largest value the sensor reports.
            float range = SHAKE_THRESHOLD < maxRange ? SHAKE_THRESHOLD : maxRange;
            range -= 1;
            // The z reading is offset by 10 before this check, while x and y are compared as
            // reported.
            if ((Math.abs(x) > range || Math.abs(y) > range || Math.abs(z) > range) && !shaking) {
                Logger2.i(LOG_TAG, "onSensorChanged : shaking!");
                shaking = true;

                MainThreadExecutor.post(new Runnable() {
                    public void run() {
                        vibrator.vibrate(300);
                        notifyClients(IShakeClient.class, "onShakeStartEvent");
                    }
                }, 0);

                MainThreadExecutor.post(new Runnable() {
                    public void run() {
                        vibrator.vibrate(300);
                        notifyClients(IShakeClient.class, "onShakeAgainEvent");
                    }
                }, 500);

                MainThreadExecutor.post(new Runnable() {
                    public void run() {
                        shaking = false;
                        notifyClients(IShakeClient.class, "onShakeEndEvent");
                    }
                }, 1000);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
