/*
 * Checked exception signalling a refused panel change, carrying either no detail message or the
 * one supplied.
 */
package com.rensalix.webphotopublish;

/**
 * This exception is thrown when you try to change panels when the current
 * panel is not in a state to be changed from
 */
public class CannotChangePanelException extends Exception {
    public CannotChangePanelException() {
    }

    public CannotChangePanelException(String msg) {
        super(msg);
    }
}
