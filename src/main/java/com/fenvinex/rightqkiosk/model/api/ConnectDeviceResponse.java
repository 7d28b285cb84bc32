/*
 * Gson target for the device-connect reply: each field is bound to a capitalised JSON key and read
 * back through getters, with no setters. It carries the same company, country, office and branding
 * data as ConnectDeviceInfo, plus an agency category and form picture fields, and is Serializable.
 */
package com.fenvinex.rightqkiosk.model.api;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ConnectDeviceResponse implements Serializable {

    @SerializedName("CompanyId")
    String companyId;
    @SerializedName("CompanyName")
    String companyName;
    @SerializedName("CountryName")
    String countryName;
    @SerializedName("PhoneCode")
    String phoneCode;
    @SerializedName("CountryId")
    String countryId;
    @SerializedName("OfficeId")
    String officeId;
    @SerializedName("OfficeName")
    String officeName;
    @SerializedName("Code")
    String code;
    /**
     * Read as an int from IsConnected, so the JSON value must be numeric.
     */
    @SerializedName("IsConnected")
    int connected;
    @SerializedName("HomePic")
    String homePic;
    /**
     * Starts empty and keeps that value when the reply omits FormUserPic, since Gson runs the
     * implicit no-argument constructor before filling fields.
     */
    @SerializedName("FormUserPic")
    String formUserPic="";
    @SerializedName("PrintingIp")
    String printingIp;

    @SerializedName("PreferredLanguage")
    String preferredLanguage ;
    /**
     * The JSON key is spelled Apikey, with a lowercase k.
     */
    @SerializedName("Apikey")
    String apiKey;

    @SerializedName("LogoUrl")
    String logoUrl ;

    /**
     * Category text read from AgenceCategory and exposed only through getAgenceCategory.
     */
    @SerializedName("AgenceCategory")
    String agenceCategory ;

    /**
     * Has no SerializedName, so Gson matches it by its Java field name. Like formUserPic, it
     * defaults to an empty string.
     */
    String formPicEncodedBase64 ="";

    public String getApiKey() {
        return apiKey;
    }


    public String getCode() {
        return code;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public int getConnected() {
        return connected;
    }

    public String getCountryId() {
        return countryId;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getHomePic() {
        return homePic;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getOfficeId() {
        return officeId;
    }

    public String getOfficeName() {
        return officeName;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public String getPreferredLanguage() {
        return preferredLanguage;
    }

    public String getAgenceCategory() {
        return agenceCategory;
    }

    @Override
    public String toString() {
        // Unlike ConnectDeviceInfo.toString, this prints formPicEncodedBase64 in full and leaves
        // out agenceCategory.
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
                ", formUserPic='" + formUserPic + '\'' +
                ", printingIP='" + printingIp + '\'' +
                ", preferredLanguage='" + preferredLanguage + '\'' +
                ", apiKey='" + apiKey + '\'' +
                ", logoUrl='" + logoUrl + '\'' +
                ", formPicEncodedBase64='" + formPicEncodedBase64 + '\'' +
                '}';
    }
}
