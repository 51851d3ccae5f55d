// Stand-in for the QQ sign-in SDK's IUiListener: receives the outcome of a login or an API call.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
