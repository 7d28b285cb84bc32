/*
 * Prints a queue ticket on an Epson ePOS printer with the printer's own text commands, picking
 * French, English, Portuguese or Luxembourgish wording from CompanyNames.getLanguage. print runs
 * three steps in a fixed order on one Printer held in a field: initPrinter creates it with a
 * receive listener, buildTicket queues every copy from the ticket and the SettingsStore flags, and
 * printTicket connects, checks the status and sends. Each step returns false while the field is
 * null. Each failure is reported to the PrintListener, normally as onFailure with a step name
 * followed by onError. Build and send failures end with disconnectPrinter, so the next call starts
 * from a new instance.
 */
package com.fenvinex.rightqkiosk.printer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.epson.epos2.Epos2Exception;
import com.epson.epos2.printer.Printer;
import com.fenvinex.rightqkiosk.model2.Ticket;
import com.fenvinex.rightqkiosk.model.api.ConnectDeviceInfo;
import com.fenvinex.rightqkiosk.prefs2.AppLogger;
import com.fenvinex.rightqkiosk.prefs2.CompanyNames;
import com.fenvinex.rightqkiosk.prefs2.SettingsStore;

import java.io.File;
import java.io.FileInputStream;

/**
 * class to print ticket
 */
public class EpsonTicketPrinter {

    /**
     * Used to create the Printer and to find and open the logo file; EpsonArabicTicketPrinter
     * copies it through its constructor.
     */
    Context context;
    /**
     * Only buildTicket uses this. It is recomputed for every copy, so its value never carries over
     * between copies or calls.
     */
    boolean showHeader = false;
    /**
     * Connection target handed to Printer.connect; getPrinterAddress returns it.
     */
    private String printerAddress;
    /**
     * Passed to the Printer constructor as the model; 0 also picks the shorter separator rule in
     * the advert footer.
     */
    private int printerSeries;
    /**
     * Made by initPrinter on each print call and set back to null by disconnectPrinter. Most
     * methods return false while it is null.
     */
    private com.epson.epos2.printer.Printer printer;

    public EpsonTicketPrinter(Context context, String printerAddress, int printerSeries) {
        // Only stores the three values; nothing is checked or opened until print runs.
        this.context = context;
        this.printerAddress = printerAddress;
        this.printerSeries = printerSeries;
    }

    /**
     * Same as the constructor; nothing is connected or created until print runs.
     */
    public static EpsonTicketPrinter create(final Context context, final String printerAddress, final int printerSeries) {
        return new EpsonTicketPrinter(context, printerAddress, printerSeries);
    }


    /**
     * Turns a known Epos2Exception code into its constant name for the listener messages. An
     * unknown code falls back to its decimal value, for example 99 becomes "99".
     */
    private static String describeError(int epsonErrorCode) {
        // Starts from the decimal form and is overwritten only by a matching case, so no default
        // branch is needed; ERR_TIMEOUT, for example, yields "ERR_TIMEOUT".
        String errMsg = String.format("%d", epsonErrorCode);
        switch (epsonErrorCode) {
            case Epos2Exception.ERR_PARAM:
                errMsg = "ERR_PARAM";
                break;
            case Epos2Exception.ERR_CONNECT:
                errMsg = "ERR_CONNECT";
                break;
            case Epos2Exception.ERR_TIMEOUT:
                errMsg = "ERR_TIMEOUT";
                break;
            case Epos2Exception.ERR_MEMORY:
                errMsg = "ERR_MEMORY";
                break;
            case Epos2Exception.ERR_ILLEGAL:
                errMsg = "ERR_ILLEGAL";
                break;
            case Epos2Exception.ERR_PROCESSING:
                errMsg = "ERR_PROCESSING";
                break;
            case Epos2Exception.ERR_NOT_FOUND:
                errMsg = "ERR_NOT_FOUND";
                break;
            case Epos2Exception.ERR_IN_USE:
                errMsg = "ERR_IN_USE";
                break;
            case Epos2Exception.ERR_TYPE_INVALID:
                errMsg = "ERR_TYPE_INVALID";
                break;
            case Epos2Exception.ERR_DISCONNECT:
                errMsg = "ERR_DISCONNECT";
                break;
            case Epos2Exception.ERR_ALREADY_OPENED:
                errMsg = "ERR_ALREADY_OPENED";
                break;
            case Epos2Exception.ERR_ALREADY_USED:
                errMsg = "ERR_ALREADY_USED";
                break;
            case Epos2Exception.ERR_BOX_COUNT_OVER:
                errMsg = "ERR_BOX_COUNT_OVER";
                break;
            case Epos2Exception.ERR_BOX_CLIENT_OVER:
                errMsg = "ERR_BOX_CLIENT_OVER";
                break;
            case Epos2Exception.ERR_UNSUPPORTED:
                errMsg = "ERR_UNSUPPORTED";
                break;
            case Epos2Exception.ERR_FAILURE:
                errMsg = "ERR_FAILURE";
                break;
        }
        return errMsg;
    }

    // reports to the listener why the printer can't print, if it can't
    private void handleStatusError(com.epson.epos2.printer.PrinterStatusInfo status, PrintListener listener) {
        // Here onError is the status check below, not the listener method. It returns true for a
        // ready printer, and then nothing is reported.
        if(onError(status))
            return;

        // Reported through onError alone, with no onFailure before it.
        listener.onError(buildPrinterError(status));
    }

    // true when the printer answered, is connected and online
    private boolean onError(com.epson.epos2.printer.PrinterStatusInfo status) {
        if(status != null) {
            // Anything other than Printer.FALSE counts as connected and online, so an unknown
            // value passes.
            return status.getConnection() != Printer.FALSE && status.getOnline() != Printer.FALSE;
        }
        return false;
    }

