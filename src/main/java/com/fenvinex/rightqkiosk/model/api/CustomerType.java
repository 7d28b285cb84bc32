package com.fenvinex.rightqkiosk.model.api;

/**
 * Gson builds this from the nested "customertype" object of Customer.
 */
public class CustomerType {

    // Never reached: no instance of this type is read at runtime
    public int getTypeId() {
        // throw null raises NullPointerException, so no id ever returns.
        throw null;
    }
}
