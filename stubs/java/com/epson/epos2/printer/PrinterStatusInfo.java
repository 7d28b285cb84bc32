/*
 * Four values set by Printer.getStatus; the SDK class also reports others, such as the error
 * status.
 */
package com.epson.epos2.printer;

/**
 * Stand-in for the Epson ePOS2 printer SDK (a device) status, written from the app's calls: the
 * values are Printer.TRUE / Printer.FALSE, and Printer.PAPER_* for the paper.
 */
public class PrinterStatusInfo {

    private final int connection;
    private final int online;
    private final int coverOpen;
    private final int paper;

    PrinterStatusInfo(int connection, int online, int coverOpen, int paper) {
        this.connection = connection;
        this.online = online;
        this.coverOpen = coverOpen;
        this.paper = paper;
    }

    public int getConnection() {
        return connection;
    }

    public int getOnline() {
        return online;
    }

    public int getCoverOpen() {
        return coverOpen;
    }

    public int getPaper() {
        return paper;
    }
}
