/*
 * Holds one printer choice as an id, a model name, a display label and a connection address, all
 * set in the constructor with no setters. It implements Serializable so instances can be written
 * with Java object serialization. toString returns the label, so anything that renders the object
 * as text shows it. The nested PrinterMessage pairs an error message with a detail string.
 */
package com.fenvinex.rightqkiosk.printer;

import java.io.Serializable;

public class PrinterDevice implements Serializable {

    private String name;
    private String label;
    private int id;
    private String address;

    public PrinterDevice(int id, String name, String label, String address) {
        this.id = id;
        this.name = name;
        this.label = label;
        this.address = address;
    }

    public String getName() {
        return this.name;
    }

    public String getLabel() {
        return this.label;
    }

    public int getId() {
        return this.id;
    }

    /**
     * Returns the label, for example "EPSON TM-m30 [<address>]", rather than the name.
     */
    @Override
    public String toString() {
        return this.label;
    }

    public String getAddress() {
        return address;
    }

    /**
     * Carries error text; the no-argument constructor leaves both fields null, and only the
     * message can be changed afterwards.
     */
    public static class PrinterMessage {

        String errorMesssage;
        String errorDetail;

        public PrinterMessage() {
        }

        public PrinterMessage(String errorMesssage, String errorDetail) {
            this.errorMesssage = errorMesssage;
            this.errorDetail = errorDetail;
        }

        public String getErrorDetail() {
            return errorDetail;
        }
        public void setErrorMesssage(String msg) {
            errorMesssage = msg;
        }
        public String getErrorMesssage() {
            return errorMesssage;
        }
        /**
         * Returns the same field as getErrorMesssage, so both spellings give one value.
         */
        public String getErrorMessage() {
            return getErrorMesssage();
        }

        @Override
        public String toString() {
            return "PrinterMessage{" +
                    "errorMesssage='" + errorMesssage + '\'' +
                    ", errorDetail='" + errorDetail + '\'' +
                    '}';
        }
    }
}
