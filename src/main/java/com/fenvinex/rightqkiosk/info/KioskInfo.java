/*
 * Carries device, network, location and account details about the kiosk as one object, which the
 * kiosk-light POST in the API interface sends as its body. Callers fill it through setters, and
 * only the IP address can be read back directly. The default Gson converter serializes it by field
 * name, so the snake_case and short names are the keys the server receives.
 */
package com.fenvinex.rightqkiosk.info;

import java.io.Serializable;

public class KioskInfo implements Serializable {
    /**
     * Field names, not setter names, become the JSON keys under the default Gson converter, so
     * renaming a field changes what the server gets.
     */
    private String device_id;
    private String phone_api;
    private String phone_name;
    private String phone_model;
    private String phone_manufac;

    private String ip_address;

    private String query;
    private String mac_address;

    /**
     * Coordinates are kept as strings and sent exactly as given, with no parsing or range check.
     */
    private String lat;
    private String lon;

    private String country;
    private String regionName;
    private String city;
    private String appVersion;
    private String company;
    private String office;

    private String code;
    private String apikey;

    public void setCode(String code) {
        this.code = code;
    }

    public void setDeviceId(String device_id) {
        this.device_id = device_id;
    }

    public void setPhoneApi(String phone_api) {
        this.phone_api = phone_api;
    }

    public void setPhoneName(String phone_name) {
        this.phone_name = phone_name;
    }

    public void setPhoneModel(String phone_model) {
        this.phone_model = phone_model;
    }

    /**
     * The value is stored in phone_manufac, so the JSON key sent is phone_manufac rather than a
     * name based on the setter.
     */
    public void setPhoneManufacturer(String phone_manufac) {
        this.phone_manufac = phone_manufac;
    }

    public void setIpAddress(String ip_address) {
        this.ip_address = ip_address;
    }

    /**
     * setLatitude and setLongitude fill lat and lon, so the JSON keys are "lat" and "lon", e.g.
     * setLatitude("4.05") sends "lat":"4.05".
     */
    public void setLatitude(String lat) {
        this.lat = lat;
    }

    public void setLongitude(String lon) {
        this.lon = lon;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setOffice(String office) {
        this.office = office;
    }

    public void setApikey(String apikey) {
        this.apikey = apikey;
    }

    /**
     * The only getter in the class; the other values can be read back only through toString.
     */
    public String getIpAddress() {
        return ip_address;
    }

    @Override
    public String toString() {
        // Prints every field in declaration order, with string values in single quotes and unset
        // fields as null.
        return "KioskInfo{" +
                "device_id='" + device_id + '\'' +
                ", phone_api='" + phone_api + '\'' +
                ", phone_name='" + phone_name + '\'' +
                ", phone_model='" + phone_model + '\'' +
                ", phone_manufac='" + phone_manufac + '\'' +
                ", ip_address='" + ip_address + '\'' +
                ", query='" + query + '\'' +
                ", mac_address='" + mac_address + '\'' +
                ", lat='" + lat + '\'' +
                ", lon='" + lon + '\'' +
                ", country='" + country + '\'' +
                ", regionName='" + regionName + '\'' +
                ", city='" + city + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", company='" + company + '\'' +
                ", office='" + office + '\'' +
                ", code='" + code + '\'' +
                ", apikey='" + apikey + '\'' +
                '}';
    }
}
