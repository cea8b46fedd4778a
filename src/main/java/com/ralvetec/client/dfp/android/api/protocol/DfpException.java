/*
 * Checked exception that carries an error code beside its message; with the one-argument
 * constructor, the code also serves as the message.
 */
package com.ralvetec.client.dfp.android.api.protocol;

public class DfpException extends Exception {

    private String errorCode;

    public DfpException(String errorCode) {
        super(errorCode);
        this.errorCode = errorCode;
    }

    public DfpException(String errorCode, String errorMessage) {
        super(errorMessage);
        this.errorCode = errorCode;
    }

    public final String getErrorCode() {
        return this.errorCode;
    }
}
