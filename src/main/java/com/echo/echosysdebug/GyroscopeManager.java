/*
 * Wraps the device's default gyroscope. The constructor looks the sensor up once, registerListener
 * subscribes this object to it at normal rate, and each reading that reaches onSensorChanged is
 * passed on to the GyroscopeListener set most recently. The listener can be set before or after
 * registering. unregisterListener detaches this object from every sensor it was registered for.
 */
package com.echo.echosysdebug;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

public class GyroscopeManager implements SensorEventListener {
    private GyroscopeListener gyroscopeListener;
    private Sensor gyroscopeSensor;
    private SensorManager sensorManager;

    public interface GyroscopeListener {
        void onGyroscopeStateChanged(SensorEvent sensorEvent);
    }

    public Sensor getGyroscopeSensor() {
        return this.gyroscopeSensor;
    }

    public GyroscopeManager(Context context) {
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // Null when the device has no gyroscope. registerListener then does nothing, and callers
        // check getGyroscopeSensor to tell this case apart.
        this.gyroscopeSensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
    }

    public void registerListener() {
        try {
            if (this.gyroscopeSensor != null) {
                this.sensorManager.registerListener(this, this.gyroscopeSensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
        } catch (Exception e) {
            Log.d("xxssxxx", e.getMessage());
        }
    }

    public void unregisterListener() {
        this.sensorManager.unregisterListener(this);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Readings that arrive while no listener is set are dropped, not queued.
        if (this.gyroscopeListener != null) {
            this.gyroscopeListener.onGyroscopeStateChanged(event);
        }
    }

    public void setGyroscopeListener(GyroscopeListener gyroscopeListener) {
        this.gyroscopeListener = gyroscopeListener;
    }
}
