package com.galvator.defaultscreen;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as Android starts the manifest's launcher activity (create, start, resume) on
 * Robolectric, the host here, and prints what the main screen shows. Run: mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void main() {
        MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (LinearLayout tile : new LinearLayout[] {screen.linear_BOHAActivate, screen.linear_ESNReg,
                screen.linear_BOHAVerify, screen.linear_UtilityPanel, screen.linear_WiFi, screen.linear_Ethernet,
                screen.linear_Bluetooth, screen.linear_WebBrowser, screen.linear_AndroidSettings,
                screen.linear_PrintDemo, screen.linear_BOHAOps}) {
            String caption = ((TextView) tile.getChildAt(1)).getText().toString();
            System.out.println("Tile " + caption + ": " + (tile.getVisibility() == View.VISIBLE ? "VISIBLE" : "INVISIBLE"));
        }
        System.out.println("Button: " + screen.btn_WarehouseReady.getText());
    }
}
