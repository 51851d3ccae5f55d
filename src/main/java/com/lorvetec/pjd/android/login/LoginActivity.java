/*
 * Signs a user in with mobile number and password or through a third-party platform account, and
 * leads on to registration and password reset. Mobile login hands a NameEntry to LoginManager.
 * Platform login goes through an AccountBinder made per platform, which reports back through
 * onCredential and onAccountInfo as a BindingListener. A credential is checked with
 * loginWithAccount, and a mobile-binding screen's result comes back through onActivityResult. The
 * profile built in onAccountInfo is published by loginWith, and EventBus delivers WeChat responses
 * to the current binder.
 */
package com.lorvetec.pjd.android.login;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.lorvetec.pjd.android.AppManager;
import com.lorvetec.pjd.android.R;
import com.lorvetec.pjd.android.common.AccountMatcher;
import com.lorvetec.pjd.android.common.BaseActivity;
import com.lorvetec.pjd.android.common.LoginInfoStore;
import com.lorvetec.pjd.android.common.entity.City;
import com.lorvetec.pjd.bind_account.AccountBinder;
import com.lorvetec.pjd.bind_account.AccountBinderFactory;
import com.lorvetec.pjd.bind_account.AccountInfo;
import com.lorvetec.pjd.bind_account.BindingListener;
import com.lorvetec.pjd.bind_account.Credential;
import com.lorvetec.pjd.bind_account.Platform;
import com.lorvetec.pjd.bind_account.weixin.WeixinBinder;
import com.lorvetec.pjd.model2.RequestCodes;
import com.lorvetec.pjd.bootstrap.NetworkErrors;
import com.lorvetec.pjd.net.AppLog;
import com.lorvetec.pjd.model.NameEntry;
import com.lorvetec.pjd.model.ProfileDetail;
import com.lorvetec.pjd.model.WxResponseHolder;
import com.lorvetec.pjd.session.LoginManager;
import com.lorvetec.pjd.session.MemberManager;
import com.lorvetec.pjd.api.AccountApi;
import com.lorvetec.pjd.widget.LoadingDialog;
import com.lorvetec.pjd.widget.ToastHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import de.greenrobot.event.EventBus;

import org.apache.http.util.TextUtils;

public class LoginActivity extends BaseActivity implements BindingListener {
    private Button forgotPasswordButton = null;
    private Button loginButton = null;
    private Button qqButton = null;
    private Button registerButton = null;
    private CheckBox rememberPasswordBox = null;
    private Button weiboButton = null;
    private Button weixinButton = null;
    private EditText mobileText = null;
    private EditText passwordText = null;
    /**
     * The current platform binder, kept between calls so activity results and WeChat events reach
     * the one that started authorization.
     */
    private AccountBinder bindHelper = null;
    /**
     * Mobile from the bind screen, possibly null; onAccountInfo puts it into the profile.
     */
    private String pendingMobile;

    /**
     * Reuses the binder only when it serves the same platform; otherwise a new one replaces it,
     * and results are no longer forwarded to the old one.
     */
    void startBinding(Platform platform) {
        if (bindHelper == null || bindHelper.getPlatform() != platform)
            bindHelper = AccountBinderFactory.create(platform, this);
        bindHelper.authorize();
    }

    /**
     * Skipped once the activity is finishing; otherwise it publishes the profile, and
     * LoginResultCallback handles the outcome.
     */
    void loginWith(ProfileDetail profile) {
        if (!isFinishing()) {
            AccountApi.publishRegister(profile, new LoginResultCallback(this, this, profile));
        }
    }

    /**
     * Stores the mobile for onAccountInfo, then cancels the current binder, which must already
     * exist here.
     */
    private void onMobileReady(String mobile) {
        pendingMobile = mobile;
        bindHelper.cancel();
    }

    private void initViews() {
        mobileText = (EditText) findViewById(R.id.mobile_text);
        passwordText = (EditText) findViewById(R.id.pwd_text);
        loginButton = (Button) findViewById(R.id.btn_login);
        registerButton = (Button) findViewById(R.id.btn_register);
        weiboButton = (Button) findViewById(R.id.btnWeibo);
        qqButton = (Button) findViewById(R.id.btnQq);
        weixinButton = (Button) findViewById(R.id.btnWeixin);
        forgotPasswordButton = (Button) findViewById(R.id.btn_fgtpwd);
        rememberPasswordBox = (CheckBox) findViewById(R.id.btn_rempwd);

        // Prefills from the saved login; canGoBack clears the saved password when this field is
        // left empty.
        NameEntry savedLogin = LoginManager.getCurrentUser();
        mobileText.setText(savedLogin.getName());
        passwordText.setText(savedLogin.getValue());
        rememberPasswordBox.setChecked(savedLogin.isEnabled());
    }

    /**
     * Does nothing for a null credential or a finishing activity. Otherwise it shows the loading
     * dialog and sends the credential, with the result going to LoginBindCheckCallback.
     */
    private void submitBinding(Credential credential) {
        if (!isFinishing() && credential != null) {
            try {
                LoadingDialog.show(this);
                AccountApi.loginWithAccount(credential, new LoginBindCheckCallback(this, this));
            } catch (Exception e) {
                NetworkErrors.showError(e, this);
            }
        }
    }

