/*
 * Turns a Ticket into StarIO command bytes in which every line, Arabic text included, is drawn as
 * a bitmap, and sends them to a Bluetooth printer. Instances are made from an existing
 * StarTicketPrinter, so both classes use one printer address. print() opens the port and checks
 * that the printer is online. It then calls buildTicket() to render, writes the bytes and reads
 * the finishing status, reporting each outcome to a PrintListener as a fixed message code.
 * buildTicket() reads SettingsStore on every call, so setting changes take effect on the next
 * ticket.
 */
package com.fenvinex.rightqkiosk.printer;

import android.content.Context;
import android.graphics.Bitmap;

import com.fenvinex.rightqkiosk.model2.Ticket;
import com.fenvinex.rightqkiosk.prefs2.AppLogger;
import com.fenvinex.rightqkiosk.prefs2.AppUtils2;
import com.fenvinex.rightqkiosk.prefs2.SettingsStore;
import com.starmicronics.stario.StarIOPort;
import com.starmicronics.stario.StarIOPortException;
import com.starmicronics.stario.StarPrinterStatus;
import com.starmicronics.starioextension.ICommandBuilder;
import com.starmicronics.starioextension.StarIoExt;

/**
 * Prints one ticket over Bluetooth: opens a connection, sends the rendered commands, checks the
 * printer status, and closes the connection on every exit path.
 */
public class StarArabicTicketPrinter {

    /**
     * Each print() call reports through at most one of these methods. message is a code such as
     * PRINTER_OFF or PRINTER_PAPER_FINISH, and detail is always "Print ticket" in this class.
     */
    public interface PrintListener{
        void onError(String message, String detail);

        void onWarning(String message, String detail);

        void onSuccess(String message, String detail);
    }

    /**
     * Set once by the constructor and never reassigned here; read by print(), by its finally
     * block's null check, and by getAddress().
     */
    private String address;
    /**
     * Private; instances come only from fromSource(), which carries over just the address.
     */
    private StarArabicTicketPrinter(String address) {
        this.address = address;
    }

