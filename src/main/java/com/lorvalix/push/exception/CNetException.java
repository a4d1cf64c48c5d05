package com.lorvalix.push.exception;

/**
 * Failure to reach the push server's node directory (NetManager).
 */
public class CNetException extends Exception {
    public CNetException(String message) {
        super(message);
    }

    /**
     * cause keeps the underlying I/O or parse failure.
     */
    public CNetException(String message, Throwable cause) {
        super(message, cause);
    }
}
