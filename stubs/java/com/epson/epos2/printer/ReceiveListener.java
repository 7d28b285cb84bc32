package com.epson.epos2.printer;

/**
 * Stand-in for the Epson ePOS2 printer SDK (a device) print-result callback, written from the
 * app's calls. The stand-in Printer calls it once sendData has printed the buffer.
 */
public interface ReceiveListener {
    void onPtrReceive(Printer printerObj, int code, PrinterStatusInfo status, String printJobId);
}
