/*
 * Tests the home screen. It checks which app tiles show depending on installed packages and what
 * each tile click starts. It also checks how the Ethernet tile chooses between system settings,
 * the Ethernet screen and a toast, and what the warehouse-ready dialog does. install() registers a
 * package with a launcher activity in Robolectric's package manager, and uninstall() removes it.
 * open() keeps the ActivityController so a test can run the lifecycle again or send broadcasts to
 * the live screen. Started activities are read one at a time from the shadow's queue of started
 * intents.
 */
package com.galvator.defaultscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Package of the companion app behind the linear_BOHAOps tile and its img_BOHAOps button.
     */
    static final String OPS = "com.zippyyum.accuops";

    /**
     * Adds the package together with a MAIN/LAUNCHER activity named packageName + ".Main", so a
     * launcher-intent lookup for the package resolves and the package does not merely exist.
     * Throws Exception only because callers declare it.
     */
    static void install(String packageName) throws Exception {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        pm.installPackage(info);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, launcher);
    }

    /**
     * Removes the package so a later visibility check or PACKAGE_REMOVED broadcast sees it gone.
     */
    static void uninstall(String packageName) {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage(packageName);
    }

    /**
     * Set by open() so a test can pause, stop, restart and resume the same screen.
     */
    private ActivityController<MainActivity> controller;

    private MainActivity open() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    /**
     * getNextStartedActivity removes the intent it returns and gives null when none is left. Each
     * start is therefore seen once, and null means nothing was started since the last read.
     */
    static Intent started(MainActivity screen) {
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void homeScreenShowsOnlyInstalledCompanionTilesAndRechecksOnResume() throws Exception {
        install(OPS);
        MainActivity screen = open();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.getRequestedOrientation());
        assertEquals(View.VISIBLE, screen.linear_BOHAOps.getVisibility());
        for (View tile : new View[] {screen.linear_BOHAActivate, screen.linear_ESNReg, screen.linear_BOHAVerify,
                screen.linear_UtilityPanel, screen.linear_WebBrowser, screen.linear_PrintDemo}) {
            assertEquals(View.INVISIBLE, tile.getVisibility());
        }
        for (View tile : new View[] {screen.linear_WiFi, screen.linear_Ethernet, screen.linear_Bluetooth,
                screen.linear_AndroidSettings}) {
            assertEquals(View.VISIBLE, tile.getVisibility());
        }

        install("com.galvator.bohacsdk");
        // Going through stop, restart and resume makes the screen check again on resume. The
        // bohacsdk package installed meanwhile then turns linear_BOHAActivate visible.
        controller.pause().stop().restart().start().resume();
        assertEquals(View.VISIBLE, screen.linear_BOHAActivate.getVisibility());
    }

    @Test
    public void packageBroadcastsRecheckEveryTile() throws Exception {
        MainActivity screen = open();
        // The package is installed before the broadcast, so the check that the broadcast triggers
        // finds it.
        install(OPS);
        screen.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + OPS)));
        // The broadcast is delivered on the main looper, so it must be idled before visibility is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, screen.linear_BOHAOps.getVisibility());

        uninstall(OPS);
        screen.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + OPS)));
        shadowOf(Looper.getMainLooper()).idle();
        // After removal the tile goes back to INVISIBLE, the same state as never installed.
        assertEquals(View.INVISIBLE, screen.linear_BOHAOps.getVisibility());
    }

    @Test
    public void companionTileLaunchesItsApp() throws Exception {
        install(OPS);
        MainActivity screen = open();
        screen.img_BOHAOps.performClick();
        // The launch intent is tied to the companion's package, which install() made resolvable.
        assertEquals(OPS, started(screen).getPackage());
    }

    @Test
    public void settingsTilesOpenTheSystemScreens() {
        MainActivity screen = open();
        // Each click is followed by one read of the queue, so every assert sees that click's
        // intent.
        screen.img_WiFi.performClick();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, started(screen).getAction());
        screen.img_Bluetooth.performClick();
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, started(screen).getAction());
        screen.img_AndroidSettings.performClick();
        assertEquals(Settings.ACTION_SETTINGS, started(screen).getAction());
    }

    @Test
    public void ethernetTileOpensTheSystemEthernetSettingsOnTheTabX6Models() {
        // A brand prefix comes before each model name. A new screen is opened per model, and each
        // one sends the tile to the system ETHERNET_SETTINGS action instead of EthernetActivity.
        for (String model : new String[] {"TB-X6C6NBL", "TB-X6C6L", "TB-X6C6NBF"}) {
            ShadowBuild.setModel("Lenovo " + model);
            MainActivity screen = open();
            screen.img_Ethernet.performClick();
            assertEquals("android.settings.ETHERNET_SETTINGS", started(screen).getAction());
        }
    }

    @Test
    public void ethernetTileOpensTheEthernetScreenForEthernetThatIsValidatedOrHasNoInternet() {
        MainActivity screen = open();
        // link() runs after open(), so the tile reads the network state at click time. Validated
        // Ethernet opens EthernetActivity with no toast.
        EthernetActivityTest.link(NetworkCapabilities.TRANSPORT_ETHERNET, NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        screen.img_Ethernet.performClick();
        assertEquals(EthernetActivity.class.getName(), started(screen).getComponent().getClassName());
        assertNull(ShadowToast.getTextOfLatestToast());

        // Ethernet without VALIDATED still opens EthernetActivity, but first shows an "Info: "
        // toast with the address.
        EthernetActivityTest.link(NetworkCapabilities.TRANSPORT_ETHERNET);
        screen.img_Ethernet.performClick();
        assertEquals(EthernetActivity.class.getName(), started(screen).getComponent().getClassName());
        assertEquals("Info: Ethernet Connected but no cloud access: 192.168.1.20", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ethernetTileStaysWithAToastWhenEthernetIsNotConnected() {
        MainActivity screen = open();
        // Validated Wi-Fi does not count, so nothing starts and only a toast is shown.
        EthernetActivityTest.link(NetworkCapabilities.TRANSPORT_WIFI, NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        screen.img_Ethernet.performClick();
        assertNull(started(screen));
        assertEquals("Info: Ethernet Not Connected", ShadowToast.getTextOfLatestToast());

        // Ethernet that has internet but is not yet validated counts as not connected.
        EthernetActivityTest.link(NetworkCapabilities.TRANSPORT_ETHERNET, NetworkCapabilities.NET_CAPABILITY_INTERNET);
        screen.img_Ethernet.performClick();
        assertNull(started(screen));
        // Two toasts in total show that the second click also toasted, even though it started
        // nothing.
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void warehouseReadyHandsTheHomeScreenToGetStartedOnOk() {
        MainActivity screen = open();
        // The dialog's positive button is OK and its neutral button is No. The negative button is
        // not used here.
        screen.btn_WarehouseReady.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("This will launch BOHA Get Started App.  Proceed?", shadowOf(dialog).getMessage());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the button's handler and the dialog dismissal run before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        // OK first sets the get-started app as the custom launcher through CSDKManager. It then
        // starts a HOME intent and finishes, so the new launcher takes over.
        assertTrue(ShadowLog.getLogsForTag("CSDKManager").stream().anyMatch(log -> log.msg.equals(
                "setCustomLauncher(com.galvator.bohagetstarted, com.galvator.bohagetstarted.MainActivity)")));
        Intent home = started(screen);
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void warehouseReadyNoClosesTheDialogAndChangesNothing() {
        MainActivity screen = open();
        screen.btn_WarehouseReady.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        // No setCustomLauncher call of any kind was logged, so No leaves the launcher as it was.
        assertTrue(ShadowLog.getLogsForTag("CSDKManager").stream().noneMatch(log -> log.msg.startsWith("setCustomLauncher")));
        assertNull(started(screen));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void checkPackageForImagesHidesOnlyTheListedInstalledApps() throws Exception {
        install("com.galvator.bohacsdk");
        install("com.galvator.utilitypanel");
        MainActivity screen = open();
        // With the argument "ignored", the installed bohacsdk tile becomes GONE while the
        // installed utilitypanel tile stays VISIBLE. So the call hides only some installed apps.
        // The uninstalled ESNReg tile keeps the INVISIBLE it got on open.
        screen.checkPackageForImages("ignored");
        assertEquals(View.GONE, screen.linear_BOHAActivate.getVisibility());
        assertEquals(View.VISIBLE, screen.linear_UtilityPanel.getVisibility());
        assertEquals(View.INVISIBLE, screen.linear_ESNReg.getVisibility());
    }
}
