/*
 * Drives the app's plugin modules and WeChat callback activities under Robolectric the way their
 * hosts would, printing every answer instead of asserting. loadModules builds each registered
 * module with a page instance whose global events reach a given consumer, and call invokes a
 * marked method on it reflectively. installApk, addGyroscope and read change the device a module
 * sees: the APK's ZIP comment, a fake gyroscope, and readings pushed to registered listeners. The
 * run test chains them in order: developer options off then on, gyroscope register, start, read,
 * stop and read again, the channel, and then both callback activities.
 */
package com.landarix.dylw;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.provider.Settings;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;
import io.dcloud.feature.uniapp.common.WXSDKInstance;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

/**
 * The start: plays the uni-app runtime's part for the app's modules, and WeChat's for its
 * callback activities. Run with {@code mvn -q test -Dtest=UniHostExample [-Dchannel=NAME]}.
 */
@RunWith(RobolectricTestRunner.class)
public class UniHostExample {
    /** Creates each module that the app's assets register, serving an instance of the app. */
    static Map<String, UniModule> loadModules(BiConsumer<String, Map<String, Object>> page) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Map<String, UniModule> modules = new LinkedHashMap<>();
        try (InputStream in = app.getAssets().open("dcloud_uniplugins.json")) {
            // The asset is expected to hold
            // {"nativePlugins":[{"plugins":[{"name":…,"class":…}]}]}; a missing key makes
            // getJSONArray or getString throw and aborts the whole load.
            JSONArray groups = new JSONObject(new String(in.readAllBytes(), "UTF-8")).getJSONArray("nativePlugins");
            for (int i = 0; i < groups.length(); i++) {
                JSONArray plugins = groups.getJSONObject(i).getJSONArray("plugins");
                for (int j = 0; j < plugins.length(); j++) {
                    JSONObject plugin = plugins.getJSONObject(j);
                    // Each plugin class needs a public no-argument constructor and must extend
                    // UniModule, or this line throws and no modules are returned.
                    UniModule module = (UniModule) Class.forName(plugin.getString("class")).getConstructor().newInstance();
                    // Each module gets its own instance, but all of them share the one page
                    // consumer, so global events from every module land in the same place.
                    module.mWXSDKInstance = new WXSDKInstance(app, page);
                    // Registration order is kept; a repeated name replaces the earlier module but
                    // keeps its first position.
                    modules.put(plugin.getString("name"), module);
                }
            }
        }
        return modules;
    }

    /** Calls a module's page-callable method by its name, as a page does. */
    static void call(UniModule module, String method, UniJSCallback callback) throws Exception {
        // Only a public method taking exactly one UniJSCallback is found, so overloads with other
        // parameters throw NoSuchMethodException.
        Method jsMethod = module.getClass().getMethod(method, UniJSCallback.class);
        // Public methods without the marker are refused, so a page can reach only what the module
        // marks.
        if (!jsMethod.isAnnotationPresent(UniJSMethod.class)) {
            throw new NoSuchMethodException(method + " is not a @UniJSMethod");
        }
        // A null callback is passed through unchanged, and an exception thrown inside the method
        // arrives wrapped in InvocationTargetException.
        jsMethod.invoke(module, callback);
    }

    /** Installs the app's APK as built, or a copy of it that carries the channel given. */
    static void installApk(String channel) throws Exception {
        // Without -Dchannel the APK stays as built, so the channel lookup sees the original file.
        if (channel == null) {
            return;
        }
        Context app = RuntimeEnvironment.getApplication();
        File copy = File.createTempFile("app", ".apk");
        try (ZipFile in = new ZipFile(app.getApplicationInfo().sourceDir);
                ZipOutputStream out = new ZipOutputStream(new FileOutputStream(copy))) {
            for (ZipEntry entry : Collections.list(in.entries())) {
                // Only the name is copied, so the stream recomputes size, CRC and compression for
                // each entry.
                out.putNextEntry(new ZipEntry(entry.getName()));
                in.getInputStream(entry).transferTo(out);
            }
            out.setComment(channel);
        }
        // The copy is finished only once the try block has closed it, so sourceDir is repointed
        // after that; getChannel then opens the copy.
        app.getApplicationInfo().sourceDir = copy.getPath();
    }

    /** Starts an activity by its name through the package manager, as WeChat does. */
    static Activity openAsWeChat(String name) throws Exception {
        Intent intent = new Intent().setComponent(new ComponentName("com.landarix.dylw", name));
        // An undeclared activity resolves to null, so this line throws NullPointerException rather
        // than returning.
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo;
        // Another app can start only exported activities, so an unexported one is refused here
        // just as the device would refuse it.
        if (!info.exported) {
            throw new SecurityException(name + " is not exported");
        }
        // setup drives create through resume; the callback bases finish in onCreate, so the
        // returned activity is already finishing.
        return Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent).setup().get();
    }

    /** Plays the gyroscope: adds one to the device and returns it. */
    static Sensor addGyroscope() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // Adding the sensor makes it the one the module finds when it asks for the default
        // gyroscope; without it, registration gets no sensor.
        Sensor gyroscope = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
        shadowOf(sensors).addSensor(gyroscope);
        return gyroscope;
    }

    /**
     * Sends one reading with values x, y, z to each listener registered for the gyroscope at that
     * moment; once the module stops listening, nothing receives it.
     */
    static void read(Sensor gyroscope, float x, float y, float z) {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(gyroscope, new float[] {x, y, z}).build());
    }

    @Test
    public void run() throws Exception {
        Map<String, UniModule> modules = loadModules((name, values) -> System.out.println("global event " + name + " " + values));
        UniModule debug = modules.get("echosysdebug");
        UniModule channel = modules.get("ttchannel");

        for (int developerOptions = 0; developerOptions <= 1; developerOptions++) {
            Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(), "development_settings_enabled", developerOptions);
            // The first pass prints the answer with the setting at 0 and the second with it at 1.
            call(debug, "getDebugInfo", data -> System.out.println("getDebugInfo -> " + data));
        }

        Sensor gyroscope = addGyroscope();
        call(debug, "regGyroscopeManager", data -> System.out.println("regGyroscopeManager -> " + data));
        call(debug, "onStartGyrosGyroscopeManager", data -> System.out.println("onStartGyrosGyroscopeManager -> " + data));
        read(gyroscope, 0.01f, -0.2f, 0f);
        read(gyroscope, 0.5f, 0.25f, -1f);
        call(debug, "stopGyrosGyroscopeManager", data -> System.out.println("stopGyrosGyroscopeManager -> " + data));
        // Sent after stop, so no event should appear for this reading.
        read(gyroscope, 9f, 9f, 9f);

        installApk(System.getProperty("channel"));
        // The quotes make an empty channel visible in the output.
        call(channel, "getttchannel", data -> System.out.println("getttchannel -> \"" + data + "\""));

        for (String name : new String[] {"com.landarix.dylw.wxapi.WXEntryActivity", "com.landarix.dylw.wxapi.WXPayEntryActivity"}) {
            Activity activity = openAsWeChat(name);
            System.out.println(activity.getClass().getSimpleName() + " opened" + (activity.isFinishing() ? " and closed" : ""));
        }
    }
}
