/*
 * Callback for upload results: success gets path, endpoint and bucket; failure gets path and
 * error.
 */
package com.prilafen.hhmall.ugc.video.video;

public interface OnUploadCompleteListener {
    void onSuccess(String filePath, String endPoint, String bucket);

    void onFailure(String fielPath, String error);
}
