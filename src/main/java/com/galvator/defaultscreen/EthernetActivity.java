/*
 * Shows the addresses of the active Ethernet network in read-only fields, and sends the user to
 * the system connection settings to set a static IP, while a battery receiver watches power
 * whenever the activity is started. onCreate finds the views and builds the CSDK manager.
 * Initialize wires the radio, back and update buttons and builds the receiver, and checkEthernet
 * then fills the fields from four lookups that each read the active network's link properties.
 * onStart, onResume and onStop register and unregister the receiver Initialize created, so
 * Initialize must run in onCreate before onStart.
 */
package com.galvator.defaultscreen;

import android.app.AlertDialog;
import android.app.csdk.CSDKManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.NetworkCapabilities;
import android.net.RouteInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.net.Inet4Address;
import java.net.InetAddress;

public class EthernetActivity extends AppCompatActivity {


//---------------------------------  Initialize Variables   ----------------------------------------

    private ImageButton imgbtn_BackButton;
    private RadioButton radio_DHCP, radio_StaticIP;
    private LinearLayout linear_StaticIPInfo;
    private EditText edit_IPAddress, edit_SubnetMask, edit_DNS, edit_Gateway;
    private Button btn_Update;
    CSDKManager csdkManager;

    /**
     * Created in Initialize, registered in onStart, registered anew in onResume, and unregistered
     * in onStop.
     */
    private BatteryStatusReceiver batteryStatusReceiver;
    //----------------------------------------  OnCreate  --------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ethernet);

//-------------------------------  Find View by Id  ---------------------------------------------
        btn_Update = findViewById(R.id.btn_Update);
        imgbtn_BackButton = findViewById(R.id.imgbtn_BackButton);
        radio_DHCP = findViewById(R.id.radio_DHCP);
        radio_StaticIP = findViewById(R.id.radio_StaticIP);
        linear_StaticIPInfo = findViewById(R.id.linear_StaticIPInfo);
        edit_IPAddress = findViewById(R.id.edit_IPAddress);
        edit_SubnetMask = findViewById(R.id.edit_SubnetMask);
        edit_DNS = findViewById(R.id.edit_DNS);
        edit_Gateway = findViewById(R.id.edit_Gateway);


        // Must exist before Initialize runs, because the receiver built there keeps this reference
        // as the target of its delayed shutdown.
        csdkManager = new CSDKManager(this);

//-----------------------------------  Calling the Methods  ---------------------------------------
        Initialize();

        //calling method checkEthernet

