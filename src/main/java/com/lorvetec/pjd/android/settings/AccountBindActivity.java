/*
 * Screen that lists third-party accounts and binds or unbinds them. onCreate loads the list
 * through AccountListCallback. A row click stores its session in account and either starts the
 * platform's AccountBinder or asks for confirmation, whose OK leads to unbindAccount. Binder
 * results come in through onActivityResult or, for the Weixin binder, through EventBus events, and
 * a credential passed to onCredential is sent to the bind-account manager. BindResultCallback and
 * UnbindCallback then update the session held in account and redraw the list.
 */
package com.lorvetec.pjd.android.settings;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.lorvetec.pjd.android.R;
import com.lorvetec.pjd.android.AppManager;
import com.lorvetec.pjd.android.common.BaseActivity;
import com.lorvetec.pjd.bind_account.AccountBinder;
import com.lorvetec.pjd.bind_account.AccountBinderFactory;
import com.lorvetec.pjd.bind_account.AccountInfo;
import com.lorvetec.pjd.bind_account.BindingListener;
import com.lorvetec.pjd.bind_account.Credential;
import com.lorvetec.pjd.bind_account.Platform;
import com.lorvetec.pjd.bind_account.weixin.WeixinBinder;
import com.lorvetec.pjd.model.BindSession;
import com.lorvetec.pjd.model.WxResponseHolder;
import com.lorvetec.pjd.widget.ListenerFactory;
import com.lorvetec.pjd.widget.dialog.DialogStyle;

import de.greenrobot.event.EventBus;

public class AccountBindActivity extends BaseActivity implements AccountActionListener, BindingListener {
    /**
     * Session of the row last clicked; the bind and unbind callbacks change whatever session this
     * holds when they finish, so clicking another row before they complete makes them update that
     * row instead.
     */
    BindSession account;
    AccountAdapter adapter;
    private AccountBinder binder = null;
    private ListView listView;

    private void startBinding(Platform platform) {
        // A binder is reused only for the same platform; choosing another platform creates a new
        // binder and drops the old one's state.
        if (this.binder == null || this.binder.getPlatform() != platform) {
            this.binder = AccountBinderFactory.create(platform, this);
        }
        this.binder.authorize();
    }

    final void unbindAccount() {
        AppManager.getInstance().getBindAccountManager().unbindPlatform(this.account.getAccount(), new UnbindCallback(this, this));
    }

    @Override // com.lorvetec.pjd.bind_account.BindingListener
    public void onAccountInfo(AccountInfo info) {
    }

    private void loadAccountList() {
        AppManager.getInstance().getBindAccountManager().loadAccounts(new AccountListCallback(this, this));
    }

    @Override // com.lorvetec.pjd.bind_account.BindingListener
    public void onCredential(Credential bindType) {
        AppManager.getInstance().getBindAccountManager().bindCredential(bindType, new BindResultCallback(this, this, bindType));
    }

    @Override // com.lorvetec.pjd.android.settings.AccountActionListener
    public void onAccountAction(BindSession session) {
        this.account = session;
        if (session.getBindResult() == null) {
            startBinding(session.getAccount());
        } else {
            // A bound account needs confirmation first; the OK button of this warning dialog
            // reaches unbindAccount through OkClickListener.
            ListenerFactory.forClick(new OkClickListener(this)).setMessage("确定要取消 " + session.getAccountName() + "账号 的绑定？").setStyle(DialogStyle.Warning).show(this.listView);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes from 1000 up belong to the platform binder
        if (requestCode < 1000) {
            // Any result but RESULT_CANCELED, RESULT_OK included, reloads the list.
            if (resultCode != RESULT_CANCELED) {
                loadAccountList();
            }
        } else if (this.binder != null) {
            this.binder.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_account_bind);
        this.listView = (ListView) findViewById(R.id.lvItems);
        this.adapter = new AccountAdapter(this);
        this.listView.setAdapter(this.adapter);
        loadAccountList();
        // This registration is paired with the unregister in onDestroy, so that the bus stops
        // delivering to the activity once it is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus delivers WxResponseHolder events here on the main thread; they are passed on only
     * while the current binder is a WeixinBinder and dropped otherwise.
     */
    public void onEventMainThread(WxResponseHolder response) {
        AccountBinder binder = this.binder;
        if (binder instanceof WeixinBinder) {
            ((WeixinBinder) binder).handleResponse(response.response);
        }
    }
}
