/*
 * Checks the first choice MainActivity makes at launch. Without stored device info it starts
 * LoginActivity and finishes itself, and the login screen shows LogInFragment. With device info
 * stored it stays and shows the welcome fragment greeting the stored company. Each test gets its
 * own KioskServer.
 */
package com.fenvinex.rightqkiosk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fenvinex.rightqkiosk.fragments.LogInFragment;
import com.fenvinex.rightqkiosk.fragments.WelcomeWithImageFragment;
import com.fenvinex.rightqkiosk.model.api.ConnectDeviceInfo;
import com.fenvinex.rightqkiosk.prefs2.SettingsStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import kioskserver.KioskServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private KioskServer server;

    @Before
    public void startServer() throws Exception {
        server = KioskHost.startServer();
    }

    @After
    public void stopServer() {
        // JUnit runs @After even when an assertion failed, so the server is stopped either way.
        server.stop();
    }

    @Test
    public void unactivatedKioskOpensActivation() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Robolectric only records the start request, so LoginActivity is built below from that
        // same intent.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        Fragment shown = login.getSupportFragmentManager().findFragmentById(R.id.loginContainer);
        assertTrue(shown instanceof LogInFragment);
    }

    @Test
    public void activatedKioskShowsTheWelcomeScreen() {
        ConnectDeviceInfo info = new ConnectDeviceInfo();
        info.setCompanyName("Banque du Parc");
        info.setPreferredLanguage("en");
        // Storing this info is the only difference from the test above.
        SettingsStore.setDeviceKioskInfos(info);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // One drain lets the welcome fragment commit before it is looked up.
        KioskHost.waitUntil(() -> true);
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        assertTrue(shown instanceof WelcomeWithImageFragment);
        TextView welcome = shown.getView().findViewById(R.id.tvWelcomeText);
        assertEquals("Welcome to Banque du Parc", welcome.getText().toString());
    }
}
