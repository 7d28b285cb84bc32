/*
 * Holds the kiosk's ticket and printer options: whether printing and SMS tickets are on, a
 * password, a language, a printer model number, target, brand and full name, and a delay that
 * starts at 20. A second set of accessors at the end gives other names to the same fields, so both
 * sets read and write the same state. That alias set maps the printer name to brand and both the
 * printer address and port to target.
 */
package com.fenvinex.rightqkiosk.model2;

import java.io.Serializable;

public class Settings implements Serializable {

    /**
     * Fields are package-private, so other classes in this package can read and write them without
     * going through the accessors.
     */
    boolean enablePrintTicket;
    boolean enableSmsTicket;
    String password;
    String language;
    String fullPrinterName;
    int model;
    String target;
    String brand;
    /**
     * Gson builds this class through its implicit no-arg constructor, so a delayTime key missing
     * from the JSON leaves the value at 20.
     */
    int delayTime = 20;

    public String getBrand() {
        return brand;
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    /**
     * Enable print ticket
     *
     * @param enablePrintTicket True or False
     */
    public void setEnablePrintTicket(boolean enablePrintTicket) {
        this.enablePrintTicket = enablePrintTicket;
    }

    public int getDelayTime() {
        return delayTime;
    }

    public void setModel(int model) {
        this.model = model;
    }

    /**
     * set fully printer name
     *
     * @param fullPrinterName printer name
     */
    public void setFullPrinterName(String fullPrinterName) {
        this.fullPrinterName = fullPrinterName;
    }

    /**
     * Enable smsTicket
     *
     * @param enableSmsTicket True or False
     */
    public void setEnableSmsTicket(boolean enableSmsTicket) {
        this.enableSmsTicket = enableSmsTicket;
    }

    /**
     * get printer name
     */
    public String getFullPrinterName() {
        return fullPrinterName;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getLanguage() {
        return language;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public int getModel() {
        return model;
    }

    public String getTarget() {
        return target;
    }

    /**
     * @return true if enable
     */
    public boolean isEnablePrintTicket() {
        return enablePrintTicket;
    }

    /**
     * @return true if enable
     */
    public boolean isEnableSmsTicket() {
        return enableSmsTicket;
    }

    @Override
    public String toString() {
        // Some labels differ from the field names: language prints as langue and enableSmsTicket
        // as enableSMSTicket.
        return "Settings{" +
                "enablePrintTicket=" + enablePrintTicket +
                ", enableSMSTicket=" + enableSmsTicket +
                ", password='" + password + '\'' +
                ", langue='" + language + '\'' +
                ", model=" + model +
                ", target='" + target + '\'' +
                ", fullprinterName='" + fullPrinterName + '\'' +
                ", brand='" + brand + '\'' +
                ", delayTime=" + delayTime +
                '}';
    }

    // The names the ticket and interface screens use for the fields above.

    public boolean isPrintEnabled() {
        return isEnablePrintTicket();
    }

    public void setPrintEnabled(boolean enablePrintTicket) {
        setEnablePrintTicket(enablePrintTicket);
    }

    public void setSmsEnabled(boolean enableSmsTicket) {
        setEnableSmsTicket(enableSmsTicket);
    }

    /**
     * Returns brand, not fullPrinterName, so a name set through setFullPrinterName is not what
     * this getter gives back.
     */
    public String getPrinterName() {
        return getBrand();
    }

    public void setPrinterName(String brand) {
        setBrand(brand);
    }

    public String getPrinterAddress() {
        return getTarget();
    }

    public void setPrinterAddress(String target) {
        setTarget(target);
    }

    /**
     * Writes the same target field as setPrinterAddress, so address and port overwrite each other
     * and only the last call is kept.
     */
    public void setPrinterPort(String target) {
        setTarget(target);
    }

    /**
     * null clears the model.
     */
    public void setPrinterModel(Integer model) {
        // Unboxing a null Integer would throw a NullPointerException, so null is mapped to 0
        // first; e.g. after setPrinterModel(null), getModel() returns 0.
        setModel(model == null ? 0 : model);
    }
}
