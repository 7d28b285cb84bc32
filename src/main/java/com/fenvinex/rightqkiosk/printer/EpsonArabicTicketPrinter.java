/*
 * Prints a queue ticket on an Epson ePOS printer by drawing every text line into a bitmap with
 * AppUtils2.textToBitmap and queueing it as an image. print runs three steps in a fixed order on
 * the shared printer field: initPrinter creates a fresh Printer with a receive listener,
 * buildTicket queues one block per copy from the ticket and SettingsStore, and sendTransaction
 * connects, checks the status and sends. Each step returns false while the field is null, and each
 * failure is reported to the PrintCallback. Build and send failures end with disconnectPrinter,
 * which drops the instance so the next call starts over.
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
import com.fenvinex.rightqkiosk.prefs2.AppUtils2;
import com.fenvinex.rightqkiosk.prefs2.SettingsStore;

import java.io.FileInputStream;

/**
 * Builds one ticket into an Epson ePOS printer command buffer, then connects and sends it. Each
 * print call creates its own Printer instance.
 */
public class EpsonArabicTicketPrinter {
    /**
     * Every failed step calls onStepError and then onPrinterError with the display text
     * "PRINTER_OFF"; a printer that can't print calls onPrinterError with "PRINTER_OFF",
     * "PRINTER_COVER_OPEN" or "PRINTER_PAPER_FINISH". onPrinted is called only after the whole
     * print sequence returns without a failure.
     */
    public interface PrintCallback {
        /**
         * failedStep is "initialization", "connection" or "print" for those steps; from
         * buildTicket it is "" for a failure before the first cut and "addCut" after it.
         */
        void onStepError(String error, String failedStep);
        /**
         * When it comes from the status check it is called alone and the message carries only the
         * display text; after onStepError the message is built from PRINTER_OFF and the error
         * text.
         */
        void onPrinterError(PrinterDevice.PrinterMessage printerMessage);
        void onPrinted();
    }

    /**
     * Copied from the EpsonTicketPrinter; used to create the Printer, check and open the logo
     * file, and render every text bitmap.
     */
    Context context;
    /**
     * The source printer's series, passed to the Printer constructor; a value of 0 also selects
     * the shorter footer rule.
     */
    private int printerModel;
    /**
     * Target handed to Printer.connect; getAddress returns it.
     */
    private String address;
    /**
     * Created by initPrinter on every print call and set to null by disconnectPrinter after a
     * failed build or send. buildTicket, connectPrinter and sendTransaction return false while it
     * is null.
     */
    private Printer printer;
    /**
     * Whether the company name is queued as a text bitmap. It is a field, but buildTicket sets it
     * to true at the start of every copy before the logo settings adjust it, so nothing carries
     * over between copies.
     */
    boolean textOnly = false;


    /**
     * Context, address and model are copied once here, so later changes on the source object do
     * not reach this printer.
     */
    public EpsonArabicTicketPrinter(EpsonTicketPrinter epsonPrinter) {
        this.context = epsonPrinter.context;
        this.address = epsonPrinter.getPrinterAddress();
        this.printerModel = epsonPrinter.getPrinterSeries();
    }

