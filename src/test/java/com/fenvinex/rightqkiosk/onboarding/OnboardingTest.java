/*
 * Walks the two onboarding steps that follow login, ticket settings and then interface settings,
 * and checks what SettingsStore holds, that MainActivity is started, and the rules the fields
 * enforce. setUp gives each test a running KioskServer, clears RightQ's Epson printer, and pairs
 * one Epson-named Bluetooth device. Tests that need another bonded set replace it before building
 * their activity. A step is reached either by a real code submit or by onLoginSuccess, and is
 * recognised by the fragment class in loginContainer. Because that fragment changes, shown() is
 * called again after every step change.
 */
package com.fenvinex.rightqkiosk.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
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
import com.fenvinex.rightqkiosk.adapters.LanguageItem;
import com.fenvinex.rightqkiosk.application.RightQ;
import com.fenvinex.rightqkiosk.fragments.WelcomeWithImageFragment;
import com.fenvinex.rightqkiosk.model2.Settings;
import com.fenvinex.rightqkiosk.prefs2.SettingsStore;
import com.fenvinex.rightqkiosk.services.LogsJobService;
import com.fenvinex.rightqkiosk.services.LogsSchedulingService;
import com.fenvinex.rightqkiosk.tools.KioskUtils;
import com.hbb20.CountryCodePicker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

import kioskserver.KioskServer;

