/*
 * Wraps an integer type id that Gson reads from a "value" key.
 */
package com.fenvinex.rightqkiosk.model.api;

public class CustomerType {

    private int value;

    public int getTypeId() {
        return value;
    }
}