    private boolean initPrinter(PrintListener listener) {
        try {
            // A new Printer is made on every print call. If this constructor throws, the field
            // keeps its previous value.
            printer = new Printer(printerSeries, 0, this.context);

            // Called when the printer answers the sent job. It ends the transaction and
            // disconnects, then clears the buffer outside the try, so the buffer is emptied even
            // when either call throws; a throw from endTransaction skips disconnect.
            printer.setReceiveEventListener(new com.epson.epos2.printer.ReceiveListener() {
                @Override
                public void onPtrReceive(Printer printerObj, int code, com.epson.epos2.printer.PrinterStatusInfo status, String printJobId) {
                    try {
                        printerObj.endTransaction();
                        printerObj.disconnect();
                    } catch (Epos2Exception e) {
                    }
                    printerObj.clearCommandBuffer();
                }
            });
            // True only once both the instance and its listener are in place.
            return true;
        } catch (Exception e) {
            // Failures reach the listener twice, as onFailure with a stage name and as onError
            // with "PRINTER_OFF". Callers should expect both.
            String errMsg = "Error when initialisation : ";
            if (e instanceof Epos2Exception) {
                errMsg += describeError(((Epos2Exception) e).getErrorStatus());
            }
            listener.onFailure(errMsg, "initialization");
            listener.onError(new PrinterDevice.PrinterMessage("PRINTER_OFF", errMsg));
            AppLogger.create().logException(e);

            return false;
        }
    }

    /**
     * Returns false when printer is null, when the first call fails, or when the transaction step
     * fails (the error is reported to the listener and the connection closed). In every other
     * case it returns true.
     */
    private boolean connectPrinter(PrintListener listener, Boolean connected) {
        // Becomes true only after beginTransaction returns, so any throw leaves it false and leads
        // to the disconnect below.
        boolean isBeginTransaction = false;

        // No listener call on this path, so a null printer fails silently.
        if (printer == null)
            return false;

        try {
            // Parsed from a string, so the value passed is the int 100000.
            String timeOut = "100000";
            // The value is a timeout in milliseconds, 100 seconds, so a missing printer can hold
            // the calling thread that long before the catch runs.
            printer.connect(printerAddress, Integer.parseInt(timeOut));
        } catch (Exception e) {
            String errMsg = "Error when connecting : ";
            if (e instanceof Epos2Exception) {
                errMsg += describeError(((Epos2Exception) e).getErrorStatus());
            }
            // Connect and transaction failures both report step "connection", so the step alone
            // cannot tell them apart.
            listener.onFailure(errMsg, "connection");
            listener.onError(new PrinterDevice.PrinterMessage("PRINTER_OFF", errMsg));
            AppLogger.create().logException(e);
            return false;
        }

        // With connected false the second step is skipped entirely, and success depends on the
        // first call alone.
        if (connected) {
            try {
                printer.beginTransaction();
                isBeginTransaction = true;
            } catch (Exception e) {
                String errMsg = "Error when transaction : ";
                if (e instanceof Epos2Exception) {
                    errMsg += describeError(((Epos2Exception) e).getErrorStatus());
                }
                listener.onFailure(errMsg, "connection");
                listener.onError(new PrinterDevice.PrinterMessage("PRINTER_OFF", errMsg));
            }
            // Reached only when the transaction step threw, because success sets
            // isBeginTransaction to true.
            if (isBeginTransaction == false) {
                try {
                    // The method returns false whether or not this disconnect works; its exception
                    // is swallowed.
                    printer.disconnect();
                } catch (Epos2Exception e) {
                    // Do Nothing
                    return false;
                }
                return false;
            }

        }

        // The connection, and the transaction when one was asked for, stay open for the caller to
        // send and close.
        return true;
    }

    // PRINTER_OFF (offline or no answer) unless the cover is open or the paper is out
    private PrinterDevice.PrinterMessage buildPrinterError(com.epson.epos2.printer.PrinterStatusInfo status) {
        // Built with the no-argument constructor, so only the display text is set. Cover is tested
        // before paper, so an open cover with no paper reports PRINTER_COVER_OPEN; a null status
        // stays PRINTER_OFF.
        PrinterDevice.PrinterMessage message = new PrinterDevice.PrinterMessage();
        message.setErrorMesssage("PRINTER_OFF");
        if (status != null && status.getCoverOpen() == Printer.TRUE) {
            message.setErrorMesssage("PRINTER_COVER_OPEN");
        } else if (status != null && status.getPaper() == Printer.PAPER_EMPTY) {
            message.setErrorMesssage("PRINTER_PAPER_FINISH");
        }
        return message;
    }

    /**
     * Connection happens here, after buildTicket has already run on the same printer object. It
     * returns false without calling the listener when printer is null.
     */
    private boolean printTicket(PrintListener listener) {
        if (printer == null) {
            return false;
        }

        // Asks for the transaction too, so on success the printer is connected inside an open
        // transaction.
        if (!connectPrinter(listener, true)) {
            return false;
        }

        // Status is read only after connecting, so it describes the printer as reached over this
        // connection.
        com.epson.epos2.printer.PrinterStatusInfo status = printer.getStatus();

        handleStatusError(status, listener);

        // Repeats the check handleStatusError just made. The listener already knows the reason, so
        // here the connection is only closed, ignoring its errors, and false is returned.
        if (!onError(status)) {
            try {
                printer.disconnect();
            } catch (Exception eDisconnect) {
            }
            return false;
        }
        try {
            // On success this returns true and leaves the connection open; the receive listener
            // set in initPrinter ends the transaction and disconnects when the printer answers.
            printer.sendData(Printer.PARAM_DEFAULT);
        }
        catch (Exception e) {
            String errMsg = "Error when print ticket : ";
            if (e instanceof Epos2Exception) {
                errMsg += describeError(((Epos2Exception) e).getErrorStatus());
            }
            listener.onFailure(errMsg, "print");
            listener.onError(new PrinterDevice.PrinterMessage("PRINTER_OFF", errMsg));
            // Any exception from this call is ignored so that the original print error is the one
            // reported and logged.
            try {
                printer.disconnect();
            } catch (Exception eDisconnect) {
            }
            AppLogger.create().logException(e);
            return false;
        }


        return true;
    }


