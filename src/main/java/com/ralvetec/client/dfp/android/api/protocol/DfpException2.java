/*
 * The argument reaches the one-argument parent constructor, so it becomes both message and code.
 */
package com.ralvetec.client.dfp.android.api.protocol;

public class DfpException2 extends DfpException{
    public DfpException2(String errorMessage) {
        super(errorMessage);
    }
}
