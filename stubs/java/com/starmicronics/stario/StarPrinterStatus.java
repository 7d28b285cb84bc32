package com.starmicronics.stario;

/**
 * Stand-in for the Star Micronics StarIO printer SDK (a device) status, written from the app's
 * calls: the three flags it reads.
 */
public class StarPrinterStatus {
    public boolean coverOpen;
    public boolean offline;
    public boolean receiptPaperEmpty;
}