    /**
     * Copies only the address, so a StarTicketPrinter built with address X yields a printer that
     * connects to BT:X. A null source throws before any instance exists.
     */
    public static StarArabicTicketPrinter fromSource(StarTicketPrinter ticketPrinter) {
        return new StarArabicTicketPrinter(ticketPrinter.getAddress());

    }
    /**
     * Each ticket line is rendered as a 450-wide bitmap, so the text prints without depending on
     * the printer's own fonts. The whole block repeats once per configured copy, and a count of
     * zero or less adds no ticket content.
     */
    private byte[] buildTicket(Context context, Ticket ticket, PrintListener listener) {

        // One builder collects every copy, so all copies leave as a single byte array in one
        // writePort call.
        ICommandBuilder commands= StarIoExt.createCommandBuilder(StarIoExt.Emulation.EscPosMobile);


        // The copy count is read from SettingsStore on every iteration; with 2 copies the builder
        // holds two beginDocument/endDocument blocks back to back.
        for(int order=0;order<SettingsStore.getNumberOfTicketsToPrint(); order++){
            commands.beginDocument();

            // The company name is drawn at text size 30 and the agency below it at 16, both 450
            // wide; only the ticket-number bitmaps pass true as appendBitmap's second argument.
            commands.appendBitmap(
            AppUtils2.createBitmap(context,ticket.getCompany()+"\n",30, 450),false);


            commands.appendBitmap(
            AppUtils2.createBitmap(context,ticket.getAgence()+"\n",16, 450),false);

            // If none of the three font-size settings is true, the ticket number line is left out
            // entirely.
            if(SettingsStore.isTicketTemplateNormal()) {
                // When several template flags are set, normal wins over medium and medium over
                // large, giving text sizes 30, 35 and 40 in that order of precedence.
                commands.appendBitmap(
                AppUtils2.createBitmap(context, ticket.getTicket()+"\n",30, 450),true);
            } else if(SettingsStore.getTicketMediumTemplate()){
                commands.appendBitmap(
                AppUtils2.createBitmap(context, ticket.getTicket()+"\n",35, 450),true);
            }
            else if(SettingsStore.getTicketLargeTemplate()){
                commands.appendBitmap(
                AppUtils2.createBitmap(context, ticket.getTicket()+"\n",40, 450),true);
            }


            commands.appendBitmap(
                            AppUtils2.createBitmap(context,
                            "العدد في"+(AppUtils2.formatDate(ticket.getArrivalDate(),false))+"،"+AppUtils2.formatTime(ticket.getArrivalDate()+" "+ticket.getArrivalHour()),
                            16, 450),false);

            // The service name is lower-cased before drawing; a null service throws here and stops
            // the whole build.
            commands.appendBitmap(
                    AppUtils2.createBitmap(context,
                    "أنت في قائمة الانتظار"+ticket.getService().toLowerCase()+"\n",
                    16, 450),false);

            // There are four combinations: waiting time only, people ahead only, both, or neither,
            // which prints nothing. When people ahead is shown and the count is zero or less, a
            // first-in-line message replaces the count.
            if (SettingsStore.isWaitingTimeShown() && !SettingsStore.isPeopleAheadShown()) {
                commands.appendBitmap(AppUtils2.createBitmap(context,
                        "دقائق" + ticket.getAverageWaiting() + "وقت الانتظار المقدر هو\n"
                        , 16, 450),false);
            }else if(!SettingsStore.isWaitingTimeShown() && SettingsStore.isPeopleAheadShown()){
                if (ticket.getPeopleWaiting() > 0){
                    commands.appendBitmap(AppUtils2.createBitmap(context,
                            "أشخاص أمامك"+ticket.getPeopleWaiting() +"هناك\n"
                            , 16, 450),false);
                }else{

                    commands.appendBitmap(AppUtils2.createBitmap(context,
                            "أنت الأول في قائمة الانتظار. إنه دورك!\n"
                            , 16, 450),false);
                }
            }else if(SettingsStore.isWaitingTimeShown() && SettingsStore.isPeopleAheadShown()){
                if (ticket.getPeopleWaiting() > 0) {
                    commands.appendBitmap(AppUtils2.createBitmap(context,
                            " هناك"+ticket.getPeopleWaiting()+"أشخاص أمامك " +
                            "\nووقت الانتظار المقدر هو "+ ticket.getAverageWaiting() +"دقائق\n",
                            16, 450),false);
                }else{

                    commands.appendBitmap(AppUtils2.createBitmap(context,
                            "أنت الأول في قائمة الانتظار. إنه دورك!\n"
                            , 16, 450),false);
                }
            }

            // Rendered once per copy and reused for every separator in the footer.
            Bitmap separator = AppUtils2.createBitmap(context,
                            "________________________________________________\n\n",
                            14, 450);
            // With bottom text, the text prints, then the URL if it is enabled and non-empty, each
            // framed by separators. Without bottom text, only the framed URL prints. If both are
            // empty, no footer prints.
            if(SettingsStore.getEnableCustomAdvert()) {

                if (!SettingsStore.getLeftViewAdvert().isEmpty()) { //if the bottom text is already provided by company then just print that message
                    commands.appendBitmap(separator,false);

                    commands.appendBitmap(
                                    AppUtils2.createBitmap(context,
                                    SettingsStore.getLeftViewAdvert()+"\n",16, 450),false);
                    if (SettingsStore.getEnableAdvertFieldView() && !SettingsStore.getBottomUrlText().isEmpty()) { //if url provided then print
                        commands.appendBitmap(separator,false);
                        commands.appendBitmap(
                                        AppUtils2.createBitmap(context,
                                        SettingsStore.getBottomUrlText()+"\n",16, 450),false);
                    }
                    commands.appendBitmap(separator,false);

                } else if (SettingsStore.getEnableAdvertFieldView() && !SettingsStore.getBottomUrlText().isEmpty()) {//print only the url text if enabled
                    commands.appendBitmap(separator,false);
                    commands.appendBitmap(
                                    AppUtils2.createBitmap(context,
                                    SettingsStore.getBottomUrlText()+"\n",16, 450),false);

                    commands.appendBitmap(separator,false);

                }
            }
            // Printed on every copy whatever the footer settings are.
            commands.appendBitmap(
                    AppUtils2.createBitmap(context,"www.ticketing.example\n\n",16, 450),false);
            commands.endDocument();

        }
        return commands.getCommands();
    }

