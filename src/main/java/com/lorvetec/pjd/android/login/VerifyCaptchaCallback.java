/*
 * Handles the server's answer to a phone verification request. One specific message means captcha
 * entry can be skipped, so the SMS code is requested at once and VerifyCaptchaSubmitCallback
 * finishes the step. Any other answer switches the screen into captcha-entry mode and starts the
 * activity's countdown.
 */
package com.lorvetec.pjd.android.login;

import android.content.Context;
import android.view.View;

import com.lorvetec.pjd.net.Response;
import com.lorvetec.pjd.net.ResponseHandler;
import com.lorvetec.pjd.login.LoginHelper;

class VerifyCaptchaCallback extends ResponseHandler {

    final VerifyCaptchaActivity activity;
    final String phoneNumber;

    VerifyCaptchaCallback(VerifyCaptchaActivity activity, Context context, String phoneNumber) {
        super(context);
        this.activity = activity;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void handleResponse(Response response) {
        final String msg = response.getMessage();

        // The message text alone picks the branch. Because the constant comes first in equals, a
        // null message falls to the captcha-entry branch.
        if ("直接验证通过".equals(msg)) {

            // No captcha input needed, go on right away
            LoginHelper.requestSmsCode(phoneNumber, activity.captchaType, new VerifyCaptchaSubmitCallback(this, activity));

        } else {

            // The phone field and send button stay locked while the captcha is pending.
            activity.mobileEdit.setFocusable(false);
            activity.sendCaptchaButton.setClickable(false);

            activity.captchaPane.setVisibility(View.VISIBLE);
            activity.countDownTimer.start();
            activity.captchaEdit.requestFocus();
            activity.okButton.setVisibility(View.VISIBLE);
        }
    }
}