    /**
     * Codes not listed fall back to their decimal form, so an unknown code 255 becomes "255".
     */
    private static String errorCodeName(int errorCode) {
        // Every failure path appends this to its fixed prefix, so a connect failure with code
        // ERR_CONNECT reads "Error when connecting : ERR_CONNECT".
        switch (errorCode) {
            case Epos2Exception.ERR_PARAM: return "ERR_PARAM";
            case Epos2Exception.ERR_CONNECT: return "ERR_CONNECT";
            case Epos2Exception.ERR_TIMEOUT: return "ERR_TIMEOUT";
            case Epos2Exception.ERR_MEMORY: return "ERR_MEMORY";
            case Epos2Exception.ERR_ILLEGAL: return "ERR_ILLEGAL";
            case Epos2Exception.ERR_PROCESSING: return "ERR_PROCESSING";
            case Epos2Exception.ERR_NOT_FOUND: return "ERR_NOT_FOUND";
            case Epos2Exception.ERR_IN_USE: return "ERR_IN_USE";
            case Epos2Exception.ERR_TYPE_INVALID: return "ERR_TYPE_INVALID";
            case Epos2Exception.ERR_DISCONNECT: return "ERR_DISCONNECT";
            case Epos2Exception.ERR_ALREADY_OPENED: return "ERR_ALREADY_OPENED";
            case Epos2Exception.ERR_ALREADY_USED: return "ERR_ALREADY_USED";
            case Epos2Exception.ERR_BOX_COUNT_OVER: return "ERR_BOX_COUNT_OVER";
            case Epos2Exception.ERR_BOX_CLIENT_OVER: return "ERR_BOX_CLIENT_OVER";
            case Epos2Exception.ERR_UNSUPPORTED: return "ERR_UNSUPPORTED";
            case Epos2Exception.ERR_FAILURE: return "ERR_FAILURE";
            default: return  String.format("%d", errorCode);
        }
    }

    /**
     * Only reports and stops nothing, which is why sendTransaction runs checkPrinterStatus again
     * right after calling this.
     */
    private void reportStatusError(com.epson.epos2.printer.PrinterStatusInfo epSettingBox,PrintCallback callback) {
        if (!checkPrinterStatus(epSettingBox)) {
            callback.onPrinterError(createOfflineError(epSettingBox));
        }
    }

    /**
     * True only for a non-null status whose connection and online values both differ from
     * Printer.FALSE, so any other value, unknown included, counts as ready.
     */
    private boolean checkPrinterStatus(com.epson.epos2.printer.PrinterStatusInfo epSettingBox) {
        if (epSettingBox != null) {
            return epSettingBox.getConnection() != Printer.FALSE && epSettingBox.getOnline() != Printer.FALSE;
        }
        return false;
    }

    /**
     * A new Printer replaces any previous instance on every call. Construction failures are
     * reported as the "initialization" step and return false.
     */
    private boolean initPrinter(PrintCallback callback) {
        try {
            this.printer = new Printer(printerModel, 0, context);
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
        } catch (Exception e) {
            // Exceptions that are not Epos2Exception keep the bare prefix with no code name.
            String errorText = "Error when initialisation : ";
            // ePOS SDK-related error: output error code/name.
            if (e instanceof Epos2Exception) {
                errorText += errorCodeName(((Epos2Exception)e).getErrorStatus());
            }
            // The callback hears about the failure twice: first as a step error, then as a
            // PRINTER_OFF message carrying the same text.
            callback.onStepError(errorText, "initialization");
            callback.onPrinterError(new PrinterDevice.PrinterMessage("PRINTER_OFF", errorText));
            AppLogger.create().logException(e);
            return false;
        }
        return true;
    }

    /**
     * sendTransaction is auto-unboxed, so passing null throws a NullPointerException.
     */
    private boolean connectPrinter(PrintCallback callback, Boolean sendTransaction) {
        // Returns without any callback, so a null printer fails silently here.
        if (printer == null) {
            return false;
        }
        try {
            // The connection timeout is 100000 ms, which is 100 seconds. A slow or absent printer
            // can block the calling thread this long.
            printer.connect(address, 100000 /* Connection timeout(ms) */);

        } catch (Exception e) {
            String errorText = "Error when connecting : ";
            // ePOS SDK-related error: output error code/name.
            if (e instanceof Epos2Exception) {
                errorText += errorCodeName(((Epos2Exception)e).getErrorStatus());
            }
            // Connect and transaction failures both use step "connection", so the step alone
            // cannot tell them apart.
            callback.onStepError(errorText,"connection");
            callback.onPrinterError(new PrinterDevice.PrinterMessage("PRINTER_OFF", errorText));
            AppLogger.create().logException(e);
            return false;
        }

        // A transaction is opened only when requested. If it cannot be opened, the error is
        // reported and the connection is closed again.
        if (sendTransaction) {
            // Becomes true only after beginTransaction returns, so any throw leaves it false and
            // takes the disconnect path below.
            boolean isBeginTransaction = false;
            try {
                printer.beginTransaction();
                isBeginTransaction = true;
            }
            catch (Exception e) {
                String errorText = "Error when transaction : ";
                if (e instanceof Epos2Exception) {
                    errorText += errorCodeName(((Epos2Exception)e).getErrorStatus());
                }
                callback.onStepError(errorText,"connection");
                callback.onPrinterError(new PrinterDevice.PrinterMessage("PRINTER_OFF", errorText));
            }
            if (!isBeginTransaction) {
                try {
                    // The method returns false whether or not this disconnect succeeds; its
                    // exception is swallowed.
                    printer.disconnect();
                } catch (Epos2Exception e) {
                    // Do nothing
                    return false;
                }
                return false;
            }
        }
        // The connection, and the transaction when one was requested, are left open for the
        // caller.
        return  true;
    }

