/*
 * Shuts the device down through the CSDK manager ten seconds after a battery broadcast reports a
 * level under 30 or a status that is neither charging nor full. A later broadcast showing both
 * conditions met cancels every shutdown still pending on the handler.
 */
package com.galvator.defaultscreen;

import android.app.csdk.CSDKManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Handler;
import android.util.Log;

public class BatteryStatusReceiver extends BroadcastReceiver {
    CSDKManager csdkManager;
    private final Handler handler = new Handler();

    public BatteryStatusReceiver(CSDKManager manager) {
        csdkManager = manager;
    }

    @Override
    public void onReceive(Context context, final Intent intent) {
        // A missing extra yields -1, which fails both tests, so a broadcast without level or
        // status counts as low and unpowered.
        final int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        final boolean isWithinThreshold = (level >= 30);
        final boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;

        // Keep running only if the level is within the threshold and the device is on power
        boolean keepRunning = isWithinThreshold && isCharging;

        // For example, level 25 while charging, or level 80 on battery, lands here, and each such
        // broadcast posts one more delayed shutdown.
        if (!keepRunning) {
            Log.d("BatteryStatusReceiver", "No power detected");
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    csdkManager.shutdownDevice();

                }
            }, 10000); // 10000 milliseconds delay (10 seconds)

        } else {
            // Power is back: a shutdown still waiting is cancelled
            handler.removeCallbacksAndMessages(null);
        }
    }
}
