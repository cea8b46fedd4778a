/*
 * Stand-in for the in-house REST library tnnetframework (not in the tree; no registry serves it):
 * the server's answer could not be read as a response.
 */
package tnnetframework.converter;

public class ConversionException extends Exception {

    public ConversionException(String message, Throwable cause) {
        super(message, cause);
    }
}
