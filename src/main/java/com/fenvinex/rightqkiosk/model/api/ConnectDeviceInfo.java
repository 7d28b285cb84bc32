package com.fenvinex.rightqkiosk.model.api;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape; adding or
 * renaming members can make previously serialized copies unreadable.
 */
public class ConnectDeviceInfo implements Serializable {
     String companyId;
     String companyName;
     String countryName;
     String phoneCode;
     String countryId;
     String officeId;
     String officeName;
     String code;
     /**
      * Stays 0 until setConnected is called.
      */
     int connected;
     String homePic;
     String printingIP;
     /**
      * Defaults to false; setSmartstore writes this field, since the setter name drops the "is".
      */
     boolean isSmartstore;
    String preferredLanguage ;
     String apiKey;
     String logoUrl ;
    /**
     * There is no setter here, so only code in this package can fill it.
     */
    String picEncodedBase64 ;

    public String getApiKey() {
        return apiKey;
    }

    public void setConnected(int connected) {
        this.connected = connected;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public void setSmartstore(boolean smartstore) {
        isSmartstore = smartstore;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCompanyId() {
        return companyId;
    }
    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }
    public String getCompanyName() {
        return companyName;
    }
    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }
    public String getCountryName() {
        return countryName;
    }
    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public String getHomePic() {
        return homePic;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }
    public String getLogoUrl() {
        return logoUrl;
    }


    public void setHomePic(String homePic) {
        this.homePic = homePic;
    }

    public String getOfficeId() {
        return officeId;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    /**
     * The kiosk's office, which identifies the kiosk to the servers.
     */
    public String getKioskId() {
        return getOfficeId();
    }

    public String getOfficeName() {
        return officeName;
    }
    public void setOfficeId(String officeId) {
        this.officeId = officeId;
    }
    public String getPreferredLanguage() {
        return preferredLanguage;
    }
    public void setOfficeName(String officeName) {
        this.officeName = officeName;
    }

    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
    }

    public void setPreferredLanguage(String preferredLanguage) {
        this.preferredLanguage = preferredLanguage;
    }

    @Override
    public String toString() {
        // Only the first 10 characters of picEncodedBase64 are printed, keeping log lines short; a
        // 4-character value prints whole because min(10, 4) is 4, and null prints as null.
        return "ConnectDeviceResponse{" +
                "companyId='" + companyId + '\'' +
                ", companyName='" + companyName + '\'' +
                ", countryName='" + countryName + '\'' +
                ", phoneCode='" + phoneCode + '\'' +
                ", countryId='" + countryId + '\'' +
                ", officeId='" + officeId + '\'' +
                ", officeName='" + officeName + '\'' +
                ", code='" + code + '\'' +
                ", connected=" + connected +
                ", homePic='" + homePic + '\'' +
                ", printingIP='" + printingIP + '\'' +
                ", isSmartstore='" + isSmartstore + '\'' +
                ", preferredLanguage='" + preferredLanguage + '\'' +
                ", apiKey='" + apiKey + '\'' +
                ", logoUrl='" + logoUrl + '\'' +
                ", picEncodedBase64='" + (picEncodedBase64 == null ? null : picEncodedBase64.substring(0, Math.min(10, picEncodedBase64.length()))) + '\'' +
                '}';
    }
}
