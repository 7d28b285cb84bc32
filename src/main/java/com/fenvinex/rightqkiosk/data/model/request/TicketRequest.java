/*
 * Carries twelve string values, each set once by the constructor and read back through a matching
 * getter. Nothing is validated, combined or derived here, so empty strings and nulls pass through
 * exactly as they are given.
 */
package com.fenvinex.rightqkiosk.data.model.request;

/**
 * The values of a generate_ticket request, except the language, which is the kiosk's at the time
 * the request is sent.
 */
public class TicketRequest {
    private final String apiKey;
    private final String serviceId;
    private final String areaId;
    private final String comment;
    private final String userId;
    private final String sex;
    private final String ageRange;
    private final String fullName;
    private final String phoneNumber;
    private final String customerType;
    private final String custom1;
    /**
     * Kept apart from phoneNumber; the class neither derives one from the other nor checks that
     * they agree, so callers fill both.
     */
    private final String mobileWithPrefix;

    /**
     * All twelve parameters are Strings taken by position, so the order must match exactly:
     * swapping fullName and phoneNumber, for instance, still compiles and sends each value in the
     * other's place.
     */
    public TicketRequest(String apiKey, String serviceId, String areaId, String comment, String userId,
                         String sex, String ageRange, String fullName, String phoneNumber,
                         String customerType, String custom1, String mobileWithPrefix) {
        this.apiKey = apiKey;
        this.serviceId = serviceId;
        this.areaId = areaId;
        this.comment = comment;
        this.userId = userId;
        this.sex = sex;
        this.ageRange = ageRange;
        this.fullName = fullName;
        this.phoneNumber = phoneNumber;
        this.customerType = customerType;
        this.custom1 = custom1;
        this.mobileWithPrefix = mobileWithPrefix;
    }

    public String getApiKey() {
        return apiKey;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getAreaId() {
        return areaId;
    }

    public String getComment() {
        return comment;
    }

    public String getUserId() {
        return userId;
    }

    public String getSex() {
        return sex;
    }

    public String getAgeRange() {
        return ageRange;
    }

    public String getFullName() {
        return fullName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getCustomerType() {
        return customerType;
    }

    public String getCustom1() {
        return custom1;
    }

    public String getMobileWithPrefix() {
        return mobileWithPrefix;
    }
}
