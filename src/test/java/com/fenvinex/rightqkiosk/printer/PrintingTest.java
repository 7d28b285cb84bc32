/*
 * Prints one fixed ticket along four paths and checks what the printer classes recorded: Epson
 * text, Epson Arabic as images, Star text, and Star Arabic as raster images. Printer and
 * StarIOPort take a simulated status, write each job into an output folder and keep what was last
 * printed or written. setUp points both at a per-test TemporaryFolder and sets English, one copy
 * and a ready status. print() gathers every path's callbacks into one list, returns the last thing
 * heard, and checks that the method's boolean result agrees with whether that was "printed".
 */
package com.fenvinex.rightqkiosk.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;

import com.epson.epos2.printer.Printer;
import com.fenvinex.rightqkiosk.application.RightQ;
import com.fenvinex.rightqkiosk.model2.Ticket;
import com.fenvinex.rightqkiosk.prefs.PrefCompat;
import com.fenvinex.rightqkiosk.prefs2.AppUtils2;
import com.fenvinex.rightqkiosk.prefs2.SettingsStore;
import com.starmicronics.stario.StarIOPort;
import com.starmicronics.starioextension.ICommandBuilder;
import com.starmicronics.starioextension.StarIoExt;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // text drawn into the Arabic tickets' bitmaps is real, so they can be compared
public class PrintingTest {

