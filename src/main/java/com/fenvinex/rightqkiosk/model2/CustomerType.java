package com.fenvinex.rightqkiosk.model2;

import java.io.Serializable;

public class CustomerType  implements Serializable {

    /**
     * 1 and 2 are the two client types, 3 serves both, 8 is a type of its own.
     */
    private int value;
    private boolean enabled;

    public int getValue() {
        return value;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Every call ends in a NullPointerException, since throwing null raises one.
     */
    public String getType(){
        throw null;
    }

}
