/*
 * Builds a queue ticket as a list of raw command byte arrays and default-charset text, one full
 * set per configured copy, and sends it to a Star printer over Bluetooth. printTicket() reads
 * SettingsStore and CompanyNames to choose the number size, the language, the waiting lines and
 * the footer. It then hands the list to sendToPrinter(), which joins it with concat() into one
 * buffer, opens the port, checks status before and after the write, and always releases the port.
 * Results reach the caller through a PrintCallback and the boolean return. StarArabicTicketPrinter
 * reuses only this class's address.
 */
package com.fenvinex.rightqkiosk.printer;

import android.content.Context;

import com.fenvinex.rightqkiosk.model2.Ticket;
import com.fenvinex.rightqkiosk.prefs2.AppLogger;
import com.fenvinex.rightqkiosk.prefs2.CompanyNames;
import com.fenvinex.rightqkiosk.prefs2.SettingsStore;
import com.starmicronics.stario.StarIOPort;
import com.starmicronics.stario.StarIOPortException;
import com.starmicronics.stario.StarPrinterStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only an address; every printTicket call opens, uses and releases its own port.
 */
public class StarTicketPrinter {

    /**
     * Bluetooth address without the "BT:" prefix that sendToPrinter adds;
     * StarArabicTicketPrinter.fromSource also reads it.
     */
    private String address;

    public StarTicketPrinter(String address) {
        this.address = address;
    }

    /**
     * Same as calling the public constructor; neither checks the address.
     */
    public static StarTicketPrinter create(String address) {
        return new StarTicketPrinter(address);
    }

    /**
     * Has the same three outcomes as StarArabicTicketPrinter.PrintListener, declared in a
     * different order; action is always "Print ticket" here.
     */
    public interface PrintCallback {
        void onSuccess(String message, String action);
        void onWarning(String message, String action);
        void onError(String message, String action);
    }

    /**
     * Returns true only if every status check passes. The address parameter, not the field, picks
     * the port, and size is passed through as getPort's settings string. Any StarIOPortException
     * from connecting, the first status read, the write or the final status lands in one catch and
     * becomes onError PRINTER_OFF. Other exceptions escape after the finally block releases the
     * port.
     */
    private boolean sendToPrinter(Context context,String address, String size,  ArrayList<byte[]> array, PrintCallback callback) {
        StarIOPort mmPrinter = null;
        //connect
        try {
            // 300000 ms is the open timeout handed to getPort, thirty times the 10000 used by
            // StarArabicTicketPrinter.
            mmPrinter = StarIOPort.getPort(("BT:" + address), size, 300000, context);
            try {
                // Half-second pause after opening; an interrupt is only logged, and the status
                // check still runs.
                Thread.sleep(500);
            } catch (InterruptedException e) {
                AppLogger.create().logException(e);
            }

            //check printer status
            StarPrinterStatus dc = mmPrinter.beginCheckedBlock();
            // If the printer is offline before writing, nothing is sent, and the finally block
            // still releases the port.
            if (true == dc.offline) {
                callback.onWarning("PRINTER_OFF", "Print ticket");
                return false;
            }

            // The per-copy segments are joined only now, after the printer is known to be online.
            byte[] bo = concat(array);

            // The whole ticket, all copies included, goes out in a single write.
            mmPrinter.writePort(bo, 0, bo.length);
            // The timeout must be set before endCheckedBlock, since that call is the one that
            // waits for the final status.
            mmPrinter.setEndCheckedBlockTimeoutMillis(30000);

            //get printer status
            StarPrinterStatus status = mmPrinter.endCheckedBlock();

            //Open cover
            if (true == status.coverOpen) {
                // The checks run cover, then paper, then offline, so a printer with an open cover
                // and no paper reports only PRINTER_COVER_OPEN.
                callback.onWarning("PRINTER_COVER_OPEN", "Print ticket");
                return false;
            }

            //out of paper
            if (true == status.receiptPaperEmpty) {
                callback.onWarning("PRINTER_PAPER_FINISH", "Print ticket");
                return false;
            }

            // Offline is checked again after the write, so a printer that reports offline at the
            // end of the block gives a warning rather than success.
            if (true == status.offline) {
                callback.onWarning("PRINTER_OFF", "Print ticket");
                return false;
            }
        } catch (StarIOPortException ire) {
            // Failures to connect and failed writes both end here, so the PRINTER_OFF error code
            // does not tell them apart.
            AppLogger.create().logException(ire);
            callback.onError("PRINTER_OFF", "Print ticket");
            return false;
        } finally {
            // Runs on every return, including the early warnings; a null port means getPort itself
            // threw, so there is nothing to release.
            try {
                if (null != mmPrinter) {
                    StarIOPort.releasePort(mmPrinter);
                }
            } catch (StarIOPortException ex) {
                AppLogger.create().logException(ex);
            }
        }
        // Reached only if the try block finished without returning or throwing.
        callback.onSuccess("Print done", "Print ticket");
        return true;
    }

