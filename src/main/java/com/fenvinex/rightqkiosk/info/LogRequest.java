/*
 * Filled field by field through setters and has no getters in the class itself. Any field that is
 * never set stays null.
 */
package com.fenvinex.rightqkiosk.info;

/**
 * Body of the pushLogs request: the kiosk that sends it and one day's log of one type.
 */
public class LogRequest {
    private String companyId;
    private String kioskId;
    private String companyName;
    private String kioskName;
    private String kioskCode;
    private String appVersion;
    private String logType;
    private String content;
    private String deviceDetails;

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setKioskId(String kioskId) {
        this.kioskId = kioskId;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setKioskName(String kioskName) {
        this.kioskName = kioskName;
    }

    public void setKioskCode(String kioskCode) {
        this.kioskCode = kioskCode;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setLogType(String logType) {
        this.logType = logType;
    }

    /**
     * setType and setLogType write the same field, so whichever is called last decides the log
     * type.
     */
    public void setType(String type) {
        setLogType(type);
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDeviceDetails(String deviceDetails) {
        this.deviceDetails = deviceDetails;
    }
}
