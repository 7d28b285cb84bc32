package com.fenvinex.rightqkiosk.ticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.fenvinex.rightqkiosk.KioskHost;
import com.fenvinex.rightqkiosk.MainActivity;
import com.fenvinex.rightqkiosk.R;
import com.fenvinex.rightqkiosk.SettingActivity;
import com.fenvinex.rightqkiosk.application.RightQ;
import com.fenvinex.rightqkiosk.model.api.ConnectDeviceInfo;
import com.fenvinex.rightqkiosk.prefs2.SettingsStore;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import kioskserver.KioskServer;

/** Jobs 15, 24 and 25: admin passcode, device registration and the forced update check. */
@RunWith(RobolectricTestRunner.class)
public class KioskAdminTest {

    private KioskServer server;

    @Before
    public void setUp() throws Exception {
        server = KioskHost.startServer();
        // Resets this state so that values left by earlier tests do not carry over; a test that
        // needs a remote version sets it itself.
        RightQ.setLanguage(null);
        RightQ.setEpsonPrinter(null);
        FirebaseRemoteConfig.setRemoteValue("latest_app_version", null);
        ConnectDeviceInfo info = new ConnectDeviceInfo();
        info.setApiKey("bdp-4f2a9c");
        info.setOfficeId("101");
        info.setCode("LUX001");
        info.setCompanyName("Banque du Parc");
        info.setPreferredLanguage("en");
        SettingsStore.setDeviceKioskInfos(info);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static MainActivity start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        KioskHost.waitUntil(() -> true);
        return main;
    }

    /** Long-presses the copyright, types the code and confirms; returns the passcode dialog. */
    private static Dialog enterPasscode(MainActivity main, String code) {
        main.findViewById(R.id.tvCopyRight).performLongClick();
        // The newest dialog could be a different one, so the wait only ends once a dialog holding
        // the code field exists.
        KioskHost.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.edtCode) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtCode)).setText(code);
        dialog.findViewById(R.id.goToSettingsBtn).performClick();
        return dialog;
    }

    @Test
    public void passcodesOpenSettingsOrTheServiceCodesAndAnyOtherShowsTheError() {
        MainActivity main = start();
        Dialog wrong = enterPasscode(main, "1234");
        // A wrong code shows the error and leaves the dialog open; mrlBack closes it before the
        // next try.
        assertEquals(View.VISIBLE, wrong.findViewById(R.id.error_txt).getVisibility());
        assertTrue(wrong.isShowing());
        wrong.findViewById(R.id.mrlBack).performClick();

        // Codes 1818 and 2020 hide the error and start a home-category intent, not the settings
        // screen.
        for (String code : new String[]{"1818", "2020"}) {
            Dialog dialog = enterPasscode(main, code);
            assertEquals(View.GONE, dialog.findViewById(R.id.error_txt).getVisibility());
            assertTrue(shadowOf(main).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        }

        Dialog accepted = enterPasscode(main, "1350");
        assertEquals(View.GONE, accepted.findViewById(R.id.error_txt).getVisibility());
        // The settings launch is delayed, so the looper idles 300 ms; then SettingActivity has
        // been started and MainActivity is finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void theDeviceRegistersWithTheServerAndItsGeoLocation() {
        start();
        // The test waits until an IP address has been stored and exactly one registration has
        // arrived; the first registration must repeat the stored device info.
        KioskHost.waitUntil(() -> SettingsStore.getKioskInfo().getIpAddress() != null && server.deviceRegistrations().size() == 1);
        JsonObject first = server.deviceRegistrations().get(0);
        assertEquals("bdp-4f2a9c", first.get("apikey").getAsString());
        assertEquals("101", first.get("office").getAsString());
        assertEquals("LUX001", first.get("code").getAsString());
        assertEquals("Banque du Parc", first.get("company").getAsString());

        start();
        KioskHost.waitUntil(() -> server.deviceRegistrations().size() == 2);
        JsonObject second = server.deviceRegistrations().get(1);
        // device_id is the same across the two starts; the second registration also carries the
        // city and the address from the geo lookup.
        assertEquals(first.get("device_id"), second.get("device_id"));
        assertEquals("Luxembourg", second.get("city").getAsString());
        assertEquals("127.0.0.1", second.get("ip_address").getAsString());
    }

    @Test
    public void aNewerRemoteVersionBlocksTheKioskWithTheStoreLink() {
        FirebaseRemoteConfig.setRemoteValue("latest_app_version", 18);
        MainActivity main = start();
        // A remote version of 18 shows no dialog, while 19 below does.
        assertNull(ShadowDialog.getLatestDialog());

        FirebaseRemoteConfig.setRemoteValue("latest_app_version", 19);
        main = start();
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        update.findViewById(R.id.yesBtn).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Confirming opens the market details link for the app's own package, and the dialog stays
        // showing afterwards, so the kiosk stays blocked.
        assertEquals("market://details?id=" + main.getPackageName(), store.getDataString());
        assertTrue(update.isShowing());
    }
}
