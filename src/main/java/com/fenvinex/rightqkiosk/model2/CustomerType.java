package com.fenvinex.rightqkiosk.model2;

import java.io.Serializable;

public class CustomerType  implements Serializable {

    /**
     * Every call ends in a NullPointerException, since throwing null raises one.
     */
    public String getType(){
        throw null;
    }

}
