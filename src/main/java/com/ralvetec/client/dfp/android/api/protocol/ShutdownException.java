/*
 * Its single argument is stored as both message and error code.
 */
package com.ralvetec.client.dfp.android.api.protocol;

public class ShutdownException extends DfpException {
    public ShutdownException(String errorMessage) {
        super(errorMessage);
    }
}
