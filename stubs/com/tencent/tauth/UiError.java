// Stand-in for the QQ open SDK (com.tencent.tauth), which no registry serves. Sign-in and sharing
// are not rebuilt: with no QQ client here, each share or sign-in is answered as cancelled.
package com.tencent.tauth;

public class UiError {

    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