    @Rule
    public TemporaryFolder printed = new TemporaryFolder();

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        PrefCompat.init(app);
        RightQ.setLanguage("en");
        SettingsStore.setNumberOfTicketsToPrint(1);
        Printer.setOutputDir(printed.getRoot());
        StarIOPort.setOutputDir(printed.getRoot());
        // Ready status for both printers. The failure test shows the meaning of each flag: Epson's
        // second flag false gives PRINTER_OFF, its third flag true gives cover open and
        // PAPER_EMPTY gives paper finished. Star's three flags map to off, cover open and paper
        // finished in that order.
        Printer.setSimulatedStatus(Printer.TRUE, Printer.TRUE, Printer.FALSE, Printer.PAPER_OK);
        StarIOPort.setSimulatedStatus(false, false, false);
    }

    /** A ticket as EndPaperTicketFragment fills it from the server's answer. */
    private static Ticket ticket() {
        Ticket ticket = new Ticket();
        ticket.setId("981");
        ticket.setAgence("Gare Centrale");
        ticket.setEmail("");
        ticket.setArrivalDate("2024-05-06");
        ticket.setArrivalHour("09:30:00");
        ticket.setCompany("Banque du Nord");
        ticket.setTicket("A012");
        ticket.setService("Accueil");
        ticket.setPeopleWaiting(3);
        ticket.setAverageWaiting(12);
        return ticket;
    }

    private static void showWaiting(boolean time, boolean people) {
        SettingsStore.setTimeWaiting(time);
        SettingsStore.setPeopleWaitingView(people);
    }

    /** Prints through the named printer and returns what its listener heard last ("printed" on success). */
    private String print(String printer) {
        List<String> heard = new ArrayList<>();
        // Both printers are created on every call, though only the one named by the argument
        // prints.
        EpsonTicketPrinter epson = EpsonTicketPrinter.create(app, "BT:00:11:62:AA:BB:CC", 1);
        StarTicketPrinter star = StarTicketPrinter.create("00:11:62:AA:BB:DD");
        boolean done;
        if (printer.equals("epson")) {
            done = epson.print(ticket(), new EpsonTicketPrinter.PrintListener() {
                public void onSuccess() { heard.add("printed"); }
                public void onError(PrinterDevice.PrinterMessage message) { heard.add(message.getErrorMessage()); }
                public void onFailure(String errMsg, String method) { heard.add(errMsg); }
            });
        } else if (printer.equals("epson-ar")) {
            done = new EpsonArabicTicketPrinter(epson).print(ticket(), new EpsonArabicTicketPrinter.PrintCallback() {
                public void onPrinted() { heard.add("printed"); }
                public void onPrinterError(PrinterDevice.PrinterMessage message) { heard.add(message.getErrorMessage()); }
                public void onStepError(String error, String failedStep) { heard.add(error); }
            });
        } else {
            StarTicketPrinter.PrintCallback callback = new StarTicketPrinter.PrintCallback() {
                public void onSuccess(String message, String action) { heard.add("printed"); }
                public void onWarning(String message, String action) { heard.add(message); }
                public void onError(String message, String action) { heard.add(message); }
            };
            if (printer.equals("star")) {
                done = star.printTicket(app, "2inch (58mm)", ticket(), callback);
            } else {
                done = StarArabicTicketPrinter.fromSource(star).print(app, ticket(), new StarArabicTicketPrinter.PrintListener() {
                    public void onError(String message, String detail) { callback.onError(message, detail); }
                    public void onWarning(String message, String detail) { callback.onWarning(message, detail); }
                    public void onSuccess(String message, String detail) { callback.onSuccess(message, detail); }
                });
            }
        }
        // The returned boolean must be true exactly when the last callback heard was a success, so
        // a path that reports success but returns false fails here.
        assertEquals(done, heard.get(heard.size() - 1).equals("printed"));
        return heard.get(heard.size() - 1);
    }

    private String starText() {
        return new String(StarIOPort.getLastWritten(), StandardCharsets.UTF_8);
    }

    @Test
    public void textTicketsCarryTheTicketAndTheWaitingLinesSwitchedOn() {
        for (String printer : Arrays.asList("epson", "star")) {
            showWaiting(true, false);
            assertEquals("printed", print(printer));
            // Epson text comes from the first entry it last printed; Star text is its last written
            // bytes decoded as UTF-8.
            String text = printer.equals("epson") ? Printer.getLastPrinted().get(0) : starText();
            // The arrival hour loses its seconds and the date is printed day first, and the
            // service name appears in lower case inside the queue sentence.
            for (String line : Arrays.asList("Banque du Nord", "Gare Centrale", "A012", "Issued at 09:30, 06/05/2024", "You are in the accueil queue",
                    "Your estimated waiting time is ", "12 minutes", "www.ticket-kiosk.example")) {
                assertTrue(printer + ": " + line, text.contains(line));
            }
            // Only the switched-on waiting line may appear: first the time line without the people
            // line, then the reverse.
            assertFalse(text.contains("before you"));

            showWaiting(false, true);
            print(printer);
            text = printer.equals("epson") ? Printer.getLastPrinted().get(0) : starText();
            assertTrue(text.contains("There are ") && text.contains("3 people") && text.contains(" before you."));
            assertFalse(text.contains("waiting time"));
        }
        // Each text print leaves one file, so two Epson calls give two epson-ticket files and two
        // Star calls give two star-job files.
        assertEquals(2, printed.getRoot().list((dir, name) -> name.startsWith("epson-ticket")).length);
        assertEquals(2, printed.getRoot().list((dir, name) -> name.startsWith("star-job")).length);
    }

    @Test
    public void arabicTicketsPrintTheTicketAsImages() {
        // The expected images are built with the same text, size and width as the Arabic ticket
        // lines, so a printed image matches only if it was drawn from that exact text.
        Bitmap company = AppUtils2.createBitmap(app, "Banque du Nord\n", 30, 450);
        Bitmap queue = AppUtils2.createBitmap(app, "أنت في قائمة الانتظار" + "accueil" + "\n", 16, 450);
        Bitmap waiting = AppUtils2.createBitmap(app, "دقائق" + 12 + "وقت الانتظار المقدر هو\n", 16, 450);
        // Different text must give a different bitmap, otherwise the sameAs matches below would
        // pass for any image.
        assertFalse(company.sameAs(AppUtils2.createBitmap(app, "Banque du Sud\n", 30, 450)));

        showWaiting(true, false);
        assertEquals("printed", print("epson-ar"));
        assertTrue(contains(Printer.getLastImages(), company));
        assertTrue(contains(Printer.getLastImages(), queue));
        assertTrue(contains(Printer.getLastImages(), waiting));
        assertEquals("printed", print("star-ar"));
        // The Star output holds raster commands rather than bitmaps, so each expected image is
        // encoded the same way and looked for as a byte run.
        assertTrue(contains(StarIOPort.getLastWritten(), raster(company)));
        assertTrue(contains(StarIOPort.getLastWritten(), raster(queue)));
        assertTrue(contains(StarIOPort.getLastWritten(), raster(waiting)));

        // With both waiting lines off, the waiting-time image must be missing from both Arabic
        // paths.
        showWaiting(false, false);
        print("epson-ar");
        assertFalse(contains(Printer.getLastImages(), waiting));
        print("star-ar");
        assertFalse(contains(StarIOPort.getLastWritten(), raster(waiting)));
    }

    @Test
    public void aPrinterThatCannotPrintReportsWhy() throws IOException {
        for (String printer : Arrays.asList("epson", "epson-ar", "star", "star-ar")) {
            // The status is set again for every printer because each print call reads it. The
            // Epson and Star settings are changed together, and only the printer being tested uses
            // its own.
            Printer.setSimulatedStatus(Printer.TRUE, Printer.FALSE, Printer.FALSE, Printer.PAPER_OK);
            StarIOPort.setSimulatedStatus(true, false, false);
            assertEquals(printer, "PRINTER_OFF", print(printer));
            Printer.setSimulatedStatus(Printer.TRUE, Printer.FALSE, Printer.FALSE, Printer.PAPER_EMPTY);
            StarIOPort.setSimulatedStatus(false, false, true);
            assertEquals(printer, "PRINTER_PAPER_FINISH", print(printer));
            Printer.setSimulatedStatus(Printer.TRUE, Printer.FALSE, Printer.TRUE, Printer.PAPER_OK);
            StarIOPort.setSimulatedStatus(false, true, false);
            assertEquals(printer, "PRINTER_COVER_OPEN", print(printer));
        }
        // No Epson output file may appear when the status refuses the job, so a failed print
        // leaves nothing behind.
        assertEquals(0, printed.getRoot().list((dir, name) -> name.startsWith("epson")).length);

        // The Bluetooth link drops while the ticket is sent.
        StarIOPort.setSimulatedStatus(false, false, false);
        // The output folder is placed under an ordinary file, so writing the job fails after the
        // status check passes, and both Star paths must then report PRINTER_OFF.
        StarIOPort.setOutputDir(new File(printed.newFile("unplugged"), "port"));
        for (String printer : Arrays.asList("star", "star-ar")) {
            assertEquals(printer, "PRINTER_OFF", print(printer));
        }
    }

    private static boolean contains(List<Bitmap> images, Bitmap image) {
        for (Bitmap each : images) {
            if (each.sameAs(image)) {
                return true;
            }
        }
        return false;
    }

    private static byte[] raster(Bitmap image) {
        ICommandBuilder builder = StarIoExt.createCommandBuilder(StarIoExt.Emulation.EscPosMobile);
        builder.appendBitmap(image, false);
        return builder.getCommands();
    }

    /**
     * Compares a copy of every window of part's length, so an empty part matches at once and a
     * part longer than bytes never matches.
     */
    private static boolean contains(byte[] bytes, byte[] part) {
        for (int i = 0; i + part.length <= bytes.length; i++) {
            if (Arrays.equals(Arrays.copyOfRange(bytes, i, i + part.length), part)) {
                return true;
            }
        }
        return false;
    }
}
