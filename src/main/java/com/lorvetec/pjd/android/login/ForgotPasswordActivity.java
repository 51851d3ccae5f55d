/*
 * Lets a user set a new password, using a mobile number and verification code passed in the
 * launching intent. onOkBtnClick validates the two password fields and sends the reset request;
 * ForgotPasswordResultCallback handles the outcome.
 */
package com.lorvetec.pjd.android.login;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lorvetec.pjd.android.R;
import com.lorvetec.pjd.bootstrap.NetworkErrors;
import com.lorvetec.pjd.api.AccountApi;
import com.lorvetec.pjd.helper.ClickGuard;
import com.lorvetec.pjd.widget.ToastHelper;

import org.apache.http.util.TextUtils;

/**
 * 重设密码
 */
public class ForgotPasswordActivity extends com.lorvetec.pjd.android.common.BaseActivity {
    private EditText passwordEdit = null;
    private EditText confirmPasswordEdit = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.login_forgot_password);

        passwordEdit = (EditText) findViewById(R.id.edtPwd);
        confirmPasswordEdit = (EditText) findViewById(R.id.edtPwd2);
    }


    /**
     * Runs only when ClickGuard.tryClick allows it. Both fields are trimmed, so input of only
     * spaces counts as empty.
     */
    public void onOkBtnClick(View view) {
        if (ClickGuard.tryClick()) {
            try {
                String password = passwordEdit.getText().toString().trim();
                String password2 = confirmPasswordEdit.getText().toString().trim();
                if (TextUtils.isEmpty(password)) {
                    ToastHelper.showToast("请输入新密码");
                    return;
                }

                if (!password.equals(password2)) {
                    ToastHelper.showToast("两次输入的密码不一样");
                    return;
                }

                // Read from the intent at submit time and passed to resetPassword unchanged, null
                // if the extra is absent.
                String mobile = getIntent().getStringExtra("pjd_MOBILE");
                String code = getIntent().getStringExtra("pjd_CAPTCHA");

                // An exception thrown while starting the request is shown through NetworkErrors.
                AccountApi.resetPassword(mobile, code, password, new ForgotPasswordResultCallback(this, this, mobile));
            } catch (Exception e) {
                NetworkErrors.showError(e, this);
            }
        }
    }

}
