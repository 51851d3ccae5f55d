// Stand-in for the WeChat SDK's WXAPIFactory. sendReq hands a request over to the WeChat app (an
// activity started with ACTION_REQUEST, carrying the app id, the request type, "scope" and "state");
// the WeChat app's reply reaches the app later as a BaseResp (SendAuth.Resp for a sign-in), through
// the app's <package>.wxapi.WXEntryActivity and handleIntent.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

public final class WXAPIFactory {
    public static final String ACTION_REQUEST = "com.tencent.mm.sdk.action.REQUEST";

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(final Context context, final String appId, boolean checkSignature) {
        return new IWXAPI() {
            private String registered;

            @Override
            public boolean registerApp(String id) {
                registered = id;
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                Intent intent = new Intent(ACTION_REQUEST);
                intent.putExtra("appId", registered != null ? registered : appId);
                intent.putExtra("type", req.getType());
                intent.putExtra("transaction", req.transaction);
                if (req instanceof SendAuth.Req) {
                    intent.putExtra("scope", ((SendAuth.Req) req).scope);
                    intent.putExtra("state", ((SendAuth.Req) req).state);
                }
                if (!(context instanceof android.app.Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                // a sign-in reply: errCode, openId, code and state as extras
                if (intent.getIntExtra("type", 0) != SendAuth.TYPE) {
                    return false;
                }
                SendAuth.Resp resp = new SendAuth.Resp();
                resp.errCode = intent.getIntExtra("errCode", BaseResp.ErrCode.ERR_USER_CANCEL);
                resp.openId = intent.getStringExtra("openId");
                resp.code = intent.getStringExtra("code");
                resp.state = intent.getStringExtra("state");
                handler.onResp(resp);
                return true;
            }
        };
    }
}