    /**
     * Returns the address as stored, without the "BT:" prefix that print() adds.
     */
    public String getAddress() {
        return address;
    }

    /**
     * Returns true only when the post-print status shows none of the cover, paper or power flags.
     * Every other outcome reports through the listener and returns false.
     */
    public boolean print(final Context context, Ticket ticket, PrintListener listener) {

        // Passed unchanged as getPort's port-settings argument, whereas StarTicketPrinter passes
        // "mini" alone.
        String portable = "mini" + ";l";

        // Stays null if getPort throws, and the finally block's null check relies on that to skip
        // releasePort.
        StarIOPort thermalPrinter=null;

        // The outer try exists so the finally block covers every return below, from the first
        // status check through to success.
        try {

            StarIOPortException e1=null;

            try {
                // The "BT:" prefix is added here, so the address field is expected without it.
                thermalPrinter = StarIOPort.getPort("BT:" + address, portable, 10000, context);
                try {
                    // short pause after opening the connection
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    // An interruption is only logged, and printing continues with the status
                    // check.
                    AppLogger.create().logException(e);
                }

                // This flag is reported as PRINTER_OFF. It is checked before the ticket is built,
                // so no rendering work is done for a printer that is off.
                if (thermalPrinter.beginCheckedBlock().offline) {
                    listener.onWarning("PRINTER_OFF", "Print ticket");
                    return false;
                }

            }  catch (StarIOPortException e) {
                e.printStackTrace();
                // The exception is kept rather than rethrown, so logging and the listener call
                // happen once, outside the inner try.
                e1 = e;
            }

            if(e1 !=null){
                AppLogger.create().logException(e1);
                // A connection or first-status failure is an error, while an offline flag from
                // beginCheckedBlock is a warning. Both use PRINTER_OFF, so callers tell them apart
                // only by which listener method fires.
                listener.onError("PRINTER_OFF", "Print ticket");
                return false;
            }

            //buildTicket() transforms the Ticket object into printer commands
            byte[] commands=buildTicket(context,ticket,listener);

            try {
                // This catches any Exception, not only StarIOPortException, so a write failure of
                // any kind becomes a PRINTER_OFF error, and nothing is retried.
                thermalPrinter.writePort(commands,0,commands.length);
            } catch (Exception e) {
                e.printStackTrace();
                listener.onError("PRINTER_OFF", "Print ticket");
                return false;
            }

            try {
                // The status is read only after this call. The checks run in this order, so an
                // open cover is reported ahead of paper end and power-off.
                thermalPrinter.setEndCheckedBlockTimeoutMillis(30000);

                // endCheckedBlock waits up to the 30000 ms set just above for the printer to
                // finish the block and return its status.
                StarPrinterStatus status = thermalPrinter.endCheckedBlock();
                if (status.coverOpen) {
                    listener.onWarning("PRINTER_COVER_OPEN", "Print ticket");
                    return false;
                }
                if (status.receiptPaperEmpty) {
                    listener.onWarning("PRINTER_PAPER_FINISH", "Print ticket");
                    return false;
                }
                if (status.offline) {
                    listener.onWarning("PRINTER_OFF", "Print ticket");
                    return false;
                }

            } catch (StarIOPortException e) {
                e.printStackTrace();
                // e1 is still null on entry to this catch because the first check returned if it
                // was set, so a non-null value now means only the final status read failed.
                e1 = e;
            }
            if (e1 != null) {
                AppLogger.create().logException(e1);
                listener.onError("PRINTER_OFF", "Print ticket");
                return false;
            }
        }finally{
            // Runs on every return above, including the early warnings, so the connection is
            // released even when printing stops early. An error while closing is only logged and
            // does not change the result.
            if(thermalPrinter!=null && address!=null){
                try {
                    // Pairs with the getPort call above; every path that opened the port passes
                    // through here, early warnings included.
                    StarIOPort.releasePort(thermalPrinter);
                } catch (StarIOPortException e) {
                    AppLogger.create().logException(e);
                }
            }
        }

        // Reached only when no check above has returned.
        listener.onSuccess("Print done", "Print ticket");
        return true;
    }
}
