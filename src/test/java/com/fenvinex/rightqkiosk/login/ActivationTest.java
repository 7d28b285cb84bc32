/*
 * Robolectric tests that drive the login screen against a local KioskServer: each test builds
 * LoginActivity, types a kiosk code into the fragment in loginContainer, clicks next, then polls
 * until activation completes. The first test checks the stored device info, phone prefix, login
 * date and both downloaded image files; the second makes the server fail the logo request and
 * checks that only the home picture is written.
 */
package com.fenvinex.rightqkiosk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.fenvinex.rightqkiosk.KioskHost;
import com.fenvinex.rightqkiosk.LoginActivity;
import com.fenvinex.rightqkiosk.R;
import com.fenvinex.rightqkiosk.application.RightQ;
import com.fenvinex.rightqkiosk.model.api.ConnectDeviceInfo;
import com.fenvinex.rightqkiosk.onboarding.OnBoardingSettingsTicketFragment;
import com.fenvinex.rightqkiosk.prefs2.AppUtils2;
import com.fenvinex.rightqkiosk.prefs2.SettingsStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import kioskserver.KioskServer;

@RunWith(RobolectricTestRunner.class)
public class ActivationTest {

    private KioskServer server;

    @Before
    public void startServer() throws Exception {
        // A fresh server per test, stopped in stopServer, so each test drives its own instance.
        server = KioskHost.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void goodCodeActivatesTheKioskAndOpensOnboarding() throws Exception {
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        KioskHost.waitUntil(() -> true); // the language spinner's first choice rebuilds the screen once
        View screen = login.get().getSupportFragmentManager().findFragmentById(R.id.loginContainer).getView();
        ((EditText) screen.findViewById(R.id.editKioskCode)).setText("SHOP01");
        screen.findViewById(R.id.llNext).performClick();

        // Activation runs asynchronously, so the test polls until the login container holds the
        // onboarding fragment instead of asserting right after the click.
        KioskHost.waitUntil(() -> login.get().getSupportFragmentManager().findFragmentById(R.id.loginContainer) instanceof OnBoardingSettingsTicketFragment);
        // By the time onboarding shows, the connecting dialog must already be dismissed.
        assertFalse(RightQ.connectingDialog.isShowing());
        ConnectDeviceInfo info = SettingsStore.getDeviceKioskInfos();
        assertEquals("llm-7d31e0", info.getApiKey());
        assertEquals("201", info.getOfficeId());
        assertEquals("Loja Lumiar", info.getCompanyName());
        assertEquals("pt", info.getPreferredLanguage());
        assertTrue(smartstore(info));
        assertEquals(351, SettingsStore.getPrefixPhone());
        // Any positive value passes, confirming only that a login date was recorded.
        assertTrue(SettingsStore.getLastLoginDate() > 0);
        // Images are polled separately after the other checks, and length greater than zero
        // rejects a created but empty file.
        KioskHost.waitUntil(() -> login.get().getFileStreamPath(AppUtils2.getLogoFileName(info)).length() > 0
                && login.get().getFileStreamPath(AppUtils2.getHomePicFileName(info)).length() > 0);
    }

    @Test
    public void aLogoThatFailsToDownloadLeavesNoFile() {
        // Queued before the activity is built so it is in place before the click triggers the logo
        // request.
        server.failNext("images/logo", 404);
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        KioskHost.waitUntil(() -> true);
        View screen = login.get().getSupportFragmentManager().findFragmentById(R.id.loginContainer).getView();
        ((EditText) screen.findViewById(R.id.editKioskCode)).setText("LUX002");
        screen.findViewById(R.id.llNext).performClick();
        // Waits until activation info is stored and the home picture is written before checking
        // the logo.
        KioskHost.waitUntil(() -> SettingsStore.getDeviceKioskInfos() != null
                && login.get().getFileStreamPath(AppUtils2.getHomePicFileName(SettingsStore.getDeviceKioskInfos())).length() > 0);
        // Still missing, so the next login downloads it again.
        assertFalse(login.get().getFileStreamPath(AppUtils2.getLogoFileName(SettingsStore.getDeviceKioskInfos())).exists());
    }

    /** The stored smartstore flag (ConnectDeviceInfo has no getter for it). */
    private static boolean smartstore(ConnectDeviceInfo info) throws ReflectiveOperationException {
        // Reads the declared field by name, so renaming isSmartstore breaks this with
        // NoSuchFieldException.
        Field field = ConnectDeviceInfo.class.getDeclaredField("isSmartstore");
        field.setAccessible(true);
        return field.getBoolean(info);
    }
}
