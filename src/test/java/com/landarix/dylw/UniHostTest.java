/*
 * Asserts the same host paths as UniHostExample, each test starting from freshly loaded modules.
 * The page consumer and every callback append to a single list, so each test compares the whole
 * ordered record of what the page saw, with callback answers and global events mixed together.
 */
package com.landarix.dylw;

import static com.landarix.dylw.UniHostExample.addGyroscope;
import static com.landarix.dylw.UniHostExample.installApk;
import static com.landarix.dylw.UniHostExample.loadModules;
import static com.landarix.dylw.UniHostExample.openAsWeChat;
import static com.landarix.dylw.UniHostExample.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Sensor;
import android.provider.Settings;

import com.echo.echosysdebug.echosysdebug;
import com.echo.ttchannel.ttchannel;

import io.dcloud.feature.uniapp.common.UniModule;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UniHostTest {
    /**
     * JUnit creates a new instance for each test, so this list starts empty every time.
     */
    private final List<Object> page = new ArrayList<>();
    private Map<String, UniModule> modules;

    @Before
    public void load() throws Exception {
        // Global events are recorded as "name values", for example "SensorEvent {x=1.0, y=2.0,
        // z=3.0}".
        modules = loadModules((name, values) -> page.add(name + " " + values));
    }

    /**
     * Returns the whole shared list, not only what this call added.
     */
    private List<Object> call(String module, String method) throws Exception {
        UniHostExample.call(modules.get(module), method, page::add);
        return page;
    }

    @Test
    public void registrationNamesModulesThatLoad() {
        assertTrue(modules.get("echosysdebug") instanceof echosysdebug);
        assertTrue(modules.get("ttchannel") instanceof ttchannel);
    }

    @Test
    public void developerOptionsGiveOneWhenOnAndZeroWhenOffOrNeverSet() throws Exception {
        // The setting has never been written yet, and the expected answer for this is 0.
        call("echosysdebug", "getDebugInfo");
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(), "development_settings_enabled", 1);
        call("echosysdebug", "getDebugInfo");
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(), "development_settings_enabled", 0);
        call("echosysdebug", "getDebugInfo");
        // A null callback must not throw and adds nothing, which keeps the list at three entries.
        UniHostExample.call(modules.get("echosysdebug"), "getDebugInfo", null);
        assertEquals(List.of(0, 1, 0), page);
    }

    @Test
    public void gyroscopeReadingsReachThePageBetweenStartAndStop() throws Exception {
        Sensor gyroscope = addGyroscope();
        call("echosysdebug", "regGyroscopeManager");
        call("echosysdebug", "onStartGyrosGyroscopeManager");
        // Sent between start and stop, so it must reach the page as a SensorEvent global event.
        read(gyroscope, 1f, 2f, 3f);
        call("echosysdebug", "stopGyrosGyroscopeManager");
        read(gyroscope, 4f, 5f, 6f);
        assertEquals(List.of("regGyroscopeManager OK", "监听 OK", "SensorEvent {x=1.0, y=2.0, z=3.0}", "stopGyrosGyroscopeManager ok"), page);
    }

    @Test
    public void registeringTwiceLeavesNoReadingsAfterStop() throws Exception {
        Sensor gyroscope = addGyroscope();
        call("echosysdebug", "regGyroscopeManager");
        call("echosysdebug", "onStartGyrosGyroscopeManager");
        // A second registration while listening must not leave a listener that stop fails to
        // remove.
        call("echosysdebug", "regGyroscopeManager");
        call("echosysdebug", "stopGyrosGyroscopeManager");
        // This reading is sent after stop, so the expected list has no SensorEvent.
        read(gyroscope, 4f, 5f, 6f);
        assertEquals(List.of("regGyroscopeManager OK", "监听 OK", "regGyroscopeManager OK", "stopGyrosGyroscopeManager ok"), page);
    }

    @Test
    public void noGyroscopeGivesNotSensor() throws Exception {
        // No gyroscope was added in this test, so registration answers notSensor.
        assertEquals(List.of("notSensor"), call("echosysdebug", "regGyroscopeManager"));
    }

    @Test
    public void channelIsTheOneTheApkCarriesOrEmpty() throws Exception {
        // Before any channel is written, the expected answer is the empty string.
        call("ttchannel", "getttchannel");
        installApk("douyin_ad_01");
        call("ttchannel", "getttchannel");
        assertEquals(List.of("", "douyin_ad_01"), page);
    }

    @Test
    public void weChatOpensSignInCallbackByNameAndItCloses() throws Exception {
        assertTrue(openAsWeChat("com.landarix.dylw.wxapi.WXEntryActivity").isFinishing());
    }

    @Test
    public void weChatPayCallbackClosesWithoutReportingPayment() throws Exception {
        Activity pay = openAsWeChat("com.landarix.dylw.wxapi.WXPayEntryActivity");
        assertTrue(pay.isFinishing());
        // The pay callback must end as RESULT_CANCELED so that it reports no payment.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(pay).getResultCode());
    }
}