        if(radio_DHCP.isChecked()){
            // Initialize has just checked DHCP, so this branch always runs on create; the fields
            // are disabled only here, so they stay disabled after switching to Static IP too.
            checkEthernet();
            edit_IPAddress.setEnabled(false);
            edit_SubnetMask.setEnabled(false);
            edit_DNS.setEnabled(false);
            edit_Gateway.setEnabled(false);
        }


    }

    //-----------------------------------------  Initialize  --------------------------------------------
    private void Initialize() {
        //Radio DHCP by default enable as checked
        radio_DHCP.setChecked(true);
        // The two radio buttons are kept exclusive by hand in the listeners below, each click
        // setting both states and showing or hiding the static fields.
        radio_StaticIP.setChecked(false);

        //if Radio DHCP is selected it'll checked and Radio Static IP is unchecked
        radio_DHCP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radio_DHCP.setChecked(true);
                radio_StaticIP.setChecked(false);
                linear_StaticIPInfo.setVisibility(View.GONE);

            }
        });

        //if Radio Static IP is selected it'll checked and Radio DHCP is unchecked
        radio_StaticIP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radio_DHCP.setChecked(false);
                radio_StaticIP.setChecked(true);
                linear_StaticIPInfo.setVisibility(View.VISIBLE);

            }
        });


        //OnClick Back button
        imgbtn_BackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        //OnClick Update opens MoreConnectionsSettingsActivity
        btn_Update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog only explains the steps; the values typed into this screen's fields
                // are not read, and the static address is set in the system settings instead.
                new AlertDialog.Builder(EthernetActivity.this)
                        .setTitle("To Set the IP as Static")
                        .setMessage("Select Ethernet and choose the Static option")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                Intent intent = new Intent(Intent.ACTION_MAIN);
                                // Explicit component in the system settings package; startActivity
                                // throws ActivityNotFoundException on a device without that
                                // activity.
                                intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$MoreConnectionsSettingsActivity"));
                                startActivity(intent);
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // When the user clicks Cancel, just dismiss the dialog
                                dialog.cancel();
                            }
                        })
                        .show();

            }
        });

        // The same instance is registered in onStart and onResume and unregistered in onStop;
        // unregistering an instance that was never registered would throw
        // IllegalArgumentException.
        batteryStatusReceiver = new BatteryStatusReceiver(csdkManager);


    }

    //Checking the Ethernet connection
    public boolean checkEthernet() {
        // Stays false unless one of the two Ethernet branches matches; onCreate ignores the
        // returned value.
        boolean isConnected = false;
        ConnectivityManager con_manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        String ipAddress = null, subnetMask = null, route = null, dnsPrimary = null;

        if (con_manager != null) {
            // Only the active network is examined, so with Wi-Fi active and Ethernet plugged in
            // this reports Ethernet as not connected.
            NetworkCapabilities capabilities = con_manager.getNetworkCapabilities(con_manager.getActiveNetwork());
            // Check if the Ethernet is connected
            if (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                // Ethernet is connected and validated, show its addresses
                isConnected = true;
                // Each helper queries the active network's link properties afresh and returns null
                // when no entry passes its filter.
                ipAddress = getDeviceIpAddress(con_manager);
                subnetMask = getSubnetMask(con_manager);
                route = getRoute(con_manager);
                dnsPrimary = getDNS(con_manager);

                edit_IPAddress.setText(ipAddress);
                edit_SubnetMask.setText(subnetMask);
                edit_Gateway.setText(route);
                edit_DNS.setText(dnsPrimary);
                // With a null address the toast reads "Ethernet Connected: null".
                Toast.makeText(this, String.format("%s: %s", "Ethernet Connected", ipAddress), Toast.LENGTH_SHORT).show();
            }

             // if Ethernet is connected but no cloud access
            else if (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) && !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET))
            {
                // Reached for Ethernet without the internet capability; Ethernet that has internet
                // but is not yet validated matches neither test and falls to the Not Connected
                // branch.
                isConnected = true;
                ipAddress = getDeviceIpAddress(con_manager);
                Toast.makeText(this, String.format("%s: %s", "Ethernet Connected but no cloud access", ipAddress), Toast.LENGTH_SHORT).show();
            }
            // Ethernet is not connected or no access to the cloud
            else {
                Toast.makeText(this, String.format("%s: %s", "Ethernet Not Connected", "No IP address"), Toast.LENGTH_SHORT).show();
            }
        }
        return isConnected;
    }



    // Method to find IP address
    public String getDeviceIpAddress(ConnectivityManager conManager) {
        LinkProperties linkProperties = conManager.getLinkProperties(conManager.getActiveNetwork());
        String address = null;
        for (LinkAddress linkAddress : linkProperties.getLinkAddresses()) {
            InetAddress inetAddr = linkAddress.getAddress();
            // Takes the first IPv4 address that is site-local (10/8, 172.16/12 or 192.168/16) and
            // not loopback; a public or IPv6-only address leaves the result null.
            if (inetAddr instanceof Inet4Address && !inetAddr.isLoopbackAddress() && inetAddr.isSiteLocalAddress()) {
                 address = inetAddr.getHostAddress();
                break;
            }
        }
        return address;
    }

    public String getSubnetMask(ConnectivityManager conManager)  {
        LinkProperties linkProperties = conManager.getLinkProperties(conManager.getActiveNetwork());
        String subnetMask = null;
        for (LinkAddress linkAddress : linkProperties.getLinkAddresses()) {
            InetAddress inetAddr = linkAddress.getAddress();
            if (inetAddr instanceof Inet4Address && !inetAddr.isLoopbackAddress() && inetAddr.isSiteLocalAddress()) {
                int prefixLength = linkAddress.getPrefixLength();
                long mask = 0xffffffffL << (32 - prefixLength);
                subnetMask = (mask >> 24 & 0xff) + "." + (mask >> 16 & 0xff) + "." + (mask >> 8 & 0xff) + "." + (mask & 0xff);
                break;
            }
        }
        return subnetMask;
    }

    public String getRoute(ConnectivityManager conManager){
        LinkProperties linkProperties = conManager.getLinkProperties(conManager.getActiveNetwork());
        String gateway = null;
        for (RouteInfo routeInfo : linkProperties.getRoutes()) {
            InetAddress gatewayAddress = routeInfo.getGateway();
            // Routes are scanned in order and the first whose gateway is a private, non-loopback
            // IPv4 address wins; a null gateway fails the instanceof test.
            if (gatewayAddress instanceof Inet4Address && !gatewayAddress.isLoopbackAddress() && gatewayAddress.isSiteLocalAddress()) {
                gateway = gatewayAddress.getHostAddress();
                break;
            }
        }
        return gateway;
    }
    public String getDNS(ConnectivityManager conManager){
        LinkProperties linkProperties = conManager.getLinkProperties(conManager.getActiveNetwork());
        String dnsServer = null;
        for (InetAddress dnsAddr : linkProperties.getDnsServers()) {
            if (dnsAddr instanceof Inet4Address && !dnsAddr.isLoopbackAddress() && dnsAddr.isSiteLocalAddress()) {
                dnsServer = dnsAddr.getHostAddress();
                break;

            }
        }
        return dnsServer;
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Register battery status receiver when the activity starts
        IntentFilter batteryStatus = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // ACTION_BATTERY_CHANGED is sticky, so registering also delivers the current battery
        // state, and onReceive can schedule a shutdown right away.
        registerReceiver(batteryStatusReceiver, batteryStatus);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Register battery status receiver when the activity is resumed
        IntentFilter batteryStatus = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // Drops the registration made in onStart first, so the receiver is registered once.
        unregisterReceiver(batteryStatusReceiver);
        // Unregistering throws if the receiver is not registered; the registration made in
        // onStart, which always precedes onResume, guarantees it is.
        registerReceiver(batteryStatusReceiver, batteryStatus);

            }

    @Override
    protected void onStop() {
        super.onStop();
        // Unregistering stops new broadcasts but leaves any shutdown already posted on the
        // receiver's handler pending, so it still runs after the activity stops.
        unregisterReceiver(batteryStatusReceiver);
    }
}
