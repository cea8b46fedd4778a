// Stand-in for the QQ open SDK (com.tencent.tauth), which no registry serves. Sign-in and sharing
// are not rebuilt: with no QQ client here, each share or sign-in is answered as cancelled.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
