/*
 * Holds one issued ticket: who it is for, its number, arrival date and hour, company, agence,
 * service, profile fields such as sex and age range, and two queue figures, people waiting and
 * average waiting. Every field is marked @Expose, so each one is included whether or not Gson is
 * built with excludeFieldsWithoutExposeAnnotation. Strings start as null and the two counts as 0.
 * Fields without a setter here, such as sex or comment, can still be filled by Gson from JSON keys
 * that match their names.
 */
package com.fenvinex.rightqkiosk.model2;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class Ticket implements Serializable {

    @Expose
    private String id = null;

    @Expose
    private String fullname = null;

    @Expose
    private String ticket = null;

    @Expose
    private String arrivalDate = null;

    @Expose
    private String arrivalHour = null;

    @Expose
    private String company = null;

    @Expose
    private String agence = null;

    @Expose
    private String service = null;

    @Expose
    private String sex = null;

    @Expose
    private String customerType = null;

    @Expose
    private String area = null;

    @Expose
    private String ageRange = null;

    @Expose
    private String custom1 = null;

    @Expose
    private String serviceId = null;

    @Expose
    private String mobile = null;

    @Expose
    private String comment = null;

    @Expose
    private String email = null;

    /**
     * Stays 0 when the JSON has no peopleWaiting key or the ticket is built without calling
     * setPeopleWaiting.
     */
    @Expose
    private int peopleWaiting = 0;

    @Expose
    private int averageWaiting = 0;

    /**
     * The explicit no-arg constructor lets Gson and other reflective code create a ticket first
     * and fill its fields afterwards.
     */
    public Ticket() {

    }

    public String getAgence() {
        return agence;
    }

    public void setAverageWaiting(int averageWaiting) {
        this.averageWaiting = averageWaiting;
    }

    public void setAgence(String agence) {
        this.agence = agence;
    }

    public String getArrivalDate() {
        return arrivalDate;
    }

    public void setPeopleWaiting(int peopleWaiting) {
        this.peopleWaiting = peopleWaiting;
    }

    public void setArrivalDate(String arrivalDate) {
        this.arrivalDate = arrivalDate;
    }

    public String getArrivalHour() {
        return arrivalHour;
    }

    public void setArrivalHour(String arrivalHour) {
        this.arrivalHour = arrivalHour;
    }

    public int getAverageWaiting() {
        return averageWaiting;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getCompany() {
        return company;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getId() {
        return id;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public int getPeopleWaiting() {
        return peopleWaiting;
    }

    /**
     * Returns the same value as getPeopleWaiting. There is no separate count, so
     * setPeopleWaiting(3) makes both return 3.
     */
    public int getPeopleAhead() {
        return getPeopleWaiting();
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    @Override
    public String toString() {
        // Prints all 19 fields in declaration order, with strings in single quotes and unset ones
        // as null, including fields that have no getter.
        return "Ticket{" +
                "id='" + id + '\'' +
                ", fullname='" + fullname + '\'' +
                ", ticket='" + ticket + '\'' +
                ", arrivalDate='" + arrivalDate + '\'' +
                ", arrivalHour='" + arrivalHour + '\'' +
                ", company='" + company + '\'' +
                ", agence='" + agence + '\'' +
                ", service='" + service + '\'' +
                ", sex='" + sex + '\'' +
                ", customerType='" + customerType + '\'' +
                ", area='" + area + '\'' +
                ", ageRange='" + ageRange + '\'' +
                ", custom1='" + custom1 + '\'' +
                ", serviceId='" + serviceId + '\'' +
                ", mobile='" + mobile + '\'' +
                ", comment='" + comment + '\'' +
                ", email='" + email + '\'' +
                ", peopleWaiting=" + peopleWaiting +
                ", averageWaiting=" + averageWaiting +
                '}';
    }
}
