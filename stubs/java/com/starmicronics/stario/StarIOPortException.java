package com.starmicronics.stario;

/**
 * Stand-in for the Star Micronics StarIO printer SDK (a device) port exception, written from the
 * app's calls.
 */
public class StarIOPortException extends Exception {

    public StarIOPortException(String message) {
        super(message);
    }
}
