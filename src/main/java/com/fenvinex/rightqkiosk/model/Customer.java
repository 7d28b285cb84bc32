/*
 * Holds a customer name and a selection flag that starts false; equality and hash use only the
 * name, so selection never affects set or map lookups.
 */
package com.fenvinex.rightqkiosk.model;

import java.util.Objects;

public class Customer {
    private String name;
    private boolean selected = false;

    public Customer(String name) {
        this.name = name;
        this.selected = false;
    }

    public String getName() {
        return name;
    }


    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Two customers with null names are equal, because Objects.equals treats two nulls as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Customer)) return false;
        Customer customer = (Customer) o;
        return Objects.equals(getName(), customer.getName());
    }

    @Override
    public int hashCode() {
        return Objects.hash(getName());
    }
}
