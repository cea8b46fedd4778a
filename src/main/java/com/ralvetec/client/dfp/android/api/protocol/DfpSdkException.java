/*
 * Passes its argument up as both the error code and the message.
 */
package com.ralvetec.client.dfp.android.api.protocol;

public class DfpSdkException extends DfpException {
    public DfpSdkException(String errorMessage) {
        super(errorMessage);
    }
}
