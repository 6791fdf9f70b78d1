package com.galvator.defaultscreen;

import android.app.AlertDialog;
import android.app.csdk.CSDKManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.net.Inet4Address;
import java.net.InetAddress;

public class MainActivity extends AppCompatActivity {

    CSDKManager csdkManager;
    public LinearLayout linear_BOHAActivate, linear_ESNReg, linear_BOHAVerify, linear_UtilityPanel,
            linear_WiFi, linear_Ethernet, linear_Bluetooth, linear_WebBrowser, linear_AndroidSettings, linear_PrintDemo, linear_BOHAOps;

    public ImageButton img_BOHAActivate, img_ESNReg, img_BOHAVerify, img_UtilityPanel,
            img_WiFi, img_Ethernet, img_Bluetooth, img_WebBrowser, img_AndroidSettings, img_PrintDemo, img_BOHAOps;

    public Button btn_WarehouseReady;

    private BatteryStatusReceiver batteryStatusReceiver;
    private BroadcastReceiver broadcastReceiver;

    private final BroadcastReceiver packageChangeReceiver = new PackageChangeReceiver();

    private class PackageChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // Replacing an app sends REMOVED then ADDED, so refreshPage can run twice for one
            // update. Each run re-queries every package, so the tiles end up matching what is
            // installed.
            if (Intent.ACTION_PACKAGE_ADDED.equals(action) || Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                Uri packageUri = intent.getData();
                // ACTION_PACKAGE_ADDED and ACTION_PACKAGE_REMOVED carry a "package:" URI, so the
                // scheme-specific part is the bare package name, e.g. "package:com.example.app"
                // gives "com.example.app".
                String packageName = packageUri.getSchemeSpecificPart();

                Log.d("PackageChangeReceiver", "Package changed: " + packageName);

                // Call the refresh method
                refreshPage(packageName);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Landscape is requested here, again in onStart, and before opening WiFi settings, so the
        // screen returns to landscape after other screens.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        // Initialize the CSDK manager
        csdkManager = new CSDKManager(this);

        // Obtain a reference to the LinearLayouts in the XML view
        linear_BOHAActivate = findViewById(R.id.linear_BOHAActivate);
        linear_ESNReg = findViewById(R.id.linear_ESNReg);
        linear_BOHAVerify = findViewById(R.id.linear_BOHAVerify);
        linear_UtilityPanel = findViewById(R.id.linear_UtilityPanel);
        linear_WiFi = findViewById(R.id.linear_WiFi);
        linear_Ethernet = findViewById(R.id.linear_Ethernet);
        linear_Bluetooth = findViewById(R.id.linear_Bluetooth);
        linear_WebBrowser = findViewById(R.id.linear_WebBrowser);
        linear_AndroidSettings = findViewById(R.id.linear_AndroidSettings);
        linear_PrintDemo = findViewById(R.id.linear_PrintDemo);
        linear_BOHAOps = findViewById(R.id.linear_BOHAOps);

        // Obtain a reference to the ImageButtons in the XML view
        img_BOHAActivate = findViewById(R.id.img_BOHAActivate);
        img_ESNReg = findViewById(R.id.img_ESNReg);
        img_BOHAVerify = findViewById(R.id.img_BOHAVerify);
        img_UtilityPanel = findViewById(R.id.img_UtilityPanel);
        img_WiFi = findViewById(R.id.img_WiFi);
        img_Ethernet = findViewById(R.id.img_Ethernet);
        img_Bluetooth = findViewById(R.id.img_Bluetooth);
        img_WebBrowser = findViewById(R.id.img_WebBrowser);
        img_AndroidSettings = findViewById(R.id.img_AndroidSettings);
        img_PrintDemo = findViewById(R.id.img_PrintDemo);
        img_BOHAOps = findViewById(R.id.img_BOHAOps);

        // Obtain a reference to the Button in the XML view
        btn_WarehouseReady = findViewById(R.id.btn_WarehouseReady);

        // Show only the buttons whose applications are installed
        showHideAppInstalled();

        // Setup onClick listeners for each element on the page
        OnClickViewListeners();

        // Initialize the batteryStatusReceiver before registering it
        batteryStatusReceiver = new BatteryStatusReceiver(csdkManager);

        // Initialize the broadcastReceiver before registering it
        broadcastReceiver = new PackageChangeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // The action is this class's name. Only in-process broadcasts sent through
        // LocalBroadcastManager with this exact action reach PackageChangeReceiver.
        intentFilter.addAction("com.galvator.defaultscreen.MainActivity");
        LocalBroadcastManager.getInstance(MainActivity.this).registerReceiver(broadcastReceiver, intentFilter);

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // The package broadcasts carry a data URI, so the filter must declare the "package" scheme
        // or they will not match it.
        filter.addDataScheme("package");

        // Registered without a Handler, so onReceive runs on the main thread and refreshPage can
        // change view visibility directly.
        registerReceiver(packageChangeReceiver, filter);
    }