    /**
     * Starts from PRINTER_OFF. Cover is tested before paper, so an open cover with no paper
     * reports PRINTER_COVER_OPEN; a null status stays PRINTER_OFF.
     */
    private PrinterDevice.PrinterMessage createOfflineError(com.epson.epos2.printer.PrinterStatusInfo epSettingBox ) {
        String displayText = "PRINTER_OFF";
        if (epSettingBox != null && epSettingBox.getCoverOpen() == Printer.TRUE) {
            displayText = "PRINTER_COVER_OPEN";
        } else if (epSettingBox != null && epSettingBox.getPaper() == Printer.PAPER_EMPTY) {
            displayText = "PRINTER_PAPER_FINISH";
        }
        // Built with the no-argument constructor, so unlike the step failures only the display
        // text is set.
        PrinterDevice.PrinterMessage printerMessage = new PrinterDevice.PrinterMessage();
        printerMessage.setErrorMesssage(displayText);
        return printerMessage;

    }

    /**
     * Clears the queued commands and drops the reference, so the next print starts from a fresh
     * Printer. disconnect() is not called here.
     */
    private void disconnectPrinter() {
        if (printer == null) {
            return;
        }

        // Drops any commands a failed build left queued, so this instance never sends them.
        printer.clearCommandBuffer();

        // Detaches the listener from the old instance before the reference goes away.
        printer.setReceiveEventListener((com.epson.epos2.printer.ReceiveListener)null);
        printer = null;
    }

    /**
     * Connecting happens only here, after buildTicket has queued every command.
     */
    private boolean sendTransaction(PrintCallback callback) {
        if (printer == null) {
            return false;
        }

        // Opens the connection and a transaction; on failure connectPrinter has already reported
        // it, and a failed transaction has already disconnected.
        if (!connectPrinter(callback,true)) {
            return false;
        }

        // Status is read only after connecting, so it describes the printer as reached over this
        // connection.
        com.epson.epos2.printer.PrinterStatusInfo epSettingBox = printer.getStatus();
        reportStatusError(epSettingBox,callback);
        // Same test reportStatusError just made. When it fails the callback already knows why, so
        // here the connection is only closed, with its errors ignored.
        if (!checkPrinterStatus(epSettingBox)) {
            try {
                printer.disconnect();
            }
            catch (Exception e) {
                // Do nothing.
            }
            return false;
        }

        try {
            // On success true returns at once and the connection stays open; the receive listener
            // set in initPrinter ends the transaction and disconnects when the printer answers.
            printer.sendData(-2);
            return true;
        }
        catch (Exception e) {
            String errorText = "Error when print ticket : ";
            if (e instanceof Epos2Exception) {
                errorText += errorCodeName(((Epos2Exception)e).getErrorStatus());
            }
            callback.onStepError(errorText, "print");
            callback.onPrinterError(new PrinterDevice.PrinterMessage("PRINTER_OFF", errorText));
            // Disconnect errors are ignored so that the original print error is the one reported
            // and logged.
            try {
                printer.disconnect();
            }
            catch (Exception e2) {
                // Do nothing.
            }
            AppLogger.create().logException(e);
            return false;
        }
    }

