/*
 * Drives MainActivity under Robolectric through the ticket flows: choosing a service, the printed
 * ticket and its preview, the waiting dialog, SMS tickets, retry dialogs after failed requests,
 * idle timeouts and the back key. Each test starts a KioskServer through KioskHost in setUp, sets
 * the static state shared by RightQ, SettingsStore and Printer, and then builds the activity with
 * start(), which saves the settings first. Screens are found by fragment type with shown(), and
 * dialogs by a view they hold with dialogWith(). Timed screen changes are run by advancing the
 * main looper by the delay SettingsStore gives. The tests then check what the server recorded,
 * what Printer printed and the counters kept in SettingsStore.
 */
package com.fenvinex.rightqkiosk.ticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.epson.epos2.printer.Printer;
import com.fenvinex.rightqkiosk.KioskHost;
import com.fenvinex.rightqkiosk.MainActivity;
import com.fenvinex.rightqkiosk.R;
import com.fenvinex.rightqkiosk.application.RightQ;
import com.fenvinex.rightqkiosk.fragment.SendSmsFragment;
import com.fenvinex.rightqkiosk.fragment.TicketViewDialogFragment;
import com.fenvinex.rightqkiosk.fragment.WaitingDialogFragment;
import com.fenvinex.rightqkiosk.fragments.FullNameFragment;
import com.fenvinex.rightqkiosk.fragments.ServiceFragment;
import com.fenvinex.rightqkiosk.fragments.WelcomeWithImageFragment;
import com.fenvinex.rightqkiosk.model.api.ConnectDeviceInfo;
import com.fenvinex.rightqkiosk.model2.Settings;
import com.fenvinex.rightqkiosk.prefs2.SettingsStore;
import com.starmicronics.stario.StarIOPort;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kioskserver.KioskServer;

/** Jobs 10-14: a ticket from the service list to the waiting dialog and back to the welcome screen. */
@RunWith(RobolectricTestRunner.class)
public class TicketFlowTest {

    /**
     * JUnit makes a new folder for each test and deletes it afterwards, so ticket files written by
     * Printer and StarIOPort never carry over from one test to the next.
     */
    @Rule
    public TemporaryFolder printed = new TemporaryFolder();

    /**
     * A new server for each test; tests read the issued tickets and sent SMS from it, and failNext
     * makes its next answer on a path fail.
     */
    private KioskServer server;
    /**
     * Read by start(), so a change affects only activities built after it. JUnit makes a new
     * instance for each test, so the Star brand set in the printing test does not carry into other
     * tests.
     */
    private String printer = "EPSON TM-m10";