    /**
     * Each empty field stops here with a toast. Otherwise it logs in through LoginManager with the
     * remember flag from the checkbox, and LoginSessionCallback receives the result.
     */
    final void doLogin() {
        String mobile = mobileText.getText().toString().trim();
        String password = passwordText.getText().toString().trim();

        if (TextUtils.isEmpty(mobile)) {
            ToastHelper.showToast("请输入手机号!");
            return;
        }

        if (TextUtils.isEmpty(password)) {
            ToastHelper.showToast("请输入密码!");
            return;
        }

        NameEntry entry = new NameEntry();
        entry.setName(mobile);
        entry.setValue(password);
        // The same checkbox as rememberPasswordBox, looked up again by id.
        CheckBox savePassword = (CheckBox) findViewById(R.id.btn_rempwd);


        entry.setEnabled(savePassword.isChecked());

        LoadingDialog.show(this);
        LoginManager.login(entry, new LoginSessionCallback(this, this));
    }

    private void bindListeners() {
        qqButton.setOnClickListener(new LoginQqClickListener(this));
        weiboButton.setOnClickListener(new LoginWeiboClickListener(this));
        weixinButton.setOnClickListener(new LoginWeixinClickListener(this));
        forgotPasswordButton.setOnClickListener(new LoginPasswordRecoverClickListener(this));
        registerButton.setOnClickListener(new LoginRegisterClickListener(this));
        loginButton.setOnClickListener(new LoginMobileClickListener(this));
    }

    @Override
    public void onAccountInfo(AccountInfo info) {
        if (!isFinishing()) {
            ProfileDetail profile = new ProfileDetail();
            profile.setMobile(pendingMobile);
            profile.setMale(info.isMale());
            profile.setNickname(info.getScreenName());
            // The channel carries the SDK version number as a string, as on the registration
            // screen.
            profile.setChannel(String.valueOf(AppManager.getSdkVersion()));

            // A matched city gives its id, which must parse as an int, and its name.
            if (!TextUtils.isEmpty(info.getCity())) {
                // The same city string is passed as both arguments.
                City city = AccountMatcher.findCity(info.getCity(), info.getCity());
                if (city != null) {
                    profile.setCityId(Integer.valueOf(city.getCityId()));
                    profile.setCityName(city.getChineseName());
                }
            }

            LoadingDialog.show(this);

            // With an avatar URL, an 80x80 image loads first and its listener gets the profile; otherwise
            // login runs at once.
            if (!TextUtils.isEmpty(info.getAvatarUrl()))
                ImageLoader.getInstance().loadImage(info.getAvatarUrl(), new ImageSize(80, 80), new LoginAvatarLoadListener(this, profile));
            else
                loginWith(profile);
        }
    }

    @Override
    public void onCredential(Credential credential) {
        submitBinding(credential);
    }

    /**
     * Forgets a remembered password once the password field has been cleared.
     */
    @Override
    protected boolean canGoBack() {
        String password = passwordText.getText().toString().trim();
        NameEntry saved = LoginInfoStore.loadLoginInfo();
        if (saved.isEnabled() && TextUtils.isEmpty(password) &&
                !TextUtils.isEmpty(saved.getValue())) {
            saved.setValue(null);
            LoginInfoStore.saveLoginInfo(saved);
        }
        // Always true, so clearing the password never keeps the user from leaving.
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes 2 and 3 return early and never reach the binder.
        if (requestCode == 2) {
            AppManager.getInstance().resetNavigator();
            return;
        }

        if (requestCode == 3) {
            MemberManager.setSyncing(false);
            return;
        }

        // Every other result goes to the binder first, whether or not a branch below matches it.
        if (bindHelper != null) {
            bindHelper.handleActivityResult(requestCode, resultCode, data);
        }

        // Code 1 is the reset-password screen opened below; its result fills in the mobile field.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                String mobile = data.getStringExtra("pjd_MOBILE");
                mobileText.setText(mobile);
            }
        } else if (requestCode == RequestCodes.REGISTER_MOBILE) {
            if (resultCode == RESULT_OK) {
                // A result from mobile registration opens MobileRegistryActivity with the same
                // extras.
                openActivity(MobileRegistryActivity.class, data.getExtras());
            }
        } else if (requestCode == RequestCodes.FORGOT_PASSWORD) {
            if (resultCode == RESULT_OK) {
                // Started with request code 1, so its result comes back to the branch above.
                openActivity(ForgotPasswordActivity.class, data.getExtras(), 1);
            }
        } else if (requestCode == RequestCodes.BIND_MOBILE && resultCode == RESULT_OK) {
            // With no data or no mobile extra, onMobileReady gets null. Otherwise the hasBind flag
            // chooses between resubmitting the binder's credential and keeping the mobile for the
            // profile.
            String mobile = null;
            if (data != null)
                mobile = data.getExtras().getString("pjd_MOBILE");

            if (mobile != null) {
                boolean hasBind = data.getExtras().getBoolean("pjd_PUBLIC_ACCOUNT_HAS_BIND");
                AppLog.debug("hasBind=" + hasBind);
                if (hasBind)
                    submitBinding(bindHelper.getCredential());
                else
                    onMobileReady(mobile);
            } else
                onMobileReady(null);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.login_login);

        initViews();
        bindListeners();

        findViewById(R.id.btnGuest).setOnClickListener(new LoginPostsClickListener(this));

        // Registered here and unregistered in onDestroy, so onEventMainThread gets events only
        // while this activity exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus calls this on the main thread. A response is forwarded only when the current binder
     * is a WeixinBinder; otherwise it is dropped.
     */
    public void onEventMainThread(WxResponseHolder wechat) {
        if (bindHelper instanceof WeixinBinder) {
            ((WeixinBinder) bindHelper).handleResponse(wechat.response);
        }
    }
}
