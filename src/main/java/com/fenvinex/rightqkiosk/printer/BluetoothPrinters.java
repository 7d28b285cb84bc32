/*
 * Finds paired Bluetooth printers and turns each one into a PrinterDevice. The single static call,
 * listPrinters, first checks for an adapter. It then asks the user to turn Bluetooth on and to
 * grant coarse location when needed, and finally filters bonded devices by device class and by
 * model text in the device name. The activity and the adapter are kept in static fields that each
 * call overwrites.
 */
package com.fenvinex.rightqkiosk.printer;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Set;

public class BluetoothPrinters {
    /**
     * Set from the argument on every listPrinters call and shared by all callers; the enable
     * request below is started from it.
     */
    static Activity activityContext;
    private static BluetoothAdapter btAdapter;

    public BluetoothPrinters() {
    }

    /**
     * Lists the paired bluetooth devices that are recognised as printers.
     */
    public static ArrayList<PrinterDevice> listPrinters(
            final Activity context) {
        // Returns a new list on each call; it is empty when there is no adapter, when Bluetooth is
        // off, or when no bonded device matches.
        activityContext=context;

        ArrayList<PrinterDevice> printersList = new ArrayList<>();

        btAdapter = BluetoothAdapter.getDefaultAdapter();

        // With no Bluetooth hardware the dialog's Exit button ends the whole process through
        // System.exit(0); the method returns the empty list at once without waiting for the
        // button.
        if (btAdapter == null) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                    context);
            alertDialogBuilder.setTitle("Not compatible");
            alertDialogBuilder.setMessage(
                    "Your phone does not support Bluetooth");
            alertDialogBuilder.setPositiveButton("Exit",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    System.exit(0);
                                }
                            });

            alertDialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
            alertDialogBuilder.show();
            return printersList;
        }

        // Only launches the system enable prompt with request code 1; the user's answer comes back
        // later to the activity, so this call still sees the adapter off and the isEnabled check
        // below yields an empty list.
        if (!btAdapter.isEnabled() && activityContext!=null) {
            Intent turnBTon = new Intent(
                    BluetoothAdapter.ACTION_REQUEST_ENABLE);
            activityContext.startActivityForResult(turnBTon, 1);
        }

        // Asks for coarse location with request code 10000 only when it is not granted and Android
        // reports that no rationale should be shown; the listing goes on whatever the outcome.
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED &&
                 !ActivityCompat.shouldShowRequestPermissionRationale(context, Manifest.permission.ACCESS_COARSE_LOCATION)

                     ) {
           ActivityCompat.requestPermissions(context,
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                    10000
                    );
        }

        Set<BluetoothDevice> pairedDevices;

        if (btAdapter.isEnabled()) {
            // Add paired printers only
            pairedDevices = btAdapter.getBondedDevices();
            if (pairedDevices.size() > 0) {
                for (BluetoothDevice device : pairedDevices) {
                    // 1664 (0x680): imaging major class with the printer bit set
                    if (device.getBluetoothClass()
                            .getDeviceClass() == 1664) {

                        PrinterDevice mPrinter;
                        // Checks run in this order and the first hit wins, so a name holding both
                        // "TM-m10" and "TM-m30" becomes the TM-m10 entry; names that are null or
                        // match none are skipped.
                        if (device.getName() != null && device.getName().contains("TM-m10")) {
                            // Epson entries get a "BT:" prefix on the address, for example id 0,
                            // label "EPSON TM-m10 [<address>]" and address "BT:<address>".
                            mPrinter = new PrinterDevice(0,"EPSON TM-m10","EPSON TM-m10 ["+device.getAddress()+"]","BT:"+device.getAddress());
                            printersList.add(mPrinter);
                        } else if (device.getName() != null && device.getName().contains("TM-m30")) {
                            mPrinter = new PrinterDevice(1,"EPSON TM-m30","EPSON TM-m30 ["+device.getAddress()+"]","BT:"+device.getAddress());
                            printersList.add(mPrinter);
                        } else if (device.getName() != null && device.getName().contains("Star")) {
                            // The Star entry reuses id 0, the same id as the TM-m10, and keeps the
                            // plain address without the "BT:" prefix.
                            mPrinter = new PrinterDevice(0,"STAR MICRONICS SM-S220","STAR MICRONICS SM-S220 ["+device.getAddress()+"]",device.getAddress());
                            printersList.add(mPrinter);
                        }
                    }
                }
            }
        }
        return printersList;

    }
}
