/*
 * Stand-in for the in-house REST library tnnetframework (not in the tree; no registry serves it):
 * turns a failed request into the throwable that the service throws.
 */
package tnnetframework;

public interface ErrorHandler {

    Throwable handleError(TNError error);
}
