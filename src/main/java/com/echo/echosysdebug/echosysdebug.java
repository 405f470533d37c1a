/*
 * Gives uni-app script a developer-options check and a stream of gyroscope readings. getDebugInfo
 * reads the system setting and hands it back as an int. The gyroscope methods share one
 * GyroscopeManager field and are meant to be called in order. regGyroscopeManager creates and
 * registers it, onStartGyrosGyroscopeManager attaches a listener that forwards each reading as a
 * global event, and stopGyrosGyroscopeManager unregisters it.
 */
package com.echo.echosysdebug;

import android.content.Context;
import android.hardware.SensorEvent;
import android.provider.Settings;
import android.util.Log;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import java.util.HashMap;
import java.util.Map;

public class echosysdebug extends UniModule {
    private Context context;
    private GyroscopeManager gyroscopeManager;

    @UniJSMethod(uiThread = true)
    public void getDebugInfo(UniJSCallback uniJSCallback) {
        this.context = this.mWXSDKInstance.getContext();
        // Defaults to 0 when the setting is absent, so only an explicit 1 counts as enabled. The
        // raw int, not a boolean, is passed to the callback.
        int enabled = Settings.Secure.getInt(this.context.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0);
        if (enabled == 1) {
            Log.d("Developer Mode", "Developer mode is enabled");
        } else {
            Log.d("Developer Mode", "Developer mode is not enabled");
        }
        if (uniJSCallback != null) {
            uniJSCallback.invoke(enabled);
        }
    }

    @UniJSMethod(uiThread = true)
    public void regGyroscopeManager(UniJSCallback uniJSCallback) {
        // With no callback nothing happens at all, so no manager is created or registered.
        if (uniJSCallback != null) {
            try {
                this.context = this.mWXSDKInstance.getContext();
                // Each call builds a new manager; an earlier one is unregistered first, as it is
                // no longer referenced afterwards.
                if (this.gyroscopeManager != null) {
                    this.gyroscopeManager.unregisterListener();
                }
                this.gyroscopeManager = new GyroscopeManager(this.context);

                // Without a gyroscope the answer is "notSensor" and the new manager stays
                // unregistered. It is still stored, so the start and stop methods act on it.
                if (this.gyroscopeManager.getGyroscopeSensor() != null) {
                    this.gyroscopeManager.registerListener();
                    uniJSCallback.invoke("regGyroscopeManager OK");
                } else {
                    uniJSCallback.invoke("notSensor");
                }
            } catch (Exception e) {
                uniJSCallback.invoke("regGyroscopeManager error" + e.getMessage());
            }
        }
    }

    @UniJSMethod(uiThread = true)
    public void onStartGyrosGyroscopeManager(final UniJSCallback uniJSCallback) {
        // Replaces any listener set earlier, and relies on regGyroscopeManager having filled the
        // field. Registration already happened there, so readings can arrive as soon as this
        // listener is set.
        this.gyroscopeManager.setGyroscopeListener(new GyroscopeManager.GyroscopeListener() {
            @Override
            public void onGyroscopeStateChanged(SensorEvent sensorEvent) {
                try {
                    Map<String, Object> hashMap = new HashMap<>();
                    // Under the Android sensor API these are rotation rates about the device's
                    // three axes, in radians per second. Any exception here is sent as a
                    // SensorEventError event that carries its message.
                    hashMap.put("x", sensorEvent.values[0]);
                    hashMap.put("y", sensorEvent.values[1]);
                    hashMap.put("z", sensorEvent.values[2]);
                    Log.d("gyroscopeManager", sensorEvent.toString());
                    echosysdebug.this.mWXSDKInstance.fireGlobalEventCallback("SensorEvent", hashMap);
                } catch (Exception e) {
                    Map<String, Object> hashMap2 = new HashMap<>();
                    hashMap2.put("msg", e.getMessage());
                    echosysdebug.this.mWXSDKInstance.fireGlobalEventCallback("SensorEventError", hashMap2);
                }
            }
        });
        if (uniJSCallback != null) {
            uniJSCallback.invoke("监听 OK");
        }
    }

    @UniJSMethod(uiThread = true)
    public void stopGyrosGyroscopeManager(UniJSCallback uniJSCallback) {
        try {
            // The manager and its listener stay in place. Readings resume only after
            // regGyroscopeManager registers again, because calling onStartGyrosGyroscopeManager
            // alone does not re-register.
            this.gyroscopeManager.unregisterListener();
            if (uniJSCallback != null) {
                uniJSCallback.invoke("stopGyrosGyroscopeManager ok");
            }
        } catch (Exception e) {
            if (uniJSCallback != null) {
                uniJSCallback.invoke("stopGyrosGyroscopeManager error" + e.getMessage());
            }
        }
    }
}
