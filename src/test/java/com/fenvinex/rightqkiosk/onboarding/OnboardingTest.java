package com.fenvinex.rightqkiosk.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.balysv.materialripple.MaterialRippleLayout;
import com.fenvinex.rightqkiosk.KioskHost;
import com.fenvinex.rightqkiosk.LoginActivity;
import com.fenvinex.rightqkiosk.MainActivity;
import com.fenvinex.rightqkiosk.R;
import com.fenvinex.rightqkiosk.application.RightQ;
import com.fenvinex.rightqkiosk.fragments.WelcomeWithImageFragment;
import com.fenvinex.rightqkiosk.model2.Settings;
import com.fenvinex.rightqkiosk.prefs2.SettingsStore;
import com.hbb20.CountryCodePicker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;

import kioskserver.KioskServer;

@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    private KioskServer server;

    @Before
    public void setUp() throws Exception {
        server = KioskHost.startServer();
        RightQ.setPrimaryStore(null);
        // one paired Epson printer
        BluetoothDevice epson = ShadowBluetoothDevice.newInstance("00:11:62:AA:BB:CC");
        shadowOf(epson).setName("TM-m30_1");
        shadowOf(epson).setBluetoothClass(ReflectionHelpers.callConstructor(BluetoothClass.class, ReflectionHelpers.ClassParameter.from(int.class, 1664)));
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(epson));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static View shown(ActivityController<LoginActivity> login) {
        return login.get().getSupportFragmentManager().findFragmentById(R.id.loginContainer).getView();
    }

    private static void tap(MaterialRippleLayout tile) {
        tile.getChildView().performClick();
    }

    @Test
    public void finishStoresTheChosenSettingsAndOpensTheWelcomeScreen() {
        SettingsStore.setAdminLanguage("en");
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        ((EditText) shown(login).findViewById(R.id.editKioskCode)).setText("LUX001");
        shown(login).findViewById(R.id.llNext).performClick();
        KioskHost.waitUntil(() -> login.get().getSupportFragmentManager().findFragmentById(R.id.loginContainer) instanceof OnBoardingSettingsTicketFragment
                && ((Spinner) shown(login).findViewById(R.id.spinnerPrint)).getCount() == 1);

        View ticket = shown(login);
        ticket.findViewById(R.id.checkEnablePrint).performClick();
        ((EditText) ticket.findViewById(R.id.etTicketCount)).setText("3");
        ((Spinner) ticket.findViewById(R.id.spinnerTicketTemplate)).setSelection(2);
        ticket.findViewById(R.id.logoPrinter).performClick();
        ticket.findViewById(R.id.checkDisplayCompanyNameOnTicket).performClick();
        ticket.findViewById(R.id.waitingTime).performClick();
        ticket.findViewById(R.id.peopleWaitingView).performClick();
        KioskHost.waitUntil(() -> true); // the spinners report their choices
        ticket.findViewById(R.id.llContinue).performClick();
        KioskHost.waitUntil(() -> login.get().getSupportFragmentManager().findFragmentById(R.id.loginContainer) instanceof OnBoardingSettingsInterfaceFragment);

        View screen = shown(login);
        screen.findViewById(R.id.ivIncreaseHomeTime).performClick();
        tap(screen.findViewById(R.id.availablePortuguese)); // language tiles pass their clicks to their child
        tap(screen.findViewById(R.id.portuguese));
        screen.findViewById(R.id.checkUserFullname).performClick();
        screen.findViewById(R.id.checkuserFullnameRequired).performClick();
        screen.findViewById(R.id.checkEnableSMS).performClick();
        screen.findViewById(R.id.checkRequiredTicketAfterSMS).performClick();
        ((CountryCodePicker) screen.findViewById(R.id.ccpPhoneNumberPrefix)).setCountryForNameCode("fr");
        screen.findViewById(R.id.llFinishSetUp).performClick();

        Intent next = shadowOf(login.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        Settings settings = SettingsStore.getSettings();
        assertEquals("EPSON TM-m30", settings.getBrand());
        assertEquals("BT:00:11:62:AA:BB:CC", settings.getTarget());
        assertTrue(settings.isEnablePrintTicket());
        assertEquals(3, SettingsStore.getTicketCount());
        assertTrue(SettingsStore.getTicketLargeTemplate());
        assertFalse(SettingsStore.isTicketTemplateNormal());
        assertTrue(SettingsStore.isLogoPrinted() && SettingsStore.isCompanyNameOnTicket());
        assertTrue(SettingsStore.isWaitingTimeShown() && SettingsStore.isPeopleWaiting());
        assertEquals(21, settings.getDelayTime());
        assertEquals("pt", settings.getLanguage());
        assertEquals(Arrays.asList("en", "pt"), SettingsStore.getAvailableLanguages());
        assertTrue(SettingsStore.isVisibleName() && SettingsStore.isRequiredName() && SettingsStore.isVisiblePhone());
        assertTrue(settings.isEnableSmsTicket() && SettingsStore.isPrintAfterSms());
        assertEquals(33, SettingsStore.getPrefixPhone());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        KioskHost.waitUntil(() -> true);
        Fragment welcome = main.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        assertTrue(welcome instanceof WelcomeWithImageFragment);
    }

    @Test
    public void onboardingKeepsItsRules() {
        SettingsStore.setAdminLanguage("en");
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        login.get().onLoginSuccess();
        KioskHost.waitUntil(() -> login.get().getSupportFragmentManager().findFragmentById(R.id.loginContainer) instanceof OnBoardingSettingsTicketFragment);
        EditText copies = shown(login).findViewById(R.id.etTicketCount);
        copies.setText("0");
        assertEquals("", copies.getText().toString());
        assertEquals(1, SettingsStore.getTicketCount());
        shown(login).findViewById(R.id.llContinue).performClick();
        KioskHost.waitUntil(() -> login.get().getSupportFragmentManager().findFragmentById(R.id.loginContainer) instanceof OnBoardingSettingsInterfaceFragment);

        View screen = shown(login);
        ((EditText) screen.findViewById(R.id.editTime)).setText("30");
        screen.findViewById(R.id.ivIncreaseHomeTime).performClick();
        assertEquals("30", ((EditText) screen.findViewById(R.id.editTime)).getText().toString());
        assertEquals(30, SettingsStore.getSettings().getDelayTime());

        tap(screen.findViewById(R.id.availableEnglish)); // the default language stays available
        assertEquals(Collections.singletonList("en"), SettingsStore.getAvailableLanguages());

        screen.findViewById(R.id.checkQuickPrint).performClick();
        assertFalse(SettingsStore.isVisibleName() || SettingsStore.isVisiblePhone() || SettingsStore.getSettings().isEnableSmsTicket());
        screen.findViewById(R.id.checkUserPhone).performClick();
        assertFalse(SettingsStore.isQuickTicket());
        screen.findViewById(R.id.checkEnableSMS).performClick();
        CompoundButton printAfterSms = screen.findViewById(R.id.checkRequiredTicketAfterSMS);
        printAfterSms.performClick(); // refused: ticket printing is off
        assertFalse(printAfterSms.isChecked() || SettingsStore.isPrintAfterSms());
    }
}
