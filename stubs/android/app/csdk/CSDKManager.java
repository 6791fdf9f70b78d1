// Stand-in for the device vendor's SDK (CSDKManager), which only the kiosk tablets carry and no
// registry serves. It logs each call and its arguments under the tag "CSDKManager" and does
// nothing else: it sets no launcher and shuts nothing down.
package android.app.csdk;

import android.content.Context;
import android.util.Log;

public class CSDKManager {
    private static final String TAG = "CSDKManager";

    public CSDKManager(Context context) {
        Log.i(TAG, "CSDKManager(" + context + ")");
    }

    public void setCustomLauncher(String packageName, String className) {
        Log.i(TAG, "setCustomLauncher(" + packageName + ", " + className + ")");
    }

    public void shutdownDevice() {
        Log.i(TAG, "shutdownDevice()");
    }
}
