/*
 * Gson-mapped record of one arrival ticket, read from capitalised JSON keys. Gson sets the fields
 * directly, and they are exposed only through getters.
 */
package com.fenvinex.rightqkiosk.model.api;

import com.google.gson.annotations.SerializedName;

public class ArrivalTicket {

    @SerializedName("Id")
    private String id;


    @SerializedName("Company")
    private String company;

    @SerializedName("Ticket")
    private String ticket;

    /**
     * The date and hour arrive as separate strings and are kept as text, unparsed.
     */
    @SerializedName("ArrivalDateString")
    private String arrivalDateString;

    @SerializedName("ArrivalHour")
    private String arrivalHour;

    @SerializedName("Fullname")
    private String fullname;

    public String getArrivalDateString() {
        return arrivalDateString;
    }

    public String getArrivalHour() {
        return arrivalHour;
    }

    public String getCompany() {
        return company;
    }

    public String getTicket() {
        return ticket;
    }

    public String getFullname() {
        return fullname;
    }

    public String getId() {
        return id;
    }
}
