/*
 * Tests the battery receiver's shutdown rule on Robolectric. A battery-changed broadcast makes
 * shutdownDevice run ten seconds later unless the level is at least 30 and the status is charging
 * or full. A later qualifying broadcast within those ten seconds cancels the pending shutdown.
 * Shutdowns are counted from log lines tagged "CSDKManager". Time passes only when the main looper
 * is idled for a set number of seconds, so a delayed shutdown fires once the idled time reaches
 * it. Broadcasts go either through a started screen or straight into onReceive on a receiver built
 * with a CSDKManager.
 */
package com.galvator.defaultscreen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.csdk.CSDKManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BatteryStatusReceiverTest {

    /**
     * Level and status are the only extras set. The cases vary just these two, and one case sends
     * the bare action with neither.
     */
    private static Intent battery(int level, int status) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_STATUS, status);
    }

    /**
     * The count covers every matching log line so far in the test, so later asserts expect running
     * totals such as 1, 2, 3 rather than 1 each time.
     */
    private static long shutdowns() {
        return ShadowLog.getLogsForTag("CSDKManager").stream().filter(log -> log.msg.equals("shutdownDevice()")).count();
    }

    /**
     * Runs the main-looper tasks that fall due within the given seconds, which is how the
     * receiver's ten-second delay is reached.
     */
    private static void wait(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Shared by both screens. It shows that each registers the receiver while started and stops
     * receiving once stopped.
     */
    private static void shutsDownTenSecondsAfterLowBatteryWhileStarted(Class<? extends Activity> screenClass) {
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(screenClass).setup();
        // Level 29 is one below the threshold, so being on the charger still leads to a shutdown.
        screen.get().sendBroadcast(battery(29, BatteryManager.BATTERY_STATUS_CHARGING));
        // At 9 seconds nothing has fired, and one more second makes it exactly 1, which pins the
        // delay at ten seconds.
        wait(9);
        assertEquals(0, shutdowns());
        wait(1);
        assertEquals(1, shutdowns());

        // After stop, a 5% discharging broadcast would qualify for shutdown. The count staying at
        // 1 shows the stopped screen no longer receives it.
        screen.pause().stop();
        screen.get().sendBroadcast(battery(5, BatteryManager.BATTERY_STATUS_DISCHARGING));
        wait(10);
        assertEquals(1, shutdowns());
    }

    @Test
    public void mainScreenShutsDownOnLowBattery() {
        shutsDownTenSecondsAfterLowBatteryWhileStarted(MainActivity.class);
    }

    @Test
    public void ethernetScreenShutsDownOnLowBattery() {
        shutsDownTenSecondsAfterLowBatteryWhileStarted(EthernetActivity.class);
    }

    @Test
    public void chargerBackWithinTenSecondsCancelsTheShutdown() {
        Activity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        screen.sendBroadcast(battery(80, BatteryManager.BATTERY_STATUS_DISCHARGING));
        wait(5);
        screen.sendBroadcast(battery(80, BatteryManager.BATTERY_STATUS_CHARGING));
        wait(10);
        assertEquals(0, shutdowns());
    }

    @Test
    public void shutsDownUnlessAtLeastThirtyOnCharger() {
        Context context = RuntimeEnvironment.getApplication();
        BatteryStatusReceiver receiver = new BatteryStatusReceiver(new CSDKManager(context));
        // Level 30 with CHARGING and level 30 with FULL both sit exactly at the threshold and
        // pass.
        receiver.onReceive(context, battery(30, BatteryManager.BATTERY_STATUS_CHARGING));
        receiver.onReceive(context, battery(30, BatteryManager.BATTERY_STATUS_FULL));
        wait(10);
        assertEquals(0, shutdowns());

        // A full level alone is not enough: at 100% while discharging, the device still shuts
        // down.
        receiver.onReceive(context, battery(100, BatteryManager.BATTERY_STATUS_DISCHARGING));
        wait(10);
        assertEquals(1, shutdowns());
        receiver.onReceive(context, battery(100, BatteryManager.BATTERY_STATUS_NOT_CHARGING));
        wait(10);
        assertEquals(2, shutdowns());
        // An intent with no level or status extras is treated as failing the rule and also shuts
        // down.
        receiver.onReceive(context, new Intent(Intent.ACTION_BATTERY_CHANGED));
        wait(10);
        assertEquals(3, shutdowns());
    }
}
