/*
 * Gson-mapped customer with a name, a mobile number, a nested type object and predefined services.
 */
package com.fenvinex.rightqkiosk.model.api;

import com.google.gson.annotations.SerializedName;

public class Customer {

    @SerializedName("Fullname")
    private String fullname;

    @SerializedName("Mobile")
    private String mobile;

    /**
     * The key is lowercase customertype, unlike the capitalised name keys.
     */
    @SerializedName("customertype")
    private CustomerType customerType;

    /**
     * Has no SerializedName, so Gson binds the JSON key predefinedServices.
     */
    private PredefinedServices predefinedServices;

    public CustomerType getCustomerType() {
        return customerType;
    }

    public PredefinedServices getPredefinedServices() {
        return predefinedServices;
    }

    public String getFullname() {
        return fullname;
    }

    public String getMobile() {
        return mobile;
    }
}