    /**
     * RightQ and the printer classes hold static state that outlives an activity, so it is reset
     * here before every test, ahead of any start().
     */
    @Before
    public void setUp() throws Exception {
        server = KioskHost.startServer();
        RightQ.setLanguage(null);
        RightQ.setEpsonPrinter(null);
        RightQ.setServiceGroups(new ArrayList<>());
        Printer.setOutputDir(printed.getRoot());
        // Connected, online, cover closed and paper present, so printing succeeds unless a test
        // says otherwise.
        Printer.setSimulatedStatus(Printer.TRUE, Printer.TRUE, Printer.FALSE, Printer.PAPER_OK);
        // Device details the screens show; the preview assertions expect the company name as given
        // here, and the office name with its case changed.
        ConnectDeviceInfo info = new ConnectDeviceInfo();
        info.setApiKey("bdp-4f2a9c");
        info.setOfficeId("101");
        info.setOfficeName("Agence Gare");
        info.setCompanyName("Banque du Parc");
        info.setPreferredLanguage("fr");
        SettingsStore.setDeviceKioskInfos(info);
        SettingsStore.setVisiblePhone(false);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** An activated kiosk in this language, printing on the printer, SMS tickets on or off. */
    private MainActivity start(String language, boolean sms) {
        Settings settings = new Settings();
        settings.setLanguage(language);
        settings.setEnablePrintTicket(true);
        settings.setEnableSmsTicket(sms);
        settings.setBrand(printer);
        settings.setTarget("BT:00:01:90:AA:BB:CC");
        SettingsStore.setSettings(settings);
        // setup() takes the activity through create, start and resume, so its first screen is in
        // place when this returns.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        KioskHost.waitUntil(() -> true);
        return main;
    }

    /**
     * Only the activity's own fragment manager is searched, not child fragments; isInstance also
     * matches subclasses, and the list is empty when none is attached.
     */
    private static <T extends Fragment> List<T> shown(MainActivity main, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) found.add(type.cast(f));
        }
        return found;
    }

    /** The last dialog shown that holds the view, whether still showing or not. */
    private static Dialog dialogWith(int viewId) {
        List<Dialog> dialogs = new ArrayList<>(ShadowDialog.getShownDialogs());
        Collections.reverse(dialogs);
        for (Dialog d : dialogs) {
            if (d.findViewById(viewId) != null) return d;
        }
        return null;
    }

    /**
     * Throws when the dialog lacks the view or the view is not a TextView, so a wrong id fails the
     * test loudly.
     */
    private static String text(Dialog dialog, int viewId) {
        return ((TextView) dialog.findViewById(viewId)).getText().toString();
    }

    /** The customer gives a name (as the name screen does) and taps the service list's first service. */
    private static void tapFirstService(MainActivity main, String name) {
        main.onNameEntered(name, 0);
        // Both checks are needed: the fragment can be attached before its list has any rows, and
        // clicking into an empty list would throw.
        KioskHost.waitUntil(() -> !shown(main, ServiceFragment.class).isEmpty()
                && ((RecyclerView) shown(main, ServiceFragment.class).get(0).getView().findViewById(R.id.recyclerView)).getChildCount() > 0);
        RecyclerView list = shown(main, ServiceFragment.class).get(0).getView().findViewById(R.id.recyclerView);
        list.getChildAt(0).findViewById(R.id.cardService).performClick();
    }

    private static void waitForWaitingDialog(MainActivity main) {
        KioskHost.waitUntil(() -> !shown(main, WaitingDialogFragment.class).isEmpty());
    }

    @Test
    public void aServiceTapGivesAPrintedTicketThenTheWaitingDialogThenTheWelcomeScreen() {
        // With this on, the preview also shows the number of people waiting ahead.
        SettingsStore.setPeopleWaitingView(true);
        MainActivity main = start("fr", false);
        tapFirstService(main, "Marie Dupont");
        waitForWaitingDialog(main);

        // The first ticket the server issued; service "11" is the id of the first service in the
        // list the server sends.
        JsonObject issued = server.ticketsIssued().get(0);
        assertEquals("11", issued.get("service").getAsString());
        // The first five characters of ArrivalHour; the preview's date and time line must start
        // with them and the printed text must contain them.
        String hour = issued.get("ArrivalHour").getAsString().substring(0, 5);
        Dialog preview = dialogWith(R.id.tvTicketNumber);
        assertEquals("A001", text(preview, R.id.tvTicketNumber));
        assertEquals("Banque du Parc", text(preview, R.id.tvCompanyName));
        assertEquals("Agence gare", text(preview, R.id.tvTicketBranch));
        assertTrue(text(preview, R.id.tvTicketDateTimeMessage).startsWith(hour));
        assertEquals("File : comptes", text(preview, R.id.tvTicketQueue));
        assertEquals("2 personnes avant vous.", text(preview, R.id.tvTicketWaitingPeopleMessage));
        // Holds only the tickets of the last sendData, split at each cut, so get(0) is this
        // ticket's text.
        String ticket = Printer.getLastPrinted().get(0);
        assertTrue(ticket, ticket.contains("A001") && ticket.contains(hour) && ticket.contains("comptes"));
        assertEquals(1, SettingsStore.getTotalGeneratedTickets());
        assertEquals(1, SettingsStore.getTotalPrintedTickets());
        assertEquals("Marie Dupont, veuillez vous asseoir, vous serez appelé sous peu.", text(dialogWith(R.id.rlBackToWelcomeScreen), R.id.tvTitle));

        // Advancing the looper by the after-print delay runs the delayed close, so the waiting
        // dialog goes and the welcome screen comes back without a tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(SettingsStore.getDelayTimeAfterPrintTicket()));
        assertTrue(shown(main, WaitingDialogFragment.class).isEmpty());
        assertEquals(1, shown(main, WelcomeWithImageFragment.class).size());
        assertTrue(shown(main, ServiceFragment.class).isEmpty());
    }

    @Test
    public void idleScreensReturnToTheWelcomeScreen() {
        MainActivity main = start("en", false);
        // Opens the service list; the wait below makes sure the groups have loaded before the idle
        // timer is run.
        main.onServicesRequested(null, "");
        KioskHost.waitUntil(() -> !RightQ.getServiceGroups().isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(SettingsStore.getSettings().getDelayTime()));
        assertTrue(shown(main, ServiceFragment.class).isEmpty());
        assertEquals(1, shown(main, WelcomeWithImageFragment.class).size());

        // With the name screen on, choosing a group leads to FullNameFragment, whose own idle
        // timeout is checked next.
        SettingsStore.setVisibleName(true);
        main.onNameEntered("", 0);
        KioskHost.waitUntil(() -> !shown(main, ServiceFragment.class).isEmpty());
        main.onGroupServiceSelected(null, RightQ.getServiceGroups().get(0));
        KioskHost.waitUntil(() -> !shown(main, FullNameFragment.class).isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(SettingsStore.getSettings().getDelayTime()));
        assertTrue(shown(main, FullNameFragment.class).isEmpty() && shown(main, ServiceFragment.class).isEmpty());
        assertEquals(1, shown(main, WelcomeWithImageFragment.class).size());
    }

    @Test
    public void aFailedGenerationOpensTheRetryDialogAndCountsTheFailure() {
        MainActivity main = start("en", false);
        // The server fails the next ticket request with status 500, which counts as a server
        // failure, not a network one.
        server.failNext("kioskv2/call/method/generate_ticket", 500);
        tapFirstService(main, "");
        KioskHost.waitUntil(() -> SettingsStore.getTotalFailedTicketsDueToServer() == 1);
        Dialog failed = dialogWith(R.id.mdTitle);
        assertEquals("Ticket generation failed", text(failed, R.id.mdTitle));

        // Even with status 200 this answer counts as a server failure, so the counter reaches 2;
        // only the third attempt issues ticket A001.
        server.failNext("kioskv2/call/method/generate_ticket", 200);
        failed.findViewById(R.id.yesBtn).performClick();
        KioskHost.waitUntil(() -> SettingsStore.getTotalFailedTicketsDueToServer() == 2);
        dialogWith(R.id.mdTitle).findViewById(R.id.yesBtn).performClick();
        waitForWaitingDialog(main);
        assertEquals("A001", text(dialogWith(R.id.tvTicketNumber), R.id.tvTicketNumber));


        // With the server stopped the request cannot connect, so only the network counter rises;
        // the server counter stays at 2 and the generated count at 1.
        server.stop();
        main.onServiceSelected(RightQ.getServiceGroups().get(0), "", "", false);
        KioskHost.waitUntil(() -> SettingsStore.getTotalFailedTicketsDueToNetwork() == 1);
        assertEquals(2, SettingsStore.getTotalFailedTicketsDueToServer());
        assertEquals(1, SettingsStore.getTotalGeneratedTickets());
    }

    @Test
    public void anSmsTicketIsSentThenPrinted() {
        SettingsStore.setPrintAfterSms(true);
        MainActivity main = start("en", true);
        main.onServicesRequested(null, "");
        KioskHost.waitUntil(() -> !RightQ.getServiceGroups().isEmpty());
        // The server keeps "mobile" as the number without its plus sign and "mobile_w_prefix" as
        // "+352", and the SMS record must point at the ticket issued just before.
        main.onServiceNameSubmitted(RightQ.getServiceGroups().get(0), "+352621000001", "Marie Dupont", false);
        waitForWaitingDialog(main);

        JsonObject issued = server.ticketsIssued().get(0);
        assertEquals("352621000001", issued.get("mobile").getAsString());
        assertEquals("+352", issued.get("mobile_w_prefix").getAsString());
        assertEquals(issued.get("Id").getAsString(), server.smsSent().get(0).get("ticketId").getAsString());
        assertTrue(Printer.getLastPrinted().get(0).contains("A001"));
        Dialog sms = dialogWith(R.id.rlConfirm);
        assertEquals("Your ticket has been sent by SMS", text(sms, R.id.tvTitle));
        assertEquals("You will receive your ticket on your phone.", text(sms, R.id.tvDescription));
        // The first child of rlConfirm is the button label that offers printing.
        assertEquals("Print the ticket", ((TextView) ((ViewGroup) sms.findViewById(R.id.rlConfirm)).getChildAt(0)).getText().toString());
    }

    @Test
    public void continuingAfterTheSmsScreenClosedPrintsNothing() {
        SettingsStore.setPrintAfterSms(true);
        MainActivity main = start("en", true);
        main.onServicesRequested(null, "");
        KioskHost.waitUntil(() -> !RightQ.getServiceGroups().isEmpty());
        // The SMS request fails, so a retry dialog opens over the SMS screen.
        server.failNext("kioskv2/call/method/sendsmsticket", 500);
        main.onServiceNameSubmitted(RightQ.getServiceGroups().get(0), "+352621000001", "", false);
        KioskHost.waitUntil(() -> dialogWith(R.id.mdTitle) != null);
        // The SMS screen is closed before the retry dialog is answered; cancelling afterwards must
        // not open the ticket view.
        shown(main, SendSmsFragment.class).get(0).dismiss();
        KioskHost.waitUntil(() -> shown(main, SendSmsFragment.class).isEmpty());

        dialogWith(R.id.mdTitle).findViewById(R.id.cancelBtn).performClick();
        KioskHost.waitUntil(() -> true);
        assertTrue(shown(main, TicketViewDialogFragment.class).isEmpty());
    }

    @Test
    public void aFailedSmsOpensTheRetryDialog() {
        MainActivity main = start("en", true);
        main.onServicesRequested(null, "");
        KioskHost.waitUntil(() -> !RightQ.getServiceGroups().isEmpty());
        server.failNext("kioskv2/call/method/sendsmsticket", 500);
        main.onServiceNameSubmitted(RightQ.getServiceGroups().get(0), "+352621000001", "", false);
        KioskHost.waitUntil(() -> dialogWith(R.id.mdTitle) != null);
        Dialog failed = dialogWith(R.id.mdTitle);
        assertEquals("SMS failed", text(failed, R.id.mdTitle));
        assertEquals(0, server.smsSent().size());

        // The retry sends the SMS again; only a visible rlConfirm shows that the app has handled
        // the server's answer.
        failed.findViewById(R.id.yesBtn).performClick();
        // Sent, and the answer handled: the screen now offers to print the ticket.
        KioskHost.waitUntil(() -> server.smsSent().size() == 1 && shown(main, SendSmsFragment.class).size() == 1
                && shown(main, SendSmsFragment.class).get(0).getDialog().findViewById(R.id.rlConfirm).getVisibility() == View.VISIBLE);

        // Not printed (print after SMS is off): each dialog times out, on to the welcome screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(SettingsStore.getDelayTimeSuggestTicket()));
        // One after-print delay after the suggest-ticket delay still leaves the waiting dialog up;
        // it closes only after a second after-print delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(SettingsStore.getDelayTimeAfterPrintTicket()));
        assertEquals(1, shown(main, WaitingDialogFragment.class).size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(SettingsStore.getDelayTimeAfterPrintTicket()));
        assertTrue(shown(main, WaitingDialogFragment.class).isEmpty() && shown(main, SendSmsFragment.class).isEmpty());
        assertEquals(1, shown(main, WelcomeWithImageFragment.class).size());
    }

    @Test
    public void printingReportsThePrinterErrorAndPrintsArabicOnce() {
        // Arabic text is printed as images, so the check looks at getLastImages rather than at the
        // text.
        MainActivity main = start("ar", false);
        tapFirstService(main, "");
        waitForWaitingDialog(main);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, shown(main, WaitingDialogFragment.class).size());
        assertTrue(!Printer.getLastImages().isEmpty());

        printer = "STAR MICRONICS SM-S220";
        StarIOPort.setOutputDir(printed.getRoot());
        // This status makes the app report an out-of-paper error, so it shows the "Printing
        // failed" dialog and never opens the waiting dialog.
        StarIOPort.setSimulatedStatus(false, false, true);
        MainActivity star = start("en", false);
        tapFirstService(star, "");
        KioskHost.waitUntil(() -> dialogWith(R.id.mdTitle) != null);
        assertEquals("Printing failed", text(dialogWith(R.id.mdTitle), R.id.mdTitle));
        assertEquals("The printer is out of paper.", text(dialogWith(R.id.mdTitle), R.id.mdContent));
        assertTrue(shown(star, WaitingDialogFragment.class).isEmpty());
    }

    @Test
    public void backKeyAsksBeforeLeavingAndRestartsASingleServiceFlow() {
        MainActivity main = start("en", false);
        main.onServicesRequested(null, "");
        KioskHost.waitUntil(() -> RightQ.getServiceGroups().size() > 1);
        // The first back press is taken by the service list; the second opens the dialog asking
        // whether to leave.
        main.onBackPressed();
        main.onBackPressed();
        Dialog exit = dialogWith(R.id.mdContent);
        assertNotNull(exit);
        assertEquals("Do you want to leave the application?", text(exit, R.id.mdContent));
        exit.findViewById(R.id.yesBtn).performClick();
        assertTrue(main.isFinishing());

        MainActivity single = start("en", false);
        // Only the first group is kept, so the app treats the flow as a single-service one.
        RightQ.setServiceGroups(new ArrayList<>(RightQ.getServiceGroups().subList(0, 1)));
        single.openFullName(null, RightQ.getServiceGroups().get(0));
        KioskHost.waitUntil(() -> !shown(single, FullNameFragment.class).isEmpty());
        single.onBackPressed();
        KioskHost.waitUntil(() -> shown(single, FullNameFragment.class).isEmpty());
        assertEquals(1, shown(single, WelcomeWithImageFragment.class).size());
        // With service areas shown before the areas step, back from the name screen returns to the
        // service list instead of the welcome screen.
        SettingsStore.setDisplayServicesAreas(true);
        SettingsStore.setDisplayServicesBeforeAreas(true);
        single.openFullName(null, RightQ.getServiceGroups().get(0));
        KioskHost.waitUntil(() -> !shown(single, FullNameFragment.class).isEmpty());
        single.onBackPressed();
        KioskHost.waitUntil(() -> shown(single, FullNameFragment.class).isEmpty());
        assertEquals(1, shown(single, ServiceFragment.class).size());

        View decor = single.getWindow().getDecorView();
        // Regaining focus sets immersive sticky mode, so the system bars stay hidden on the kiosk.
        single.onWindowFocusChanged(true);
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) != 0);
    }
}