    /**
     * Queues the commands for every copy into the printer buffer. Nothing is sent to the device
     * here. A copy count of zero or less queues nothing and still returns true.
     */
    private boolean buildTicket(Ticket ticket, PrintCallback callback) {
        // Runs before the null check, so AppUtils2 is initialised even when the method then
        // returns false.
        AppUtils2.init();
        if (printer == null) {
            return false;
        }

        // This stays empty until the first cut is queued. An error anywhere in copy 2 is therefore
        // reported with step "addCut".
        String failedStep =  "";
        try {
            // The copy count is read again on every pass, so the loop bound follows SettingsStore
            // for as long as the loop runs. Each pass queues one complete ticket ending in a cut.
            for(int i=0;i< SettingsStore.getNumberOfTicketsToPrint();i++){
                // Reset for each copy. With the logo enabled, the store name is also printed as
                // text only when the name-with-logo setting is on.
                textOnly = true;
                // Four blank feed lines start every copy, before the logo or name.
                printer.addFeedLine(4);
                if (SettingsStore.isMustPrintLogo()) {
                    textOnly = SettingsStore.isCompanyNameOnTicket();
                    try {
                        ConnectDeviceInfo connectDeviceInfo = SettingsStore.getConnectDeviceInfo();
                        // A device with no logo URL always gets the company name as text, whatever
                        // the name-with-logo setting says.
                        if (connectDeviceInfo.getLogoUrl() != null) {
                            try {
                                String fileName = AppUtils2.getLogoFileName(connectDeviceInfo);
                                // If the logo file is missing or cannot be decoded, textOnly keeps
                                // the value set above. Only exceptions and a null logo force the
                                // text fallback.
                                if (context.getFileStreamPath(fileName).exists()) {
                                    Bitmap bitmap = loadBitmap(context, fileName);
                                    // A null bitmap, from a decode or scale failure inside
                                    // loadBitmap, skips the logo without any exception.
                                    if (bitmap != null) {
                                        printer.addTextAlign(1);
                                        printer.addImage(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), 2, 1, 0, -2.0, 2);
                                    }

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // A failure while loading or queueing the logo turns the
                                // company-name text back on.
                                textOnly = true;
                            }
                        } else {
                            textOnly = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        textOnly = true;
                    }
                }
                // True when the logo setting is off, when the logo URL is missing or the logo step
                // threw, or when the name-with-logo setting is on.
                if(textOnly) {
                    // The company name is drawn with 30 as the textToBitmap argument, larger than
                    // the 16 used for the branch and message lines and the 14 used for the rules.
                    int storeNameWith = 30;
                    Bitmap storeNameBitmap = AppUtils2.textToBitmap(context, ticket.getCompany()+"\n", storeNameWith, 450);
                    printer.addTextAlign(1);
                    printer.addTextStyle(0,0,1,1);
                    printer.addImage(storeNameBitmap, 0, 0, storeNameBitmap.getWidth(), storeNameBitmap.getHeight(), 2, 1, 0, -2.0, 2);
                }
                // The branch line is queued on every copy, whether or not the logo or company name
                // was.
                Bitmap branchNameBitmap = AppUtils2.textToBitmap(context, ticket.getAgence() + "\n", 16, 450);
                printer.addTextAlign(1);
                printer.addTextStyle(0,0,1,1);
                printer.addImage(branchNameBitmap, 0, 0, branchNameBitmap.getWidth(), branchNameBitmap.getHeight(), 2, 1, 0, -2.0, 2);
                // This stays 0 when none of the three size settings is on. The settings are
                // checked in the order small, medium, large, and the first one that is on wins.
                int ticketNumberWidth = 0;
                if(SettingsStore.isTicketTemplateNormal()) {
                    ticketNumberWidth = 40;
                }else if (SettingsStore.getTicketMediumTemplate()) {
                    ticketNumberWidth = 60;
                }else if(SettingsStore.getTicketLargeTemplate()) {
                    ticketNumberWidth = 70;
                }
                // When no template flag is on, textToBitmap receives 0 and its result is still
                // queued.
                Bitmap ticketNumberBitmap = AppUtils2.textToBitmap(context, ticket.getTicket(), ticketNumberWidth, 450);
                printer.addTextAlign(1);
                printer.addTextStyle(0,0,1,1);
                printer.addImage(ticketNumberBitmap, 0, 0, ticketNumberBitmap.getWidth(), ticketNumberBitmap.getHeight(), 2, 1, 0, -2.0, 2);

                // formatDate gets the arrival date alone, while formatTime gets date and hour
                // joined by one space, so "D" and "H" become "D H". The date part comes first,
                // then a separator character, then the time.
                String created = AppUtils2.formatDate(ticket.getArrivalDate(), false) + "،" + AppUtils2.formatTime(ticket.getArrivalDate() + " " + ticket.getArrivalHour());
                // The date-and-time text is appended after a fixed prefix and drawn at 16 like the
                // other message lines.
                Bitmap bitmap2 = AppUtils2.textToBitmap(
                        context,
                        "العدد في" + created,
                        16, 450);
                printer.addTextAlign(1);
                printer.addImage(bitmap2, 0, 0, bitmap2.getWidth(), bitmap2.getHeight(), 2, 1, 0, -2.0, 2);

                // getQueueName() must not be null. toLowerCase() here uses the device's default
                // locale.
                Bitmap ticketLeadBitmap = AppUtils2.textToBitmap(
                        context,
                        "أنت في قائمة الانتظار" + ticket.getService().toLowerCase() + "\n",
                        16, 450);
                printer.addTextAlign(1);
                printer.addImage(ticketLeadBitmap, 0, 0, ticketLeadBitmap.getWidth(), ticketLeadBitmap.getHeight(), 2, 1, 0, -2.0, 2);

                // With waiting time on and people-ahead off, only the waiting-time line is
                // printed. With both settings off, no line is printed.
                if (SettingsStore.isWaitingTimeEnabled() && !SettingsStore.isPeopleAheadEnabled()) {
                    // The average wait sits between two fixed literals; with an average of 12 the
                    // string is the first literal, then "12", then the second literal and a
                    // newline.
                    String textToPrint = "دقائق" + ticket.getAverageWaiting() + "وقت الانتظار المقدر هو\n";
                    Bitmap ticketTimeBitmap = AppUtils2.textToBitmap(
                            context,
                            textToPrint,
                            16, 450);
                    printer.addTextAlign(1);
                    printer.addImage(ticketTimeBitmap, 0, 0, ticketTimeBitmap.getWidth(), ticketTimeBitmap.getHeight(), 2, 1, 0, -2.0, 2);
                } else {
                    boolean waitingTime = SettingsStore.isWaitingTimeEnabled();
                    String textToPrint = "أنت الأول في قائمة الانتظار. إنه دورك!\n";
                    // With only people-ahead on, or with both on, the fixed text is printed
                    // whenever getPeopleAhead() is 0 or less.
                    if (!waitingTime && SettingsStore.isPeopleAheadEnabled()) {
                        if (ticket.getPeopleAhead() > 0) {
                            // Only a positive count replaces the default. For 3 people the string
                            // is the first literal, then "3", then the second literal and a
                            // newline.
                            textToPrint = "أشخاص أمامك" + ticket.getPeopleAhead() + "هناك\n";
                        }
                        Bitmap ticketPersonBitmap = AppUtils2.textToBitmap(
                                context,
                                textToPrint,
                                16, 450);
                        printer.addTextAlign(1);
                        printer.addImage(ticketPersonBitmap, 0, 0, ticketPersonBitmap.getWidth(), ticketPersonBitmap.getHeight(), 2, 1, 0, -2.0, 2);
                    } else if (SettingsStore.isWaitingTimeEnabled() && SettingsStore.isPeopleAheadEnabled()) {
                        if (ticket.getPeopleAhead() > 0) {
                            // The average wait follows the first literal and the people count
                            // comes before the last one; the newline inside the middle literal
                            // splits the text over two lines.
                            textToPrint = "دقائق" + ticket.getAverageWaiting() +
                                    "أشخاص أمامك \nووقت الانتظار المقدر هو" +
                                    ticket.getPeopleAhead() + "هناك\n";
                        }
                        Bitmap ticketTimeBitmap = AppUtils2.textToBitmap(
                                context,
                                textToPrint,
                                16, 450);
                        printer.addTextAlign(1);
                        printer.addImage(ticketTimeBitmap, 0, 0, ticketTimeBitmap.getWidth(), ticketTimeBitmap.getHeight(), 2, 1, 0, -2.0, 2);
                    }
                }

                // Footer layout: if a branch location is set, it prints rule, location, optionally
                // rule and phone, then rule. With only a phone number, it prints rule, phone,
                // rule. With neither, nothing is printed.
                if (SettingsStore.getEnableCustomAdvert()) {
                    String splitLine;
                    // The shorter rule is used when printerModel is 0, so the line fits that
                    // model's paper width.
                    if (printerModel == 0) {
                        splitLine = "________________________________________________\n\n";
                    } else {
                        splitLine = "__________________________________________________\n\n";
                    }
                    // The rule is drawn once here and queued twice, before and after the footer
                    // content; the phone block below draws its own copy of the same rule.
                    Bitmap splitLineBitmap1 = AppUtils2.textToBitmap(
                            context,
                            splitLine,
                            14, 450);

                    // A non-empty branch location picks the first layout. getLeftViewAdvert must
                    // not return null, or isEmpty throws and the whole build fails.
                    if (!SettingsStore.getLeftViewAdvert().isEmpty()) {
                        printer.addTextAlign(1);
                        printer.addImage(splitLineBitmap1, 0, 0, splitLineBitmap1.getWidth(), splitLineBitmap1.getHeight(), 2, 1, 0, -2.0, 2);

                        Bitmap addressBitmap = AppUtils2.textToBitmap(
                                context,
                                SettingsStore.getLeftViewAdvert() + "\n",
                                16, 450);
                        printer.addTextAlign(1);
                        printer.addImage(addressBitmap, 0, 0, addressBitmap.getWidth(), addressBitmap.getHeight(), 2, 1, 0, -2.0, 2);

                        // The phone block needs both the field-view setting and a non-empty
                        // number; getMobileNumber must not return null, for the same reason.
                        if (SettingsStore.getEnableAdvertFieldView() && !SettingsStore.getMobileNumber().isEmpty()) {
                            Bitmap splitLineBitmap = AppUtils2.textToBitmap(
                                    context,
                                    splitLine,
                                    14, 450);
                            printer.addTextAlign(1);
                            printer.addImage(splitLineBitmap, 0, 0, splitLineBitmap.getWidth(), splitLineBitmap.getHeight(), 2, 1, 0, -2.0, 2);

                            Bitmap phoneNumberBitmap = AppUtils2.textToBitmap(
                                    context,
                                    SettingsStore.getMobileNumber() + "\n",
                                    16, 450);
                            printer.addTextAlign(1);
                            printer.addImage(phoneNumberBitmap, 0, 0, phoneNumberBitmap.getWidth(), phoneNumberBitmap.getHeight(), 2, 1, 0, -2.0, 2);
                        }
                        // Closing rule for the location layout, queued even when the phone block
                        // was skipped.
                        printer.addTextAlign(1);
                        printer.addImage(splitLineBitmap1, 0, 0, splitLineBitmap1.getWidth(), splitLineBitmap1.getHeight(), 2, 1, 0, -2.0, 2);
                    } else if (SettingsStore.getEnableAdvertFieldView() && !SettingsStore.getMobileNumber().isEmpty()) {
                        printer.addTextAlign(1);
                        printer.addImage(splitLineBitmap1, 0, 0, splitLineBitmap1.getWidth(), splitLineBitmap1.getHeight(), 2, 1, 0, -2.0, 2);

                        Bitmap phoneNumberBitmap = AppUtils2.textToBitmap(
                                context,
                                SettingsStore.getMobileNumber() + "\n",
                                16, 450);
                        printer.addTextAlign(1);
                        printer.addImage(phoneNumberBitmap, 0, 0, phoneNumberBitmap.getWidth(), phoneNumberBitmap.getHeight(), 2, 1, 0, -2.0, 2);

                        printer.addTextAlign(1);
                        printer.addImage(splitLineBitmap1, 0, 0, splitLineBitmap1.getWidth(), splitLineBitmap1.getHeight(), 2, 1, 0, -2.0, 2);
                    }
                }

                // The website line and two blank lines follow on every copy, whatever the
                // settings.
                Bitmap websiteBitmap = AppUtils2.textToBitmap(context, "www.ticketing.example\n\n",
                        16, 450);
                printer.addTextAlign(1);
                printer.addImage(websiteBitmap, 0, 0, websiteBitmap.getWidth(), websiteBitmap.getHeight(), 2, 1, 0, -2.0, 2);

                // Set just before the cut, so any later failure is attributed to "addCut".
                failedStep = "addCut";
                // Each copy ends with its own cut, so three copies give three separate tickets.
                printer.addCut(1);
            }
        } catch (Exception e) {
            String errorText = "Error when creating ticket : ";
            // ePOS SDK-related error: output error code/name.
            if (e instanceof Epos2Exception) {
                errorText += errorCodeName(((Epos2Exception)e).getErrorStatus());
            }
            callback.onStepError(errorText,failedStep);
            callback.onPrinterError(new PrinterDevice.PrinterMessage("PRINTER_OFF", errorText));
            AppLogger.create().logException(e);
            return false;
        }

        return true;
    }

    /**
     * Returns null on any failure. An undecodable file makes decodeStream return null, and
     * scaleBitmap then throws, which is caught here.
     */
    public Bitmap loadBitmap(Context context, String fileName) {
        FileInputStream in;
        Bitmap bitmap = null;
        try {
            in = context.openFileInput(fileName);
            bitmap = BitmapFactory.decodeStream(in);
            // 400 caps the longer side of the logo, and smaller images are scaled up to it.
            bitmap = scaleBitmap(bitmap, 400);
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Fits the longer side to dim and keeps the aspect ratio, scaling up as well as down. For
     * example, 800x400 with dim 400 gives 400x200, and 300x600 gives 200x400. A square image takes
     * the else branch and becomes dim x dim.
     */
    public Bitmap scaleBitmap(Bitmap bitmap, int dim) {
        // Width over height as a float; 700x300 gives about 2.333, so the height becomes (int)(400
        // / 2.333) = 171.
        float factor = (float) bitmap.getWidth() / (float) bitmap.getHeight();
        int h = dim;
        int w = dim;
        if (factor > 1) {
            h = (int) (w / factor);
        }else {
            w = (int) (h * factor);
        }
        // The filter flag is true, so the resized image is smoothed rather than sampled from the
        // nearest pixels.
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
        return scaledBitmap;
    }

    public String getAddress() {
        return address;
    }

    /**
     * The steps run in the order initialise, build buffer, connect and send. Each failure path
     * clears the printer before returning false.
     */
    public boolean print(Ticket ticket,PrintCallback callback) {
        // An init failure has already been reported to the callback, so this returns straight away
        // without disconnectPrinter.
        if (!initPrinter(callback)) {
            return false;
        }

        if (!buildTicket(ticket,callback)) {
            disconnectPrinter();
            return false;
        }

        if (!sendTransaction(callback)) {
            disconnectPrinter();
            return false;
        }
        // onPrinted follows a successful sendData. disconnectPrinter is not called on this path,
        // so the field keeps this instance until the next initPrinter replaces it.
        callback.onPrinted();

        return true;
    }

}
