/*
 * Both values are final and set once in the constructor without checks, so whatever is passed,
 * null included, comes back unchanged from the getters.
 */
package com.fenvinex.rightqkiosk.data.model.request;

/**
 * What sendsmsticket needs: the kiosk's api key and the id of the ticket to send.
 */
public class SmsRequest {
    private final String kioskId;
    private final String ticketId;

    public SmsRequest(String kioskId, String ticketId) {
        this.kioskId = kioskId;
        this.ticketId = ticketId;
    }

    public String getKioskId() {
        return kioskId;
    }

    public String getTicketId() {
        return ticketId;
    }
}
