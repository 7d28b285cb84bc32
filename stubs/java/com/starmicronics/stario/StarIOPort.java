package com.starmicronics.stario;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * Stand-in for the Star Micronics StarIO printer SDK (a device) port, written from the app's
 * calls. It opens Bluetooth ports ("BT:" names) only. Each writePort is one print job: its bytes
 * go to a file star-job-N.bin in the output folder and are kept in memory (getLastWritten). The
 * checked blocks report an online printer with paper and its cover closed unless
 * setSimulatedStatus was given another state.
 */
public class StarIOPort {

    private static File outputDir = new File(System.getProperty("java.io.tmpdir"), "printer-out");
    private static boolean[] simulatedStatus = {false, false, false};
    private static int jobCount;
    private static byte[] lastWritten = new byte[0];

    private StarIOPort() {
    }

    /** Folder the print jobs are written to. */
    public static void setOutputDir(File dir) {
        outputDir = dir;
    }

    /** State the printer reports from now on. */
    public static void setSimulatedStatus(boolean offline, boolean coverOpen, boolean receiptPaperEmpty) {
        simulatedStatus = new boolean[]{offline, coverOpen, receiptPaperEmpty};
    }

    /** The bytes of the last writePort. */
    public static byte[] getLastWritten() {
        return lastWritten;
    }

    public static StarIOPort getPort(String portName, String portSettings, int timeoutMillis, Context context) throws StarIOPortException {
        if (portName == null || !portName.startsWith("BT:")) {
            throw new StarIOPortException("Failed to open port " + portName);
        }
        return new StarIOPort();
    }

    /**
     * Does nothing in this stub; StarIO closes the port's connection here.
     */
    public static void releasePort(StarIOPort port) throws StarIOPortException {
    }

    public StarPrinterStatus beginCheckedBlock() throws StarIOPortException {
        return status();
    }

    public void writePort(byte[] data, int offset, int size) throws StarIOPortException {
        byte[] job = Arrays.copyOfRange(data, offset, offset + size);
        outputDir.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(outputDir, "star-job-" + (++jobCount) + ".bin"))) {
            out.write(job);
        } catch (IOException e) {
            throw new StarIOPortException(e.getMessage());
        }
        lastWritten = job;
    }

    /**
     * The timeout is ignored. endCheckedBlock returns the set status at once, whereas StarIO waits
     * for the printer to finish the job or time out.
     */
    public void setEndCheckedBlockTimeoutMillis(int millis) {
    }

    public StarPrinterStatus endCheckedBlock() throws StarIOPortException {
        return status();
    }

    private static StarPrinterStatus status() {
        StarPrinterStatus status = new StarPrinterStatus();
        status.offline = simulatedStatus[0];
        status.coverOpen = simulatedStatus[1];
        status.receiptPaperEmpty = simulatedStatus[2];
        return status;
    }
}
