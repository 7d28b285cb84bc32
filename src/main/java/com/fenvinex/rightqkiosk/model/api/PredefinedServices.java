/*
 * The getter returns the held list itself, not a copy, and null when nothing was ever filled in.
 */
package com.fenvinex.rightqkiosk.model.api;

import java.util.List;

/**
 * The services predefined for a customer in the CRM, by service id.
 */
public class PredefinedServices {
    private List<String> serviceIds;

    public List<String> getServiceIds() {
        return serviceIds;
    }
}