    private void OnClickViewListeners()
    {
        try
        {
            // Handle the onClick event for BOHA Activate
            img_BOHAActivate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent customIntent = getPackageManager().getLaunchIntentForPackage("com.galvator.bohacsdk");
                    startActivity(customIntent);
                }
            });

            // Handle the onClick event for ESN Registration
            img_ESNReg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent customIntent = getPackageManager().getLaunchIntentForPackage("com.galvator.esnregistrationappandroid");
                    startActivity(customIntent);
                }
            });

            // Handle the onClick event for BOHA Verify
            img_BOHAVerify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent customIntent = getPackageManager().getLaunchIntentForPackage("com.galvator.bohaverifyapplication");
                    startActivity(customIntent);
                }
            });

            // Handle the onClick event for Utility Panel
            img_UtilityPanel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent customIntent = getPackageManager().getLaunchIntentForPackage("com.galvator.utilitypanel");
                    startActivity(customIntent);
                }
            });

            // Handle the onClick event for WiFi
            img_WiFi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Landscape is requested again before the WiFi settings screen opens.
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                    startActivity(intent);
                }
            });

            // Handle the onClick event for Ethernet
            img_Ethernet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String buildModel = Build.MODEL;
                    // If running on a TabX6 device, call Android Ethernet settings, otherwise call BOHA Network Activity
                    if (buildModel.contains("TB-X6C6NBL") || buildModel.contains("TB-X6C6L") || buildModel.contains("TB-X6C6NBF"))
                    {
                        Intent intent = new Intent("android.settings.ETHERNET_SETTINGS");
                        startActivity(intent);
                    }
                    else
                    {
                        // EthernetActivity opens only when checkEthernet returns true. Otherwise
                        // the user gets only the toast that checkEthernet shows.
                        if (checkEthernet())
                        {
                            Intent intent = new Intent(MainActivity.this, EthernetActivity.class);
                            startActivity(intent);
                        }
                    }
                }
            });

            // Handle the onClick event for Bluetooth
            img_Bluetooth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                    startActivity(intent);
                }
            });

            // Handle the onClick event for Web Browser
            img_WebBrowser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent customIntent = getPackageManager().getLaunchIntentForPackage("com.gears42.surefox");
                    startActivity(customIntent);
                }
            });

            // Handle the onClick event for Android Settings
            img_AndroidSettings.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    startActivity(intent);
                }
            });

            // Handle the onClick event for Print Demo
            img_PrintDemo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent customIntent = getPackageManager().getLaunchIntentForPackage("transact.boha.usb.printer.demo.v3");
                    startActivity(customIntent);
                }
            });

            // Handle the onClick event for BOHA Ops
            img_BOHAOps.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent customIntent = getPackageManager().getLaunchIntentForPackage("com.zippyyum.accuops");
                    startActivity(customIntent);
                }
            });

            // Handle the onClick event for Warehouse Ready
            btn_WarehouseReady.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                    builder.setTitle("Warehouse Ready");
                    builder.setMessage("This will launch BOHA Get Started App.  Proceed?");

                    // Add the OK button
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // User clicked OK button

                            // Set the custom launcher for the device
                            csdkManager.setCustomLauncher("com.galvator.bohagetstarted", "com.galvator.bohagetstarted.MainActivity");
                            Intent intent = new Intent(Intent.ACTION_MAIN);
                            intent.addCategory(Intent.CATEGORY_HOME);
                            startActivity(intent);

                            // Closes every activity in this task, so Back cannot return to this
                            // screen after the switch.
                            finishAffinity();
                        }
                    });

                    // Add the NO button
                    builder.setNeutralButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // User clicked NO button
                            dialog.cancel();
                        }
                    });

                    // Create and show the alert dialog
                    builder.show();
                }
            });
        }
        catch (Exception e)
        {
            // Any exception while attaching listeners is rethrown unchecked and propagates out of
            // onCreate.
            throw new RuntimeException();
        }
    }


    /**
     * Returns true for Ethernet that is validated, or for Ethernet that lacks the INTERNET
     * capability (with a toast showing the address). Returns false, with a "Not Connected" toast,
     * for no active network, another transport, or Ethernet that has INTERNET but is not
     * validated. Returns false with no toast when the ConnectivityManager is null.
     */
    public boolean checkEthernet()
    {
        ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null)
        {
            // A null capabilities result fails both checks below and falls through to the "Not
            // Connected" branch.
            NetworkCapabilities cap = cm.getNetworkCapabilities(cm.getActiveNetwork());
            if (cap != null && cap.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) && cap.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED))
            {
                String deviceIPAddress = getDeviceIpAddress(cm);

                return true;
            }
            else if (cap != null && cap.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) && !cap.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET))
            {
                String info = "Ethernet Connected but no cloud access";
                String deviceIPAddress = getDeviceIpAddress(cm);

                ShowInfoMessage(MainActivity.this, String.format("%s: %s", info, deviceIPAddress));

                return true;
            }
            else
            {
                ShowInfoMessage(this,"Ethernet Not Connected");
            }
        }
        return false;
    }


    public String getDeviceIpAddress(ConnectivityManager cm)
    {
        // Return the first non-loopback, site-local IPv4 address of the active network
        LinkProperties linkProperties = cm.getLinkProperties(cm.getActiveNetwork());
        for (LinkAddress linkAddress : linkProperties.getLinkAddresses())
        {
            InetAddress inetAddress = linkAddress.getAddress();

            if (inetAddress instanceof Inet4Address && !inetAddress.isLoopbackAddress() && inetAddress.isSiteLocalAddress())
            {
                return inetAddress.getHostAddress();
            }
        }
        return null;
    }


    public static void ShowInfoMessage(Context context, String message)
    {
        // Every message gets an "Info: " prefix and uses the long toast duration.
        Toast.makeText(context, "Info: " + message, Toast.LENGTH_LONG).show();
    }


    /**
     * Only tiles for separately installed apps are toggled here. The WiFi, Ethernet, Bluetooth and
     * Android Settings tiles are never touched, so they keep their layout visibility.
     */
    public void showHideAppInstalled()
    {
        String packageToSearch;
        LinearLayout linear_Layout;

        // Activate Button
        packageToSearch = "com.galvator.bohacsdk";
        linear_Layout = linear_BOHAActivate;
        appInstalled(packageToSearch, linear_Layout);

        // ESN Reg Button
        packageToSearch = "com.galvator.esnregistrationappandroid";
        linear_Layout = linear_ESNReg;
        appInstalled(packageToSearch, linear_Layout);

        // Verify Button
        packageToSearch = "com.galvator.bohaverifyapplication";
        linear_Layout = linear_BOHAVerify;
        appInstalled(packageToSearch, linear_Layout);

        // Utility Button
        packageToSearch = "com.galvator.utilitypanel";
        linear_Layout = linear_UtilityPanel;
        appInstalled(packageToSearch, linear_Layout);

        // Web Button
        packageToSearch = "com.gears42.surefox";
        linear_Layout = linear_WebBrowser;
        appInstalled(packageToSearch, linear_Layout);

        // Print Button
        packageToSearch = "transact.boha.usb.printer.demo.v3";
        linear_Layout = linear_PrintDemo;
        appInstalled(packageToSearch, linear_Layout);

        // BOHA Ops Button
        packageToSearch = "com.zippyyum.accuops";
        linear_Layout = linear_BOHAOps;
        appInstalled(packageToSearch, linear_Layout);
    }


    /**
     * A missing package makes the tile INVISIBLE rather than GONE, so it keeps its space and the
     * other tiles do not shift.
     */
    public void appInstalled(String packageToSearch, LinearLayout linear_Layout)
    {
        PackageManager pm = getPackageManager();
        try
        {
            try
            {
                // Flags 0 request only basic package info. The call throws NameNotFoundException
                // when the package is absent, and that exception picks the branch.
                pm.getPackageInfo(packageToSearch, 0);

                //App is installed
                linear_Layout.setVisibility(View.VISIBLE);
            }
            catch (PackageManager.NameNotFoundException e)
            {
                //App is not installed
                linear_Layout.setVisibility(View.INVISIBLE);
            }
        }
        catch (Exception e)
        {
            // Any other exception is rethrown as an unchecked RuntimeException, which ends the
            // calling lifecycle method or receiver.
            throw new RuntimeException();
        }
    }


    private void refreshPage(String packageName)
    {
        // Every tile is re-checked, not just the changed package, so one broadcast brings the
        // whole screen up to date.
        showHideAppInstalled();

        Log.d("MainActivity", "Refreshing page due to package change: " + packageName);
    }


    @Override
    protected void onStart()
    {
        super.onStart();

        // Force setRequestedOrientation to SCREEN_ORIENTATION_LANDSCAPE in onStart
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        // Create an IntentFilter for the battery status broadcast
        IntentFilter batteryStatus = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);

        // Register the BatteryStatusReceiver to receive battery status updates
        registerReceiver(batteryStatusReceiver, batteryStatus);
    }


    @Override
    protected void onResume()
    {
        super.onResume();

        // Show only the buttons whose applications are installed
        showHideAppInstalled();

        // Register the BatteryStatusReceiver to receive battery status updates, once: the
        // registration made in onStart is dropped first
        IntentFilter batteryStatus = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        unregisterReceiver(batteryStatusReceiver);
        registerReceiver(batteryStatusReceiver, batteryStatus);
    }


    @Override
    protected void onStop()
    {
        super.onStop();

        // This undoes the battery registration made during start or resume.
        unregisterReceiver(batteryStatusReceiver);
    }


    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Unregister the broadcastReceiver and the package change receiver registered in onCreate
        LocalBroadcastManager.getInstance(MainActivity.this).unregisterReceiver(broadcastReceiver);
        unregisterReceiver(packageChangeReceiver);
    }


    // Handle key events
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Each listed tile is set to GONE, which also frees its space, when its package is installed.
     * A missing package leaves that tile's visibility as it was. The packageId argument is never
     * read.
     */
    public void checkPackageForImages(String packageId) {
        PackageManager pm = getPackageManager();

        try {
            PackageInfo packageInfo = pm.getPackageInfo("com.galvator.bohacsdk", 0);
            if (packageInfo != null) {
                // Package is installed, set the button to hidden
                linear_BOHAActivate.setVisibility(View.GONE);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Package not found, do nothing (button will remain visible)
        }

        try {
            PackageInfo packageInfo = pm.getPackageInfo("com.galvator.esnregistrationappandroid", 0);
            if (packageInfo != null) {
                // Package is installed, set the button to hidden
                linear_ESNReg.setVisibility(View.GONE);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Package not found, do nothing (button will remain visible)
        }

        try {
            PackageInfo packageInfo = pm.getPackageInfo("com.galvator.bohaverifyapplication", 0);
            if (packageInfo != null) {
                // Package is installed, set the button to hidden
                linear_BOHAVerify.setVisibility(View.GONE);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Package not found, do nothing (button will remain visible)
        }

        try {
            PackageInfo packageInfo = pm.getPackageInfo("transact.boha.usb.printer.demo.v3", 0);
            if (packageInfo != null) {
                // Package is installed, set the button to hidden
                linear_PrintDemo.setVisibility(View.GONE);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Package not found, do nothing (button will remain visible)
        }

        try {
            PackageInfo packageInfo = pm.getPackageInfo("com.zippyyum.accuops", 0);
            if (packageInfo != null) {
                // Package is installed, set the button to hidden
                linear_BOHAOps.setVisibility(View.GONE);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Package not found, do nothing (button will remain visible)
        }

    }

}
