/*
 * Holds the data for one spinner entry and never changes after construction. equals and hashCode
 * both use only code, so two items with different flags but the same code count as one in hash
 * sets and in indexOf.
 */
package com.fenvinex.rightqkiosk.adapters;

/**
 * A language offered in a language spinner: its flag, its name and its code. Items are equal when
 * their codes are.
 */
public class LanguageItem {
    private final int flagResId;
    private final int nameResId;
    private final String code;

    public LanguageItem(int flagResId, int nameResId, String code) {
        this.flagResId = flagResId;
        this.nameResId = nameResId;
        this.code = code;
    }

    public int getFlagResId() {
        return flagResId;
    }

    public int getNameResId() {
        return nameResId;
    }

    public String getCode() {
        return code;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so equals(null) returns false.
        return o instanceof LanguageItem && code.equals(((LanguageItem) o).code);
    }

    @Override
    public int hashCode() {
        return code.hashCode();
    }
}