    private boolean buildTicket(Ticket ticket, PrintListener listener) {
        // The builder must be empty at the start of each segment. Every segment below clears it
        // after passing its text on, and an exception leaves it as it is because the method
        // returns.
        String method = "";
        // Read once per call, so every copy in this build uses the same language even if the
        // setting changes meanwhile.
        String currentLocale = CompanyNames.getLanguage();
        // One builder is reused for every segment of every copy.
        StringBuilder _builder = new StringBuilder();

        // Returns false with no listener call; the language has already been read by then.
        if (printer == null) {
            return false;
        }

        try {
            // One full ticket per pass, each ending with the CUT_FEED call. A count of zero or
            // less adds nothing, and the method still returns true.
            for (int i = 0; i < SettingsStore.getNumberOfTicketsToPrint(); i++) {
                // Reset for every copy. Without the logo setting the company name is always shown;
                // with it, the name is shown only when isCompanyNameOnTicket() is true, unless the
                // logo lookup fails or has no URL.
                showHeader = true;
                //add logo to the receipt
                if (SettingsStore.isMustPrintLogo()) {
                    showHeader = SettingsStore.isCompanyNameOnTicket();
                    try {
                        // A null result makes getLogoUrl throw, and the outer catch below puts the
                        // company name back.
                        ConnectDeviceInfo deviceinfoGet = SettingsStore.getDeviceKioskInfos();

                        if (deviceinfoGet.getLogoUrl() != null) {


                            // A missing logo file, or one that loads as null, leaves showHeader at
                            // the company-name setting even though no logo goes onto the ticket.
                            // Any exception here puts the company name back.
                            try {
                                String logoFileName = CompanyNames.getLogoFileName(deviceinfoGet);
                                Bitmap iconBitmap = null;

                                // getFileStreamPath and openFileInput in loadLogo refer to the
                                // same app-private files directory, so this existence check
                                // matches the file loadLogo opens.
                                File isFileExisting = context.getFileStreamPath(logoFileName);
                                if (isFileExisting.exists()) {
                                    // loadLogo returns null instead of throwing on a decode or
                                    // scale failure, so such a logo is skipped quietly.
                                    iconBitmap = loadLogo(this.context, logoFileName);
                                }
                                // The logo is at most 400 pixels on its longer side by the time it
                                // gets here; see scaleBitmap.
                                if (iconBitmap != null) {
                                    // The logo is queued centred, before and separate from the
                                    // company-name text.
                                    printer.addTextAlign(Printer.ALIGN_CENTER);
                                    printer.addImage(iconBitmap, 0, 0, iconBitmap.getWidth(),
                                            iconBitmap.getHeight(),
                                            2,
                                            1,
                                            0,
                                            Printer.PARAM_DEFAULT,
                                            2);

                                }


                            } catch (Exception e) {
                                e.printStackTrace();
                                showHeader = true;
                            }
                        } else {
                            // No logo URL means no logo is queued, so the company name is always
                            // printed.
                            showHeader = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Catches failures of the SettingsStore lookup itself, not only of the
                        // logo step.
                        showHeader = true;
                    }
                }


                // The three blank lines are kept when the name is hidden, so the agency and ticket
                // number stay at the same vertical position either way.
                String ticketCompany = showHeader ? ticket.getCompany() + "\n\n\n" : "\n\n\n";
                // The builder is empty here, because the previous copy cleared it after its
                // website line.
                _builder.append(ticketCompany);

                printer.addTextAlign(Printer.ALIGN_CENTER);
                // Company name at double width and height.
                printer.addTextSize(2, 2);
                printer.addTextStyle(Printer.FALSE, Printer.FALSE, Printer.TRUE, Printer.TRUE);
                printer.addText(_builder.toString());
                _builder.delete(0, _builder.length());

                // Back to single size for the branch line; the style is set again because each
                // segment sets its own.
                printer.addTextSize(1, 1);
                printer.addTextStyle(Printer.FALSE, Printer.FALSE, Printer.TRUE, Printer.TRUE);
                // The branch is printed on every copy, followed by three blank lines.
                _builder.append(ticket.getAgence());
                _builder.append("\n\n\n");
                printer.addText(_builder.toString());
                _builder.delete(0, _builder.length());

                // If none of the three template flags is set, no size call is made and the
                // printer.addTextSize(1, 1) setting from the agency line remains in effect for the ticket
                // number.
                if (SettingsStore.isTicketTemplateNormal())
                    printer.addTextSize(2, 2);

                else if (SettingsStore.getTicketMediumTemplate())
                    printer.addTextSize(3, 3);
                else if (SettingsStore.getTicketLargeTemplate())
                    printer.addTextSize(4, 4);
                printer.addTextStyle(Printer.FALSE, Printer.FALSE, Printer.TRUE, Printer.TRUE);
                // Ticket number followed by two blank lines, at the size the template picked.
                _builder.append(ticket.getTicket());
                _builder.append("\n\n");
                printer.addText(_builder.toString());
                _builder.delete(0, _builder.length());

                // Reset so every line below prints at single size, whatever template was used.
                printer.addTextSize(1, 1);

                // These final locals, set from literals, are compile-time constants, which is what
                // lets them serve as case labels in the string switch below.
                final String languageFrench = "fr";
                final String languageEnglish = "en";
                final String languagePortugese = "pt";
                final String languageLuxembourgish = "lb";
                // A language other than the four below prints no arrival or queue lines, but the
                // advert and footer still follow. A null language throws from the string switch,
                // and the outer catch turns that into a failed build.
                switch (currentLocale) {
                    case languageFrench:
                        printer.addTextStyle(Printer.FALSE, Printer.FALSE, Printer.FALSE, Printer.TRUE);
                        // The date and hour are joined with one space before formatTime; for
                        // example "D" and "H" are passed as "D H". formatDate gets the date alone.
                        _builder.append("Créé à " + CompanyNames.formatTime(ticket.getArrivalDate() +
                                " " + ticket.getArrivalHour()) + ", "
                                + CompanyNames.formatDate(ticket.getArrivalDate(), false)
                                + "\n");
                        printer.addText(_builder.toString());
                        _builder.delete(0, _builder.length());

                        // Each segment sets its own style before its text, so the order of calls
                        // alone decides how every piece looks.
                        printer.addTextStyle(Printer.FALSE, Printer.FALSE, Printer.FALSE, Printer.TRUE);
                        // getService() must not be null. toLowerCase() would throw, and the outer
                        // catch would then fail the whole build.
                        _builder.append("Vous êtes dans la file d'attente " + ticket.getService().toLowerCase() + "\n\n");
                        printer.addText(_builder.toString());
                        _builder.delete(0, _builder.length());

                        // The wait line depends on two flags. Time only gives the minutes, people
                        // only gives the count, and both give the count followed by the minutes.
                        // With neither flag set, no wait line is printed.
                        if (SettingsStore.isTimeWaiting() && !SettingsStore.isPeopleWaitingView()) {
                            // The sentence goes out in the plain style; the figure follows as a
                            // separate segment.
                            printer.addTextStyle(Printer.FALSE, Printer.FALSE, Printer.FALSE, Printer.TRUE);
                            _builder.append("Votre temps d'attente estimé est de ");
                            printer.addText(_builder.toString());
                            _builder.delete(0, _builder.length());

                            // Only the third style argument changes to Printer.TRUE for the
                            // figure, setting the number apart from the words around it.
                            printer.addTextStyle(Printer.FALSE, Printer.FALSE, Printer.TRUE, Printer.TRUE);
                            // With an average of 12 this segment is "12 minutes." followed by a
                            // blank line.
                            _builder.append(ticket.getAverageWaiting() + " minutes.\n\n");
                            printer.addText(_builder.toString());
                            _builder.delete(0, _builder.length());
                        } else if (!SettingsStore.isTimeWaiting()
                                && SettingsStore.isPeopleWaitingView()) {

                            // Any count of 0 or less, negative included, prints the "first in the
                            // queue" sentence instead of a number.
                            if (ticket.getPeopleWaiting() > 0) {

                                // The number is sent as its own segment between two plain-text
                                // ones, so it can get the different printer.a flags used for the
                                // figures.
                                printer.addTextStyle(Printer.FALSE, Printer.FALSE, Printer.FALSE, Printer.TRUE);
                                _builder.append("Il y a ");
                                printer.addText(_builder.toString());
                                _builder.delete(0, _builder.length());

                                printer.addTextStyle(Printer.FALSE, Printer.FALSE, Printer.TRUE, Printer.TRUE);
                                _builder.append(ticket.getPeopleWaiting() + " personnes");
                                printer.addText(_builder.toString());
                                _builder.delete(0, _builder.length());

                                printer.addTextStyle(Printer.FALSE, Printer.FALSE, Printer.FALSE, Printer.TRUE);
                                _builder.append(" devant vous. \n\n");
                                // Not cleared here; the delete after the if/else empties the
                                // builder for both branches.
                                printer.addText(_builder.toString());
                            } else {

                                printer.addTextStyle(Printer.FALSE, Printer.FALSE, Printer.FALSE, Printer.TRUE);

                                _builder.append("Vous êtes le premier dans la file d'attente. C'est votre tour!\n\n");
                                printer.addText(_builder.toString());
                            }
                            _builder.delete(0, _builder.length());
                        } else if (SettingsStore.isTimeWaiting()
                                && SettingsStore.isPeopleWaitingView()) {

                            // A positive count prints the count and then the minutes. 0 or less
                            // prints only the first-in-queue line, without the waiting time even
                            // though that flag is on.
                            if (ticket.getPeopleWaiting() > 0) {

                                printer.addTextStyle(Printer.FALSE, Printer.FALSE, Printer.FALSE, Printer.TRUE);
                                _builder.append("Il y a ");
                                printer.addText(_builder.toString());
                                _builder.delete(0, _builder.length());

                                printer.addTextStyle(Printer.FALSE, Printer.FALSE, Printer.TRUE, Printer.TRUE);
                                _builder.append(ticket.getPeopleWaiting() + " personnes");
                                printer.addText(_builder.toString());
                                _builder.delete(0, _builder.length());

                                printer.addTextStyle(Printer.FALSE, Printer.FALSE, Printer.FALSE, Printer.TRUE);
                                // The newline inside this literal moves the waiting-time phrase to
                                // its own line.
                                _builder.append(" devant vous " +
                                        "\net votre temps d'attente estimé est de ");
                                printer.addText(_builder.toString());
                                _builder.delete(0, _builder.length());

                                printer.addTextStyle(Printer.FALSE, Printer.FALSE, Printer.TRUE, Printer.TRUE);
                                _builder.append(ticket.getAverageWaiting() + " minutes\n\n");
                                printer.addText(_builder.toString());

                            } else {

                                printer.addTextStyle(Printer.FALSE, Printer.FALSE, Printer.FALSE, Printer.TRUE);
                                _builder.append("Vous êtes le premier dans la file d'attente. C'est votre tour!\n\n");
                                printer.addText(_builder.toString());

                            }
                            // Clears whatever either branch left, so the builder is empty when the
                            // advert section starts.
                            _builder.delete(0, _builder.length());
                        }
                        // Leaves the switch; the advert and footer below run for every language.
                        break;
                    case languageEnglish:
                        printer.addTextStyle(Printer.FALSE, Printer.FALSE, Printer.FALSE,
                                Printer.TRUE);
                        // Same time-then-date order as French. The English block differs only in
                        // wording and in its singular case.
                        _builder.append("Issued at " + CompanyNames.formatTime(ticket.getArrivalDate() +
                                " " + ticket.getArrivalHour()) + ", "
                                + CompanyNames.formatDate(ticket.getArrivalDate(), false)
                                + "\n");
                        printer.addText(_builder.toString());
                        _builder.delete(0, _builder.length());

                        printer.addTextStyle(Printer.FALSE, Printer.FALSE, Printer.FALSE,
                                Printer.TRUE);
                        // The lower-cased service name sits inside the sentence rather than after
                        // it.
                        _builder.append("You are in the "
                                + ticket.getService().toLowerCase() + " queue\n\n");
                        printer.addText(_builder.toString());
                        _builder.delete(0, _builder.length());

                        if (SettingsStore.isTimeWaiting()
                                && !SettingsStore.isPeopleWaitingView()) {
                            printer.addTextStyle(Printer.FALSE, Printer.FALSE, Printer.FALSE,
                                    Printer.TRUE);
                            _builder.append("Your estimated waiting time is ");
                            printer.addText(_builder.toString());
                            _builder.delete(0, _builder.length());

                            printer.addTextStyle(Printer.FALSE, Printer.FALSE, Printer.TRUE,
                                    Printer.TRUE);
                            _builder.append(ticket.getAverageWaiting()
                                    + " minutes\n\n");
                            printer.addText(_builder.toString());
                            _builder.delete(0, _builder.length());
                        } else if (!SettingsStore.isTimeWaiting()
                                && SettingsStore.isPeopleWaitingView()) {

                            // English alone has a singular form: more than 1 takes "people",
                            // exactly 1 takes "person", and 0 or a negative count takes the "first
                            // in the queue" line. The other languages test > 0, so a count of 1
                            // gets their plural wording.
                            if (ticket.getPeopleWaiting() > 1) {

                                printer.addTextStyle(Printer.FALSE, Printer.FALSE, Printer.FALSE,
                                        Printer.TRUE);
                                _builder.append("There are ");
                                printer.addText(_builder.toString());
                                _builder.delete(0, _builder.length());

                                printer.addTextStyle(Printer.FALSE, Printer.FALSE, Printer.TRUE,
                                        Printer.TRUE);
                                // With 5 waiting, the three segments read "There are ", "5 people"
                                // and " before you.".
                                _builder.append(ticket.getPeopleWaiting() + " people");
                                printer.addText(_builder.toString());
                                _builder.delete(0, _builder.length());

                                printer.addTextStyle(Printer.FALSE, Printer.FALSE, Printer.FALSE,
                                        Printer.TRUE);
                                _builder.append(" before you.\n\n");
                                printer.addText(_builder.toString());

                            } else if (ticket.getPeopleWaiting() == 1) {

                                printer.addTextStyle(Printer.FALSE, Printer.FALSE, Printer.FALSE,
                                        Printer.TRUE);
                                _builder.append("There is ");
                                printer.addText(_builder.toString());
                                _builder.delete(0, _builder.length());

                                printer.addTextStyle(Printer.FALSE, Printer.FALSE, Printer.TRUE, Printer.TRUE);
                                // Exactly one person gives "There is ", "1 person" and " before
                                // you.".
                                _builder.append(ticket.getPeopleWaiting() + " person");
                                printer.addText(_builder.toString());
                                _builder.delete(0, _builder.length());

                                printer.addTextStyle(Printer.FALSE, Printer.FALSE, Printer.FALSE, Printer.TRUE);
                                _builder.append(" before you.\n\n");
                                printer.addText(_builder.toString());
                            } else {

                                printer.addTextStyle(Printer.FALSE, Printer.FALSE, Printer.FALSE, Printer.TRUE);
                                // Reached for a count of 0 or a negative one.
                                _builder.append("You are first in the queue. It's your turn!\n\n");
                                printer.addText(_builder.toString());
                            }
                            _builder.delete(0, _builder.length());
                        } else if (SettingsStore.isTimeWaiting()
                                && SettingsStore.isPeopleWaitingView()) {
                            // Same three-way split as the people-only branch, with the waiting
                            // time added after the count when at least one person is ahead.
                            if (ticket.getPeopleWaiting() > 1) {

                                printer.addTextStyle(Printer.FALSE, Printer.FALSE, Printer.FALSE,
                                        Printer.TRUE);
                                _builder.append("There are ");
                                printer.addText(_builder.toString());
                                _builder.delete(0, _builder.length());

                                printer.addTextStyle(Printer.FALSE, Printer.FALSE, Printer.TRUE,
                                        Printer.TRUE);
                                _builder.append(ticket.getPeopleWaiting() + " people");
                                printer.addText(_builder.toString());
                                _builder.delete(0, _builder.length());

                                printer.addTextStyle(Printer.FALSE, Printer.FALSE, Printer.FALSE,
                                        Printer.TRUE);
                                _builder.append(" before you "
                                        + "\nand your estimated waiting time is ");
                                printer.addText(_builder.toString());
                                _builder.delete(0, _builder.length());

                                printer.addTextStyle(Printer.FALSE, Printer.FALSE, Printer.TRUE,
                                        Printer.TRUE);
                                // With 3 people and 12 minutes the text runs "There are 3 people
                                // before you " and then, on a new line, "and your estimated
                                // waiting time is 12 minutes.".
                                _builder.append(ticket.getAverageWaiting() + " minutes.\n\n");
                                printer.addText(_builder.toString());

                            } else if (ticket.getPeopleWaiting() == 1) {

                                printer.addTextStyle(Printer.FALSE, Printer.FALSE, Printer.FALSE,
                                        Printer.TRUE);
                                _builder.append("There is ");
                                printer.addText(_builder.toString());
                                _builder.delete(0, _builder.length());

                                printer.addTextStyle(Printer.FALSE, Printer.FALSE, Printer.TRUE,
                                        Printer.TRUE);
                                _builder.append(ticket.getPeopleWaiting() + " person");
                                printer.addText(_builder.toString());
                                _builder.delete(0, _builder.length());

                                printer.addTextStyle(Printer.FALSE, Printer.FALSE, Printer.FALSE,
                                        Printer.TRUE);
                                _builder.append(" before you "
                                        + "\nand your estimated waiting time is ");
                                printer.addText(_builder.toString());
                                _builder.delete(0, _builder.length());

                                printer.addTextStyle(Printer.FALSE, Printer.FALSE, Printer.TRUE,
                                        Printer.TRUE);
                                _builder.append(ticket.getAverageWaiting() + " minutes.\n\n");
                                printer.addText(_builder.toString());

                            } else {

                                printer.addTextStyle(Printer.FALSE, Printer.FALSE, Printer.FALSE,
                                        Printer.TRUE);
                                // For 0 or fewer only this line prints; the waiting time is left
                                // out.
                                _builder.append("You are first in the queue. It's your turn!\n\n");
                                printer.addText(_builder.toString());

                            }
                            _builder.delete(0, _builder.length());
                        }
                        break;
                    case languagePortugese:
                        printer.addTextStyle(Printer.FALSE, Printer.FALSE, Printer.FALSE,
                                Printer.TRUE);
                        // Time first, then the date, as in the other languages.
                        _builder.append("Edição às " + CompanyNames.formatTime(ticket.getArrivalDate() +
                                " " + ticket.getArrivalHour()) + ", "
                                + CompanyNames.formatDate(ticket.getArrivalDate(), false)
                                + "\n");
                        printer.addText(_builder.toString());
                        _builder.delete(0, _builder.length());

                        printer.addTextStyle(Printer.FALSE, Printer.FALSE, Printer.FALSE,
                                Printer.TRUE);
                        _builder.append("Você está na fila de "
                                + ticket.getService().toLowerCase() + "\n\n");
                        printer.addText(_builder.toString());
                        _builder.delete(0, _builder.length());

                        // Same flag split as French: time only, people only, both, or no line at
                        // all.
                        if (SettingsStore.isTimeWaiting()
                                && !SettingsStore.isPeopleWaitingView()) {
                            printer.addTextStyle(Printer.FALSE, Printer.FALSE, Printer.FALSE,
                                    Printer.TRUE);
                            _builder.append("Seu tempo estimado de espera é de ");
                            printer.addText(_builder.toString());
                            _builder.delete(0, _builder.length());

                            printer.addTextStyle(Printer.FALSE, Printer.FALSE, Printer.TRUE,
                                    Printer.TRUE);
                            _builder.append(ticket.getAverageWaiting() + " minutos.\n\n");
                            printer.addText(_builder.toString());
                            _builder.delete(0, _builder.length());
                        } else if (!SettingsStore.isTimeWaiting()
                                && SettingsStore.isPeopleWaitingView()) {
                            if (ticket.getPeopleWaiting() > 0) {

                                printer.addTextStyle(Printer.FALSE, Printer.FALSE, Printer.FALSE,
                                        Printer.TRUE);
                                _builder.append("Existem ");
                                printer.addText(_builder.toString());
                                _builder.delete(0, _builder.length());

                                printer.addTextStyle(Printer.FALSE, Printer.FALSE, Printer.TRUE,
                                        Printer.TRUE);
                                _builder.append(ticket.getPeopleWaiting() + " pessoas");
                                printer.addText(_builder.toString());
                                _builder.delete(0, _builder.length());

                                printer.addTextStyle(Printer.FALSE, Printer.FALSE, Printer.FALSE,
                                        Printer.TRUE);
                                // This literal starts with two spaces, so the count segment and
                                // these words are separated by two spaces instead of one.
                                _builder.append("  à sua frente.\n\n");
                                printer.addText(_builder.toString());

                            } else {
                                printer.addTextStyle(Printer.FALSE, Printer.FALSE, Printer.FALSE,
                                        Printer.TRUE);
                                _builder.append("Você é o primeiro da fila. É sua vez!\n\n");
                                printer.addText(_builder.toString());
                            }
                            _builder.delete(0, _builder.length());
                        } else if (SettingsStore.isTimeWaiting()
                                && SettingsStore.isPeopleWaitingView()) {

                            // A positive count gives the people and then, on a new line, the
                            // waiting time; otherwise only the first-in-queue line prints.
                            if (ticket.getPeopleWaiting() > 0) {

                                printer.addTextStyle(Printer.FALSE, Printer.FALSE, Printer.FALSE,
                                        Printer.TRUE);
                                _builder.append("Existem ");
                                printer.addText(_builder.toString());
                                _builder.delete(0, _builder.length());

                                printer.addTextStyle(Printer.FALSE, Printer.FALSE, Printer.TRUE,
                                        Printer.TRUE);
                                _builder.append(ticket.getPeopleWaiting() + " pessoas");
                                printer.addText(_builder.toString());
                                _builder.delete(0, _builder.length());

                                printer.addTextStyle(Printer.FALSE, Printer.FALSE, Printer.FALSE,
                                        Printer.TRUE);
                                // The newline inside the literal puts the waiting-time phrase on
                                // the next line, after the count.
                                _builder.append(" à sua frente \ne seu tempo estimado de espera é de ");
                                printer.addText(_builder.toString());
                                _builder.delete(0, _builder.length());

                                printer.addTextStyle(Printer.FALSE, Printer.FALSE, Printer.TRUE,
                                        Printer.TRUE);
                                _builder.append(ticket.getAverageWaiting() + " minutos.\n\n");
                                printer.addText(_builder.toString());

                            } else {

                                printer.addTextStyle(Printer.FALSE, Printer.FALSE, Printer.FALSE,
                                        Printer.TRUE);
                                _builder.append("Você é o primeiro da fila. É sua vez!\n\n");
                                printer.addText(_builder.toString());
                            }
                            // Empties the builder after either branch, ready for the advert
                            // section.
                            _builder.delete(0, _builder.length());
                        }
                        break;
                    case languageLuxembourgish:
                        printer.addTextStyle(Printer.FALSE, Printer.FALSE, Printer.FALSE,
                                Printer.TRUE);
                        // Unlike the other languages, extra fixed text follows the time and comes
                        // before the date, so the line reads time, text, date.
                        _builder.append("Heft um " + CompanyNames.formatTime(ticket.getArrivalDate() +
                                " " + ticket.getArrivalHour()) + " Auer, den "
                                + CompanyNames.formatDate(ticket.getArrivalDate(), false)
                                + "\n");
                        printer.addText(_builder.toString());
                        _builder.delete(0, _builder.length());

                        printer.addTextStyle(Printer.FALSE, Printer.FALSE, Printer.FALSE,
                                Printer.TRUE);
                        _builder.append("Dir sidd an der " + ticket.getService().toLowerCase() + " Schlaang\n\n");
                        printer.addText(_builder.toString());
                        _builder.delete(0, _builder.length());

                        // Same flag split as the other languages; with both flags off no wait line
                        // prints.
                        if (SettingsStore.isTimeWaiting()
                                && !SettingsStore.isPeopleWaitingView()) {
                            printer.addTextStyle(Printer.FALSE, Printer.FALSE, Printer.FALSE,
                                    Printer.TRUE);
                            // The literal ends in two spaces, so a double space separates it from
                            // the minutes.
                            _builder.append("Är geschätzte waardezäit ass  ");
                            printer.addText(_builder.toString());
                            _builder.delete(0, _builder.length());

                            printer.addTextStyle(Printer.FALSE, Printer.FALSE, Printer.TRUE,
                                    Printer.TRUE);
                            _builder.append(ticket.getAverageWaiting() + " minutten.\n\n");
                            printer.addText(_builder.toString());
                            _builder.delete(0, _builder.length());

                        } else if (!SettingsStore.isTimeWaiting()
                                && SettingsStore.isPeopleWaitingView()) {
                            if (ticket.getPeopleWaiting() > 0) {

                                printer.addTextStyle(Printer.FALSE, Printer.FALSE, Printer.FALSE, Printer.TRUE);

                                _builder.append("Et gi ");
                                printer.addText(_builder.toString());
                                _builder.delete(0, _builder.length());

                                printer.addTextStyle(Printer.FALSE, Printer.FALSE, Printer.TRUE, Printer.TRUE);
                                // With 4 waiting this segment is "4 leit", between the two plain
                                // segments.
                                _builder.append(ticket.getPeopleWaiting() + " leit");
                                printer.addText(_builder.toString());
                                _builder.delete(0, _builder.length());

                                printer.addTextStyle(Printer.FALSE, Printer.FALSE, Printer.FALSE, Printer.TRUE);
                                _builder.append(" virun iech.\n\n");
                                printer.addText(_builder.toString());

                            } else {
                                printer.addTextStyle(Printer.FALSE, Printer.FALSE, Printer.FALSE, Printer.TRUE);
                                _builder.append("Dir sidd als éischt an der Schlaang. Et ass däin Tour!\n\n");
                                printer.addText(_builder.toString());
                            }
                            _builder.delete(0, _builder.length());
                        } else if (SettingsStore.isTimeWaiting()
                                && SettingsStore.isPeopleWaitingView()) {
                            if (ticket.getPeopleWaiting() > 0) {

                                printer.addTextStyle(Printer.FALSE, Printer.FALSE, Printer.FALSE,
                                        Printer.TRUE);
                                _builder.append("Et gi ");
                                printer.addText(_builder.toString());
                                _builder.delete(0, _builder.length());

                                printer.addTextStyle(Printer.FALSE, Printer.FALSE, Printer.TRUE,
                                        Printer.TRUE);
                                _builder.append(ticket.getPeopleWaiting() + " leit");
                                printer.addText(_builder.toString());
                                _builder.delete(0, _builder.length());

                                printer.addTextStyle(Printer.FALSE, Printer.FALSE, Printer.FALSE,
                                        Printer.TRUE);
                                // The newline inside the literal splits the count from the
                                // waiting-time phrase.
                                _builder.append(" virun iech \nan Är geschätzte waardezäit ass ");
                                printer.addText(_builder.toString());
                                _builder.delete(0, _builder.length());

                                printer.addTextStyle(Printer.FALSE, Printer.FALSE, Printer.TRUE,
                                        Printer.TRUE);
                                _builder.append(ticket.getAverageWaiting() + " minutten.\n\n");
                                printer.addText(_builder.toString());
                            } else {
                                printer.addTextStyle(Printer.FALSE, Printer.FALSE, Printer.FALSE,
                                        Printer.TRUE);
                                _builder.append("Dir sidd als éischt an der Schlaang. Et ass däin Tour!\n\n");
                                printer.addText(_builder.toString());
                            }
                            // Clears after either branch, keeping the builder empty for the advert
                            // section.
                            _builder.delete(0, _builder.length());
                        }
                        break;
                }
                if (SettingsStore.getEnableCustomAdvert()) {

                    // separator line sized for the printer series
                    String template_column;
                    // Series 0 gets the shorter rule; every other series value gets the longer
                    // one.
                    if (printerSeries == 0)
                        template_column = "__________________________________________\n";
                    else
                        template_column = "________________________________________________\n";

                    // With a left advert the layout is rule, left text, an optional rule and right
                    // text, then a closing rule. The right advert can appear on its own only when
                    // the left one is empty and the field view is enabled.
                    if (!SettingsStore.getLeftViewAdvert().isEmpty()) {
                        printer.addTextAlign(Printer.ALIGN_CENTER);
                        // Opening rule for the left-advert layout.
                        printer.addText(template_column);

                        // The newline is printed and then left in the builder, so the string
                        // printed with the left advert starts with that newline.
                        _builder.delete(0, _builder.length());
                        _builder.append("\n");
                        printer.addText(_builder.toString());

                        _builder.append(SettingsStore.getLeftViewAdvert());
                        _builder.append("\n\n");
                        printer.addText(_builder.toString());
                        _builder.delete(0, _builder.length());

                        // The right advert needs both the field-view setting and non-empty text;
                        // getRightViewAdvert must not return null, or isEmpty throws and the build
                        // fails.
                        if (SettingsStore.getEnableAdvertFieldView()) {

                            if (!SettingsStore.getRightViewAdvert().isEmpty()) {

                                printer.addTextAlign(Printer.ALIGN_CENTER);
                                printer.addText(template_column);

                                // The builder is empty here after the left-advert delete, so
                                // exactly two blank lines come before the right advert.
                                _builder.append("\n\n");
                                printer.addText(_builder.toString());
                                _builder.delete(0, _builder.length());

                                _builder.append(SettingsStore.getRightViewAdvert());
                                _builder.append("\n\n");
                                printer.addText(_builder.toString());
                                _builder.delete(0, _builder.length());
                            }
                        }
                        printer.addTextAlign(Printer.ALIGN_CENTER);
                        // The closing rule is printed even when the right advert section was
                        // skipped.
                        printer.addText(template_column);


                    } else if (SettingsStore.getEnableAdvertFieldView()) {
                        // Reached only when the left advert is empty. If the right advert is empty
                        // as well, no advert lines are printed at all.
                        if (!SettingsStore.getRightViewAdvert().isEmpty()) {

                            printer.addTextAlign(Printer.ALIGN_CENTER);
                            printer.addText(template_column);

                            // No blank lines are queued before the text here, unlike the
                            // left-advert layout.
                            _builder.append(SettingsStore.getRightViewAdvert());
                            _builder.append("\n\n");
                            printer.addText(_builder.toString());
                            _builder.delete(0, _builder.length());

                            // Closing rule for the right-advert-only layout.
                            printer.addTextAlign(Printer.ALIGN_CENTER);
                            printer.addText(template_column);

                        }
                    }
                }
                // The website line uses the plain style, whatever style the advert or wait lines
                // left set.
                printer.addTextStyle(Printer.FALSE, Printer.FALSE, Printer.FALSE, Printer.TRUE);
                // Stays "" until the first copy reaches this point, so a failure earlier in the
                // first copy is reported with an empty method name. After that every failure is
                // reported as "addText", including failures in later copies.
                method = "addText";

                // The website and its surrounding blank lines go on every copy, whatever the
                // settings.
                _builder.append("\nwww.ticket-kiosk.example\n\n");
                printer.addText(_builder.toString());
                _builder.delete(0, _builder.length());

                // Each copy ends with its own cut, so three copies come out as three separate
                // tickets.
                printer.addCut(Printer.CUT_FEED);
            }
        } catch (Exception e) {
            // Every exception in the loop ends the whole build, including copies not yet started.
            // The listener gets both onFailure and an onError tagged "PRINTER_OFF", and then the
            // exception is logged.
            String errMsg = "Error when creating ticket : ";
            if (e instanceof Epos2Exception) {
                errMsg += describeError(((Epos2Exception) e).getErrorStatus());
            }
            listener.onFailure(errMsg, method);
            listener.onError(new PrinterDevice.PrinterMessage("PRINTER_OFF", errMsg));

            AppLogger.create().logException(e);
            return false;
        }
        return true;
    }


    /**
     * Safe to call more than once; it returns at once when printer is already null. Afterwards
     * buildTicket, connectPrinter and printTicket all return false until initPrinter runs again.
     */
    private void disconnectPrinter() {

        if (printer == null) {
            return;
        }
        // Throws away whatever a failed build left queued, so this instance never sends it.
        printer.clearCommandBuffer();
        printer.setReceiveEventListener((com.epson.epos2.printer.ReceiveListener) null);
        // Set to null only after both printer calls return; if either throws, the field keeps the
        // old instance.
        printer = null;

    }

    /**
     * Read by EpsonArabicTicketPrinter's constructor, along with the address and context.
     */
    public int getPrinterSeries() {
        return printerSeries;
    }


    /**
     * Returns null when the file cannot be opened or decoded. BitmapFactory.decodeStream yields
     * null on undecodable data, scaleBitmap then throws, and the catch below swallows that.
     */
    public Bitmap loadLogo(Context context, String path) {

        Bitmap logoResized = null;
        try {
            // openFileInput reads the app-private files directory that buildTicket already checked
            // for this name.
            FileInputStream fis = context.openFileInput(path);

            Bitmap bmp = BitmapFactory.decodeStream(fis);
            // The logo's longer side becomes 400 pixels; smaller logos are scaled up to it.
            logoResized = scaleBitmap(bmp, 400);
            fis.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return logoResized;
    }

    /**
     * Scales so the longer side becomes wantedHeight and the aspect ratio is kept, truncating the
     * other side. For example, 800x400 has ratio 2.0 and becomes 400x200, 300x600 has ratio 0.5
     * and becomes 200x400, and 700x300 has ratio 2.333 and becomes 400x171.
     */
    public Bitmap scaleBitmap(Bitmap bitmap, int wantedHeight) {
        // Dividing by a float makes this a float division, so 700x300 gives about 2.333 instead of
        // the integer 2.
        float aspectRatio = bitmap.getWidth() /
                (float) bitmap.getHeight();
        int width, height;
        // A square image has ratio 1 and takes this else branch, giving wantedHeight on both
        // sides.
        if (aspectRatio > 1) {
            width = wantedHeight;
            height = (int) (wantedHeight / aspectRatio);
        } else {
            height = wantedHeight;
            width = (int) (wantedHeight * aspectRatio);
        }
        // The filter flag is true, so the resized logo is smoothed.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * The order is fixed: initPrinter creates the printer, buildTicket composes every copy, and
     * printTicket connects only after that. onSuccess is called only when all three succeed.
     */
    public boolean print(Ticket ticket, PrintListener listener) {
        // No disconnect is needed here; initPrinter has already reported the failure to the
        // listener.
        if (!initPrinter(listener)) {
            return false;
        }

        if (!buildTicket(ticket, listener)) {
            // Clears the printer so that a later print call starts from a new initPrinter.
            disconnectPrinter();
            return false;
        }

        // Runs only after a complete build, so the connection is opened once, with every copy
        // already queued.
        if (!printTicket(listener)) {
            disconnectPrinter();
            return false;
        }

        // disconnectPrinter is not called on success; the field keeps this instance until the next
        // initPrinter replaces it.
        listener.onSuccess();

        return true;
    }


    public String getPrinterAddress() {
        return printerAddress;
    }


    /**
     * Receives the outcome of print. A failed step calls onFailure with a step name and then
     * onError, a printer that is not ready calls only onError, and onSuccess comes once, after a
     * successful send.
     */
    public interface PrintListener {
        void onSuccess();

        /**
         * The display text is PRINTER_OFF, PRINTER_COVER_OPEN or PRINTER_PAPER_FINISH; for step
         * failures the message is built from PRINTER_OFF and the error text.
         */
        void onError(PrinterDevice.PrinterMessage message);

        /**
         * method is "initialization", "connection" or "print" for those steps; from buildTicket it
         * is "" or "addText".
         */
        void onFailure(String errMsg, String method);
    }


}
