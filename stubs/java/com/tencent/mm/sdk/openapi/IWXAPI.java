// Stand-in for the WeChat SDK's IWXAPI: sends requests to the WeChat app.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean sendReq(BaseReq req);

    /** Reads the WeChat app's reply from the intent it started the app's entry activity with. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
