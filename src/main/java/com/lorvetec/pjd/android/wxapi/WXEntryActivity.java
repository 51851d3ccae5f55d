/*
 * Receives WeChat's callback Intent, lets the WeChat SDK decode it, and republishes each response
 * on the default EventBus wrapped in a WxResponseHolder.
 */
package com.lorvetec.pjd.android.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.lorvetec.pjd.bind_account.weixin.WeixinBinder;
import com.lorvetec.pjd.model.WxResponseHolder;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

/**
 * 微信的应答入口：把应答交给正在等待的页面（LoginActivity、AccountBindActivity），然后关闭。
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // handleIntent dispatches to onReq or onResp on this activity before returning, and
        // finish() runs after it so the activity is closed within onCreate.
        WXAPIFactory.createWXAPI(this, WeixinBinder.APP_ID, true).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        EventBus.getDefault().post(new WxResponseHolder(resp));
    }
}
