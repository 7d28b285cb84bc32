/*
 * Holds an operator's name, code and mobile number, with an enabled flag that starts true
 * whichever constructor builds the object.
 */
package com.fenvinex.rightqkiosk.model2;

import java.io.Serializable;
import java.util.Objects;

public class Operator implements Serializable {

    private String name;
    private String code;
    private String mobile;
    private boolean enabled = true;

    public Operator() {

    }

    public Operator(String name, String code, String mobileNumber) {
        this.name = name;
        this.code = code;
        mobile = mobileNumber;
    }

    public String getName() {
        return name;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getMobile() {
        return mobile;
    }

    public String getCode() {
        return code;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Operator)) return false;
        Operator operator = (Operator) o;
        // Operators compare and hash by name alone. Two with the same name but different codes or
        // numbers count as one in a set, and two with null names are also equal.
        return Objects.equals(getName(), operator.getName());
    }

    @Override
    public int hashCode() {
        return Objects.hash(getName());
    }
}
