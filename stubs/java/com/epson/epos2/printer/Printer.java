/*
 * Unlike the SDK, sendData calls the ReceiveListener before it returns and on the caller's thread,
 * so the app handles the printer's answer at once.
 */
package com.epson.epos2.printer;

import android.content.Context;
import android.graphics.Bitmap;

import com.epson.epos2.Epos2Exception;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Epson ePOS2 printer SDK (a device) Printer, written from the app's calls. The
 * add* calls collect a transaction's commands; sendData "prints" them: one text file per ticket
 * (the text as printed, a line "[image WxH]" per image, saved beside it as a PNG) in the output
 * folder, also kept in memory (getLastPrinted, getLastImages); then it calls the ReceiveListener,
 * as the real SDK does once the printer has answered. getStatus reports an online printer with
 * paper and its cover closed unless setSimulatedStatus was given another state.
 */
public class Printer {

    public static final int FALSE = 0;
    public static final int TRUE = 1;
    public static final int PARAM_DEFAULT = -2;
    public static final int ALIGN_CENTER = 1;
    public static final int CUT_FEED = 1;
    public static final int PAPER_OK = 0;
    public static final int PAPER_EMPTY = 2;

    private static File outputDir = new File(System.getProperty("java.io.tmpdir"), "printer-out");
    private static int[] simulatedStatus = {TRUE, TRUE, FALSE, PAPER_OK};
    private static int ticketCount;
    private static List<String> lastPrinted = new ArrayList<>();
    private static List<Bitmap> lastImages = new ArrayList<>();

    /** Commands of the current transaction: a String (text), a Bitmap (image) or CUT (a cut). */
    private final List<Object> commandBuffer = new ArrayList<>();
    private static final Object CUT = new Object();
    private ReceiveListener receiveListener;
    private boolean connected;

    /**
     * The arguments are ignored; nothing is checked at construction.
     */
    public Printer(int printerSeries, int lang, Context context) {
    }

    /** Folder the printed tickets are written to. */
    public static void setOutputDir(File dir) {
        outputDir = dir;
    }

    /** State the printer reports from now on (Printer.TRUE / FALSE, paper Printer.PAPER_*). */
    public static void setSimulatedStatus(int connection, int online, int coverOpen, int paper) {
        simulatedStatus = new int[]{connection, online, coverOpen, paper};
    }

    /** The text of each ticket of the last sendData. */
    public static List<String> getLastPrinted() {
        return lastPrinted;
    }

    /** The images of the last sendData, in order. */
    public static List<Bitmap> getLastImages() {
        return lastImages;
    }

    public void setReceiveEventListener(ReceiveListener listener) {
        receiveListener = listener;
    }

    /**
     * Always succeeds; the target and timeout are ignored, whereas the SDK fails when it cannot
     * reach the printer.
     */
    public void connect(String target, int timeout) throws Epos2Exception {
        connected = true;
    }

    public void disconnect() throws Epos2Exception {
        connected = false;
    }

    public void beginTransaction() throws Epos2Exception {
    }

    public void endTransaction() throws Epos2Exception {
    }

    public PrinterStatusInfo getStatus() {
        return new PrinterStatusInfo(connected ? simulatedStatus[0] : FALSE, simulatedStatus[1],
                simulatedStatus[2], simulatedStatus[3]);
    }

    public void clearCommandBuffer() {
        commandBuffer.clear();
    }

    /**
     * Alignment, size and style are not recorded, so they never show in the saved text, unlike on
     * a real printer.
     */
    public void addTextAlign(int align) throws Epos2Exception {
    }

    public void addTextSize(int width, int height) throws Epos2Exception {
    }

    public void addTextStyle(int reverse, int ul, int em, int color) throws Epos2Exception {
    }

    public void addText(String data) throws Epos2Exception {
        commandBuffer.add(data);
    }

    public void addFeedLine(int line) throws Epos2Exception {
        commandBuffer.add(new String(new char[line]).replace('\0', '\n'));
    }

    public void addImage(Bitmap data, int x, int y, int width, int height, int color, int mode,
                         int halftone, double brightness, int compress) throws Epos2Exception {
        commandBuffer.add(data);
    }

    public void addCut(int type) throws Epos2Exception {
        commandBuffer.add(CUT);
    }

    public void sendData(int timeout) throws Epos2Exception {
        if (!connected) {
            throw new Epos2Exception(Epos2Exception.ERR_DISCONNECT);
        }
        List<String> tickets = new ArrayList<>();
        List<Bitmap> images = new ArrayList<>();
        StringBuilder text = new StringBuilder();
        outputDir.mkdirs();
        try {
            for (int i = 0; i <= commandBuffer.size(); i++) {
                // A final cut is added after the last command, so text not followed by a cut still
                // becomes a ticket.
                Object command = i < commandBuffer.size() ? commandBuffer.get(i) : CUT;
                if (command instanceof Bitmap) {
                    Bitmap image = (Bitmap) command;
                    images.add(image);
                    text.append("[image ").append(image.getWidth()).append('x').append(image.getHeight()).append("]\n");
                    try (OutputStream out = new FileOutputStream(new File(outputDir,
                            "epson-ticket-" + (ticketCount + 1) + "-image-" + images.size() + ".png"))) {
                        image.compress(Bitmap.CompressFormat.PNG, 100, out);
                    }
                } else if (command != CUT) {
                    text.append((String) command);
                } else if (text.length() > 0) {
                    ticketCount++;
                    tickets.add(text.toString());
                    try (OutputStream out = new FileOutputStream(new File(outputDir, "epson-ticket-" + ticketCount + ".txt"))) {
                        out.write(text.toString().getBytes(StandardCharsets.UTF_8));
                    }
                    text.setLength(0);
                }
            }
        } catch (IOException e) {
            throw new Epos2Exception(Epos2Exception.ERR_FAILURE);
        }
        lastPrinted = tickets;
        lastImages = images;
        if (receiveListener != null) {
            receiveListener.onPtrReceive(this, 0, getStatus(), null);
        }
    }
}