    /**
     * Works in two passes: the first sums the lengths to size the result, and the second copies
     * each array at the running offset. For example, arrays of 2 and 3 bytes give a 5-byte result,
     * with the second copied at offset 2. An empty list gives a zero-length array, and a null
     * element throws NullPointerException.
     */
    private static byte[] concat(List<byte[]> l) {
        int tL = 0;
        for (int ii = 0; ii < l.size(); ii++) {
            tL += l.get(ii).length;
        }
        byte[] t = new byte[tL];

        int last = 0;
        for (int i = 0; i < l.size(); i++) {

            System.arraycopy(l.get(i), 0, t, last, l.get(i).length);
            last += l.get(i).length;
        }
        return t;
    }

    public String getAddress() {
        return address;
    }

    /**
     * Appends each copy's header, ticket number, language-specific lines and footer to one list,
     * then sends everything over a single connection. The return value and the callback come from
     * sendToPrinter, so all copies succeed or fail together.
     */
    public boolean printTicket(
            Context appContext,
            String type,
            Ticket ticket,
            PrintCallback callback
    ) {
        // Each element is either a command byte array or an encoded text segment, and list order
        // is print order.
        ArrayList<byte[]> array = new ArrayList<>();
        // The copy count is re-read on every iteration; a count of 0 or less leaves the list
        // empty, which still opens the port and writes zero bytes.
        for (int i=0; i< SettingsStore.getNumberOfTicketsToPrint(); i++) {
            array.add(new byte[]{0x1b, 0x40});
            array.add(new byte[]{0x1b, 0x61, 0x01});
            array.add(new byte[]{0x1d, 0x21, 0x11});
            array.add(new byte[]{0x1b, 0x2d, 0x00});
            array.add(new byte[]{0x1b, 0x45, 0x01});
            // Text is encoded with getBytes(), which uses the platform default charset, unlike the
            // bitmap rendering in StarArabicTicketPrinter.
            array.add((ticket.getCompany() + "\n\n\n").getBytes());

            array.add(new byte[]{0x1d, 0x21, 0x00});
            array.add(new byte[]{0x1b, 0x2d, 0x00});
            array.add(new byte[]{0x1b, 0x45, 0x01});

            array.add((ticket.getAgence() + "\n\n\n").getBytes());

            // Only the first true template adds a size command; if none is true, the size command
            // sent before the agency stays in effect for the ticket number.
            if (SettingsStore.isTicketTemplateNormal()) {
                array.add(new byte[]{0x1d, 0x21, 0x11});
            }else if(SettingsStore.getTicketMediumTemplate()){
                array.add(new byte[]{0x1d, 0x21, 0x22});
            }else if(SettingsStore.getTicketLargeTemplate()){
                array.add(new byte[]{0x1d, 0x21, 0x33});
            }

            array.add(new byte[]{0x1b, 0x45, 0x01});
            // The ticket number prints in whatever size the template branch above left set.
            array.add((ticket.getTicket() + "\n\n").getBytes());

            // Select the ticket text language from the configured language code
            String language = CompanyNames.getLanguage();
            // -1 marks an unsupported code. It reaches the default case, so no issue-time, queue
            // or waiting lines are added, though the footer still prints.
            int languageIndex = -1;
            // Each case label equals String.hashCode() of the code it tests; for example, "en" is
            // 101*31+110 = 3241. The equals() inside guards against other strings with the same
            // hash, and a null language throws here.
            switch (language.hashCode()) {
                case 3241:
                    if (language.equals("en")) {
                        languageIndex = 1;
                    }
                    break;
                case 3276:
                    if (language.equals("fr")) {
                        languageIndex = 0;
                    }
                    break;
                case 3446:
                    if (language.equals("lb")) {
                        languageIndex = 3;
                    }
                    break;
                case 3588:
                    if (language.equals("pt")) {
                        languageIndex = 2;
                    }
                    break;
            }

            // Indices 0 to 3 print French, English, Portuguese and Luxembourgish text
            // respectively. Each case follows the same layout: issue time and date, queue name,
            // then the waiting lines.
            switch (languageIndex) {
                case 3: {
                    array.add(new byte[]{0x1d, 0x21, 0x00});
                    array.add(new byte[]{0x1b, 0x2d, 0x00});
                    array.add(new byte[]{0x1b, 0x45, 0x00});
                    // formatHour gets the date and hour joined by a space, while formatDate gets
                    // the date alone with false as its second argument.
                    array.add(("Heft um " +  CompanyNames.formatHour(ticket.getArrivalDate() + " " + ticket.getArrivalHour()) + " Auer, den " +  CompanyNames.formatDate(ticket.getArrivalDate(), false) + "\n").getBytes());

                    array.add(new byte[]{0x1b, 0x2d, 0x00});
                    array.add(new byte[]{0x1b, 0x45, 0x00});
                    array.add(("Dir sidd an der " + ticket.getService().toLowerCase() + " Schlaang" + "\n\n").getBytes());
                    array.add(new byte[]{0x1b, 0x45, 0x00});
                    // Reads isTimeWaiting and isPeopleWaitingView, not the isWaitingTimeShown and
                    // isPeopleAheadShown settings that the Arabic printer uses; when both are
                    // false, no waiting line prints.
                    if (SettingsStore.isTimeWaiting() && !SettingsStore.isPeopleWaitingView()) {
                        array.add(new byte[]{0x1b, 0x2d, 0x00});
                        array.add(new byte[]{0x1b, 0x45, 0x00});
                        array.add(("Är geschätzte Waardezäit ass  ").getBytes());
                        array.add(new byte[]{0x1b, 0x2d, 0x00});
                        array.add(new byte[]{0x1b, 0x45, 0x01});
                        // The average wait sits in its own segment after the command ending 01,
                        // while the surrounding text follows commands ending 00.
                        array.add((ticket.getAverageWaiting() + " minutten.\n\n").getBytes());
                        array.add(new byte[]{0x1b, 0x45, 0x00});
                    } else if (!SettingsStore.isTimeWaiting() && SettingsStore.isPeopleWaitingView()) {
                        // A count of zero or below prints the first-in-line sentence instead; for
                        // example, 4 prints a three-part sentence with the number in its own
                        // segment.
                        if (ticket.getPeopleWaiting() > 0) {
                            array.add(new byte[]{0x1b, 0x2d, 0x00});
                            array.add(new byte[]{0x1b, 0x45, 0x00});
                            array.add(("Et gi ").getBytes());
                            array.add(new byte[]{0x1b, 0x2d, 0x00});
                            array.add(new byte[]{0x1b, 0x45, 0x01});
                            array.add((ticket.getPeopleWaiting() + " leit").getBytes());
                            array.add(new byte[]{0x1b, 0x2d, 0x00});
                            array.add(new byte[]{0x1b, 0x45, 0x00});
                            array.add((" virun Iech.\n\n").getBytes());
                        } else {
                            array.add(new byte[]{0x1b, 0x2d, 0x00});
                            array.add(new byte[]{0x1b, 0x45, 0x00});
                            array.add(("Dir sidd als éischt an der Schlaang. Et ass däin Tour!\n\n").getBytes());
                        }

                    } else if (SettingsStore.isTimeWaiting() && SettingsStore.isPeopleWaitingView()) {
                        if (ticket.getPeopleWaiting() > 0) {
                            array.add(new byte[]{0x1b, 0x2d, 0x00});
                            array.add(new byte[]{0x1b, 0x45, 0x00});
                            array.add(("Et gi ").getBytes());
                            array.add(new byte[]{0x1b, 0x2d, 0x00});
                            array.add(new byte[]{0x1b, 0x45, 0x01});
                            array.add((ticket.getPeopleWaiting() + " leit").getBytes());
                            array.add(new byte[]{0x1b, 0x2d, 0x00});
                            array.add(new byte[]{0x1b, 0x45, 0x00});
                            array.add((" virun Iech an Är geschätzte Waardezäit ass ").getBytes());
                            array.add(new byte[]{0x1b, 0x2d, 0x00});
                            array.add(new byte[]{0x1b, 0x45, 0x01});
                            array.add((ticket.getAverageWaiting() + " minutten.\n\n").getBytes());
                            array.add(new byte[]{0x1b, 0x45, 0x00});
                        } else {
                            array.add(new byte[]{0x1b, 0x2d, 0x00});
                            array.add(new byte[]{0x1b, 0x45, 0x00});
                            array.add(("Dir sidd als éischt an der Schlaang. Et ass däin Tour!\n\n").getBytes());
                        }
                    }
                    break;
                }
                // Portuguese branch: positive counts are shown, and anything else is treated as
                // first in line.
                case 2: {
                    array.add(new byte[]{0x1d, 0x21, 0x00});
                    array.add(new byte[]{0x1b, 0x2d, 0x00});
                    array.add(new byte[]{0x1b, 0x45, 0x00});
                    array.add(("Edição às " + CompanyNames.formatHour(ticket.getArrivalDate() + " " + ticket.getArrivalHour()) +  ", " + CompanyNames.formatDate(ticket.getArrivalDate(), false) + "\n").getBytes());
                    array.add(new byte[]{0x1b, 0x2d, 0x00});
                    array.add(new byte[]{0x1b, 0x45, 0x00});
                    array.add(("Você está na fila de " + ticket.getService().toLowerCase() + "\n\n").getBytes());
                    array.add(new byte[]{0x1b, 0x45, 0x00});
                    if (SettingsStore.isTimeWaiting() && !SettingsStore.isPeopleWaitingView()) {
                        array.add(new byte[]{0x1b, 0x2d, 0x00});
                        array.add(new byte[]{0x1b, 0x45, 0x00});
                        array.add(("Seu tempo estimado de espera é de ").getBytes());
                        array.add(new byte[]{0x1b, 0x2d, 0x00});
                        array.add(new byte[]{0x1b, 0x45, 0x01});
                        array.add((ticket.getAverageWaiting() + " minutos.\n\n").getBytes());
                        array.add(new byte[]{0x1b, 0x45, 0x00});
                    } else if (!SettingsStore.isTimeWaiting() && SettingsStore.isPeopleWaitingView()) {
                        if (ticket.getPeopleWaiting() > 0) {
                            array.add(new byte[]{0x1b, 0x2d, 0x00});
                            array.add(new byte[]{0x1b, 0x45, 0x00});
                            array.add(("Existem ").getBytes());
                            array.add(new byte[]{0x1b, 0x2d, 0x00});
                            array.add(new byte[]{0x1b, 0x45, 0x01});
                            array.add((ticket.getPeopleWaiting() + " pessoas").getBytes());
                            array.add(new byte[]{0x1b, 0x2d, 0x00});
                            array.add(new byte[]{0x1b, 0x45, 0x00});
                            array.add(("  à sua frente.\n\n").getBytes());
                        } else {
                            array.add(new byte[]{0x1b, 0x2d, 0x00});
                            array.add(new byte[]{0x1b, 0x45, 0x00});
                            array.add(("Você é o primeiro da fila. É sua vez!\n\n").getBytes());
                        }

                    } else if (SettingsStore.isTimeWaiting() && SettingsStore.isPeopleWaitingView()) {
                        if (ticket.getPeopleWaiting() > 0) {
                            array.add(new byte[]{0x1b, 0x2d, 0x00});
                            array.add(new byte[]{0x1b, 0x45, 0x00});
                            array.add(("Existem ").getBytes());
                            array.add(new byte[]{0x1b, 0x2d, 0x00});
                            array.add(new byte[]{0x1b, 0x45, 0x01});
                            array.add((ticket.getPeopleWaiting() + " pessoas").getBytes());
                            array.add(new byte[]{0x1b, 0x2d, 0x00});
                            array.add(new byte[]{0x1b, 0x45, 0x00});
                            array.add((" à sua frente e seu tempo estimado de espera é de ").getBytes());
                            array.add(new byte[]{0x1b, 0x2d, 0x00});
                            array.add(new byte[]{0x1b, 0x45, 0x01});
                            array.add((ticket.getAverageWaiting() + " minutos.\n\n").getBytes());
                            array.add(new byte[]{0x1b, 0x45, 0x00});
                        } else {
                            array.add(new byte[]{0x1b, 0x2d, 0x00});
                            array.add(new byte[]{0x1b, 0x45, 0x00});
                            array.add(("Você é o primeiro da fila. É sua vez!\n\n").getBytes());
                        }
                    }
                    break;
                }
                // English branch, the only one that switches wording on the count: more than 1
                // says people, exactly 1 says person, and 0 or less says it is your turn.
                case 1: {
                    array.add(new byte[]{0x1d, 0x21, 0x00});
                    array.add(new byte[]{0x1b, 0x45, 0x00});
                    array.add(("Issued at " + CompanyNames.formatHour(ticket.getArrivalDate() + " " + ticket.getArrivalHour()) + ", " + CompanyNames.formatDate(ticket.getArrivalDate(), false) + "\n").getBytes());
                    array.add(new byte[]{0x1b, 0x2d, 0x00});
                    array.add(new byte[]{0x1b, 0x45, 0x00});
                    array.add(("You are in the " + ticket.getService().toLowerCase() + " queue\n\n").getBytes());
                    if (SettingsStore.isTimeWaiting() && !SettingsStore.isPeopleWaitingView()) {
                        array.add(new byte[]{0x1b, 0x2d, 0x00});
                        array.add(new byte[]{0x1b, 0x45, 0x00});
                        array.add(("Your estimated waiting time is ").getBytes());
                        array.add(new byte[]{0x1b, 0x2d, 0x00});
                        array.add(new byte[]{0x1b, 0x45, 0x01});
                        array.add((ticket.getAverageWaiting() + " minutes.\n\n").getBytes());
                        array.add(new byte[]{0x1b, 0x45, 0x00});
                    } else if (!SettingsStore.isTimeWaiting() && SettingsStore.isPeopleWaitingView()) {
                        // For example, 3 gives "There are 3 people before you.", 1 gives "There is
                        // 1 person before you.", and 0 gives the first-in-queue sentence.
                        if (ticket.getPeopleWaiting() > 1) {
                            array.add(new byte[]{0x1b, 0x2d, 0x00});
                            array.add(new byte[]{0x1b, 0x45, 0x00});
                            array.add(("There are ").getBytes());
                            array.add(new byte[]{0x1b, 0x2d, 0x00});
                            array.add(new byte[]{0x1b, 0x45, 0x01});
                            array.add((ticket.getPeopleWaiting() + " people").getBytes());
                            array.add(new byte[]{0x1b, 0x2d, 0x00});
                            array.add(new byte[]{0x1b, 0x45, 0x00});
                            array.add((" before you.\n\n").getBytes());
                        } else if (ticket.getPeopleWaiting() == 1) {
                            array.add(new byte[]{0x1b, 0x2d, 0x00});
                            array.add(new byte[]{0x1b, 0x45, 0x00});
                            array.add(("There is ").getBytes());
                            array.add(new byte[]{0x1b, 0x2d, 0x00});
                            array.add(new byte[]{0x1b, 0x45, 0x01});
                            array.add((ticket.getPeopleWaiting() + " person").getBytes());
                            array.add(new byte[]{0x1b, 0x2d, 0x00});
                            array.add(new byte[]{0x1b, 0x45, 0x00});
                            array.add((" before you.\n\n").getBytes());
                        } else {
                            array.add(new byte[]{0x1b, 0x2d, 0x00});
                            array.add(new byte[]{0x1b, 0x45, 0x00});
                            array.add(("You are first in the queue. It's your turn!\n\n").getBytes());
                        }
                    } else if (SettingsStore.isTimeWaiting() && SettingsStore.isPeopleWaitingView()) {
                        // The combined sentence keeps the same split between one person and
                        // several, then adds the average wait after the count.
                        if (ticket.getPeopleWaiting() > 1) {
                            array.add(new byte[]{0x1b, 0x2d, 0x00});
                            array.add(new byte[]{0x1b, 0x45, 0x00});
                            array.add(("There are ").getBytes());
                            array.add(new byte[]{0x1b, 0x2d, 0x00});
                            array.add(new byte[]{0x1b, 0x45, 0x01});
                            array.add((ticket.getPeopleWaiting() + " people").getBytes());
                            array.add(new byte[]{0x1b, 0x2d, 0x00});
                            array.add(new byte[]{0x1b, 0x45, 0x00});
                            array.add((" before you and your estimated waiting time is ").getBytes());
                            array.add(new byte[]{0x1b, 0x2d, 0x00});
                            array.add(new byte[]{0x1b, 0x45, 0x01});
                            array.add((ticket.getAverageWaiting() + " minutes.\n\n").getBytes());
                            array.add(new byte[]{0x1b, 0x45, 0x00});
                        } else if (ticket.getPeopleWaiting() == 1) {
                            array.add(new byte[]{0x1b, 0x2d, 0x00});
                            array.add(new byte[]{0x1b, 0x45, 0x00});
                            array.add(("There is ").getBytes());
                            array.add(new byte[]{0x1b, 0x2d, 0x00});
                            array.add(new byte[]{0x1b, 0x45, 0x01});
                            array.add((ticket.getPeopleWaiting() + " person").getBytes());
                            array.add(new byte[]{0x1b, 0x2d, 0x00});
                            array.add(new byte[]{0x1b, 0x45, 0x00});
                            array.add((" before you and your estimated waiting time is ").getBytes());
                            array.add(new byte[]{0x1b, 0x2d, 0x00});
                            array.add(new byte[]{0x1b, 0x45, 0x01});
                            array.add((ticket.getAverageWaiting() + " minutes.\n\n").getBytes());
                            array.add(new byte[]{0x1b, 0x45, 0x00});
                        } else {
                            array.add(new byte[]{0x1b, 0x2d, 0x00});
                            array.add(new byte[]{0x1b, 0x45, 0x00});
                            array.add(("You are first in the queue. It's your turn!\n\n").getBytes());
                        }
                    }
                    break;
                }
                // French branch; like the Portuguese and Luxembourgish branches, it uses one
                // wording for any positive count.
                case 0: {
                    array.add(new byte[]{0x1d, 0x21, 0x00});
                    array.add(new byte[]{0x1b, 0x2d, 0x00});
                    array.add(new byte[]{0x1b, 0x45, 0x00});
                    array.add(("Créé à " + CompanyNames.formatHour(ticket.getArrivalDate() + " " + ticket.getArrivalHour()) +  ", " + CompanyNames.formatDate(ticket.getArrivalDate(), false) + "\n").getBytes());
                    array.add(new byte[]{0x1b, 0x2d, 0x00});
                    array.add(new byte[]{0x1b, 0x45, 0x00});
                    array.add(("Vous êtes dans la file d'attente " + ticket.getService().toLowerCase() + "\n\n").getBytes());
                    array.add(new byte[]{0x1b, 0x45, 0x00});

                    if (SettingsStore.isTimeWaiting() && !SettingsStore.isPeopleWaitingView()) {
                        array.add(new byte[]{0x1b, 0x2d, 0x00});
                        array.add(new byte[]{0x1b, 0x45, 0x00});
                        array.add(("Votre temps d'attente estimé est de  ").getBytes());
                        array.add(new byte[]{0x1b, 0x2d, 0x00});
                        array.add(new byte[]{0x1b, 0x45, 0x01});
                        array.add((ticket.getAverageWaiting() + " minutes.\n\n").getBytes());
                        array.add(new byte[]{0x1b, 0x45, 0x00});
                    } else if (!SettingsStore.isTimeWaiting() && SettingsStore.isPeopleWaitingView()) {
                        if (ticket.getPeopleWaiting() > 0) {
                            array.add(new byte[]{0x1b, 0x2d, 0x00});
                            array.add(new byte[]{0x1b, 0x45, 0x00});
                            array.add(("Il y a ").getBytes());
                            array.add(new byte[]{0x1b, 0x2d, 0x00});
                            array.add(new byte[]{0x1b, 0x45, 0x01});
                            array.add((ticket.getPeopleWaiting() + " personnes").getBytes());
                            array.add(new byte[]{0x1b, 0x2d, 0x00});
                            array.add(new byte[]{0x1b, 0x45, 0x00});
                            array.add((" devant vous.\n\n").getBytes());
                        } else {
                            array.add(new byte[]{0x1b, 0x2d, 0x00});
                            array.add(new byte[]{0x1b, 0x45, 0x00});
                            array.add(("Vous êtes le premier dans la file d'attente. C'est votre tour!\n\n").getBytes());
                        }

                    } else if (SettingsStore.isTimeWaiting() && SettingsStore.isPeopleWaitingView()) {
                        if (ticket.getPeopleWaiting() > 0) {
                            array.add(new byte[]{0x1b, 0x2d, 0x00});
                            array.add(new byte[]{0x1b, 0x45, 0x00});
                            array.add(("Il y a ").getBytes());
                            array.add(new byte[]{0x1b, 0x2d, 0x00});
                            array.add(new byte[]{0x1b, 0x45, 0x01});
                            array.add((ticket.getPeopleWaiting() + " personnes").getBytes());
                            array.add(new byte[]{0x1b, 0x2d, 0x00});
                            array.add(new byte[]{0x1b, 0x45, 0x00});
                            array.add((" devant vous et votre temps d'attente estimé est de ").getBytes());
                            array.add(new byte[]{0x1b, 0x2d, 0x00});
                            array.add(new byte[]{0x1b, 0x45, 0x01});
                            array.add((ticket.getAverageWaiting() + " minutes.\n\n").getBytes());
                            array.add(new byte[]{0x1b, 0x45, 0x00});
                        } else {
                            array.add(new byte[]{0x1b, 0x2d, 0x00});
                            array.add(new byte[]{0x1b, 0x45, 0x00});
                            array.add(("Vous êtes le premier dans la file d'attente. C'est votre tour!\n\n").getBytes());
                        }
                    }
                    break;
                }
                default:
                    break;
            }
            // With left advert text, that text prints between separators, and the right advert
            // gets its own framed block only if enabled and non-empty. With no left text, only the
            // framed right advert prints, and if neither applies, nothing prints. The right advert
            // comes from getRightViewAdvert, where the Arabic printer uses getBottomUrlText.
            if (SettingsStore.getEnableCustomAdvert()) {
                if (!SettingsStore.getLeftViewAdvert().isEmpty()) {
                    array.add(("__________________________________________\n").getBytes());
                    array.add((SettingsStore.getLeftViewAdvert() + "\n\n").getBytes());
                        if (SettingsStore.getEnableAdvertFieldView() && !SettingsStore.getRightViewAdvert().isEmpty())  {
                            array.add(("__________________________________________\n").getBytes());
                            array.add((SettingsStore.getRightViewAdvert() + "\n\n").getBytes());
                        }
                    array.add(("__________________________________________\n").getBytes());
                } else if (SettingsStore.getEnableAdvertFieldView() && !SettingsStore.getRightViewAdvert().isEmpty())  {
                    array.add(("__________________________________________\n").getBytes());
                    array.add((SettingsStore.getRightViewAdvert() + "\n\n").getBytes());
                    array.add(("__________________________________________\n").getBytes());
                }
            }
            // Printed on every copy whatever the advert settings and the language are.
            array.add(("\nwww.ticket-kiosk.example\n\n").getBytes());
        }
        // All copies go to one sendToPrinter call with port settings "mini", and its return value
        // becomes this method's result.
        return sendToPrinter(appContext, address, "mini", array, callback);
    }
}
