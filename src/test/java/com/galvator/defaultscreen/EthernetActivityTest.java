/*
 * Tests the Ethernet screen against network state faked with Robolectric's ConnectivityManager
 * shadows. link() puts capabilities and link properties on the active network. Each test then
 * opens the activity through its full setup and checks the address fields, the latest toast, the
 * DHCP/static radios and the Update dialog. The fields are filled only for validated Ethernet.
 * Unvalidated Ethernet gets a toast with the address, and any other transport gets a not-connected
 * toast. MainActivityTest reuses link() to drive its Ethernet tile.
 */
package com.galvator.defaultscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.IpPrefix;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.RouteInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;

@RunWith(RobolectricTestRunner.class)
public class EthernetActivityTest {

    /**
     * Makes the active network one of the given transport and capabilities. Its link has a public
     * and an IPv6 address, a route without gateway and a public DNS server before the private
     * IPv4 ones, which are the ones to show.
     */
    static void link(int transport, int... capabilities) {
        // Capabilities and properties both attach to the Network that getActiveNetwork returns, so
        // anything that looks up the active network finds them.
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        Network network = cm.getActiveNetwork();
        // Capabilities start empty, so only what is passed is set. For example,
        // link(TRANSPORT_ETHERNET) has neither INTERNET nor VALIDATED.
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(transport);
        for (int capability : capabilities) {
            shadowOf(caps).addCapability(capability);
        }
        shadowOf(cm).setNetworkCapabilities(network, caps);
        // InetAddress.getByName throws the checked UnknownHostException. It is rethrown as an
        // AssertionError so a bad literal fails the test, and callers need no throws clause.
        try {
            LinkProperties properties = new LinkProperties();
            properties.setInterfaceName("eth0");
            properties.addLinkAddress(new LinkAddress("203.0.113.7/24"));
            properties.addLinkAddress(new LinkAddress("fd00::20/64"));
            properties.addLinkAddress(new LinkAddress("192.168.1.20/24"));
            properties.addRoute(new RouteInfo(new IpPrefix("192.168.1.0/24"), null, "eth0"));
            properties.addRoute(new RouteInfo(new IpPrefix("0.0.0.0/0"), InetAddress.getByName("192.168.1.1"), "eth0"));
            properties.addDnsServer(InetAddress.getByName("203.0.113.53"));
            properties.addDnsServer(InetAddress.getByName("192.168.1.53"));
            shadowOf(cm).setLinkProperties(network, properties);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * setup() runs create, start and resume, so the screen has read the network state that link()
     * installed before the test inspects it.
     */
    private static EthernetActivity open() {
        return Robolectric.buildActivity(EthernetActivity.class).setup().get();
    }

    /**
     * Assumes the view with the given id is an EditText. Any other view type makes the cast fail.
     */
    private static String text(Activity screen, int id) {
        return ((EditText) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheValidatedLinkReadOnlyInDhcpMode() {
        link(NetworkCapabilities.TRANSPORT_ETHERNET, NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        EthernetActivity screen = open();
        assertTrue(((RadioButton) screen.findViewById(R.id.radio_DHCP)).isChecked());
        assertEquals("192.168.1.20", text(screen, R.id.edit_IPAddress));
        assertEquals("255.255.255.0", text(screen, R.id.edit_SubnetMask));
        assertEquals("192.168.1.1", text(screen, R.id.edit_Gateway));
        assertEquals("192.168.1.53", text(screen, R.id.edit_DNS));
        for (int id : new int[] {R.id.edit_IPAddress, R.id.edit_SubnetMask, R.id.edit_Gateway, R.id.edit_DNS}) {
            assertFalse(screen.findViewById(id).isEnabled());
        }
        assertEquals("Ethernet Connected: 192.168.1.20", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ethernetWithoutInternetShowsOnlyTheAddressInItsToast() {
        link(NetworkCapabilities.TRANSPORT_ETHERNET);
        EthernetActivity screen = open();
        assertEquals("Ethernet Connected but no cloud access: 192.168.1.20", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(screen, R.id.edit_IPAddress));
    }

    @Test
    public void anyOtherNetworkIsNotConnected() {
        // Wi-Fi counts as not connected even when validated, and the fields stay empty.
        link(NetworkCapabilities.TRANSPORT_WIFI, NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        EthernetActivity screen = open();
        assertEquals("Ethernet Not Connected: No IP address", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(screen, R.id.edit_IPAddress));
    }

    @Test
    public void radiosSwitchBetweenDhcpAndTheStaticIpBlock() {
        // link() is not called here, so the radios and the static block are checked against
        // Robolectric's default network state.
        EthernetActivity screen = open();
        RadioButton dhcp = screen.findViewById(R.id.radio_DHCP);
        RadioButton staticIp = screen.findViewById(R.id.radio_StaticIP);
        View block = screen.findViewById(R.id.linear_StaticIPInfo);
        // The static-IP block starts GONE, matching the DHCP default.
        assertEquals(View.GONE, block.getVisibility());

        staticIp.performClick();
        assertTrue(staticIp.isChecked());
        assertFalse(dhcp.isChecked());
        assertEquals(View.VISIBLE, block.getVisibility());

        dhcp.performClick();
        assertTrue(dhcp.isChecked());
        assertFalse(staticIp.isChecked());
        assertEquals(View.GONE, block.getVisibility());
    }

    @Test
    public void updateOpensMoreConnectionsSettingsOnOkAndNothingOnCancel() {
        EthernetActivity screen = open();
        // The static radio is chosen first, so Update is pressed in static mode.
        screen.findViewById(R.id.radio_StaticIP).performClick();
        screen.findViewById(R.id.btn_Update).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("To Set the IP as Static", shadowOf(dialog).getTitle().toString());
        assertEquals("Select Ethernet and choose the Static option", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling the main looper lets the dismissal finish before isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // Cancel starts nothing, so the started-activity queue is empty.
        assertNull(shadowOf(screen).getNextStartedActivity());

        // A second press opens a new dialog, which is fetched as the latest one.
        screen.findViewById(R.id.btn_Update).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // OK opens the more-connections page of the system Settings app by explicit component, not
        // the Ethernet settings action.
        Intent settings = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.android.settings", settings.getComponent().getPackageName());
        assertEquals("com.android.settings.Settings$MoreConnectionsSettingsActivity", settings.getComponent().getClassName());
    }

    @Test
    public void backLeavesTheEthernetScreen() {
        EthernetActivity screen = open();
        // The back image button finishes the activity rather than starting another screen.
        screen.findViewById(R.id.imgbtn_BackButton).performClick();
        assertTrue(screen.isFinishing());
    }
}
