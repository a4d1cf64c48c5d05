/*
 * A checked exception that only forwards a message and a cause to Exception through the four usual
 * constructor forms.
 */
package com.framework.exception;

public class ReaderException extends Exception {

    public ReaderException() {
    }

    public ReaderException(String message) {
        super(message);
    }

    public ReaderException(String message, Throwable cause) {
        super(message, cause);
    }

    public ReaderException(Throwable cause) {
        super(cause);
    }
    
}
