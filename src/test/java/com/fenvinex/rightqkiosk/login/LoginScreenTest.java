/*
 * Drives the kiosk's login screen under Robolectric against a local KioskServer that every test
 * starts fresh and stops afterwards. Each test begins with the admin language set to "en" and a
 * LoginActivity already set up. The submit helper is the path every code check takes: it idles
 * past Next's tap guard, types the code, taps Next, then waits for the error label. The error test
 * depends on its order, because server state builds up from step to step: a code is taken first,
 * then one call is failed, then the server is stopped.
 */
package com.fenvinex.rightqkiosk.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.fenvinex.rightqkiosk.KioskHost;
import com.fenvinex.rightqkiosk.LoginActivity;
import com.fenvinex.rightqkiosk.R;
import com.fenvinex.rightqkiosk.application.RightQ;
import com.fenvinex.rightqkiosk.prefs2.SettingsStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import kioskserver.KioskServer;

@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {

    private KioskServer server;
    private ActivityController<LoginActivity> login;

    @Before
    public void openLogin() throws Exception {
        // The server is started before the activity is set up, so the activity's first requests
        // already reach it.
        server = KioskHost.startServer();
        // The language is set before setup because the screen takes its texts from it when it is
        // built.
        SettingsStore.setAdminLanguage("en");
        login = Robolectric.buildActivity(LoginActivity.class).setup();
        KioskHost.waitUntil(() -> true);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private View screen() {
        // The fragment is looked up again on every call because the container's fragment is
        // replaced, for example after onLoginSuccess, so a view kept from earlier would be stale.
        return login.get().getSupportFragmentManager().findFragmentById(R.id.loginContainer).getView();
    }

    /** Types the code, taps Next and returns the error shown. */
    private String submit(String code) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // Next ignores taps for 1 s after one
        ((EditText) screen().findViewById(R.id.editKioskCode)).setText(code);
        screen().findViewById(R.id.llNext).performClick();
        TextView message = screen().findViewById(R.id.tvInvalidCodeMessage);
        // The text is read only after the connecting dialog has closed or was never created, so
        // the message shown comes from the finished request.
        KioskHost.waitUntil(() -> message.getVisibility() == View.VISIBLE && (RightQ.connectingDialog == null || !RightQ.connectingDialog.isShowing()));
        return message.getText().toString();
    }

    private String text(int id) {
        return login.get().getString(id);
    }

    @Test
    public void eachLoginErrorShowsItsOwnMessage() throws Exception {
        assertEquals(text(R.string.login_screen_kiosk_code_empty_error_message), submit(""));
        // "LUX00" has five characters, one fewer than the six-character codes used elsewhere, so
        // it trips the length check rather than the server lookup.
        assertEquals(text(R.string.login_screen_kiosk_code_length_error_message), submit("LUX00"));
        assertEquals(text(R.string.login_page_invalid_kiosk_code_message), submit("XYZ999"));
        // Claiming the code directly through the login API with another address makes the next
        // submit of the same code come back as already used.
        RightQ.getLoginApi().checkKioskLightCode("LUX002", "LU", "10.0.0.9").execute(); // another kiosk took the code
        assertEquals(text(R.string.login_screen_kiosk_code_already_used_error_message), submit("LUX002"));
        // Only the next call to this endpoint gets a 500; the server keeps running for the
        // unreachable case that follows.
        server.failNext("call/method/checkKioskLightCode", 500);
        assertEquals(text(R.string.login_screen_server_not_responding_error_message), submit("LUX001"));
        server.stop();
        assertEquals(text(R.string.login_screen_server_unreachable_error_message), submit("LUX001"));
    }

    @Test
    public void theAdminLanguageGivesTheScreensTheirTexts() {
        // This replaces the activity built in setUp, so the screen is built again with the new
        // language.
        SettingsStore.setAdminLanguage("lb");
        login = Robolectric.buildActivity(LoginActivity.class).setup();
        KioskHost.waitUntil(() -> true);
        assertEquals("Gitt de Kiosk-Code an, deen Dir vun Ärem Administrateur kritt hutt.", ((TextView) screen().findViewById(R.id.tvToolTip)).getText().toString());
        // onLoginSuccess moves to the next screen without submitting a code; screen() then finds
        // the new fragment, where llContinue is a TextView.
        login.get().onLoginSuccess();
        KioskHost.waitUntil(() -> true);
        assertEquals("Weider", ((TextView) screen().findViewById(R.id.llContinue)).getText().toString());
    }

    @Test
    public void languageSpinnerTurnsTheScreenAndHelpShowsItsTip() {
        ((Spinner) screen().findViewById(R.id.languageSelect)).setSelection(0); // ar
        // Waiting for the stored language first, then for the right-to-left layout, keeps the tap
        // on help from running against the old screen.
        KioskHost.waitUntil(() -> "ar".equals(SettingsStore.getAdminLanguage()));
        KioskHost.waitUntil(() -> login.get().getWindow().getDecorView().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL);

        screen().findViewById(R.id.llToolTip).performClick();
        // The tip appears in a popup window rather than in the screen's views, so it is read from
        // the latest popup the application shows.
        TextView tip = (TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(text(R.string.toolTiptext), tip.getText().toString());
    }
}