@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    private KioskServer server;

    @Before
    public void setUp() throws Exception {
        server = KioskHost.startServer();
        // Clearing RightQ's static printer stops a printer left by an earlier test from being
        // counted as already chosen.
        RightQ.setEpsonPrinter(null);
        // one paired Epson printer
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Only the bonded set is given, so the ticket step's printer spinner fills from these
        // devices.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(printer("00:11:62:AA:BB:CC", "TM-m30_1")));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static BluetoothDevice printer(String address, String name) {
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(address);
        shadowOf(device).setName(name);
        // ReflectionHelpers reaches BluetoothClass's int constructor, which app code cannot call
        // directly.
        shadowOf(device).setBluetoothClass(ReflectionHelpers.callConstructor(BluetoothClass.class, ReflectionHelpers.ClassParameter.from(int.class, 1664)));
        return device;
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
        // The spinner check matters as much as the fragment check: the printer list fills after
        // the step appears, and one entry matches the single device paired in setUp.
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
        // One tap on the increase button is what the test later reads back as a delay of 21.
        screen.findViewById(R.id.ivIncreaseHomeTime).performClick();
        // Marking Portuguese as available before making it the default results in available
        // languages of en then pt and a default of pt.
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
        // The log alarm is set in the same process; when it fires, today's logs go to the server.
        List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf(login.get().getSystemService(AlarmManager.class)).getScheduledAlarms();
        assertEquals(1, alarms.size());
        Application app = RuntimeEnvironment.getApplication();
        // Storage permissions are granted and external storage is mounted before logEvent, so the
        // event can be recorded for the upload.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        KioskUtils.logEvent(app, "app", "ONBOARDING", "INFO", "done");
        // The alarm's intent is handed to the receiver by hand, and the job service is started
        // with null parameters, which together run the upload path at once.
        new LogsSchedulingService().onReceive(app, shadowOf(alarms.get(0).operation).getSavedIntent());
        Robolectric.buildService(LogsJobService.class).create().get().onStartJob(null);
        // Only an upload whose content field mentions ONBOARDING counts, so unrelated uploads do
        // not satisfy the wait.
        KioskHost.waitUntil(() -> server.logUploads().stream().anyMatch(upload -> upload.has("content") && upload.get("content").getAsString().contains("ONBOARDING")));
        Settings settings = SettingsStore.getSettings();
        // The bonded device named "TM-m30_1" is stored as brand "EPSON TM-m30", with its address
        // prefixed by "BT:" as the target.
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

        // MainActivity is built from the exact intent LoginActivity started, so any extras it
        // carries reach the welcome screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        KioskHost.waitUntil(() -> true);
        Fragment welcome = main.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        assertTrue(welcome instanceof WelcomeWithImageFragment);
    }

    @Test
    public void onboardingKeepsItsRules() {
        // With no bonded devices, asking for printing cannot find a printer, which the refusal
        // check below depends on.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.emptySet());
        SettingsStore.setAdminLanguage("en");
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        login.get().onLoginSuccess();
        KioskHost.waitUntil(() -> login.get().getSupportFragmentManager().findFragmentById(R.id.loginContainer) instanceof OnBoardingSettingsTicketFragment);
        EditText copies = shown(login).findViewById(R.id.etTicketCount);
        // A count of 0 is refused: the field is emptied and the stored count stays at 1.
        copies.setText("0");
        assertEquals("", copies.getText().toString());
        assertEquals(1, SettingsStore.getTicketCount());
        // Printing asked for with no printer, and the step left before the refusal shows.
        shown(login).findViewById(R.id.checkEnablePrint).performClick();
        shown(login).findViewById(R.id.llContinue).performClick();
        KioskHost.waitUntil(() -> login.get().getSupportFragmentManager().findFragmentById(R.id.loginContainer) instanceof OnBoardingSettingsInterfaceFragment);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The one-second idle lets the delayed refusal run; printing ends up switched off even
        // though the box was ticked.
        assertFalse(SettingsStore.getPrinterSettings().isPrintEnabled());

        View screen = shown(login);
        ((EditText) screen.findViewById(R.id.editTime)).setText("30");
        screen.findViewById(R.id.ivIncreaseHomeTime).performClick();
        assertEquals("30", ((EditText) screen.findViewById(R.id.editTime)).getText().toString());
        assertEquals(30, SettingsStore.getSettings().getDelayTime());
        // A cleared field counts as 0 for its buttons.
        ((EditText) screen.findViewById(R.id.editTime)).setText("");
        screen.findViewById(R.id.ivIncreaseHomeTime).performClick();
        assertEquals("1", ((EditText) screen.findViewById(R.id.editTime)).getText().toString());
        ((EditText) screen.findViewById(R.id.editSleepSMS)).setText("");
        // Tapping decrease on an emptied field leaves it empty instead of writing a negative
        // number.
        screen.findViewById(R.id.ivDecreaseSleepTimeSMS).performClick();
        assertEquals("", ((EditText) screen.findViewById(R.id.editSleepSMS)).getText().toString());
        // The suggest-ticket delay goes up to 60, typed or tapped.
        ((EditText) screen.findViewById(R.id.editSmsTicket)).setText("45");
        assertEquals(45, SettingsStore.getDelayTimeSuggestTicket());

        tap(screen.findViewById(R.id.availableEnglish)); // the default language stays available
        assertEquals(Collections.singletonList("en"), SettingsStore.getAvailableLanguages());

        // Quick print and the name, phone and SMS options exclude each other: turning on quick
        // print clears all three, and turning on phone clears quick print.
        screen.findViewById(R.id.checkQuickPrint).performClick();
        assertFalse(SettingsStore.isVisibleName() || SettingsStore.isVisiblePhone() || SettingsStore.getSettings().isEnableSmsTicket());
        screen.findViewById(R.id.checkUserPhone).performClick();
        assertFalse(SettingsStore.isQuickTicket());
        screen.findViewById(R.id.checkEnableSMS).performClick();
        CompoundButton printAfterSms = screen.findViewById(R.id.checkRequiredTicketAfterSMS);
        // The box is checked both on screen and in the store, because the refusal must undo both.
        printAfterSms.performClick(); // refused: ticket printing is off
        assertFalse(printAfterSms.isChecked() || SettingsStore.isPrintAfterSms());
    }

    @Test
    public void theChosenPrinterStaysAfterBackAndALanguageChangeAndSkipFinishes() {
        // A LinkedHashSet keeps the two devices in a fixed order, but the spinner's order is not
        // assumed; the selection below picks whichever entry starts with "STAR".
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(new LinkedHashSet<>(Arrays.asList(
                printer("00:11:62:AA:BB:01", "TM-m10_1"), printer("00:12:F3:AA:BB:02", "Star Micronics"))));
        SettingsStore.setAdminLanguage("en");
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        login.get().onLoginSuccess();
        // Reused after every return to the ticket step: the step counts as back only when its
        // fragment is shown and both printers are listed again.
        Runnable ticketStep = () -> KioskHost.waitUntil(() -> login.get().getSupportFragmentManager().findFragmentById(R.id.loginContainer) instanceof OnBoardingSettingsTicketFragment
                && ((Spinner) shown(login).findViewById(R.id.spinnerPrint)).getCount() == 2);
        ticketStep.run();
        shown(login).findViewById(R.id.checkEnablePrint).performClick();
        Spinner printers = shown(login).findViewById(R.id.spinnerPrint);
        printers.setSelection(printers.getItemAtPosition(0).toString().startsWith("STAR") ? 0 : 1);
        // The store has taken the choice only when the Star printer's address becomes the target.
        KioskHost.waitUntil(() -> "00:12:F3:AA:BB:02".equals(SettingsStore.getSettings().getTarget()));

        shown(login).findViewById(R.id.llContinue).performClick();
        KioskHost.waitUntil(() -> login.get().getSupportFragmentManager().findFragmentById(R.id.loginContainer) instanceof OnBoardingSettingsInterfaceFragment);
        shown(login).findViewById(R.id.llBackToPrevious).performClick();
        ticketStep.run();
        KioskHost.waitUntil(() -> true);
        assertTrue(((Spinner) shown(login).findViewById(R.id.spinnerPrint)).getSelectedItem().toString().startsWith("STAR"));
        assertEquals("00:12:F3:AA:BB:02", SettingsStore.getSettings().getTarget());

        Spinner languages = shown(login).findViewById(R.id.languageSelect);
        for (int i = 0; i < languages.getCount(); i++) {
            // French is found by its language code rather than by position, so reordering the
            // spinner does not break the test.
            if ("fr".equals(((LanguageItem) languages.getItemAtPosition(i)).getCode())) languages.setSelection(i);
        }
        // A language change rebuilds the step, so the test waits for the fragment and its printer
        // list again before checking the selection.
        KioskHost.waitUntil(() -> "fr".equals(SettingsStore.getAdminLanguage()));
        ticketStep.run();
        KioskHost.waitUntil(() -> true);
        assertTrue(((Spinner) shown(login).findViewById(R.id.spinnerPrint)).getSelectedItem().toString().startsWith("STAR"));

        shown(login).findViewById(R.id.llContinue).performClick();
        KioskHost.waitUntil(() -> login.get().getSupportFragmentManager().findFragmentById(R.id.loginContainer) instanceof OnBoardingSettingsInterfaceFragment);
        shown(login).findViewById(R.id.llBackToPrevious).performClick();
        ticketStep.run();
        // Skip finishes onboarding from the ticket step, yet it still keeps the Star brand and
        // target chosen earlier.
        shown(login).findViewById(R.id.llSkip).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(login.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(SettingsStore.getSettings().getBrand().startsWith("STAR"));
        assertEquals("00:12:F3:AA:BB:02", SettingsStore.getSettings().getTarget());
    }

    @Test
    public void theOnboardingLabelsFollowTheAdminLanguage() {
        // Index 0 of each row is the admin language, entries 1 to 3 are ticket-step labels and
        // entries 4 to 7 are interface-step labels.
        String[][] expected = {
                {"fr", "Paramètres du ticket", "Imprimer le logo", "Passer", "Langue par défaut", "Impression rapide", "Retour", "Terminer"},
                {"lb", "Astellunge vum Ticket", "De Logo drécken", "Iwwersprangen", "Standardsprooch", "Séier drécken", "Zréck", "Ofschléissen"},
        };
        for (String[] language : expected) {
            SettingsStore.setAdminLanguage(language[0]);
            ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
            login.get().onLoginSuccess();
            KioskHost.waitUntil(() -> login.get().getSupportFragmentManager().findFragmentById(R.id.loginContainer) instanceof OnBoardingSettingsTicketFragment);
            assertTrue(KioskHost.texts(shown(login)).containsAll(Arrays.asList(language).subList(1, 4)));
            shown(login).findViewById(R.id.llContinue).performClick();
            KioskHost.waitUntil(() -> login.get().getSupportFragmentManager().findFragmentById(R.id.loginContainer) instanceof OnBoardingSettingsInterfaceFragment);
            List<String> labels = KioskHost.texts(shown(login));
            assertTrue(labels.toString(), labels.containsAll(Arrays.asList(language).subList(4, 8)));
            // The English label must be gone, so a screen mixing old and new texts fails even if
            // every translated label is present.
            assertFalse(labels.contains("Default language"));
        }
    }
}
