/*
 * Receives an outcome: a device id on success, or a DfpException on failure.
 */
package com.ralvetec.client.dfp.android.support;

import com.ralvetec.client.dfp.android.api.protocol.DfpException;
import com.proguard.annotation.NotProguard;

@NotProguard
public interface ResultCallback {

    void onSuccess(String deviceId);

    void onFailure(DfpException error);
}
