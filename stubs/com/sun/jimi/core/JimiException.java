/*
 * Replacement of Sun Jimi (outside code that can't be had): only the members this project calls,
 * handing the encoding on to javax.imageio.
 */
package com.sun.jimi.core;

/**
 * Raised when an image can't be read or written.
 */
public class JimiException extends Exception {

    public JimiException(String message) {
        super(message);
    }

    public JimiException(String message, Throwable cause) {
        super(message, cause);
    }
}
